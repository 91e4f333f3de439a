package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.ui.i18n.I18N;

/**
 * MISC_LABEL is read through I18N once, when this interface is initialized, and keeps that text
 * afterwards.
 */
public interface ConstantsUI {

    // Misc metric group label
    public static final String MISC_LABEL = I18N.CONSTANTS.miscMetricGroup();

    // Cluster schema:
    public static final String CLUSTER_SCHEMA_SYNCH_REPLICATED = "sync_replicated";
    public static final String CLUSTER_SCHEMA_ASYNCH_REPLICATED = "async_replicated";
    public static final String CLUSTER_SCHEMA_PARTITIONED = "partitioned";


    // Alerts Grid - Columns (Model Property Names)
    public static final String ALERTS_GRID_COL_ID_HIDDEN_SORTER = "alertsGridHiddenSorter";
    /**
     * Column ids are also the model property names, so each must match the key that row models
     * store their value under.
     */
    public static final String ALERTS_GRID_COL_ID_STATUS = "alertsGridStatus";
    public static final String ALERTS_GRID_COL_ID_TYPE = "alertsGridType";
    public static final String ALERTS_GRID_COL_ID_DESCRIPTION = "alertsGridDescription";
    public static final String ALERTS_GRID_COL_ID_LOCATION = "alertsGridLocation";
    public static final String ALERTS_GRID_COL_ID_LAST_UPDATE = "alertsGridLastUpdate";
    public static final String ALERTS_GRID_COL_ID_ACTIONS_BUTTON = "alertsGridActionsButton";
    public static final int ALERTS_GRID_HISTORY_STACK_SIZE = 5;


    // Popup Instances Grid - Columns (Model Property Names)
    public static final String POPUP_GRID_INSTANCES_COL_ID_COLOR = "popupGridInstancesColor";
    public static final String POPUP_GRID_INSTANCES_COL_ID_NAME = "popupGridInstancesName";
    public static final String POPUP_GRID_INSTANCES_COL_ID_INSTANCE_ID = "popupGridInstancesInstanceId";

    /**
     * Positions of the main navigation sections, 0 to 3; each value must be distinct.
     */
    public static final int MAIN_NAV_SERVICES_INDEX = 0;
    public static final int MAIN_NAV_PROCESSING_UNITS_INDEX = 1;
    public static final int MAIN_NAV_DATA_CONSOLE_INDEX = 2;
    public static final int MAIN_NAV_MONITORING_INDEX = 3;



    // list panel views, grid views:
    // model data key index
    public static final String DATA_KEY_INDEX = "index";


    // -- time interval after which data is refreshed
    public static final int REFRESH_TIME_INTERVAL = 5 * 1000;

    // active user's inactivity time out check and
    // commit store on scrolling time intervals
    // -- time interval after which we'll check if user inactivity time out passed.
    public static final int USER_INACTIVE_CHECK_TIME_INTERVAL = 500;
    // -- time interval after which storing is performed on stopped scrolling.
    public static final int COMMIT_STORE__ON_SCROLLING_TIMER_DELAY = 1000;


    // An id of not initialized application:
    public static final String NOT_INITIALIZED_APP = "_NOT_INITIALIZED_";


    // Top Nav Menu Views:
    public static final int RIGHT_MENU_WITH = 106;
    public static final int MENU_POSITION_Y = 89;
    public static final int MENU_HEIGHT_DELTA = 50;
    public static final int MENU_X_POSITION_DELTA = 1;
    /**
     * EventsWindow adds this below its trigger button. A button at y 20 that is 30 high puts the
     * window at y 57.
     */
    public static final int EVENTS_ALERTS_Y_POSITION_DELTA = 7;


}
