// Stand-in for the grid's security manager: checks a user's name and password.
package com.mileren.security;

import com.mileren.security.directory.UserDetails;

public interface SecurityManager {

    Authentication authenticate(UserDetails userDetails) throws AuthenticationException;
}
