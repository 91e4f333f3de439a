// Stand-in for the grid's security context handed back by a sign-in.
package com.mileren.security.service;

import com.mileren.security.Authentication;

public class SecurityContext {

    private final Authentication authentication;

    public SecurityContext(Authentication authentication) {
        this.authentication = authentication;
    }

    public Authentication getAuthentication() {
        return authentication;
    }
}
