/*
 * Shared string ids, CSS selectors, chart colours, cluster schema names, navigation indices and
 * timer values used across the web UI. Classes reach them by implementing the interface or through
 * static references. Every field is implicitly public, static and final. Most are literals, but
 * MISC_LABEL is looked up from I18N once, when the interface is first initialized.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.i18n.I18N;

//TODO: split into different interfaces

/* Some Common UI related constants */
public interface ConstantsUI {

    /**
     * Column ids for the state grid; code that finds a column or its cell data by id must use
     * these exact strings, so renaming one changes the lookup key.
     */
    public static final String STATE_GRID_COL_ID_STATE_ICON = "stateGridStatusIcon";
    public static final String STATE_GRID_COL_ID_GS_RES_ICON = "stateGridGsResIcon";
    public static final String STATE_GRID_COL_ID_VALUE_LABEL = "stateGridValueLabel";
    public static final String STATE_GRID_COL_ID_ACTUAL_VALUE = "stateGridActualValue";
    public static final String STATE_GRID_COL_ID_TEXT_LABEL = "stateGridTextLabel";
    public static final String STATE_GRID_COL_ID_NOTE_LABEL = "stateGridNoteLabel";

    /**
     * Property names under which tooltip text for the note and value cells is stored.
     */
    public static final String NOTE_TOOLTIP_PROPERTY = "note_tooltip_prop";
    public static final String VALUE_TOOLTIP_PROPERTY = "value_tooltip_prop";

    /**
     * Column ids for the alerts grid, including a hidden column that exists only to sort on.
     */
    public static final String ALERTS_GRID_COL_ID_HIDDEN_SORTER = "alertsGridHiddenSorter";
    public static final String ALERTS_GRID_COL_ID_STATUS = "alertsGridStatus";
    public static final String ALERTS_GRID_COL_ID_TYPE = "alertsGridType";
    public static final String ALERTS_GRID_COL_ID_DESCRIPTION = "alertsGridDescription";
    public static final String ALERTS_GRID_COL_ID_LOCATION = "alertsGridLocation";
    public static final String ALERTS_GRID_COL_ID_LAST_UPDATE = "alertsGridLastUpdate";
    public static final String ALERTS_GRID_COL_ID_ACTIONS_BUTTON = "alertsGridActionsButton";

    // Granularity used when quantizing time values of the alerts grid.
    public static final int ALERTS_GRID_QUANTIZATION_GRANULARITY = 3;

    // How many last actions are kept in the alerts grid history stack.
    public static final int ALERTS_GRID_HISTORY_STACK_SIZE = 5;

    /* Some common UI selectors */
    // Used together with CSS-selection
    public static final String COMBO_SELECTABLE_ITEM_CLASSNAME = "metricComboSelectedItem";
    // Used together with XPATH-selection
    public static final String COMBO_XPATH_ITEM_SELECTOR = "div." + COMBO_SELECTABLE_ITEM_CLASSNAME;

    /**
     * The metric combo ids come in separate top and bottom variants so the two combos carry
     * distinct ids.
     */
    public static final String METRIC_COMBO_ID_METRIC_TYPE_TEXT = "metricComboTopMetricTypeText";
    public static final String METRIC_COMBO_TOP_ID_LIST_ITEM_FORMATTING = "metricComboTopListItemFormatting";
    public static final String METRIC_COMBO_BOTTOM_ID_METRIC_TYPE_TEXT = "metricComboBottomMetricTypeText"; 
    public static final String METRIC_COMBO_BOTTOM_ID_LIST_ITEM_FORMATTING = "metricComboBottomListItemFormatting";
    public static final String METRIC_MENU_ITEM_GROUP_METRIC_TYPE = "metricMenuItemGroupMetricType";
    public static final String METRIC_MENU_ITEM_GROUP_CATEGORY = "metricMenuItemGroupCategory";

    //metrics panels ids
    public static final String METRIC_PANEL_TOP = "metricPanelTop";
    public static final String METRIC_PANEL_BOTTOM = "metricPanelBottom";

  //TODO: delete when using only one metric widget
    public static final String COMPARISON_METRIC_MENU_ITEM_GROUP_METRIC_TYPE = "comparisonMetricMenuItemGroupMetricType";
    public static final String COMPARISON_METRIC_MENU_ITEM_GROUP_CATEGORY = "comparisonMetricMenuItemGroupCategory";
  //TODO: delete when using only one metric widget
    public static final String COMPARISON_METRIC_PANEL_TOP = "comparisonMetricPanelTop";
    public static final String COMPARISON_METRIC_PANEL_BOTTOM = "comparisonMetricPanelBottom";

    /* Some common Presentation related constants */
    public static final String PIE_LABEL_COLOR = "#800000";
    public static final String PIE_LABEL_CONNECTOR_COLOR = "#ff9900";
    /**
     * Pie colours mix hex and named CSS colour values, so each string must be valid CSS wherever
     * it is written into a style.
     */
    public static final String PIE_INIT_COLOR = "aliceblue";
    public static final String PIE_UNUSED_CONTAINERS_COLOR = "#eee";
    public static final String PIE_OTHER_CONTAINERS_COLOR = "#ccc";

    /**
     * Because this is an interface constant, the localized text is read once when the interface
     * initializes, and later locale changes do not update it.
     */
    public static final String MISC_LABEL = I18N.CONSTANTS.miscMetricGroup();

    /* Some common values of cluster schema types values list */
    public static final String CLUSTER_SCHEMA_SYNCH_REPLICATED = "sync_replicated";
    public static final String CLUSTER_SCHEMA_ASYNCH_REPLICATED = "async_replicated";
    /**
     * This value uses hyphens while the two above use underscores; any comparison against schema
     * names needs the exact spelling.
     */
    public static final String CLUSTER_SCHEMA_PARTITIONED_SYNC2BACKUP = "partitioned-sync2backup";

    /**
     * Column ids for the instances grid shown in a popup.
     */
    public static final String POPUP_GRID_INSTANCES_COL_ID_STATUS_ICON = "popupGridInstancesStatusIcon";
    public static final String POPUP_GRID_INSTANCES_COL_ID_COLOR = "popupGridInstancesColor";
    public static final String POPUP_GRID_INSTANCES_COL_ID_NAME = "popupGridInstancesName";
    public static final String POPUP_GRID_INSTANCES_COL_ID_INSTANCE_ID = "popupGridInstancesInstanceId";

    //Navigation related constants
    public final static int MAIN_NAV_DASHBOARD_INDEX = 0;
    /**
     * Zero-based tab positions in the main navigation, with the dashboard at index 0.
     */
    public final static int MAIN_NAV_TOPOLOGY_INDEX = 1;
    public final static int MAIN_NAV_SERVICES_INDEX = 2;
    public final static int MAIN_NAV_DATA_CONSOLE_INDEX = 3;
    public final static int MAIN_NAV_RECIPES_REPO_INDEX = 3;

    //Constants used for Data stores
    public final static String DATA_KEY_INDEX = "index";

    //Constant values representing administration task values.
    public final static int REFRESH_TIME_INTERVAL = 5000;

    /**
     * Delay for the timer that commits the data store while the user is scrolling.
     */
    public final static int COMMIT_STORE__ON_SCROLLING_TIMER_DELAY = 1000;
}
