/*
 * Creates RPC requests the same way as GSRpcRequestBuilder, as POSTs to the entry point, but with
 * a timeout taken from its own constant, getRpcServicesDumpRequestTimeout. That value is read once
 * at class initialization and logged then.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;

/**
 * Specifies the {@link RequestBuilder}
 * with timeout configured in properties file.
 */
public class GSRpcServicesDumpRequestBuilder extends RpcRequestBuilder {

	private static int rpcServicesDumpRequestTimeout = I18N.DYNAMIC_CONSTANTS.getRpcServicesDumpRequestTimeout();

	static {
		ConsoleJS.log(">rpcServicesDumpRequestTimeout=" + rpcServicesDumpRequestTimeout);
	}

	@Override
	protected RequestBuilder doCreate(String serviceEntryPoint) {
		RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.POST, serviceEntryPoint);
		// The same timeout applies to every request this builder creates. A value of 0 disables
		// the timeout; a value of 600000 lets a dump call run up to ten minutes before it fails
		// through onFailure.
		requestBuilder.setTimeoutMillis(rpcServicesDumpRequestTimeout);
		return requestBuilder;
	}
}
