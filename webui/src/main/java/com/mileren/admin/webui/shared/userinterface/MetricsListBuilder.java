/*
 * Builds the metric definitions charted for each statistics category: id, localized label,
 * optional subcategory and axis unit. For VM, OS and space replication, whole-cluster mode on a
 * unit with backups doubles the list. Each metric then appears once under STATEFUL_WITH_BACKUPS
 * and once under STATEFUL_WITHOUT_BACKUPS, with the id prefixed to match. Otherwise the plain ids
 * with no subcategory are used. Space metrics come from arrays in SpaceStatisticsProperties, the
 * mirror and web lists are fixed, and every call returns a new list.
 */
package com.mileren.admin.webui.shared.userinterface;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.utils.SpaceStatisticsProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetricsListBuilder {

    /**
     * Example: whole-cluster mode with backups yields six entries, cpu, heap and gc for
     * with-backups followed by the same three for without-backups. Whole-cluster mode without
     * backups, per-instance mode, or a null unit all give the three plain ids.
     */
    public static List<WebMetric> createVmMetricsList(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        List<WebMetric> metricsList;
        // The null check runs before hasBackups, so a null unit is never dereferenced and simply
        // selects the plain list.
        if ( isWholeClusterStatsMode &&
                processingUnit != null && processingUnit.hasBackups()) {
            // The capacity equals the number of adds that follow; the same holds for the other
            // fixed-size lists here.
            metricsList = new ArrayList<WebMetric>(6);
            metricsList.add(new WebMetric("stateful_with_backups_vm_cpu",                  I18N.CONSTANTS.monitoringVMCpu(),     MetricSubCategory.STATEFUL_WITH_BACKUPS,    AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_with_backups_vm_used_memory_heap",     I18N.CONSTANTS.monitoringVMMemory(),  MetricSubCategory.STATEFUL_WITH_BACKUPS,    AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_with_backups_vm_gc",                   I18N.CONSTANTS.monitoringVMGc(),      MetricSubCategory.STATEFUL_WITH_BACKUPS,    AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_without_backups_vm_cpu",               I18N.CONSTANTS.monitoringVMCpu(),     MetricSubCategory.STATEFUL_WITHOUT_BACKUPS, AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_without_backups_vm_used_memory_heap",  I18N.CONSTANTS.monitoringVMMemory(),  MetricSubCategory.STATEFUL_WITHOUT_BACKUPS, AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_without_backups_vm_gc",                I18N.CONSTANTS.monitoringVMGc(),      MetricSubCategory.STATEFUL_WITHOUT_BACKUPS, AxisUnit.PERCENTAGE));
        } else {
            metricsList = new ArrayList<WebMetric>(3);
            // The three-argument WebMetric form attaches no subcategory, so these entries are not
            // split by backup state.
            metricsList.add(new WebMetric("vm_cpu",                I18N.CONSTANTS.monitoringVMCpu(),     AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("vm_used_memory_heap",   I18N.CONSTANTS.monitoringVMMemory(),  AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("vm_gc",                 I18N.CONSTANTS.monitoringVMGc(),      AxisUnit.PERCENTAGE));
        }
        return metricsList;
    }

    /**
     * Uses the same selection rule as createVmMetricsList: four entries in the split case (memory
     * then cpu, for each subcategory) and two otherwise, all on the percentage axis.
     */
    public static List<WebMetric> createOsMetricsList(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        List<WebMetric> metricsList;
        if ( isWholeClusterStatsMode &&
                processingUnit != null && processingUnit.hasBackups()) {
            metricsList = new ArrayList<WebMetric>(4);
            metricsList.add(new WebMetric("stateful_with_backups_os_memory",        I18N.CONSTANTS.monitoringOsMemory(), MetricSubCategory.STATEFUL_WITH_BACKUPS, AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_with_backups_os_cpu",           I18N.CONSTANTS.monitoringOsCpu(),    MetricSubCategory.STATEFUL_WITH_BACKUPS, AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_without_backups_os_memory",     I18N.CONSTANTS.monitoringOsMemory(), MetricSubCategory.STATEFUL_WITHOUT_BACKUPS, AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("stateful_without_backups_os_cpu",        I18N.CONSTANTS.monitoringOsCpu(),    MetricSubCategory.STATEFUL_WITHOUT_BACKUPS, AxisUnit.PERCENTAGE));
        } else {
            metricsList = new ArrayList<WebMetric>(2);
            metricsList.add(new WebMetric("os_memory",              I18N.CONSTANTS.monitoringOsMemory(),       AxisUnit.PERCENTAGE));
            metricsList.add(new WebMetric("os_cpu",                 I18N.CONSTANTS.monitoringOsCpu(),          AxisUnit.PERCENTAGE));
        }
        return metricsList;
    }

    /**
     * Returns null, not an empty list, when Helper.hasClusterReplication reports no replication;
     * createSpaceReplicationMetricGroup turns that null into a null group.
     */
    public static List<WebMetric> createSpaceReplicationMetricsList(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        List<WebMetric> metricsList = null;

        // The replication check comes first, so the mode flag and backups only matter once
        // replication exists.
        if (Helper.hasClusterReplication(processingUnit)) {
            if (isWholeClusterStatsMode &&
                    processingUnit != null && processingUnit.hasBackups()) {
                // In the split case the five replication metrics are added in the same order for
                // each subcategory, giving ten entries.
                metricsList = new ArrayList<WebMetric>(10);

                MetricSubCategory subCategoryWithBackups = MetricSubCategory.STATEFUL_WITH_BACKUPS;

                // Byte-based metrics (send bytes and external storage space used) use
                // AxisUnit.MEMORY, while packet counts and redo log size use REGULAR; every branch
                // keeps this pairing.
                metricsList.add(new WebMetric("stateful_with_backups_channel_repl_send_bytes",
                        I18N.CONSTANTS.monitoringSpaceReplBytesPerSecond(),
                        subCategoryWithBackups,
                        AxisUnit.MEMORY));

                metricsList.add(new WebMetric("stateful_with_backups_redo_log_size",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogSize(),
                        subCategoryWithBackups,
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("stateful_with_backups_redo_log_memory_packets_count",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogMemoryPacketCount(),
                        subCategoryWithBackups,
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("stateful_with_backups_redo_log_extern_storage_packets_count",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogExternalStoragePacketCount(),
                        subCategoryWithBackups,
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("stateful_with_backups_redo_log_extern_storage_space_used",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogExternalStorageSpaceUsed(),
                        subCategoryWithBackups,
                        AxisUnit.MEMORY));

                // The second half repeats the first five metrics with the without-backups prefix
                // and subcategory.
                MetricSubCategory subCategoryWithoutBackups = MetricSubCategory.STATEFUL_WITHOUT_BACKUPS;

                metricsList.add(new WebMetric("stateful_without_backups_channel_repl_send_bytes",
                        I18N.CONSTANTS.monitoringSpaceReplBytesPerSecond(),
                        subCategoryWithoutBackups,
                        AxisUnit.MEMORY));

                metricsList.add(new WebMetric("stateful_without_backups_redo_log_size",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogSize(),
                        subCategoryWithoutBackups,
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("stateful_without_backups_redo_log_memory_packets_count",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogMemoryPacketCount(),
                        subCategoryWithoutBackups,
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("stateful_without_backups_redo_log_extern_storage_packets_count",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogExternalStoragePacketCount(),
                        subCategoryWithoutBackups,
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("stateful_without_backups_redo_log_extern_storage_space_used",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogExternalStorageSpaceUsed(),
                        subCategoryWithoutBackups,
                        AxisUnit.MEMORY));
            } else {
                // Per-instance case: the same five metrics, with unprefixed ids and no
                // subcategory.
                metricsList = new ArrayList<WebMetric>(5);

                metricsList.add(new WebMetric("channel_repl_send_bytes",
                        I18N.CONSTANTS.monitoringSpaceReplBytesPerSecond(),
                        AxisUnit.MEMORY));

                metricsList.add(new WebMetric("redo_log_size",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogSize(),
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("redo_log_memory_packets_count",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogMemoryPacketCount(),
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("redo_log_extern_storage_packets_count",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogExternalStoragePacketCount(),
                        AxisUnit.REGULAR));

                metricsList.add(new WebMetric("redo_log_extern_storage_space_used",
                        I18N.CONSTANTS.monitoringSpaceReplRedoLogExternalStorageSpaceUsed(),
                        AxisUnit.MEMORY));
            }
        }

        return metricsList;
    }

    /**
     * Whole-cluster mode appends four arrays in the order average throughput, total throughput,
     * average count, total count. Per-instance mode appends only the throughput and count arrays.
     * Here the split depends only on the mode flag.
     */
    public static List<WebMetric> createSpaceMetricsList(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        // Default capacity; the list grows to the combined length of the appended arrays.
        List<WebMetric> metricsList = new ArrayList<WebMetric>();
        if( isWholeClusterStatsMode ) {
            // The list holds the same WebMetric objects as the arrays, but adding or removing
            // entries in the returned list does not change the arrays.
            metricsList.addAll(Arrays.asList(SpaceStatisticsProperties.AVERAGE_SPACE_STATISTICS_TP));
            metricsList.addAll(Arrays.asList(SpaceStatisticsProperties.TOTAL_SPACE_STATISTICS_TP));
            metricsList.addAll(Arrays.asList(SpaceStatisticsProperties.AVERAGE_SPACE_STATISTICS_COUNT));
            metricsList.addAll(Arrays.asList(SpaceStatisticsProperties.TOTAL_SPACE_STATISTICS_COUNT));
        } else {
            metricsList.addAll(Arrays.asList(SpaceStatisticsProperties.SPACE_STATISTICS_TP));
            metricsList.addAll(Arrays.asList(SpaceStatisticsProperties.SPACE_STATISTICS_COUNT));
        }
        return metricsList;
    }

    /**
     * Builds four fixed mirror metrics, all on the REGULAR axis with no subcategory, whatever the
     * processing unit or mode.
     */
    public static List<WebMetric> createMirrorMetricsList() {
        List<WebMetric> metricsList = new ArrayList<WebMetric>(4);
        metricsList.add(new WebMetric("mirror_failed_oper_count",       I18N.CONSTANTS.monitoringMirrorFailedOperationsCount(),   AxisUnit.REGULAR));
        metricsList.add(new WebMetric("mirror_remove_throughput",       I18N.CONSTANTS.monitoringMirrorRemoveThroughput(),        AxisUnit.REGULAR));
        metricsList.add(new WebMetric("mirror_update_throughput",       I18N.CONSTANTS.monitoringMirrorUpdateThroughput(),        AxisUnit.REGULAR));
        metricsList.add(new WebMetric("mirror_write_throughput",        I18N.CONSTANTS.monitoringMirrorWriteThroughput(),         AxisUnit.REGULAR));
        return metricsList;
    }

    public static List<WebMetric> createWebMetricsList() {
        List<WebMetric> metricsList = new ArrayList<WebMetric>(4);
        // These ids equal the keys in RequestsServiceMonitorsDTO.Attributes: active, total,
        // average-requests-latency and requests-throughput.
        metricsList.add(new WebMetric("active",                         I18N.CONSTANTS.monitoringWebActiveRequests(),           AxisUnit.REGULAR));
        metricsList.add(new WebMetric("total",                          I18N.CONSTANTS.monitoringWebTotalRequests(),            AxisUnit.REGULAR));
        // Latency is plotted on the REGULAR axis, the same as the counts.
        metricsList.add(new WebMetric("average-requests-latency",       I18N.CONSTANTS.monitoringWebAverageRequestsLatency(),   AxisUnit.REGULAR));
        metricsList.add(new WebMetric("requests-throughput",            I18N.CONSTANTS.monitoringWebHttpThroughput(),           AxisUnit.REGULAR));
        return metricsList;
    }

}
