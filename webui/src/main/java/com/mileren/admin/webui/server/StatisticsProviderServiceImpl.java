/*
 * Serves the web console's statistics requests on the server side. Each public method gets the
 * per-request Admin from ServerHelper and finds the space, processing unit, machine or instance by
 * name or UID. It then turns the admin API's statistics objects into the shared DTOs and the
 * Double[][] series the client reads. Time series are limited by a client-given fromTimestamp and
 * reversed before conversion. Replication channels all pass through createOutgoingChannelDTO, and
 * the space-wide view groups them by target member name into aggregated channels.
 * getServicesStatistics sends each request by category to a handle method, which appends one named
 * series per processing unit instance; apart from two static constants, nothing is kept between
 * calls.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.statistics.OperatingSystemsStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ProcessingUnitStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ServiceSearchData;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceBlobStoreStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceCacheStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceRocksDbStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.mileren.admin.webui.shared.statistics.replication.AggregatedChannelsWrapper;
import com.mileren.admin.webui.shared.statistics.replication.ChannelState;
import com.mileren.admin.webui.shared.statistics.replication.ConnectionEndpointDetails;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;
import com.mileren.admin.webui.shared.statistics.replication.ReplicationMode;
import com.mileren.admin.webui.shared.statistics.replication.SpaceAggregatedChannelsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.AsyncPollingEventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.EventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.NotifyEventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.PollingEventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.ServiceMonitorsDTO;
import com.mileren.blobstore.rocksdb.RocksDBBlobStoreStatistics;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.mileren.server.blobstore.BlobStoreStatistics;
import com.mileren.server.blobstore.BlobStoreStorageStatistics;
import com.j_spaces.core.filters.ReplicationStatistics;
import com.j_spaces.core.filters.ReplicationStatistics.OutgoingChannel;
import com.j_spaces.core.filters.ReplicationStatistics.OutgoingReplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.openspaces.admin.Admin;
import org.openspaces.admin.internal.pu.InternalProcessingUnit;
import org.openspaces.admin.internal.space.InternalSpace;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.os.OperatingSystemStatistics;
import org.openspaces.admin.os.OperatingSystemsStatistics;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitInstanceStatistics;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceInstanceStatistics;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.support.StatisticsUtils;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineStatistics;
import org.openspaces.events.EventContainerServiceMonitors;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceMonitors;
import org.openspaces.events.notify.NotifyEventContainerServiceMonitors;
import org.openspaces.events.polling.PollingEventContainerServiceMonitors;
import org.openspaces.memcached.MemcachedServiceMonitors;
import org.openspaces.pu.container.jee.stats.WebRequestsServiceMonitors;
import org.openspaces.pu.service.CustomServiceMonitors;
import org.openspaces.pu.service.ServiceMonitors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A remote-service servlet with no instance fields, so concurrent requests share nothing here.
 * Every public method reads the Admin bound to the current HTTP request through
 * getThreadLocalRequest(), so it must run on the thread handling that request. Most lookups that
 * fail return null or an empty container rather than throwing, and callers on the client must
 * handle both.
 */
public class StatisticsProviderServiceImpl extends GsRemoteServiceServlet implements StatisticsProviderService {

    /**
     * Used only by createOutgoingChannelDTO: local-view target names longer than this are cut down
     * to their last 36 characters to form the short display name.
     */
    private static final int UID_LENGTH  = 36;
	/**
	 * Shared by all methods for debug tracing; every debug call is wrapped in isDebugEnabled() so
	 * the string concatenation is skipped when debug is off.
	 */
	private static final Logger _loggerStaticticsProvider = LoggerFactory.getLogger("com.mileren.webui.statistics.provider");

    /**
     * Builds one row per aggregated OS sample with four columns: timestamp, CPU percent, minimum
     * CPU percent and maximum CPU percent. The row order follows the input list, so callers must
     * pass the list already in the order the client wants. An empty list gives a zero-length
     * array, not null.
     */
    private static double[][] getOperatingSystemsCpuStatistics(List<OperatingSystemsStatistics> operatingSystemsStatistics) {
    	
    	int listSize = operatingSystemsStatistics.size();
    	double[][] resultsArray = new double[listSize][4];
    	for (int index = 0; index < listSize; index++)
    	{
    		OperatingSystemsStatistics oss = operatingSystemsStatistics.get(index);
    		
    		// The long timestamp is widened to double to fit the numeric row; values below 2^53,
    		// which covers millisecond epoch times, convert without loss.
    		resultsArray[index][0] = oss.getTimestamp();
    		resultsArray[index][1] = oss.getCpuPerc();
    		resultsArray[index][2] = oss.getMinCpuPerc();
    		resultsArray[index][3] = oss.getMaxCpuPerc();
    	}
    	
        return resultsArray;
    }

    /**
     * Same row layout as the CPU variant, with four columns: timestamp, memory-used percent,
     * minimum and maximum. Both arrays are built from the same list, so their rows line up index
     * by index.
     */
    private static double[][] getOperatingSystemsMemoryStatistics(List<OperatingSystemsStatistics> operatingSystemsStatistics) {
    	
    	int listSize = operatingSystemsStatistics.size();
    	double[][] resultsArray = new double[listSize][4];
    	for (int index = 0; index < listSize; index++)
    	{
    		OperatingSystemsStatistics oss = operatingSystemsStatistics.get(index);
    		
    		resultsArray[index][0] = oss.getTimestamp();
    		resultsArray[index][1] = oss.getMemoryUsedPerc();
    		resultsArray[index][2] = oss.getMinMemoryUsedPerc();
    		resultsArray[index][3] = oss.getMaxMemoryUsedPerc();
    	}
    	
        return resultsArray;
    }
        
    /**
     * Returns aggregated CPU and memory series across all operating systems. Samples are limited
     * to those picked by retrieveOperatingSystemsStatistics for fromTimestamp; a value of 0 or
     * below returns the whole timeline.
     */
    @Override
    public OperatingSystemsStatisticsDTO getOperatingSystemsStatistics(long fromTimestamp) {
        Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
        List<OperatingSystemsStatistics> operatingSystemsStatistics;
        // Without an Admin for this request the method still returns a DTO, holding two
        // zero-length arrays, so the client always gets a non-null object from this call.
        if (admin == null) {
        	operatingSystemsStatistics = Collections.EMPTY_LIST;
        } else {
        	operatingSystemsStatistics = retrieveOperatingSystemsStatistics(admin, fromTimestamp);
        }
        double[][] cpuStatistics = getOperatingSystemsCpuStatistics(operatingSystemsStatistics);
		double[][] memoryStatistics = getOperatingSystemsMemoryStatistics(operatingSystemsStatistics);
        return new OperatingSystemsStatisticsDTO(cpuStatistics, memoryStatistics);
    }
    
    /**
     * Picks, from the aggregated timeline, the entries from index 0 through the last index whose
     * timestamp is greater than fromTimestamp, and returns them reversed in a new list. Example:
     * timestamps 500, 400, 300, 200 with fromTimestamp 250 give toIndex 2, sub-list 500, 400, 300,
     * returned as 300, 400, 500. If no entry is newer, toIndex stays -1 and the result is empty.
     */
    private static List<OperatingSystemsStatistics> retrieveOperatingSystemsStatistics(Admin admin, long fromTimestamp) {
    	OperatingSystemsStatistics statistics = admin.getOperatingSystems().getStatistics();
    	    	
    	List<OperatingSystemsStatistics> timeline = statistics.getTimeline();
    	int timeLineListSize = timeline.size();
    	List<OperatingSystemsStatistics> resultList;
    	int toIndex = -1;
    	// The scan runs from the end toward index 0 and stops at the first hit. The cut point is
    	// therefore the highest index with a newer timestamp, not the lowest.
    	if (fromTimestamp > 0) {
    		for (int index = (timeLineListSize - 1); index >= 0; index--) {
    			OperatingSystemsStatistics operatingSystemsStatistics = timeline.get(index);
    			long timestamp = operatingSystemsStatistics.getTimestamp();
    			if (timestamp > fromTimestamp) {
    				toIndex = index;
    				break;
    			}
    		}
    	} else {
    		// A fromTimestamp of 0 or less means no cutoff: the whole timeline is taken.
    		toIndex = timeLineListSize - 1;
    	}
    	// subList is only a view of the timeline; copying it into a new LinkedList before
    	// Collections.reverse means only the copy is reordered and the library's timeline keeps
    	// its order.
    	resultList = new LinkedList<OperatingSystemsStatistics>();
    	if (toIndex >= 0) {
    		List<OperatingSystemsStatistics> subList = timeline.subList(0, toIndex + 1);
    		resultList.addAll(subList);
        	Collections.reverse(resultList);
        }
    	
    	return resultList;
    }

    /**
     * Same cut-and-reverse logic as the aggregated version, but for one operating system found by
     * osUid. It returns the immutable Collections.EMPTY_LIST when no OS has that UID or its
     * statistics are missing or marked NA, so callers must not add to the result.
     */
    private static List<OperatingSystemStatistics> retrieveOperatingSystemStatistics(Admin admin, String osUid, long fromTimestamp) {
    	List<OperatingSystemStatistics> resultList = Collections.EMPTY_LIST;
    	
    	OperatingSystem os = admin.getOperatingSystems().getByUID(osUid);
    	if (os != null) {
    		OperatingSystemStatistics statistics = os.getStatistics();
    	    
    		// isNA() is checked before the timeline is read, so an OS whose statistics are not
    		// available yields an empty list rather than NA samples.
    		if (statistics != null && !statistics.isNA()) {
    			List<OperatingSystemStatistics> timeline = statistics.getTimeline();
    			int timeLineListSize = timeline.size();
    			int toIndex = -1;
    			if (fromTimestamp > 0) {
    				for (int index = (timeLineListSize - 1); index >= 0; index--) {
    					OperatingSystemStatistics operatingSystemStatistics = timeline.get(index);
    					long timestamp = operatingSystemStatistics.getTimestamp();
    					if (timestamp > fromTimestamp) {
    						toIndex = index;
    						break;
    					}
    				}
    			} else {
        			toIndex = timeLineListSize - 1;
    			}
    			resultList = new LinkedList<OperatingSystemStatistics>();
    			if (toIndex >= 0) {
    				List<OperatingSystemStatistics> subList = timeline.subList(0, toIndex + 1);
    				resultList.addAll(subList);
    	        	Collections.reverse(resultList);
    	        }
    		}
    	}
    	return resultList;
    }
        
    /**
     * Cut-and-reverse over a virtual machine's timeline, with the same fromTimestamp rule: 0 or
     * below keeps everything, otherwise the cut is at the highest index whose timestamp is newer.
     * A null machine or null statistics gives the immutable empty list.
     */
    private static List<VirtualMachineStatistics> retrieveVirtualMachineStatistics(VirtualMachine virtualMachine, long fromTimestamp) {
    	List<VirtualMachineStatistics> resultList = Collections.EMPTY_LIST;

    	if (virtualMachine != null) {
    		VirtualMachineStatistics statistics = virtualMachine.getStatistics();
    	    
    		// Unlike the operating system variants, only null is checked here; no isNA() test is
    		// made before the timeline is read.
    		if (statistics != null) {
    			List<VirtualMachineStatistics> timeline = statistics.getTimeline();
    			int timeLineListSize = timeline.size();
    			int toIndex = -1;
    			if (fromTimestamp > 0) {
    				for (int index = (timeLineListSize - 1); index >= 0; index--) {
    					VirtualMachineStatistics virtualMachineStatistics = timeline.get(index);
    					long timestamp = virtualMachineStatistics.getTimestamp();
    					if (timestamp > fromTimestamp) {
    						toIndex = index;
    						break;
    					}
    				}
    			} else {
        			toIndex = timeLineListSize - 1;
    			}
    			resultList = new LinkedList<VirtualMachineStatistics>();
    			if (toIndex >= 0) {
    				List<VirtualMachineStatistics> subList = timeline.subList(0, toIndex + 1);
    				resultList.addAll(subList);
    	        	Collections.reverse(resultList);
    	        }
    		}
    	}
    	return resultList;
    }

    /**
     * Overload that takes the OperatingSystem object directly, as handleOsStatistics does for a
     * processing unit instance, instead of looking it up by UID. The filtering, the NA check and
     * the empty-list result match the UID-based version.
     */
    private static List<OperatingSystemStatistics> retrieveOperatingSystemStatistics(OperatingSystem operatingSystem, long fromTimestamp)
    {
        List<OperatingSystemStatistics> resultList = Collections.EMPTY_LIST;
    	
    	if (operatingSystem != null) {
    		OperatingSystemStatistics statistics = operatingSystem.getStatistics();
    	    
    		if (statistics != null && !statistics.isNA()) {
    			List<OperatingSystemStatistics> timeline = statistics.getTimeline();
    			int timeLineListSize = timeline.size();
    			int toIndex = -1;
    			if (fromTimestamp > 0) {
    				for (int index = (timeLineListSize - 1); index >= 0; index--) {
    					OperatingSystemStatistics osStatistics = timeline.get(index);
    					long timestamp = osStatistics.getTimestamp();
    					if (timestamp > fromTimestamp) {
    						toIndex = index;
    						break;
    					}
    				}
    			} else {
        			toIndex = timeLineListSize - 1;
    			}
    			resultList = new LinkedList<OperatingSystemStatistics>();
    			if (toIndex >= 0) {
    				List<OperatingSystemStatistics> subList = timeline.subList(0, toIndex + 1);
    				resultList.addAll(subList);
    	        	Collections.reverse(resultList);
    	        }
    		}
    	}
    	return resultList;
    }
    
    /**
     * Returns one throughput DTO per sample of the space's primaries statistics, taken from
     * getTimelineFromTimestamp(fromTimestamp) and reversed. It returns null when the Admin or the
     * space is missing, and an empty array when the space exists but has no samples, so the client
     * can tell the two apart.
     */
    @Override
    public SpaceThroughputStatisticsDTO[] getSpaceThroughputStatistics(String spaceUid, long fromTimestamp) {
    	SpaceThroughputStatisticsDTO[] retValue = null;
       
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("START getSpaceStatistics, spaceUid=" + spaceUid + ", admin=" + admin);
    	}
    	if (admin != null) {
            Space space = admin.getSpaces().getSpaceByUID(spaceUid);
        	if (_loggerStaticticsProvider.isDebugEnabled()) {
        		_loggerStaticticsProvider.debug("getSpaceStatistics, space=" + space);
        	}
            if (space != null) {
                // Statistics come from the primaries only, so backup instances do not add to these
                // rates.
                SpaceStatistics statistics = space.getPrimariesStatistics();
                List<SpaceStatistics> timeline = statistics.getTimelineFromTimestamp(fromTimestamp);
                // The reverse acts on the list returned by getTimelineFromTimestamp itself; each
                // array index then matches the reversed position.
                Collections.reverse(timeline);
                
                int statsAmount = timeline.size();
                retValue = new SpaceThroughputStatisticsDTO[statsAmount];
                for (int index = 0; index < statsAmount; index++) {
                	SpaceStatistics spaceStatistics = timeline.get(index);
                	
                	// Constructor arguments are positional: timestamp first, then execute,
                	// notify-ack, notify-registration, notify-trigger, read, take, update, write
                	// and change rates. Keep this order if the DTO constructor changes.
                	retValue[index] = new SpaceThroughputStatisticsDTO(
                			spaceStatistics.getTimestamp(),
                			spaceStatistics.getExecutePerSecond(),
                			spaceStatistics.getNotifyAckPerSecond(),
                			spaceStatistics.getNotifyRegistrationPerSecond(),
                			spaceStatistics.getNotifyTriggerPerSecond(),
                			spaceStatistics.getReadPerSecond(),
                			spaceStatistics.getTakePerSecond(),
                			spaceStatistics.getUpdatePerSecond(),
                			spaceStatistics.getWritePerSecond(),
                			spaceStatistics.getChangePerSecond());
                }
            }
    	}
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("getSpaceStatistics, before return value, spaceUid=" + spaceUid);
    	}
    	
        return retValue;
    }

    /**
     * Per-instance counterpart of getSpaceThroughputStatistics: the space is found by UID, then
     * the instance within it. It returns null if either lookup fails or the instance has no
     * statistics; otherwise it returns one DTO per reversed timeline sample.
     */
    @Override
    public SpaceThroughputStatisticsDTO[] getSpaceInstanceThroughputStatistics(String spaceUid, String spaceInstanceUid, long fromTimestamp) {
    	SpaceThroughputStatisticsDTO[] retValue = null;
       
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("START getSpaceInstanceThroughputStatistics, spaceUid=" + spaceUid +
					", spaceInstanceUid=" + spaceInstanceUid + ", admin=" + admin);
    	}
    	if (admin != null) {
            Space space = admin.getSpaces().getSpaceByUID(spaceUid);
        	if (_loggerStaticticsProvider.isDebugEnabled()) {
        		_loggerStaticticsProvider.debug("getSpaceInstanceStatistics, space=" + space);
        	}
            if (space != null) {
                SpaceInstanceStatistics statistics = null;
                // The cast to InternalSpace is needed because the lookup by instance UID is only
                // reached through that type; a Space of another class would throw
                // ClassCastException here.
                SpaceInstance spaceInstance = ((InternalSpace)space).getSpaceInstanceByUid(spaceInstanceUid);
                if (spaceInstance != null) {
                	statistics = spaceInstance.getStatistics();
                }
            	if (_loggerStaticticsProvider.isDebugEnabled()) {
            		_loggerStaticticsProvider.debug("getSpaceInstanceThroughputStatistics statistics=" + statistics);
            	}
                if (statistics != null) {
                	List<SpaceInstanceStatistics> timeline = statistics.getTimelineFromTimestamp(fromTimestamp);
                	Collections.reverse(timeline);
                	
                	int statsAmount = timeline.size();
                	retValue = new SpaceThroughputStatisticsDTO[statsAmount];
                	if (_loggerStaticticsProvider.isDebugEnabled()) {
                		_loggerStaticticsProvider.debug("getSpaceInstanceThroughputStatistics statsAmount=" + statsAmount);
                	}
                	for (int index = 0; index < statsAmount; index++) {
                		SpaceInstanceStatistics spaceInstanceStatistics = timeline.get(index);
                		
                		retValue[index] = new SpaceThroughputStatisticsDTO(
                			spaceInstanceStatistics.getTimestamp(),
                			spaceInstanceStatistics.getExecutePerSecond(),
                			spaceInstanceStatistics.getNotifyAckPerSecond(),
                			spaceInstanceStatistics.getNotifyRegistrationPerSecond(),
                			spaceInstanceStatistics.getNotifyTriggerPerSecond(),
                			spaceInstanceStatistics.getReadPerSecond(),
                			spaceInstanceStatistics.getTakePerSecond(),
                			spaceInstanceStatistics.getUpdatePerSecond(),
                			spaceInstanceStatistics.getWritePerSecond(),
                			spaceInstanceStatistics.getChangePerSecond());
                	}
                }
            }
    	}
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("getSpaceInstanceThroughputStatistics before return value");
    	}
        return retValue;
    }
    
    /**
     * Returns a single snapshot of cumulative operation counts for the space's primaries, not a
     * series. It is null when the Admin or the space cannot be found.
     */
    @Override
    public SpaceStatisticsDTO getSpaceStatistics(String spaceUid) {
    	SpaceStatisticsDTO retValue = null;
       
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("START getSpaceStatistics, spaceUid=" + spaceUid + ", admin=" + admin);
    	}
    	if (admin != null) {
            Space space = admin.getSpaces().getSpaceByUID(spaceUid);
        	if (_loggerStaticticsProvider.isDebugEnabled()) {
        		_loggerStaticticsProvider.debug("getSpaceStatistics, space=" + space);
        	}
            if (space != null) {
                SpaceStatistics spaceStatistics = space.getPrimariesStatistics();
                // The count arguments use the same positional order as the throughput DTO, without
                // a timestamp: execute, notify-ack, notify-registration, notify-trigger, read,
                // take, update, write, change.
                retValue = new SpaceStatisticsDTO(
                		spaceStatistics.getExecuteCount(),
                		spaceStatistics.getNotifyAckCount(),
                		spaceStatistics.getNotifyRegistrationCount(),
                		spaceStatistics.getNotifyTriggerCount(),
                		spaceStatistics.getReadCount(),
                		spaceStatistics.getTakeCount(),
                		spaceStatistics.getUpdateCount(),
                		spaceStatistics.getWriteCount(),
                		spaceStatistics.getChangeCount());
            }
    	}
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("getSpaceStatistics, before return value, spaceUid=" + spaceUid + ", retValue=" + retValue);
    	}
    	
        return retValue;
    }
    
    /**
     * Snapshot of one instance's cumulative counts, found through the same two-step UID lookup as
     * the instance throughput method. It is null when the space, the instance or its statistics is
     * missing.
     */
    @Override
    public SpaceStatisticsDTO getSpaceInstanceStatistics(String spaceUid, String spaceInstanceUid) {
    	SpaceStatisticsDTO retValue = null;
       
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("START getSpaceInstanceStatistics, spaceUid=" + spaceUid +
					", spaceInstanceUid=" + spaceInstanceUid + ", admin=" + admin);
    	}
    	if (admin != null) {
            Space space = admin.getSpaces().getSpaceByUID(spaceUid);
        	if (_loggerStaticticsProvider.isDebugEnabled()) {
        		_loggerStaticticsProvider.debug("getSpaceInstanceStatistics, space=" + space);
        	}
            if (space != null) {
                SpaceInstanceStatistics statistics = null;
                SpaceInstance spaceInstance = ((InternalSpace)space).getSpaceInstanceByUid(spaceInstanceUid);
                if (spaceInstance != null) {
                	statistics = spaceInstance.getStatistics();
                }
            	if (_loggerStaticticsProvider.isDebugEnabled()) {
            		_loggerStaticticsProvider.debug("getSpaceInstanceStatistics statistics=" + statistics);
            	}
                if (statistics != null) {
	                retValue = new SpaceStatisticsDTO(
	                		statistics.getExecuteCount(),
	                		statistics.getNotifyAckCount(),
	                		statistics.getNotifyRegistrationCount(),
	                		statistics.getNotifyTriggerCount(),
	                		statistics.getReadCount(),
	                		statistics.getTakeCount(),
	                		statistics.getUpdateCount(),
	                		statistics.getWriteCount(),
	                		statistics.getChangeCount());
                }
            }
    	}
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("getSpaceInstanceStatistics before return value, retValue=" + retValue);
    	}
        return retValue;
    }

    /**
     * Sums event container monitors across the primary instances of a processing unit, keyed by
     * container id. Example: two primaries each report polling container "c1" with 10 and 5
     * processed events and 2 and 3 consumers; the result holds one entry for "c1" with 15
     * processed events and 5 consumers. It returns null when the Admin or the unit is missing.
     */
    @Override
    public ProcessingUnitStatisticsDTO getProcessingUnitServiceMonitorsStatistics(String processingUnitName) {
    	ProcessingUnitStatisticsDTO retValue = null;
        Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
        if (admin != null) {
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
            if (processingUnit != null) {
            	Map<String, ServiceMonitorsDTO> totalEventContainerServiceMonitorsMap = new HashMap<String, ServiceMonitorsDTO>();
            	for (ProcessingUnitInstance processingUnitInstance : processingUnit) {
            		SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
            		// Only instances whose space instance is in PRIMARY mode count, so backups are
            		// not counted twice. Instances with no space instance are skipped entirely; if
            		// none qualifies, the map stays empty.
            		if (spaceInstance != null && spaceInstance.getMode() == SpaceMode.PRIMARY) {
            			ProcessingUnitInstanceStatistics statistics = processingUnitInstance.getStatistics();
            			if (statistics != null) {
            				Map<String, EventContainerServiceMonitors> eventContainers = statistics.getEventContainers();
            				for (EventContainerServiceMonitors eventContainerServiceMonitors : eventContainers.values()) {
            					
            					String id = eventContainerServiceMonitors.getId();
            					long failedEvents = eventContainerServiceMonitors.getFailedEvents();
            					long processedEvents = eventContainerServiceMonitors.getProcessedEvents();
            					String status = eventContainerServiceMonitors.getStatus();
            					
            					// The map holds the running total per id. The first time an id
            					// appears, a DTO is created from that instance's values, including
            					// its status; later instances with the same id are added into it.
            					EventContainerServiceMonitorsDTO totalEventContainerServiceMonitors = (EventContainerServiceMonitorsDTO) totalEventContainerServiceMonitorsMap.get(id); 
            					
            					// The three instanceof branches choose the DTO subtype; a
            					// container of any other monitor type is left out of the totals.
            					if (eventContainerServiceMonitors instanceof PollingEventContainerServiceMonitors) {
            						int consumers = ((PollingEventContainerServiceMonitors)eventContainerServiceMonitors).getConsumers();
                        			if (totalEventContainerServiceMonitors == null) {
                        				totalEventContainerServiceMonitors = new PollingEventContainerServiceMonitorsDTO(id, processedEvents, failedEvents, status, consumers);
                        				totalEventContainerServiceMonitorsMap.put(id, totalEventContainerServiceMonitors);
                        			} else {
                        				updateEventContainerServiceMonitorProperties(totalEventContainerServiceMonitors, processedEvents, failedEvents, status);
                        				PollingEventContainerServiceMonitorsDTO totalPollingEventContainer = (PollingEventContainerServiceMonitorsDTO) totalEventContainerServiceMonitors;
                        				// Consumers are summed only for polling containers, as the
                        				// other DTO types carry no consumer count.
                        				totalPollingEventContainer.setConsumers(totalPollingEventContainer.getConsumers() + consumers);
                        			}
                        		} else if (eventContainerServiceMonitors instanceof AsyncPollingEventContainerServiceMonitors) {
                        			if (totalEventContainerServiceMonitors == null) {
                        				totalEventContainerServiceMonitors = new AsyncPollingEventContainerServiceMonitorsDTO(id, processedEvents, failedEvents, status);
                        				totalEventContainerServiceMonitorsMap.put(id, totalEventContainerServiceMonitors);
                        			} else {
                        				updateEventContainerServiceMonitorProperties(totalEventContainerServiceMonitors, processedEvents, failedEvents, status);
                        			}
                        		} else if (eventContainerServiceMonitors instanceof NotifyEventContainerServiceMonitors) {
                        			if (totalEventContainerServiceMonitors == null) {
                        				totalEventContainerServiceMonitors = new NotifyEventContainerServiceMonitorsDTO(id, processedEvents, failedEvents, status);
                        				totalEventContainerServiceMonitorsMap.put(id, totalEventContainerServiceMonitors);
                        			} else {
                        				updateEventContainerServiceMonitorProperties(totalEventContainerServiceMonitors, processedEvents, failedEvents, status);
                        			}
                        		}
            				}
            			}
            		}
            	}
            	// The map is wrapped even when empty, so a unit that exists but has no primary
            	// containers gives a non-null DTO with no entries.
            	retValue = new ProcessingUnitStatisticsDTO(totalEventContainerServiceMonitorsMap);
            }
        }
        return retValue;
    }
    
    /**
     * Converts the event container monitors of a single processing unit instance, with no primary
     * check and no summing. The result is null when the unit, the instance, its statistics or its
     * event container map is missing.
     */
    @Override
    public ProcessingUnitStatisticsDTO getProcessingUnitInstanceServiceMonitorsStatistics(String processingUnitName, String processingUnitInstanceUid) {
    	ProcessingUnitStatisticsDTO retValue = null;
        Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
        if (admin != null) {
            ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
            if (processingUnit != null) {
            	// As with spaces, the lookup by instance UID needs the InternalProcessingUnit
            	// cast.
            	ProcessingUnitInstance foundProcessingUnitInstance = ((InternalProcessingUnit)processingUnit).getProcessingUnitInstanceByUid(processingUnitInstanceUid);
            	if (foundProcessingUnitInstance != null) {
            		ProcessingUnitInstanceStatistics statistics = foundProcessingUnitInstance.getStatistics();
            		if (statistics != null) {
            			Map<String, ServiceMonitorsDTO> retEventContainerServiceMonitorsMap = new HashMap<String, ServiceMonitorsDTO>();
            			Map<String, EventContainerServiceMonitors> eventContainers = statistics.getEventContainers();
            			if (eventContainers != null) {
            				for (EventContainerServiceMonitors eventContainerServiceMonitors : eventContainers.values()) {
            					String id = eventContainerServiceMonitors.getId();
            					long failedEvents = eventContainerServiceMonitors.getFailedEvents();
            					long processedEvents = eventContainerServiceMonitors.getProcessedEvents();
            					String status = eventContainerServiceMonitors.getStatus();
            				
            					
            					// Each container gets the DTO subtype matching its monitor type;
            					// entries are keyed by id, so a repeated id keeps only the last
            					// one converted.
            					if (eventContainerServiceMonitors instanceof PollingEventContainerServiceMonitors) {
            						int consumers = ((PollingEventContainerServiceMonitors)eventContainerServiceMonitors).getConsumers();
            						PollingEventContainerServiceMonitorsDTO pollingMonitor = new PollingEventContainerServiceMonitorsDTO(id, processedEvents, failedEvents, status, consumers); 
            						retEventContainerServiceMonitorsMap.put(id, pollingMonitor);
            					} else if (eventContainerServiceMonitors instanceof AsyncPollingEventContainerServiceMonitors) {
            						AsyncPollingEventContainerServiceMonitorsDTO asyncMonitor = new AsyncPollingEventContainerServiceMonitorsDTO(id, processedEvents, failedEvents, status); 
            						retEventContainerServiceMonitorsMap.put(id, asyncMonitor);
            					} else if (eventContainerServiceMonitors instanceof NotifyEventContainerServiceMonitors) {
            						NotifyEventContainerServiceMonitorsDTO notifyMonitor = new NotifyEventContainerServiceMonitorsDTO(id, processedEvents, failedEvents, status); 
            						retEventContainerServiceMonitorsMap.put(id, notifyMonitor);
            					}
            				}
            				retValue = new ProcessingUnitStatisticsDTO(retEventContainerServiceMonitorsMap);
            			}
            		}
            	}
            }
        }
        return retValue;
    }
        
    /**
     * 
     * @param spaceUid
     * @param spaceInstanceUid
     * @param requiredReplicationMode
     * @return retMap - Map where key is targetMemberName and value is OutgoingChannelDTO
     */
    @Override
    public HashMap<String, OutgoingChannelDTO> getSpaceInstanceOutgoingChannels(String spaceUid, String spaceInstanceUid, ReplicationMode requiredReplicationMode) {
    	
		// Builds a map from target member name to channel DTO, for the outgoing channels of one
		// space instance that use the requested replication mode. It always returns a map, empty
		// when any lookup fails, when no replication statistics exist, or when
		// requiredReplicationMode is null.
		HashMap<String, OutgoingChannelDTO> retMap = new HashMap<String, OutgoingChannelDTO>(0);
		Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
		if (_loggerStaticticsProvider.isDebugEnabled()) {
			_loggerStaticticsProvider.debug("START getSpaceInstanceOutgoingChannel, spaceUid=" + spaceUid +
                    ", admin=" + admin);
		}
		if (admin != null) {
			Space space = admin.getSpaces().getSpaceByUID(spaceUid);
			if (_loggerStaticticsProvider.isDebugEnabled()) {
				_loggerStaticticsProvider.debug("getSpaceInstanceOutgoingChannel, space=" + space);
			}
			if (space != null) {
				// Unlike the throughput methods, the instance is found through
				// AdminHelper.getSpaceInstance rather than the InternalSpace cast.
				SpaceInstance spaceInstance = AdminHelper.getSpaceInstance(space, spaceInstanceUid);
				if (spaceInstance != null) {
					SpaceInstanceStatistics statistics = spaceInstance.getStatistics();
					if (statistics != null) {
						ReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
						if (replicationStatistics != null) {
							OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
							List<OutgoingChannel> channels = outgoingReplication.getChannels();
							for (OutgoingChannel outgoingChannel : channels) {
								String targetMemberName = outgoingChannel.getTargetMemberName();
							
								// The DTO is built for every channel before the mode test, so a
								// channel of any mode passes through createOutgoingChannelDTO even
								// when it is then dropped.
								OutgoingChannelDTO outgoingChannelDTO = createOutgoingChannelDTO(outgoingChannel);
								ReplicationStatistics.ReplicationMode replicationMode = outgoingChannel.getReplicationMode();
								
								
								// The library's ReplicationStatistics.ReplicationMode and the
								// shared ReplicationMode are different enums, so they are matched
								// by numeric code. A null on either side counts as no match.
								if ((replicationMode != null && requiredReplicationMode != null)
										&& replicationMode.getCode() == requiredReplicationMode.getCode()) {
									// The source is recorded as the owning space's UID, or null
									// when the instance has no space, together with the instance
									// UID.
									outgoingChannelDTO.setSourceSpaceInstanceUid((spaceInstance.getSpace() != null ? spaceInstance.getSpace().getUid() : null), spaceInstance.getUid());
									// Keyed by target name: if two matching channels share a name,
									// the later one in getChannels() replaces the earlier.
									retMap.put(targetMemberName, outgoingChannelDTO);
								}
							}
						}
					}
				}
			}
		}
		
		return retMap;
	}
    
    /**
     * 
     * @param spaceUid
     * @param targetMemberName - that is the key, can be null
     * @param replicationMode
     * @return SpaceAggregatedChannelsDTO that contains 2 objects:
     * 	1. retMap - Map where key is targetMemberName and value is OutgoingChannelDTO that is aggregated from all channels with the same targetMemberName
     * 	2. targetMemberChannelsList - Collection of each outgoing channel with the same targetMemberName
     */
	@Override
	public SpaceAggregatedChannelsDTO getSpaceOutgoingChannels(String spaceUid, String targetMemberName, ReplicationMode replicationMode) {
		// Collects matching channels from every instance of the space, groups them by target
		// member name and aggregates each group. Both containers start empty and are returned
		// inside the DTO even when the Admin or the space is missing, so the result is never null.
		HashMap<String, AggregatedChannelsWrapper> retMap = new HashMap<String, AggregatedChannelsWrapper>(0);
		ArrayList<OutgoingChannelDTO> targetMemberChannelsList = new ArrayList<OutgoingChannelDTO>(0);
		
		Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
		if (_loggerStaticticsProvider.isDebugEnabled()) {
			_loggerStaticticsProvider.debug("START getSpaceOutgoingChannels, spaceUid=" + spaceUid + ", admin=" + admin);
		}
		if (admin != null) {
			Space space = admin.getSpaces().getSpaceByUID(spaceUid);
			if (_loggerStaticticsProvider.isDebugEnabled()) {
				_loggerStaticticsProvider.debug("getSpaceOutgoingChannels, space=" + space);
			}
			if (space != null) {
				Map<String, List<OutgoingChannelDTO>> allChannelsMap = new HashMap<String, List<OutgoingChannelDTO>>();
				for (SpaceInstance spaceInstance : space) {
					// The shared mode is turned into the library enum by code, because
					// retrieveChannelsFromSpaceInstanceStatistics compares library enum values by
					// identity.
					Map<String, OutgoingChannelDTO> channelsMap =
						retrieveChannelsFromSpaceInstanceStatistics(spaceInstance, ReplicationStatistics.ReplicationMode.fromCode(replicationMode.getCode()));
					Set<Entry<String, OutgoingChannelDTO>> entrySet = channelsMap.entrySet();
					for (Entry<String, OutgoingChannelDTO> entry : entrySet) {
						String localTargetMemberName = entry.getKey();
						
						// Each instance's map holds at most one channel per target name, so a
						// group here gets at most one channel from each instance and its size
						// counts the instances replicating to that target.
						List<OutgoingChannelDTO> channelsList = allChannelsMap.get(localTargetMemberName);
						if (channelsList == null) {
							channelsList = new ArrayList<OutgoingChannelDTO>();
							allChannelsMap.put(localTargetMemberName, channelsList);
						}
						channelsList.add(entry.getValue());
					}
				}
				// The detail list is just the group stored for targetMemberName. When that name
				// was not collected, the map lookup gives null and that null is what the DTO
				// receives.
				if (targetMemberName != null) {
					targetMemberChannelsList = (ArrayList<OutgoingChannelDTO>) allChannelsMap.get(targetMemberName);
				}
				retMap = createAggregatedReplicationChannels(allChannelsMap, replicationMode);
			}
		}
		return new SpaceAggregatedChannelsDTO(retMap, targetMemberChannelsList);
	}
	
    /**
     * Returns blob store cache statistics and, when the first storage entry is RocksDB-backed, its
     * read/write counters. It is null only when the Admin or the space is missing; if the instance
     * or its statistics is missing, it is a DTO with both parts null.
     */
    @Override
    public SpaceBlobStoreStatisticsDTO getSpaceInstanceBlobStoreStatistics(String spaceUid, String spaceInstanceUid) {
    	SpaceBlobStoreStatisticsDTO retValue = null;
       
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("START getSpaceInstanceBlobStoreStatistics, spaceUid=" + spaceUid +
                                            ", spaceInstanceUid=" + spaceInstanceUid + ", admin=" + admin);
    	}
    	if (admin != null) {
            Space space = admin.getSpaces().getSpaceByUID(spaceUid);
        	if (_loggerStaticticsProvider.isDebugEnabled()) {
        		_loggerStaticticsProvider.debug("getSpaceInstanceBlobStoreStatistics, space=" + space);
        	}
            if (space != null) {
                SpaceInstanceStatistics statistics = null;
                // Same InternalSpace cast as the other instance lookups, with the same
                // ClassCastException if the space is of another type.
                SpaceInstance spaceInstance = ((InternalSpace)space).getSpaceInstanceByUid(spaceInstanceUid);
                if (spaceInstance != null) {
                	statistics = spaceInstance.getStatistics();
                }
            	if (_loggerStaticticsProvider.isDebugEnabled()) {
            		_loggerStaticticsProvider.debug("getSpaceInstanceBlobStoreStatistics statistics=" + statistics);
            	}
            	SpaceRocksDbStatisticsDTO spaceRocksDbStatisticsDTO = null;
            	SpaceCacheStatisticsDTO spaceCacheStatisticsDTO = null;
                // Both sub-DTOs stay null unless blob store statistics exist; the cache part is
                // then always filled, while the RocksDB part also depends on the storage type.
                if (statistics != null && statistics.getBlobStoreStatistics() != null) {
                	BlobStoreStatistics blobStoreStatistics = statistics.getBlobStoreStatistics();
                	Collection<BlobStoreStorageStatistics> storageStatistics = blobStoreStatistics.getStorageStatistics();
                	if (storageStatistics != null && !storageStatistics.isEmpty()) {
                		// Only the first element the collection's iterator returns is examined;
                		// any further storage statistics are ignored.
                		BlobStoreStorageStatistics blobStoreStorageStatistics = storageStatistics.iterator().next();
                		if (blobStoreStorageStatistics instanceof RocksDBBlobStoreStatistics) {
                			RocksDBBlobStoreStatistics rocksDBBlobStoreStatistics = (RocksDBBlobStoreStatistics) blobStoreStorageStatistics;
                			long memtableHit = rocksDBBlobStoreStatistics.getMemtableHit();
                			long memtableMiss = rocksDBBlobStoreStatistics.getMemtableMiss();
                			long getHitL0 = rocksDBBlobStoreStatistics.getGetHitL0();
                			long getHitL1 = rocksDBBlobStoreStatistics.getGetHitL1();
                			long getHitL2AndUp = rocksDBBlobStoreStatistics.getHitL2AndUp();
                			long numberKeysWritten = rocksDBBlobStoreStatistics.getNumberKeysWritten();
                			long numberKeysRead = rocksDBBlobStoreStatistics.getNumberKeysRead();
                			long numberKeysUpdated = rocksDBBlobStoreStatistics.getNumberKeysUpdated();
                			long bytesWritten = rocksDBBlobStoreStatistics.getBytesWritten();
                			long bytesRead = rocksDBBlobStoreStatistics.getBytesRead();
                			long iterBytesRead = rocksDBBlobStoreStatistics.getIterBytesRead();
                			long numberMultigetCalls = rocksDBBlobStoreStatistics.getNumberMultigetCalls();
                			long numberMultigetKeysRead = rocksDBBlobStoreStatistics.getNumberMultigetKeysRead();
                			long numberMultigetBytesRead = rocksDBBlobStoreStatistics.getNumberMultigetBytesRead();
                			// Fourteen positional long arguments: memtable hit and miss, hits at
                			// L0, L1 and L2-and-up, keys written, read and updated, bytes written
                			// and read, iterator bytes read, multiget calls, multiget keys read
                			// and multiget bytes read. Keep the order in sync with the DTO
                			// constructor.
                			spaceRocksDbStatisticsDTO = new SpaceRocksDbStatisticsDTO(memtableHit, memtableMiss, getHitL0, getHitL1, getHitL2AndUp, numberKeysWritten,
                					numberKeysRead, numberKeysUpdated, bytesWritten, bytesRead, iterBytesRead, numberMultigetCalls, numberMultigetKeysRead,
                					numberMultigetBytesRead);
                		}
                	}
                	// Cache figures are read from the BlobStoreStatistics object itself, not from
                	// the storage entry, so they are filled whatever the storage type.
                	long usedCacheSize = blobStoreStatistics.getCacheSize();
                	long cacheHitCount = blobStoreStatistics.getCacheHitCount();
                	long cacheMissCount = blobStoreStatistics.getCacheMissCount();
                	long hotDataCacheMissCount = blobStoreStatistics.getHotDataCacheMissCount();
                	long offHeapCacheUsedBytes = blobStoreStatistics.getOffHeapCacheUsedBytes();
                	spaceCacheStatisticsDTO = new SpaceCacheStatisticsDTO(usedCacheSize, cacheHitCount, cacheMissCount, hotDataCacheMissCount, offHeapCacheUsedBytes);
                }
                retValue = new SpaceBlobStoreStatisticsDTO(spaceCacheStatisticsDTO, spaceRocksDbStatisticsDTO);
            }
    	}
    	if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug("getSpaceInstanceStatistics before return value, retValue=" + retValue);
    	}
        return retValue;
    }
    
	/**
	 * Folds each target's channel list into one aggregated channel plus the number of channels
	 * folded. Example: channels sending 100, 200 and 300 bytes per second, one of them not ACTIVE,
	 * give one DISCONNECTED channel sending 600 bytes per second, with a count of 3. The caller's
	 * replicationMode is stamped on every aggregate.
	 */
	private static HashMap<String, AggregatedChannelsWrapper> createAggregatedReplicationChannels(Map<String, List<OutgoingChannelDTO>> allChannelsMap, ReplicationMode replicationMode) {
		HashMap<String, AggregatedChannelsWrapper> resultAggregChannelsMap = new HashMap<String, AggregatedChannelsWrapper>();
		Set<Entry<String, List<OutgoingChannelDTO>>> entrySet = allChannelsMap.entrySet();
		for (Entry<String, List<OutgoingChannelDTO>> entry : entrySet) {
			String targetMemberName = entry.getKey();
			List<OutgoingChannelDTO> channelsList = entry.getValue();
			// Lists are created in getSpaceOutgoingChannels only when a channel is added, so
			// get(0) always exists. Endpoint details and the short name come from that first
			// channel alone.
			OutgoingChannelDTO firstChannel = channelsList.get(0);
			ConnectionEndpointDetails targetDetails = firstChannel.getTargetDetails();
			String shortTargetMemberName = firstChannel.getShortTargetMemberName();
			// The aggregate starts as ACTIVE and becomes DISCONNECTED as soon as any member is in
			// any other state, so one inactive channel marks the whole group.
			ChannelState channelState = ChannelState.ACTIVE;
			
			long sendBytesPerSecond = 0L;
			long sendPacketsPerSecond = 0L;
			long receivedTrafficTP = 0L;
			long redoLogRetainedSize = 0L;
			// Rates and redo-log sizes are plain sums in long arithmetic; send and receive rates
			// are added the same way, with no averaging.
			for (OutgoingChannelDTO outgoingChannel : channelsList) {
				if (outgoingChannel.getChannelState() != ChannelState.ACTIVE) {
					channelState = ChannelState.DISCONNECTED;
				}
				receivedTrafficTP += outgoingChannel.getReceiveBytesPerSecond();
				sendBytesPerSecond += outgoingChannel.getSendBytesPerSecond();
				sendPacketsPerSecond += outgoingChannel.getSendPacketsPerSecond();
				redoLogRetainedSize += outgoingChannel.getRedoLogRetainedSize();
			}
            OutgoingChannelDTO aggregChannel =
                    new OutgoingChannelDTO(replicationMode,
                            channelState,
                            sendBytesPerSecond,
                            sendPacketsPerSecond,
                            receivedTrafficTP,
                            targetMemberName,
                            shortTargetMemberName,
                            redoLogRetainedSize,
                            targetDetails);
			
			// The channel count lets the client show how many channels stand behind each
			// aggregate.
			int channelsNumber = channelsList.size();
			resultAggregChannelsMap.put(targetMemberName, new AggregatedChannelsWrapper(aggregChannel, channelsNumber));
		}
		
		return resultAggregChannelsMap;
	}
	
	/**
	 * Per-instance step of getSpaceOutgoingChannels: it converts every outgoing channel and keeps
	 * those whose mode equals the required one, keyed by target name. A later channel with the
	 * same target replaces an earlier one. Missing statistics or replication statistics give an
	 * empty map.
	 */
	private static Map<String, OutgoingChannelDTO> retrieveChannelsFromSpaceInstanceStatistics(SpaceInstance spaceInstance, ReplicationStatistics.ReplicationMode requiredReplicationMode) {
		SpaceInstanceStatistics statistics = spaceInstance.getStatistics();
		Map<String, OutgoingChannelDTO> resultsMap = new HashMap<String, OutgoingChannelDTO>();
		
		if (statistics != null) {
			ReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
			if (replicationStatistics != null) {
				OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
				List<OutgoingChannel> channels = outgoingReplication.getChannels();
				for (OutgoingChannel outgoingChannel : channels) {
					String targetMemberName = outgoingChannel.getTargetMemberName();
					ReplicationStatistics.ReplicationMode replicationMode = outgoingChannel.getReplicationMode();
					
					OutgoingChannelDTO outgoingChannelDTO = createOutgoingChannelDTO(outgoingChannel);
					
					// The library's enum values are compared with ==, which holds for enum
					// constants; a channel with a null mode never matches a non-null requirement.
					if (replicationMode == requiredReplicationMode) {
						outgoingChannelDTO.setSourceSpaceInstanceUid((spaceInstance.getSpace() != null ? spaceInstance.getSpace().getUid() : null), spaceInstance.getUid());
						resultsMap.put(targetMemberName, outgoingChannelDTO);
					}
				} 
			}
		}
		
		return resultsMap;
	}
	
    /**
     * Converts a library outgoing channel into the shared DTO and derives a short target name for
     * display. The mode is mapped across enums by code, and the channel state through
     * AdminHelper.convertChannelState.
     */
    private static OutgoingChannelDTO createOutgoingChannelDTO(OutgoingChannel outgoingChannel) {
        ReplicationStatistics.ReplicationMode replicationMode      = outgoingChannel.getReplicationMode();
        String                                targetMemberName     = outgoingChannel.getTargetMemberName();
        String                                shortTargetMemberName;
        // For local-view channels whose name is longer than UID_LENGTH, the short name is its last
        // 36 characters; for a 40-character name that is substring(4). Gateway channels whose name
        // contains "gateway:" go through the client-side AdminHelper.retriveTargetGatewayName.
        // Every other channel keeps its full name.
        if(replicationMode == ReplicationStatistics.ReplicationMode.LOCAL_VIEW && targetMemberName.length() > UID_LENGTH)
            shortTargetMemberName = targetMemberName.substring(targetMemberName.length() - UID_LENGTH);
        else if(replicationMode == ReplicationStatistics.ReplicationMode.GATEWAY && targetMemberName.indexOf("gateway:") >= 0)
                shortTargetMemberName = com.mileren.admin.webui.client.admin.utils.AdminHelper.retriveTargetGatewayName(targetMemberName);
        else shortTargetMemberName = targetMemberName;

        // The endpoint details are built before the DTO so they can be passed to its constructor.
        ConnectionEndpointDetails connectionEndpointDetails = createConnectionEndpointDetails(outgoingChannel);

        return new OutgoingChannelDTO(ReplicationMode.fromCode(replicationMode.getCode()),
                AdminHelper.convertChannelState(outgoingChannel.getChannelState()),
                outgoingChannel.getSendBytesPerSecond(),
                outgoingChannel.getSendPacketsPerSecond(),
                outgoingChannel.getReceiveBytesPerSecond(),
                targetMemberName,
                shortTargetMemberName,
                outgoingChannel.getRedologRetainedSize(),
                connectionEndpointDetails);
    }

    /**
     * Copies host name and process id from the transport-level endpoint details into the shared
     * DTO; the version object is passed on as its toString() form.
     */
    private static ConnectionEndpointDetails createConnectionEndpointDetails(OutgoingChannel outgoingChannel) {
        com.mileren.management.transport.ConnectionEndpointDetails targetDetails = outgoingChannel.getTargetDetails();
        return new ConnectionEndpointDetails(targetDetails.getHostName(), targetDetails.getProcessId(), targetDetails.getVersion().toString());
    }

    /**
     * Serves machine-level OS series: each request's search entries are treated as machine host
     * addresses. The request category is only stored in the DTO; every entry goes through the
     * Admin-based handleOsStatistics whatever the category. Results are keyed by metricId, so two
     * requests with the same metricId leave only the last one's DTO.
     */
    @Override
    public HashMap<String, ServiceStatisticsDTO> getMachineStatistics(ArrayList<StatisticsSearchRequest> searchRequests) {

		HashMap<String, ServiceStatisticsDTO> retValue = new HashMap<String, ServiceStatisticsDTO>(2);
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (admin != null) {
			for (StatisticsSearchRequest searchRequest : searchRequests) {
				
				StatisticsCategory category = searchRequest.getCategory();

				String metricId = searchRequest.getMetricId();
				ServiceSearchData[] servicesSearchData = searchRequest.getServicesSearchData();
				ServiceStatisticsDTO serviceStatisticsDTO = new ServiceStatisticsDTO(category, metricId);
				
				for (ServiceSearchData serviceSearchData : servicesSearchData) {
					String uid = serviceSearchData.getUid();
					long fromTimestamp = serviceSearchData.getTimestamp();
					// Each search entry carries its own fromTimestamp, so series for different
					// machines can start at different points.
					handleOsStatistics(admin, uid, metricId, fromTimestamp, serviceStatisticsDTO);
				}
				// The DTO is stored even if no search entry matched a machine; it then holds no
				// series.
				retValue.put(metricId, serviceStatisticsDTO);
			}
		}
    	
    	return retValue;
    }
    
	/**
	 * Sends each search entry to the handler for its category and collects one series per
	 * processing unit instance into a DTO per request, keyed by metricId. Entries whose processing
	 * unit or instance cannot be found are skipped. Categories not listed in the switch add
	 * nothing.
	 */
	@Override
	public HashMap<String, ServiceStatisticsDTO> getServicesStatistics(ArrayList<StatisticsSearchRequest> searchRequests) {
		HashMap<String, ServiceStatisticsDTO> retValue = new HashMap<String, ServiceStatisticsDTO>(2);
    	Admin admin = ServerHelper.getAdmin(getThreadLocalRequest());
    	if (admin != null) {
			for (StatisticsSearchRequest searchRequest : searchRequests) {
				
				StatisticsCategory category = searchRequest.getCategory();

				String metricId = searchRequest.getMetricId();
				ServiceSearchData[] servicesSearchData = searchRequest.getServicesSearchData();
				ServiceStatisticsDTO serviceStatisticsDTO = new ServiceStatisticsDTO(category, metricId);
				
				for (ServiceSearchData serviceSearchData : servicesSearchData) {
					String uid = serviceSearchData.getUid();
					long fromTimestamp = serviceSearchData.getTimestamp();
					// Each entry names its processing unit as well as the instance UID, since the
					// instance is found within that unit.
					ProcessingUnitInstance processingUnitInstance = getProcessingUnitInstance(admin, serviceSearchData.getProcessingUnitName(), uid);
					if (processingUnitInstance != null) {
						
						// CUSTOM, MEMCACHED and WEB_REQUESTS share one handler and differ only in
						// the ServiceMonitors class used to pick the monitor set out of each
						// sample.
						switch (category) {
						case OS: {
							handleOsStatistics(processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case VM: {
							handleVmStatistics(processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case SPACE: {
							handleSpaceStatistics(processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case SPACE_REPLICATION: {
							handleSpaceReplicationStatistics(processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case MIRROR: {
							handleMirrorStatistics(processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case CUSTOM: {
							handleProcessingUnitInstanceStatistics(CustomServiceMonitors.class, processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case MEMCACHED: {
							handleProcessingUnitInstanceStatistics(MemcachedServiceMonitors.class, processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						case WEB_REQUESTS: {
							handleProcessingUnitInstanceStatistics(WebRequestsServiceMonitors.class, processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO);
							break;
						}
						default:
							break;
						}
						// The put happens only after an instance is found, so a request whose
						// entries all miss gets no map entry; repeating the put for the same
						// metricId stores the same DTO again.
						retValue.put(metricId, serviceStatisticsDTO);
					}
				}
			}
    	}
    	
    	return retValue;
    }
    
	/**
	 * Two-step lookup: the unit by name, then the instance by UID through the
	 * InternalProcessingUnit cast. It returns null if either is missing.
	 */
	private static ProcessingUnitInstance getProcessingUnitInstance(Admin admin, String processingUnitName, String uid) {
		ProcessingUnitInstance processingUnitInstanceResult = null;
		
		ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
		if (processingUnit != null) {
			processingUnitInstanceResult = ((InternalProcessingUnit)processingUnit).getProcessingUnitInstanceByUid(uid);
		}
		
		return processingUnitInstanceResult;
	}
	
	/**
	 * Adds the OS series of the machine hosting the instance, named by the instance's name so
	 * several instances on one machine each get their own series. Nothing is added when the
	 * instance has no operating system.
	 */
	private static void handleOsStatistics(ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		OperatingSystem operatingSystem = processingUnitInstance.getOperatingSystem();
		if (operatingSystem != null) {
			List<OperatingSystemStatistics> osStatisticsList = retrieveOperatingSystemStatistics(operatingSystem, fromTimestamp);
			Double[][] vmStatsArray = createOsStatisticsArray(osStatisticsList, metricId);
			
			serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), vmStatsArray);
		}
	}

	/**
	 * Adds one space-operation series for the instance's space instance, read from
	 * getTimelineFromTimestamp and reversed; the metric is chosen by
	 * createSpaceInstanceStatisticsArray from metricId. Instances without a space instance add
	 * nothing.
	 */
	private static void handleSpaceStatistics(ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
		if (spaceInstance != null) {
			SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
			List<SpaceInstanceStatistics> spaceInstancesStatisticsList = spaceInstanceStatistics.getTimelineFromTimestamp(fromTimestamp);
			Collections.reverse(spaceInstancesStatisticsList);
			Double[][] spaceStatsArray = createSpaceInstanceStatisticsArray(spaceInstancesStatisticsList, metricId);
			
			serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), spaceStatsArray);
		}
	}
	
	/**
	 * Same retrieval as handleSpaceStatistics, but the values come from replication statistics
	 * through createSpaceReplicationStatisticsArray.
	 */
	private static void handleSpaceReplicationStatistics(ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
		if (spaceInstance != null) {
			SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
			List<SpaceInstanceStatistics> spaceInstancesStatisticsList = spaceInstanceStatistics.getTimelineFromTimestamp(fromTimestamp);
			Collections.reverse(spaceInstancesStatisticsList);
			Double[][] spaceStatsArray = createSpaceReplicationStatisticsArray(spaceInstancesStatisticsList, metricId);
			
			serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), spaceStatsArray);
		}
	}
	
    /**
     * Same retrieval again, with values drawn from the mirror statistics of each sample.
     */
    private static void handleMirrorStatistics(ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
		if (spaceInstance != null) {
			SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
			List<SpaceInstanceStatistics> spaceInstancesStatisticsList = spaceInstanceStatistics.getTimelineFromTimestamp(fromTimestamp);
			Collections.reverse(spaceInstancesStatisticsList);
			Double[][] spaceStatsArray = createMirrorStatisticsArray(spaceInstancesStatisticsList, metricId);
			
			serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), spaceStatsArray);
		}
	}
	
	/**
	 * Builds a series from processing unit instance samples for the monitor set of the given
	 * class. The timeline is reversed in place before the conversion, so rows follow the reversed
	 * order.
	 */
	private static void handleProcessingUnitInstanceStatistics(Class serviceMonitorsClass, ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		ProcessingUnitInstanceStatistics statistics = processingUnitInstance.getStatistics();
		List<ProcessingUnitInstanceStatistics> puiInstanceStatisticsList = statistics.getTimelineFromTimestamp(fromTimestamp);
		Collections.reverse(puiInstanceStatisticsList);
		
		if (_loggerStaticticsProvider.isDebugEnabled()) {
    		_loggerStaticticsProvider.debug(">>> handleProcessingUnitInstanceStatistics, fromTimestamp:" + new Date(fromTimestamp) + ", puiInstanceStatisticsList size:" + puiInstanceStatisticsList.size());
    	}
		
		Double[][] statsArray = createServiceMonitorsStatisticsArray(serviceMonitorsClass, puiInstanceStatisticsList, metricId);

		serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), statsArray);
	}
	
	/**
	 * Produces two-column rows: admin timestamp, then the metric value from the first monitor set
	 * that is an instance of serviceMonitorsClass. The value is 0 when no such set exists or when
	 * metricId maps to something that is not a Number. Example: a matching set whose map has
	 * metricId mapped to Integer 42 gives 42.0.
	 */
	private static Double[][] createServiceMonitorsStatisticsArray(Class serviceMonitorsClass, List<ProcessingUnitInstanceStatistics> processingUnitInstanceStatisticsList,
			String metricId) {
		int statsListSize = processingUnitInstanceStatisticsList.size();
		Double[][] statsArray = new Double[statsListSize][2];
		
		for (int index = 0; index < statsListSize; index++) {
			ProcessingUnitInstanceStatistics processingUnitInstanceStatistics = processingUnitInstanceStatisticsList.get(index);
			
			Map<String, ServiceMonitors> monitors = processingUnitInstanceStatistics.getMonitors();
			
			Iterator<ServiceMonitors> iterator = monitors.values().iterator();
			double val = 0;
			while (iterator.hasNext()) {
				ServiceMonitors serviceMonitors = iterator.next();
				// Monitor sets of other classes are skipped; the loop stops at the first matching
				// set, even when that set lacks metricId, so later matching sets are never read.
				if (!serviceMonitorsClass.isInstance(serviceMonitors)) {
					continue;
				}
				Object object = serviceMonitors.getMonitors().get(metricId);
				if (object instanceof Number) {
					val = ((Number)object).doubleValue();
				}
				break;
			}
			
			// The admin timestamp is used rather than the sample's own timestamp, as in every
			// series built for ServiceStatisticsDTO.
			statsArray[index][0] = (double)processingUnitInstanceStatistics.getAdminTimestamp();
			statsArray[index][1] = val;
		}
		
		return statsArray;
	}
    
	/**
	 * Builds three-column VM rows for one of three metricIds. For "vm_cpu" and "vm_gc" the third
	 * column stays null; any other metricId leaves every cell null but still adds the array under
	 * the instance name.
	 */
	private static void handleVmStatistics(ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		VirtualMachine virtualMachine = processingUnitInstance.getVirtualMachine();
		if (virtualMachine != null) {
			List<VirtualMachineStatistics> vmStatisticsList = retrieveVirtualMachineStatistics(virtualMachine, fromTimestamp);
			int statsListSize = vmStatisticsList.size();
			Double[][] vmStatsArray = new Double[statsListSize][3];
			
			if (metricId.equals("vm_cpu")) {
				for (int index = 0; index < statsListSize; index++) {
					VirtualMachineStatistics vmStatistics = vmStatisticsList.get(index);
					
					vmStatsArray[index][0] = (double)vmStatistics.getAdminTimestamp();
					// Negative CPU readings are stored as 0, so the series never goes below zero.
					vmStatsArray[index][1] = (vmStatistics.getCpuPerc() >= 0 ? vmStatistics.getCpuPerc() : 0);
				}
			} else if (metricId.equals("vm_used_memory_heap")) {
				for (int index = 0; index < statsListSize; index++) {
					VirtualMachineStatistics vmStatistics = vmStatisticsList.get(index);
					
					vmStatsArray[index][0] = (double)vmStatistics.getAdminTimestamp();
					// Heap usage percent is divided by 100 into a fraction, for example 80 to 0.8.
					// Used heap in megabytes fills the third column, with negatives stored as 0.
					double usedHeapPerc = vmStatistics.getMemoryHeapUsedPerc() / 100;
					double memoryUsedInMB = vmStatistics.getMemoryHeapUsedInMB();
					vmStatsArray[index][1] = (usedHeapPerc >= 0 ? usedHeapPerc : 0);
					vmStatsArray[index][2] = (memoryUsedInMB >= 0 ? memoryUsedInMB : 0);
				}
			} else if (metricId.equals("vm_gc")) {
				for (int index = 0; index < statsListSize; index++) {
					VirtualMachineStatistics vmStatistics = vmStatisticsList.get(index);
					
					vmStatsArray[index][0] = (double)vmStatistics.getAdminTimestamp();
					// GC time percent is scaled the same way, for example 12.5 to 0.125; negative
					// readings become 0.
					vmStatsArray[index][1] = (vmStatistics.getGcCollectionPerc() >= 0 ? vmStatistics.getGcCollectionPerc() / 100 : 0);
				}
			}
			
			serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), vmStatsArray);
		}
	}

	/**
	 * Machine-level OS series. The uid first finds the machine by host address, then is used again
	 * as the operating system UID in retrieveOperatingSystemStatistics. If the machine is found
	 * but no OS has that UID, an empty array is still added under the machine's host name.
	 */
	private static void handleOsStatistics(Admin admin, String uid, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO) {
		Machine machine = admin.getMachines().getMachineByHostAddress(uid);
		if (machine != null) {
			List<OperatingSystemStatistics> osStatisticsList = retrieveOperatingSystemStatistics(admin, uid, fromTimestamp);
			Double[][] osStatsArray = createOsStatisticsArray(osStatisticsList, metricId);
			
			serviceStatisticsDTO.addStatistics(machine.getHostName(), osStatsArray);
		}
	}
	
	/**
	 * Two-column rows of admin timestamp and value for "os_cpu" or "os_memory"; any other metricId
	 * leaves all cells null. CPU percent is stored unscaled, while physical memory percent is
	 * divided by 100, for example 64 to 0.64.
	 */
	private static Double[][] createOsStatisticsArray(List<OperatingSystemStatistics> osStatisticsList, String metricId) {
		int statsListSize = osStatisticsList.size();
		Double[][] osStatsArray = new Double[statsListSize][2];
		
		if (metricId.equals("os_cpu")) {
			for (int index = 0; index < statsListSize; index++) {
				OperatingSystemStatistics osStatistics = osStatisticsList.get(index);
				
				osStatsArray[index][0] = (double)osStatistics.getAdminTimestamp();
				osStatsArray[index][1] = osStatistics.getCpuPerc();
			}
		} else if (metricId.equals("os_memory")) {
			for (int index = 0; index < statsListSize; index++) {
				OperatingSystemStatistics osStatistics = osStatisticsList.get(index);
				
				osStatsArray[index][0] = (double)osStatistics.getAdminTimestamp();
				osStatsArray[index][1] = osStatistics.getPhysicalMemoryUsedPerc() / 100;
			}
		}
		
		return osStatsArray;
	}

	/**
	 * Maps a metricId of the form "<operation> count" or "<operation> throughput" to the matching
	 * getter. Counts are widened from long to double; throughput values are the per-second rates.
	 * An unknown metricId leaves every cell null, so new metric names must be added to this chain.
	 */
	private static Double[][] createSpaceInstanceStatisticsArray(List<SpaceInstanceStatistics> spaceInstanceStatisticsList, String metricId) {
		int statsListSize = spaceInstanceStatisticsList.size();
		Double[][] statsArray = new Double[statsListSize][2];
		
		if (metricId.equals("change count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getChangeCount();
			}
		} else if (metricId.equals("change throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getChangePerSecond();
			}
		} else if (metricId.equals("execute count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getExecuteCount();
			}
		} else if (metricId.equals("execute throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getExecutePerSecond();
			}
		} else if (metricId.equals("notify_ack count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getNotifyAckCount();
			}
		} else if (metricId.equals("notify_ack throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getNotifyAckPerSecond();
			}
		} else if (metricId.equals("notify_reg count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getNotifyRegistrationCount();
			}
		} else if (metricId.equals("notify_reg throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getNotifyRegistrationPerSecond();
			}
		} else if (metricId.equals("notify_trigger count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getNotifyTriggerCount();
			}
		} else if (metricId.equals("notify_trigger throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getNotifyTriggerPerSecond();
			}
		} else if (metricId.equals("read count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getReadCount();
			}
		} else if (metricId.equals("read throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getReadPerSecond();
			}
		} else if (metricId.equals("take count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getTakeCount();
			}
		} else if (metricId.equals("take throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getTakePerSecond();
			}
		} else if (metricId.equals("update count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getUpdateCount();
			}
		} else if (metricId.equals("update throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getUpdatePerSecond();
			}
		} else if (metricId.equals("write count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (double)spaceInstanceStatistics.getWriteCount();
			}
		} else if (metricId.equals("write throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = spaceInstanceStatistics.getWritePerSecond();
			}
		}
		
		return statsArray;
	}

	/**
	 * Builds replication series from each sample's outgoing replication: redo log size,
	 * external-storage packet count and space used, memory packet count, or the average send rate
	 * of non-mirror channels. A sample without replication statistics gets 0, and an unknown
	 * metricId leaves every cell null.
	 */
	private static Double[][] createSpaceReplicationStatisticsArray(List<SpaceInstanceStatistics> spaceInstanceStatisticsList, String metricId) {
		int statsListSize = spaceInstanceStatisticsList.size();
		Double[][] statsArray = new Double[statsListSize][2];
		
		if (metricId.equals("redo_log_size")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				// The null test covers only the replication statistics; getOutgoingReplication()
				// is used directly on them, with no separate check.
				statsArray[index][1] = (replicationStatistics == null ? 0 : (double)replicationStatistics.getOutgoingReplication().getRedoLogSize());
			}
		} else if (metricId.equals("redo_log_extern_storage_packets_count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (replicationStatistics == null ? 0 : (double)replicationStatistics.getOutgoingReplication().getRedoLogExternalStoragePacketCount());
			}
		} else if (metricId.equals("redo_log_extern_storage_space_used")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (replicationStatistics == null ? 0 : (double)replicationStatistics.getOutgoingReplication().getRedoLogExternalStorageSpaceUsed());
			}
		} else if (metricId.equals("redo_log_memory_packets_count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (replicationStatistics == null ? 0 : (double)replicationStatistics.getOutgoingReplication().getRedoLogMemoryPacketCount());
			}
		} else if (metricId.equals("channel_repl_send_bytes")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				// Averages the send rate over the channels that are not mirror channels. Example:
				// two replication channels at 100 and 300 bytes per second plus a mirror channel
				// at 500 give 200. With no such channel the value is 0.
				if (replicationStatistics != null) {
					double totalSendBytesPerSecond = 0.0;
					int replChannelsCount = 0;
					List<OutgoingChannel> channels = replicationStatistics.getOutgoingReplication().getChannels();
					for (OutgoingChannel outgoingChannel : channels) {
						if (!outgoingChannel.getReplicationMode().equals(ReplicationStatistics.ReplicationMode.MIRROR)) {
							long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
							totalSendBytesPerSecond += sendBytesPerSecond;
							replChannelsCount++;
						}
					}
					double averageReplSendBytesTP = (replChannelsCount == 0) ? 0.0D : totalSendBytesPerSecond / replChannelsCount;
					statsArray[index][1] = averageReplSendBytesTP;
				} else {
					statsArray[index][1] = 0.0D;
				}
			}
		}
		
		return statsArray;
	}
	
	/**
	 * Builds mirror series: the failed operation count read straight from the sample, or a remove,
	 * update or write rate computed against the previous sample. A sample without mirror
	 * statistics gets 0, and an unknown metricId leaves every cell null.
	 */
	private static Double[][] createMirrorStatisticsArray(List<SpaceInstanceStatistics> spaceInstanceStatisticsList, String metricId) {
		int statsListSize = spaceInstanceStatisticsList.size();
		Double[][] statsArray = new Double[statsListSize][2];
		
		if (metricId.equals("mirror_failed_oper_count")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = (spaceInstanceStatistics.getMirrorStatistics() == null ? 0.0 : (double)spaceInstanceStatistics.getMirrorStatistics().getFailedOperationCount());
			}
		} else if (metricId.equals("mirror_remove_throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = calculateMirrorRemoveOperationsThroughput(spaceInstanceStatistics);
			}
		} else if (metricId.equals("mirror_update_throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = calculateMirrorUpdateOperationsThrougput(spaceInstanceStatistics);
			}
		} else if (metricId.equals("mirror_write_throughput")) {
			for (int index = 0; index < statsListSize; index++) {
				SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
				
				statsArray[index][0] = (double)spaceInstanceStatistics.getAdminTimestamp();
				statsArray[index][1] = calculateMirrorWriteOperationsThroughput(spaceInstanceStatistics);
			}
		}
		
		return statsArray;
	}
	
	/**
	 * A rate needs two points, so it is 0 unless this sample, its previous sample and both of
	 * their mirror statistics exist. The first sample in a timeline, with no previous, therefore
	 * always shows 0.
	 */
	private static double calculateMirrorRemoveOperationsThroughput(SpaceInstanceStatistics spaceInstanceStatistics) {
		if (spaceInstanceStatistics.getMirrorStatistics() != null && spaceInstanceStatistics.getPrevious() != null && spaceInstanceStatistics.getPrevious().getMirrorStatistics() != null) {
			return calculateMirrorRemoveOperationsThrougput(spaceInstanceStatistics.getMirrorStatistics(),
															spaceInstanceStatistics.getPrevious().getMirrorStatistics(),
															spaceInstanceStatistics.getAdminTimestamp(),
															spaceInstanceStatistics.getPrevious().getAdminTimestamp());
		}
		return 0.0D;
	}
	
	/**
	 * Passes the current and previous remove-operation counts and both admin timestamps to
	 * StatisticsUtils.computePerSecond, so the rate reflects the change between the two samples.
	 */
	private static double calculateMirrorRemoveOperationsThrougput(MirrorStatistics mirrorStatistics,
																   MirrorStatistics prevMirrorStatistics,
																   long currentTimestamp,
																   long previousTimestamp) {
		long curRemoveOperationCount = mirrorStatistics.getRemoveOperationStatistics().getOperationCount();
		long prevRemoveOperationCount = prevMirrorStatistics.getRemoveOperationStatistics().getOperationCount();
		double removeOperationsTP = StatisticsUtils.computePerSecond(curRemoveOperationCount, prevRemoveOperationCount, currentTimestamp, previousTimestamp);
		
		return removeOperationsTP;
	}
	
	/**
	 * Same guard as the remove rate, applied to update operations: it returns 0 when either sample
	 * lacks mirror statistics.
	 */
	private static double calculateMirrorUpdateOperationsThrougput(SpaceInstanceStatistics spaceInstanceStatistics) {
		if (spaceInstanceStatistics.getMirrorStatistics() != null && spaceInstanceStatistics.getPrevious() != null && spaceInstanceStatistics.getPrevious().getMirrorStatistics() != null) {
			return calculateMirrorUpdateOperationsThrougput(spaceInstanceStatistics.getMirrorStatistics(),
															spaceInstanceStatistics.getPrevious().getMirrorStatistics(),
															spaceInstanceStatistics.getAdminTimestamp(),
															spaceInstanceStatistics.getPrevious().getAdminTimestamp());
		}
		return 0.0D;
	}
	
	/**
	 * Update-operation counterpart: current and previous update counts with both admin timestamps
	 * go to StatisticsUtils.computePerSecond.
	 */
	private static double calculateMirrorUpdateOperationsThrougput(MirrorStatistics mirrorStatistics,
																   MirrorStatistics prevMirrorStatistics,
																   long currentTimestamp,
																   long previousTimestamp) {
		long curUpdateOperationCount = mirrorStatistics.getUpdateOperationStatistics().getOperationCount();
		long prevUpdateOperationCount = prevMirrorStatistics.getUpdateOperationStatistics().getOperationCount();
		double updateOperationsTP = StatisticsUtils.computePerSecond(curUpdateOperationCount, prevUpdateOperationCount, currentTimestamp, previousTimestamp);
		
		return updateOperationsTP;
	}
	
	/**
	 * Same guard again for write operations; the overload chosen is the one taking the two
	 * MirrorStatistics objects and timestamps.
	 */
	private static double calculateMirrorWriteOperationsThroughput(SpaceInstanceStatistics spaceInstanceStatistics) {
		if (spaceInstanceStatistics.getMirrorStatistics() != null && spaceInstanceStatistics.getPrevious() != null && spaceInstanceStatistics.getPrevious().getMirrorStatistics() != null) {
			return calculateMirrorWriteOperationsThroughput(spaceInstanceStatistics.getMirrorStatistics(),
															spaceInstanceStatistics.getPrevious().getMirrorStatistics(),
															spaceInstanceStatistics.getAdminTimestamp(),
															spaceInstanceStatistics.getPrevious().getAdminTimestamp());
		}
		return 0.0D;
	}
	
	/**
	 * Write-operation counterpart, built from the write operation statistics of the two samples.
	 */
	private static double calculateMirrorWriteOperationsThroughput(MirrorStatistics mirrorStatistics,
																   MirrorStatistics prevMirrorStatistics,
																   long currentTimestamp,
																   long previousTimestamp) {
		long curWriteOperationCount = mirrorStatistics.getWriteOperationStatistics().getOperationCount();
		long prevWriteOperationCount = prevMirrorStatistics.getWriteOperationStatistics().getOperationCount();
		double writeOperationsTP = StatisticsUtils.computePerSecond(curWriteOperationCount, prevWriteOperationCount, currentTimestamp, previousTimestamp);
		
		return writeOperationsTP;
	}
	
	/**
	 * Adds one instance's failed and processed event counts onto a running total in
	 * getProcessingUnitServiceMonitorsStatistics. Example: a total of 10 processed becomes 15
	 * after an instance reporting 5. Only the two counters change here.
	 */
	private static void updateEventContainerServiceMonitorProperties(EventContainerServiceMonitorsDTO eventContainerServiceMonitors,
			long processedEvents, long failedEvents, String statusValue) {
		eventContainerServiceMonitors.setFailedEvents(eventContainerServiceMonitors.getFailedEvents() + failedEvents);
		eventContainerServiceMonitors.setProcessedEvents(eventContainerServiceMonitors.getProcessedEvents() + processedEvents);
	}
	
}
