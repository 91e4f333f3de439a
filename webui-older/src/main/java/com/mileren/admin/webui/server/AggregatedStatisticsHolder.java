/*
 * Collects, on a fixed five-second schedule, a snapshot for each processing unit of metrics
 * aggregated across that unit's instances, and serves time-filtered series and rank data from a
 * short rolling history. The constructor starts a Timer whose task submits one job per processing
 * unit to a shared thread pool. Each job walks the unit's instances and groups OS, VM, space,
 * replication, mirror and service-monitor values into per-property maps. It then folds every
 * non-empty map into an AggregatedProcessingUnitStatistics stamped with the job's start time and
 * appends it to the unit's history. The history map is the shared state: appends and trims,
 * whole-history reads in getAggregatedStatistics, and the newest-snapshot read in retrieveRankMaps
 * all hold that map's monitor.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitInstancesStatistics;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistics;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.j_spaces.core.filters.ReplicationStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openspaces.admin.Admin;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.os.OperatingSystemStatistics;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitInstanceStatistics;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceInstanceStatistics;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.vm.VirtualMachineStatistics;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceMonitors;
import org.openspaces.events.notify.NotifyEventContainerServiceMonitors;
import org.openspaces.events.polling.PollingEventContainerServiceMonitors;
import org.openspaces.memcached.MemcachedServiceMonitors;
import org.openspaces.pu.container.jee.stats.WebRequestsServiceMonitors;
import org.openspaces.pu.service.CustomServiceMonitors;
import org.openspaces.pu.service.ServiceMonitors;
import org.openspaces.remoting.RemotingServiceMonitors;

public class AggregatedStatisticsHolder  {
    /**
     * Staleness cutoff in milliseconds: a source's statistics count only when the job's start time
     * minus the statistics' admin timestamp is below this. With a job starting at 100000, a sample
     * stamped 86000 (delta 14000) is used, while one stamped 85000 (delta exactly 15000) is
     * dropped.
     */
    private static final int MAX_TIMESTAMP_DELTA = 15000;
    /**
     * Rolling history per processing unit, with the oldest snapshot at index 0 and the most
     * recently appended one last. The ConcurrentHashMap makes single get and put calls safe, but
     * the lists inside are plain ArrayLists, so compound access to them is done under this map's
     * own monitor.
     */
    private Map<ProcessingUnit, List<AggregatedProcessingUnitStatistics>> _processingUnitsAggregStatistics = new ConcurrentHashMap<ProcessingUnit, List<AggregatedProcessingUnitStatistics>>();
    /**
     * Upper bound on each history list; at one snapshot per five-second tick, twenty snapshots
     * span roughly the last hundred seconds.
     */
    private final int _statisticsHistorySize = 20;
    private final Admin _admin;
    /**
     * Used only in log messages, where it tells apart the holders of different clients.
     */
    private final long _clientId;
    private final Logger _loggerAggregatedStatistics;
    /**
     * Each holder owns one java.util.Timer and therefore one background timer thread, which lives
     * until clear cancels it.
     */
    private Timer _timer = new Timer();

    /**
     * Collection starts as soon as the holder is constructed; no separate start call is needed.
     */
    public AggregatedStatisticsHolder(Admin admin, long clientId) {
        _admin = admin;
        _clientId = clientId;
        _loggerAggregatedStatistics = Logger.getLogger("com.mileren.webui.statistics.aggregated");
        // The timer task does no aggregation itself; it only hands one job per processing unit to
        // the thread pool, so a slow unit does not hold up the Timer thread or the next tick.
        TimerTask timerTask = new TimerTask() {
            public void run() {
                if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                    _loggerAggregatedStatistics.fine("Before call to calculateAggregatedProcessingUnitInstancesStatistics, clientId=" + clientId);
                }
                calculateAggregatedProcessingUnitInstancesStatistics();
                if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                    _loggerAggregatedStatistics.fine("after call to calculateAggregatedProcessingUnitInstancesStatistics, clientId=" + clientId);
                }
            }
        };
        // Fixed-rate scheduling: the first run comes after 500 ms, then one every 5000 ms measured
        // from the scheduled start times, so after a delay the Timer fires the missed runs in
        // quick succession to keep the average rate.
        _timer.scheduleAtFixedRate(timerTask, 500, 5000);
        if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
            _loggerAggregatedStatistics.fine("AggregatedStatisticsHolder created for Admin:" + admin + ", client id:" + clientId);
        }
    }

    /**
     * Returns one list per search request, in request order. For a processing unit name the Admin
     * does not know, it returns an empty array, so callers must not assume the result length
     * equals the request count.
     */
    public ArrayList<AggregatedProcessingUnitStatistic.Values>[] getAggregatedStatistics(String processingUnitName, AggregatedStatisticsSearchRequest[] metricSearchRequets) {
        ArrayList<AggregatedProcessingUnitStatistic.Values>[] retVal = new ArrayList[0];
        // Holding the map monitor for the whole read keeps addStatistcics from appending to, or
        // removing index 0 of, the same list while retrieveAggregatedStatistics iterates it by
        // index.
        synchronized (_processingUnitsAggregStatistics) {
            ProcessingUnit processingUnit = _admin.getProcessingUnits().getProcessingUnit(processingUnitName);
            if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                _loggerAggregatedStatistics.fine("--Start Holder.getAggregatedStatistics, processingUnit=" + processingUnit + ", clientId=" + _clientId);
            }
            if (processingUnit != null) {
                // Null here means no snapshot job has finished for this unit yet;
                // retrieveAggregatedStatistics treats that as an empty history.
                List<AggregatedProcessingUnitStatistics> aggregatedStatsList = _processingUnitsAggregStatistics.get(processingUnit);
                if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                    _loggerAggregatedStatistics.fine("--Holder.getAggregatedStatistics, aggregatedStatsList=" + aggregatedStatsList + ", clientId=" + _clientId);
                }
                retVal = retrieveAggregatedStatistics(processingUnit, aggregatedStatsList, metricSearchRequets);
                if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                    _loggerAggregatedStatistics.fine("--Holder.getAggregatedStatistics, retVal length:" + retVal.length + ", clientId=" + _clientId);
                }
            }
        }
        return retVal;
    }

    /**
     * Builds one series per request. SPACE/TOTAL_SPACE requests bypass the local history and read
     * the space's own statistics timeline, while every other category is read from the snapshots
     * held for the unit. The caller holds the map monitor.
     */
    private ArrayList<AggregatedProcessingUnitStatistic.Values>[] retrieveAggregatedStatistics(ProcessingUnit processingUnit, List<AggregatedProcessingUnitStatistics> aggregatedStatsList, AggregatedStatisticsSearchRequest[] metricSearchRequets) {
        // Every slot is filled with a list in the loop below, so a request with no matches gets an
        // empty list rather than null.
        ArrayList<AggregatedProcessingUnitStatistic.Values>[] retVal = new ArrayList[metricSearchRequets.length];
        if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
            _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics metricSearchRequets.length:" + metricSearchRequets.length + ", clientId=" + _clientId);
        }

        for (int searchIndex = 0; searchIndex < metricSearchRequets.length; searchIndex++) {
            retVal[searchIndex] = new ArrayList<AggregatedProcessingUnitStatistic.Values>();
            AggregatedStatisticsSearchRequest searchRequest = metricSearchRequets[searchIndex];
            StatisticsCategory category = searchRequest.getCategory();
            MetricSubCategory subCategory = searchRequest.getSubCategory();
            String metricProperty = searchRequest.getMetricProperty();
            long fromTimestamp = searchRequest.getFromTimestamp();
            if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics searchIndex:" + searchIndex + ", category:" + category + ", subCategory:" + subCategory + ", metricProperty:" + metricProperty +
                        ", fromTimestamp:" + new Date(fromTimestamp) + ", clientId=" + _clientId);
            }

            // Only this exact category and sub-category pair takes the timeline path; SPACE with
            // any other sub-category falls through to the stored snapshots.
            if (category == StatisticsCategory.SPACE && subCategory == MetricSubCategory.TOTAL_SPACE) {
                // If the unit has no space, the list for this request stays empty.
                if (processingUnit != null && processingUnit.getSpace() != null) {
                    if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                        _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics SPACE STATISTICS, searchIndex:" + searchIndex + ", clientId=" + _clientId);
                    }
                    Space space = processingUnit.getSpace();
                    SpaceStatistics spaceStatistics = space.getStatistics();
                    List<SpaceStatistics> statsTimeline = spaceStatistics.getTimelineFromTimestamp(fromTimestamp);
                    // The list is reversed in place before conversion, so the series comes out in
                    // the opposite order from the one getTimelineFromTimestamp returned.
                    Collections.reverse(statsTimeline);
                    if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                        _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics searchIndex:" + searchIndex + ", statsTimeline size:" + statsTimeline.size() + ", clientId=" + _clientId);
                    }
                    if (statsTimeline.size() > 0 && _loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                        _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics searchIndex:" + searchIndex + ", statsTimeline size:" + statsTimeline.size() + ", first stats timestamp:" +
                                new Date(statsTimeline.get(0).getTimestamp()) + ", last stats timestamp:" + new Date(statsTimeline.get(statsTimeline.size() - 1).getTimestamp()) + ", clientId=" + _clientId);
                    }
                    for (SpaceStatistics spaceStats : statsTimeline) {
                        // Each timeline sample becomes one Values entry with 0 in the second slot
                        // and the same extracted number in each of the last three slots.
                        double spaceOperationStatisticsValue = AdminHelper.getSpaceOperationStatisticsValue(spaceStats, metricProperty);
                        retVal[searchIndex].add(new AggregatedProcessingUnitStatistic.Values(spaceStats.getTimestamp(), 0, spaceOperationStatisticsValue,
                                spaceOperationStatisticsValue, spaceOperationStatisticsValue));
                    }
                }
            }
            else {
                // no statistics are collected yet for a freshly deployed processing unit
                int statsSize = aggregatedStatsList == null ? 0 : aggregatedStatsList.size();
                // Walks the history from oldest to newest, so the output series keeps the order in
                // which snapshots were appended.
                for (int statsIndex = 0; statsIndex < statsSize; statsIndex++) {
                    AggregatedProcessingUnitStatistics aggregatedProcessingUnitStatistics = aggregatedStatsList.get(statsIndex);
                    long timestamp = aggregatedProcessingUnitStatistics.getTimestamp();
                    if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                        _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics OTHER TAN SPACE STATISTICS, searchIndex:" + searchIndex + ", timestamp=" + new Date(timestamp) + ", clientId=" + _clientId);
                    }
                    // Strictly-after filter: a snapshot stamped exactly fromTimestamp is excluded,
                    // so a caller that passes the timestamp of the last point it received gets
                    // only newer points.
                    if (fromTimestamp < timestamp) {
                        // A snapshot lacks a category when that category's map was empty at that
                        // tick, for example when every source was stale; such snapshots add
                        // nothing to this series.
                        AggregatedProcessingUnitStatistic aggregatedStatistic = aggregatedProcessingUnitStatistics.getAggregatedStatistic(category);
                        if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                            _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics OTHER TAN SPACE STATISTICS, searchIndex:" + searchIndex + ", WITHIN IF aggregatedStatistic=" + aggregatedStatistic + ", clientId=" + _clientId);
                        }
                        if (aggregatedStatistic != null) {
                            // Null when this snapshot has no entry for the metric, for example
                            // because every instance reported a negative value for it.
                            AggregatedProcessingUnitStatistic.Values values = aggregatedStatistic.getValues(metricProperty);
                            if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                                _loggerAggregatedStatistics.fine("> Holder, retrieveAggregatedStatistics OTHER TAN SPACE STATISTICS, searchIndex:" + searchIndex + ", WITHIN IF values=" + values + ", clientId=" + _clientId);
                            }
                            if (values != null) {
                                // Average, max and min are computed on every returned entry before
                                // it is handed out, while the map monitor is still held.
                                values.calculateAverage();
                                values.calculateMax();
                                values.calculateMin();
                                // Balance is computed only for the newest snapshot in history, and
                                // only when that snapshot passes the timestamp filter. With 20
                                // snapshots and fromTimestamp between the timestamps of indexes 17
                                // and 18, entries 18 and 19 are returned and only 19 gets
                                // calculateBalance.
                                if (statsIndex == statsSize - 1) {
                                    values.calculateBalance();
                                }
                                retVal[searchIndex].add(values);
                            }
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Computes high and low rank maps from the newest snapshot only. Returns null for an unknown
     * unit, for SPACE/TOTAL_SPACE requests, when no snapshot exists yet, or when the newest
     * snapshot lacks the category or metric. Unlike getAggregatedStatistics, this method locks
     * the map only to read the newest snapshot.
     */
    public AggregatedProcessingUnitStatistic.Values retrieveRankMaps(String processingUnitName, AggregatedStatisticsSearchRequest metricSearchRequest) {
        // The unit and its history are looked up outside the lock. ConcurrentHashMap.get is safe
        // on its own, and once a list is put it stays in the map until clear.
        ProcessingUnit processingUnit = _admin.getProcessingUnits().getProcessingUnit(processingUnitName);
        List<AggregatedProcessingUnitStatistics> aggregatedStatsList = processingUnit == null ? null : _processingUnitsAggregStatistics.get(processingUnit);
        AggregatedProcessingUnitStatistic.Values retVal = null;
        StatisticsCategory category = metricSearchRequest.getCategory();
        MetricSubCategory subCategory = metricSearchRequest.getSubCategory();
        String metricProperty = metricSearchRequest.getMetricProperty();
        // The SPACE/TOTAL_SPACE pair has no stored snapshots to rank, so it yields null just like
        // a missing history.
        if (!(category == StatisticsCategory.SPACE && subCategory == MetricSubCategory.TOTAL_SPACE) &&
                aggregatedStatsList != null) {
            AggregatedProcessingUnitStatistics aggregatedProcessingUnitStatistics;
            synchronized (_processingUnitsAggregStatistics) {
                // Only fetching the newest element needs the monitor, because addStatistcics may
                // be appending or removing index 0 at the same moment and ArrayList is not safe
                // for that.
                aggregatedProcessingUnitStatistics = aggregatedStatsList.get(aggregatedStatsList.size() - 1);
            }
            // From here on the snapshot is read without the lock, and the rank calculations below
            // run on that snapshot's Values object.
            AggregatedProcessingUnitStatistic aggregatedStatistic = aggregatedProcessingUnitStatistics.getAggregatedStatistic(category);
            if (aggregatedStatistic != null) {
                AggregatedProcessingUnitStatistic.Values values = aggregatedStatistic.getValues(metricProperty);
                retVal = values;
                if (values != null) {
                    // Both rank maps are computed on the same Values object that is returned, so
                    // the caller reads them from retVal.
                    values.calculateHighRanksMap();
                    values.calculateLowRanksMap();
                }
            }
        }

        return retVal;
    }

    /**
     * Drops all history and cancels the Timer. A cancelled java.util.Timer accepts no new tasks
     * and nothing here schedules again, so this holder gets no further ticks.
     */
    public void clear() {
        _processingUnitsAggregStatistics.clear();
        _timer.cancel();
    }

    /**
     * Fans out one job per processing unit present in the Admin at this tick. Units deployed later
     * are picked up on a following tick, and units that disappear stop getting snapshots while
     * their existing history stays in the map.
     */
    private void calculateAggregatedProcessingUnitInstancesStatistics() {
        for (final ProcessingUnit processingUnit : _admin.getProcessingUnits()) {
            try {
                GSWebThreadPool.getThreadPool().submit(new Runnable() {
                    public void run() {
                        // The snapshot timestamp is taken when the job starts running in the pool,
                        // not when the tick fired, and it is the reference point for every
                        // staleness check in this job.
                        long timestamp = System.currentTimeMillis();
                        if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                            _loggerAggregatedStatistics.fine("! START calculateAggregatedProcessingUnitInstancesStatistics for pu:" + processingUnit.getName() + ", clientId=" + _clientId);
                        }
                        calculateAggregatedProcessingUnitInstancesStatistics(processingUnit, timestamp);
                        if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
                            _loggerAggregatedStatistics.fine("END calculateAggregatedProcessingUnitInstancesStatistics for pu:" + processingUnit.getName() + ", clientId=" + _clientId);
                        }
                    }
                });
            }
            catch (Throwable t) {
                // A failure to submit one unit's job, such as a rejected submission, is logged,
                // and the loop goes on with the remaining units.
                if (_loggerAggregatedStatistics.isLoggable(Level.SEVERE)) {
                    _loggerAggregatedStatistics.log(Level.SEVERE, t.toString(), t);
                }
            }
        }
    }

    /**
     * Builds one snapshot for one unit. The category maps are local to this call and keyed by
     * metric property name, each entry gathering one number per contributing instance. They are
     * filled in a single pass over the instances and then folded into the snapshot in a fixed
     * order.
     */
    private void calculateAggregatedProcessingUnitInstancesStatistics(ProcessingUnit processingUnit, long timestamp) {
        ProcessingUnitType type = processingUnit.getType();
        // hasBackups is fixed for the whole pass, so for OS, VM and replication at most one of
        // each paired map, with backups or without, receives values in this call.
        boolean hasBackups = AdminHelper.hasBackups(processingUnit);
        Iterator<ProcessingUnitInstance> iterator = processingUnit.iterator();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceReplicationStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceReplicationStatsMapWithBackups = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedMirrorStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedOsStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedOsStatsStatefulWithBackupsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedVmStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedVmStatsStatefulWithBackupsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedAsyncPollingEventContainerStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedNotifyEventContainerStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedPollingEventContainerStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedMemcachedStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedRemotingStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedWebRequestsStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedCustomStatsMap = new HashMap<String, AggregatedProcessingUnitInstancesStatistics>();
        if (_loggerAggregatedStatistics.isLoggable(Level.FINE)) {
            _loggerAggregatedStatistics.fine("--Web - calc pu stats-- pu name:" + processingUnit.getName());
        }

        while (iterator.hasNext()) {
            ProcessingUnitInstance processingUnitInstance = iterator.next();
            if (hasBackups) {
                // An instance with no space instance counts as not primary, so its values go only
                // under the with-backups property names.
                boolean isPrimary = processingUnitInstance.getSpaceInstance() != null && processingUnitInstance.getSpaceInstance().getMode() == SpaceMode.PRIMARY;
                calculateAggregatedOsStatistics(timestamp, processingUnitInstance, aggregatedOsStatsStatefulWithBackupsMap, hasBackups, isPrimary);
            }
            else {
                calculateAggregatedOsStatistics(timestamp, processingUnitInstance, aggregatedOsStatsMap);
            }
            // Universal units get no VM statistics; the OS statistics above are collected for
            // every unit type.
            if (type != ProcessingUnitType.UNIVERSAL) {
                if (hasBackups) {
                    boolean isPrimary = processingUnitInstance.getSpaceInstance() != null && processingUnitInstance.getSpaceInstance().getMode() == SpaceMode.PRIMARY;
                    calculateAggregatedVMStatistics(timestamp, processingUnitInstance, aggregatedVmStatsStatefulWithBackupsMap, hasBackups, isPrimary);
                }
                else {
                    calculateAggregatedVMStatistics(timestamp, processingUnitInstance, aggregatedVmStatsMap);
                }
            }
            // Mirror and stateful are exclusive; other types contribute no space, replication or
            // mirror metrics.
            if (type == ProcessingUnitType.MIRROR) {
                calculateAggregatedMirrorStatistics(timestamp, processingUnitInstance, aggregatedMirrorStatsMap);
            }
            else if (type == ProcessingUnitType.STATEFUL) {
                // Space statistics go into one map whether or not the unit has backups; the called
                // method itself leaves out backup instances.
                calculateAggregatedSpaceInstanceStatistics(timestamp, processingUnitInstance, aggregatedSpaceStatsMap, type);
                if (hasBackups) {
                    boolean isPrimary = processingUnitInstance.getSpaceInstance() != null && processingUnitInstance.getSpaceInstance().getMode() == SpaceMode.PRIMARY;
                    calculateAggregatedSpaceInstanceReplicationStatistics(timestamp, processingUnitInstance, aggregatedSpaceReplicationStatsMapWithBackups, hasBackups, isPrimary, type);
                }
                else {
                    // Without backups both flags are false, so the unprefixed replication property
                    // names are used.
                    calculateAggregatedSpaceInstanceReplicationStatistics(timestamp, processingUnitInstance, aggregatedSpaceReplicationStatsMap, false, false, type);
                }
            }
            ProcessingUnitInstanceStatistics puInstanceStatistics = processingUnitInstance.getStatistics();
            // getStatistics can return null before any instance statistics arrive; the instance
            // then adds no service-monitor values this tick, though its OS, VM and space values
            // above still count.
            if (puInstanceStatistics != null) {
                // skip stale statistics and backup instances of stateful units
                if (timestamp - puInstanceStatistics.getAdminTimestamp() < MAX_TIMESTAMP_DELTA &&
                        !(type == ProcessingUnitType.STATEFUL && (type == ProcessingUnitType.STATEFUL && processingUnitInstance.getSpaceInstance() != null &&
                                (processingUnitInstance.getSpaceInstance() == null || processingUnitInstance.getSpaceInstance().getMode() == SpaceMode.BACKUP)))) {
                    // Each ServiceMonitors object in the instance's statistics is routed by type
                    // to one category map; types not matched below are ignored.
                    Map<String, ServiceMonitors> monitorsMap = puInstanceStatistics.getMonitors();
                    Iterator<ServiceMonitors> serviceMonitorsIterator = monitorsMap.values().iterator();
                    while (serviceMonitorsIterator.hasNext()) {
                        ServiceMonitors serviceMonitors = serviceMonitorsIterator.next();
                        // The category is computed for every monitor but used only when a map is
                        // chosen below, and every type that selects a map is one that getCategory
                        // maps to a non-null category.
                        StatisticsCategory category = getCategory(serviceMonitors);
                        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedStatsMap = null;
                        // Custom monitors are accepted for every unit type, universal included;
                        // the built-in monitor types below are taken only for non-universal units.
                        if (serviceMonitors instanceof CustomServiceMonitors) {
                            aggregatedStatsMap = aggregatedCustomStatsMap;
                        }
                        else if (type != ProcessingUnitType.UNIVERSAL) {
                            if (serviceMonitors instanceof AsyncPollingEventContainerServiceMonitors) {
                                aggregatedStatsMap = aggregatedAsyncPollingEventContainerStatsMap;
                            }
                            else if (serviceMonitors instanceof NotifyEventContainerServiceMonitors) {
                                aggregatedStatsMap = aggregatedNotifyEventContainerStatsMap;
                            }
                            else if (serviceMonitors instanceof PollingEventContainerServiceMonitors) {
                                aggregatedStatsMap = aggregatedPollingEventContainerStatsMap;
                            }
                            else if (serviceMonitors instanceof MemcachedServiceMonitors) {
                                aggregatedStatsMap = aggregatedMemcachedStatsMap;
                            }
                            else if (serviceMonitors instanceof RemotingServiceMonitors) {
                                aggregatedStatsMap = aggregatedRemotingStatsMap;
                            }
                            else if (serviceMonitors instanceof WebRequestsServiceMonitors) {
                                aggregatedStatsMap = aggregatedWebRequestsStatsMap;
                            }
                        }

                        if (aggregatedStatsMap != null) {
                            if (_loggerAggregatedStatistics.isLoggable(Level.FINER)) {
                                _loggerAggregatedStatistics.finer("Before calculateAggregatedServiceMonitorsStats, instance name=" + processingUnitInstance.getProcessingUnitInstanceName() +
                                        ", uid:" + processingUnitInstance.getUid() + ", clientId=" + _clientId);
                            }
                            // These values are recorded with the instance statistics' admin
                            // timestamp, not the job's start time.
                            calculateAggregatedServiceMonitorsStats(processingUnitInstance.getUid(), serviceMonitors, category,
                                    aggregatedStatsMap, puInstanceStatistics.getAdminTimestamp());
                        }
                    }
                }
            }
        }

        // The snapshot is stamped with the job's start time, whatever the timestamps of the
        // individual sources.
        AggregatedProcessingUnitStatistics aggrPUStats = new AggregatedProcessingUnitStatistics(timestamp);

        // Empty maps are skipped, so a snapshot contains only categories that had at least one
        // fresh, non-negative value. retrieveAggregatedStatistics then finds null for the missing
        // categories and skips that snapshot.
        if (aggregatedSpaceStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedSpaceStatsMap, StatisticsCategory.SPACE, aggrPUStats);
        }

        // Both replication maps use the SPACE_REPLICATION category. Since at most one of them is
        // non-empty in a call, only one statistic is added under that category, and the same holds
        // for the OS and VM pairs below.
        if (aggregatedSpaceReplicationStatsMapWithBackups.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedSpaceReplicationStatsMapWithBackups, StatisticsCategory.SPACE_REPLICATION, aggrPUStats);
        }

        if (aggregatedSpaceReplicationStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedSpaceReplicationStatsMap, StatisticsCategory.SPACE_REPLICATION, aggrPUStats);
        }

        if (aggregatedMirrorStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedMirrorStatsMap, StatisticsCategory.MIRROR, aggrPUStats);
        }

        if (aggregatedOsStatsStatefulWithBackupsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedOsStatsStatefulWithBackupsMap, StatisticsCategory.OS, aggrPUStats);
        }
        if (aggregatedOsStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedOsStatsMap, StatisticsCategory.OS, aggrPUStats);
        }

        if (aggregatedVmStatsStatefulWithBackupsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedVmStatsStatefulWithBackupsMap, StatisticsCategory.VM, aggrPUStats);
        }
        if (aggregatedVmStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedVmStatsMap, StatisticsCategory.VM, aggrPUStats);
        }

        if (aggregatedAsyncPollingEventContainerStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedAsyncPollingEventContainerStatsMap, StatisticsCategory.ASYNC_POLLING_EVENT_CONTAINER, aggrPUStats);
        }
        if (aggregatedNotifyEventContainerStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedNotifyEventContainerStatsMap, StatisticsCategory.NOTIFY_EVENT_CONTAINER, aggrPUStats);
        }
        if (aggregatedPollingEventContainerStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedPollingEventContainerStatsMap, StatisticsCategory.POLLING_EVENT_CONTAINER, aggrPUStats);
        }
        if (aggregatedMemcachedStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedMemcachedStatsMap, StatisticsCategory.MEMCACHED, aggrPUStats);
        }
        if (aggregatedRemotingStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedRemotingStatsMap, StatisticsCategory.REMOTING, aggrPUStats);
        }
        if (aggregatedWebRequestsStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedWebRequestsStatsMap, StatisticsCategory.WEB_REQUESTS, aggrPUStats);
        }
        if (aggregatedCustomStatsMap.size() > 0) {
            addToAggregatedProcessingUnitStatistics(aggregatedCustomStatsMap, StatisticsCategory.CUSTOM, aggrPUStats);
        }
        // The snapshot is appended even when no category was filled, so history grows on every
        // tick for every unit that had a job.
        addStatistcics(processingUnit, aggrPUStats);
    }

    /**
     * Maps a monitor object to its category by the first matching instanceof test, in the order
     * written here.
     */
    private static StatisticsCategory getCategory(ServiceMonitors serviceMonitors) {
        if (serviceMonitors instanceof AsyncPollingEventContainerServiceMonitors) {
            return StatisticsCategory.ASYNC_POLLING_EVENT_CONTAINER;
        }

        if (serviceMonitors instanceof NotifyEventContainerServiceMonitors) {
            return StatisticsCategory.NOTIFY_EVENT_CONTAINER;
        }

        if (serviceMonitors instanceof PollingEventContainerServiceMonitors) {
            return StatisticsCategory.POLLING_EVENT_CONTAINER;
        }

        if (serviceMonitors instanceof MemcachedServiceMonitors) {
            return StatisticsCategory.MEMCACHED;
        }

        if (serviceMonitors instanceof RemotingServiceMonitors) {
            return StatisticsCategory.REMOTING;
        }

        if (serviceMonitors instanceof WebRequestsServiceMonitors) {
            return StatisticsCategory.WEB_REQUESTS;
        }

        if (serviceMonitors instanceof CustomServiceMonitors) {
            return StatisticsCategory.CUSTOM;
        }

        // Unrecognized monitor types get null; the caller never selects a map for them.
        return null;
    }

    /**
     * Wraps one category's per-property map into a single AggregatedProcessingUnitStatistic and
     * registers it on the snapshot; each map entry becomes one named set of values under that
     * statistic.
     */
    private void addToAggregatedProcessingUnitStatistics(Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedStatsMap, StatisticsCategory category,
                                               AggregatedProcessingUnitStatistics aggrPUStats) {
        AggregatedProcessingUnitStatistic aggrStat = new AggregatedProcessingUnitStatistic(category);
        aggrPUStats.addAggregatedStatistic(category, aggrStat);
        for (Map.Entry<String, AggregatedProcessingUnitInstancesStatistics> entry : aggregatedStatsMap.entrySet()) {
            AggregatedProcessingUnitInstancesStatistics aggregatedPUInstancesStatistics = entry.getValue();
            aggrStat.addValues(entry.getKey(), aggregatedPUInstancesStatistics);
        }
    }

    /**
     * Overload for units without backups: both flags are false, so values go under the plain os_
     * property names.
     */
    private void calculateAggregatedOsStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance,
                                                 Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedOsStatsMap) {
        calculateAggregatedOsStatistics(timestamp, processingUnitInstance, aggregatedOsStatsMap, false, false);
    }

    private void calculateAggregatedOsStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance,
                                                 Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedOsStatsMap, boolean hasBackups, boolean isPrimary) {
        // A null machine, operating system or statistics object leaves osStatistics null, and the
        // instance then adds nothing to the OS map this tick.
        OperatingSystemStatistics osStatistics = null;
        Machine machine = processingUnitInstance.getMachine();
        if (machine != null && machine.getOperatingSystem() != null) {
            osStatistics = machine.getOperatingSystem().getStatistics();
        }
        if (osStatistics != null && timestamp - osStatistics.getAdminTimestamp() < MAX_TIMESTAMP_DELTA) {
            long osTimestamp = osStatistics.getAdminTimestamp();
            String uid = processingUnitInstance.getUid();
            double cpuPerc = osStatistics.getCpuPerc();
            // Memory percentage is scaled to a fraction, so 45 becomes 0.45, while the CPU
            // percentage is passed on unscaled.
            double memoryUsedPerc = osStatistics.getPhysicalMemoryUsedPerc() / 100;
            // With backups, a primary is recorded twice, under the without-backups names and under
            // the with-backups names, while a backup is recorded only under the latter. With two
            // primaries and two backups, each without-backups property gathers two values and each
            // with-backups property gathers four.
            if (hasBackups) {
                if (isPrimary) {
                    handleOsAggregatedStats(uid, aggregatedOsStatsMap, osTimestamp, cpuPerc, "stateful_without_backups_os_cpu", memoryUsedPerc, "stateful_without_backups_os_memory");
                }
                handleOsAggregatedStats(uid, aggregatedOsStatsMap, osTimestamp, cpuPerc, "stateful_with_backups_os_cpu", memoryUsedPerc, "stateful_with_backups_os_memory");
            }
            else {
                handleOsAggregatedStats(uid, aggregatedOsStatsMap, osTimestamp, cpuPerc, "os_cpu", memoryUsedPerc, "os_memory");
            }
        }
    }

    /**
     * Overload for units without backups, using the plain vm_ property names.
     */
    private void calculateAggregatedVMStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance, Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedVmStatsMap) {
        calculateAggregatedVMStatistics(timestamp, processingUnitInstance, aggregatedVmStatsMap, false, false);
    }

    private void calculateAggregatedVMStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance, Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedVmStatsMap, boolean hasBackups, boolean isPrimary) {
        // Same staleness rule as for OS: samples older than MAX_TIMESTAMP_DELTA relative to the
        // job's start are dropped.
        VirtualMachineStatistics vmStatistics = processingUnitInstance.getVirtualMachine().getStatistics();
        if (vmStatistics != null && timestamp - vmStatistics.getAdminTimestamp() < MAX_TIMESTAMP_DELTA) {
            long vmTimestamp = vmStatistics.getAdminTimestamp();
            String uid = processingUnitInstance.getUid();
            double cpuPerc = vmStatistics.getCpuPerc();
            double gcCollectionPerc = vmStatistics.getGcCollectionPerc();
            // Heap usage is scaled to a fraction like OS memory; the CPU and GC percentages are
            // not scaled.
            double memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc() / 100;
            // Same primary and backup double recording as for OS statistics.
            if (hasBackups) {
                if (isPrimary) {
                    handleAggregatedVmStatistics(uid, aggregatedVmStatsMap, vmTimestamp, cpuPerc, "stateful_without_backups_vm_cpu",
                            gcCollectionPerc, "stateful_without_backups_vm_gc",
                            memoryHeapUsedPerc, "stateful_without_backups_vm_used_memory_heap");
                }
                handleAggregatedVmStatistics(uid, aggregatedVmStatsMap, vmTimestamp, cpuPerc, "stateful_with_backups_vm_cpu",
                        gcCollectionPerc, "stateful_with_backups_vm_gc",
                        memoryHeapUsedPerc, "stateful_with_backups_vm_used_memory_heap");
            }
            else {
                handleAggregatedVmStatistics(uid, aggregatedVmStatsMap, vmTimestamp, cpuPerc, "vm_cpu", gcCollectionPerc, "vm_gc", memoryHeapUsedPerc, "vm_used_memory_heap");
            }
        }
    }

    /**
     * Records the three VM metrics under the caller-chosen property names, all in the VM category
     * and with the VM sample's timestamp.
     */
    private void handleAggregatedVmStatistics(String uid, Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedVmStatsMap,
                                              long vmTimestamp, double cpuPerc, String cpuPropertyName, double gcCollectionPerc, String gcCollectionPercPropertyName, double memoryHeapUsedPerc, String memoryHeapUsedPercPropertyName) {
        StatisticsCategory category = StatisticsCategory.VM;
        handleAggregatedStats(uid, category, aggregatedVmStatsMap, cpuPropertyName, cpuPerc, vmTimestamp);
        handleAggregatedStats(uid, category, aggregatedVmStatsMap, gcCollectionPercPropertyName, gcCollectionPerc, vmTimestamp);
        handleAggregatedStats(uid, category, aggregatedVmStatsMap, memoryHeapUsedPercPropertyName, memoryHeapUsedPerc, vmTimestamp);
    }

    /**
     * Central accumulator. The map key is the metric property name, so every instance reporting
     * the same name adds to one entry. The first value creates the entry with the instance uid,
     * category, name and that value's timestamp, and later values are added with their uid only.
     */
    private void handleAggregatedStats(String puInstanceUid, StatisticsCategory puCategory, Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceStatsMap, String propertyName, double statVal, long timestamp) {
        // Negative values are dropped, so an instance reporting -1 for a metric is left out of
        // that metric's aggregate instead of lowering it; a metric that is negative for every
        // instance gets no entry at all.
        if (statVal >= 0) {
            AggregatedProcessingUnitInstancesStatistics aggregatedStatistics = aggregatedSpaceStatsMap.get(propertyName);
            if (aggregatedStatistics == null) {
                aggregatedStatistics = new AggregatedProcessingUnitInstancesStatistics(puInstanceUid, puCategory, propertyName, timestamp, statVal);
                aggregatedSpaceStatsMap.put(propertyName, aggregatedStatistics);
            }
            else {
                // Later contributors' timestamps are not passed on; the entry keeps the timestamp
                // given when it was created.
                aggregatedStatistics.addValue(statVal, puInstanceUid);
            }
        }
    }

    /**
     * Records the two OS metrics under the caller-chosen property names, in the OS category and
     * with the OS sample's timestamp.
     */
    private void handleOsAggregatedStats(String uid, Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedOsStatsMap,
                                         long osTimestamp, double cpuPerc, String cpuPropertyName, double memoryUsedPerc, String memoryUsedPercPropertyName) {
        StatisticsCategory category = StatisticsCategory.OS;
        handleAggregatedStats(uid, category, aggregatedOsStatsMap, cpuPropertyName, cpuPerc, osTimestamp);
        handleAggregatedStats(uid, category, aggregatedOsStatsMap, memoryUsedPercPropertyName, memoryUsedPerc, osTimestamp);
    }

    /**
     * Mirror metrics for one instance: the failed-operation count is taken as is, and three
     * throughputs are derived from the current and previous mirror samples.
     */
    private void calculateAggregatedMirrorStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance,
                                                     Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceStatsMap) {
        StatisticsCategory category = StatisticsCategory.MIRROR;
        SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
        if (spaceInstance != null && spaceInstance.getStatistics() != null) {
            SpaceInstanceStatistics spaceInstanceStatistics = spaceInstance.getStatistics();
            MirrorStatistics mirrorStatistics = spaceInstanceStatistics.getMirrorStatistics();
            if (mirrorStatistics != null) {
                // Staleness is checked against the space instance statistics' admin timestamp; the
                // mirror statistics have no separate timestamp check.
                if (timestamp - spaceInstance.getStatistics().getAdminTimestamp() < MAX_TIMESTAMP_DELTA) {
                    SpaceInstanceStatistics previousSpaceInstanceStatistics = spaceInstanceStatistics.getPrevious();
                    // When there is no previous sample, previousTimestamp is -1 and the previous
                    // mirror statistics are null; both are handed to the throughput helpers as
                    // they are.
                    long previousTimestamp = previousSpaceInstanceStatistics == null ? -1 : previousSpaceInstanceStatistics.getAdminTimestamp();
                    MirrorStatistics prevMirrorStatistics = previousSpaceInstanceStatistics == null ? null : previousSpaceInstanceStatistics.getMirrorStatistics();
                    long currentTimestamp = spaceInstance.getStatistics().getAdminTimestamp();
                    String uid = processingUnitInstance.getUid();
                    double writeOperationsTP = AdminHelper.calculateMirrorWriteOperationsThroughput(mirrorStatistics, currentTimestamp, prevMirrorStatistics, previousTimestamp);
                    double updateOperationsTP = AdminHelper.calculateMirrorUpdateOperationsThroughput(mirrorStatistics, currentTimestamp, prevMirrorStatistics, previousTimestamp);
                    double removeOperationsTP = AdminHelper.calculateMirrorRemovedOperationsThroughput(mirrorStatistics, currentTimestamp, prevMirrorStatistics, previousTimestamp);
                    // All four mirror values share the current sample's admin timestamp and land
                    // in the MIRROR map under fixed names.
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "mirror_failed_oper_count", mirrorStatistics.getFailedOperationCount(), currentTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "mirror_write_throughput", writeOperationsTP, currentTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "mirror_update_throughput", updateOperationsTP, currentTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "mirror_remove_throughput", removeOperationsTP, currentTimestamp);
                }
            }
        }
    }

    /**
     * Space operation metrics for one instance. Instances whose space instance is in BACKUP mode
     * are skipped, and an instance without a space instance contributes nothing.
     */
    private void calculateAggregatedSpaceInstanceStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance,
                                                            Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceStatsMap, ProcessingUnitType type) {
        StatisticsCategory category = StatisticsCategory.SPACE;
        SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
        if (spaceInstance != null && spaceInstance.getMode() != SpaceMode.BACKUP) {
            if (type != ProcessingUnitType.MIRROR) {
                SpaceInstanceStatistics spaceStatistics = spaceInstance.getStatistics();
                if (spaceStatistics != null && timestamp - spaceStatistics.getAdminTimestamp() < MAX_TIMESTAMP_DELTA) {
                    String uid = processingUnitInstance.getUid();
                    long statsTimestamp = spaceStatistics.getAdminTimestamp();
                    // Per-second rates, each becoming its own property in the SPACE map.
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average write throughput", spaceStatistics.getWritePerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average read throughput", spaceStatistics.getReadPerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average take throughput", spaceStatistics.getTakePerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average update throughput", spaceStatistics.getUpdatePerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average execute throughput", spaceStatistics.getExecutePerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average notify_ack throughput", spaceStatistics.getNotifyAckPerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average notify_reg throughput", spaceStatistics.getNotifyRegistrationPerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average notify_trigger throughput", spaceStatistics.getNotifyTriggerPerSecond(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average change throughput", spaceStatistics.getChangePerSecond(), statsTimestamp);

                    // Operation counters go into the same SPACE map under their own names, next to
                    // the rates.
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average write count", spaceStatistics.getWriteCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average read count", spaceStatistics.getReadCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average take count", spaceStatistics.getTakeCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average update count", spaceStatistics.getUpdateCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average execute count", spaceStatistics.getExecuteCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average notify_ack count", spaceStatistics.getNotifyAckCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average notify_reg count", spaceStatistics.getNotifyRegistrationCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average notify_trigger count", spaceStatistics.getNotifyTriggerCount(), statsTimestamp);
                    handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, "average change count", spaceStatistics.getChangeCount(), statsTimestamp);
                }
            }
        }
    }

    /**
     * Copies every numeric monitor value into the category's map, using the monitor's key as the
     * property name, so the same key from different instances is aggregated together.
     */
    private void calculateAggregatedServiceMonitorsStats(String puInstanceUid, ServiceMonitors serviceMonitors, StatisticsCategory category,
                                        Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedMonitorsStatsMap, long timestamp) {
        Map<String, Object> monitors = serviceMonitors.getMonitors();
        if (_loggerAggregatedStatistics.isLoggable(Level.FINER)) {
            _loggerAggregatedStatistics.finer("Within calculateAggregatedServiceMonitorsStats, instance uid=" + ", puInstanceUid:" + puInstanceUid + ", monitors size:" + monitors.size() + ", clientId=" + _clientId);
        }

        for (Map.Entry<String, Object> entry : monitors.entrySet()) {
            Object object = entry.getValue();
            if (_loggerAggregatedStatistics.isLoggable(Level.FINER)) {
                _loggerAggregatedStatistics.finer("Within calculateAggregatedServiceMonitorsStats, object=" + object + ", is number:" + (object instanceof Number) +
                        ", metric name:" + entry.getKey() + ", puInstanceUid:" + puInstanceUid + ", timestamp=" + new Date(timestamp) + ", clientId=" + _clientId);
            }

            // Only Number values qualify and are converted to double; strings, booleans and other
            // objects are skipped, and negative numbers are then dropped by handleAggregatedStats.
            if (object instanceof Number) {
                double val = ((Number)object).doubleValue();
                handleAggregatedStats(puInstanceUid, category, aggregatedMonitorsStatsMap, entry.getKey(), val, timestamp);
            }
            else if (_loggerAggregatedStatistics.isLoggable(Level.FINER)) {
                _loggerAggregatedStatistics.finer("--- NOT a number property:" + entry.getKey() + ", clientId=" + _clientId);
            }
        }
    }

    /**
     * Replication metrics for one instance. Unlike the space operation metrics, backups are not
     * skipped here; the flags only choose which property names are used.
     */
    private void calculateAggregatedSpaceInstanceReplicationStatistics(long timestamp, ProcessingUnitInstance processingUnitInstance,
              Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceStatsMap, boolean hasBackups, boolean isPrimary, ProcessingUnitType type) {
        SpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();
        if (spaceInstance != null && type != ProcessingUnitType.MIRROR) {
            SpaceInstanceStatistics spaceStatistics = spaceInstance.getStatistics();
            if (spaceStatistics != null && timestamp - spaceStatistics.getAdminTimestamp() < MAX_TIMESTAMP_DELTA) {
                String uid = processingUnitInstance.getUid();
                long statsTimestamp = spaceStatistics.getAdminTimestamp();
                // Without replication statistics, the instance adds nothing to the replication map
                // this tick.
                ReplicationStatistics replicationStatistics = spaceStatistics.getReplicationStatistics();
                if (replicationStatistics != null) {
                    ReplicationStatistics.OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
                    List<ReplicationStatistics.OutgoingChannel> channels = outgoingReplication.getChannels();
                    // The four redo-log figures are read once, and for a primary in a unit with
                    // backups they are recorded under two sets of names.
                    long redoLogSize = outgoingReplication.getRedoLogSize();
                    long redoLogMemoryPacketCount = outgoingReplication.getRedoLogMemoryPacketCount();
                    long redoLogExternalStoragePacketsCount = outgoingReplication.getRedoLogExternalStoragePacketCount();
                    long redoLogExternalStorageSpaceUsed = outgoingReplication.getRedoLogExternalStorageSpaceUsed();
                    if (hasBackups) {
                        if (isPrimary) {
                            handleReplicationStats(uid, statsTimestamp, aggregatedSpaceStatsMap, redoLogSize, "stateful_without_backups_redo_log_size",
                                    redoLogMemoryPacketCount, "stateful_without_backups_redo_log_memory_packets_count",
                                    redoLogExternalStoragePacketsCount, "stateful_without_backups_redo_log_extern_storage_packets_count",
                                    redoLogExternalStorageSpaceUsed, "stateful_without_backups_redo_log_extern_storage_space_used",
                                    channels, "stateful_without_backups_channel_repl_send_bytes");
                        }
                        handleReplicationStats(uid, statsTimestamp, aggregatedSpaceStatsMap, redoLogSize, "stateful_with_backups_redo_log_size",
                                redoLogMemoryPacketCount, "stateful_with_backups_redo_log_memory_packets_count",
                                redoLogExternalStoragePacketsCount, "stateful_with_backups_redo_log_extern_storage_packets_count",
                                redoLogExternalStorageSpaceUsed, "stateful_with_backups_redo_log_extern_storage_space_used",
                                channels, "stateful_with_backups_channel_repl_send_bytes");
                    }
                    else {
                        handleReplicationStats(uid, statsTimestamp, aggregatedSpaceStatsMap, redoLogSize, "redo_log_size",
                                redoLogMemoryPacketCount, "redo_log_memory_packets_count",
                                redoLogExternalStoragePacketsCount, "redo_log_extern_storage_packets_count",
                                redoLogExternalStorageSpaceUsed, "redo_log_extern_storage_space_used",
                                channels, "channel_repl_send_bytes");
                    }

                }
            }
        }
    }

    /**
     * Records the four redo-log figures and the outgoing channel send rates under caller-chosen
     * names in the SPACE_REPLICATION category, all stamped with the space statistics' timestamp.
     */
    private void handleReplicationStats(String uid, long statsTimestamp, Map<String, AggregatedProcessingUnitInstancesStatistics> aggregatedSpaceStatsMap,
                                        long redoLogSize, String redoLogSizePropertyName, long redoLogMemoryPacketCount, String redoLogMemoryPacketCountPropertyName,
                                        long redoLogExternalStoragePacketsCount, String redoLogExternalStoragePacketsCountPropertyName,
                                        long redoLogExternalStorageSpaceUsed, String redoLogExternalStorageSpaceUsedPropertyName,
                                        List<ReplicationStatistics.OutgoingChannel> channels, String replicTpPropertyName) {
        StatisticsCategory category = StatisticsCategory.SPACE_REPLICATION;
        handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, redoLogSizePropertyName, redoLogSize, statsTimestamp);
        handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, redoLogMemoryPacketCountPropertyName, redoLogMemoryPacketCount, statsTimestamp);
        handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, redoLogExternalStoragePacketsCountPropertyName, redoLogExternalStoragePacketsCount, statsTimestamp);
        handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, redoLogExternalStorageSpaceUsedPropertyName, redoLogExternalStorageSpaceUsed, statsTimestamp);
        // Every non-mirror channel adds a separate value under the same property name, so an
        // instance with two such channels contributes two values to that aggregate.
        for (ReplicationStatistics.OutgoingChannel outgoingChannel : channels) {
            ReplicationStatistics.ReplicationMode replicationMode = outgoingChannel.getReplicationMode();
            // Channels whose replication mode is MIRROR are left out of the send-rate metric.
            if (!replicationMode.equals(ReplicationStatistics.ReplicationMode.MIRROR)) {
                long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
                handleAggregatedStats(uid, category, aggregatedSpaceStatsMap, replicTpPropertyName, sendBytesPerSecond, statsTimestamp);
            }
        }
    }

    /**
     * Appends a snapshot to the unit's history and trims the list to _statisticsHistorySize. The
     * whole update holds the map monitor, which the readers also lock on.
     */
    private void addStatistcics(ProcessingUnit processingUnit, AggregatedProcessingUnitStatistics statistics) {
        synchronized (_processingUnitsAggregStatistics) {
            List<AggregatedProcessingUnitStatistics> statisticsList = _processingUnitsAggregStatistics.get(processingUnit);
            if (statisticsList == null) {
                statisticsList = new ArrayList<AggregatedProcessingUnitStatistics>();
                // The whole update holds the map's monitor, and a new list gets its first
                // snapshot before it is put, so readers never find it empty.
                statisticsList.add(statistics);
                _processingUnitsAggregStatistics.put(processingUnit, statisticsList);
            }
            else {
                statisticsList.add(statistics);
            }
            // Each call adds one entry and removes at most one, so a list that starts with one
            // entry never exceeds twenty. On the twenty-first append, the oldest entry, at index
            // 0, is removed.
            if (statisticsList.size() > _statisticsHistorySize) {
                statisticsList.remove(0);
            }
        }
    }

}
