// Stand-in for the grid's sign-in failure.
package com.mileren.security;

public class AuthenticationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AuthenticationException(String message) {
        super(message);
    }
}
