/*
 * Builds POST requests to the RPC entry point with a timeout from getRpcSpaceDemoteRequestTimeout,
 * read once when the class initializes and logged through ConsoleJS. The timeout is independent of
 * the general and dump request builders.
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
public class GSRpcSpaceDemoteRequestBuilder extends RpcRequestBuilder {

	private static int	rpcSpaceDemoteRequestTimeout = I18N.DYNAMIC_CONSTANTS.getRpcSpaceDemoteRequestTimeout();

	static {
		ConsoleJS.log(">getRpcSpaceDemoteRequestTimeout=" + rpcSpaceDemoteRequestTimeout);
	}

	@Override
	protected RequestBuilder doCreate(String serviceEntryPoint) {
		RequestBuilder requestBuilder = new RequestBuilder(RequestBuilder.POST, serviceEntryPoint);
		// Later changes to the constant are not seen, since the field was read at class
		// initialization. A negative value would make RequestBuilder throw
		// IllegalArgumentException when each request is created.
		requestBuilder.setTimeoutMillis(rpcSpaceDemoteRequestTimeout);
		return requestBuilder;
	}
}
