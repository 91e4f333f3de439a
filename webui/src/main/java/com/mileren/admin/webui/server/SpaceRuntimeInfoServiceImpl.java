/*
 * Answers the admin web UI's remote calls about the runtime state of spaces and their instances:
 * object and notify-template counts, statistics, local view and local cache details, transactions
 * and their locked objects, object inspection, off-heap usage, and adding indexes. Most methods
 * get the request's Admin through getAdmin and return an empty result, or null, when it is
 * missing. _spaceDataTypesProcessedIndexes is shared state: addTypeIndexes marks requested indexes
 * PROCESSING, the async listener marks them FAILED on error, and createDataTypeInfoMap drops each
 * one once the type descriptor lists it. Locked-object paging needs a set call order:
 * getTransactionLockedObjects saves the full row list in the servlet context under the caller's
 * client id, and pageWithinTransactionLockedObjects later cuts pages from that saved list.
 */
package com.mileren.admin.webui.server;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.SpaceRuntimeInfoService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions.LockedObjectsPagingLoadConfig;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.DataTypeMemberDTO;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.QueryPagingLoadResult;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceAggregatedLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalCacheDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceOffHeapDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceInstanceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceLocalViewDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeCountsInfoDTO;
import com.mileren.admin.webui.shared.dataconsole.SpaceRuntimeDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionDetailsDTO;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsPagingLoadResult;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.mileren.admin.webui.shared.space.LocalCacheDetailsDTO;
import com.mileren.admin.webui.shared.space.LocalViewDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceIndexDTO;
import com.mileren.admin.webui.shared.space.SpaceIndexProcessedDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.mileren.async.AsyncFutureListener;
import com.mileren.async.AsyncResult;
import com.mileren.blobstore.offheap.OffHeapBlobStoreStatistics;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.document.SpaceDocument;
import com.mileren.internal.client.QueryResultTypeInternal;
import com.mileren.internal.client.spaceproxy.ISpaceProxy;
import com.mileren.management.space.LocalCacheDetails;
import com.mileren.management.space.LocalViewDetails;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.management.transport.ConnectionEndpointDetails;
import com.mileren.metadata.SpacePropertyDescriptor;
import com.mileren.metadata.SpaceTypeDescriptor;
import com.mileren.metadata.StorageType;
import com.mileren.metadata.index.AddTypeIndexesResult;
import com.mileren.metadata.index.SpaceIndex;
import com.mileren.metadata.index.SpaceIndexFactory;
import com.mileren.metadata.index.SpaceIndexType;
import com.mileren.server.blobstore.BlobStoreStatistics;
import com.mileren.server.blobstore.BlobStoreStorageStatistics;
import com.j_spaces.core.IJSpace;
import com.j_spaces.core.admin.IInternalRemoteJSpaceAdmin;
import com.j_spaces.core.admin.SpaceConfig;
import com.j_spaces.core.client.TransactionInfo;
import com.j_spaces.core.client.UnderTxnLockedObject;
import com.j_spaces.core.filters.ReplicationStatistics;
import com.j_spaces.kernel.JSpaceUtilities;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.jini.core.entry.UnusableEntryException;
import net.jini.core.transaction.Transaction;
import net.jini.core.transaction.TransactionException;

import org.openspaces.admin.Admin;
import org.openspaces.admin.internal.space.InternalSpaceInstance;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceInstanceRuntimeDetails;
import org.openspaces.admin.space.SpaceInstanceStatistics;
import org.openspaces.admin.space.SpaceRuntimeDetails;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.space.Spaces;
import org.openspaces.core.GigaSpace;
import org.openspaces.core.GigaSpaceTypeManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A servlet instance is normally shared by concurrent requests, so the pending-index map below is
 * a ConcurrentHashMap and the methods that create nested maps or servlet-context attributes are
 * synchronized.
 */
public class SpaceRuntimeInfoServiceImpl extends GsRemoteServiceServlet implements SpaceRuntimeInfoService
{
	//	 Map< spaceUid, Map<DataTypeName, Map<IndexName, processed index> > >
	private Map< String, Map<String, Map<String, SpaceIndexProcessedDTO> > >    _spaceDataTypesProcessedIndexes = new ConcurrentHashMap< String, Map<String, Map<String, SpaceIndexProcessedDTO> > > ();
	
	/**
	 * Both loggers are assigned only in init, which the servlet container runs before serving
	 * requests; the common logger is used by init and inspectObject, the runtime-info logger by
	 * everything else.
	 */
	private Logger _loggerCommon;
	private Logger _loggerRuntimeInfo;
	
	@Override
	public void init() {
		_loggerCommon = LoggerFactory.getLogger("com.mileren.webui.common");
		_loggerCommon.debug("SpaceRuntimeInfoServiceImpl initialized");
		_loggerRuntimeInfo = LoggerFactory.getLogger("com.mileren.webui.runtimeinfo");
	}
	
	/**
	 * Resolves each space by name and returns one SpaceRuntimeDetailsDTO per space that was found,
	 * carrying object counts and notify-template counts per class name. Type descriptors are added
	 * only for the space whose uid equals spaceUidWithLoadedTypeDescriptors; for example, with
	 * names [a, b] and the uid of b, only b's DTO carries a data-type map and a's has null. A null
	 * Admin gives an empty list.
	 */
	@Override
	public LinkedList<BaseSpaceRuntimeDetailsDTO> getSpacesRuntimeDetails(ArrayList<String> spaceNames, String spaceUidWithLoadedTypeDescriptors) 
	{    
		LinkedList<BaseSpaceRuntimeDetailsDTO> runtimeDetailsList = new LinkedList <BaseSpaceRuntimeDetailsDTO>();
		Admin admin =  getAdmin();
		
		if (admin != null) {
			// The isDebugEnabled guards keep the string concatenation from running when debug
			// logging is off; the same pattern is used throughout the class.
			if (_loggerRuntimeInfo.isDebugEnabled())
				_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() before loop for spaces:" + spaceNames.toArray(new String[0]));
			for(String spaceName : spaceNames)
		      {
				if (_loggerRuntimeInfo.isDebugEnabled())
					_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within loop, spaceName=" + spaceName);
				// A name that resolves to no space is skipped without error, so the returned list
				// can be shorter than spaceNames and positions do not line up with the input.
				Space space = AdminHelper.getSpaceBySpaceName(admin, spaceName);
				if (_loggerRuntimeInfo.isDebugEnabled())
					_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within loop, space=" + space);
				if (space != null) {
					String uid = space.getUid();
					if (_loggerRuntimeInfo.isDebugEnabled())
						_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within loop, before getRuntimeDetails(), uid:" + uid);
					SpaceRuntimeDetails details = space.getRuntimeDetails();
					if (_loggerRuntimeInfo.isDebugEnabled())
						_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within loop, details=" + details);
					// The key set of this map also decides which types get descriptors at the call
					// to createDataTypeInfoMap below, so a type with no entry here gets no
					// DataTypeInfoDTO.
					Map<String, Integer> countMap = details.getCountPerClassName();
					if (_loggerRuntimeInfo.isDebugEnabled())
						_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within loop, countMap=" + countMap);
					details.getTransactionDetails();
					Map<String, Integer> templateCountMap = details.getNotifyTemplateCountPerClassName();
					
					
					if (_loggerRuntimeInfo.isDebugEnabled()) {
						_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails, space name:" + spaceName 
								+ ", spaceUidWithLoadedTypeDescriptors:" + spaceUidWithLoadedTypeDescriptors
								+ ", uid:" + uid
								+ ", countMap:" + countMap
								+ ", templateCountMap:" + templateCountMap);
					}
					
					// Before we create a DTO that can be sent to client, let's check if we have a request to 
					// also load type descriptors providing spaceUidWithLoadedTypeDescriptors variable that is either 
					// null (meaning no such request was sent with the request)or is equal to the current space uid
					Map<String,DataTypeInfoDTO> dataTypesMap = null;
					// The null check comes first, so a request without descriptor loading never
					// calls equals on a null reference and leaves dataTypesMap null for every
					// space.
					if (spaceUidWithLoadedTypeDescriptors != null && spaceUidWithLoadedTypeDescriptors.equals(uid)) {
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within second if");
						GigaSpace gigaSpace = space.getGigaSpace();
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within second if, gigaSpace=" + gigaSpace);
						GigaSpaceTypeManager typeManager = gigaSpace.getTypeManager();
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within second if, typeManager=" + typeManager);
						// The requested uid equals this space's uid here, so the pending-index
						// bookkeeping, which is keyed by space uid, is consulted and trimmed for
						// this space.
						dataTypesMap = createDataTypeInfoMap(spaceUidWithLoadedTypeDescriptors, countMap.keySet(), typeManager);
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() within second if, dataTypesMap created=" + dataTypesMap);
					}
					
					// The count and type maps are copied into new HashMaps so the DTO holds its
					// own map objects rather than the ones returned by the admin API.
					SpaceRuntimeDetailsDTO rd = new SpaceRuntimeDetailsDTO(uid, new HashMap<String,Integer>(countMap), new HashMap<String,Integer>(templateCountMap), dataTypesMap==null? null: new HashMap(dataTypesMap));
					runtimeDetailsList.add(rd);
				}
			}
		}
		
		if (_loggerRuntimeInfo.isDebugEnabled())
			_loggerRuntimeInfo.debug("-- Within getSpacesRuntimeDetails() before return result list=" + runtimeDetailsList + " for spaces:" + spaceNames.toArray(new String[0]));
		return runtimeDetailsList;
	}

    /**
     * Same flow as getSpacesRuntimeDetails but for chosen instances of the space deployed by
     * processingUnitName, with each DTO keyed by instance uid. When that space cannot be resolved,
     * nothing is returned even if instances were found, because the loop sits inside the space
     * check.
     */
    @Override
	public LinkedList<BaseSpaceRuntimeDetailsDTO> getSpaceInstancesRuntimeDetails(
			String processingUnitName, ArrayList<String> spaceInstanceUids, String spaceInstanceUidWithLoadedTypeDescriptors) {
		LinkedList<BaseSpaceRuntimeDetailsDTO> runtimeDetailsList = new LinkedList <BaseSpaceRuntimeDetailsDTO>();
		Admin admin =  getAdmin();
		
		if (admin != null) {
			if (_loggerRuntimeInfo.isDebugEnabled())
				_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() before loop for processingUnitName:" + processingUnitName 
						+ ", spaceInstanceUids" + spaceInstanceUids.toArray(new String[0]) 
						+ ", list size:" + spaceInstanceUids.size());
			// Instances are looked up before the space, but they are only used when the space
			// resolves, because descriptor loading needs the space uid.
			List<SpaceInstance> spaceInstances = AdminHelper.getSpaceInstances(admin, processingUnitName, spaceInstanceUids);
			
			Space space = AdminHelper.getSpaceByProcessingUnitName(admin, processingUnitName);
			if (_loggerRuntimeInfo.isDebugEnabled())
				_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() before loop, space:" + space);
			if (space != null) {
				String spaceUid = space.getUid();
				if (_loggerRuntimeInfo.isDebugEnabled())
					_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() before loop , spaceInstances list:" + spaceInstances 
							+ ", list size:" + spaceInstances.size());
				for(SpaceInstance instance : spaceInstances) {
					// Null entries in the instance list are skipped rather than reported.
					if (instance != null) {
						String uid = instance.getUid();
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within loop, uid=" + uid);
						SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within loop, details=" + details);
						Map<String, Integer> countMap = details.getCountPerClassName();
						if (_loggerRuntimeInfo.isDebugEnabled())
							_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within loop, countMap=" + countMap);
						Map<String, Integer> templateCountMap = details.getNotifyTemplateCountPerClassName();
						
						
						if (_loggerRuntimeInfo.isDebugEnabled()) {
							_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails, space instance uid:" + uid
									+ ", spaceInstanceUidWithLoadedTypeDescriptors:" + spaceInstanceUidWithLoadedTypeDescriptors
									+ ", countMap:" + countMap
									+ ", templateCountMap:" + templateCountMap);
						}
						
						// Before we create a DTO that can be sent to client, let's check if we have a request to 
						// also load type descriptors providing spaceInstanceUidWithLoadedTypeDescriptors variable that is either 
						// null (meaning no such request was sent with the request)or is equal to the current space instance uid
						Map<String,DataTypeInfoDTO> dataTypesMap = null;
						if (spaceInstanceUidWithLoadedTypeDescriptors != null && spaceInstanceUidWithLoadedTypeDescriptors.equals(uid)) {
							if (_loggerRuntimeInfo.isDebugEnabled())
								_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within second if");
							GigaSpace gigaSpace = instance.getGigaSpace();
							if (_loggerRuntimeInfo.isDebugEnabled())
								_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within second if, gigaSpace=" + gigaSpace);
							GigaSpaceTypeManager typeManager = gigaSpace.getTypeManager();
							if (_loggerRuntimeInfo.isDebugEnabled())
								_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within second if, typeManager=" + typeManager);
							// The space uid is passed rather than the instance uid, because
							// addSpaceInstanceIndexes records pending indexes under the space uid;
							// an instance-level listing therefore sees and trims the same
							// bookkeeping as the space-level one.
							dataTypesMap = createDataTypeInfoMap(spaceUid, countMap.keySet(), typeManager);
							if (_loggerRuntimeInfo.isDebugEnabled())
								_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() within second if, dataTypesMap created=" + dataTypesMap);
						}
						
						SpaceInstanceRuntimeDetailsDTO rd = new SpaceInstanceRuntimeDetailsDTO(uid, new HashMap<String,Integer>(countMap), new HashMap<String,Integer>(templateCountMap), dataTypesMap==null? null: new HashMap(dataTypesMap));
						runtimeDetailsList.add(rd);
					}
				}
			}
		}
		
		if (_loggerRuntimeInfo.isDebugEnabled())
			_loggerRuntimeInfo.debug("-- Within getSpaceInstancesRuntimeDetails() before return result list=" + runtimeDetailsList + " for processingUnitName:" + processingUnitName);
		return runtimeDetailsList;
	}
	

    /**
     * Builds a map from space uid to object, template, connection and transaction counts taken
     * from each space's primaries statistics. Spaces whose statistics are null are left out of the
     * map rather than given zero counts, so callers must treat a missing key as no data.
     */
    @Override
    public HashMap<String, SpaceRuntimeCountsInfoDTO> getSpacesRuntimeCountsDetails() {
        Admin admin =  getAdmin();
        HashMap<String, SpaceRuntimeCountsInfoDTO> retMap = new HashMap<String, SpaceRuntimeCountsInfoDTO>();
        
        if (admin != null) {
            Spaces spaces = admin.getSpaces();
            for (Space space : spaces) {
                SpaceStatistics statistics = space.getPrimariesStatistics();
                if (statistics != null) {
                    SpaceRuntimeCountsInfoDTO spaceRuntimeCountsInfoDTO = new SpaceRuntimeCountsInfoDTO(
                            statistics.getObjectCount(), 
                            statistics.getNotifyTemplateCount(),
                            statistics.getActiveConnectionCount(),
                            statistics.getActiveTransactionCount());
                    retMap.put(space.getUid(), spaceRuntimeCountsInfoDTO);
                }
            }            
        }
        
        return retMap;
    }


    /**
     * Returns counts per instance of the processing unit's space, keyed by instance uid; an
     * unknown processing unit, a unit without a space, or a null Admin gives an empty map. The
     * redo log size is fetched only when retrieveRedoLogSize is true.
     */
    @Override
	public HashMap<String, SpaceRuntimeCountsInfoDTO> getSpaceInstancesRuntimeCountsDetails(
			String processingUnitName, boolean retrieveRedoLogSize) {
        Admin admin =  getAdmin();
        HashMap<String, SpaceRuntimeCountsInfoDTO> retMap = new HashMap<String, SpaceRuntimeCountsInfoDTO>();
        
        if (admin != null) {
        	ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
        	if (processingUnit != null) {
        		Space space = processingUnit.getSpace();
	            if (space != null) {
		            for (SpaceInstance spaceInstance : space) {
		            	SpaceInstanceStatistics statistics = spaceInstance.getStatistics();
		                if (statistics != null) {
		                    SpaceRuntimeCountsInfoDTO spaceRuntimeCountsInfoDTO = new SpaceRuntimeCountsInfoDTO(
		                            statistics.getObjectCount(), 
		                            statistics.getNotifyTemplateCount(),
		                            statistics.getActiveConnectionCount(),
		                            statistics.getActiveTransactionCount());
		                    // The redo log size is set only when replication statistics and their
		                    // outgoing part are both present; otherwise the DTO keeps whatever
		                    // redo log size its constructor left.
		                    if(retrieveRedoLogSize){
		                    	ReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
		                    	if(replicationStatistics != null){
		                    		ReplicationStatistics.OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
		                    		if(outgoingReplication != null){
		                    			long redoLogSize = outgoingReplication.getRedoLogSize();
		                    			spaceRuntimeCountsInfoDTO.setRedoLogSize(redoLogSize);
		                    		}
		                    		
		                    	}
		                    	
		                    }
		                    retMap.put(spaceInstance.getUid(), spaceRuntimeCountsInfoDTO);
		                }
		            }
	            }
            }
        }
        
        return retMap;
	}

	/**
	 * Returns local view details for the chosen instances of the space with the given uid, one DTO
	 * per non-null instance; the actual conversion happens in createSpaceInstanceLocalViewDTO.
	 */
	@Override
	public LinkedList<SpaceInstanceLocalViewDTO> getSpaceInstancesLocalViewDetails(
			String spaceUid, ArrayList<String> spaceInstanceUids) {

        LinkedList<SpaceInstanceLocalViewDTO> localViewDetailsList = new LinkedList <SpaceInstanceLocalViewDTO>();
        Admin admin =  getAdmin();
        
        if (admin != null) {
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstancesLocalViewDetails() before loop"  
                        + "  for spaceInstanceUids" + spaceInstanceUids.toArray(new String[0]) 
                        + ", list size:" + spaceInstanceUids.size());
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            List<SpaceInstance> spaceInstances = AdminHelper.getSpaceInstances(space, spaceInstanceUids);
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstancesLocalViewDetails() before loop , spaceInstances list:" + spaceInstances 
                        + ", list size:" + spaceInstances.size());
            for(SpaceInstance instance : spaceInstances) {
                // createSpaceInstanceLocalViewDTO returns null only for a null instance, so an
                // instance with no local views still yields a DTO with an empty map.
                SpaceInstanceLocalViewDTO localViewDTO = createSpaceInstanceLocalViewDTO(instance);
                if (localViewDTO != null)
                    localViewDetailsList.add(localViewDTO);
            }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpaceInstancesLocalViewDetails() before return result list=" + localViewDetailsList + " for space:" + spaceUid);
        return localViewDetailsList;	}
	
	/**
	 * Resolves the space by uid and asks every partition, through the space proxy, to add the
	 * indexes asynchronously; it returns before the indexes exist. An unknown uid throws
	 * IllegalStateException, a RemoteException is logged and rethrown as WebAdminException
	 * carrying only its text, and a null Admin makes the call do nothing.
	 */
	@Override
    public void addSpaceIndexes(String spaceUid, String dataTypeName, SpaceIndexDTO[] spaceIndexDTOs) throws WebAdminException {
        Admin admin =  getAdmin();
        if (admin != null) {
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            if (space == null) 
                throw new IllegalStateException("Space was not found for spaceUid [" + spaceUid + "]"); 
            GigaSpace gigaSpace = space.getGigaSpace();
            // The cast to ISpaceProxy is needed because asyncAddIndexes, used in addTypeIndexes,
            // is declared on that interface.
            ISpaceProxy spaceProxy = (ISpaceProxy) gigaSpace.getSpace();
            try {
                addTypeIndexes(spaceUid, spaceProxy, dataTypeName, spaceIndexDTOs);
            } catch (RemoteException e) {
                _loggerRuntimeInfo.error(e.toString(), e);
                throw new WebAdminException(e.toString());
            }
        }
    }

    /**
     * Same as addSpaceIndexes but sends the request through one instance's proxy; the pending
     * indexes are still recorded under spaceUid, so both the space and instance descriptor
     * listings show them.
     */
    @Override
    public void addSpaceInstanceIndexes(String spaceUid, String spaceInstanceUid, String dataTypeName, SpaceIndexDTO[] spaceIndexDTOs) throws WebAdminException {
        Admin admin =  getAdmin();
        Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
        // The cast to InternalSpaceInstance gives access to getIJSpace; an unknown instance uid
        // yields null and the IllegalStateException below.
        InternalSpaceInstance spaceInstance = (InternalSpaceInstance) AdminHelper.getSpaceInstance(space, spaceInstanceUid);

        if (spaceInstance == null) {
            throw new IllegalStateException("Space instance was not found for spaceUid [" + spaceUid + "] , space instance uuid ["+ spaceInstanceUid +"]");
        }
        ISpaceProxy spaceProxy = (ISpaceProxy) spaceInstance.getIJSpace();

        try {
            addTypeIndexes(spaceUid, spaceProxy, dataTypeName, spaceIndexDTOs);
        } catch (RemoteException e) {
            _loggerRuntimeInfo.error(e.toString(), e);
            throw new WebAdminException(e.toString());
        }
    }

    /**
     * Passing null uids makes the delegate take every instance of the space from getInstances,
     * with no primary-only filter.
     */
    @Override
	public LinkedList<BaseSpaceTransactionDetailsDTO> getSpaceTransactionsDetails(
			String processingUnitName) {

        return getSpaceInstancesTransactionsDetails(processingUnitName, null);
	}

    /**
     * Returns one BaseSpaceTransactionDetailsDTO per instance that currently has transactions.
     * With uids given, only the primary instances among them are asked; with null, all instances
     * are. A RemoteException from one instance is logged and that instance is skipped while the
     * rest are still asked.
     */
    @Override
	public LinkedList<BaseSpaceTransactionDetailsDTO> getSpaceInstancesTransactionsDetails(
			String processingUnitName, ArrayList<String> spaceInstanceUids) {
        LinkedList<BaseSpaceTransactionDetailsDTO> spaceTransactionDetailsList = new LinkedList <BaseSpaceTransactionDetailsDTO>();
        Admin admin =  getAdmin();
        
        if (admin != null) {
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstancesTransactionsDetails() before loop for processingUnitName:" + processingUnitName);
            Space space = AdminHelper.getSpaceByProcessingUnitName(admin, processingUnitName);
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstancesTransactionsDetails() before loop, space:" + space);
            if (space != null) {
                // The uid list selects between all instances and the primaries among the given
                // uids, so a list naming only backups yields no instances and an empty result.
                SpaceInstance[] spaceInstances = spaceInstanceUids == null ? space.getInstances() :
                                        AdminHelper.getPrimarySpaceInstances(admin, processingUnitName, spaceInstanceUids).toArray(new SpaceInstance[0]);
                if (_loggerRuntimeInfo.isDebugEnabled())
                    _loggerRuntimeInfo.debug("-- Within getSpaceInstancesTransactionsDetails() before loop , spaceInstances list:" + spaceInstances 
                            + ", list size:" + spaceInstances.length);
                for(SpaceInstance instance : spaceInstances) {
                    if (instance != null) {
                        String uid = instance.getUid();
                        if (_loggerRuntimeInfo.isDebugEnabled())
                            _loggerRuntimeInfo.debug("-- Within getSpaceInstancesTransactionsDetails() within loop, uid=" + uid);
                        
                        IJSpace spaceObj = instance.getGigaSpace().getSpace();
                        
                        try {
                            // The admin object is cast to the internal admin interface because
                            // getTransactionsInfo and getLockedObjects live there.
                            IInternalRemoteJSpaceAdmin spaceAdmin = (IInternalRemoteJSpaceAdmin)spaceObj.getAdmin();

                            
                            // getTransactionById calls getTransactionsInfo with the same
                            // arguments, so the ids listed here are the ones it can later match.
                            TransactionInfo[] transactionsInfo = spaceAdmin.getTransactionsInfo(0,1);
                            
                            LinkedList<TransactionDetailsDTO> transactionDetailsList = new LinkedList<TransactionDetailsDTO>();
                            for ( TransactionInfo transactionInfo : transactionsInfo ) {
                                    // This string form of the transaction id is what the client
                                    // sends back as transactionId in
                                    // LockedObjectsPagingLoadConfig, and getTransactionById
                                    // compares against exactly this toString value.
                                    String id =  transactionInfo.getTxnId().toString();
                                    long lease = transactionInfo.getLease();
                                    long startTime = transactionInfo.getStartTime();
                                    int  status = transactionInfo.getStatus();
                                    int type = transactionInfo.getType();
                                    int  numberOfLockedObjects = transactionInfo.getNumberOfLockedObjects();
                                    // JSpaceUtilities turns the numeric type and status codes into
                                    // display names so the DTO carries only strings and numbers.
                                    String transactionTypeName = JSpaceUtilities.getTransactionTypeName(type);
                                    String transactionStatusName = JSpaceUtilities.getTransactionStatusName(status);
                                    TransactionDetailsDTO transactionDetailsDTO = new TransactionDetailsDTO(id, transactionTypeName, lease, startTime, transactionStatusName, numberOfLockedObjects  );
                                    transactionDetailsList.add(transactionDetailsDTO);
                            }
                            // Instances without transactions are left out, so an empty list means
                            // no instance had a transaction.
                            if (!transactionDetailsList.isEmpty()) { 
                                BaseSpaceTransactionDetailsDTO baseSpaceTransactionDetailsDTO = new BaseSpaceTransactionDetailsDTO(uid, transactionDetailsList);
                                spaceTransactionDetailsList.add(baseSpaceTransactionDetailsDTO);
                            }
                        } catch (RemoteException re) {
                            if (_loggerRuntimeInfo.isErrorEnabled()) {
                                _loggerRuntimeInfo.error(re.toString(), re);
                            }
                        }   
                    }
                }
            }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpaceInstancesTransactionsDetails() before return result list=" + spaceTransactionDetailsList + " for processingUnitName:" + processingUnitName);
        return spaceTransactionDetailsList;
	}
	
	/**
	 * Pages through the full locked-object list saved earlier by getTransactionLockedObjects for
	 * the same client, returning null when nothing is saved. The slice runs from offset to
	 * min(offset + limit, size); a limit of zero or less means up to the end. Callers must keep
	 * the offset within the row count for subList to accept the range.
	 */
	@Override
	public PagingLoadResult<TransactionLockedObjectsResultRow> pageWithinTransactionLockedObjects(
	        LockedObjectsPagingLoadConfig config) {

	    PagingLoadResult<TransactionLockedObjectsResultRow> result = getTransactionLockedObjectsResult(config);
	    
	    List<TransactionLockedObjectsResultRow> transactionLockedObjectsResultRows = result == null ? null : result.getData();
	    if (transactionLockedObjectsResultRows == null)
	        return null;
        
        // subList creates a VIEW on the underlying list, so we copy it into a LinkedList

        int start = config.getOffset();
        int resultsSize = transactionLockedObjectsResultRows.size();
        // Example: with 25 saved rows, offset 20 and limit 10 give resultsSize min(30, 25) = 25,
        // so rows 20 to 24 are returned.
        if (config.getLimit() > 0)
            resultsSize = Math.min(start + config.getLimit(), resultsSize);
        LinkedList<TransactionLockedObjectsResultRow> subList = new LinkedList<TransactionLockedObjectsResultRow>(transactionLockedObjectsResultRows.subList(start, resultsSize));

        // The total passed is the full row count, not the page size, so the client pager can work
        // out how many pages exist.
        return new QueryPagingLoadResult<TransactionLockedObjectsResultRow>(subList, start, transactionLockedObjectsResultRows.size());
	}
	
    /**
     * Get previously saved full query results set of the current client from servlet context container
     * @param config parameters from UI client; not used by this implementation
     * @return the saved results, or null if there are none
     */
    private PagingLoadResult<TransactionLockedObjectsResultRow> getTransactionLockedObjectsResult(LockedObjectsPagingLoadConfig config)  {
        // The attribute name and the client-id keying must match
        // saveFullQueryResultsInServletContext, which creates this map; until that has run once in
        // this servlet context the attribute is absent and null is returned.
        Map<Long, PagingLoadResult<TransactionLockedObjectsResultRow>> allQueryResultsMap = (Map<Long, PagingLoadResult<TransactionLockedObjectsResultRow>>) getServletContext().
                getAttribute("transaction_locked_objects_result");
        if (allQueryResultsMap == null)
            return null;
        // Without login details on the current request there is no client id to look up, so no
        // saved result can be found.
        LoginDetails loginDetails = ServerHelper.getLoginDetails(getThreadLocalRequest());
        if (loginDetails != null) {
            long clientId = loginDetails.getClientId();
            PagingLoadResult<TransactionLockedObjectsResultRow> queryResult = allQueryResultsMap.get(clientId);
            return queryResult;
        }
        return null;
    }

	/**
	 * Collects every locked object of the transaction across the chosen primary instances, saves
	 * the full list for this client, and returns a first page. The config offset is ignored and
	 * the first page always starts at row 0. Example: 120 rows and limit 50 return rows 0 to 49
	 * with total 120; later pages come from pageWithinTransactionLockedObjects. A limit of zero or
	 * less, or one not below the row count, returns everything.
	 */
	@Override
	public PagingLoadResult<TransactionLockedObjectsResultRow> getTransactionLockedObjects(
			LockedObjectsPagingLoadConfig config) {
	    ArrayList<String> spaceInstancesUids = config.getSpaceInstancesUids();
	    String processingUnitName = config.getProcessingUnitName();
	    String transactionId = config.getTransactionId();
	    LinkedList<TransactionLockedObjectsResultRow> resultsList = getSpaceInstanceTransactionLockedObjectsResultRow(processingUnitName, spaceInstancesUids, transactionId);
	    int resultListSize = resultsList.size();
        TransactionLockedObjectsPagingLoadResult<TransactionLockedObjectsResultRow> fullResult = new TransactionLockedObjectsPagingLoadResult<TransactionLockedObjectsResultRow>(resultsList, 0, resultListSize);
	    TransactionLockedObjectsPagingLoadResult<TransactionLockedObjectsResultRow> result;
	    int limit = config.getLimit();
        if (limit > 0 && limit < resultListSize) {
	        // Return only the first page; the full result is kept on the server
            // and further calls will scroll from it
	            LinkedList<TransactionLockedObjectsResultRow> subList = new LinkedList<TransactionLockedObjectsResultRow>(resultsList.subList(0, limit));
	            result = new TransactionLockedObjectsPagingLoadResult<TransactionLockedObjectsResultRow>(subList, 0, resultListSize);
	        }
	        else {
	            result = fullResult;
	        }
            //Store the content on the servlet container
	        saveFullQueryResultsInServletContext(fullResult);
        
	    return result;
	}
	
	/**
	 * Searches the primary instances for the object with the given uid and returns the first match
	 * converted by AdminHelper. When no primary instance has it, or the space or Admin is missing,
	 * null is returned. Any exception while reading aborts the whole search and is rethrown as
	 * WebBaseException with its message, even when later instances might hold the object.
	 */
	@Override
	public InspectedObject inspectObject(String processingUnitName, ArrayList<String> spaceInstanceUids, String objectUid)  throws WebBaseException {
		InspectedObject inspectedObject = null;
		Admin admin =  getAdmin();
		if (admin != null) {
			Space space = AdminHelper.getSpaceByProcessingUnitName(admin, processingUnitName);
			// With null uids and no space an empty array is used, so the loop below has nothing to
			// visit and the method returns null.
			SpaceInstance[] spaceInstances = spaceInstanceUids == null ? (space == null ? new SpaceInstance[0] : space.getInstances()) :
									AdminHelper.getPrimarySpaceInstances(admin, processingUnitName, spaceInstanceUids).toArray(new SpaceInstance[0]);
			if (space != null) {
				for(SpaceInstance spaceInstance : spaceInstances) {
					
					// Only the PRIMARY space instances are searched; the first one that has
					// the requested object is used.
					if (spaceInstance.getMode() == SpaceMode.PRIMARY) {
						IJSpace spaceProxy = spaceInstance.getGigaSpace().getSpace();
						try {
							SpaceDocument documentObject = getDocumentObjectFromSpaceByUid(spaceProxy, objectUid);
							if (documentObject != null) {
								String typeName = documentObject.getTypeName();
								// The InspectedObject starts with empty strings in its first and
								// third arguments and only the type name set;
								// createInspectedObject then fills it from the document.
								inspectedObject = new InspectedObject("", typeName, "");
								AdminHelper.createInspectedObject(inspectedObject, documentObject, "", "", false);
								return inspectedObject;
							}
						} catch (Exception e) {
							if (_loggerCommon.isErrorEnabled()) {
								_loggerCommon.error(e.toString(), e);
							}
							throw new WebBaseException(e.getMessage());
						}
					}
				}
			}
		}
		
		return inspectedObject;
	}

	/**
	 * Returns off-heap figures per instance that has blob-store statistics; instances without
	 * statistics or without blob-store statistics are omitted. Cache bytes come from the
	 * statistics, blob-store bytes from the first storage entry when it is off-heap, and
	 * configured memory and threshold from the blob-store properties. Any figure that is
	 * unavailable stays 0.
	 */
	@Override
	public LinkedList<SpaceInstanceOffHeapDTO> getSpaceInstancesOffHeapStatistics(
			String processingUnitName, ArrayList<String> spaceInstanceUids) {
		
        Admin admin =  getAdmin();
        LinkedList<SpaceInstanceOffHeapDTO> retList = new LinkedList<SpaceInstanceOffHeapDTO>();
        
        if (admin != null) {
        	ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
        	if (processingUnit != null) {
        		Space space = processingUnit.getSpace();
	            if (space != null) {
		            for (SpaceInstance spaceInstance : space) {
		            	SpaceInstanceStatistics statistics = spaceInstance.getStatistics();
		                if (statistics != null && statistics.getBlobStoreStatistics() != null) {
		                    long offHeapCacheUsedBytes = 0;
		                    long offHeapBlobStoreUsedBytes = 0;
		                    BlobStoreStatistics blobStoreStatistics = statistics.getBlobStoreStatistics();
		                    offHeapCacheUsedBytes = blobStoreStatistics.getOffHeapCacheUsedBytes();
		                    Collection<BlobStoreStorageStatistics> storageStatistics = blobStoreStatistics.getStorageStatistics();
		                    if (storageStatistics != null && !storageStatistics.isEmpty()) 
		                	{
		                    	// Only the first storage statistics entry is examined; when there
		                    	// are several, the others are ignored.
		                    	BlobStoreStorageStatistics blobStoreStorageStatistics = storageStatistics.iterator().next();
			                    // Casting through Object lets the instanceof test and the cast
			                    // compile regardless of how the two declared types are related.
			                    if ((Object) blobStoreStorageStatistics instanceof OffHeapBlobStoreStatistics) 
								{
			                    	OffHeapBlobStoreStatistics offHeapBlobStoreStatistics = (OffHeapBlobStoreStatistics) (Object) blobStoreStorageStatistics;
			                    	offHeapBlobStoreUsedBytes = offHeapBlobStoreStatistics.getUsedBytes();
								}
		                	}
		                    
		                    long blobstoreOffheapMemory = 0;
		                    long offHeapCacheMemoryThreshold = 0;
							// The space config is reached through the internal instance type
							// because the public SpaceInstance interface is not used for it here.
							SpaceConfig spaceConfig = ((InternalSpaceInstance)spaceInstance).getSpaceConfig();
		                    Properties blobStoreProperties = spaceConfig.getBlobStoreProperties();
		                    if (blobStoreProperties != null) {
		                    	// A property value that is not a plain decimal long makes
		                    	// Long.parseLong throw NumberFormatException, which ends the whole
		                    	// call rather than only skipping this instance.
		                    	String blobstoreOffheapMemoryStr = (String)blobStoreProperties.get("blobstore.offheap.memory");
		                    	if (blobstoreOffheapMemoryStr != null)
		                    		blobstoreOffheapMemory = Long.parseLong(blobstoreOffheapMemoryStr);
		                    	
		                    	String offHeapCacheMemoryThresholdStr = (String)blobStoreProperties.get("off-heap-cache-memory-threshold");
		                    	if (offHeapCacheMemoryThresholdStr != null) 
		                    		offHeapCacheMemoryThreshold = Long.parseLong(offHeapCacheMemoryThresholdStr);
		                    }
		                    
		                    retList.add(new SpaceInstanceOffHeapDTO(spaceInstance.getUid(), offHeapCacheUsedBytes, offHeapBlobStoreUsedBytes, blobstoreOffheapMemory, offHeapCacheMemoryThreshold));
		                }
		            }
	            }
            }
        }
		return retList;
	}	
	

	/**
	 * Reads by uid without a transaction, asking for a DOCUMENT_ENTRY result so the object arrives
	 * as a SpaceDocument whatever class it was written as; inspectObject treats a null return as
	 * not found on that instance.
	 */
	private SpaceDocument getDocumentObjectFromSpaceByUid(IJSpace spaceProxy, String objectUid) throws RemoteException, UnusableEntryException, TransactionException, InterruptedException {
		SpaceDocument document = (SpaceDocument) ((ISpaceProxy)spaceProxy).readByUid(objectUid, null,
				4194336, QueryResultTypeInternal.DOCUMENT_ENTRY, false);
		return document;
	}

    /**
     * Save full query results set for later sub-range loading into servlet context container
     * @param result query results info and data
     */
    private synchronized void saveFullQueryResultsInServletContext(BasePagingLoadResult<TransactionLockedObjectsResultRow> result)  {
        // synchronized on this servlet makes the check-create-store of the shared map atomic, so
        // two first requests cannot each install their own map and lose the other's entry.
        Map<Long, PagingLoadResult<TransactionLockedObjectsResultRow>> allLockedObjectsResultsMap = (Map<Long, PagingLoadResult<TransactionLockedObjectsResultRow>>) getServletContext().
                getAttribute("transaction_locked_objects_result");
        if (allLockedObjectsResultsMap == null) {
            allLockedObjectsResultsMap = new ConcurrentHashMap<Long, PagingLoadResult<TransactionLockedObjectsResultRow>>();
            getServletContext().setAttribute("transaction_locked_objects_result", allLockedObjectsResultsMap);
        }
        LoginDetails loginDetails = ServerHelper.getLoginDetails(getThreadLocalRequest());
        // Without login details the result is not stored at all, so a following
        // pageWithinTransactionLockedObjects call returns null.
        if (loginDetails != null) {
            long clientId = loginDetails.getClientId();
            allLockedObjectsResultsMap.put(clientId, result);
        }
    }
    /**
     * Gathers one row per locked object of the given transaction across the selected instances,
     * keeping only primaries. An instance where the transaction id is not found adds no rows, and
     * a RemoteException from one instance is logged and skipped, so the list can be partial
     * without any error reaching the caller.
     */
    private LinkedList<TransactionLockedObjectsResultRow> getSpaceInstanceTransactionLockedObjectsResultRow(String processingUnitName,
            ArrayList<String> spaceInstanceUids, String transactionId) {
        Admin admin =  getAdmin();
        LinkedList<TransactionLockedObjectsResultRow> retList = new LinkedList<TransactionLockedObjectsResultRow>();
        
        if (admin != null) {
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstanceTransactionLockedObjectsInfo() before loop for processingUnitName:" + processingUnitName 
                        + ", spaceInstanceUids" + spaceInstanceUids.toArray(new String[0]) 
                        + ", list size:" + spaceInstanceUids.size());
            Space space = AdminHelper.getSpaceByProcessingUnitName(admin, processingUnitName);
            SpaceInstance[] spaceInstances = spaceInstanceUids == null ? (space == null ? new SpaceInstance[0] : space.getInstances()) :
                                    AdminHelper.getPrimarySpaceInstances(admin, processingUnitName, spaceInstanceUids).toArray(new SpaceInstance[0]);
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstanceTransactionLockedObjectsInfo() before loop, space:" + space);
            if (space != null) {
                if (_loggerRuntimeInfo.isDebugEnabled())
                    _loggerRuntimeInfo.debug("-- Within getSpaceInstanceTransactionLockedObjectsInfo() before loop , spaceInstances list:" + spaceInstances 
                            + ", list size:" + spaceInstances.length);
                for(SpaceInstance instance : spaceInstances) {
                    if (instance != null) {
                        String uid = instance.getUid();
                        // The mode and membership checks repeat on every instance, so even when
                        // null uids select all instances only primaries are asked; backups could
                        // report the same locks again.
                        if (instance.getMode() == SpaceMode.PRIMARY && (spaceInstanceUids == null || spaceInstanceUids.contains(uid))) {
                            if (_loggerRuntimeInfo.isDebugEnabled())
                                _loggerRuntimeInfo.debug("-- Within getSpaceInstanceTransactionLockedObjectsInfo() within loop, uid=" + uid);
                            
                            IJSpace spaceObj = instance.getGigaSpace().getSpace();
                            
                            try {
                                IInternalRemoteJSpaceAdmin spaceAdmin = (IInternalRemoteJSpaceAdmin)spaceObj.getAdmin();
                                Transaction transaction = getTransactionById(transactionId, spaceAdmin);
                                if (transaction != null) {
                                    List<UnderTxnLockedObject> lockedObjects = spaceAdmin.getLockedObjects(transaction);
                                    for (UnderTxnLockedObject lockedObject : lockedObjects) { 
                                        String className = lockedObject.getClassName();
                                        // A locked object without a uid gets an empty string so
                                        // the row never holds null.
                                        String lockedObjectUid = lockedObject.getUid() == null ? "" : lockedObject.getUid().toString();
                                        String operationTypeName = JSpaceUtilities.getTransactionLockOperationTypeName(lockedObject);
                                        String lockTypeName = JSpaceUtilities.getTransactionLockTypeName(lockedObject);
                                        TransactionLockedObjectsResultRow transactionLockedObjectsResultRow = new TransactionLockedObjectsResultRow(
                                                className, operationTypeName, lockTypeName, lockedObjectUid);
                                        retList.add(transactionLockedObjectsResultRow);
                                    }
                                }
                            } catch (RemoteException re) {
                                if (_loggerRuntimeInfo.isErrorEnabled()) {
                                    _loggerRuntimeInfo.error(re.toString(), re);
                                }
                            }   
                        }
                    }
                }
            }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpaceInstanceTransactionLockedObjectsInfo() before return result list=" + retList + " for processingUnitName:" + processingUnitName);
        return retList;
    }

    /**
     * Scans the listed transactions and returns the first whose id string equals id, or null when
     * none matches. Because String.equals is used, an id that is not itself a String never
     * matches, even if its toString would.
     */
    private Transaction getTransactionById(Object id, IInternalRemoteJSpaceAdmin spaceAdmin) throws RemoteException {
        Transaction retValue = null;
        
        TransactionInfo[] transactionsInfo = spaceAdmin.getTransactionsInfo(0,1);
        for ( TransactionInfo transactionInfo : transactionsInfo ) {
            if (transactionInfo.getTxnId().toString().equals(id)) {
                retValue = transactionInfo.getTrasaction();
                break;
            }
        }
        
        return retValue;
    }
    
    /**
     * Records each requested index as PROCESSING under space uid, data type and index name, then
     * sends one asynchronous add request whose listener marks failures. synchronized keeps two
     * concurrent calls from each creating the nested maps for the same space or type and losing
     * one set of entries. On success the entries stay PROCESSING until createDataTypeInfoMap finds
     * the indexes in the type descriptor and removes them.
     */
    private synchronized void addTypeIndexes(String spaceUid, ISpaceProxy spaceProxy, String dataTypeName, SpaceIndexDTO[] spaceIndexDTOs) throws RemoteException {
        Map<String, Map<String, SpaceIndexProcessedDTO> > spaceDataTypeIndexProcessedDTOMap = _spaceDataTypesProcessedIndexes.get(spaceUid);
        if (spaceDataTypeIndexProcessedDTOMap == null) {
            spaceDataTypeIndexProcessedDTOMap = new ConcurrentHashMap<String, Map<String, SpaceIndexProcessedDTO> >();
            _spaceDataTypesProcessedIndexes.put(spaceUid, spaceDataTypeIndexProcessedDTOMap);
        }
        
        Map<String, SpaceIndexProcessedDTO>  processedIndexesMap = spaceDataTypeIndexProcessedDTOMap.get(dataTypeName);
        if (processedIndexesMap == null) {
            processedIndexesMap = new ConcurrentHashMap<String, SpaceIndexProcessedDTO> ();
            spaceDataTypeIndexProcessedDTOMap.put(dataTypeName, processedIndexesMap);
        }
        
        
        AsyncFutureListener<AddTypeIndexesResult> asyncFutureListener = 
                new AsyncFutureListenerImpl(spaceUid, spaceProxy, dataTypeName);
        
        SpaceIndex[] spaceIndexes = new SpaceIndex[spaceIndexDTOs.length];
        for (int index = 0; index < spaceIndexDTOs.length; index++) {
            SpaceIndexDTO spaceIndexDTO = spaceIndexDTOs[index];
            String indexName = spaceIndexDTO.getName();
            // An index type string that is not a SpaceIndexType constant throws
            // IllegalArgumentException here, before asyncAddIndexes is reached, and indexes
            // earlier in the array stay recorded as PROCESSING.
            SpaceIndexType spaceIndexType = SpaceIndexType.valueOf(spaceIndexDTO.getIndexType());
            // Every index is created as a path index, including ones named after a plain property.
            SpaceIndex spaceIndex = SpaceIndexFactory.createPathIndex(indexName, spaceIndexType);
            spaceIndexes[index] = spaceIndex;
            // Entries are keyed by index name, so requesting an index name again overwrites its
            // entry and resets it to PROCESSING.
            processedIndexesMap.put(indexName, new SpaceIndexProcessedDTO(dataTypeName, indexName, SpaceIndexProcessedDTO.State.PROCESSING));
        }

        // This call returns without waiting; the outcome arrives later through the listener's
        // onResult.
        spaceProxy.asyncAddIndexes(dataTypeName, spaceIndexes, asyncFutureListener);
    }
 
    /**
     * A non-static inner class, so onResult can reach the outer _spaceDataTypesProcessedIndexes
     * map; the space uid and type name captured at construction select which entries a failure
     * updates.
     */
    private class AsyncFutureListenerImpl implements AsyncFutureListener<AddTypeIndexesResult> {
        private String _spaceUid;
        private ISpaceProxy _spaceProxy;
        private String _dataTypeName;
        
        public AsyncFutureListenerImpl(String spaceUid, ISpaceProxy spaceProxy, String dataTypeName) {
            _spaceUid = spaceUid;
            _spaceProxy = spaceProxy;
            _dataTypeName = dataTypeName;
        }
        
        /**
         * On failure marks every tracked index of the data type as FAILED, including indexes from
         * earlier requests that are still listed; on success it changes nothing. The nested maps
         * it reads were created by addTypeIndexes before the request was sent, and nothing in this
         * class removes those maps.
         */
        public void onResult(AsyncResult<AddTypeIndexesResult> result) {
            Exception exception = result.getException();
            Map<String, Map<String, SpaceIndexProcessedDTO> > spaceDataTypeIndexProcessedDTOMap = _spaceDataTypesProcessedIndexes.get(_spaceUid);
            Map<String, SpaceIndexProcessedDTO>  spaceIndexProcessedDTOMap = spaceDataTypeIndexProcessedDTOMap.get(_dataTypeName);
            if (exception != null) {
                Collection<SpaceIndexProcessedDTO> values = spaceIndexProcessedDTOMap.values();
                Iterator<SpaceIndexProcessedDTO> iterator = values.iterator();
                while (iterator.hasNext()) {
                    SpaceIndexProcessedDTO spaceIndexProcessedDTO = iterator.next() ;
                    spaceIndexProcessedDTO.setState(SpaceIndexProcessedDTO.State.FAILED);
                }
            }
        }
    }
	
	
    /**
     * Builds, per instance uid, the instance's local views keyed as in its runtime details, each
     * with query DTOs shared across the whole space by description. Instances whose local-view map
     * is null are left out; a null space gives null.
     */
    private SpaceLocalViewDTO createSpaceLocalViewDTO(Space space) {
        if (space == null)
            return null;
        
        Map<String, SpaceQueryDetailsDTO> allSpaceQueryDetails = new HashMap<String, SpaceQueryDetailsDTO>();
        Map<String, Map<String, LocalViewDetailsDTO> > allSpaceLocalViewDetails = new HashMap<String, Map<String, LocalViewDetailsDTO>>();
        for(SpaceInstance instance : space) {
            String uid = instance.getUid();
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within createSpaceLocalViewDTO() within loop, uid=" + uid);
            SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within createSpaceLocalViewDTO() within loop, details=" + details);
            Map<String, LocalViewDetails> localViewDetailsMap = details.getLocalViewDetails();
            if (localViewDetailsMap != null) {
                Map<String, LocalViewDetailsDTO> localViewDetailsDTOMap = new HashMap<String, LocalViewDetailsDTO>();
                Set<Map.Entry<String, LocalViewDetails>> entrySet = localViewDetailsMap.entrySet();
                for (Map.Entry<String, LocalViewDetails> entry : entrySet) {
                    String key = entry.getKey();
                    LocalViewDetails localViewDetails = entry.getValue();
                    String id = localViewDetails.getId();
                    ConnectionEndpointDetails connectionDetails = localViewDetails.getConnectionDetails();
                    Collection<SpaceQueryDetails> queries = localViewDetails.getQueries();
                    
                    Map<String, SpaceQueryDetailsDTO> allSpaceInstanceQueryDetails = new HashMap<String, SpaceQueryDetailsDTO>();
                    //Aggregating the space queries according to their description ignoring the space instance queried
                    for (SpaceQueryDetails spaceQueryDetails : queries) {
                        String description = spaceQueryDetails.getDescription();
                        // allSpaceQueryDetails outlives the instance loop, so one DTO object per
                        // description is shared by every view that reports it. Example: instances
                        // A and B both report query q; A creates its DTO with whole-space scope
                        // false, B flips the same object to true, and A's map then shows true as
                        // well.
                        SpaceQueryDetailsDTO spaceQueryDetailsDTO = allSpaceQueryDetails.get(description);
                        if (spaceQueryDetailsDTO == null) {
                            spaceQueryDetailsDTO = new SpaceQueryDetailsDTO(description, false, 
                                        instance.getSpaceInstanceName());
                            allSpaceQueryDetails.put(description, spaceQueryDetailsDTO);
                        } else {
                            spaceQueryDetailsDTO.setWholeSpaceScope(true);
                        }
                        allSpaceInstanceQueryDetails.put(description, spaceQueryDetailsDTO);
                    }

                    LocalViewDetailsDTO localViewDetailsDTO = new LocalViewDetailsDTO(uid, id,
                            AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails), allSpaceInstanceQueryDetails);
                    
                    localViewDetailsDTOMap.put(key, localViewDetailsDTO);

                }
                allSpaceLocalViewDetails.put(uid, localViewDetailsDTOMap);
           }
        }
        return new SpaceLocalViewDTO(space.getUid(), allSpaceLocalViewDetails);
    }

    /**
     * Groups local views across all instances by view id instead of by instance. The first
     * instance reporting an id supplies the uid and connection details for that view's DTO; later
     * instances add their queries to the same per-id query map. A query description seen more than
     * once for a view id gets whole-space scope true. Example: view v on instances A and B, both
     * with query q, gives one DTO for v whose q has scope true.
     */
    private SpaceAggregatedLocalViewDTO createSpaceAggreagtedLocalViewDTO(Space space) { 
        if (space == null)
            return null;
        
        Map<String, Map<String, SpaceQueryDetailsDTO>> allQueryDetailsPerLocalViews = new HashMap<String, Map<String, SpaceQueryDetailsDTO>>();
        Map<String, LocalViewDetailsDTO> localViewDetailsDTOMap = new HashMap<String, LocalViewDetailsDTO>();
        
        for(SpaceInstance instance : space) {
            String uid = instance.getUid();
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within createSpaceAggreagtedLocalViewDTO() within loop, uid=" + uid);
            SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within createSpaceAggreagtedLocalViewDTO() within loop, details=" + details);
            Map<String, LocalViewDetails> localViewDetailsMap = details.getLocalViewDetails();
            if (localViewDetailsMap != null && !localViewDetailsMap.isEmpty()) {
                
                
                Set<Map.Entry<String, LocalViewDetails>> entrySet = localViewDetailsMap.entrySet();
                for (Map.Entry<String, LocalViewDetails> entry : entrySet) {
                    LocalViewDetails localViewDetails = entry.getValue();
                    String id = localViewDetails.getId();
                    ConnectionEndpointDetails connectionDetails = localViewDetails.getConnectionDetails();
                    Collection<SpaceQueryDetails> queries = localViewDetails.getQueries();
                    
                    Map<String, SpaceQueryDetailsDTO> allLocalViewQueriesMap = allQueryDetailsPerLocalViews.get(id);
                    if (allLocalViewQueriesMap == null) {
                        allLocalViewQueriesMap = new HashMap<String, SpaceQueryDetailsDTO>();
                        allQueryDetailsPerLocalViews.put(id, allLocalViewQueriesMap);
                    }
                    
                    for (SpaceQueryDetails spaceQueryDetails : queries) {
                        String description = spaceQueryDetails.getDescription();
                        SpaceQueryDetailsDTO spaceQueryDetailsDTO = allLocalViewQueriesMap.get(description);
                        if (spaceQueryDetailsDTO == null) {
                            spaceQueryDetailsDTO = new SpaceQueryDetailsDTO(description, false, 
                                        instance.getSpaceInstanceName());
                            allLocalViewQueriesMap.put(description, spaceQueryDetailsDTO);
                        } else {
                            spaceQueryDetailsDTO.setWholeSpaceScope(true);
                        }
                    }
                    // The first instance seen for a view id decides the uid and connection details
                    // shown for that view, so this depends on the space's instance iteration
                    // order.
                    LocalViewDetailsDTO localViewDetailsDTO = localViewDetailsDTOMap.get(id);
                    //The first localViewDetails is used in order to retrieve the localViewDetails
                    // common fields such as spaceUid, id and connectionDetails.
                    if (localViewDetailsDTO == null) {
                        localViewDetailsDTO = new LocalViewDetailsDTO(uid, id,
                            AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails), allLocalViewQueriesMap);
                        localViewDetailsDTOMap.put(id, localViewDetailsDTO);
                    } else {
                        localViewDetailsDTO.appendQueryDetails(allLocalViewQueriesMap);
                    }
                }
            }
        }
        return new SpaceAggregatedLocalViewDTO(space.getUid(), localViewDetailsDTOMap);
    }      
    
    /**
     * Flattens every instance's local caches into one map keyed as in the runtime details; when
     * two instances report the same key, the later instance's DTO overwrites the earlier one. A
     * null space gives null.
     */
    private SpaceAggregatedLocalCacheDTO createSpaceAggreagtedLocalCacheDTO(Space space) { 
        if (space == null)
            return null;
        
        Map<String, LocalCacheDetailsDTO> localCacheDetailsDTOMap = new HashMap<String, LocalCacheDetailsDTO>();
        
        for(SpaceInstance instance : space) {
            String uid = instance.getUid();
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within createSpaceAggreagtedLocalCacheDTO() within loop, uid=" + uid);
            SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within createSpaceAggreagtedLocalCacheDTO() within loop, details=" + details);
            Map<String, LocalCacheDetails> localCacheDetailsMap = details.getLocalCacheDetails();
            if (localCacheDetailsMap != null) {
                Set<Map.Entry<String, LocalCacheDetails>> entrySet = localCacheDetailsMap.entrySet();
                for (Map.Entry<String, LocalCacheDetails> entry : entrySet) {
                    String key = entry.getKey();
                    LocalCacheDetails localCacheDetails = entry.getValue();
                    String id = localCacheDetails.getId();
                    ConnectionEndpointDetails connectionDetails = localCacheDetails.getConnectionDetails();
                    
                    LocalCacheDetailsDTO localCacheDetailsDTO = new LocalCacheDetailsDTO(uid, id,
                            AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails));
                    localCacheDetailsDTOMap.put(key, localCacheDetailsDTO);

                }
           }
        }
        return new SpaceAggregatedLocalCacheDTO(space.getUid(), localCacheDetailsDTOMap);
    }      

    /**
     * Converts one instance's local views to DTOs keyed as in its runtime details, converting
     * queries through AdminHelper rather than aggregating them as the space-level builders do. A
     * null local-view map yields a DTO with an empty map; only a null instance gives null.
     */
    private SpaceInstanceLocalViewDTO createSpaceInstanceLocalViewDTO(SpaceInstance instance) {
        if (instance == null)
            return null;
        String uid = instance.getUid();
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within createSpaceInstanceLocalViewDTO() within loop, uid=" + uid);
        SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within createSpaceInstanceLocalViewDTO() within loop, details=" + details);
        Map<String, LocalViewDetailsDTO> localViewDetailsDTOMap = new HashMap<String, LocalViewDetailsDTO>();
        Map<String, LocalViewDetails> localViewDetailsMap = details.getLocalViewDetails();
        if (localViewDetailsMap != null) {
            Set<Map.Entry<String, LocalViewDetails>> entrySet = localViewDetailsMap.entrySet();
            for (Map.Entry<String, LocalViewDetails> entry : entrySet) {
                String key = entry.getKey();
                LocalViewDetails localViewDetails = entry.getValue();
                String id = localViewDetails.getId();
                ConnectionEndpointDetails connectionDetails = localViewDetails.getConnectionDetails();
                Collection<SpaceQueryDetails> queries = localViewDetails.getQueries();
                
                LocalViewDetailsDTO localViewDetailsDTO = new LocalViewDetailsDTO(uid, id,
                    AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails), AdminHelper.convertQueryDetailsCollectionToDTOMap(instance, queries));
                localViewDetailsDTOMap.put(key, localViewDetailsDTO);

            }
        }
        return new SpaceInstanceLocalViewDTO(uid, localViewDetailsDTOMap);
    }

    /**
     * Same shape as createSpaceInstanceLocalViewDTO for local caches, which carry connection
     * details but no queries.
     */
    private SpaceInstanceLocalCacheDTO createSpaceInstanceLocalCacheDTO(SpaceInstance instance) {
        if (instance == null)
            return null;
        String uid = instance.getUid();
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within createSpaceInstanceLocalCacheDTO() within loop, uid=" + uid);
        SpaceInstanceRuntimeDetails details = instance.getRuntimeDetails();
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within createSpaceInstanceLocalCacheDTO() within loop, details=" + details);
        Map<String, LocalCacheDetailsDTO> localCacheDetailsDTOMap = new HashMap<String, LocalCacheDetailsDTO>();
        Map<String, LocalCacheDetails> localCacheDetails = details.getLocalCacheDetails();
        if (localCacheDetails != null) {
            Set<Map.Entry<String, LocalCacheDetails>> entrySet = localCacheDetails.entrySet();
            for (Map.Entry<String, LocalCacheDetails> entry : entrySet) {
                String key = entry.getKey();
                LocalCacheDetails localCacheViewDetails = entry.getValue();
                String id = localCacheViewDetails.getId();
                ConnectionEndpointDetails connectionDetails = localCacheViewDetails.getConnectionDetails();
                
                LocalCacheDetailsDTO localCacheDetailsDTO = new LocalCacheDetailsDTO(uid, id,
                    AdminHelper.convertConnectionEndpointDetailsToDTO(connectionDetails));
                localCacheDetailsDTOMap.put(key, localCacheDetailsDTO);
            }
        }
        return new SpaceInstanceLocalCacheDTO(uid, localCacheDetailsDTOMap);
    }
    
	/**
	 * Returns one SpaceLocalViewDTO per uid that resolves to a space; createSpaceLocalViewDTO
	 * returns null for an unknown uid, so such uids are skipped silently.
	 */
	@Override
	public LinkedList<SpaceLocalViewDTO> getSpacesLocalViewDetails(ArrayList<String> spaceUids) {
        LinkedList<SpaceLocalViewDTO> localViewDetailsList = new LinkedList <SpaceLocalViewDTO>();
        Admin admin =  getAdmin();
        
        if (admin != null) {
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpacesLocalViewDetails() before loop for spaces:" + spaceUids.toArray(new String[0]));
            for(String spaceUid : spaceUids) 
              {
                if (_loggerRuntimeInfo.isDebugEnabled())
                    _loggerRuntimeInfo.debug("-- Within getSpacesLocalViewDetails() within loop, spaceUid=" + spaceUid);
                Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
                if (_loggerRuntimeInfo.isDebugEnabled())
                    _loggerRuntimeInfo.debug("-- Within getSpacesLocalViewDetails() within loop, space=" + space);
                SpaceLocalViewDTO spaceLocalViewDTO = createSpaceLocalViewDTO(space);
                if (spaceLocalViewDTO != null)
                    localViewDetailsList.add(spaceLocalViewDTO);
              }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpacesLocalViewDetails() before return result list=" + localViewDetailsList + " for spaces:" + spaceUids.toArray(new String[0]));
        return localViewDetailsList;
    }

	
	//Returns a map of data type name to its type info (properties and indexes) for the given data type names
	private HashMap<String, DataTypeInfoDTO> createDataTypeInfoMap(String spaceUid, Set<String> dataTypeNames,
			GigaSpaceTypeManager typeManager) {
		HashMap<String, DataTypeInfoDTO> dataTypesMap = new HashMap<String, DataTypeInfoDTO>();
		
		// This may be null when no index was ever requested for the space; the ternary below then
		// leaves the per-type bookkeeping null and nothing is removed.
		Map<String, Map<String, SpaceIndexProcessedDTO>> spaceIndexProcessedDTOMap = _spaceDataTypesProcessedIndexes.get(spaceUid);
		Iterator<String> iterator;
		for (iterator = dataTypeNames.iterator(); iterator.hasNext();) {
			String dataTypeName = iterator.next();
			
			// Types without a descriptor in the type manager are skipped and get no entry in the
			// result.
			SpaceTypeDescriptor spaceTypeDescriptor = typeManager.getTypeDescriptor(dataTypeName);
			if (spaceTypeDescriptor == null)
				continue;
			
			Map<String, SpaceIndexProcessedDTO> dataTypeIndexProcessedDTOMap = spaceIndexProcessedDTOMap == null ?
						null : spaceIndexProcessedDTOMap.get(dataTypeName);
			
			Map<String, SpaceIndex> indexes = spaceTypeDescriptor.getIndexes();

			String idPropertyName = spaceTypeDescriptor.getIdPropertyName();
			String routingPropertyName = spaceTypeDescriptor.getRoutingPropertyName();
			String fifoGroupingPropertyPath = spaceTypeDescriptor.getFifoGroupingPropertyPath();
			StorageType storageType = spaceTypeDescriptor.getStorageType();
			// A null storage type is shown as an empty string rather than null.
			String storageTypeName = storageType == null ? "" : storageType.name();
			int numOfFixedProperties = spaceTypeDescriptor.getNumOfFixedProperties();

			// Members are listed only for fixed properties, with list capacity set to their count;
			// a type with zero fixed properties gets an empty member list but still its full
			// index-name array.
			ArrayList<DataTypeMemberDTO> dataTypeMembers = new ArrayList<DataTypeMemberDTO>(numOfFixedProperties);
			if (numOfFixedProperties > 0) {
				for (int fixedPropertyIndex = 0; fixedPropertyIndex < numOfFixedProperties; fixedPropertyIndex++) {
					SpacePropertyDescriptor fixedProperty = spaceTypeDescriptor.getFixedProperty(fixedPropertyIndex);

					String name = fixedProperty.getName();
					String typeName = fixedProperty.getTypeDisplayName();
					String propertyStorageTypeName = fixedProperty.getStorageAdapterName();

					// Indexes are matched to a property by name prefix, so one property can show
					// several indexes, such as a nested path and the property itself.
					String[] actualIndexesNames = getActualIndexesNames(indexes.keySet(), name);
					boolean isIndexed = actualIndexesNames.length > 0;
					String[] indexesInfo = new String[actualIndexesNames.length];
					
					for (int i = 0; i < actualIndexesNames.length; ++i) {
						String indexName = actualIndexesNames[i];
						SpaceIndex spaceIndex = indexes.get(indexName);
						SpaceIndexType indexType = spaceIndex.getIndexType();
						if (indexType != null) {
							// Entries after the first get a leading space; example: names address
							// and address.city give "address [T]" and " address.city [T]", T being
							// the index type name. A null index type leaves that slot of
							// indexesInfo null.
							StringBuilder strBuilder = new StringBuilder(i == 0 ? "" : " ");
							strBuilder.append(indexName);
							strBuilder.append(" [");
							strBuilder.append(indexType.name());
							strBuilder.append("]");
							indexesInfo[i] = strBuilder.toString();
						}
						// An index now present in the descriptor is no longer pending, so its
						// bookkeeping entry is dropped. Only indexes that match some fixed
						// property are removed here; pending entries for other index names remain.
						if (dataTypeIndexProcessedDTOMap != null)
							dataTypeIndexProcessedDTOMap.remove(indexName);
					}

					DataTypeMemberDTO dataTypeMemberDTO = new DataTypeMemberDTO(name,
							typeName, propertyStorageTypeName, isIndexed, indexesInfo);
					dataTypeMembers.add(dataTypeMemberDTO);
				}
			}
			// The array holds every index name of the type, including ones that match no fixed
			// property.
			String[] indexesArray = new String[indexes.size()];
			indexes.keySet().toArray(indexesArray);
			DataTypeInfoDTO dataTypeInfoDTO = new DataTypeInfoDTO(idPropertyName, routingPropertyName, indexesArray, fifoGroupingPropertyPath, storageTypeName, dataTypeMembers);
			dataTypesMap.put(dataTypeName, dataTypeInfoDTO);
		}
		
		return dataTypesMap;
	}

	// Returns the index fields names that their first part is the property name
	// For example if the property name is: 'address' 
	// then the following fields: 'address.city' or 'address[10]' will be returned.
	private static String[] getActualIndexesNames(Set<String> indexesSet, String memberName) {
		// Example: for member address the set {address, address.city, address[0], addressLine}
		// yields the first three; addressLine is excluded because neither the dot nor the bracket
		// follows the name.
		List<String> inxdexesList = new ArrayList<String>(1);
		String memberNamePathPrefix = memberName + ".";
		String memberNameDynamicPathPrefix = memberName + "[";
		Iterator<String> iterator = indexesSet.iterator();
		while (iterator.hasNext()) {
			String index = iterator.next();
			if (  index.equals(memberName) || 
					index.startsWith(memberNamePathPrefix) ||
					index.startsWith(memberNameDynamicPathPrefix))
				inxdexesList.add(index);
		}
		return inxdexesList.toArray(new String[0]);
	}

    private Admin getAdmin() {
        // The Admin comes from the servlet context and the current request; callers treat a null
        // Admin as having no data and return empty results.
        return ServerHelper.getAdmin(getServletContext(), getThreadLocalRequest());
    }

    /**
     * Returns one aggregated local-view DTO per uid that resolves to a space; unknown uids are
     * skipped because the builder returns null for a null space.
     */
    @Override
    public LinkedList<SpaceAggregatedLocalViewDTO> getSpacesAggregatedLocalViewDetails(ArrayList<String> spaceUids) {
        LinkedList<SpaceAggregatedLocalViewDTO> localViewDetailsList = new LinkedList <SpaceAggregatedLocalViewDTO>();
        Admin admin =  getAdmin();
        
        if (admin != null) {
          for(String spaceUid : spaceUids) {
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            SpaceAggregatedLocalViewDTO spaceAggregLocalViewDTO = createSpaceAggreagtedLocalViewDTO(space);
            if (spaceAggregLocalViewDTO != null)
                localViewDetailsList.add(spaceAggregLocalViewDTO);
          }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpacesLocalViewDetails() before return result list=" + localViewDetailsList + " for spaces:" + spaceUids.toArray(new String[0]));
        return localViewDetailsList;
    }

    /**
     * Same as getSpacesAggregatedLocalViewDetails but for local caches, where duplicate cache keys
     * across instances keep only the last instance's entry.
     */
    @Override
    public LinkedList<SpaceAggregatedLocalCacheDTO> getSpacesAggregatedLocalCacheDetails(ArrayList<String> spaceUids) {
        LinkedList<SpaceAggregatedLocalCacheDTO> localCacheDetailsList = new LinkedList <SpaceAggregatedLocalCacheDTO>();
        Admin admin =  getAdmin();
        
        if (admin != null) {
          for(String spaceUid : spaceUids) {
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            SpaceAggregatedLocalCacheDTO spaceAggregLocalCacheDTO = createSpaceAggreagtedLocalCacheDTO(space);
            if (spaceAggregLocalCacheDTO != null)
                localCacheDetailsList.add(spaceAggregLocalCacheDTO);
          }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpacesLocalCacheDetails() before return result list=" + localCacheDetailsList + " for spaces:" + spaceUids.toArray(new String[0]));
        return localCacheDetailsList;
    }

    /**
     * Returns one local-cache DTO per non-null instance among the requested uids of the given
     * space; instances without local caches still give a DTO with an empty map.
     */
    @Override
    public LinkedList<SpaceInstanceLocalCacheDTO> getSpaceInstancesLocalCacheDetails(String spaceUid,
            ArrayList<String> spaceInstanceUids) {
        LinkedList<SpaceInstanceLocalCacheDTO> localCacheDetailsList = new LinkedList<SpaceInstanceLocalCacheDTO>();
        Admin admin =  getAdmin();
        
        if (admin != null) {
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstancesLocalCacheDetails() before loop " 
                        + " for spaceInstanceUids" + spaceInstanceUids.toArray(new String[0]) 
                        + ", list size:" + spaceInstanceUids.size());
            Space space = AdminHelper.getSpaceBySpaceUid(admin, spaceUid);
            List<SpaceInstance> spaceInstances = AdminHelper.getSpaceInstances(space, spaceInstanceUids);
            if (_loggerRuntimeInfo.isDebugEnabled())
                _loggerRuntimeInfo.debug("-- Within getSpaceInstancesLocalCacheDetails() before loop , spaceInstances list:" + spaceInstances 
                        + ", list size:" + spaceInstances.size());
            for(SpaceInstance instance : spaceInstances) {
                SpaceInstanceLocalCacheDTO localCacheDTO = createSpaceInstanceLocalCacheDTO(instance);
                if (localCacheDTO != null)
                    localCacheDetailsList.add(localCacheDTO);
            }
        }
        
        if (_loggerRuntimeInfo.isDebugEnabled())
            _loggerRuntimeInfo.debug("-- Within getSpaceInstancesLocalCacheDetails() before return result list=" 
                    + localCacheDetailsList + " for space:" + spaceUid);
        return localCacheDetailsList;
    }
}
