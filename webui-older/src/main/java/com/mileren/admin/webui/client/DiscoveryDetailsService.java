/*
 * Declares a single RPC under rpc/permitted that returns DiscoveryDetails. App creates its async
 * proxy once with GWT.create and returns that shared instance from getInstance.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/permitted/discoveryDetailsService")
public interface DiscoveryDetailsService extends RemoteService {
	public DiscoveryDetails getDiscoveryDetails();
	
	public static class App {
		private static final DiscoveryDetailsServiceAsync instance = (DiscoveryDetailsServiceAsync) GWT.create(DiscoveryDetailsService.class);
		
		public static DiscoveryDetailsServiceAsync getInstance() {
			return instance;
		}
	}
}
