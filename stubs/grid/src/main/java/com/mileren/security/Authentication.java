// Stand-in for the grid's result of a successful sign-in: the user and the rights granted.
package com.mileren.security;

import com.mileren.security.authorities.GrantedAuthorities;
import com.mileren.security.directory.UserDetails;

public class Authentication {

    private final UserDetails userDetails;

    public Authentication(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public GrantedAuthorities getGrantedAuthorities() {
        return new GrantedAuthorities(userDetails.getAuthorities());
    }
}
