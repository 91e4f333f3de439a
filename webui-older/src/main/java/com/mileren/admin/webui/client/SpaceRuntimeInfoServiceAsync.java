/*
 * Asynchronous twin of SpaceRuntimeInfoService that browser code reaches through the proxy held by
 * SpaceRuntimeInfoService.App. Each method mirrors a synchronous one with the same name and
 * leading parameters and returns void. It hands the result or failure to the trailing
 * AsyncCallback, whose type argument must equal the synchronous return type.
 */
package com.mileren.admin.webui.client;

import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.LinkedList;

public interface SpaceRuntimeInfoServiceAsync {

    /**
     * GWT pairs methods by name and parameter types, not parameter names, so spaceUids here still
     * corresponds to the spaces parameter of the synchronous method.
     */
    void getSpacesRuntimeDetails(ArrayList<String> spaceUids, 
            String serverAddress,
            AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> callback);

    void getSpaceInstancesRuntimeDetails(String spaceName,   
            ArrayList<String> instances, 
            String serverAddress,
            AsyncCallback<LinkedList<BaseSpaceRuntimeDetailsDTO>> callback);

    void getSpaceInstancesLocalViewDetails(String spaceName, ArrayList<String> instances, AsyncCallback<LinkedList<SpaceInstanceLocalViewDTO>> callback);

    void getSpacesLocalViewDetails(ArrayList<String> spaces, AsyncCallback<LinkedList<SpaceLocalViewDTO>> callback);
    
    void getSpacesAggregatedLocalViewDetails(ArrayList<String> spaces, AsyncCallback<LinkedList<SpaceAggregatedLocalViewDTO>> callback);
    
    void getSpaceInstancesLocalCacheDetails (String spaceName, ArrayList<String> instances, AsyncCallback<LinkedList<SpaceInstanceLocalCacheDTO>> callback);

    void getSpacesAggregatedLocalCacheDetails(ArrayList<String> spaces, AsyncCallback<LinkedList<SpaceAggregatedLocalCacheDTO>> callback);
}
