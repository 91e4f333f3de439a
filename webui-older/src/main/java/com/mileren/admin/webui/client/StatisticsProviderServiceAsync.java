/*
 * Callback-based counterpart of StatisticsProviderService, obtained from
 * StatisticsProviderService.App; each call returns at once and the result or failure reaches the
 * AsyncCallback later.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.statistics.OperatingSystemsStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;

public interface StatisticsProviderServiceAsync {

	void getOperatingSystemsStatistics(long interval, AsyncCallback<OperatingSystemsStatisticsDTO> callback);
	
	/**
	 * The callback must be typed with the exact array type the synchronous method returns,
	 * SpaceThroughputStatisticsDTO[].
	 */
	void getSpaceStatistics(String spaceName, long interval, AsyncCallback<SpaceThroughputStatisticsDTO[]> callback);
	
	void getSpaceInstanceStatistics(String spaceUid, String spaceName, long interval, AsyncCallback<SpaceThroughputStatisticsDTO[]> callback);
	
	void getServicesStatistics(ArrayList<StatisticsSearchRequest> requestList, AsyncCallback<HashMap<String, ServiceStatisticsDTO>> callback);
	
	void getMachineStatistics(ArrayList<StatisticsSearchRequest> requestList, AsyncCallback<HashMap<String, ServiceStatisticsDTO>> callback);
}
