// Stand-in for the grid's security switch: off unless the setting grid.standin.security is true.
package com.mileren.security.service;

public class SecurityResolver {

    public static final String SECURITY_PROPERTY = "grid.standin.security";

    public static boolean isSecurityEnabled() {
        return Boolean.getBoolean(SECURITY_PROPERTY);
    }
}
