/*
 * Declares the GWT RPC call that returns the current LoginDetails, served under the
 * module-relative path rpc/permitted/loginDetailsService. App creates one async proxy with
 * GWT.create and passes it to Helper.setRpcRequestBuilder once, in its static initializer, before
 * any caller can obtain it.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

@RemoteServiceRelativePath("rpc/permitted/loginDetailsService")
public interface LoginDetailsService extends RemoteService {

    /**
     * Gs_webui handles a null result as having no login details.
     */
    LoginDetails getLoginDetails( );

    /**
     * Utility/Convenience class. Use LoginDetailsService.App.getInstance() to
     * access static instance of LoginDetailsServiceAsync
     */
    public static class App {
        private static final LoginDetailsServiceAsync instance = (LoginDetailsServiceAsync) GWT.create(
                LoginDetailsService.class
        );

        static {
            Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
        }

        public static LoginDetailsServiceAsync getInstance() {
            return instance;
        }
    }
}
