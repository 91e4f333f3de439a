package com.mileren.admin.webui.server.security;

import java.io.Serializable;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

/**
 * This class is for example only !!! . Must be replaced(by overriding the spring security
 * context) with the real implementation provided by the client.
 * 
 */
public class CustomPermissionEvaluatorMock implements PermissionEvaluator {

    /**
     * Defaults to false, so every permission check is denied until the setter enables it.
     */
    private boolean permissionFilterAllPass;

    /**
     * Both overloads ignore the user, target and permission and return the same flag.
     */
    @Override
    public boolean hasPermission(Authentication authentication, Object targetDomainObject, Object permission) {
        System.out.println("> hasPermission(Authentication authentication, Object targetDomainObject, Object permission)");
        // return true to pass check otherwise fail
        return permissionFilterAllPass;
    }

    @Override
    public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType, Object permission) {
        System.out.println("> hasPermission(Authentication authentication, Serializable targetId, String targetType, Object permission)");
        // return true to pass check otherwise fail
        return permissionFilterAllPass;
    }

    /**
     * Applies to all later checks on this instance.
     */
    public void setPermissionFilterAllPass(boolean permissionFilterAllPass) {
        this.permissionFilterAllPass = permissionFilterAllPass;
    }

}
