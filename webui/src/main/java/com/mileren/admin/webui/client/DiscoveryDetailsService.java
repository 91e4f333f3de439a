/*
 * Declares a GWT RPC service under rpc/permitted/discoveryDetailsService with one call returning
 * DiscoveryDetails. Its App holder builds the async proxy once during class initialization and
 * configures it through Helper.setRpcRequestBuilder before getInstance can hand it out.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 * Client-side entity declaration for Discovery Details.
 * 
 */
@RemoteServiceRelativePath("rpc/permitted/discoveryDetailsService")
public interface DiscoveryDetailsService extends RemoteService {

	DiscoveryDetails getDiscoveryDetails();

	/**
	 * Utility/Convenience class.
	 * Use to obtain singleton instance of {@link DiscoveryDetailsServiceAsync}.
	 */
	public static class App {
		private static final DiscoveryDetailsServiceAsync instance;
		static {
			instance = GWT.create(DiscoveryDetailsService.class);
			Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
		}
		public static DiscoveryDetailsServiceAsync getInstance() {
			return instance;
		}
	}

}
