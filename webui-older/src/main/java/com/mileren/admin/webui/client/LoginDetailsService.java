/*
 * Single RPC under rpc/permitted that returns LoginDetails. Gs_webui.retrieveLoginDetails shows
 * the login panel when the result is null, and App shares one generated proxy.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/permitted/loginDetailsService")
public interface LoginDetailsService extends RemoteService {
	public LoginDetails getLoginDetails();
	
	public static class App {
		private static final LoginDetailsServiceAsync instance = (LoginDetailsServiceAsync) GWT.create(LoginDetailsService.class);
		public static LoginDetailsServiceAsync getInstance() {
			return instance;
		}
	}
}
