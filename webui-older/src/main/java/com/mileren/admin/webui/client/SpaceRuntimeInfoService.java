/*
 * Declares the GWT RPC contract for fetching runtime details of spaces and their instances,
 * covering general runtime data, local views and local caches. The nested App holder creates the
 * client proxy once through GWT.create. Browser code then calls the matching Async interface,
 * since GWT client code reaches such services only through that counterpart.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The path is resolved against the GWT module base URL, so the server servlet has to be mapped to
 * the same relative path.
 */
@RemoteServiceRelativePath("rpc/spaceRuntimeInfoService")
public interface SpaceRuntimeInfoService
extends RemoteService {

    /*
     * Utility/Convenience class. Use SpaceRuntimeInfoService.App.getInstance() to 
     * access static instance of SpaceRuntimeInfoServiceAsync
     */
    public static class App {
        /**
         * Created when App is first loaded; GWT.create returns a proxy implementing the Async
         * interface, hence the cast.
         */
        private static final SpaceRuntimeInfoServiceAsync instance = 
            (SpaceRuntimeInfoServiceAsync) GWT.create(SpaceRuntimeInfoService.class);

        public static SpaceRuntimeInfoServiceAsync getInstance() {
            return instance;
        }
    }

    /**
     * Both runtime-detail methods return the shared base DTO type; this one takes a list of
     * spaces, the next a single space name plus its instances.
     */
    LinkedList<BaseSpaceRuntimeDetailsDTO> 
    getSpacesRuntimeDetails(ArrayList<String> spaces, String serverAddress);

    LinkedList<BaseSpaceRuntimeDetailsDTO> 
    getSpaceInstancesRuntimeDetails(String spaceName, 
            ArrayList<String> instances, 
            String serverAddress);

    LinkedList<SpaceInstanceLocalViewDTO> 
    getSpaceInstancesLocalViewDetails(String spaceName, ArrayList<String> instances);

    LinkedList<SpaceLocalViewDTO> 
    getSpacesLocalViewDetails(ArrayList<String> spaces);
    
    LinkedList<SpaceAggregatedLocalViewDTO>
    getSpacesAggregatedLocalViewDetails (ArrayList<String> spaces);

    LinkedList<SpaceInstanceLocalCacheDTO>
    getSpaceInstancesLocalCacheDetails (String spaceName, ArrayList<String> instances);

    LinkedList<SpaceAggregatedLocalCacheDTO>
    getSpacesAggregatedLocalCacheDetails (ArrayList<String> spaces);
    
}
