package com.mileren.admin.webui.server.security;

import java.io.Serializable;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;

/**
 *
 * Mock implementation of PermissionEvaluator.  Both permission checks return the value
 * of the permissionFilterAllPass attribute.
 *
 */

public class CustomPermissionEvaluatorMock implements PermissionEvaluator
{		
	/**
	 * Defaults to false, so every check is denied until the setter is called with true.
	 */
	private boolean permissionFilterAllPass;

	/**
	 * Ignores authentication, target and permission. Both overloads give the same answer.
	 */
	public boolean hasPermission(Authentication authentication, Object targetDomainObject, Object permission)
	{		
		return permissionFilterAllPass;
	}

    @Override
	public boolean hasPermission(Authentication authentication, Serializable targetId, String targetType, Object permission)
	{
		return permissionFilterAllPass;
	}

	/**
	 * Sets the value returned by the hasPermission methods.
	 */
	public void setPermissionFilterAllPass(boolean permissionFilterAllPass) {
		this.permissionFilterAllPass = permissionFilterAllPass;
	}

}
