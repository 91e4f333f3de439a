/*
 * Asynchronous counterpart of StatisticsProviderService, used by browser code through
 * StatisticsProviderService.App.getInstance. Each method keeps the synchronous parameters in order
 * and adds an AsyncCallback typed with the synchronous return type. The call returns immediately,
 * and the statistics arrive later in onSuccess, or a failure arrives in onFailure.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.statistics.OperatingSystemsStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ProcessingUnitStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceBlobStoreStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.mileren.admin.webui.shared.statistics.replication.ReplicationMode;
import com.mileren.admin.webui.shared.statistics.replication.SpaceAggregatedChannelsDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;

public interface StatisticsProviderServiceAsync {
    public void getOperatingSystemsStatistics(long timeline, AsyncCallback<OperatingSystemsStatisticsDTO> callback);
	
	/**
	 * The array return type SpaceThroughputStatisticsDTO[] becomes the callback's type argument
	 * unchanged, since GWT serializes arrays as well as collections.
	 */
	public void getSpaceThroughputStatistics(String spaceName, long timeline, AsyncCallback<SpaceThroughputStatisticsDTO[]> callback);
	
	public void getSpaceInstanceThroughputStatistics(String spaceName, String instanceGuid, long timeline, AsyncCallback<SpaceThroughputStatisticsDTO[]> callback);
	
	/**
	 * These two methods come in the opposite order from the synchronous interface, which GWT
	 * ignores because it pairs methods by name and signature.
	 */
	public void getServicesStatistics(ArrayList<StatisticsSearchRequest> requests, AsyncCallback<HashMap<String, ServiceStatisticsDTO>> callback);
	
	public void getMachineStatistics(ArrayList<StatisticsSearchRequest> requests, AsyncCallback<HashMap<String, ServiceStatisticsDTO>> callback);
	
	public void getSpaceStatistics(String spaceName, AsyncCallback<SpaceStatisticsDTO> callback);
	
	public void getSpaceInstanceStatistics(String spaceName, String instanceGuid, AsyncCallback<SpaceStatisticsDTO> callback);
	
	public void getProcessingUnitServiceMonitorsStatistics(String processingUnitGuid, AsyncCallback<ProcessingUnitStatisticsDTO> callback);
	
	public void getProcessingUnitInstanceServiceMonitorsStatistics(String processingUnitName, String instanceGuid, AsyncCallback<ProcessingUnitStatisticsDTO> callback);

	public void getSpaceInstanceOutgoingChannels(String spaceName, String spaceInstanceId, ReplicationMode mode, AsyncCallback<HashMap<String, OutgoingChannelDTO>> callback);
	
	public void getSpaceOutgoingChannels(String spaceName, String spaceAlias, ReplicationMode mode, AsyncCallback<SpaceAggregatedChannelsDTO> callback);
	
	/**
	 * The last String is named instanceId here and spaceInstanceId on the synchronous side; only
	 * its position and type have to agree.
	 */
	public void getSpaceInstanceBlobStoreStatistics(String spaceName, String instanceId, AsyncCallback<SpaceBlobStoreStatisticsDTO> callback);
}
