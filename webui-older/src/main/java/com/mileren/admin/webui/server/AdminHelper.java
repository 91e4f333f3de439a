/*
 * Server-side helpers that look up spaces and space instances through the admin API and turn admin
 * objects into DTOs or numbers for the web UI. The lookups resolve a space by processing unit
 * name, space name or uid and return null for blank keys, and the instance lookups filter the
 * space's instances by uid. The remaining methods detect the platform variant, convert endpoint
 * and query details, decide whether a processing unit has backups, and compute mirror throughput
 * or named space statistics.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.space.ConnectionEndpointDetailsDTO;
import com.mileren.admin.webui.shared.space.SpaceQueryDetailsDTO;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.management.transport.ConnectionEndpointDetails;
import com.j_spaces.kernel.PlatformVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openspaces.admin.Admin;
import org.openspaces.admin.internal.pu.InternalProcessingUnit;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.machine.MachineAware;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.space.Spaces;
import org.openspaces.admin.support.StatisticsUtils;

public class AdminHelper {
    
    /**
     * Combines the name lookup and the uid filter; an unknown or blank unit name yields an empty
     * list rather than null.
     */
    static List<SpaceInstance> getSpaceInstances(Admin admin, String processingUnitName, List<String> spaceInstanceUids) {
        
        final Space space = getSpaceByProcessingUnitName(admin, processingUnitName);
        return getSpaceInstances(space, spaceInstanceUids);
    }
    
    /**
     * Returns the first matching instance, or null when the space is null or has no instance with
     * that uid.
     */
    static SpaceInstance getSpaceInstance(Space space, String spaceInstanceUid) {
        
        List<String> spaceInstanceUids = new ArrayList<String>(1);
        spaceInstanceUids.add(spaceInstanceUid);
        
        final List<SpaceInstance> spaceInstances = getSpaceInstances(space, spaceInstanceUids);
        return spaceInstances.size() > 0 ? spaceInstances.get(0) : null; 
    }
    
    /**
     * Result order follows space.getInstances(), not the uid list, and duplicate uids do not
     * repeat an instance; a null space gives an empty list. Each instance is checked against the
     * list with contains, so the cost grows with the number of instances times the number of uids.
     */
    static List<SpaceInstance> getSpaceInstances(Space space, List<String> spaceInstanceUids) {
        
        final List<SpaceInstance> instancesList = new ArrayList<SpaceInstance>();
        
        if (space != null) {
            
            final SpaceInstance[] instances = space.getInstances();
            if (instances.length > 0) {
                
                for (SpaceInstance i : instances) {
                    if (spaceInstanceUids.contains(i.getUid())) {
                        
                        instancesList.add(i);
                    }
                }
            }
        }
        
        return instancesList;
    }
    
    static Space getSpaceByProcessingUnitName(Admin admin, String processingUnitName) {
        
        // Names that are null, empty or only whitespace return null without querying the admin.
        if (processingUnitName == null || processingUnitName.trim().isEmpty()) {
            return null;
        }
        
        // A name that matches no processing unit also yields null.
        final ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit(processingUnitName);
        if (processingUnit == null) {
            return null;
        }
        
        return processingUnit.getSpace();
    }
    
    static Space getSpaceBySpaceName(Admin admin, String spaceName) {
        
        if (spaceName == null || spaceName.trim().isEmpty()) {
            return null;
        }
        
        final Spaces spaces = admin.getSpaces();
        return spaces.getSpaceByName(spaceName);
    }
    
    static Space getSpaceBySpaceUid(Admin admin, String spaceUid) {
        
        if (spaceUid == null || spaceUid.trim().isEmpty()) {
            return null;
        }
        
        final Spaces spaces = admin.getSpaces();
        return spaces.getSpaceByUID(spaceUid);
    }
    
    /**
     * Returns the placeholder [N/A] instead of null when no machine is attached, so callers can
     * display the value directly.
     */
    static String getMachineOwnerUid(MachineAware machineAware) {
        
        final Machine machine = machineAware.getMachine();
        return machine == null ? "[N/A]" : machine.getUid();
    }
    
    public static boolean isCloudifyVersion() {
        // The system property wins, and the environment variable of the same name serves only as
        // its default. Only the exact lowercase text true forces the result; otherwise the short
        // official version string is searched for the marker.
        final String forceCloudify = System.getProperty("force.cloudify", System.getenv("force.cloudify"));
        return "true".equals(forceCloudify) || PlatformVersion.getShortOfficialVersion().indexOf("Cloudify") >= 0;
    }

    public static ConnectionEndpointDetailsDTO convertConnectionEndpointDetailsToDTO(ConnectionEndpointDetails connectionDetails) {
        // A null input gives null; otherwise the version is stored as its toString text.
        return connectionDetails == null ? null :
            new ConnectionEndpointDetailsDTO(connectionDetails.getHostName(),
                    connectionDetails.getProcessId(),
                    connectionDetails.getVersion().toString());
    }
    
    /**
     * Null queries give null, and an empty collection gives an empty map. Entries are keyed by
     * description, so of two queries with the same description only the later one remains, and
     * every DTO carries the same space instance name.
     */
    public static Map<String, SpaceQueryDetailsDTO> convertQueryDetailsCollectionToDTOMap(SpaceInstance spaceInstance, Collection<SpaceQueryDetails> queries) {
        
        if (queries == null) return null;

        Map<String, SpaceQueryDetailsDTO> resultMap = new HashMap<String, SpaceQueryDetailsDTO>();
        for (SpaceQueryDetails spaceQueryDetails : queries) {
            String description = spaceQueryDetails.getDescription();
            SpaceQueryDetailsDTO spaceQueryDetailsDTO = new SpaceQueryDetailsDTO(description, spaceInstance.getSpaceInstanceName());
            resultMap.put(description, spaceQueryDetailsDTO);
        }
        
        return resultMap;
    }
    
    public static boolean hasBackups(ProcessingUnit processingUnit) {
        
        // Only stateful units can have backups; the cast below assumes the unit is an
        // InternalProcessingUnit in order to read its cluster schema.
        if (processingUnit.getType() != ProcessingUnitType.STATEFUL) {
            return false;
        }
        String clusterSchema = ((InternalProcessingUnit)processingUnit).getClusterSchema();
        if (clusterSchema == null) {
            return false;
        }
        // Requires both the exact schema partitioned-sync2backup and at least one backup: that
        // schema with 1 backup gives true, with 0 backups false, and any other schema gives false.
        return (clusterSchema.equals("partitioned-sync2backup") && (processingUnit.getNumberOfBackups() > 0));
    }
    
    /**
     * Returns 0.0 when there is no previous sample; otherwise it passes the current and previous
     * write counts and timestamps to StatisticsUtils.computePerSecond. mirrorStatistics must be
     * non-null whenever a previous sample is given.
     */
    public static double calculateMirrorWriteOperationsThroughput(
            MirrorStatistics mirrorStatistics, long currentTimestamp,
            MirrorStatistics prevMirrorStatistics, long previousTimestamp) {
        double writeOperationsTP = 0.0;
        if(prevMirrorStatistics != null){
            long curWriteOperationCount = mirrorStatistics.getWriteOperationStatistics().getOperationCount();
            long prevWriteOperationCount = prevMirrorStatistics.getWriteOperationStatistics().getOperationCount();
            writeOperationsTP = StatisticsUtils.computePerSecond(curWriteOperationCount, prevWriteOperationCount, currentTimestamp, previousTimestamp);
        }
        return writeOperationsTP;
    }
    
    /**
     * Same pattern as the write throughput, using update operation counts.
     */
    public static double calculateMirrorUpdateOperationsThroughput(
            MirrorStatistics mirrorStatistics, long currentTimestamp,
            MirrorStatistics prevMirrorStatistics, long previousTimestamp) {
        double updateOperationsTP = 0.0;
        if(prevMirrorStatistics != null){
            long curUpdateOperationCount = mirrorStatistics.getUpdateOperationStatistics().getOperationCount();
            long prevUpdateOperationCount = prevMirrorStatistics.getUpdateOperationStatistics().getOperationCount();
            updateOperationsTP = StatisticsUtils.computePerSecond(curUpdateOperationCount, prevUpdateOperationCount, currentTimestamp, previousTimestamp);
        }
        return updateOperationsTP;
    }
    
    /**
     * Same pattern again, using remove operation counts.
     */
    public static double calculateMirrorRemovedOperationsThroughput(
            MirrorStatistics mirrorStatistics, long currentTimestamp,
            MirrorStatistics prevMirrorStatistics, long previousTimestamp) {
        double removedOperationsTP = 0.0;
        if(prevMirrorStatistics != null){
            long curRemovedOperationCount = mirrorStatistics.getRemoveOperationStatistics().getOperationCount();
            long prevRemovedOperationCount = prevMirrorStatistics.getRemoveOperationStatistics().getOperationCount();
            removedOperationsTP = StatisticsUtils.computePerSecond(curRemovedOperationCount, prevRemovedOperationCount, currentTimestamp, previousTimestamp);
        }
        return removedOperationsTP;
    }
    
    /**
     * Maps an exact, case-sensitive metric id to the matching per-second rate or cumulative count,
     * with counts widened to double. An unrecognised id returns -1, and a null id throws
     * NullPointerException.
     */
    public static double getSpaceOperationStatisticsValue(SpaceStatistics spaceStatistics, String metricId) {
        double returnValue = -1;
        if(metricId.equals("total write throughput")){
        	returnValue = spaceStatistics.getWritePerSecond();
        } else if (metricId.equals("total update throughput")){
        	returnValue = spaceStatistics.getUpdatePerSecond();		
        } else if (metricId.equals("total take throughput")){
        	returnValue = spaceStatistics.getTakePerSecond();			
        } else if (metricId.equals("total read throughput")){
        	returnValue = spaceStatistics.getReadPerSecond();			
        } else if (metricId.equals("total execute throughput")){
        	returnValue = spaceStatistics.getExecutePerSecond();		
        } else if (metricId.equals("total notify_ack throughput")){
        	returnValue = spaceStatistics.getNotifyAckPerSecond();		
        } else if (metricId.equals("total notify_reg throughput")){
        	returnValue = spaceStatistics.getNotifyRegistrationPerSecond();	
        } else if (metricId.equals("total notify_trigger throughput")){
        	returnValue = spaceStatistics.getNotifyTriggerPerSecond();	
        } else if (metricId.equals("total change throughput")){
        	returnValue = spaceStatistics.getChangePerSecond();	
        } else if(metricId.equals("total write count")){
        	returnValue = spaceStatistics.getWriteCount();	
        } else if (metricId.equals("total update count")){
        	returnValue = spaceStatistics.getUpdateCount();			
        } else if (metricId.equals("total take count")){
        	returnValue = spaceStatistics.getTakeCount();			
        } else if (metricId.equals("total read count")){
        	returnValue = spaceStatistics.getReadCount();			
        } else if (metricId.equals("total execute count")){
        	returnValue = spaceStatistics.getExecuteCount();		
        } else if (metricId.equals("total notify_ack count")){
        	returnValue = spaceStatistics.getNotifyAckCount();		
        } else if (metricId.equals("total notify_reg count")){
        	returnValue = spaceStatistics.getNotifyRegistrationCount();		
        } else if (metricId.equals("total notify_trigger count")){
        	returnValue = spaceStatistics.getNotifyTriggerCount();		
        } else if (metricId.equals("total change count")){
        	returnValue = spaceStatistics.getChangeCount();		
        }
        return returnValue;
    }
}
