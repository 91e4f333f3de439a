/*
 * Serves time-series statistics to the admin web UI. Each public method gets the request's Admin
 * through ServerHelper and reads sample timelines from the OpenSpaces admin API for operating
 * systems, virtual machines, spaces, space instances or processing-unit instances. It turns them
 * into DTOs whose rows start with a timestamp. Timelines are first cut down to the samples newer
 * than a caller-given timestamp and reversed, either by the retrieve helpers or by
 * getTimelineFromTimestamp followed by Collections.reverse. The two batch methods walk a list of
 * search requests and build one ServiceStatisticsDTO per metric id, then pass each service to a
 * handle method that picks the data source; that method calls a create builder, which maps the
 * metric id string to one getter. Nothing is kept between calls except a static logger.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.statistics.OperatingSystemsStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.ServiceSearchData;
import com.mileren.admin.webui.shared.statistics.ServiceStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.mileren.admin.webui.shared.statistics.StatisticsSearchRequest;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.j_spaces.core.filters.ReplicationStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openspaces.admin.Admin;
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
import org.openspaces.memcached.MemcachedServiceMonitors;
import org.openspaces.pu.container.jee.stats.WebRequestsServiceMonitors;
import org.openspaces.pu.service.CustomServiceMonitors;
import org.openspaces.pu.service.ServiceMonitors;

/**
 * Each method reads the Admin bound to the current request through getThreadLocalRequest, so it
 * has to run on the thread that serves that request. A missing Admin gives an empty DTO, an empty
 * map or null, depending on the method, and a missing space, machine or instance is handled the
 * same way rather than by an explicit error.
 */
public class StatisticsProviderServiceImpl extends GsRemoteServiceServlet implements StatisticsProviderService {

    /**
     * Static logger shared by all methods. Every FINE and FINER message below is guarded by
     * isLoggable, so the concatenated strings are built only when that level is enabled.
     */
    private static final Logger _loggerStaticticsProvider = Logger.getLogger( "com.mileren.webui.statistics.provider" );

    /**
     * Flattens the aggregated OS samples into rows of four doubles: [timestamp, average CPU,
     * minimum CPU, maximum CPU], with one row per sample in list order. An empty list gives a
     * zero-length outer array rather than null. The long timestamp is widened to double, which
     * keeps it exact while it stays below 2^53.
     */
    private static double[][] getOperatingSystemsCpuStatistics( List<OperatingSystemsStatistics> operatingSystemsStatistics ) {
        int listSize = operatingSystemsStatistics.size();
        double[][] resultsArray = new double[ listSize ][ 4 ];
        for ( int index = 0 ; index < listSize ; index++ ){
            OperatingSystemsStatistics oss = operatingSystemsStatistics.get( index );
            resultsArray[ index ][ 0 ] = oss.getTimestamp();
            resultsArray[ index ][ 1 ] = oss.getCpuPerc();
            resultsArray[ index ][ 2 ] = oss.getMinCpuPerc();
            resultsArray[ index ][ 3 ] = oss.getMaxCpuPerc();
        }
        return resultsArray;
    }

    /**
     * Uses the same row layout as the CPU builder, but with the memory-used percentages:
     * [timestamp, average, minimum, maximum]. Both builders read the same list, so row i in the
     * CPU array and row i in the memory array describe the same sample.
     */
    private static double[][] getOperatingSystemsMemoryStatistics( List<OperatingSystemsStatistics> operatingSystemsStatistics ) {
        int listSize = operatingSystemsStatistics.size();
        double[][] resultsArray = new double[ listSize ][ 4 ];
        for ( int index = 0 ; index < listSize ; index++ ){
            OperatingSystemsStatistics oss = operatingSystemsStatistics.get( index );
            resultsArray[ index ][ 0 ] = oss.getTimestamp();
            resultsArray[ index ][ 1 ] = oss.getMemoryUsedPerc();
            resultsArray[ index ][ 2 ] = oss.getMinMemoryUsedPerc();
            resultsArray[ index ][ 3 ] = oss.getMaxMemoryUsedPerc();
        }
        return resultsArray;
    }

    @Override
    public OperatingSystemsStatisticsDTO getOperatingSystemsStatistics( long fromTimestamp ) {
        // When there is no Admin for this request, the method still returns a DTO. It is built
        // from an empty list, so the client receives two zero-length arrays instead of null.
        Admin admin = ServerHelper.getAdmin( getThreadLocalRequest() );
        List<OperatingSystemsStatistics> operatingSystemsStatistics;
        if ( admin == null ){
            operatingSystemsStatistics = Collections.emptyList();
        }
        else{
            operatingSystemsStatistics = retrieveOperatingSystemsStatistics(
                    admin, fromTimestamp );
        }
        // Both arrays come from the same narrowed and reversed list, which keeps their rows
        // aligned by index. Calling the two builders in either order gives the same result.
        double[][] cpuStatistics = getOperatingSystemsCpuStatistics( operatingSystemsStatistics );
        double[][] memoryStatistics = getOperatingSystemsMemoryStatistics( operatingSystemsStatistics );
        return new OperatingSystemsStatisticsDTO( cpuStatistics, memoryStatistics );
    }

    /**
     * Keeps the samples of the aggregated OS timeline that are newer than fromTimestamp and
     * returns them reversed. The scan starts at the end of the timeline and stops at the first
     * (highest) index whose timestamp exceeds fromTimestamp; everything from index 0 to that index
     * is kept. Example with timestamps [500, 400, 300, 200] and fromTimestamp 300: index 3 (200)
     * and index 2 (300, not greater) fail and index 1 (400) matches, so [500, 400] is kept and
     * returned as [400, 500].
     */
    private static List<OperatingSystemsStatistics> retrieveOperatingSystemsStatistics( Admin admin, long fromTimestamp ) {
        OperatingSystemsStatistics statistics = admin.getOperatingSystems().getStatistics();
        List<OperatingSystemsStatistics> timeline = statistics.getTimeline();
        int timeLineListSize = timeline.size();
        int toIndex = -1;
        // A fromTimestamp of zero or below means there is no lower bound, and every sample is
        // kept. With a positive bound and no newer sample, toIndex stays -1 and the result is
        // empty. For example, fromTimestamp 600 against the timestamps above returns an empty
        // list.
        if (fromTimestamp > 0) {
            for (int index = timeLineListSize-1; index >=0; index--) {
                OperatingSystemsStatistics operatingSystemsStatistics = timeline.get(index);
                long timestamp = operatingSystemsStatistics.getTimestamp();
                if (timestamp > fromTimestamp) {
                    toIndex = index;
                    break;
                }
            }
        } else {
            toIndex = timeLineListSize-1;
        }
        // subList is only a view of the timeline. Copying it into a new list first means the
        // reversal below reorders the copy, not the timeline held by the statistics object.
        List<OperatingSystemsStatistics> resultList = new LinkedList<OperatingSystemsStatistics>();
        if (toIndex >= 0) {
            List<OperatingSystemsStatistics> subList = timeline.subList(0, toIndex+1);
            resultList.addAll(subList);
            Collections.reverse(resultList);
        }
        return resultList;
    }

    /**
     * Does the same narrowing for a single operating system, which it looks up by UID. An unknown
     * UID or missing statistics returns Collections.emptyList, which cannot be modified. Otherwise
     * the result is a new list of the samples newer than fromTimestamp, reversed, built by the
     * same index scan as retrieveOperatingSystemsStatistics.
     */
    private static List<OperatingSystemStatistics> retrieveOperatingSystemStatistics( Admin admin, String osUid, long fromTimestamp ) {
        List<OperatingSystemStatistics> resultList = Collections.emptyList();
        OperatingSystem os = admin.getOperatingSystems().getByUID( osUid );
        if (os != null) {
            OperatingSystemStatistics statistics = os.getStatistics();
            if (statistics != null) {
                List<OperatingSystemStatistics> timeline = statistics.getTimeline();
                int timeLineListSize = timeline.size();
                int toIndex = -1;
                if (fromTimestamp > 0) {
                    for (int index = timeLineListSize-1; index >=0; index--) {
                        OperatingSystemStatistics operatingSystemStatistics = timeline.get(index);
                        long timestamp = operatingSystemStatistics.getTimestamp();
                        if (timestamp > fromTimestamp) {
                            toIndex = index;
                            break;
                        }
                    }
                } else {
                    toIndex = timeLineListSize-1;
                }
                // The immutable empty default is replaced only once statistics exist. A caller can
                // therefore still receive an empty LinkedList when no sample passes the bound.
                resultList = new LinkedList<OperatingSystemStatistics>();
                if (toIndex >= 0) {
                    List<OperatingSystemStatistics> subList = timeline.subList(0, toIndex+1);
                    resultList.addAll(subList);
                    Collections.reverse(resultList);
                }
            }
        }
        return resultList;
    }

    /**
     * Applies the same selection and reversal to a virtual machine's own statistics timeline. A
     * null machine or null statistics yields the immutable empty list; handleVmStatistics only
     * reads it through size and get.
     */
    private static List<VirtualMachineStatistics> retrieveVirtualMachineStatistics( VirtualMachine virtualMachine, long fromTimestamp ) {
        List<VirtualMachineStatistics> resultList = Collections.emptyList();
        if (virtualMachine != null) {
            VirtualMachineStatistics statistics = virtualMachine.getStatistics();
            if (statistics != null) {
                List<VirtualMachineStatistics> timeline = statistics.getTimeline();
                int timeLineListSize = timeline.size();
                int toIndex = -1;
                // A fromTimestamp of zero or below keeps the whole timeline, as in the other
                // retrieve helpers. A positive value keeps index 0 up to the highest index whose
                // timestamp is greater than it.
                if (fromTimestamp > 0) {
                    for (int index = timeLineListSize-1; index >=0; index--) {
                        VirtualMachineStatistics virtualMachineStatistics = timeline.get(index);
                        long timestamp = virtualMachineStatistics.getTimestamp();
                        if (timestamp > fromTimestamp) {
                            toIndex = index;
                            break;
                        }
                    }
                } else {
                    toIndex = timeLineListSize-1;
                }
                resultList = new LinkedList<VirtualMachineStatistics>();
                if (toIndex >= 0) {
                    List<VirtualMachineStatistics> subList = timeline.subList(0, toIndex+1);
                    resultList.addAll(subList);
                    Collections.reverse(resultList);
                }
            }
        }
        return resultList;
    }

    /**
     * Overload that takes the OperatingSystem object itself; it serves the processing-unit path,
     * which already holds the instance's operating system. It follows the same rules as the
     * UID-based overload: a null OS or null statistics gives an empty list, and a non-positive
     * fromTimestamp keeps everything.
     */
    private static List<OperatingSystemStatistics> retrieveOperatingSystemStatistics( OperatingSystem operatingSystem, long fromTimestamp ) {
        List<OperatingSystemStatistics> resultList = Collections.emptyList();
        if (operatingSystem != null) {
            OperatingSystemStatistics statistics = operatingSystem.getStatistics();
            if (statistics != null) {
                List<OperatingSystemStatistics> timeline = statistics.getTimeline();
                int timeLineListSize = timeline.size();
                int toIndex = -1;
                if (fromTimestamp > 0) {
                    for (int index = timeLineListSize-1; index >=0; index--) {
                        OperatingSystemStatistics osStatistics = timeline.get(index);
                        long timestamp = osStatistics.getTimestamp();
                        if (timestamp > fromTimestamp) {
                            toIndex = index;
                            break;
                        }
                    }
                } else {
                    toIndex = timeLineListSize-1;
                }
                resultList = new LinkedList<OperatingSystemStatistics>();
                if (toIndex >= 0) {
                    List<OperatingSystemStatistics> subList = timeline.subList(0, toIndex+1);
                    resultList.addAll(subList);
                    Collections.reverse(resultList);
                }
            }
        }
        return resultList;
    }

    @Override
    public SpaceThroughputStatisticsDTO[] getSpaceStatistics( String spaceUid, long fromTimestamp ) {
        // Stays null when there is no Admin or no space with this UID, so in those cases the
        // client sees null rather than an empty array. A space that exists but has no selected
        // samples gives a zero-length array instead.
        SpaceThroughputStatisticsDTO[] retValue = null;
        Admin admin = ServerHelper.getAdmin( getThreadLocalRequest() );
        if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
            _loggerStaticticsProvider.fine( "START getSpaceStatistics, spaceUid=" + spaceUid + ", admin=" +
                        admin );
        }
        if ( admin != null ){
            Space space = admin.getSpaces().getSpaceByUID( spaceUid );
            if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
                _loggerStaticticsProvider.fine( "getSpaceStatistics, space=" + space );
            }
            if ( space != null ){
                SpaceStatistics statistics = space.getStatistics();
                // The timeline that getTimelineFromTimestamp selects for fromTimestamp is reversed
                // in place. The returned list must therefore be modifiable, since
                // Collections.reverse writes through set. The DTO array follows the reversed
                // order.
                List<SpaceStatistics> timeline = statistics.getTimelineFromTimestamp( fromTimestamp );
                Collections.reverse( timeline );
                int statsAmount = timeline.size();
                retValue = new SpaceThroughputStatisticsDTO[ statsAmount ];
                for ( int x = 0, len = statsAmount; x < len; ++x ){
                    SpaceStatistics spaceStatistics = timeline.get( x );
                    // Each DTO carries the sample timestamp followed by nine per-second rates in
                    // this fixed order: execute, notify ack, notify registration, notify trigger,
                    // read, take, update, write, change. The arguments are positional, so they
                    // must stay in the order of the DTO constructor's parameters.
                    retValue[ x ] = new SpaceThroughputStatisticsDTO(
                                spaceStatistics.getTimestamp(),
                                spaceStatistics.getExecutePerSecond(),
                                spaceStatistics.getNotifyAckPerSecond(),
                                spaceStatistics.getNotifyRegistrationPerSecond(),
                                spaceStatistics.getNotifyTriggerPerSecond(),
                                spaceStatistics.getReadPerSecond(),
                                spaceStatistics.getTakePerSecond(),
                                spaceStatistics.getUpdatePerSecond(),
                                spaceStatistics.getWritePerSecond(),
                                spaceStatistics.getChangePerSecond()
                                );
                }
            }
        }
        if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
            _loggerStaticticsProvider.fine( "getSpaceStatistics, before return value, spaceUid=" + spaceUid );
        }
        return retValue;
    }

    @Override
    public SpaceThroughputStatisticsDTO[] getSpaceInstanceStatistics( String spaceUid, String spaceInstanceUid, long fromTimestamp ) {
        // Returns null when the Admin is missing, when no space has spaceUid, or when no instance
        // of that space has spaceInstanceUid. The instance is searched for only inside the space
        // found by spaceUid.
        SpaceThroughputStatisticsDTO[] retValue = null;
        Admin admin = ServerHelper.getAdmin( getThreadLocalRequest() );
        if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
            _loggerStaticticsProvider.fine( "START getSpaceInstanceStatistics, spaceUid=" + spaceUid +
                        ", spaceInstanceUid=" + spaceInstanceUid + ", admin=" + admin );
        }
        if ( admin != null ){
            Space space = admin.getSpaces().getSpaceByUID( spaceUid );
            if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
                _loggerStaticticsProvider.fine( "getSpaceInstanceStatistics, space=" + space );
            }
            if ( space != null ){
                SpaceInstance[] instances = space.getInstances();
                SpaceInstanceStatistics statistics = null;
                // Linear search over the space's instances; the first instance whose UID equals
                // spaceInstanceUid supplies the statistics. spaceInstanceUid is the receiver of
                // equals, so a null argument throws NullPointerException as soon as the space has
                // at least one instance.
                for ( SpaceInstance instance : instances ){
                    if ( spaceInstanceUid.equals( instance.getUid() ) ) {
                        statistics = instance.getStatistics();
                        break;
                    }
                }
                if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
                    _loggerStaticticsProvider.fine( "getSpaceInstanceStatistics statistics=" + statistics );
                }
                if ( statistics != null ){
                    // The instance timeline is reversed in place just like the space-level one and
                    // mapped into the same nine-rate DTO layout. It also uses getTimestamp rather
                    // than the admin timestamp.
                    List<SpaceInstanceStatistics> timeline = statistics.getTimelineFromTimestamp( fromTimestamp );
                    Collections.reverse( timeline );
                    int statsAmount = timeline.size();
                    retValue = new SpaceThroughputStatisticsDTO[ statsAmount ];
                    if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
                        _loggerStaticticsProvider.fine( "getSpaceInstanceStatistics statsAmount=" + statsAmount );
                    }

                    for ( int x = 0, len = statsAmount; x < len; ++x ){
                        SpaceInstanceStatistics spaceInstanceStatistics = timeline.get( x );
                        retValue[ x ] = new SpaceThroughputStatisticsDTO(
                                spaceInstanceStatistics.getTimestamp(),
                                spaceInstanceStatistics.getExecutePerSecond(),
                                spaceInstanceStatistics.getNotifyAckPerSecond(),
                                spaceInstanceStatistics.getNotifyRegistrationPerSecond(),
                                spaceInstanceStatistics.getNotifyTriggerPerSecond(),
                                spaceInstanceStatistics.getReadPerSecond(),
                                spaceInstanceStatistics.getTakePerSecond(),
                                spaceInstanceStatistics.getUpdatePerSecond(),
                                spaceInstanceStatistics.getWritePerSecond(),
                                spaceInstanceStatistics.getChangePerSecond()
                                );
                    }
                }
            }
        }
        if ( _loggerStaticticsProvider.isLoggable( Level.FINE ) ){
            _loggerStaticticsProvider.fine( "getSpaceInstanceStatistics before return value" );
        }
        return retValue;
    }

    @Override
    public HashMap<String, ServiceStatisticsDTO> getMachineStatistics( ArrayList<StatisticsSearchRequest> searchRequests ) {
        // The map is keyed by metric id and holds one ServiceStatisticsDTO per search request. If
        // two requests share a metric id, only the later one stays in the map. An absent Admin
        // returns the empty map.
        HashMap<String, ServiceStatisticsDTO> retValue = new HashMap<String, ServiceStatisticsDTO>( 2 );
        Admin admin = ServerHelper.getAdmin( getThreadLocalRequest() );
        if ( admin != null ) {
            for ( StatisticsSearchRequest searchRequest : searchRequests ) {
                StatisticsCategory category = searchRequest.getCategory();
                String metricId = searchRequest.getMetricId();
                ServiceSearchData[] servicesSearchData = searchRequest.getServicesSearchData();

                // When an Admin exists, the DTO is created and stored even if none of the listed
                // machines is found. Every requested metric id then appears in the result,
                // possibly with no series.
                ServiceStatisticsDTO serviceStatisticsDTO =
                        new ServiceStatisticsDTO( category, metricId);
                for (ServiceSearchData serviceSearchData : servicesSearchData) {
                    String uid = serviceSearchData.getUid();
                    // Every service entry goes to the operating-system handler, whatever the
                    // request's category. Each entry carries its own fromTimestamp, so different
                    // machines can be read from different points. The uid is used both as a host
                    // address and as an OS UID; see handleOsStatistics below.
                    long fromTimestamp = serviceSearchData.getTimestamp();

                    // OperatingSystem
                    handleOsStatistics(admin, uid, metricId, fromTimestamp, serviceStatisticsDTO);
                }
                retValue.put(metricId, serviceStatisticsDTO);
            }

        }
        return retValue;
    }


    @Override
    public HashMap<String, ServiceStatisticsDTO> getServicesStatistics( ArrayList<StatisticsSearchRequest> searchRequests ) {
        // Uses the same map shape as getMachineStatistics. A metric id is stored only when at
        // least one processing-unit instance in its request is found, so a request whose instances
        // are all gone leaves no entry. Repeated puts within one request store the same DTO object
        // and change nothing.
        HashMap<String, ServiceStatisticsDTO> retValue = new HashMap<String, ServiceStatisticsDTO>( 2 );
        Admin admin = ServerHelper.getAdmin( getThreadLocalRequest() );
        if ( admin != null ) {
            for ( StatisticsSearchRequest searchRequest : searchRequests ) {
                StatisticsCategory category = searchRequest.getCategory();
                String metricId = searchRequest.getMetricId();
                ServiceSearchData[] servicesSearchData = searchRequest.getServicesSearchData();

                ServiceStatisticsDTO serviceStatisticsDTO =
                        new ServiceStatisticsDTO( category, metricId);
                for (ServiceSearchData serviceSearchData : servicesSearchData) {
                    String uid = serviceSearchData.getUid();
                    long fromTimestamp = serviceSearchData.getTimestamp();
                    // Each service entry names its processing unit and instance UID and carries
                    // its own fromTimestamp. Series for several instances are collected into one
                    // DTO, each under its instance name.
                    String processingUnitName = serviceSearchData.getProcessingUnitName();

                    // Look up the instance
                    ProcessingUnitInstance processingUnitInstance = getProcessingUnitInstance( admin, processingUnitName, uid );
                    if ( processingUnitInstance != null ) {
                        // Check category
                        switch ( category ) {
                            case OS:
                                handleOsStatistics( processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case VM:
                                handleVmStatistics( processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case SPACE:
                                handleSpaceStatistics( processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case SPACE_REPLICATION:
                                handleSpaceReplicationStatistics( processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case MIRROR:
                                handleMirrorStatistics( processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case CUSTOM:
                                 handleProcessingUnitInstanceStatistics( CustomServiceMonitors.class, processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case MEMCACHED:
                                 handleProcessingUnitInstanceStatistics( MemcachedServiceMonitors.class, processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;
                            case WEB_REQUESTS:
                                handleProcessingUnitInstanceStatistics( WebRequestsServiceMonitors.class, processingUnitInstance, metricId, fromTimestamp, serviceStatisticsDTO );
                                break;                              
                            default:
                                break;
                        }
                        retValue.put(metricId, serviceStatisticsDTO);
                    }
                }
            }

        }
        return retValue;
    }

    /**
     * Finds the processing unit by name, then searches its instances for an exact UID match.
     * Returns null when either lookup fails. The instance's own UID is the receiver of equals, so
     * a null uid argument simply matches nothing.
     */
    private static ProcessingUnitInstance getProcessingUnitInstance( Admin admin, String processingUnitName, String uid ) {
        ProcessingUnitInstance processingUnitInstanceResult = null;
        ProcessingUnit processingUnit = admin.getProcessingUnits().getProcessingUnit( processingUnitName );
        if (processingUnit != null) {
            for( ProcessingUnitInstance processingUnitInstance : processingUnit.getInstances() ){
                if ( processingUnitInstance.getUid().equals( uid ) ) {
                    processingUnitInstanceResult = processingUnitInstance;
                    break;
                }
            }
        }
        return processingUnitInstanceResult;
    }

    /**
     * Adds one series, named after the processing-unit instance and built from its operating
     * system's timeline; an instance with no OS adds no series. createOsStatisticsArray interprets
     * the metric id, so an id it does not know still adds a series, filled with null cells.
     */
    private static void handleOsStatistics( ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        OperatingSystem operatingSystem = processingUnitInstance.getOperatingSystem();
        if (operatingSystem != null) {
            List<OperatingSystemStatistics> osStatisticsList = retrieveOperatingSystemStatistics(
                    operatingSystem, fromTimestamp );
            Double[][] vmStatsArray = createOsStatisticsArray( osStatisticsList, metricId );
            serviceStatisticsDTO.addStatistics( processingUnitInstance.getProcessingUnitInstanceName(), vmStatsArray );
        }
    }

    /**
     * Reads the processing unit's space instance; a unit without one adds no series. The timeline
     * from getTimelineFromTimestamp is reversed in place, and then the metric id selects which
     * counter or rate fills the value column.
     */
    private static void handleSpaceStatistics( ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
        if (spaceInstance != null) {
            SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
            List<SpaceInstanceStatistics> spaceInstancesStatisticsList = spaceInstanceStatistics.getTimelineFromTimestamp(fromTimestamp);
            Collections.reverse(spaceInstancesStatisticsList);

            Double[][] spaceStatsArray = createSpaceInstanceStatisticsArray( spaceInstancesStatisticsList, metricId);
            serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), spaceStatsArray);
        }
    }

    /**
     * Uses the same lookup and reversal as handleSpaceStatistics. Only the array builder differs:
     * this one reads outgoing replication figures instead of operation counters.
     */
    private static void handleSpaceReplicationStatistics( ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
        if (spaceInstance != null) {
            SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
            List<SpaceInstanceStatistics> spaceInstancesStatisticsList = spaceInstanceStatistics.getTimelineFromTimestamp(fromTimestamp);
            Collections.reverse(spaceInstancesStatisticsList);

            Double[][] spaceStatsArray = createSpaceReplicationStatisticsArray( spaceInstancesStatisticsList, metricId);
            serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), spaceStatsArray);
        }
    }

    /**
     * Uses the same path again, with the mirror builder. Mirror throughput compares each sample
     * with the sample returned by getPrevious, not with its neighbour in the list, so the reversal
     * here does not change those values.
     */
    private static void handleMirrorStatistics( ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
        if (spaceInstance != null) {
            SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
            List<SpaceInstanceStatistics> spaceInstancesStatisticsList = spaceInstanceStatistics.getTimelineFromTimestamp(fromTimestamp);
            Collections.reverse(spaceInstancesStatisticsList);

            Double[][] spaceStatsArray = createMirrorStatisticsArray( spaceInstancesStatisticsList, metricId);
            serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), spaceStatsArray);
        }
    }

    /**
     * Shared handler for the categories based on service monitors; the caller passes the
     * ServiceMonitors subclass to look for. Every sample in the instance's own statistics timeline
     * becomes one row, even when it has no matching monitor or no numeric value; such a row gets
     * 0.
     */
    private static void handleProcessingUnitInstanceStatistics( Class serviceMonitorsClass, ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        ProcessingUnitInstanceStatistics statistics = processingUnitInstance.getStatistics();
        List<ProcessingUnitInstanceStatistics> puiInstanceStatisticsList = statistics.getTimelineFromTimestamp(fromTimestamp);
        Collections.reverse(puiInstanceStatisticsList);

        // The FINER trace shows fromTimestamp as a Date along with the number of selected samples.
        // A fromTimestamp of 0 prints as the start of the epoch.
        if (_loggerStaticticsProvider.isLoggable(Level.FINER)) {
            _loggerStaticticsProvider.finer(">>> handleProcessingUnitInstanceStatistics, fromTimestamp:" + new Date(fromTimestamp) +
                    ", puiInstanceStatisticsList size:" + puiInstanceStatisticsList.size());
        }
        Double[][] statsArray = createServiceMonitorsStatisticsArray( serviceMonitorsClass, puiInstanceStatisticsList, metricId);
        serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), statsArray);
    }

    /**
     * Each row is [admin timestamp, metric value]. For each sample, the monitors map is walked in
     * its iteration order and the first value that is an instance of serviceMonitorsClass is used.
     * The search stops there even if that monitor lacks metricId, and only Number values are read,
     * through doubleValue. Example: a matching monitor holding metricId mapped to Integer 42 gives
     * [t, 42.0]; a String value or a missing key gives [t, 0.0].
     */
    private static Double[][] createServiceMonitorsStatisticsArray( Class serviceMonitorsClass, List<ProcessingUnitInstanceStatistics> processingUnitInstanceStatisticsList, String metricId ) {
        int statsListSize = processingUnitInstanceStatisticsList.size();
        Double[][] statsArray = new Double[statsListSize][2];

        for (int index = 0; index < statsListSize; index++) {
            ProcessingUnitInstanceStatistics processingUnitInstanceStatistics = processingUnitInstanceStatisticsList.get( index );
            Map<String,ServiceMonitors> monitors = processingUnitInstanceStatistics.getMonitors();
            // Use the first monitors of the requested class
            Iterator<ServiceMonitors> iterator = monitors.values().iterator();
            // Reset for each sample, so a value from an earlier sample never carries into a row
            // whose monitors lack the metric.
            double val = 0;
            while (iterator.hasNext()) {
                ServiceMonitors serviceMonitors = iterator.next();
                if ( serviceMonitorsClass.isInstance( serviceMonitors ) ) {
                    Object object = serviceMonitors.getMonitors().get( metricId );
                    if ( object instanceof Number ) {
                        val = ( ( Number ) object ).doubleValue();
                    }
                    break;
                }
            }
            // Uses the admin timestamp, as every builder below does. The space-level DTO methods
            // and the aggregated OS arrays above use getTimestamp instead.
            statsArray[index][0] = (double) processingUnitInstanceStatistics.getAdminTimestamp();
            statsArray[index][1] = val;
        }
        return statsArray;
    }

    /**
     * Rows are three cells wide so the heap metric can carry a second value; for vm_cpu and vm_gc
     * the third cell stays null. An unknown metric id leaves every cell null but still adds a
     * series with one row per sample.
     */
    private static void handleVmStatistics( ProcessingUnitInstance processingUnitInstance, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        VirtualMachine virtualMachine = processingUnitInstance.getVirtualMachine();
        if (virtualMachine != null) {
            List<VirtualMachineStatistics> vmStatisticsList = retrieveVirtualMachineStatistics(
                    virtualMachine, fromTimestamp);
            int statsListSize = vmStatisticsList.size();
            Double[][] vmStatsArray = new Double[statsListSize][3];
            // Negative CPU readings are written as 0. Other values pass through unscaled, unlike
            // the heap and GC percentages below, which are divided by 100.
            if (metricId.equals("vm_cpu")) {
                for (int index = 0; index < statsListSize; index++) {
                    VirtualMachineStatistics vmStatistics = vmStatisticsList.get(index);
                    vmStatsArray[index][0] = (double) vmStatistics.getAdminTimestamp();
                    vmStatsArray[index][1] = (vmStatistics.getCpuPerc() >= 0) ? vmStatistics.getCpuPerc() : 0;
                }
            } else if (metricId.equals("vm_used_memory_heap")){
                for (int index = 0; index < statsListSize; index++) {
                    VirtualMachineStatistics vmStatistics = vmStatisticsList.get( index );
                    vmStatsArray[index][0] = (double) vmStatistics.getAdminTimestamp();
                    // Example: a heap-used percentage of 45.0 with 512 MB used gives the row [t,
                    // 0.45, 512.0]. A negative reading in either cell becomes 0. The division
                    // comes before the sign check, which is fine because dividing by 100 does not
                    // change the sign.
                    double usedHeapPerc = vmStatistics.getMemoryHeapUsedPerc() / 100;
                    double memoryUsedInMB = vmStatistics.getMemoryHeapUsedInMB();
                    vmStatsArray[index][1] = usedHeapPerc >= 0 ? usedHeapPerc : 0;
                    vmStatsArray[index][2] = memoryUsedInMB >= 0 ? memoryUsedInMB : 0;
                }
            } else if (metricId.equals("vm_gc")){
                for (int index = 0; index < statsListSize; index++) {
                    VirtualMachineStatistics vmStatistics = vmStatisticsList.get( index );
                    vmStatsArray[index][0] = (double) vmStatistics.getAdminTimestamp();
                    // The sign is tested on the raw GC percentage, and only non-negative values
                    // are divided by 100: 2.5 becomes 0.025 and -1 becomes 0.
                    vmStatsArray[index][1] = (vmStatistics.getGcCollectionPerc() >= 0) ?
                            (vmStatistics.getGcCollectionPerc() / 100) : 0;
                }
            }
            serviceStatisticsDTO.addStatistics(processingUnitInstance.getProcessingUnitInstanceName(), vmStatsArray);
        }
    }

    /**
     * Path for machines. The uid is first resolved as a host address to find the machine, and the
     * same string is then passed as the OS UID to retrieveOperatingSystemStatistics. The series is
     * named after the machine's host name. No machine means no series; a machine whose OS is not
     * found under that UID adds an empty series.
     */
    private static void handleOsStatistics( Admin admin, String uid, String metricId, long fromTimestamp, ServiceStatisticsDTO serviceStatisticsDTO ) {
        Machine machine = admin.getMachines().getMachineByHostAddress( uid );
        if (machine != null ){
            List<OperatingSystemStatistics> osStatisticsList = retrieveOperatingSystemStatistics(
                    admin, uid, fromTimestamp);
            Double[][] osStatsArray = createOsStatisticsArray( osStatisticsList, metricId );
            serviceStatisticsDTO.addStatistics(machine.getHostName(), osStatsArray);
        }
    }

    /**
     * Rows are two cells: [admin timestamp, value]. os_cpu passes the CPU percentage through
     * unscaled, while os_memory divides the physical-memory-used percentage by 100, so 62.0
     * becomes 0.62. Negative values are not clamped here, unlike in the VM builder, and any other
     * metric id returns rows whose cells are all null.
     */
    private static Double[][] createOsStatisticsArray( List<OperatingSystemStatistics> osStatisticsList, String metricId ) {
        int statsListSize = osStatisticsList.size();
        Double[][] osStatsArray = new Double[statsListSize][2];
        if (metricId.equals("os_cpu")) {
            for (int index = 0; index < statsListSize; index++) {
                OperatingSystemStatistics osStatistics = osStatisticsList.get(index);
                osStatsArray[index][0] = (double) osStatistics.getAdminTimestamp();
                osStatsArray[index][1] = osStatistics.getCpuPerc();
            }
        } else if (metricId.equals("os_memory")){
            for (int index = 0; index < statsListSize; index++) {
                OperatingSystemStatistics osStatistics = osStatisticsList.get( index );
                osStatsArray[index][0] = (double) osStatistics.getAdminTimestamp();
                osStatsArray[index][1] = osStatistics.getPhysicalMemoryUsedPerc() / 100;
            }
        }
        return osStatsArray;
    }

    /**
     * Maps each space metric id to one getter. Ids ending in count read the counter getter and
     * widen the value to double, and ids ending in throughput read the matching per-second rate.
     * Ids must match exactly, including the space before the suffix. An unknown id yields one row
     * per sample with null cells.
     */
    private static Double[][] createSpaceInstanceStatisticsArray( List<SpaceInstanceStatistics> spaceInstanceStatisticsList, String metricId ) {
        int statsListSize = spaceInstanceStatisticsList.size();
        Double[][] statsArray = new Double[statsListSize][2];
        if (metricId.equals("change count")) {
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getChangeCount();
            }
        } else if (metricId.equals("change throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getChangePerSecond();
            }
        } else if (metricId.equals("execute count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getExecuteCount();
            }
        } else if (metricId.equals("execute throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getExecutePerSecond();
            }
        } else if (metricId.equals("notify_ack count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getNotifyAckCount();
            }
        } else if (metricId.equals("notify_ack throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getNotifyAckPerSecond();
            }
        } else if (metricId.equals("notify_reg count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getNotifyRegistrationCount();
            }
        } else if (metricId.equals("notify_reg throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getNotifyRegistrationPerSecond();
            }
        } else if (metricId.equals("notify_trigger count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getNotifyTriggerCount();
            }
        } else if (metricId.equals("notify_trigger throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getNotifyTriggerPerSecond();
            }
        } else if (metricId.equals("read count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getReadCount();
            }
        } else if (metricId.equals("read throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getReadPerSecond();
            }
        } else if (metricId.equals("take count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getTakeCount();
            }
        } else if (metricId.equals("take throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getTakePerSecond();
            }
        } else if (metricId.equals("update count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getUpdateCount();
            }
        } else if (metricId.equals("update throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getUpdatePerSecond();
            }
        } else if (metricId.equals("write count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = (double) spaceInstanceStatistics.getWriteCount();
            }
        } else if (metricId.equals("write throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = spaceInstanceStatistics.getWritePerSecond();
            }
        }
        return statsArray;
    }

    /**
     * Replication metrics read the outgoing side of each sample's replication statistics. A sample
     * without replication statistics gives 0 rather than being skipped, so the row count always
     * equals the sample count. Each of the four redo-log ids reads one outgoing figure and widens
     * it to double.
     */
    private static Double[][] createSpaceReplicationStatisticsArray( List<SpaceInstanceStatistics> spaceInstanceStatisticsList, String metricId ) {
        int statsListSize = spaceInstanceStatisticsList.size();
        Double[][] statsArray = new Double[statsListSize][2];
        if (metricId.equals("redo_log_size")) {
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get(index);
                ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = ( replicationStatistics == null ) ? 0.0 : (double) replicationStatistics.getOutgoingReplication().getRedoLogSize();
            }
        } else if (metricId.equals("redo_log_extern_storage_packets_count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = ( replicationStatistics == null ) ? 0.0 : (double) replicationStatistics.getOutgoingReplication().getRedoLogExternalStoragePacketCount();
            }
        } else if (metricId.equals("redo_log_extern_storage_space_used")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = ( replicationStatistics == null ) ? 0.0 : (double) replicationStatistics.getOutgoingReplication().getRedoLogExternalStorageSpaceUsed();
            }
        } else if (metricId.equals("redo_log_memory_packets_count")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = ( replicationStatistics == null ) ? 0.0 : (double) replicationStatistics.getOutgoingReplication().getRedoLogMemoryPacketCount();
            }
        } else if (metricId.equals("channel_repl_send_bytes")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                ReplicationStatistics replicationStatistics = spaceInstanceStatistics.getReplicationStatistics();
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                // Send throughput is averaged over the outgoing channels whose replication mode is
                // not MIRROR. MIRROR channels are left out of both the sum and the count.
                if ( replicationStatistics != null ){
                    double totalSendBytesPerSecond = 0;
                    int replChannelsCount = 0;
                    List<ReplicationStatistics.OutgoingChannel> channels = replicationStatistics.getOutgoingReplication().getChannels();
                    for( ReplicationStatistics.OutgoingChannel outgoingChannel : channels ){
                        if ( !outgoingChannel.getReplicationMode().equals( ReplicationStatistics.ReplicationMode.MIRROR ) ){
                            long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
                            totalSendBytesPerSecond = totalSendBytesPerSecond + sendBytesPerSecond;
                            replChannelsCount += 1;
                        }
                    }
                    // With no non-MIRROR channel, replChannelsCount stays 0 and the value is
                    // written as 0, as for a sample without replication statistics. Example: non-MIRROR
                    // channels at 1000 and 3000 bytes per second plus one MIRROR channel give
                    // (1000 + 3000) / 2 = 2000.
                    double averageReplSendBytesTP = ( replChannelsCount == 0 ) ? 0d : totalSendBytesPerSecond / replChannelsCount;
                    statsArray[index][1] = averageReplSendBytesTP;
                } else {
                    statsArray[index][1] = 0d;
                }
            }
        }
        return statsArray;
    }

    /**
     * Mirror metrics. The failed-operation count is read from the sample's own mirror statistics.
     * The three throughput ids are derived from the change between this sample and the one
     * returned by getPrevious. A sample without mirror statistics gives 0 for the count, and the
     * throughput helpers return 0 when either side is missing.
     */
    private static Double[][] createMirrorStatisticsArray( List<SpaceInstanceStatistics> spaceInstanceStatisticsList, String metricId ) {
        int statsListSize = spaceInstanceStatisticsList.size();
        Double[][] statsArray = new Double[statsListSize][2];
        if (metricId.equals("mirror_failed_oper_count")) {
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                // The int 0 in the conditional is promoted to double, so both branches yield a
                // double before it is boxed into the Double cell.
                statsArray[index][1] = spaceInstanceStatistics.getMirrorStatistics() == null ? 0 : (double) spaceInstanceStatistics.getMirrorStatistics().getFailedOperationCount();
            }
        } else if (metricId.equals("mirror_remove_throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = calculateMirrorRemoveOperationsThrougput( spaceInstanceStatistics );
            }
        } else if (metricId.equals("mirror_update_throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = calculateMirrorUpdateOperationsThrougput( spaceInstanceStatistics );
            }
        } else if (metricId.equals("mirror_write_throughput")){
            for (int index = 0; index < statsListSize; index++) {
                SpaceInstanceStatistics spaceInstanceStatistics = spaceInstanceStatisticsList.get( index );
                statsArray[index][0] = (double) spaceInstanceStatistics.getAdminTimestamp();
                statsArray[index][1] = calculateMirrorWriteOperationsThrougput( spaceInstanceStatistics );
            }
        }
        return statsArray;
    }

    /**
     * Remove-operation rate for one sample. Both the sample and the sample returned by getPrevious
     * must carry mirror statistics; otherwise the result is 0. A sample with no previous sample,
     * or one recorded before mirror data existed, therefore plots as 0.
     */
    private static double calculateMirrorRemoveOperationsThrougput( SpaceInstanceStatistics spaceInstanceStatistics ) {
        if( spaceInstanceStatistics.getMirrorStatistics() != null &&
                        spaceInstanceStatistics.getPrevious() != null &&
                        spaceInstanceStatistics.getPrevious().getMirrorStatistics() != null ){
            return calculateMirrorRemoveOperationsThrougput( spaceInstanceStatistics.getMirrorStatistics(),
                        spaceInstanceStatistics.getPrevious().getMirrorStatistics(),
                        spaceInstanceStatistics.getAdminTimestamp(),
                        spaceInstanceStatistics.getPrevious().getAdminTimestamp() );
        }
        return 0;
    }
    /**
     * Passes the current and previous remove-operation counts and the two admin timestamps to
     * StatisticsUtils.computePerSecond, which turns them into a per-second value. The current
     * count and current timestamp come first in each pair, which matches the order the wrapper
     * above uses.
     */
    private static double calculateMirrorRemoveOperationsThrougput( MirrorStatistics mirrorStatistics, MirrorStatistics prevMirrorStatistics,
    		                            long currentTimestamp, long previousTimestamp ) {
    	long curRemoveOperationCount = mirrorStatistics.getRemoveOperationStatistics().getOperationCount();
    	long prevRemoveOperationCount = prevMirrorStatistics.getRemoveOperationStatistics().getOperationCount();
        double removeOperationsTP = StatisticsUtils.computePerSecond(curRemoveOperationCount,
        		prevRemoveOperationCount, currentTimestamp, previousTimestamp);
    	return removeOperationsTP;
    }

    /**
     * Update-operation rate, guarded the same way as the remove rate: it returns 0 unless the
     * sample, its previous sample and both mirror statistics are present.
     */
    private static double calculateMirrorUpdateOperationsThrougput( SpaceInstanceStatistics spaceInstanceStatistics ) {
        if( spaceInstanceStatistics.getMirrorStatistics() != null &&
                        spaceInstanceStatistics.getPrevious() != null &&
                        spaceInstanceStatistics.getPrevious().getMirrorStatistics() != null ){
            return calculateMirrorUpdateOperationsThrougput( spaceInstanceStatistics.getMirrorStatistics(),
                        spaceInstanceStatistics.getPrevious().getMirrorStatistics(),
                        spaceInstanceStatistics.getAdminTimestamp(),
                        spaceInstanceStatistics.getPrevious().getAdminTimestamp() );
        }
        return 0;
    }
    /**
     * Takes the cumulative update-operation counts from the current and previous mirror statistics
     * and has computePerSecond turn them and the two admin timestamps into a rate.
     */
    private static double calculateMirrorUpdateOperationsThrougput( MirrorStatistics mirrorStatistics, MirrorStatistics prevMirrorStatistics,
    		                            long currentTimestamp, long previousTimestamp ) {
    	long curUpdateOperationCount = mirrorStatistics.getUpdateOperationStatistics().getOperationCount();
    	long prevUpdateOperationCount = prevMirrorStatistics.getUpdateOperationStatistics().getOperationCount();
        double updateOperationsTP = StatisticsUtils.computePerSecond(curUpdateOperationCount,
        		prevUpdateOperationCount, currentTimestamp, previousTimestamp);
    	return updateOperationsTP;
    }

    /**
     * Write-operation rate. It returns 0 when the current mirror statistics, the previous sample
     * or the previous mirror statistics are missing, and otherwise delegates with both admin
     * timestamps.
     */
    private static double calculateMirrorWriteOperationsThrougput( SpaceInstanceStatistics spaceInstanceStatistics ) {
        if( spaceInstanceStatistics.getMirrorStatistics() != null &&
                        spaceInstanceStatistics.getPrevious() != null &&
                        spaceInstanceStatistics.getPrevious().getMirrorStatistics() != null ){
            return calculateMirrorWriteOperationsThrougput( spaceInstanceStatistics.getMirrorStatistics(),
                        spaceInstanceStatistics.getPrevious().getMirrorStatistics(),
                        spaceInstanceStatistics.getAdminTimestamp(),
                        spaceInstanceStatistics.getPrevious().getAdminTimestamp() );
        }
        return 0;
    }
    /**
     * Takes the cumulative write-operation counts from both mirror snapshots and passes them with
     * the admin timestamps, current first, to computePerSecond, which produces the per-second
     * value shown in the chart row.
     */
    private static double calculateMirrorWriteOperationsThrougput( MirrorStatistics mirrorStatistics, MirrorStatistics prevMirrorStatistics,
    		                            long currentTimestamp, long previousTimestamp ) {
    	long curWriteOperationCount = mirrorStatistics.getWriteOperationStatistics().getOperationCount();
    	long prevWriteOperationCount = prevMirrorStatistics.getWriteOperationStatistics().getOperationCount();
        double wrriteOperationsTP = StatisticsUtils.computePerSecond(curWriteOperationCount,
        		prevWriteOperationCount, currentTimestamp, previousTimestamp);
    	return wrriteOperationsTP;
    }

}
