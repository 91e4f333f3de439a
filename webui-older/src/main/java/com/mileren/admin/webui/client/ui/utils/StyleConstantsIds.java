/*
 * Holds the string ids given to elements of the admin web UI: login form fields, top-level tabs
 * and their buttons, sub tabs and their toggler buttons, event time range buttons, grids, menu
 * items, sliders, graphs, dialogs and query navigation controls. Being fields of an interface,
 * every entry is implicitly public, static and final, and as compile-time string constants they
 * are copied into each class that reads them, so a changed value only reaches classes recompiled
 * afterwards. A few entries are fragments rather than whole ids, with a value that ends or begins
 * with a hyphen so it can be joined to another string.
 */
package com.mileren.admin.webui.client.ui.utils;

/**
 * Declaring the constants in an interface lets a class implement it and use the names unqualified;
 * other code reads them as StyleConstantsIds followed by the name.
 */
public interface StyleConstantsIds {
    //----------------------------------------------------------
    // element IDs
    //----------------------------------------------------------

    // form elements
    public static final String LOGIN_FIELD_USERNAME = "username";
    /**
     * The login form ids are bare lowercase words without the gs- prefix that most ids here carry,
     * so anything that selects elements by that prefix will not reach them.
     */
    public static final String LOGIN_FIELD_PASSWORD = "password";
    public static final String LOGIN_FIELD_GROUPS = "jini_group";
    public static final String LOGIN_FIELD_LOCATORS = "locators";


    // buttons
    public static final String LOGIN_BUTTON = "login_button";
    /**
     * From here the group uses the gs- prefix, unlike login_button just above; the message box id
     * sits under the buttons heading though its value names no button.
     */
    public static final String LOGIN_MESSAGE_BOX = "gs-login-msg-box";
    public static final String APP_COMMUNITY_BUTTON = "gs-community-button";
    public static final String APP_LOGOUT_BUTTON = "gs-logout-button";
    public static final String APP_HELP_BUTTON = "gs-help-button";
    public static final String APP_ABOUT_BUTTON = "gs-about-button";

    // tabs
    public static final String TAB_ITEM_DASHBOARD = "gs-tab-item-dashboard";
    /**
     * Each top-level tab id has a matching button id in the next group formed by appending
     * -button, for example gs-tab-item-topology and gs-tab-item-topology-button; the recipes
     * repository pair uses the shorter word recipes in both values.
     */
    public static final String TAB_ITEM_TOPOLOGY = "gs-tab-item-topology";
    public static final String TAB_ITEM_SERVICES = "gs-tab-item-services";
    public static final String TAB_ITEM_CONSOLE = "gs-tab-item-console";
    public static final String TAB_ITEM_RECIPES_REPO = "gs-tab-item-recipes";


    // tab items buttons
    public static final String TAB_ITEM_DASHBOARD_BUTTON = "gs-tab-item-dashboard-button";
    public static final String TAB_ITEM_TOPOLOGY_BUTTON = "gs-tab-item-topology-button";
    public static final String TAB_ITEM_SERVICES_BUTTON = "gs-tab-item-services-button";
    public static final String TAB_ITEM_CONSOLE_BUTTON = "gs-tab-item-console-button";
    public static final String TAB_ITEM_RECIPES_REPO_BUTTON = "gs-tab-item-recipes-button";


    // dashboard sub tabs
    public static final String TAB_ITEM_ALERTS = "gs-tab-item-alerts";
    public static final String TAB_ITEM_DASHBOARD_EVENTS = "gs-tab-item-dashboard-events";
    /**
     * This value joins its last part with an underscore, events_grid, while the neighbouring ids
     * use hyphens, so a selector must spell it exactly as written.
     */
    public static final String TAB_ITEM_DASHBOARD_EVENTS_GRID = "gs-tab-item-dashboard-events_grid";

    // dashboard sub tabs togglers
    public static final String TAB_ITEM_DASHBOARD_ALERTS_TOGGLER_BUTTON = "gs-tab-item-alerts-toggler-button";
    /**
     * The values leave out the timeline named in these constants and end in -toggler-button, like
     * every toggler id in this interface.
     */
    public static final String TAB_ITEM_DASHBOARD_EVENTS_TIMELINE_TOGGLER_BUTTON = "gs-tab-item-dashboard-events-toggler-button";
    public static final String TAB_ITEM_DASHBOARD_EVENTS_GRID_TIMELINE_TOGGLER_BUTTON = "gs-tab-item-dashboard-events-grid-toggler-button";

    // topology sub tab togglers
    public static final String TAB_ITEM_TOPOLOGY_EVENTS_TOGGLER_BUTTON = "gs-tab-item-topology-events-toggler-button";
    public static final String TAB_ITEM_TOPOLOGY_EVENTS_GRID_TOGGLER_BUTTON = "gs-tab-item-topology-events-grid-toggler-button";
    /**
     * Despite the togglers heading above, from here the entries are the topology sub tab ids;
     * their own toggler ids come in the next group, each the tab id plus -toggler-button, as
     * gs-tab-item-logs becomes gs-tab-item-logs-toggler-button.
     */
    public static final String TAB_ITEM_HEALTH = "gs-tab-item-health";
    public static final String TAB_ITEM_PHYSICAL = "gs-tab-item-physical";
    public static final String TAB_ITEM_LOGICAL = "gs-tab-item-logical";
    public static final String TAB_ITEM_LOGS = "gs-tab-item-logs";
    public static final String TAB_ITEM_TOPOLOGY_EVENTS_GRID = "gs-tab-item-topology-events-grid";
    public static final String TAB_ITEM_TOPOLOGY_EVENTS = "gs-tab-item-topology-events";
    public static final String TAB_ITEM_TOPOLOGY_RECIPES = "gs-tab-item-topology-recipes";
    public static final String TAB_ITEM_TOPOLOGY_PROGRESS = "gs-tab-item-topology-progress";

    // topology sub tabs togglers
    public static final String TAB_ITEM_TOPOLOGY_PROGRESS_TOGGLER_BUTTON = "gs-tab-item-topology-progress-toggler-button";
    public static final String TAB_ITEM_TOPOLOGY_RECIPES_TOGGLER_BUTTON = "gs-tab-item-topology-recipes-toggler-button";
    public static final String TAB_ITEM_HEALTH_TOGGLER_BUTTON = "gs-tab-item-health-toggler-button";
    public static final String TAB_ITEM_PHYSICAL_TOGGLER_BUTTON = "gs-tab-item-physical-toggler-button";
    public static final String TAB_ITEM_LOGICAL_TOGGLER_BUTTON = "gs-tab-item-logical-toggler-button";
    public static final String TAB_ITEM_LOGS_TOGGLER_BUTTON = "gs-tab-item-logs-toggler-button";


    // Controllers
    public static final String TAB_ITEM_CONTROLLERS_LOGS_COMPONENT = "gs-controllers-logs";

    // Events
    public static final String EVENTS_DASHBOARD_LAST_MINUTE_TIME_RANGE = "dashboard-events-last-minute-time-button";
    /**
     * The range button and filter values in the dashboard and topology sets differ only in their
     * first word, dashboard or topology, and none of the event ids here carries the gs- prefix.
     */
    public static final String EVENTS_DASHBOARD_LAST_HOUR_TIME_RANGE = "dashboard-events-last-hour-button";
    public static final String EVENTS_DASHBOARD_LAST_DAY_TIME_RANGE = "dashboard-events-last-day-button";
    public static final String EVENTS_DASHBOARD_ALL_TIME_RANGE = "dashboard-events-all-button";
    public static final String EVENTS_DASHBOARD_FILTER = "dashboard-events-filter";
    public static final String EVENTS_DASHBOARD_GRID = "dahsboard-events-grid";
    public static final String EVENTS_TOPOLOGY_LAST_MINUTE_TIME_RANGE = "topology-events-last-minute-time-button";
    public static final String EVENTS_TOPOLOGY_LAST_HOUR_TIME_RANGE = "topology-events-last-hour-button";
    public static final String EVENTS_TOPOLOGY_LAST_DAY_TIME_RANGE = "topology-events-last-day-button";
    public static final String EVENTS_TOPOLOGY_ALL_TIME_RANGE = "topology-events-all-button";
    public static final String EVENTS_TOPOLOGY_FILTER = "topology-events-filter";
    public static final String EVENTS_TOPOLOGY_GRID = "topology-events-grid";

    // services sub tabs
    public static final String TAB_ITEM_QUERIES = "gs-tab-item-queries";
    /**
     * Services sub tab ids; each has a toggler id in the next group equal to the tab id plus
     * -toggler-button, such as gs-tab-item-types and gs-tab-item-types-toggler-button.
     */
    public static final String TAB_ITEM_TYPES = "gs-tab-item-types";
    public static final String TAB_ITEM_GATEWAYS = "gs-tab-item-gateways";
    public static final String TAB_ITEM_LOCAL_VIEWS = "gs-tab-item-local-views";
    public static final String TAB_ITEM_STATISTICS = "gs-tab-item-statistics";
    public static final String TAB_ITEM_LOCAL_CACHES = "gs-tab-item-local-caches";
    public static final String TAB_ITEM_EVENT_CONTAINERS = "gs-tab-item-event-containers";

    // services sub tabs togglers
    public static final String TAB_ITEM_QUERIES_TOGGLER_BUTTON = "gs-tab-item-queries-toggler-button";
    public static final String TAB_ITEM_TYPES_TOGGLER_BUTTON = "gs-tab-item-types-toggler-button";
    public static final String TAB_ITEM_GATEWAYS_TOGGLER_BUTTON = "gs-tab-item-gateways-toggler-button";
    public static final String TAB_ITEM_LOCAL_VIEWS_TOGGLER_BUTTON = "gs-tab-item-local-views-toggler-button";
    public static final String TAB_ITEM_STATISTICS_TOGGLER_BUTTON = "gs-tab-item-statistics-toggler-button";
    public static final String TAB_ITEM_LOCAL_CACHES_TOGGLER_BUTTON = "gs-tab-item-local-caches-toggler-button";
    public static final String TAB_ITEM_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-event-containers-toggler-button";


    // recipes sub tabs
    public static final String TAB_ITEM_RECIPES_REPO_APPS = "gs-tab-item-recipes-repo-apps";
    /**
     * The two recipe repository sub tabs follow the same rule: gs-tab-item-recipes-repo-apps pairs
     * with gs-tab-item-recipes-repo-apps-toggler-button.
     */
    public static final String TAB_ITEM_RECIPES_REPO_SERVICES = "gs-tab-item-recipes-repo-services";

    // recipes repo toggler
    public static final String TAB_ITEM_RECIPES_REPO_APPS_TOGGLER_BUTTON = "gs-tab-item-recipes-repo-apps-toggler-button";
    public static final String TAB_ITEM_RECIPES_REPO_SERVICES_TOGGLER_BUTTON = "gs-tab-item-recipes-repo-services-toggler-button";

    public static final String TAB_ITEM_DP_COMPARISON_CHARTS = "gs-tab-item-comparison-charts";
    public static final String TAB_ITEM_DP_SERVICE_DETAILS = "gs-tab-item-service-details";

    // window panels
    public static final String WINDOW_PANEL_GRID_STATUS = "gs-window-grid-status";
    /**
     * Window, state, sub and side panel ids take the form gs-, the kind of panel, then its
     * subject, as in gs-window-alerts or gs-side-panel-details.
     */
    public static final String WINDOW_PANEL_APPLICATIONS = "gs-window-applications";
    public static final String WINDOW_PANEL_ALERTS = "gs-window-alerts";

    // state panels
    public static final String STATE_PANEL_HEALTH = "gs-state-panel-health";

    // sub panels
    public static final String SUB_PANEL_APPLICATION_MAP = "gs-sub-panel-application-map";
    public static final String SUB_PANEL_HEALTH = "gs-sub-panel-health";

    // side panels
    public static final String SIDE_PANEL_DETAILS = "gs-side-panel-details";
    public static final String SIDE_PANEL_SPACE_TREE = "gs-side-panel-space-tree";

    public static final String APPLICATIONS_MENU_PANEL = "gs-applications-menu-panel";
    // -------------------------------------------------
    // widgets

    public static final String SPACE_TYPE_METADATA_CONTAINER_PREFIX = "space-type-metadata-container-";

    // -------------------------------------------------
    // GRIDS
    public static final String ALERTS_GRID_BODY = "gs-alerts-grid-body";

    /**
     * Most grid ids end in -grid, as gs-space-types-grid does; the alerts body and popup instances
     * ids place grid earlier in the value.
     */
    public static final String SPACE_INFO_GRID = "gs-space-info-grid";
    public static final String SPACE_TYPES_GRID = "gs-space-types-grid";
    public static final String SPACE_TRANSACTIONS_GRID = "gs-space-transactions-grid";

    public static final String SPACE_INSTANCES_GRID = "gs-space-instances-grid";
    public static final String PHYSICAL_GRID = "gs-physical-grid";
    public static final String POPUP_GRID_INSTANCES = "gs-popup-grid-instances";

    /**
     * A fragment, not a full id: its trailing hyphen lets a caller append a key k to get
     * gs-slider-grid-k without adding a separator.
     */
    public static final String SLIDER_GRID_PREFIX = "gs-slider-grid-";
    public static final String LOGICAL_GRID = "gs-logical-grid";

    // -------------------------------------------------
    // Menus
    public static final String LOGICAL_GRID_NAVIGATE_TO_LOGS = "gs-logical-navigate_to_logs";
    /**
     * Menu item ids for the logical and physical grids; the navigate-to-logs value mixes hyphens
     * with underscores, gs-logical-navigate_to_logs, and must be matched as written.
     */
    public static final String LOGICAL_GRID_RESTART_PU_INSTANCE = "gs-logical-restart-pu-instance";
    public static final String LOGICAL_GRID_SERVICES_DUMP = "gs-logical-services-dump";
    public static final String PHYSICAL_GRID_OPEN_SSH_MENU_ITEM = "gs-physical-open-ssh";
    /**
     * The log toolbar ids drop the gs- prefix and use underscores; the fetch button's value is
     * regex_fetch_button, not a name starting with log.
     */
    public static final String LOGS_LOG_LEVELS_COMBO = "log_levels_combo";
    public static final String LOGS_LOG_REGEX_TEXT_FIELD = "regex_text_field";
    public static final String LOGS_LOG_FETCH_BUTTON = "regex_fetch_button";

    /**
     * Log panel ids for services and controllers; the controllers logs component above,
     * gs-controllers-logs, is a separate id from the controller selection tree here.
     */
    public static final String SERVICES_LOGS = "gs-services-logs";
    public static final String SERVICES_LOGS_TOOL_BAR = "gs-services-logs-tool-bar";
    public static final String SERVICES_LOGS_SELECTION_TREE = "gs-services-logs-selection-tree";
    public static final String CONTROLLER_LOGS_SELECTION_TREE = "gs-controller-logs-selection-tree";

    // -------------------------------------------------
    // combo boxes
    public static final String APPLICATION_COMBO_PREFIX = "gs-application-combo-";

    // sliders
    public static final String SLIDER_DATA_TYPES = "gs-slider-data-types";
    /**
     * Slider ids share the gs-slider- start, which ids built from SLIDER_GRID_PREFIX also begin
     * with, so a selector on gs-slider- matches both.
     */
    public static final String SLIDER_OUTBOUND_GATEWAYS = "gs-slider-outbound-gateways";
    public static final String SLIDER_LOCAL_VIEWS = "gs-slider-local-views";

    //services sub tabs grids
    public static final String INBOUND_GATEWAYS_GRID = "gs-inbound-gateways-grid";
    public static final String LOCAL_CACHES_GRID = "gs-local-caches-grid";

    // application map graph
    public static final String GRAPH_APPLICATION_MAP = "gs-graph-application-map";
    public static final String GRAPH_GATEWAYS_TOPOLOGY = "gs-graph-gateways-topology";

    // -------------------------------------------------
    // balance panel
    public static final String BALANCE_DIALOG = "gs-balance-dialog";

    /**
     * Suffixes for a dialog's panels: each starts with a hyphen so plain concatenation works,
     * BALANCE_DIALOG plus the north suffix giving gs-balance-dialog-panel-north.
     */
    public static final String BALANCE_DIALOG_SUFFIX_PANEL_NORTH = "-panel-north";
    public static final String BALANCE_DIALOG_SUFFIX_PANEL_CENTER = "-panel-center";
    public static final String BALANCE_DIALOG_SUFFIX_PANEL_EAST = "-panel-east";


    /**
     * Query navigator buttons carry the gs- prefix, while the results navigation ids below do not,
     * for example query-results-navigation-next.
     */
    public static final String QUERY_NAVIGATOR_BUTTON_GO = "gs-query-navigator-button-go";
    public static final String QUERY_NAVIGATOR_BUTTON_BACK = "gs-query-navigator-button-back";
    public static final String QUERY_NAVIGATOR_BUTTON_FORWARD = "gs-query-navigator-button-forward";

    public static final String QUERY_RESULTS_GRID = "gs-query-results-grid";
    public static final String QUERY_RESULTS_NAVIGATION_FIRST = "query-results-navigation-first";
    public static final String QUERY_RESULTS_NAVIGATION_LAST = "query-results-navigation-last";
    public static final String QUERY_RESULTS_NAVIGATION_NEXT = "query-results-navigation-next";
    public static final String QUERY_RESULTS_NAVIGATION_PREVIOUS = "query-results-navigation-previous";
    public static final String QUERY_RESULTS_NAVIGATION_PAGE_TEXT = "query-results-navigation-page-text";


    public static final String GATEWAYS_GRID = "gs-gateways-grid";

    /**
     * These gateway toggler values omit the word gateways that the tab ids below contain, so here
     * the toggler id is not the tab id plus -toggler-button: gs-tab-item-gateways-outbound pairs
     * with gs-tab-item-outbound-toggler-button.
     */
    public static final String TAB_ITEM_GATEWAYS_OUTBOUND_TOGGLER_BUTTON = "gs-tab-item-outbound-toggler-button";
    public static final String TAB_ITEM_GATEWAYS_INBOUND_TOGGLER_BUTTON = "gs-tab-item-inbound-toggler-button";
    public static final String TAB_ITEM_GATEWAYS_GRAPHICAL_TOGGLER_BUTTON = "gs-tab-item-graphical-toggler-button";

    public static final String TAB_ITEM_GATEWAYS_OUTBOUND = "gs-tab-item-gateways-outbound";
    public static final String TAB_ITEM_GATEWAYS_INBOUND = "gs-tab-item-gateways-inbound";
    public static final String TAB_ITEM_GATEWAYS_GRAPHICAL = "gs-tab-item-gateways-graphical";

     /**
      * Event container grid ids for the three container kinds; each kind also has a tab id and a
      * toggler id in the next two groups.
      */
     public static final String ASYNC_POLLING_EVENT_CONTAINERS_GRID = "gs-async-polling-event-containers-grid";
     public static final String POLLING_EVENT_CONTAINERS_GRID = "gs-polling-event-containers-grid";
     public static final String NOTIFY_EVENT_CONTAINERS_GRID = "gs-notify-event-containers-grid";

    public static final String TAB_ITEM_ASYNC_POLLING_EVENT_CONTAINERS = "gs-tab-item-async-polling-event-containers";
    public static final String TAB_ITEM_POLLING_EVENT_CONTAINERS = "gs-tab-item-polling-event-containers";
    public static final String TAB_ITEM_NOTIFY_EVENT_CONTAINERS = "gs-tab-item-notify-event-containers";

    /**
     * This value writes asyncpolling as one word, while the tab id above uses async-polling, so it
     * cannot be built by appending -toggler-button to that tab id.
     */
    public static final String TAB_ITEM_ASYNC_POLLING_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-asyncpolling-event-containers-toggler-button";
    public static final String TAB_ITEM_POLLING_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-polling-event-containers-toggler-button";
    public static final String TAB_ITEM_NOTIFY_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-notify-event-containers-toggler-button";

    /**
     * Data type action ids use bare underscore values without the gs- prefix.
     */
    public static final String CLEAR_DATA_TYPE = "clear_data_type";
    public static final String DELETE_DATA_TYPE = "delete_data_type";
    public static final String QUERY_DATA_TYPE = "query_data_type";

    public static final String ALERTS_GRID_DUMP = "gs-alerts-grid-dump";

    public static final String SERVICES_DUMP_WINDOW ="gs-services-dump-window";

    /**
     * The recipes tree and repository slider ids; the slider values gs-recipes-repo-apps and
     * gs-recipes-repo-services differ from the sub tab ids, which insert tab-item.
     */
    public static final String RECIPES_SELECTION_TREE = "gs-recipes-selection-tree";
    public static final String RECIPES_REPO_SLIDER_APPS = "gs-recipes-repo-apps";
    public static final String RECIPES_REPO_SLIDER_SERVICES = "gs-recipes-repo-services";


}
