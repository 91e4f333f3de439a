/*
 * Holds string constants named after web-UI widgets: login fields, navigation and tab buttons,
 * grids, panels, menu items, status-bar entries and tree-node prefixes. As interface fields they
 * are implicitly public, static and final. Because they are compile-time constants, Java inlines
 * their values into each class that reads them, so a changed value reaches a using class only when
 * that class is recompiled. There is no state or behaviour here; code reads them by qualified name
 * or implements the interface to use them unqualified.
 */
package com.mileren.admin.webui.client.ui.utils;

public interface StyleConstantsIds {

    /**
     * The login values use underscores and have no "gs-" prefix, unlike most values further down.
     * Values follow no single scheme, so a value can never be inferred from its constant's name or
     * its neighbours and must be copied exactly.
     */
    String LOGIN_FIELD_USERNAME = "username";
    String LOGIN_FIELD_PASSWORD = "password";
    String LOGIN_FIELD_GROUPS = "jini_group";
    String LOGIN_FIELD_LOCATORS = "locators";

    String LOGIN_BUTTON = "login_button";

    String LOGIN_MESSAGE_BOX = "gs-login-msg-box";

    /**
     * All five application buttons share the "gs-" prefix and the "-button" ending, which keeps
     * them distinct from the tab-item values that follow.
     */
    String APP_LOGOUT_BUTTON = "gs-logout-button";
    String APP_HELP_BUTTON = "gs-help-button";
    String APP_ABOUT_BUTTON = "gs-about-button";
    String APP_RECONNECT_BUTTON = "gs-reconnect-button";
    String APP_MISCELLANEOUS_BUTTON = "gs-miscellaneous-button";

    /**
     * The matching button values in the next group are written out in full rather than built from
     * these tab values. Changing a tab value here does not change its button's value.
     */
    String TAB_ITEM_SPACES = "gs-tab-item-spaces";
    String TAB_ITEM_PROCESSING_UNITS = "gs-tab-item-processing-units";
    String TAB_ITEM_SERVICES = "gs-tab-item-services";
    String TAB_ITEM_CONSOLE = "gs-tab-item-console";
    String TAB_ITEM_MONITORING = "gs-tab-item-monitoring";

    String TAB_ITEM_SERVICES_BUTTON = "gs-tab-item-services-button";
    String TAB_ITEM_PROCESSING_UNITS_BUTTON = "gs-tab-item-processing-unis-button";
    String TAB_ITEM_SPACES_BUTTON = "gs-tab-item-spaces-button";
    String TAB_ITEM_CONSOLE_BUTTON = "gs-tab-item-console-button";
    String TAB_ITEM_MONITORING_BUTTON = "gs-tab-item-monitoring-button";

    /**
     * The selected value starts with the whole plain value and adds "-selected". A string test for
     * the plain value that matches by prefix would also match the selected one.
     */
    String MAIN_NAVIGATION_BUTTON_SELECTED = "gs-main-navigation-btn-selected";
    String MAIN_NAVIGATION_BUTTON = "gs-main-navigation-btn";

    /**
     * These form and zone values use underscores with no "gs-" prefix, in the same style as the
     * login fields.
     */
    String DEPLOY_BUTTON = "deploy_button";
    String GENERATE_DUMP_BUTTON = "generate_dump_button";
    String SLA_OVERRIDES_FIELD = "sla_override";
    String ADD_CONTEXT_PROPERTY_BUTTON = "add_context_property_button";
    String REMOVE_CONTEXT_PROPERTY_BUTTON = "remove_context_property_button";
    String ADD_MAX_INSTANCES_PER_ZONE_BUTTON = "add_max_instances_per_zone_button";
    String REMOVE_MAX_INSTANCES_PER_ZONE_BUTTON = "remove_max_instances_per_zone_button";

    String SELECT_SPECIFIC_ZONES_RADIO_BUTTON = "select_specific_zone_radio_button";
    String SELECT_ANY_ZONE_RADIO_RADIO_BUTTON = "select_any_radio_button";
    String MAX_INSTANCES_PER_ZONE_GRID = "max_instances_per_zone__grid";
    String SELECTED_ZONES_GRID = "selected_zones_grid";
    String CONTEXT_PROPERTIES_GRID = "context_properties_grid";

    /**
     * The dashboard and topology event groups define the same six roles: four time ranges, a
     * filter and a grid. Their differing leading words keep all twelve strings distinct.
     */
    String EVENTS_DASHBOARD_LAST_MINUTE_TIME_RANGE = "dashboard-events-last-minute-time-button";
    String EVENTS_DASHBOARD_LAST_HOUR_TIME_RANGE = "dashboard-events-last-hour-button";
    String EVENTS_DASHBOARD_LAST_DAY_TIME_RANGE = "dashboard-events-last-day-button";
    String EVENTS_DASHBOARD_ALL_TIME_RANGE = "dashboard-events-all-button";
    String EVENTS_DASHBOARD_FILTER = "dashboard-events-filter";
    String EVENTS_DASHBOARD_GRID = "dahsboard-events-grid";

    String EVENTS_TOPOLOGY_LAST_MINUTE_TIME_RANGE = "topology-events-last-minute-time-button";
    String EVENTS_TOPOLOGY_LAST_HOUR_TIME_RANGE = "topology-events-last-hour-button";
    String EVENTS_TOPOLOGY_LAST_DAY_TIME_RANGE = "topology-events-last-day-button";
    String EVENTS_TOPOLOGY_ALL_TIME_RANGE = "topology-events-all-button";
    String EVENTS_TOPOLOGY_FILTER = "topology-events-filter";
    String EVENTS_TOPOLOGY_GRID = "topology-events-grid";

    /**
     * Only the back and forward buttons exist for this navigator. The locked-objects paging values
     * further down are a separate set without the "gs-" prefix.
     */
    String TRANSACTION_LOCKED_OBJECTS_NAVIGATOR_BUTTON_BACK = "gs-transaction-locked-objects-navigator-button-back";

    String TRANSACTION_LOCKED_OBJECTS_NAVIGATOR_BUTTON_FORWARD = "gs-transaction-locked-objects-navigator-button-forward";

    /**
     * These tab values and the toggler values in the next group are each spelled out in full and
     * do not follow one pattern. For example, the space-statistics tab uses an underscore and its
     * toggler uses hyphens, so neither can be derived from the other by appending
     * "-toggler-button".
     */
    String TAB_ITEM_CONFIGURATION = "gs-tab-item-configuration";
    String TAB_ITEM_QUERIES = "gs-tab-item-queries";
    String TAB_ITEM_TYPES = "gs-tab-item-types";
    String TAB_ITEM_GATEWAYS = "gs-tab-item-gateways";
    String TAB_ITEM_STATISTICS = "gs-tab-item-statistics";
    String TAB_ITEM_CLIENT_SIDE_CACHES = "gs-tab-item-client-side-caches";
    String TAB_ITEM_EVENT_CONTAINERS = "gs-tab-item-event-containers";
    String TAB_ITEM_NETWORK = "gs-tab-item-network";
    String TAB_ITEM_TRANSACTIONS = "gs-tab-item-transactions";
    String TAB_ITEM_LOCAL_VIEWS = "gs-tab-item-local-views";
    String TAB_ITEM_LOCAL_CACHES = "gs-tab-item-local-caches";
    String TAB_ITEM_INBOUND_ACTIVITY = "gs-tab-item-inbound-activity";
    String TAB_ITEM_OUTBOUND_ACTIVITY = "gs-tab-item-outbound-activity";
    String TAB_ITEM_SPACE_STATISTICS = "gs-tab-item-space_statistics";
    String TAB_ITEM_BLOB_STORE_STATISTICS = "gs-tab-blob-store-statistics";

    String TAB_ITEM_CONFIGURATION_TOGGLER_BUTTON = "gs-tab-item-configuration-toggler-button";
    String TAB_ITEM_QUERIES_TOGGLER_BUTTON = "gs-tab-item-queries-toggler-button";
    String TAB_ITEM_TYPES_TOGGLER_BUTTON = "gs-tab-item-types-toggler-button";
    String TAB_ITEM_GATEWAYS_TOGGLER_BUTTON = "gs-tab-item-gateways-toggler-button";
    String TAB_ITEM_STATISTICS_TOGGLER_BUTTON = "gs-tab-item-statistics-toggler-button";
    String TAB_ITEM_CLIENT_SIZE_CACHES_TOGGLER_BUTTON = "gs-tab-item-client-side-caches-toggler-button";
    String TAB_ITEM_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-event-containers-toggler-button";
    String TAB_ITEM_NETWORK_TOGGLER_BUTTON = "gs-tab-item-network-toggler-button";
    String TAB_ITEM_TRANSACTIONS_TOGGLER_BUTTON = "gs-tab-item-transactions-toggler-button";

    String TAB_ITEM_DP_SERVICE_DETAILS = "gs-tab-item-service-details";

    /**
     * The window, state, sub-panel and side-panel values share the "gs-" prefix. Each name's
     * middle word appears in the value in a different order, for example "gs-state-panel-health"
     * against "gs-sub-panel-health".
     */
    String WINDOW_PANEL_GRID_STATUS = "gs-window-grid-status";
    String WINDOW_PANEL_APPLICATIONS = "gs-window-applications";
    String WINDOW_PANEL_ALERTS = "gs-window-alerts";

    String STATE_PANEL_HEALTH = "gs-state-panel-health";
    String SUB_PANEL_APPLICATION_MAP = "gs-sub-panel-application-map";
    String SUB_PANEL_HEALTH = "gs-sub-panel-health";
    String SIDE_PANEL_DETAILS = "gs-side-panel-details";

    String STATE_MEMORY_PANEL = "gs-state-memory-panel";
    String STATE_CPU_PANEL = "gs-state-cpu-panel";

    /**
     * The usage values put the measured resource last ("usage-memory", "usage-cpu"), while the
     * matching panel values put it before "panel".
     */
    String STATE_MEMORY_USAGE_VALUE = "gs-state-panel-usage-memory";
    String STATE_CPU_USAGE_VALUE = "gs-state-panel-usage-cpu";

    String APPLICATIONS_MENU_PANEL = "gs-applications-menu-panel";

    String ALERTS_GRID_BODY = "gs-alerts-grid-body";

    String PHYSICAL_GRID = "gs-physical-grid";

    String POPUP_GRID_INSTANCES = "gs-popup-grid-instances";

    /**
     * The value ends with a hyphen, so a suffix appended to it forms the full string. For example,
     * appending "a" gives "gs-slider-grid-a".
     */
    String SLIDER_GRID_PREFIX = "gs-slider-grid-";

    /**
     * The three tree-grid values use underscores and no "gs-" prefix, unlike the neighbouring
     * relocation grid.
     */
    String HOSTS_TREE_GRID = "hosts_tree_grid";
    String SPACES_TREE_GRID = "spaces_tree_grid";
    String PROCESSING_UNITS_TREE_GRID = "processing_units_tree_grid";

    String RELOCATION_GRID = "gs-relocation-grid";

    /**
     * The fetch button's value contains "regex-fetch", so it shares the "gs-hosts-logs-regex-"
     * start with the regex text field. A prefix match on that start would hit both.
     */
    String HOSTS_LOGS = "gs-hosts-logs";
    String HOSTS_LOGS_LOG_LEVELS_COMBO = "gs-hosts-logs-log-levels-combo";
    String HOSTS_LOGS_REGEX_TEXT_FIELD = "gs-hosts-logs-regex-text-field";
    String HOSTS_LOGS_FETCH_BUTTON = "gs-hosts-logs-regex-fetch-button";
    String HOSTS_LOGS_TOOL_BAR = "gs-hosts-logs-tool-bar";

    String SLIDER_DATA_TYPES = "gs-slider-data-types";
    String SLIDER_OUTBOUND_GATEWAYS = "gs-slider-outbound-gateways";
    String SLIDER_LOCAL_VIEWS = "gs-slider-local-views";

    String INBOUND_GATEWAYS_GRID = "gs-inbound-gateways-grid";

    String LOCAL_CACHES_GRID = "gs-local-caches-grid";
    String INBOUND_REMOTE_ACTIVITY_GRID = "gs-inbound-remote-activity-grid";
    String OUTBOUND_REMOTE_ACTIVITY_GRID = "gs-outbound-remote-activity-grid";

    String GRAPH_APPLICATION_MAP = "gs-graph-application-map";
    String GRAPH_GATEWAYS_TOPOLOGY = "gs-graph-gateways-topology";
    String SLIDER_TRANSACTIONS = "gs-slider-transactions";

    /**
     * The balance dialog and the four configuration sections use "gs-" with a shortened "config"
     * in the configuration values.
     */
    String BALANCE_DIALOG = "gs-balance-dialog";
    String CONFIGURATION_GENERAL_SPACE = "gs-config-general-space";
    String CONFIGURATION_MEMORY_MANAGEMENT = "gs-config-memory-management";
    String CONFIGURATION_NETWORK_AND_ENVIRONMENT = "gs-config-network-and-environment";
    String CONFIGURATION_BLOB_STORE = "gs-config-blob-store";

    /**
     * These navigator values carry "gs-" while the results paging values below do not. The paging
     * set and the locked-objects set share the same five endings (first, last, next, previous,
     * page-text) and differ only in their leading words.
     */
    String QUERY_NAVIGATOR_BUTTON_GO = "gs-query-navigator-button-go";
    String QUERY_NAVIGATOR_BUTTON_BACK = "gs-query-navigator-button-back";
    String QUERY_NAVIGATOR_BUTTON_FORWARD = "gs-query-navigator-button-forward";
    String QUERY_RESULTS_GRID = "gs-query-results-grid";

    String QUERY_RESULTS_NAVIGATION_FIRST = "query-results-navigation-first";
    String QUERY_RESULTS_NAVIGATION_LAST = "query-results-navigation-last";
    String QUERY_RESULTS_NAVIGATION_NEXT = "query-results-navigation-next";
    String QUERY_RESULTS_NAVIGATION_PREVIOUS = "query-results-navigation-previous";
    String QUERY_RESULTS_NAVIGATION_PAGE_TEXT = "query-results-navigation-page-text";

    String LOCKED_OBJECTS_NAVIGATION_FIRST = "locked-objects-navigation-first";
    String LOCKED_OBJECTS_NAVIGATION_LAST = "locked-objects-navigation-last";
    String LOCKED_OBJECTS_NAVIGATION_NEXT = "locked-objects-navigation-next";
    String LOCKED_OBJECTS_NAVIGATION_PREVIOUS = "locked-objects-navigation-previous";
    String LOCKED_OBJECTS_NAVIGATION_PAGE_TEXT = "locked-objects-navigation-page-text";

    String BLOBSTORE_CACHE_STATISTICS = "gs-blobstore-cache-stats";
    String BLOBSTORE_ROCKSDB_STATISTICS = "gs-blobstore-rocksdb-stats";

    /**
     * These gateway toggler values omit the word "gateways", while the gateway tab values that
     * follow include it. Neither set can be built from the other.
     */
    String TAB_ITEM_GATEWAYS_OUTBOUND_TOGGLER_BUTTON = "gs-tab-item-outbound-toggler-button";
    String TAB_ITEM_GATEWAYS_INBOUND_TOGGLER_BUTTON = "gs-tab-item-inbound-toggler-button";
    String TAB_ITEM_GATEWAYS_GRAPHICAL_TOGGLER_BUTTON = "gs-tab-item-graphical-toggler-button";

    String TAB_ITEM_GATEWAYS_OUTBOUND = "gs-tab-item-gateways-outbound";
    String TAB_ITEM_GATEWAYS_INBOUND = "gs-tab-item-gateways-inbound";
    String TAB_ITEM_GATEWAYS_GRAPHICAL = "gs-tab-item-gateways-graphical";

    /**
     * Each of the three event-container kinds has a grid, a tab item and a toggler value. All are
     * written out in full, so a change to one kind touches three constants.
     */
    String ASYNC_POLLING_EVENT_CONTAINERS_GRID = "gs-async-polling-event-containers-grid";
    String POLLING_EVENT_CONTAINERS_GRID = "gs-polling-event-containers-grid";
    String NOTIFY_EVENT_CONTAINERS_GRID = "gs-notify-event-containers-grid";

    String TAB_ITEM_ASYNC_POLLING_EVENT_CONTAINERS = "gs-tab-item-async-polling-event-containers";
    String TAB_ITEM_POLLING_EVENT_CONTAINERS = "gs-tab-item-polling-event-containers";
    String TAB_ITEM_NOTIFY_EVENT_CONTAINERS = "gs-tab-item-notify-event-containers";

    String TAB_ITEM_ASYNC_POLLING_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-asyncpolling-event-containers-toggler-button";
    String TAB_ITEM_POLLING_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-polling-event-containers-toggler-button";
    String TAB_ITEM_NOTIFY_EVENT_CONTAINERS_TOGGLER_BUTTON = "gs-tab-item-notify-event-containers-toggler-button";

    String TAB_ITEM_LOCAL_VIEWS_TOGGLER_BUTTON = "gs-tab-item-local-views-toggler-button";
    String TAB_ITEM_LOCAL_CACHES_TOGGLER_BUTTON = "gs-tab-item-local-caches-toggler-button";
    String TAB_ITEM_INBOUND_ACTIVITY_TOGGLER_BUTTON = "gs-tab-item-inbound-activity-toggler-button";
    String TAB_ITEM_NOTIFICATIONS_ACTIVITY_TOGGLER_BUTTON = "gs-tab-item-notifications-activity-toggler-button";
    String TAB_ITEM_SPACE_STATISTICS_TOGGLER_BUTTON = "gs-tab-item-space-statistics-toggler-button";
    String TAB_ITEM_BLOB_STORE_STATISTICS_TOGGLER_BUTTON = "gs-tab-item-blob-store-statistics-toggler-button";

    /**
     * The two data-type action values use underscores and no prefix.
     */
    String CLEAR_DATA_TYPE = "clear_data_type";
    String QUERY_DATA_TYPE = "query_data_type";

    String ALERTS_GRID_DUMP = "gs-alerts-grid-dump";
    String SERVICES_DUMP_WINDOW = "gs-services-dump-window";
    String LOCKED_OBJECTS_GRID = "gs-locked-objects-grid";

    String RECIPES_SELECTION_TREE = "gs-recipes-selection-tree";

    String RECIPES_REPO_SLIDER_APPS = "gs-recipes-repo-apps";
    String RECIPES_REPO_SLIDER_SERVICES = "gs-recipes-repo-services";

    String BUTTON_UNINSTALL_APP = "gs-button-uninstall-app";

    String MENU_ITEM_UNINSTALL = "gs-menu-item-uninstall";
    String MENU_ITEM_QUIESCE = "gs-menu-item-quiesce";
    String MENU_ITEM_DISPLAY_QUIESCE_TOKEN = "gs-menu-item-display-quiesce-token";
    String MENU_ITEM_CUSTOM_COMMAND = "gs-menu-item-custom_command";

    String REMOTE_ACTIVITY = "gs-remote-activity";

    /**
     * Unlike the other prefix constants, this value has no trailing hyphen, so an appended suffix
     * joins directly. For example, "host" plus "7" gives "host7".
     */
    String HOSTS_HOST_TREE_NODE_PREFIX = "host";

    /**
     * Each menu item here has a matching "-button" constant. In these groups the button value is
     * exactly the item value followed by "-button".
     */
    String HOSTS_MENU_ITEM_SUMMARY = "gs-hosts-menu-item-summary";
    String HOSTS_MENU_ITEM_LOGS = "gs-hosts-menu-item-logs";

    String HOSTS_MENU_ITEM_SUMMARY_BUTTON = "gs-hosts-menu-item-summary-button";
    String HOSTS_MENU_ITEM_LOGS_BUTTON = "gs-hosts-menu-item-logs-button";

    String SPACES_MENU_ITEM_CONFIG = "gs-spaces-menu-item-config";
    String SPACES_MENU_ITEM_QUERIES = "gs-spaces-menu-item-queries";
    String SPACES_MENU_ITEM_TYPES = "gs-spaces-menu-item-types";
    String SPACES_MENU_ITEM_NETWORK = "gs-spaces-menu-item-network";
    String SPACES_MENU_ITEM_LOGS = "gs-spaces-menu-item-logs";

    String SPACES_MENU_ITEM_CONFIG_BUTTON = "gs-spaces-menu-item-config-button";
    String SPACES_MENU_ITEM_QUERIES_BUTTON = "gs-spaces-menu-item-queries-button";
    String SPACES_MENU_ITEM_TYPES_BUTTON = "gs-spaces-menu-item-types-button";
    String SPACES_MENU_ITEM_NETWORK_BUTTON = "gs-spaces-menu-item-network-button";
    String SPACES_MENU_ITEM_LOGS_BUTTON = "gs-spaces-menu-item-logs-button";

    /**
     * The constant names use PROCESSING_UNIS while the values use "pus". Only the value strings
     * are seen by whatever reads them.
     */
    String PROCESSING_UNIS_MENU_ITEM_EVENTS = "gs-pus-menu-item-events";
    String PROCESSING_UNIS_MENU_ITEM_HOSTS = "gs-pus-menu-item-hosts";
    String PROCESSING_UNIS_MENU_ITEM_LOGS = "gs-pus-menu-item-logs";
    String PROCESSING_UNIS_MENU_ITEM_CONFIG = "gs-pus-menu-item-config";

    String PROCESSING_UNIS_MENU_ITEM_EVENTS_BUTTON = "gs-pus-menu-item-events-button";
    String PROCESSING_UNIS_MENU_ITEM_HOSTS_BUTTON = "gs-pus-menu-item-hosts-button";
    String PROCESSING_UNIS_MENU_ITEM_LOGS_BUTTON = "gs-pus-menu-item-logs-button";
    String PROCESSING_UNIS_MENU_ITEM_CONFIG_BUTTON = "gs-pus-menu-item-config-button";

    /**
     * These five prefixes end with a hyphen for appending. Note that the local-caches prefix
     * followed by "grid" yields the same string as LOCAL_CACHES_GRID, so appended suffixes must
     * stay different from that.
     */
    String PROCESSING_UNITS_EVENT_CONTAINERS_TREE_NODE_PREFIX_ID = "gs-event-containers-";
    String PROCESSING_UNITS_REMOTE_SERVICES_TREE_NODE_PREFIX_ID = "gs-remote-services-";
    String PROCESSING_UNITS_LOCAL_CACHES_TREE_NODE_PREFIX_ID = "gs-local-caches-";
    String PROCESSING_UNITS_LOCAL_VIEWS_TREE_NODE_PREFIX_ID = "gs-local-views-";
    String PROCESSING_UNITS_REMOTE_SPACE_TREE_NODE_PREFIX_ID = "gs-remote-space-";

    String VIEW_MENU_ITEM = "gs-view-menu-item";

    String GS_APP_BACKGROUND = "gs-app-background";
    String GS_BACKGROUND_1 = "gs-background-1";

    /**
     * The infrastructure and service status-bar values have no "gs-" prefix. They end in the
     * lower-cased last word of each constant name.
     */
    String STATUS_BAR_INFRASTRUCTURE_HOSTS = "status-bar-infra-hosts";
    String STATUS_BAR_INFRASTRUCTURE_GSA = "status-bar-infra-gsa";
    String STATUS_BAR_INFRASTRUCTURE_GSM = "status-bar-infra-gsm";
    String STATUS_BAR_INFRASTRUCTURE_GSC = "status-bar-infra-gsc";
    String STATUS_BAR_INFRASTRUCTURE_LUS = "status-bar-infra-lus";
    String STATUS_BAR_INFRASTRUCTURE_ESM = "status-bar-infra-esm";
    String STATUS_BAR_INFRASTRUCTURE_MANAGER = "status-bar-infra-manager";

    String STATUS_BAR_SERVICES_STATEFUL = "status-bar-services-stateful";
    String STATUS_BAR_SERVICES_STATELESS = "status-bar-services-stateless";
    String STATUS_BAR_SERVICES_MIRROR = "status-bar-services-mirror";
    String STATUS_BAR_SERVICES_GATEWAY = "status-bar-services-gateway";
    String STATUS_BAR_SERVICES_WEB = "status-bar-services-web";

    /**
     * The three unavailable values share "monitoring-unavailable-" and differ only in their
     * endings, so each condition gets its own string.
     */
    String MONITORING_PANEL = "gs-monitoring-panel";
    String MONITORING_UNAVAILABLE_NOT_AUTHORIZED = "monitoring-unavailable-not-authorized";
    String MONITORING_UNAVAILABLE_DB_NOT_DEFINED = "monitoring-unavailable-db-not-defined";
    String MONITORING_UNAVAILABLE_NOT_INITIALIZED = "monitoring-unavailable-not-initialized";

    String ALERTS_BUTTON = "alerts-button";
    String EVENTS_BUTTON = "events-button";

    /**
     * The value is "save-filter" and does not contain "button", despite the constant's name.
     */
    String SAVE_BUTTON = "save-filter";

}
