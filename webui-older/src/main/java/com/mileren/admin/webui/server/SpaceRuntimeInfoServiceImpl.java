/*
 * Serves the admin web UI's RPC calls for runtime information about spaces and space instances.
 * That information is object and notify-template counts per class name, optional per-type
 * descriptors, and the local views and local caches attached to spaces. Every public method gets
 * an Admin for the current request through getAdmin and returns an empty list when that is null.
 * Otherwise it resolves the requested spaces or instances through AdminHelper and turns each one
 * into a DTO through a private builder, dropping anything that resolves to null. The builders read
 * SpaceInstanceRuntimeDetails per instance, while createDataTypeInfoMap and getActualIndexesNames
 * turn type descriptors into display data. Both loggers are set only in init, so init must run
 * before any RPC method is called.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeMemberDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.space.LocalCacheDetailsDTO;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.mileren.management.space.LocalCacheDetails;
import com.mileren.management.space.LocalViewDetails;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.management.transport.ConnectionEndpointDetails;
import com.mileren.metadata.SpacePropertyDescriptor;
import com.mileren.metadata.SpaceTypeDescriptor;
import com.mileren.metadata.StorageType;
import com.mileren.metadata.index.SpaceIndex;
import com.mileren.metadata.index.SpaceIndexType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openspaces.admin.Admin;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceInstanceRuntimeDetails;
import org.openspaces.admin.space.SpaceRuntimeDetails;
import org.openspaces.core.GigaSpace;
import org.openspaces.core.GigaSpaceTypeManager;

/**
 * The server side implementation of the RPC service.
 */
public class SpaceRuntimeInfoServiceImpl extends GsRemoteServiceServlet implements SpaceRuntimeInfoService {

    /**
     * Receives only the initialization message written in init; none of the RPC methods log
     * through it.
     */
    private Logger _loggerCommon;
    /**
     * Target of all FINE tracing in the RPC methods. It stays null until init runs, so every RPC
     * method depends on init having been called first.
     */
    private Logger _loggerRuntimeInfo;

    
    /**
     * Servlet initialization hook that fetches both loggers by name. Logger.getLogger returns one
     * shared instance per name, so other classes using the same names write to the same loggers.
     */
    @Override
    public void init() {
        _loggerCommon = Logger.getLogger("com.mileren.webui.common");
        _loggerCommon.config("SpaceRuntimeInfoServiceImpl initialized");
        _loggerRuntimeInfo = Logger.getLogger("com.mileren.webui.runtimeinfo");
    }

   /**
    * Returns the space runtime details for the provided space name/s.
    * 
    * In addition fetches the types information for the space specified by the provided uid,
    * if such uid is provided and the equivalent space is found.
    */
    @Override
    public LinkedList<BaseSpaceRuntimeDetailsDTO> getSpacesRuntimeDetails(ArrayList<String> spaceNames, 
                                                                          String spaceUidWithLoadedTypeDescriptors) {

        // Entries follow the order of spaceNames, but only names that resolve to a space get one.
        // The list can therefore be shorter than the input, and positions need not line up with
        // it.
        LinkedList<BaseSpaceRuntimeDetailsDTO> runtimeDetailsList = new LinkedList<BaseSpaceRuntimeDetailsDTO>();
 
        //get the admin and ensure it is not null 
        Admin admin = getAdmin();
        
        // A null Admin is not treated as an error: the method skips all lookups and returns the
        // empty list.
        if (admin != null) {
            // Each FINE trace is wrapped in isLoggable, so the string concatenation and the
            // toArray call on the input list only run when FINE is enabled.
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " + "before loop " +
                                         "for spaces:" + spaceNames.toArray(new String[0]));
            
            // Each name is resolved on its own, so a name that matches no space affects only its
            // own entry.
            for (String spaceName : spaceNames) {
                if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                    _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " + "within loop, " +
                                             "spaceName=" +  spaceName);
                
                //get the actual space by its name
                Space space = AdminHelper.getSpaceBySpaceName(admin, spaceName);
                
                // The space found for the name is traced before the null check, so unresolved
                // names also show up in the log.
                if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                    _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " + "within loop, " +
                                             "space=" +  space);

                //if the space is not null we can fetch its information
                if (space != null) {
                	     
                    // The uid is read first because it serves both as the DTO key and as the value
                    // compared against spaceUidWithLoadedTypeDescriptors below.
                    String uid = space.getUid();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " + "within loop, " +
                                                 "before getRuntimeDetails(), uid:" +  uid);
                    
                    // Counts and notify templates both come from this single runtime details
                    // object of the whole space.
                    SpaceRuntimeDetails details = space.getRuntimeDetails();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " +  "within loop, " +  
                                                 "details=" +  details);
                    
                    //get the count map for the types
                    Map<String,Integer> countMap = details.getCountPerClassName();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " +  "within loop, " +  
                                                 "countMap=" +  countMap);
                    
                    // Notify template counts are keyed by class name like countMap, but the two
                    // maps travel separately into the DTO.
                    Map<String,Integer> templateCountMap = details.getNotifyTemplateCountPerClassName();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE)) {
                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails, space name:" +  spaceName + 
                                                 ", spaceUidWithLoadedTypeDescriptors:" +  spaceUidWithLoadedTypeDescriptors  +
                                               ", uid:" + uid  + ", countMap:" + countMap  +
                                               ", templateCountMap:" + templateCountMap);

                    }
                    
                    // get the DataTypes information - specific for data console - only if we the space result data
                    // is for one of the spaces for which we want to get the type descriptors information.
                    Map<String, DataTypeInfoDTO> dataTypesMap = null;
                    // Descriptors are loaded for at most the space whose uid equals the argument.
                    // Example: names [A, B] with the uid of B as argument load descriptors only
                    // while handling B, and A's DTO gets a null type map. A null argument gives
                    // every DTO a null type map.
                    if(spaceUidWithLoadedTypeDescriptors != null && spaceUidWithLoadedTypeDescriptors.equals(uid)) {
	                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " +
						                             "within second if");

                        // Type descriptors come from the space's GigaSpace proxy and its type
                        // manager, not from the runtime details.
                        GigaSpace gigaSpace = space.getGigaSpace();
	                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " +
						                             "within second if, gigaSpace=" +  gigaSpace);

	                    
	                    GigaSpaceTypeManager typeManager = gigaSpace.getTypeManager();
	                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	                        _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " +
						                             "within second if, typeManager=" +  typeManager);

	                    // The class names in countMap double as the list of types to describe, so
	                    // a type without a count entry gets no descriptor.
	                    dataTypesMap = createDataTypeInfoMap(countMap.keySet(), typeManager);
					if(_loggerRuntimeInfo.isLoggable(Level.FINE))
					    _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " +
						                         "within second if, dataTypesMap created=" +  dataTypesMap);

                    }
                    
                    // generate space runtime details dto and add it to the results list
                    SpaceRuntimeDetailsDTO rd = new SpaceRuntimeDetailsDTO(uid, new HashMap<String,Integer>(countMap), 
                                                                           new HashMap<String,Integer>(templateCountMap),
                                                                           dataTypesMap == null ? null : new HashMap(dataTypesMap));
                    // The DTO holds HashMap copies of the two count maps and of the type map, not
                    // references to the maps returned by the runtime details.
                    runtimeDetailsList.add(rd);
                    
                }
            }    
        }
        
        // Logs the final list, which is empty when the Admin was null or no name resolved.
        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
            _loggerRuntimeInfo.fine( "-- Within getSpacesRuntimeDetails() " + "before return " +
                        		 	 "result list=" +  runtimeDetailsList + " for spaces:" + 
                        		 	 spaceNames.toArray(new String[0]));
        
        //return the results list
        return runtimeDetailsList;
    }

    /**
     * Same flow as getSpacesRuntimeDetails, but for individual space instances. One AdminHelper
     * call looks up all requested instances by processing unit name and uid list. Descriptors are
     * loaded only for the instance whose uid equals spaceInstanceUidWithLoadedTypeDescriptors.
     */
    @Override
    public LinkedList<BaseSpaceRuntimeDetailsDTO> getSpaceInstancesRuntimeDetails(String processingUnitName, 
                                                                                  ArrayList<String> spaceInstanceUids,
                                                                                  String spaceInstanceUidWithLoadedTypeDescriptors) {

        // Only non-null instances produce an entry, so the result can be shorter than
        // spaceInstanceUids.
        LinkedList<BaseSpaceRuntimeDetailsDTO> runtimeDetailsList = new LinkedList<BaseSpaceRuntimeDetailsDTO>();
 
        //get the admin and ensure it is not null 
        Admin admin = getAdmin();
        
        if (admin != null) {
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " + "before loop " +
                                         "for processingUnitName:" + processingUnitName + ", " 
                                         + "spaceInstanceUids"+ spaceInstanceUids.toArray(new String[0]) + 
                                         ", list size:" + spaceInstanceUids.size());
            
            //get the actual list of space instances by their processing unit name and their UIDs
            List<SpaceInstance> spaceInstances = 
            	AdminHelper.getSpaceInstances(admin, processingUnitName, spaceInstanceUids);
            
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " + "before loop " +
                                         ", spaceInstances list:" +  spaceInstances + ", list size:" + spaceInstances.size());

            // Null entries in the helper's list are passed over by the check below instead of
            // stopping the loop.
            for (SpaceInstance instance : spaceInstances) {
                
                //if the space instance exists we can fetch its information
                if (instance != null) {
                    // The instance uid keys the DTO and is matched against the descriptor
                    // argument.
                    String uid = instance.getUid();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " + "within loop, " +
                                                 "uid=" +  uid);
                    
                    // Counts and templates here come from this instance's own runtime details
                    // object.
                    SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " +  "within loop, " +  
                                                 "details=" +  details);
                    
                    //get the count map for the types
                    Map<String,Integer> countMap = details.getCountPerClassName();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " +  "within loop, " +  
                                                 "countMap=" +  countMap);
                    
                    Map<String,Integer> templateCountMap = details.getNotifyTemplateCountPerClassName();
                    
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE)) {
                        _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails, space instance uid:" +  uid + 
                                                 ", spaceInstanceUidWithLoadedTypeDescriptors:" +  spaceInstanceUidWithLoadedTypeDescriptors  +
                                                 ", countMap:" + countMap  + ", templateCountMap:" + templateCountMap);

                    }
                    
                    // get the DataTypes information - specific for data console - only if we the space instance result data
                    // is for one of the space instances for which we want to get the type descriptors information.
                    Map<String, DataTypeInfoDTO> dataTypesMap = null;
                    // Matching is by instance uid. With a null argument no instance gets
                    // descriptors, and every DTO carries a null type map.
                    if(spaceInstanceUidWithLoadedTypeDescriptors != null && spaceInstanceUidWithLoadedTypeDescriptors.equals(uid)) {
                        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                            _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " +
                                                     "within second if");

                        // The type manager for the descriptors comes from this instance's
                        // GigaSpace.
                        GigaSpace gigaSpace = instance.getGigaSpace();
                        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                            _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " +
                                                     "within second if, gigaSpace=" +  gigaSpace);

                        
                        GigaSpaceTypeManager typeManager = gigaSpace.getTypeManager();
                        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                            _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " +
                                                     "within second if, typeManager=" +  typeManager);

                        // As in the space-level method, only class names that have a count are
                        // described.
                        dataTypesMap = createDataTypeInfoMap(countMap.keySet(), typeManager);
                    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                        _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " +
                                                 "within second if, dataTypesMap created=" +  dataTypesMap);

                    }
                    
                    // generate space instance runtime details dto and add it to the results list
                    SpaceInstanceRuntimeDetailsDTO rd = new SpaceInstanceRuntimeDetailsDTO(uid, new HashMap<String,Integer>(countMap), 
                                                                                           new HashMap<String,Integer>(templateCountMap),
                                                                                           dataTypesMap == null ? null : new HashMap(dataTypesMap));
                    // Entries are appended in the order in which the helper returned the
                    // instances.
                    runtimeDetailsList.add(rd);
                    
                }
            }    
        }
        
        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
            _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesRuntimeDetails() " + "before return " +
                        		 	 "result list=" +  runtimeDetailsList + " for processingUnitName:" + 
                        		 	 processingUnitName);
        
        //return the results list
        return runtimeDetailsList;
        
    }
    
	/**
	 * Resolves the space by uid once and narrows it to the requested instances. It then builds one
	 * local view DTO per instance through createSpaceInstanceLocalViewDTO; a null instance gives a
	 * null DTO, which is dropped.
	 */
	@Override
	public LinkedList<SpaceInstanceLocalViewDTO> getSpaceInstancesLocalViewDetails(
			String spaceUid, ArrayList<String> spaceInstanceUids) {
		
        // Holds one DTO per non-null instance, in the order in which the helper returned them.
        LinkedList<SpaceInstanceLocalViewDTO> localViewDetailsList = 
        	new LinkedList<SpaceInstanceLocalViewDTO>();
 
        //get the admin and ensure it is not null 
        Admin admin = getAdmin();
        
        if (admin != null) {
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesLocalViewDetails() " + "before loop " +
                                         " for spaceInstanceUids"+ spaceInstanceUids.toArray(new String[0]) + 
                                         ", list size:" + spaceInstanceUids.size());
            
            //get the actual space from the space uid and from that get the space instances by their uids
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            
            List<SpaceInstance> spaceInstances = 
            	AdminHelper.getSpaceInstances(space, spaceInstanceUids);
            
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesLocalViewDetails() before loop " +
                                         ", spaceInstances list:" +  spaceInstances + ", list size:" + spaceInstances.size());

            // Each instance is converted independently, so query DTOs are not shared between
            // instances in this result.
            for (SpaceInstance instance : spaceInstances) {
            	SpaceInstanceLocalViewDTO localViewDTO = 
            		createSpaceInstanceLocalViewDTO(instance);
 
            	// Null DTOs arise only from null instances, so this keeps the result free of
            	// placeholders.
            	if(localViewDTO != null)
            		localViewDetailsList.add(localViewDTO);
            }    
        }
        
        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
            _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesLocalViewDetails() " + "before return " +
                        		 	 "result list=" +  localViewDetailsList + " for space:" + spaceUid);
        
        //return the results list
        return localViewDetailsList;
	}

	/**
	 * Lists every local view registered on the space's instances, keyed first by instance uid and
	 * then by the key of the runtime details map. A null space yields null, which the caller
	 * drops. Query DTOs are shared across the whole space by description, and that sharing is what
	 * sets wholeSpaceScope.
	 */
	private SpaceLocalViewDTO createSpaceLocalViewDTO(Space space) {
	
		if(space == null) {
			return null;
		}
		
		// Space-wide registry of query DTOs keyed by description. It lives for all instances and
		// local views of one call, so a given description always maps to the same DTO object.
		Map<String,SpaceQueryDetailsDTO> allSpaceQueryDetails =
			new HashMap<String,SpaceQueryDetailsDTO>();
		
		//outer map - key - space instance uid; value - map representing local view details in
		//the equivalent space instance. inner map - key - local view query details key; value - 
		//local view details descriptor for a particular space instance.
		Map<String, Map<String, LocalViewDetailsDTO>> allSpaceLocalViewDetails =
			new HashMap<String,Map<String,LocalViewDetailsDTO>>();
		
		// Iterating the Space visits its instances, and each instance's runtime details are
		// fetched separately.
		for (SpaceInstance instance : space) {
			String uid = instance.getUid();
			
			if(_loggerRuntimeInfo.isLoggable(Level.FINE))
				_loggerRuntimeInfo.fine( "-- Within createSpaceLocalViewDTO() " + "within loop, " +
										 "uid=" +  uid);
	
	    	// Per-instance details are needed here because local views are reported per instance,
	    	// not per space.
	    	SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
	    	
			if(_loggerRuntimeInfo.isLoggable(Level.FINE))
				_loggerRuntimeInfo.fine( "-- Within createSpaceLocalViewDTO() " +  "within loop, " +  
										 "details=" +  details);
			
			//get the local view details map from the details object
			Map<String,LocalViewDetails> localViewDetailsMap = 
				details.getLocalViewDetails();
			
			// An instance with a null local view map gets no entry in the outer map; one with an
			// empty map gets an empty inner map.
			if(localViewDetailsMap != null) {
			
				//map representing local view details in
				//the equivalent space instance. key - local view query details key; value - 
				//local view details descriptor for a particular space instance.
				Map<String, LocalViewDetailsDTO> localViewDetailsDTOMap =
					new HashMap<String,LocalViewDetailsDTO>();
				
				Set<Map.Entry<String, LocalViewDetails>> entrySet = localViewDetailsMap.entrySet();
				for (Map.Entry<String, LocalViewDetails> entry : entrySet) {
					
					String key = entry.getKey();
					
					LocalViewDetails localViewDetails = entry.getValue();
					// The local view id and connection details are copied into the DTO next to the
					// uid of the instance that reported the view.
					String id = localViewDetails.getId();
					ConnectionEndpointDetails connectionDetails =
						localViewDetails.getConnectionDetails();
			        
			        // get the queries list and process it
			        Collection<SpaceQueryDetails> queries = localViewDetails.getQueries();
			        
			        // hash map of all the queries for thr specific space instance
			        Map<String,SpaceQueryDetailsDTO> allSpaceInstanceQueryDetails = 
			            new HashMap<String,SpaceQueryDetailsDTO>();
			        
					// Example: instances A and B each hold a local view with query q. Visiting A
					// creates a DTO for q with wholeSpaceScope false and A's instance name;
					// visiting B finds that DTO and sets wholeSpaceScope to true. Both instances'
					// query maps hold the same object, so A's entry also reports true.
					for (SpaceQueryDetails spaceQueryDetails : queries) {
						String description = spaceQueryDetails.getDescription();
						
						SpaceQueryDetailsDTO spaceQueryDetailsDTO = allSpaceQueryDetails.get(description);

		                // On the first sighting of a description, the DTO records the name of the
		                // instance where it was first seen.
		                if(spaceQueryDetailsDTO == null) {
		                	spaceQueryDetailsDTO = new SpaceQueryDetailsDTO(description, false, 
		                			                                        instance.getSpaceInstanceName());
		                	allSpaceQueryDetails.put(description, spaceQueryDetailsDTO);
		                }
		                else {
		                	// Any later sighting marks the shared DTO as whole-space. That
		                	// includes a second local view on the same instance or a repeated
		                	// description within one query collection.
		                	spaceQueryDetailsDTO.setWholeSpaceScope(true);
		                }

					    // The instance map points at the shared DTO rather than a copy, so later
					    // flag changes show through it.
					    allSpaceInstanceQueryDetails.put(description, spaceQueryDetailsDTO);	
					}
					
					//create the local view details DTO and add it to the local view details
					//DTO map of the space instance
					LocalViewDetailsDTO localViewDetailsDTO = new LocalViewDetailsDTO(uid, id,
					  AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails), 
					  allSpaceInstanceQueryDetails);
					
					// Keyed by the runtime details map key, while the local view id is kept inside
					// the DTO.
					localViewDetailsDTOMap.put(key, localViewDetailsDTO);
					
				}
				// Registers this instance's map after all its local views are processed; an
				// instance visited twice would replace its earlier map.
				allSpaceLocalViewDetails.put(uid, localViewDetailsDTOMap);			
			}
		}
		
		// The outer map is handed to the DTO as built, without copying.
		return new SpaceLocalViewDTO(space.getUid(), allSpaceLocalViewDetails);			
	}
    
	/**
	 * Merges local views across all instances of the space by local view id, instead of listing
	 * them per instance. A null space yields null, which the caller drops.
	 */
	private SpaceAggregatedLocalViewDTO createSpaceAggreagtedLocalViewDTO(Space space) {
		
		if(space == null) {
			return null;
		}
		
		// For each local view id, the queries seen under that id on every instance, keyed by
		// description.
		Map<String,Map<String,SpaceQueryDetailsDTO>> allQueryDetailsPerLocalViews =
			new HashMap<String,Map<String,SpaceQueryDetailsDTO>>();
		
		// Result map keyed by local view id. Each id gets one DTO, created with the uid of the
		// first instance on which that id appears.
		Map<String, LocalViewDetailsDTO> localViewDetailsDTOMap =
			new HashMap<String,LocalViewDetailsDTO>();
		
		// Instance order decides which instance uid and which instance name are recorded first for
		// an id or a query.
		for (SpaceInstance instance : space) {
			String uid = instance.getUid();
			
			if(_loggerRuntimeInfo.isLoggable(Level.FINE))
				_loggerRuntimeInfo.fine( "-- Within createSpaceAggreagtedLocalViewDTO() " + "within loop, " +
										 "uid=" +  uid);
	
	    	SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
	    	
			if(_loggerRuntimeInfo.isLoggable(Level.FINE))
				_loggerRuntimeInfo.fine( "-- Within createSpaceAggreagtedLocalViewDTO() " +  "within loop, " +  
										 "details=" +  details);
			
			//get the local view details map from the details object
			Map<String,LocalViewDetails> localViewDetailsMap = 
				details.getLocalViewDetails();
			
			// Instances without a local view map add nothing to either map.
			if(localViewDetailsMap != null) {
			
				Set<Map.Entry<String, LocalViewDetails>> entrySet = localViewDetailsMap.entrySet();
				for (Map.Entry<String, LocalViewDetails> entry : entrySet) {
					
					LocalViewDetails localViewDetails = entry.getValue();
					String id = localViewDetails.getId();
					ConnectionEndpointDetails connectionDetails =
						localViewDetails.getConnectionDetails();
			        
			        // get the queries list and process it
			        Collection<SpaceQueryDetails> queries = localViewDetails.getQueries();
			        
			        // hash map of all the queries for thr specific local view instance
			        Map<String,SpaceQueryDetailsDTO> allLocalViewQueriesMap = 
			            allQueryDetailsPerLocalViews.get(id);
			        
			        // The query map for an id is created on first sight and reused for every later
			        // instance reporting the same id.
			        if(allLocalViewQueriesMap == null) {
			        	allLocalViewQueriesMap = new HashMap<String,SpaceQueryDetailsDTO>();
			        	allQueryDetailsPerLocalViews.put(id, allLocalViewQueriesMap);
			        }
			        
					for (SpaceQueryDetails spaceQueryDetails : queries) {
						String description = spaceQueryDetails.getDescription();
						
						SpaceQueryDetailsDTO spaceQueryDetailsDTO = allLocalViewQueriesMap.get(description);

		                // Example: view v reports query q on instances A and B. A creates q's DTO
		                // with A's name and wholeSpaceScope false, and B sets it to true. A query
		                // seen only on B is added with B's name and stays false.
		                if(spaceQueryDetailsDTO == null) {
		                	spaceQueryDetailsDTO = new SpaceQueryDetailsDTO(description, false, 
		                			                                        instance.getSpaceInstanceName());
		                	allLocalViewQueriesMap.put(description, spaceQueryDetailsDTO);
		                }
		                else {
		                	spaceQueryDetailsDTO.setWholeSpaceScope(true);
		                }					    	
					}
					
					// Looking up by id rather than by the runtime details key is what merges
					// entries from different instances.
					LocalViewDetailsDTO localViewDetailsDTO = localViewDetailsDTOMap.get(id);
					
					// The new DTO receives the live per-id query map, so queries added under this
					// id on later instances also land in that same map.
					if(localViewDetailsDTO == null) {
						localViewDetailsDTO = 
							new LocalViewDetailsDTO(uid, id, 
									      AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails),
									      allLocalViewQueriesMap);
						localViewDetailsDTOMap.put(id, localViewDetailsDTO);
					}else {
						//append the queries from this specific local view query descriptor
						//to the queries list in the local view query descriptor entry that already exists
						//in the relevant map.
						localViewDetailsDTO.appendQueryDetails(allLocalViewQueriesMap);					
					}	
				}			
			}
		}
		
		// The result holds one entry per distinct local view id found across the space.
		return new SpaceAggregatedLocalViewDTO(space.getUid(), localViewDetailsDTOMap);			
	}

	/**
	 * Collects the local caches of all instances into one map keyed by the runtime details map
	 * key. Unlike the local view aggregation there is no merging: if two instances report the same
	 * key, HashMap.put keeps the one from the instance visited last. A null space yields null.
	 */
	private SpaceAggregatedLocalCacheDTO createSpaceAggreagtedLocalCacheDTO(Space space) {
	
		if(space == null) {
			return null;
		}
		
		Map<String, LocalCacheDetailsDTO> localCacheDetailsDTOMap =
			new HashMap<String,LocalCacheDetailsDTO>();
		
		for (SpaceInstance instance : space) {
			String uid = instance.getUid();
			
			if(_loggerRuntimeInfo.isLoggable(Level.FINE))
				_loggerRuntimeInfo.fine( "-- Within createSpaceAggreagtedLocalCacheDTO() " + "within loop, " +
										 "uid=" +  uid);
	
	    	SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
	    	
			if(_loggerRuntimeInfo.isLoggable(Level.FINE))
				_loggerRuntimeInfo.fine( "-- Within createSpaceAggreagtedLocalCacheDTO() " +  "within loop, " +  
										 "details=" +  details);
			
			//get the local cache details map from the details object
			Map<String,LocalCacheDetails> localCacheDetailsMap = 
				details.getLocalCacheDetails();
			
			// Instances with a null cache map contribute nothing.
			if(localCacheDetailsMap != null) {
			
				Set<Map.Entry<String, LocalCacheDetails>> entrySet = localCacheDetailsMap.entrySet();
				for (Map.Entry<String, LocalCacheDetails> entry : entrySet) {
					
					String key = entry.getKey();				
					
					LocalCacheDetails localCacheDetails = entry.getValue();
					String id = localCacheDetails.getId();
					ConnectionEndpointDetails connectionDetails =
						localCacheDetails.getConnectionDetails();
			        
			        // Each cache DTO records the instance uid, the cache id and the converted
			        // connection details; caches carry no query data.
			        LocalCacheDetailsDTO localCacheDetailsDTO = 
			        	new LocalCacheDetailsDTO(uid, id,
					      AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails));
			        
					localCacheDetailsDTOMap.put(key, localCacheDetailsDTO);					
				}			
			}
		}
		
		return new SpaceAggregatedLocalCacheDTO(space.getUid(), localCacheDetailsDTOMap);			
	}

	/**
	 * Builds one instance's local view map keyed by the runtime details key. Queries are converted
	 * per instance by AdminHelper.convertQueryDetailsCollectionToDTOMap, without the space-wide
	 * description map that createSpaceLocalViewDTO uses.
	 */
	private SpaceInstanceLocalViewDTO createSpaceInstanceLocalViewDTO(
			SpaceInstance instance) {
		
		// A null instance maps to null so that the caller can drop it.
		if(instance == null) {
			return null;
		}
		
    	String uid = instance.getUid();
    	
		if(_loggerRuntimeInfo.isLoggable(Level.FINE))
			_loggerRuntimeInfo.fine( "-- Within createSpaceInstanceLocalViewDTO() " + "within loop, " +
									 "uid=" +  uid);

    	// Details are fetched once per call and read only for the local view map.
    	SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
    	
		if(_loggerRuntimeInfo.isLoggable(Level.FINE))
			_loggerRuntimeInfo.fine( "-- Within createSpaceInstanceLocalViewDTO() " +  "within loop, " +  
									 "details=" +  details);
		
		//map representing local view details in
		//the equivalent space instance. key - local view query details key; value - 
		//local view details descriptor for a particular space instance.
		Map<String, LocalViewDetailsDTO> localViewDetailsDTOMap =
			new HashMap<String,LocalViewDetailsDTO>();
		
		//get the local view details map from the details object
		Map<String,LocalViewDetails> localViewDetailsMap = 
			details.getLocalViewDetails();
		
		// A null local view map still produces a DTO with an empty map, so the instance remains in
		// the result.
		if(localViewDetailsMap != null) {
			
			Set<Map.Entry<String, LocalViewDetails>> entrySet = localViewDetailsMap.entrySet();
			for (Map.Entry<String, LocalViewDetails> entry : entrySet) {
				
				String key = entry.getKey();
				
				LocalViewDetails localViewDetails = entry.getValue();
				String id = localViewDetails.getId();
				ConnectionEndpointDetails connectionDetails =
					localViewDetails.getConnectionDetails();
		        
		        // get the queries list and process it
		        Collection<SpaceQueryDetails> queries = localViewDetails.getQueries();
				
				//create the local view details DTO and add it to the local view details
				//DTO map of the space instance
		        LocalViewDetailsDTO localViewDetailsDTO = 
		        	new LocalViewDetailsDTO(uid, id, 
				         AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails),
				         AdminHelper.convertQueryDetailsCollectionToDTOMap(instance, queries));
				
				// Keys are unique within the instance's own map, so no entry is overwritten here.
				localViewDetailsDTOMap.put(key, localViewDetailsDTO);
				
			}
			
		}
		
		//return the created space instance local view DTO instance
		return new SpaceInstanceLocalViewDTO(uid, localViewDetailsDTOMap);			
	}

	/**
	 * Local cache counterpart of createSpaceInstanceLocalViewDTO. It builds one instance's cache
	 * map keyed by the runtime details key, with no query data.
	 */
	private SpaceInstanceLocalCacheDTO createSpaceInstanceLocalCacheDTO(
			SpaceInstance instance) {

		// A null instance maps to null so that the caller can drop it.
		if(instance == null) {
			return null;
		}
		
    	String uid = instance.getUid();

		if(_loggerRuntimeInfo.isLoggable(Level.FINE))
			_loggerRuntimeInfo.fine( "-- Within createSpaceInstanceLocalCacheDTO() " + "within loop, " +
									 "uid=" +  uid);

    	SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
    	
		if(_loggerRuntimeInfo.isLoggable(Level.FINE))
			_loggerRuntimeInfo.fine( "-- Within createSpaceInstanceLocalCacheDTO() " +  "within loop, " +  
									 "details=" +  details);

		//map representing local cache details in the equivalent space instance.
		//key - local cache details key; value - 
		//local cache details descriptor for a particular space instance.
		Map<String, LocalCacheDetailsDTO> localCacheDetailsDTOMap =
			new HashMap<String,LocalCacheDetailsDTO>();
		
		//get the local cache details map from the details object
		Map<String,LocalCacheDetails> localCacheDetails = 
			details.getLocalCacheDetails();
		
		// A null cache map still yields a DTO with an empty map rather than null.
		if(localCacheDetails != null) {
		
			Set<Map.Entry<String, LocalCacheDetails>> entrySet = localCacheDetails.entrySet();
			for (Map.Entry<String, LocalCacheDetails> entry : entrySet) {
				
				String key = entry.getKey();				
				
				LocalCacheDetails localCacheViewDetails = entry.getValue();
				String id = localCacheViewDetails.getId();
				ConnectionEndpointDetails connectionDetails =
					localCacheViewDetails.getConnectionDetails();
		        
		        LocalCacheDetailsDTO localCacheDetailsDTO = 
		        	new LocalCacheDetailsDTO(uid, id,
				      AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails));
		        
				// Each DTO is stored under the same key that the runtime details map used.
				localCacheDetailsDTOMap.put(key, localCacheDetailsDTO);					
			}			
		}
		
		// The uid passed here matches the uid stored inside each cache DTO of the map.
		return new SpaceInstanceLocalCacheDTO(uid, localCacheDetailsDTOMap);	
	}

	/**
	 * For each space uid, builds the per-instance local view DTO through createSpaceLocalViewDTO.
	 * Uids that resolve to no space produce null and are skipped, so the result can be shorter
	 * than spaceUids.
	 */
	@Override
	public LinkedList<SpaceLocalViewDTO> getSpacesLocalViewDetails(
			ArrayList<String> spaceUids) {
	       LinkedList<SpaceLocalViewDTO> localViewDetailsList = new LinkedList<SpaceLocalViewDTO>();
			 
	       //get the admin and ensure it is not null 
	       Admin admin = getAdmin();
	        
	       if (admin != null) {
	            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	                _loggerRuntimeInfo.fine( "-- Within getSpacesLocalViewDetails() " + "before loop " +
	                                         "for spaces:" + spaceUids.toArray(new String[0]));
	            
	            // Spaces are handled one by one, and each gets its own description registry inside
	            // createSpaceLocalViewDTO, so query DTOs are never shared between spaces.
	            for (String spaceUid : spaceUids) {
	                if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	                    _loggerRuntimeInfo.fine( "-- Within getSpacesLocalViewDetails() " + "within loop, " +
	                                             "spaceUid=" +  spaceUid);
	                
	                //get the actual space by its uid
	                Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
	                
	                if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	                    _loggerRuntimeInfo.fine( "-- Within getSpacesLocalViewDetails() " + "within loop, " +
	                                             "space=" +  space);

	                SpaceLocalViewDTO spaceLocalViewDTO =
	                	createSpaceLocalViewDTO(space);
	                
	                if(spaceLocalViewDTO != null)
	                	localViewDetailsList.add(spaceLocalViewDTO);
	                	
	            }    
	        }
	        
	        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	            _loggerRuntimeInfo.fine( "-- Within getSpacesLocalViewDetails() " + "before return " +
	                        		 	 "result list=" +  localViewDetailsList + " for spaces:" + 
	                        		 	 spaceUids.toArray(new String[0]));
	        
	        //return the results list
	        return localViewDetailsList;
	}

	/** create a dataTypeName to DataTypeInfo map from a given set of dataTypeNames and a given TypeManager */
    private static HashMap<String, DataTypeInfoDTO> createDataTypeInfoMap(Set<String> dataTypeNames,
                                                                          GigaSpaceTypeManager typeManager) {
        
        // An empty name set gives an empty map, and types without a descriptor are absent, so the
        // map can hold fewer entries than dataTypeNames.
        HashMap<String, DataTypeInfoDTO> dataTypesMap = new HashMap<String, DataTypeInfoDTO>();
        
        for (Iterator<String> iterator = dataTypeNames.iterator(); iterator.hasNext();) {

            String dataTypeName = iterator.next();
            // Descriptors are looked up one name at a time through the type manager.
            SpaceTypeDescriptor spaceTypeDescriptor = typeManager.getTypeDescriptor(dataTypeName);
            
            // A type name with no descriptor is skipped, and types visited after it are still
            // included.
            if(spaceTypeDescriptor == null) {
              continue;
            }
            
            Map<String, SpaceIndex> indexes = spaceTypeDescriptor.getIndexes();
            String idPropertyName = spaceTypeDescriptor.getIdPropertyName();
            String routingPropertyName = spaceTypeDescriptor.getRoutingPropertyName();
            String fifoGroupingPropertyPath = spaceTypeDescriptor.getFifoGroupingPropertyPath();
            StorageType storageType = spaceTypeDescriptor.getStorageType();
            // A null storage type is sent as an empty string rather than null; properties below
            // follow the same rule.
            String storageTypeName = storageType == null ? "" : storageType.name();
            
            //go over all the fixed properties information and add their information to the typeInfo list
            int numOfFixedProperties = spaceTypeDescriptor.getNumOfFixedProperties();
            // Sized to the fixed property count, which is also the loop bound; only fixed
            // properties are listed as members.
            ArrayList<DataTypeMemberDTO> dataTypeMembers = new ArrayList<DataTypeMemberDTO>(numOfFixedProperties);

            //iterate over all the properties of the type and add them to the properties list
            if(numOfFixedProperties > 0) {
              
                for (int fixedPropertyIndex = 0; fixedPropertyIndex < numOfFixedProperties; fixedPropertyIndex++) {
                    
                    SpacePropertyDescriptor fixedProperty = spaceTypeDescriptor.getFixedProperty(fixedPropertyIndex);
                    
                    String name = fixedProperty.getName();
                    String typeName = fixedProperty.getTypeDisplayName();
                    StorageType propertyStorageType = fixedProperty.getStorageType();
                    String propertyStorageTypeName = propertyStorageType == null ? "" : propertyStorageType.name();
                    // Example: member address with index names address, address.city and
                    // addressBook yields the first two. addressBook does not match, because only
                    // the exact name or a name followed by '.' or '[' counts.
                    String[] actualIndexesNames = getActualIndexesNames(indexes.keySet(), name);
                    // A property counts as indexed when any index name matches it, even if none of
                    // those indexes has a type.
                    boolean isIndexed = actualIndexesNames.length > 0;
                    // One slot per matching index; a slot stays null when that index has no type.
                    String[] indexesInfo = new String[actualIndexesNames.length];
                    
                    for (int i = 0; i < actualIndexesNames.length; i++) {
                        String indexName = actualIndexesNames[i];
                        // The lookup cannot miss, since the names come from this map's own key
                        // set.
                        SpaceIndex spaceIndex = indexes.get(indexName);
                        SpaceIndexType indexType = spaceIndex.getIndexType();
                        
                        if(indexType != null) {
                            // Every entry after the first starts with a space, so the client can
                            // join the entries without a separator. Example: two matches give
                            // "name1 [T1]" and " name2 [T2]", where each T is the index type's
                            // enum name.
                            StringBuilder strBuilder = new StringBuilder(i == 0 ? "" : " ");
                            strBuilder.append(indexName);
                            strBuilder.append(" [");
                            strBuilder.append(indexType.name());
                            strBuilder.append("]");
                            indexesInfo[i] = strBuilder.toString();
                        }
                    }
                    
                    DataTypeMemberDTO dataTypeMemberDTO = 
                        new DataTypeMemberDTO(name, typeName, propertyStorageTypeName, 
                                              isIndexed, indexesInfo);
                    dataTypeMembers.add(dataTypeMemberDTO);        
                }
                
            }

            //set the indexes array
            String indexesArray[] = new String[indexes.size()];
            // The type-level array holds every index name of the type, including path indexes, in
            // the iteration order of the descriptor's index map key set.
            indexes.keySet().toArray(indexesArray);
                
            //create a typeInfo instance to be added to the list of type info items
            DataTypeInfoDTO dataTypeInfoDTO = 
                new DataTypeInfoDTO(idPropertyName, routingPropertyName, indexesArray,
                                    fifoGroupingPropertyPath, storageTypeName, dataTypeMembers);
            
            //now add the newly created data type info instance to the data type map
            dataTypesMap.put(dataTypeName, dataTypeInfoDTO);
        }
        
        // Every returned entry has a member list and an index array; either may be empty.
        return dataTypesMap;
        
    }

    /** returns the set of indexes names that correspond to the given member name */
    private static String[] getActualIndexesNames(final Set<String> indexesSet, 
                                                  final String memberName) {
        
        List<String> inxdexesList = new ArrayList<String>(1);
        
        // The prefixes match nested paths such as name.sub and bracketed paths such as name[...].
        // Including the separator stops a member named a from claiming the indexes of a member
        // named ab.
        final String memberNamePathPrefix = memberName + ".";
        final String memberNameDynamicPathPrefix = memberName + "[";
        
        for (String index : indexesSet) {
            
            // Each index name is tested against all three forms independently, so one index joins
            // the list at most once.
            if(index.equals(memberName) || 
                index.startsWith(memberNamePathPrefix) ||
                		index.startsWith(memberNameDynamicPathPrefix)) {
                
                inxdexesList.add(index);
            }
        }
        
        // Matches keep the iteration order of the given set; no match gives an empty array, never
        // null.
        return inxdexesList.toArray(new String[0]);
    }

    /**
     * Gets the Admin from the servlet context and the request of the current thread, so it is only
     * meaningful while an RPC call is being handled. A null result makes each public method return
     * an empty list.
     */
    private Admin getAdmin() {
        return ServerHelper.getAdmin(getServletContext(),
                                     getThreadLocalRequest());
    }

	/**
	 * For each uid, merges local views across the space's instances by id through
	 * createSpaceAggreagtedLocalViewDTO. Uids that resolve to no space are skipped, so the result
	 * can be shorter than spaceUids.
	 */
	@Override
	public LinkedList<SpaceAggregatedLocalViewDTO> getSpacesAggregatedLocalViewDetails(
			ArrayList<String> spaceUids) {
		
	    LinkedList<SpaceAggregatedLocalViewDTO> localViewDetailsList = 
	    	new LinkedList<SpaceAggregatedLocalViewDTO>();
			 
	    //get the admin and ensure it is not null 
	    Admin admin = getAdmin();
	  
	    if (admin != null) {
	      // Each space is aggregated separately, so local view ids are merged only within one
	      // space, never across spaces.
	      for (String spaceUid : spaceUids) {
	                
	        //get the actual space by its uid
	        Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
	                
	        SpaceAggregatedLocalViewDTO spaceAggregLocalViewDTO =
	          createSpaceAggreagtedLocalViewDTO(space);
	                 
	        if(spaceAggregLocalViewDTO != null)
	        	localViewDetailsList.add(spaceAggregLocalViewDTO);	                 
	      }    
	    }
	        
	    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	      _loggerRuntimeInfo.fine( "-- Within getSpacesLocalViewDetails() before return " +
				                   "result list=" +  localViewDetailsList + " for spaces:" + 
				                   spaceUids.toArray(new String[0]));
	        
	    //return the results list
	    return localViewDetailsList;
	}

	/**
	 * For each uid, collects the space's local caches through createSpaceAggreagtedLocalCacheDTO.
	 * Uids that resolve to no space are dropped, and a null Admin gives an empty list.
	 */
	@Override
	public LinkedList<SpaceAggregatedLocalCacheDTO> getSpacesAggregatedLocalCacheDetails(
			ArrayList<String> spaceUids) {

	    LinkedList<SpaceAggregatedLocalCacheDTO> localCacheDetailsList = 
	    	new LinkedList<SpaceAggregatedLocalCacheDTO>();
			 
	    //get the admin and ensure it is not null 
	    Admin admin = getAdmin();
	  
	    if (admin != null) {
	      for (String spaceUid : spaceUids) {
	        //get the actual space by its uid
	        Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
	                
	        SpaceAggregatedLocalCacheDTO spaceAggregLocalCacheDTO =
	          createSpaceAggreagtedLocalCacheDTO(space);
	                 
	        if(spaceAggregLocalCacheDTO != null)
	        	localCacheDetailsList.add(spaceAggregLocalCacheDTO);	                 
	      }    
	    }
	        
	    if(_loggerRuntimeInfo.isLoggable(Level.FINE))
	      _loggerRuntimeInfo.fine( "-- Within getSpacesLocalCacheDetails() before return " +
				                   "result list=" +  localCacheDetailsList + " for spaces:" + 
				                   spaceUids.toArray(new String[0]));
	        
	    //return the results list
	    return localCacheDetailsList;
	}

	/**
	 * Resolves the space by uid, narrows it to the requested instances and builds one local cache
	 * DTO per non-null instance through createSpaceInstanceLocalCacheDTO.
	 */
	@Override
	public LinkedList<SpaceInstanceLocalCacheDTO> getSpaceInstancesLocalCacheDetails(
			String spaceUid, ArrayList<String> spaceInstanceUids) {
		
        LinkedList<SpaceInstanceLocalCacheDTO> localCacheDetailsList = 
        	new LinkedList<SpaceInstanceLocalCacheDTO>();
 
        //get the admin and ensure it is not null 
        Admin admin = getAdmin();
        
        // Without an Admin no lookup is attempted and the empty list is returned.
        if (admin != null) {
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesLocalCacheDetails() " + "before loop " +
                                         " for spaceInstanceUids"+ spaceInstanceUids.toArray(new String[0]) + 
                                         ", list size:" + spaceInstanceUids.size());
            
            //get the actual space from the space uid and from that get the space instances by their uids
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            List<SpaceInstance> spaceInstances = 
            	AdminHelper.getSpaceInstances(space, spaceInstanceUids);
            
            if(_loggerRuntimeInfo.isLoggable(Level.FINE))
                _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesLocalCacheDetails() before loop " +
                                         ", spaceInstances list:" +  spaceInstances + ", list size:" + spaceInstances.size());

            // Entries keep the order in which the helper returned the instances; null instances
            // yield null DTOs, which are dropped below.
            for (SpaceInstance instance : spaceInstances) {
            	SpaceInstanceLocalCacheDTO localCacheDTO = 
            		createSpaceInstanceLocalCacheDTO(instance);
 
            	if(localCacheDTO != null)
            		localCacheDetailsList.add(localCacheDTO);
            }    
        }
        
        if(_loggerRuntimeInfo.isLoggable(Level.FINE))
            _loggerRuntimeInfo.fine( "-- Within getSpaceInstancesLocalCacheDetails() " + "before return " +
                        		 	 "result list=" +  localCacheDetailsList + " for space:" + spaceUid);
        
        //return the results list
        return localCacheDetailsList;		
	}
}
