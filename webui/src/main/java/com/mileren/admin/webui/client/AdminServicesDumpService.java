/*
 * Declares a GWT RPC service at rpc/adminServicesDumpService that produces dumps of services,
 * processing unit instances, hosts, machines and an overview. Its App holder creates the async
 * proxy once. It then passes the proxy to Helper.setServicesDumpRpcRequestBuilder rather than the
 * setter AdminService uses, so these calls can be given request building separate from general
 * admin calls.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.exceptions.WebUnsupportedOperationException;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

@RemoteServiceRelativePath("rpc/adminServicesDumpService")
public interface AdminServicesDumpService extends RemoteService {

	void generateAndDownloadServicesDump(long sessionId, String logFileKey, String hostName, String[] serviceNames, String[] serviceUids) throws WebUnsupportedOperationException;
	
	void generateAndDownloadProcessingUnitServicesDump(long sessionId, String puName, String[] instanceIds, String postfix) throws WebUnsupportedOperationException;
	
	void generateAndDownloadAllHostsServicesDump(long sessionId, String logFileKey, String[] hostNames, boolean includeLogs) throws WebUnsupportedOperationException;

	void generateAndDownloadMachineDump(long sessionId, String logFileKey, String[] serviceNames, String hostName, boolean includeLogs) throws WebUnsupportedOperationException;

	/**
	 * Utility/Convenience class.
	 * Use to obtain singleton instance of {@link AdminServicesDumpServiceAsync}.
	 */
	public static class App {
		private static final AdminServicesDumpServiceAsync instance;
		static {
			instance = GWT.create(AdminServicesDumpService.class);
			Helper.setServicesDumpRpcRequestBuilder((ServiceDefTarget) instance);
		}
		public static AdminServicesDumpServiceAsync getInstance() {
			return instance;
		}
	}

    /**
     * Declared after the App class; member order inside the interface has no effect on the
     * generated proxy, but the async interface still needs a matching method.
     */
    void generateAndDownloadOverview(long sessionId);
}
