/*
 * An RpcRequestBuilder subclass whose doCreate builds each RPC request as a POST with a 15-second
 * timeout; a call that times out fails through its callback.
 */
package com.mileren.admin.webui.client;

import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.user.client.rpc.RpcRequestBuilder;

public class GSRpcRequestBuilder extends RpcRequestBuilder {
	@Override
	protected RequestBuilder doCreate(String serviceEntryPoint) {
		RequestBuilder ret = new RequestBuilder(RequestBuilder.POST, serviceEntryPoint);
		ret.setTimeoutMillis(15 * 1000); // 15 seconds
		return ret;
	}
}
