/*
 * Declares a GWT RPC service under rpc/permitted/appContextService that returns the active feature
 * set and the configuration bean to the client. Unlike rpc/adminService, its path sits under a
 * permitted segment. The App holder creates the async proxy once and configures it through
 * Helper.setRpcRequestBuilder, the same setter AdminService uses.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

/**
 * Client-side entity declaration for App Context.
 */
@RemoteServiceRelativePath("rpc/permitted/appContextService")
public interface AppContextService extends RemoteService {

	ActiveFeatures getActiveFeatures();

	Conf getConf();

	/**
	 * Utility/Convenience class.
	 * Use to obtain singleton instance of {@link AppContextServiceAsync}.
	 */
	public static class App {
		private static final AppContextServiceAsync instance;
		static {
			instance = GWT.create(AppContextService.class);
			Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
		}
		public static AppContextServiceAsync getInstance() {
			return instance;
		}
	}

}
