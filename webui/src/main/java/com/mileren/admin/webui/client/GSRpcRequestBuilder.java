/*
 * Customizes GWT RPC request creation so that each request is an HTTP POST to the service entry
 * point. The timeout is read once from I18N.DYNAMIC_CONSTANTS when the class initializes and is
 * logged through ConsoleJS at that time.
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
public class GSRpcRequestBuilder extends RpcRequestBuilder {

	private static int	rpcRequestTimeout = I18N.DYNAMIC_CONSTANTS.getRpcRequestTimeout();

	static {
		// Static initializers run in textual order, so this logs the value already stored in the
		// field.
		ConsoleJS.log(">rpcRequestTimeout=" + rpcRequestTimeout);
	}

	@Override
	protected RequestBuilder doCreate(String serviceEntryPoint) {
		RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.POST, serviceEntryPoint);
		// GWT's RequestBuilder treats 0 as no timeout and rejects a negative value with
		// IllegalArgumentException. With 30000, a call still pending after 30 seconds is cancelled
		// and fails through the callback's onFailure.
		requestBuilder.setTimeoutMillis(rpcRequestTimeout);
		return requestBuilder;
	}
}
