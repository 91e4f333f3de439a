/*
 * Wraps each metric list from MetricsListBuilder in a WebMetricGroup tagged with its
 * StatisticsCategory, with one factory per category. The processing unit and whole-cluster flag
 * pass straight through, and the list builder uses them to decide whether metrics are split by
 * backup subcategory. Only the space-replication factory can return null.
 */
package com.mileren.admin.webui.shared.userinterface;

import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetricGroup;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;

import java.util.List;

public class MetricGroupBuilder {

    public static WebMetricGroup createVmMetricGroup(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        return new WebMetricGroup(MetricsListBuilder.createVmMetricsList(processingUnit, isWholeClusterStatsMode), StatisticsCategory.VM);
    }

    public static WebMetricGroup createOsMetricGroup(WebProcessingUnit processingUnit) {
        // Defaults to per-instance mode, which yields the two plain OS metrics.
        return createOsMetricGroup(processingUnit, false);
    }

    public static WebMetricGroup createOsMetricGroup(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        return new WebMetricGroup(MetricsListBuilder.createOsMetricsList(processingUnit, isWholeClusterStatsMode), StatisticsCategory.OS);
    }

    public static WebMetricGroup createSpaceMetricGroup(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        WebMetricGroup metricGroup = new WebMetricGroup(MetricsListBuilder.createSpaceMetricsList(processingUnit, isWholeClusterStatsMode), StatisticsCategory.SPACE);
        return metricGroup;
    }

    public static WebMetricGroup createSpaceReplicationMetricGroup(WebProcessingUnit processingUnit, boolean isWholeClusterStatsMode) {
        List<WebMetric> spaceReplicationMetricsList = MetricsListBuilder.createSpaceReplicationMetricsList(processingUnit, isWholeClusterStatsMode);
        // A null list means the unit has no cluster replication. Callers then get null instead of
        // an empty group and must check for it.
        if( spaceReplicationMetricsList != null ) {
            return new WebMetricGroup(spaceReplicationMetricsList, StatisticsCategory.SPACE_REPLICATION);
        }
        return null;
    }

    public static WebMetricGroup createMirrorMetricGroup() {
        // The mirror and web groups take no processing unit, because their lists are the same
        // fixed four metrics on every call.
        WebMetricGroup metricGroup = new WebMetricGroup(MetricsListBuilder.createMirrorMetricsList(), StatisticsCategory.MIRROR);
        return metricGroup;
    }

    public static WebMetricGroup createWebMetricGroup() {
        WebMetricGroup metricGroup = new WebMetricGroup(MetricsListBuilder.createWebMetricsList(), StatisticsCategory.WEB_REQUESTS);
        return metricGroup;
    }

}
