/*
 * Callback-based mirror of SecurityService; both results arrive as boxed Boolean values.
 */
package com.mileren.admin.webui.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface SecurityServiceAsync {
	
	void isSecurityActivated(AsyncCallback<Boolean> callback);
	void isActiveUserAuthorizedAs(SecurityService.Role[] roles, AsyncCallback<Boolean> callback);
	
}
