/*
 * Security queries served under rpc/permitted. One reports whether security is activated, which
 * Gs_webui asks first at start-up; the other checks the active user against an array of roles. App
 * holds the shared proxy.
 */
package com.mileren.admin.webui.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/permitted/securityAvailabilityService")
public interface SecurityService extends RemoteService {
	
	boolean isSecurityActivated();	
	boolean isActiveUserAuthorizedAs(Role[] roles);
	
	public static class App {
		private static final SecurityServiceAsync instance = (SecurityServiceAsync) GWT.create(SecurityService.class);
		public static SecurityServiceAsync getInstance() {
			return instance;
		}
	}
	
	/**
	 * Each constant carries its authority string with the ROLE_ prefix, and both toString and
	 * getAuthority return that string. For example, APPMANAGERS gives "ROLE_APPMANAGERS", not the
	 * constant name.
	 */
	public static enum Role {
		CLOUDADMINS("ROLE_CLOUDADMINS"),
		APPMANAGERS("ROLE_APPMANAGERS"),
		VIEWERS("ROLE_VIEWERS")
		;
		
		private String _value;
		
		Role(String value) {
			_value = value;
		}
		
		@Override
		public String toString() {
			return _value;
		}
		
		public String getAuthority() {
			return _value;
		}
	}
}
