/*
 * Declares a GWT RPC service at rpc/adminSpaceDemoteService with one call that demotes a space
 * instance within a timeout and returns a DemoteResultDTO. The nested App creates the
 * AdminSpaceDemoteServiceAsync proxy once during class initialization. Before any caller can
 * obtain it, the proxy is routed through Helper.setSpaceDemoteRpcRequestBuilder, a setter separate
 * from the one AdminService uses.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.demote.DemoteResultDTO;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

@RemoteServiceRelativePath("rpc/adminSpaceDemoteService")
public interface AdminSpaceDemoteService extends RemoteService {
	
	/**
	 * Demote space instance.
	 * 
	 * @param sessionId
	 * @param spaceName
	 * @param spaceInstanceId
	 * @param timeout
	 */
	DemoteResultDTO demoteSpaceInstance(long sessionId, String spaceName, String spaceInstanceId, int timeout) throws WebUnsupportedOperationException;

	/**
	 * Utility/Convenience class.
	 * Use to obtain singleton instance of {@link AdminSpaceDemoteServiceAsync}.
	 */
	public static class App {
		private static final AdminSpaceDemoteServiceAsync instance;
		static {
			instance = GWT.create(AdminSpaceDemoteService.class);
			Helper.setSpaceDemoteRpcRequestBuilder((ServiceDefTarget) instance);
		}
		public static AdminSpaceDemoteServiceAsync getInstance() {
			return instance;
		}
	}
}
