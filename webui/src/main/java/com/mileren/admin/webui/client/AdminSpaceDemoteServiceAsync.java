package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.demote.DemoteResultDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Mirrors AdminSpaceDemoteService. The DemoteResultDTO is delivered to callback.onSuccess.
 */
public interface AdminSpaceDemoteServiceAsync {

	/**
	 * Demote space instance.
	 * 
	 * @param sessionId
	 * @param spaceName
	 * @param spaceInstanceId
	 * @param timeout
	 * @param callback
	 */
	void demoteSpaceInstance(long sessionId, String spaceName, String spaceInstanceId, int timeout, AsyncCallback<DemoteResultDTO> callback);

}
