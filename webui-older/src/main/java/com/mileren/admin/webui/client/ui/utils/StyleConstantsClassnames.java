/*
 * Holds the CSS class names that UI code assigns to DOM elements, as string constants grouped by
 * the widget they style. Most values are one dashed class name starting with gs-, and a stylesheet
 * rule must use the same spelling, since class matching is case-sensitive. Some values bundle two
 * space-separated classes, so one assignment applies both. Several constants end in a dash and
 * hold only the front of a name, which is completed by appending a suffix. Every field is
 * implicitly public, static and final, and as String constants their values are compiled into each
 * class that reads them, so a changed value reaches users only once they are recompiled.
 */
package com.mileren.admin.webui.client.ui.utils;

/*
 * This Interface is a "style classnames repository"
 * 
 * Each element in the dom that needs a style should hold this classname  
 * 
 * All classnames must comply with the following naming convention:
 * class element with style:      gs-element
 * panel element with style:      gs-panel
 * label element with style:      gs-label-purpose
 * listbox element with style:    gs-listbox
 * button element with style:     gs-button
 * tooltip element with style:    gs-tooltip
 * additional parameter allowed:  gs-element-parameter
 *
 * This is the convention for naming individual CSS classes that will not be reused anywhere else.
 *
 * Technical directives:
 * 1. Don't use element type selectors - they are too inflexible and quickly become a maintenance nightmare.
 * 2. Use lowercase and dashes.
 * 3. Be as brief as possible.
 * 
 */
public interface StyleConstantsClassnames {

    /* non semantic classname */
    public static final String ALL_HOSTS_TREE_NODE = "allHostsTreeNode";
    /**
     * The value keeps underscores instead of dashes, so any selector targeting it must copy this
     * spelling exactly.
     */
    public static final String HOSTS_TREE_GRID = "hosts_tree_grid";
    
    /**
     * The search group shares the gs-search- stem, so a stylesheet can address the panel, its
     * toolbar elements and its toolbar labels separately.
     */
    public static final String SEARCH_PANEL = "gs-search-panel";
    public static final String SEARCH_TOOLBAR_ELEMENT = "gs-search-toolbar-element";
    public static final String SEARCH_TOOLBAR_LABEL = "gs-search-toolbar-label";
    /**
     * Value is camelCase with no gs- prefix, so looking for gs- selectors will not find its rules;
     * search for the literal value instead.
     */
    public static final String PU_PANEL = "puPanel";
    public static final String SERVICES_DUMP_WINDOW = "servicesDumpWindow";
    /**
     * Holds gs-toolbar-separator as its own literal, not a name built from GS_TOOLBAR, so renaming
     * the toolbar class leaves this one unchanged.
     */
    public static final String TOOL_BAR_SEPARATOR = "gs-toolbar-separator";
    public static final String LOGIN_FAILED = "gs-login-failed";
    public static final String GSM_TABLE = "gs-gsm-table";
    
    /* product info */
    public static final String PRODUCT_INFO_PREFIX = "gs-product-";
    /**
     * The prefix ends in a dash, so appending one of these suffixes to PRODUCT_INFO_PREFIX yields
     * a complete dashed class name; the suffixes alone are not full gs- names.
     */
    public static final String PRODUCT_INFO_SUFFIX_XAP = "xap";
    public static final String PRODUCT_INFO_SUFFIX_CLOUDIFY = "cloudify";
    
    /* commons */
    public static final String HIDDEN = "gs-hidden";
    
    /**
     * Corner classes come in 2, 3, 4 and 5 pixel sizes, each with an all-corner form and top-only
     * and bottom-only forms; DETAILS_PANEL and the CONTAINER_ constants repeat the 3px and 5px
     * names as literals rather than referencing these fields.
     */
    public static final String ROUNDED_CORNERS_2PX = "gs-rounded-corners-2px";
    public static final String ROUNDED_CORNERS_2PX_TOP = "gs-rounded-corners-2px-top";
    public static final String ROUNDED_CORNERS_2PX_BOTTOM = "gs-rounded-corners-2px-bottom";

    public static final String ROUNDED_CORNERS_3PX = "gs-rounded-corners-3px";
    public static final String ROUNDED_CORNERS_3PX_TOP = "gs-rounded-corners-3px-top";
    public static final String ROUNDED_CORNERS_3PX_BOTTOM = "gs-rounded-corners-3px-bottom";

    public static final String ROUNDED_CORNERS_4PX = "gs-rounded-corners-4px";
    public static final String ROUNDED_CORNERS_4PX_TOP = "gs-rounded-corners-4px-top";
    public static final String ROUNDED_CORNERS_4PX_BOTTOM = "gs-rounded-corners-4px-bottom";

    public static final String ROUNDED_CORNERS_5PX = "gs-rounded-corners-5px";
    public static final String ROUNDED_CORNERS_5PX_TOP = "gs-rounded-corners-5px-top";
    public static final String ROUNDED_CORNERS_5PX_BOTTOM = "gs-rounded-corners-5px-bottom";
    
    /**
     * Nine opacity steps from 10 to 90 in tens. HAS_VERTICAL_SEPERATOR_RIGHT and the
     * TEXT_HEADER_*_TRANSPARENT values spell gs-opacity-50, -70 and -80 out as text, so renaming
     * these classes means editing those literals too, while MODAL_PANEL_TRANSPARENT refers to
     * OPACITY_80 directly and follows it.
     */
    public static final String OPACITY_10 = "gs-opacity-10";
    public static final String OPACITY_20 = "gs-opacity-20";
    public static final String OPACITY_30 = "gs-opacity-30";
    public static final String OPACITY_40 = "gs-opacity-40";
    public static final String OPACITY_50 = "gs-opacity-50";
    public static final String OPACITY_60 = "gs-opacity-60";
    public static final String OPACITY_70 = "gs-opacity-70";
    public static final String OPACITY_80 = "gs-opacity-80";
    public static final String OPACITY_90 = "gs-opacity-90";

    public static final String WHITE_BACKGROUND = "gs-white-background";
    public static final String APP_BACKGROUND = "gs-app-background";
    
    public static final String MARGIN_0_AUTO = "gs-margin-0-auto";
    
    /**
     * Numbers in the padding names match their values word for word, for example PADDING_3_6 is
     * gs-padding-3-6; what the numbers mean is set by the stylesheet, not here.
     */
    public static final String PADDING_7 = "gs-padding-7";
    public static final String PADDING_3_6 = "gs-padding-3-6";
    public static final String PADDING_LEFT_12 = "gs-padding-left-12";
    public static final String PADDING_RIGHT_12 = "gs-padding-right-12";
    public static final String PADDING_BOTTOM_6 = "gs-padding-bottom-6";
    public static final String PADDING_BOTTOM_4 = "gs-padding-bottom-4";

    /**
     * Values match the constant names in word order, gs-border-bottom-1 here and gs-top-border-1
     * further down, so a selector must follow each value as written.
     */
    public static final String BORDER_1 = "gs-border-1";
    public static final String BORDER_2 = "gs-border-2";
    public static final String BORDER_BOTTOM_1 = "gs-border-bottom-1";
    
    /**
     * Two classes in one value: the separator class plus gs-opacity-50, written as text rather
     * than taken from OPACITY_50. The separator class is spelled seperator, and the stylesheet
     * selector has to use that same spelling.
     */
    public static final String HAS_VERTICAL_SEPERATOR_RIGHT = "gs-has-vertical-seperator-right gs-opacity-50";

    public static final String CURSOR_POINTER = "gs-cursor-pointer";
    
    public static final String BOLD = "gs-bold";
    public static final String ITALIC = "gs-italic";
    
    public static final String HEADER_TEXT_OVERFLOW = "gs-header-text-overflow";
    public static final String TEXT_ALIGN_CENTER = "gs-text-align-center";
    
    public static final String BOX_SHADOW_1 = "gs-box-shadow-1";
    
    public static final String TOP_BORDER_1 = "gs-top-border-1";
    
    /* main tree views and tabs*/
    public static final String GS_TREE_CONTAINER = "gs-tree-container";
    public static final String FIRST_TAB_ITEM = "gs-first-tab-item";
    
    /* toolbar */
    public static final String GS_TOOLBAR = "gs-toolbar";

    /* processing units list */
    public static final String PROCESSING_UNITS_LIST_BODY_PADDING = "gs-state-processing-units-list";

    /* window panel */
    public static final String WINDOW_PANEL_BODY_PADDING = "gs-window-panel-body-padding";
    /**
     * The constant name speaks of panel body padding, but the value is
     * gs-window-application-padding; search by the value when tracing its stylesheet rule.
     */
    public static final String APPLICATION_PANEL_BODY_PADDING = "gs-window-application-padding";
    /**
     * Window panel classes split into the outer panel, its header and its body, plus disabled and
     * app-context forms; the state, details, sub-frame and metric panels below repeat the panel,
     * header and body split.
     */
    public static final String WINDOW_PANEL = "gs-window-panel";
    public static final String WINDOW_PANEL_HEADER = "gs-window-panel-header";
    public static final String WINDOW_PANEL_BODY = "gs-window-panel-body";
    public static final String WINDOW_PANEL_DISABLED = "gs-window-panel-disabled";
    public static final String WINDOW_PANEL_APP_CONTEXT = "gs-window-app-context";
    
    /* State Panel */
    public static final String STATE_PANEL = "gs-state-panel";
    public static final String STATE_PANEL_HEADER = "gs-state-panel-header";
    public static final String STATE_PANEL_BODY = "gs-state-panel-body";

    /* Details Panel */
    public static final String DETAILS_PANEL = "gs-details-panel gs-rounded-corners-3px";
    /**
     * A single class, unlike DETAILS_PANEL, which also carries gs-rounded-corners-3px; an element
     * given only this value does not get that rounded-corner class.
     */
    public static final String DETAILS_PANEL_SELECTED = "gs-details-panel-selected";
    public static final String DETAILS_PANEL_HEADER = "gs-details-panel-header";
    public static final String DETAILS_PANEL_BODY = "gs-details-panel-body";

    /* sub frame panel */
    public static final String SUB_FRAME_PANEL = "gs-sub-frame-panel";
    public static final String SUB_FRAME_PANEL_HEADER = "gs-sub-frame-panel-header";
    public static final String SUB_FRAME_PANEL_BODY = "gs-sub-frame-panel-body";

    /* metric panel */
    public static final String METRIC_PANEL = "gs-metric-panel";
    public static final String METRIC_PANEL_HEADER = "gs-metric-panel-header";
    public static final String METRIC_PANEL_BODY = "gs-metric-panel-body";

    /* bar line char panel */
    public static final String BAR_LINE_CHART_PANEL = "gs-bar-line-chart-panel";

    /**
     * Login screen classes cover the outer panel, logo box, outer box, form, title, subtitle,
     * note, message box, message and button.
     */
    public static final String LOGIN_PANEL = "gs-login-panel";
    public static final String LOGIN_LOGO_BOX = "gs-login-logo-box";
    public static final String LOGIN_BOX = "gs-login-box";
    public static final String LOGIN_FORM = "gs-login-form";
    public static final String LOGIN_TITLE = "gs-login-title";
    public static final String LOGIN_SUBTITLE = "gs-login-subtitle";
    public static final String LOGIN_NOTE = "gs-login-note";
    
    public static final String LOGIN_MSG_BOX = "gs-login-msg-box";
    public static final String LOGIN_MESSAGE = "gs-login-message";
    /**
     * Value abbreviates button to btn, as ANCHOR_BUTTON and ROUNDED_BUTTON also do, while most
     * other button classes spell the word out.
     */
    public static final String LOGIN_BUTTON = "gs-login-btn";

    /* application header */
    public static final String APP_HEADER = "gs-app-header";
    public static final String APP_HEADER_LOGO = "gs-app-header-logo";
    public static final String APP_HEADER_COMPOSITE = "gs-app-header-composite";
    
    /**
     * Header button values drop the app-header stem that their constant names carry, so they are
     * matched by the shorter names such as gs-help-button.
     */
    public static final String APP_HEADER_COMMUNITY_BUTTON = "gs-community-button";
    public static final String APP_HEADER_HELP_BUTTON = "gs-help-button";
    public static final String APP_HEADER_ABOUT_BUTTON = "gs-about-button";
    public static final String APP_HEADER_LOGOUT_BUTTON = "gs-logout-button";

    /* main navigation tabs */
    public static final String MAIN_NAV_TABS = "gs-main-nav";
    /**
     * Main navigation values use the gs-main-nav stem without the tabs wording found in the
     * constant names.
     */
    public static final String MAIN_NAV_TABS_HEADER = "gs-main-nav-header";
    public static final String MAIN_NAV_TABS_BODY = "gs-main-nav-body";
    public static final String MAIN_NAV_TABS_ITEM = "gs-main-nav-item";
    public static final String MAIN_NAV_TABS_CONTENT = "gs-main-nav-content";

    /* applications menu */
    public static final String APPLICATIONS_MENU_PANEL = "gs-applications-menu-panel";
    public static final String APPLICATIONS_MENU_ITEM = "gs-applications-menu-item";
    public static final String APPLICATIONS_MENU_SPACER = "gs-applications-menu-spacer";
    /**
     * Ends in a dash and is not a full class by itself; a trailing part has to be appended to
     * produce a menu item's class.
     */
    public static final String APP_MENU_ITEM_COLOR_PREFIX = "gs-app-menu-item-color-";

    /* text */
    public static final String TEXT_HEADER_1 = "gs-text-h1";
    public static final String TEXT_HEADER_2 = "gs-text-h2";
    public static final String TEXT_HEADER_3 = "gs-text-h3";
    /**
     * Each transparent header bundles its header class with an opacity class, 70 for the first
     * level and 80 for the second and third, written as text rather than via OPACITY_70 or
     * OPACITY_80.
     */
    public static final String TEXT_HEADER_1_TRANSPARENT = "gs-text-h1-transparent gs-opacity-70";
    public static final String TEXT_HEADER_2_TRANSPARENT = "gs-text-h2-transparent gs-opacity-80";
    public static final String TEXT_HEADER_3_TRANSPARENT = "gs-text-h3-transparent gs-opacity-80";
    
    /**
     * TEXT_CONTENT_1_BOLD is its own class, not TEXT_CONTENT_1 combined with BOLD, so giving an
     * element that value does not also apply gs-text-content-1 or gs-bold.
     */
    public static final String TEXT_CONTENT_1 = "gs-text-content-1";
    public static final String TEXT_CONTENT_1_BOLD = "gs-text-content-1-bold";
    public static final String TEXT_CONTENT_2 = "gs-text-content-2";
    public static final String TEXT_CONTENT_3 = "gs-text-content-3";
    
    public static final String TEXT_NOTE_1 = "gs-text-note-1";
    
    public static final String TEXT_CHART_X = "gs-text-chart-x";
    public static final String TEXT_CHART_Y = "gs-text-chart-y";
    
    public static final String TEXT_SEARCH_BOX = "gs-text-search-box";
    public static final String TEXT_HEALTH_INDICATOR = "gs-text-health-indicator";
    
    /**
     * Health status values drop the text- stem that TEXT_HEALTH_INDICATOR has, so they read
     * gs-health-indicator-good, -fair and -bad.
     */
    public static final String TEXT_HEALTH_INDICATOR_STATUS_GOOD = "gs-health-indicator-good";
    public static final String TEXT_HEALTH_INDICATOR_STATUS_FAIR = "gs-health-indicator-fair";
    public static final String TEXT_HEALTH_INDICATOR_STATUS_BAD = "gs-health-indicator-bad";

    public static final String TEXT_MENU_1 = "gs-text-menu-1";
    public static final String TEXT_MENU_1_BOLD = "gs-text-menu-1-bold";
    /**
     * Unlike its neighbours, this value carries the number 11 and the word style rather than a
     * numbered level.
     */
    public static final String TEXT_11_BOLD_STYLE = "gs-text-11-bold-style";

    public static final String TEXT_HYPERLINK_1 = "gs-text-hyperlink-1";
    public static final String TEXT_HYPERLINK_2 = "gs-text-hyperlink-2";
    
    /* links */
    public static final String LINK_1 = "gs-link-1";
    public static final String LINK_EXTERNAL_APPENDIX = "gs-link-external";

    /* labels & messages */
    public static final String LICENSE_MESSAGE_LABEL = "gs-license-message-label";
    public static final String HEALTH_PANEL_MODULE_LABEL = "gs-health-panel-module-label";
    public static final String APP_CONTEXT_COMBO_LABEL = "gs-app-context-combo-label";

    public static final String CLOUD_NAME_LABEL = "gs-cloud-name-label";
    public static final String METRIC_MONITOR_LABEL = "gs-metric-monitor-label";
    public static final String USER_LOGIN_LABEL = "gs-user-login-label";

    /* state grids */
    public static final String STATE_GRID = "gs-state-grid";

    /* grids */
    public static final String GRID = "gs-grid";
    public static final String MULTIPLE_ROWS_GRID = "gs-multiple-rows-grid";
    public static final String GRID_HEADER = "gs-grid-header";
    public static final String GRID_MULTILINE_HEADER = "gs-grid-multiline-header";
    
    /**
     * The only value with an x- prefix instead of gs-, so selectors for it must use that prefix.
     */
    public static final String GRID_HIGHLIGHT_COLOR = "x-grid-highlight-color";

    public static final String GRID_ROW_EXPANDER = "gs-grid-row-expander";

    /* Details Panel Tabs */
    public static final String DETAILS_TABS = "gs-details-tabs";
    public static final String DETAILS_TABS_HEADER = "gs-details-tabs-header";
    public static final String DETAILS_TABS_BODY = "gs-details-tabs-body";
    public static final String DETAILS_TABS_ITEM = "gs-details-tabs-item";
    public static final String DETAILS_TABS_CONTENT = "gs-details-tabs-content";

    // inner tabs
    public static final String INNER_TABS = "gs-inner-tabs";
    /**
     * The first and last toggler variants are separate full class names, not suffixes appended to
     * INNER_TABS_TOGGLER.
     */
    public static final String INNER_TABS_TOGGLER = "gs-inner-tabs-toggler";
    public static final String INNER_TABS_TOGGLER_FIRST = "gs-inner-tabs-toggler-first";
    public static final String INNER_TABS_TOGGLER_LAST = "gs-inner-tabs-toggler-last";

    /* Hosts tree */
    public static final String GS_HOSTS_GRID = "gs-hosts-grid";

    /* drop down menu */
    public static final String DROP_DOWN_MENU = "gs-drop-down-menu";
    /**
     * Each drop-down button variant holds a complete class name that starts with the
     * gs-drop-down-button stem rather than being added to DROP_DOWN_BUTTON.
     */
    public static final String DROP_DOWN_BUTTON = "gs-drop-down-button";
    public static final String DROP_DOWN_BUTTON_HEADER_EMBEDDED = "gs-drop-down-button-header-embedded";
    public static final String DROP_DOWN_BUTTON_METRIC_TYPE= "gs-drop-down-button-metric-type";

    /* combo box */
    public static final String COMBO_HEADER_EMBEDDED = "gs-combo-header-embedded";
    /**
     * Header-embedded combo classes name each part of the combo separately: the field, input,
     * trigger, list and selected entry, plus nested list headers and items.
     */
    public static final String COMBO_INPUT_HEADER_EMBEDDED = "gs-combo-input-header-embedded";
    public static final String COMBO_TRIGGER_HEADER_EMBEDDED = "gs-combo-trigger-header-embedded";
    public static final String COMBO_LIST_HEADER_EMBEDDED = "gs-combo-list-header-embedded";
    public static final String COMBO_SELECTED_HEADER_EMBEDDED = "gs-combo-selected-header-embedded";
    public static final String COMBO_NESTED_LIST_HEADER = "gs-combo-nested-list-header";
    public static final String COMBO_NESTED_LIST_ITEM = "gs-combo-nested-list-item";

    /* toolbar buttons */
    public static final String HIDDEN_TOOLBOX_BUTTON = "gs-hidden-toolbox-button";

    /* container box type */
    public static final String CONTAINER_1 = "gs-container-1 gs-rounded-corners-5px";
    /**
     * Each container bundles its own class with a rounded-corner class, 5px for CONTAINER_1 and
     * CONTAINER_3 and 3px for CONTAINER_2, written as text rather than via ROUNDED_CORNERS_5PX or
     * ROUNDED_CORNERS_3PX.
     */
    public static final String CONTAINER_2 = "gs-container-2 gs-rounded-corners-3px";
    public static final String CONTAINER_3 = "gs-container-3 gs-rounded-corners-5px";
    
    /* popup panel / panel / elements */
    public static final String POPUP_PANEL = "gs-popup-panel";
    public static final String POPUP_PANEL_TOP = "gs-popup-top";
    /**
     * Values shorten bottom to btm and minimized to min, so selectors must use the short forms.
     */
    public static final String POPUP_PANEL_BOTTOM = "gs-popup-btm";
    public static final String POPUP_PANEL_MINIMIZED = "gs-popup-min";
    
    /* box */
    public static final String DIALOG_BOX = "gs-dialog-box";
    
    /* button */
    public static final String ANCHOR_BUTTON = "gs-a-btn";
    public static final String BUTTON_GENERATE = "gs-button-generate";
    public static final String BUTTON_CLOSE = "gs-button-close";
    
    /* pull down actions buttons */
    public static final String ACTIONS_BUTTON = "gs-actions-button";
    
    /* image buttons */
    public static final String IMAGE_BUTTON = "gs-image-button";
    public static final String ROUNDED_BUTTON = "gs-rounded-btn";
    
    /* run mode panel */
    public static final String RUNMODE_PANEL = "gs-runmode-panel";
    
    /* details */
    public static final String INFO_MESSAGE = "gs-info-message";
    
    /* status icons */
    public static final String STATUS_ICON_PREFIX = "gs-status-icon-";
    /**
     * Five suffixes for STATUS_ICON_PREFIX, which ends in a dash; for example the prefix followed
     * by STATUS_ICON_SUFFIX_OK reads gs-status-icon-ok.
     */
    public static final String STATUS_ICON_SUFFIX_NOT_INITIALIZED = "not-initialized";
    public static final String STATUS_ICON_SUFFIX_NA = "na";
    public static final String STATUS_ICON_SUFFIX_OK = "ok";
    public static final String STATUS_ICON_SUFFIX_ALERT = "alert";
    public static final String STATUS_ICON_SUFFIX_CRITICAL = "critical";
    
    /* physical grid */
    public static final String PHYSICAL_GRID_ROW_PREFIX = "gs-physical-grid-row-";
    
    /* os items */
    public static final String OS_ICON_PREFIX = "gs-os-icon-";
    
    /* space mode icon */
    public static final String SPACE_MODE_ICON_PREFIX = "gs-space-mode-";
    
    /* space icons */
    public static final String SPACE_ICON_PREFIX = "gs-space-instance-icon-";
    /**
     * Suffixes for SPACE_ICON_PREFIX; appending SPACE_ICON_SUFFIX_BACKUP to it gives
     * gs-space-instance-icon-backup.
     */
    public static final String SPACE_ICON_SUFFIX_PRIMARY = "primary";
    public static final String SPACE_ICON_SUFFIX_BACKUP = "backup";
    public static final String SPACE_ICON_SUFFIX_REPLICATION = "replication";
    
    /* monitoring components */
    public static final String MONITORING_COMPONENT_PREFIX = "gs-monitoring-component-";
    
    /* metric titles */
    public static final String METRIC_TITLE_PREFIX = "gs-metric-title-";
    
    /* slider breadcrumb */
    public static final String SLIDER_BREADCRUMB = "gs-slider-breadcrumb";
    
    /* LABELS, HYPERLINKS AND PANELS */
    /* MODAL PANEL LABEL: LARGE, MEDIUM, SMALL */
    public static final String MODAL_PANEL_LABEL_LARGE = "gs-modalPanelLabelLarge";
    /**
     * The modal panel values keep camelCase after the gs- prefix, unlike the dashed names
     * elsewhere, and selectors must match that casing.
     */
    public static final String MODAL_PANEL_LABEL_MEDIUM = "gs-modalPanelLabelMedium";
    public static final String MODAL_PANEL_LABEL_SMALL = "gs-modalPanelLabelSmall";
    /* MODAL PANEL LINK */
    public static final String MODAL_PANEL_HYPERLINK = "gs-modalPanelHyperlink";
    /* MODAL PANEL WINDOW */
    public static final String MODAL_PANEL_WINDOW = "gs-modalPanelWindow";
    /**
     * Refers to OPACITY_80 instead of repeating its text, so this value always equals OPACITY_80
     * and changes with it.
     */
    public static final String MODAL_PANEL_TRANSPARENT = OPACITY_80;
    
    /* toggle group stylesheets */
    /* apps menu */
    public static final String APPS_MENU_TOGGLE_GROUP = "apps-menu-toggle-group";
    
    /* dashboard tabs */
    public static final String DASHBOARD_INNER_TABS_TOGGLE_GROUP = "dashboard-inner-tabs-toggle-group";
    
    /* topology tabs */
    public static final String TOPOLOGY_INNER_TABS_TOGGLE_GROUP = "topology-inner-tabs-toggle-group";
    
    /* data console tabs */
    public static final String DATA_CONSOLE_INNER_TABS_TOGGLE_GROUP = "data-console-inner-tabs-toggle-group";
    
    /* data console gateways */
    public static final String DATA_CONSOLE_GATEWAYS_INNER_TABS_TOGGLE_GROUP = "_data_console_gateways-inner-tabs-toggle-group";
    
    /* recipes repo tabs */
    public static final String RECIPES_REPO_INNER_TABS_TOGGLE_GROUP = "recipes-repo-inner-tabs-toggle-group";
    
    /* data console event containers tabs */
    public static final String DATA_CONSOLE_EVENT_CONTAINERS_INNER_TABS_TOGGLE_GROUP = "_data_console_eventcontainers-inner-tabs-toggle-group";
}
