/*
 * Declares the GWT RPC contract for statistics queries: operating system figures, throughput of a
 * space or one of its instances, and String-keyed maps of service or machine statistics built from
 * a batch of search requests. App caches a single proxy from GWT.create, typed as the Async
 * counterpart that client code actually calls.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.statistics.OperatingSystemsStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;
import java.util.HashMap;

@RemoteServiceRelativePath("rpc/statisticsProvider")
public interface StatisticsProviderService extends RemoteService {
	
	/*
     * Utility/Convenience class. Use StatisticsProviderService.App.getInstance() to 
     * access static instance of StatisticsProviderServiceAsync
     */
    public static class App {
        private static final StatisticsProviderServiceAsync instance =
            (StatisticsProviderServiceAsync) GWT.create(StatisticsProviderService.class);

        public static StatisticsProviderServiceAsync getInstance() {
            return instance;
        }
    }
    
    OperatingSystemsStatisticsDTO getOperatingSystemsStatistics(long interval);
    
    SpaceThroughputStatisticsDTO[] getSpaceStatistics(String spaceName, long interval);
    
    /**
     * Takes the instance uid first and its space name second; both are Strings, so swapping them
     * still compiles.
     */
    SpaceThroughputStatisticsDTO[] getSpaceInstanceStatistics(String spaceUid, String spaceName, long interval);
    
    /**
     * The two map-returning methods accept many requests in one call, so several results come back
     * in a single round trip.
     */
    HashMap<String, ServiceStatisticsDTO> getServicesStatistics(ArrayList<StatisticsSearchRequest> requestList);
    
    HashMap<String, ServiceStatisticsDTO> getMachineStatistics(ArrayList<StatisticsSearchRequest> requestList);
}
