/*
 * Exposes two RPC reads under rpc/permitted, ActiveFeatures and Conf. Gs_webui fetches them in
 * that order during start-up and stores them in static fields, and App shares one generated async
 * proxy.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/permitted/activeFeaturesService")
public interface AppContextService extends RemoteService {
	ActiveFeatures getActiveFeatures();
	Conf getConf();

	public static class App {
		private static final AppContextServiceAsync instance = (AppContextServiceAsync) GWT.create(AppContextService.class);
		public static AppContextServiceAsync getInstance() {
			return instance;
		}
	}
	
	
}
