// Stand-in for the grid's plain user.
package com.mileren.security.directory;

import com.mileren.security.Authority;

public class User implements UserDetails {

    private final String username;
    private final String password;
    private final Authority[] authorities;

    public User(String username, String password) {
        this(username, password, new Authority[0]);
    }

    public User(String username, String password, Authority[] authorities) {
        this.username = username;
        this.password = password;
        this.authorities = authorities;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public Authority[] getAuthorities() {
        return authorities;
    }
}
