/*
 * Client-side form of LoginDetailsService: the same call with no return value, the result arriving
 * through the callback.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.admin.LoginDetails;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>LoginDetailsService</code>.
 */
public interface LoginDetailsServiceAsync {

    void getLoginDetails( AsyncCallback<LoginDetails> callback );

}
