/*
 * Asynchronous mirror of AdminServicesDumpService, obtained from
 * AdminServicesDumpService.App.getInstance(). Each call appends an AsyncCallback<Void>, so success
 * carries no value. Failures, including WebUnsupportedOperationException, come through onFailure.
 */
package com.mileren.admin.webui.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Asynchronous version of Admin services dump remote GWT service.
 */
public interface AdminServicesDumpServiceAsync {

	void generateAndDownloadServicesDump(long sessionId, String logFileKey, String hostName, String[] serviceNames, String[] serviceUids, AsyncCallback<Void> callback);
	
	void generateAndDownloadProcessingUnitServicesDump(long sessionId, String puName, String[] instanceIds, String postfix, AsyncCallback<Void> callback);
	
	void generateAndDownloadAllHostsServicesDump(long sessionId, String logFileKey, String[] hostNames, boolean includeLogs, AsyncCallback<Void> callback);

	void generateAndDownloadMachineDump(long sessionId, String logFileKey, String[] serviceNames, String hostName, boolean includeLogs, AsyncCallback<Void> callback);

    void generateAndDownloadOverview(long sessionId, AsyncCallback<Void> callback);
}
