/*
 * Holds shared string keys for the balance grid and the tab positions of the topology inner tabs.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

public interface TopologyConstants {

    public static final String BALANCE_GRID_INSTANCE_NAME = "balance-grid-instance-name";
    public static final String BALANCE_GRID_HOST_NAME = "balance-grid-host-name";
    public static final String BALANCE_GRID_METRIC_VALUE = "balance-grid-metric-value";
    
    /**
     * These positions line up with the TopologyView indexes and with the order of the arrays in
     * TopologyLinkedToggleButtonModel.
     */
    public static final int TAB_INDEX_HEALTH = 0;
    public static final int TAB_INDEX_PHYSICAL_TABULAR = 1;
    public static final int TAB_INDEX_LOGICAL_TABULAR = 2;
    public static final int TAB_INDEX_LOGS = 3;
    public static final int TAB_INDEX_EVENTS_GRID = 4;
    public static final int TAB_INDEX_EVENTS_TIMELINE = 5;
    public static final int TAB_INDEX_RECIPES = 6;
    public static final int TAB_INDEX_PROGRESS = 7;
}
