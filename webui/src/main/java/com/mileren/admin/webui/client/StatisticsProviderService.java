/*
 * Declares the synchronous GWT RPC contract for statistics the admin web UI fetches from the
 * server. These cover operating systems, machines and services, spaces and space instances with
 * their throughput, processing-unit service monitors, replication outgoing channels and blob-store
 * statistics. Browser code reaches it only through StatisticsProviderServiceAsync on the shared
 * proxy from App.getInstance, and calls go to rpc/statisticsProvider relative to the module base
 * URL. Signatures here and in the async interface must change together.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.client.ui.utils.Helper;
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
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.ArrayList;
import java.util.HashMap;

@RemoteServiceRelativePath("rpc/statisticsProvider")
public interface StatisticsProviderService extends RemoteService {
    public OperatingSystemsStatisticsDTO getOperatingSystemsStatistics(long timeline);
	
	/**
	 * Both batch methods take a list of StatisticsSearchRequest and return one HashMap keyed by
	 * String, so several statistics come back in a single round trip.
	 */
	public HashMap<String, ServiceStatisticsDTO> getMachineStatistics(ArrayList<StatisticsSearchRequest> requests);
	
	public HashMap<String, ServiceStatisticsDTO> getServicesStatistics(ArrayList<StatisticsSearchRequest> requests);
	
	public SpaceThroughputStatisticsDTO[] getSpaceThroughputStatistics(String spaceName, long timeline);
	
	public SpaceThroughputStatisticsDTO[] getSpaceInstanceThroughputStatistics(String spaceName, String instanceGuid, long timeline);
	
	public SpaceStatisticsDTO getSpaceStatistics(String spaceName);
	
	public SpaceStatisticsDTO getSpaceInstanceStatistics(String spaceName, String instanceGuid);
	
	public ProcessingUnitStatisticsDTO getProcessingUnitServiceMonitorsStatistics(String processingUnitGuid);
	
	public ProcessingUnitStatisticsDTO getProcessingUnitInstanceServiceMonitorsStatistics(String processingUnitName, String instanceGuid);
	
	public HashMap<String, OutgoingChannelDTO> getSpaceInstanceOutgoingChannels(String spaceName, String spaceInstanceId, ReplicationMode mode);
	
	public SpaceAggregatedChannelsDTO getSpaceOutgoingChannels(String spaceName, String spaceAlias, ReplicationMode mode);
	
	public SpaceBlobStoreStatisticsDTO getSpaceInstanceBlobStoreStatistics(String spaceName, String spaceInstanceId);
	
	/**
	 * Utility class for simplifying access to the instance of
	 * {@link StatisticsProviderService}.
	 */
	public static class App {
		/**
		 * Created once through GWT.create and shared by all callers, so the request builder
		 * configured in the static block below covers every statistics call.
		 */
		private static final StatisticsProviderServiceAsync instance = GWT
				.create(StatisticsProviderService.class);

		static {
			// Runs when App is first initialized, before getInstance can return the proxy; the
			// cast is valid because generated RPC proxies implement ServiceDefTarget.
			ServiceDefTarget target = (ServiceDefTarget) instance;
			Helper.setRpcRequestBuilder(target);
		}

		public static StatisticsProviderServiceAsync getInstance() {
			return instance;
		}
	}
}
