/*
 * Gathers the CSS class names that the admin web UI's client widgets attach to elements, as string
 * constants in one interface, so callers refer to a name instead of repeating a literal. Each
 * field is a compile-time constant, so Java copies its value into every class that reads it; after
 * changing a value, the classes that use it must be recompiled too. Most values are a single class
 * token with a gs- prefix. A few hold two space-separated classes, and several are prefix or
 * suffix fragments meant to be joined into a full class name. No state is kept and no call order
 * applies.
 */
package com.mileren.admin.webui.client.ui.utils;

/**
 * Holds constants for style (css) class  names.
 *
 */
public interface StyleConstantsClassnames
{
    /**
     * The search panel, toolbar element and toolbar label share the gs-search- stem. A class only
     * takes effect when some stylesheet rule selects exactly this string, so a change here needs
     * the same change in the matching selector.
     */
    public static final String SEARCH_PANEL = "gs-search-panel";
    public static final String SEARCH_TOOLBAR_ELEMENT = "gs-search-toolbar-element";
    public static final String SEARCH_TOOLBAR_LABEL = "gs-search-toolbar-label";
    
    /**
     * These two values are camelCase and have no gs- prefix, unlike their neighbours. CSS class
     * matching is case-sensitive, so the capital letters are part of the name and must be kept as
     * written.
     */
    public static final String PU_PANEL = "puPanel";
    public static final String SERVICES_DUMP_WINDOW = "servicesDumpWindow";
    public static final String TOOL_BAR_SEPARATOR = "gs-toolbar-separator";
    public static final String LOGIN_FAILED = "gs-login-failed";
    public static final String GSM_TABLE = "gs-gsm-table";
    /**
     * This is a fragment, not a full class. Its trailing hyphen belongs to the prefix, so the
     * suffix constant below carries none: joining the prefix with PRODUCT_INFO_SUFFIX_XAP gives
     * gs-product-xap.
     */
    public static final String PRODUCT_INFO_PREFIX = "gs-product-";
    public static final String PRODUCT_INFO_SUFFIX_XAP = "xap";
    /**
     * HIDDEN and NOT_DISPLAYED are two separate tokens. The visual effect of each is set only by
     * the stylesheet rules that select it, so the constant names alone don't show how they differ.
     */
    public static final String HIDDEN = "gs-hidden";
    public static final String NOT_DISPLAYED = "gs-not-displayed";
    
    /**
     * Rounded-corner classes come in 2, 3, 4 and 5 px sizes, each with a whole-box, a -top and a
     * -bottom variant, twelve constants in all. DETAILS_PANEL and CONTAINER_1 to CONTAINER_3
     * repeat the 3px and 5px whole-box names as literals inside their own values, so editing a
     * string here leaves those copies unchanged.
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
     * There are nine opacity steps, from 10 to 90 in tens. The gs-opacity-50, -70 and -80 strings
     * also appear as literals inside later values: the vertical separator, the transparent text
     * headers and MODAL_PANEL_TRANSPARENT. Changing a value here does not change those copies.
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
    
    /**
     * The margin shorthand 0 auto is spelled out in the class string itself. It only means that if
     * a stylesheet rule for gs-margin-0-auto defines it so.
     */
    public static final String MARGIN_0_AUTO = "gs-margin-0-auto";
    
    /**
     * Spacing and border classes carry their sizes in the string, for example gs-padding-bottom-6
     * or gs-border-bottom-2. Renaming a constant leaves its value untouched, while changing a
     * value requires updating every selector that targets the old string.
     */
    public static final String PADDING_7 = "gs-padding-7";
    public static final String PADDING_3_6 = "gs-padding-3-6";
    public static final String PADDING_LEFT_12 = "gs-padding-left-12";
    public static final String PADDING_RIGHT_12 = "gs-padding-right-12";
    public static final String PADDING_BOTTOM_6 = "gs-padding-bottom-6";
    public static final String PADDING_BOTTOM_4 = "gs-padding-bottom-4";
    public static final String BORDER_1 = "gs-border-1";
    public static final String BORDER_2 = "gs-border-2";
    public static final String BORDER_BOTTOM_1 = "gs-border-bottom-1";
    public static final String BORDER_BOTTOM_2 = "gs-border-bottom-2";
    /**
     * This value holds two classes separated by a space: gs-has-vertical-seperator-right and
     * gs-opacity-50. Written whole into an element's class attribute, the space splits it into two
     * tokens, so one assignment applies both. The spelling seperator is part of the class name and
     * has to match the selector character for character.
     */
    public static final String HAS_VERTICAL_SEPERATOR_RIGHT = "gs-has-vertical-seperator-right gs-opacity-50";
    
    /**
     * These are single-purpose text and cursor helpers. Each value is one token with no spaces, so
     * any number of them can be combined on one element.
     */
    public static final String CURSOR_POINTER = "gs-cursor-pointer";
    public static final String BOLD = "gs-bold";
    public static final String ITALIC = "gs-italic";
    public static final String HEADER_TEXT_OVERFLOW = "gs-header-text-overflow";
    public static final String TEXT_ALIGN_CENTER = "gs-text-align-center";
    
    public static final String BOX_SHADOW_1 = "gs-box-shadow-1";
    
    public static final String TOP_BORDER_1 = "gs-top-border-1";
    
    /**
     * The tree container, first tab item and toolbar classes stand alone, with no header, body or
     * top variants.
     */
    public static final String GS_TREE_CONTAINER = "gs-tree-container";
    
    public static final String FIRST_TAB_ITEM = "gs-first-tab-item";
    
    public static final String GS_TOOLBAR = "gs-toolbar";
    
    /**
     * The constant name mentions body padding, but the value is gs-state-processing-units-list.
     * The stylesheet matches on the value, so search for that string, not the constant name, when
     * tracing how this element is styled.
     */
    public static final String PROCESSING_UNITS_LIST_BODY_PADDING = "gs-state-processing-units-list";   
    
    /**
     * The window panel has a base class plus -header, -body, -top and -disabled variants on the
     * gs-window-panel stem. APPLICATION_PANEL_BODY_PADDING and WINDOW_PANEL_APP_CONTEXT drop the
     * -panel part (gs-window-application-padding, gs-window-app-context), so a search for
     * gs-window-panel will not find them.
     */
    public static final String WINDOW_PANEL_BODY_PADDING = "gs-window-panel-body-padding";
    public static final String APPLICATION_PANEL_BODY_PADDING = "gs-window-application-padding";
    public static final String WINDOW_PANEL = "gs-window-panel";
    public static final String WINDOW_PANEL_HEADER = "gs-window-panel-header";
    public static final String WINDOW_PANEL_BODY = "gs-window-panel-body";
    public static final String WINDOW_PANEL_TOP = "gs-window-panel-top";
    public static final String WINDOW_PANEL_DISABLED = "gs-window-panel-disabled";
    public static final String WINDOW_PANEL_APP_CONTEXT = "gs-window-app-context";
    public static final String WINDOW_SAVE_FAVORITES = "gs-window-save-favorites";
    /**
     * The quiesce window and the two progress windows share the gs-window- stem with the panel
     * classes above, but each is a single token with no header or body variants.
     */
    public static final String WINDOW_QUIESCE = "gs-window-quiesce";
    public static final String WINDOW_PROGRESS_QUIESCE = "gs-window-progress-quiesce";
    public static final String WINDOW_PROGRESS_DEMOTE = "gs-window-progress-demote";
    public static final String GS_BASE_WINDOW = "gs-base-window";
    
    /**
     * State, sub-frame, metric and main-heading panels follow one four-part pattern: a base class
     * and -header, -body and -top variants, all built on the same stem.
     */
    public static final String STATE_PANEL = "gs-state-panel";
    public static final String STATE_PANEL_HEADER = "gs-state-panel-header";
    public static final String STATE_PANEL_BODY = "gs-state-panel-body";
    public static final String STATE_PANEL_TOP = "gs-state-panel-top";
    /**
     * Unlike its selected, header, body and top siblings, the base details-panel value is two
     * classes: gs-details-panel and gs-rounded-corners-3px. An element given this string therefore
     * also gets 3px corners. DETAILS_PANEL_SELECTED is a single token and adds no rounding of its
     * own.
     */
    public static final String DETAILS_PANEL = "gs-details-panel gs-rounded-corners-3px";
    public static final String DETAILS_PANEL_SELECTED = "gs-details-panel-selected";
    public static final String DETAILS_PANEL_HEADER = "gs-details-panel-header";
    public static final String DETAILS_PANEL_BODY = "gs-details-panel-body";
    public static final String DETAILS_PANEL_TOP = "gs-details-panel-top";
    public static final String SUB_FRAME_PANEL = "gs-sub-frame-panel";
    public static final String SUB_FRAME_PANEL_HEADER = "gs-sub-frame-panel-header";
    public static final String SUB_FRAME_PANEL_BODY = "gs-sub-frame-panel-body";
    public static final String SUB_FRAME_PANEL_TOP = "gs-sub-frame-panel-top";
    public static final String METRIC_PANEL = "gs-metric-panel";
    public static final String METRIC_PANEL_HEADER = "gs-metric-panel-header";
    public static final String METRIC_PANEL_BODY = "gs-metric-panel-body";
    public static final String METRIC_PANEL_TOP = "gs-metric-panel-top";
    public static final String MAIN_HEADING_PANEL = "gs-main-heading-panel";
    public static final String MAIN_HEADING_PANEL_HEADER = "gs-main-heading-panel-header";
    public static final String MAIN_HEADING_PANEL_BODY = "gs-main-heading-panel-body";
    public static final String MAIN_HEADING_PANEL_TOP = "gs-main-heading-panel-top";
    public static final String BAR_LINE_CHART_PANEL = "gs-bar-line-chart-panel";
    
    /**
     * These are the login screen classes. LOGIN_BUTTON shortens its value to gs-login-btn, and
     * LOGIN_FAILED, declared near the top, is not part of this block.
     */
    public static final String LOGIN_PANEL = "gs-login-panel";
    public static final String LOGIN_LOGO_TEXT_BOX = "gs-login-logo-text-box";
    public static final String LOGIN_BOX = "gs-login-box";
    public static final String LOGIN_FORM = "gs-login-form";
    public static final String LOGIN_TITLE = "gs-login-title";
    public static final String LOGIN_SUBTITLE = "gs-login-subtitle";
    public static final String LOGIN_NOTE = "gs-login-note";
    public static final String LOGIN_MSG_BOX = "gs-login-msg-box"; 
    public static final String LOGIN_MESSAGE = "gs-login-message";
    public static final String LOGIN_BUTTON = "gs-login-btn";
    
    /**
     * Header classes. The six button constants drop the app-header stem from their values, for
     * example gs-help-button and gs-logout-button, so a stylesheet search for gs-app-header misses
     * them.
     */
    public static final String APP_HEADER = "gs-app-header";
    public static final String APP_HEADER_LOGO = "gs-app-header-logo";
    public static final String APP_HEADER_LOGO_WRAPPER = "gs-app-header-logo-wrapper";
    public static final String APP_HEADER_COMPOSITE = "gs-app-header-composite";
    public static final String APP_HEADER_COMMUNITY_BUTTON = "gs-community-button";
    public static final String APP_HEADER_HELP_BUTTON = "gs-help-button";
    public static final String APP_HEADER_ABOUT_BUTTON = "gs-about-button";
    public static final String APP_HEADER_LOGOUT_BUTTON = "gs-logout-button";
    public static final String APP_HEADER_RECONNECT_BUTTON = "gs-reconnect-button";
    public static final String APP_HEADER_MISCELLANEOUS_BUTTON = "gs-miscellaneous-button";
    
    public static final String NORTH_PANEL = "gs-north-panel";
    
    public static final String APP_HEADER_PANEL = "gs-app-header-panel";
    
    /**
     * The header toolbar panel classes nest by suffix: the panel, an item, the item's inner part,
     * and an inner variant for items that open a dropdown.
     */
    public static final String HEADER_TOOLBAR_PANEL = "gs-header-toolbar-panel";
    public static final String HEADER_TOOLBAR_PANEL_ITEM = "gs-header-toolbar-panel-item";
    public static final String HEADER_TOOLBAR_PANEL_ITEM_INNER = "gs-header-toolbar-panel-item-inner";
    public static final String HEADER_TOOLBAR_PANEL_ITEM_INNER_WITH_DROPDOWN = "gs-header-toolbar-panel-item-inner-with-dropdown";
    
    /**
     * The main navigation tab values keep the short stem gs-main-nav, even though the constant
     * names say MAIN_NAV_TABS. The header, body, item and content variants extend that stem.
     */
    public static final String MAIN_NAV_TABS = "gs-main-nav";
    public static final String MAIN_NAV_TABS_HEADER = "gs-main-nav-header";
    public static final String MAIN_NAV_TABS_BODY = "gs-main-nav-body";
    public static final String MAIN_NAV_TABS_ITEM = "gs-main-nav-item";
    public static final String MAIN_NAV_TABS_CONTENT = "gs-main-nav-content";
    
    /**
     * The main navigation menu, action, item and session-action classes use the longer
     * gs-main-navigation stem, which is separate from the gs-main-nav tab stem above, so neither
     * set of rules selects the other.
     */
    public static final String MAIN_NAVIGATION_MENU = "gs-main-navigation-menu";
    public static final String MAIN_NAVIGATION_ACTIONS = "gs-main-navigation-actions";
    public static final String MAIN_NAVIGATION_ITEM = "gs-main-navigation-item";
    public static final String MAIN_NAVIGATION_SESSION_ACTIONS = "gs-main-navigation-session-actions";
    public static final String APPLICATIONS_MENU_PANEL = "gs-applications-menu-panel";
    public static final String APPLICATIONS_MENU_ITEM = "gs-applications-menu-item";
    public static final String APPLICATIONS_MENU_SPACER = "gs-applications-menu-spacer";
    /**
     * This is a fragment ending in a hyphen, not a complete class. The full class is formed by
     * appending a suffix s, giving gs-app-menu-item-color-s; this interface defines no suffix
     * constants for it.
     */
    public static final String APP_MENU_ITEM_COLOR_PREFIX = "gs-app-menu-item-color-";
    public static final String GS_SIDE_MENU_VIEW_CONTAINER = "gs-side-menu-view-container";
    public static final String GS_TOP_MENU_VIEW_ALERTS = "gs-top-menu-view-alerts";  
    public static final String GS_TOP_MENU_VIEW_EVENTS = "gs-top-menu-view-events";
 
    /**
     * The hosts and processing-units tree grid views insert main- into their values, for example
     * gs-main-hosts-tree-grid-view, so the class names don't match the constant names word for
     * word.
     */
    public static final String GS_MAIN_TREE_GRID_VIEW = "gs-main-tree-grid-view";
    public static final String GS_HOSTS_TREE_GRID_VIEW  = "gs-main-hosts-tree-grid-view";
    public static final String GS_PROCESSING_UNITS_TREE_GRID_VIEW  = "gs-main-processing-units-tree-grid-view";
    
    /**
     * The value contains menu- although the constant name does not, so look for
     * gs-menu-space-configuration-panel in the stylesheet.
     */
    public static final String SPACE_CONFIGURATION_PANEL = "gs-menu-space-configuration-panel";
    
    // side menu css style classes
    public static final String GS_SIDE_MENU_HOSTS_VIEW_SUMMARY = "gs-side-menu-hosts-view-summary";
    public static final String GS_SIDE_MENU_HOSTS_VIEW_LOGS = "gs-side-menu-hosts-view-logs";
    /**
     * The spaces-view values drop the word view (gs-side-menu-spaces-conf, -types, -query,
     * -network), while the hosts and processing-units values keep it, for example
     * gs-side-menu-hosts-view-logs.
     */
    public static final String GS_SIDE_MENU_SPACES_VIEW_CONF ="gs-side-menu-spaces-conf";
    public static final String GS_SIDE_MENU_SPACES_VIEW_TYPES ="gs-side-menu-spaces-types";
    public static final String GS_SIDE_MENU_SPACES_VIEW_QUERY = "gs-side-menu-spaces-query";
    public static final String GS_SIDE_MENU_SPACES_VIEW_NETWORK = "gs-side-menu-spaces-network";   
    public static final String GS_SIDE_MENU_PROCESSING_UNITS_VIEW_HOSTS = "gs-side-menu-processing-units-view-hosts";
    public static final String GS_SIDE_MENU_PROCESSING_UNITS_VIEW_LOGS = "gs-side-menu-processing-units-view-logs";
    public static final String GS_SIDE_MENU_PROCESSING_UNITS_VIEW_EVENTS = "gs-side-menu-processing-units-view-events";
    public static final String GS_SIDE_MENU_PROCESSING_UNITS_VIEW_CONFIG = "gs-side-menu-processing-units-view-config";
    /**
     * These side-menu panel classes cover the generic panel and its header, plus host- and
     * space-specific panels. The specific panels use gs-side-hosts- and gs-side-spaces- rather
     * than the gs-side-menu- stem.
     */
    public static final String SIDE_MENU_PANEL = "gs-side-menu-panel";
    public static final String SIDE_MENU_PANEL_HEADER = "gs-side-menu-panel-header";
    public static final String SIDE_HOSTS_MENU_PANEL = "gs-side-hosts-menu-panel";
    public static final String SIDE_SPACES_MENU_PANEL = "gs-side-spaces-menu-panel";
    
    /**
     * This is one of the few values without a gs- prefix. Its string is logs-maximize-window,
     * which is not derived from the constant name.
     */
    public static final String LOGS_WINDOW = "logs-maximize-window";
    
    public static final String TEXT_HEADER_1 = "gs-text-h1";
    public static final String TEXT_HEADER_2 = "gs-text-h2";
    public static final String TEXT_HEADER_3 = "gs-text-h3";
    /**
     * Plain header classes are single tokens, but each transparent variant also carries an opacity
     * class. The h1 variant gets gs-opacity-70; the h2 and h3 variants get gs-opacity-80.
     */
    public static final String TEXT_HEADER_1_TRANSPARENT = "gs-text-h1-transparent gs-opacity-70";
    public static final String TEXT_HEADER_2_TRANSPARENT = "gs-text-h2-transparent gs-opacity-80";
    public static final String TEXT_HEADER_3_TRANSPARENT = "gs-text-h3-transparent gs-opacity-80";
    /**
     * The content, toolbar, note, chart-axis and search-box text classes are each one token.
     * Numbered content levels run from 1 to 4, and only level 1 has a bold variant.
     */
    public static final String TEXT_CONTENT_1 = "gs-text-content-1";
    public static final String TEXT_CONTENT_1_BOLD = "gs-text-content-1-bold";
    public static final String TEXT_CONTENT_2 = "gs-text-content-2";
    public static final String TEXT_CONTENT_3 = "gs-text-content-3";
    public static final String TEXT_CONTENT_4 = "gs-text-content-4";
    public static final String TEXT_TOOLBAR_1 = "gs-text-toolbar-1";
    public static final String TEXT_NOTE_1 = "gs-text-note-1";
    public static final String TEXT_CHART_X = "gs-text-chart-x";
    public static final String TEXT_CHART_Y = "gs-text-chart-y";
    public static final String TEXT_SEARCH_BOX = "gs-text-search-box";
    public static final String TEXT_HEALTH_INDICATOR = "gs-text-health-indicator";
    /**
     * The good, fair and bad classes use the shorter gs-health-indicator- stem, without the text-
     * word found in TEXT_HEALTH_INDICATOR. They are full tokens of their own, not suffixes joined
     * onto that class.
     */
    public static final String TEXT_HEALTH_INDICATOR_STATUS_GOOD = "gs-health-indicator-good";
    public static final String TEXT_HEALTH_INDICATOR_STATUS_FAIR = "gs-health-indicator-fair";
    public static final String TEXT_HEALTH_INDICATOR_STATUS_BAD = "gs-health-indicator-bad";
    public static final String TEXT_MENU_1 = "gs-text-menu-1";
    public static final String TEXT_MENU_1_BOLD = "gs-text-menu-1-bold";
    public static final String TEXT_11_BOLD_STYLE = "gs-text-11-bold-style";
    public static final String TEXT_HYPERLINK_1 = "gs-text-hyperlink-1";
    public static final String TEXT_HYPERLINK_2 = "gs-text-hyperlink-2";
    public static final String LINK_1 = "gs-link-1";
    /**
     * Despite the appendix wording, the value gs-link-external has no leading or trailing hyphen
     * and reads as a complete class token, not a fragment.
     */
    public static final String LINK_EXTERNAL_APPENDIX = "gs-link-external";
    
    /**
     * Each of these label classes is one token ending in -label. LOOKUP_LOCATORS_LABEL and
     * LOOKUP_GROUPS_LABEL drop the lookup word from their values: gs-locators-label and
     * gs-groups-label.
     */
    public static final String SINGLE_HEADER_MESSAGE = "gs-single-header-message-label";
    
    public static final String LICENSE_MESSAGE_LABEL = "gs-license-message-label";
    
    public static final String UPDATE_VERSION_MESSAGE_LABEL = "gs-update-version-message-label";
    
    public static final String HEALTH_PANEL_MODULE_LABEL = "gs-health-panel-module-label";
    
    public static final String APP_CONTEXT_COMBO_LABEL = "gs-app-context-combo-label";
    
    public static final String CLOUD_NAME_LABEL = "gs-cloud-name-label";
    
    public static final String APP_UNINSTALL_LABEL = "gs-app-uninstall-label"; 
    
    public static final String METRIC_MONITOR_LABEL = "gs-metric-monitor-label";
    
    public static final String USER_LOGIN_LABEL = "gs-user-login-label";
    
    public static final String LOOKUP_LOCATORS_LABEL = "gs-locators-label";
    
    public static final String LOOKUP_GROUPS_LABEL = "gs-groups-label";
    
    /**
     * These grid classes separate state, plain, editor and multiple-row grids. Each is a distinct
     * token, and none of them includes the others, so an element needs every class it should
     * match.
     */
    public static final String STATE_GRID = "gs-state-grid";
    public static final String GRID = "gs-grid";
    public static final String EDITOR_GRID = "gs-editor-grid";
    public static final String MULTIPLE_ROWS_GRID = "gs-multiple-rows-grid";
    
    public static final String GRID_HEADER = "gs-grid-header";
    public static final String GRID_MULTILINE_HEADER = "gs-grid-multiline-header";
    /**
     * This value uses the x- prefix instead of gs-, which sets it apart from the surrounding grid
     * classes. Keep that prefix in any selector that targets it.
     */
    public static final String GRID_HIGHLIGHT_COLOR = "x-grid-highlight-color";
    
    public static final String GRID_ROW_EXPANDER = "gs-grid-row-expander";
    
    /**
     * The details tabs follow the same five-part pattern as the main navigation tabs: base,
     * header, body, item and content, on the gs-details-tabs stem.
     */
    public static final String DETAILS_TABS = "gs-details-tabs";
    public static final String DETAILS_TABS_HEADER = "gs-details-tabs-header";
    public static final String DETAILS_TABS_BODY = "gs-details-tabs-body";
    public static final String DETAILS_TABS_ITEM = "gs-details-tabs-item";
    public static final String DETAILS_TABS_CONTENT = "gs-details-tabs-content";
    
    public static final String INNER_TAB = "gs-inner-tab";
    public static final String INNER_TABS = "gs-inner-tabs";
    public static final String INNER_TABS_CONTAINER = "gs-inner-tabs-container";
    /**
     * The toggler has first and last variants, which are separate tokens. An end toggler can carry
     * the base class and its -first or -last class together.
     */
    public static final String INNER_TABS_TOGGLER = "gs-inner-tabs-toggler";
    public static final String INNER_TABS_TOGGLER_FIRST = "gs-inner-tabs-toggler-first";
    public static final String INNER_TABS_TOGGLER_LAST = "gs-inner-tabs-toggler-last";
    
    public static final String GS_HOSTS_GRID = "gs-hosts-grid";
    
    public static final String GS_BASIC_LABEL = "gs-basic-label";
    
    
    // gs dropdown menu panel
    public static final String DROP_DOWN_MENU = "gs-drop-down-menu";
    public static final String DROP_DOWN_BUTTON = "gs-drop-down-button";
    public static final String DROP_DOWN_BUTTON_HEADER_EMBEDDED = "gs-drop-down-button-header-embedded";
    public static final String DROP_DOWN_BUTTON_METRIC_TYPE = "gs-drop-down-button-metric-type";
    /**
     * The header-embedded combo is split into base, input, trigger, list and selected parts, each
     * with its own class. The nested list header and item classes follow separately.
     */
    public static final String COMBO_HEADER_EMBEDDED = "gs-combo-header-embedded";
    public static final String COMBO_INPUT_HEADER_EMBEDDED = "gs-combo-input-header-embedded";
    public static final String COMBO_TRIGGER_HEADER_EMBEDDED = "gs-combo-trigger-header-embedded";
    public static final String COMBO_LIST_HEADER_EMBEDDED = "gs-combo-list-header-embedded";
    public static final String COMBO_SELECTED_HEADER_EMBEDDED = "gs-combo-selected-header-embedded";
    public static final String COMBO_NESTED_LIST_HEADER = "gs-combo-nested-list-header";
    public static final String COMBO_NESTED_LIST_ITEM = "gs-combo-nested-list-item";   
    // hidden toolbox button
    public static final String HIDDEN_TOOLBOX_BUTTON = "gs-hidden-toolbox-button";
    
    /**
     * Each container value carries its own class plus a rounded-corner class: containers 1 and 3
     * use 5px, container 2 uses 3px. The corner class is a literal, not a reference to the
     * ROUNDED_CORNERS constants, so changing it means editing this string.
     */
    public static final String CONTAINER_1 = "gs-container-1 gs-rounded-corners-5px";
    public static final String CONTAINER_2 = "gs-container-2 gs-rounded-corners-3px";
    public static final String CONTAINER_3 = "gs-container-3 gs-rounded-corners-5px";
    
    /**
     * The popup variants shorten their stems: gs-popup-top, gs-popup-btm and gs-popup-min, rather
     * than extending gs-popup-panel.
     */
    public static final String POPUP_PANEL = "gs-popup-panel";
    public static final String POPUP_PANEL_TOP = "gs-popup-top";
    public static final String POPUP_PANEL_BOTTOM = "gs-popup-btm";
    public static final String POPUP_PANEL_MINIMIZED = "gs-popup-min";
    
    public static final String DIALOG_BOX = "gs-dialog-box";
    
    /**
     * The anchor and rounded button values abbreviate button to btn (gs-a-btn, gs-rounded-btn),
     * while the generate, close, actions, image and no-arrow buttons spell it out.
     */
    public static final String ANCHOR_BUTTON = "gs-a-btn";
    public static final String BUTTON_GENERATE = "gs-button-generate";
    public static final String BUTTON_CLOSE = "gs-button-close";
    public static final String ACTIONS_BUTTON = "gs-actions-button";
    public static final String IMAGE_BUTTON = "gs-image-button";
    public static final String NO_ARROW_BUTTON = "gs-no-arrow-button";
    public static final String ROUNDED_BUTTON = "gs-rounded-btn";
    public static final String RUNMODE_PANEL = "gs-runmode-panel";
    
    public static final String INFO_MESSAGE = "gs-info-message";
    
    /**
     * This is a fragment ending in a hyphen. Appending one of the five STATUS_ICON_SUFFIX_ values
     * forms the full class: gs-status-icon- plus critical gives gs-status-icon-critical, and plus
     * not-initialized gives gs-status-icon-not-initialized.
     */
    public static final String STATUS_ICON_PREFIX = "gs-status-icon-";
    public static final String STATUS_ICON_SUFFIX_NOT_INITIALIZED = "not-initialized";
    public static final String STATUS_ICON_SUFFIX_NA = "na";
    public static final String STATUS_ICON_SUFFIX_OK = "ok";
    public static final String STATUS_ICON_SUFFIX_ALERT = "alert";
    public static final String STATUS_ICON_SUFFIX_CRITICAL = "critical";
    /**
     * These three prefixes also end in hyphens, but no matching suffix constants are defined for
     * them in this interface.
     */
    public static final String PHYSICAL_GRID_ROW_PREFIX = "gs-physical-grid-row-";
    public static final String OS_ICON_PREFIX = "gs-os-icon-";
    public static final String SPACE_MODE_ICON_PREFIX = "gs-space-mode-";
    /**
     * The value says instance where the constant name does not. Joined with the primary, backup or
     * replication suffix, it gives classes such as gs-space-instance-icon-backup.
     */
    public static final String SPACE_ICON_PREFIX = "gs-space-instance-icon-";
    public static final String SPACE_ICON_SUFFIX_PRIMARY = "primary";
    public static final String SPACE_ICON_SUFFIX_BACKUP = "backup";
    public static final String SPACE_ICON_SUFFIX_REPLICATION = "replication";
    
    /**
     * Both values end in a hyphen and are fragments, completed by appending a suffix that is not
     * defined here.
     */
    public static final String MONITORING_COMPONENT_PREFIX = "gs-monitoring-component-";
    public static final String METRIC_TITLE_PREFIX = "gs-metric-title-";
    
    public static final String SLIDER_BREADCRUMB = "gs-slider-breadcrumb";
    public static final String SLIDER_GRID = "gs-slider-grid";
    
    /**
     * These values are camelCase after the gs- prefix, for example gs-modalPanelLabelLarge. Class
     * matching is case-sensitive, so the capitals are significant.
     */
    public static final String MODAL_PANEL_LABEL_LARGE = "gs-modalPanelLabelLarge";
    public static final String MODAL_PANEL_LABEL_MEDIUM = "gs-modalPanelLabelMedium";
    public static final String MODAL_PANEL_LABEL_SMALL = "gs-modalPanelLabelSmall";
    
    public static final String MODAL_PANEL_HYPERLINK = "gs-modalPanelHyperlink";
    
    public static final String MODAL_PANEL_WINDOW = "gs-modalPanelWindow";
    /**
     * This is the same string as OPACITY_80, not a class of its own, so any rule for gs-opacity-80
     * styles both. It is written as a literal rather than as a reference to OPACITY_80, so editing
     * one does not change the other.
     */
    public static final String MODAL_PANEL_TRANSPARENT = "gs-opacity-80";
    
    /**
     * The toggle-group names carry no gs- prefix. Each names a group of toggles, for example the
     * apps menu or the inner tabs of a view.
     */
    public static final String APPS_MENU_TOGGLE_GROUP = "apps-menu-toggle-group";
    public static final String DASHBOARD_INNER_TABS_TOGGLE_GROUP = "dashboard-inner-tabs-toggle-group";
    public static final String TOPOLOGY_INNER_TABS_TOGGLE_GROUP = "topology-inner-tabs-toggle-group";
    public static final String DATA_CONSOLE_INNER_TABS_TOGGLE_GROUP = "data-console-inner-tabs-toggle-group";
    /**
     * The gateways, event-containers, caches, network and statistics groups start with an
     * underscore and use underscores inside, for example
     * _data_console_caches-inner-tabs-toggle-group. DATA_CONSOLE_INNER_TABS_TOGGLE_GROUP uses only
     * hyphens, so the two spellings must not be mixed.
     */
    public static final String DATA_CONSOLE_GATEWAYS_INNER_TABS_TOGGLE_GROUP = "_data_console_gateways-inner-tabs-toggle-group";
    public static final String RECIPES_REPO_INNER_TABS_TOGGLE_GROUP = "recipes-repo-inner-tabs-toggle-group";
    public static final String DATA_CONSOLE_EVENT_CONTAINERS_INNER_TABS_TOGGLE_GROUP = "_data_console_eventcontainers-inner-tabs-toggle-group";
    public static final String DATA_CONSOLE_CACHES_INNER_TABS_TOGGLE_GROUP = "_data_console_caches-inner-tabs-toggle-group";
    public static final String DATA_CONSOLE_NETWORK_INNER_TABS_TOGGLE_GROUP = "_data_console_network-inner-tabs-toggle-group";
    public static final String DATA_CONSOLE_STATISTICS_INNER_TABS_TOGGLE_GROUP = "_data_console_statistics-inner-tabs-toggle-group";
   
    
    /**
     * The value is gs-dictionary. The key, value and group-header classes further down extend this
     * stem with their own suffixes.
     */
    public static final String DICTIONARY_TEMPLATE = "gs-dictionary";
    
    public static final String EXPAND_BUTTON = "gs-expand-button";
    
    /**
     * Status bars come in pairs: the overall, infra and services bars each have a plain class and
     * an -outer class, six in all. Icon, split-icon and element classes follow. FOOTER_BAR sits
     * among them with the short value gs-footer.
     */
    public static final String STATUS_BAR = "gs-status-bar";
    public static final String FOOTER_BAR = "gs-footer";
    public static final String STATUS_INFRA_BAR = "gs-status-infra-bar";
    public static final String STATUS_SERVICES_BAR = "gs-status-services-bar";
    public static final String STATUS_BAR_OUTER = "gs-status-bar-outer";
    public static final String STATUS_INFRA_BAR_OUTER = "gs-status-infra-bar-outer";
    public static final String STATUS_SERVICES_BAR_OUTER = "gs-status-services-bar-outer";
    public static final String STATUS_BAR_ICON = "gs-status-bar-icon";
    public static final String STATUS_BAR_SPLIT_ICON = "gs-status-bar-split-icon";
    public static final String STATUS_BAR_ELEMENT = "gs-status-bar-element";
    
    public static final String DEPLOYMENT_DIALOG = "gs-deployment-dialog";
    
    /**
     * The font classes cover sizes 14 and 13, each with a bold variant. The colour and
     * background-colour classes are numbered 1 and 2, and the number is part of the token.
     */
    public static final String STATUS_BAR_FONT_TEXT = "gs-status-bar-font-text";
    public static final String STATUS_BAR_FONT_VALUES = "gs-status-bar-font-values";
    public static final String FONT_14 = "gs-font-14";
    public static final String FONT_14_BOLD = "gs-font-14-bold";
    public static final String FONT_13 = "gs-font-13";
    public static final String FONT_13_BOLD = "gs-font-13-bold";
    public static final String COLOR_1 = "gs-color-1";
    public static final String COLOR_2 = "gs-color-2";
    public static final String BACKGROUND_COLOR_1 = "gs-background-color-1";
    public static final String BACKGROUND_COLOR_2 = "gs-background-color-2";
    
    /**
     * The header toolbar button and its icon are separate classes, as is the expand/collapse
     * button. FILTER_COMBO is grouped here, but its value does not share the header-toolbar stem.
     */
    public static final String HEADER_TOOLBAR_BUTTON_ICON = "gs-header-toolbar-button-icon";
    public static final String HEADER_TOOLBAR_BUTTON = "gs-header-toolbar-button";
    public static final String HEADER_TOOLBAR_EXPAND_COLLAPSE_BUTTON = "gs-header-toolbar-expand-collapse-button";
    public static final String FILTER_COMBO = "gs-filter-combo";
    
    public static final String LOGS_SERVICE_NAME = "gs-logs-service-name";
    public static final String LOGS_SERVICE_NAME_CONTAINER = "gs-logs-service-name-container";
    public static final String LOGS_NORTH_PANEL = "gs-logs-north-panel";
    public static final String LOGS_TOOLBAR = "gs-logs-toolbar";
    
    /**
     * The value is gs-config-panel-header, without the heading word found in the constant name.
     */
    public static final String CONFIG_HEADING_PANEL_HEADER = "gs-config-panel-header";
    
    /**
     * There are two key/value pairs: plain dictionary entries and group-header entries. The config
     * and service-details grid classes are single tokens placed alongside them.
     */
    public static final String DICTIONARY_KEY = "gs-dictionary-key";
    public static final String DICTIONARY_VALUE = "gs-dictionary-value";
    public static final String DICTIONARY_GROUP_HEADER_KEY = "gs-dictionary-group-header-key";
    public static final String DICTIONARY_GROUP_HEADER_VALUE = "gs-dictionary-group-header-value";
    public static final String CONFIG_GRID = "gs-config-grid";
    public static final String SERVICE_DETAILS_GRID = "gs-service-details-grid";
    
    /**
     * The filter label has a black variant, and the wrapper has an -outer variant. Each is its own
     * token, not a modifier joined onto the base class.
     */
    public static final String FILTER_LABEL = "gs-filter-label";
    public static final String FILTER_LABEL_BLACK = "gs-filter-label-black";
    public static final String FILTER_WRAPPER = "gs-filter-wrapper";
    public static final String FILTER_WRAPPER_OUTER = "gs-filter-wrapper-outer"; 
    
    
    public static final String FILTER_SLIDER_GRID_OUTER = "gs-filter-slider-grid-outer";
    
    /**
     * These are three count labels: combined alerts and events, alerts only and events only. The
     * single-kind values drop the word only, giving gs-alerts-num-label and gs-events-num-label.
     */
    public static final String ALERTS_EVENTS_NUM_LABEL = "gs-alerts-events-num-label";
    public static final String ALERTS_ONLY_NUM_LABEL = "gs-alerts-num-label";
    public static final String EVENTS_ONLY_NUM_LABEL = "gs-events-num-label";
    
    /**
     * The value has no gs- prefix and uses the plural logs, unlike the constant name's LOG.
     */
    public static final String ALIVE_SERVICES_LOG = "alive-services-logs";
    
 // css fonts
    public static final String ICON_FONT_XAP = "icon-xap";
    /**
     * The icon-font classes share the icon-xap stem from ICON_FONT_XAP. ICON_FONT_GSC maps to
     * icon-xap-container, and the web_app and arrow_dd values contain underscores, which must be
     * copied exactly into any selector.
     */
    public static final String ICON_FONT_HOST = "icon-xap-host";
    public static final String ICON_FONT_GSM = "icon-xap-gsm";
    public static final String ICON_FONT_GSC = "icon-xap-container";
    public static final String ICON_FONT_ESM = "icon-xap-esm";
    public static final String ICON_FONT_LUS = "icon-xap-lus";
    public static final String ICON_FONT_PROCESSOR = "icon-xap-processor";
    public static final String ICON_FONT_SPACE = "icon-xap-space";
    public static final String ICON_FONT_FEEDER = "icon-xap-feeder";
    public static final String ICON_FONT_AGENT = "icon-xap-agent";
    public static final String ICON_FONT_MIRROR = "icon-xap-mirror";
    public static final String ICON_FONT_WAN = "icon-xap-wan";
    public static final String ICON_FONT_SETTING = "icon-xap-setting";
    public static final String ICON_FONT_WEB_APP = "icon-xap-web_app";
    public static final String ICON_FONT_ARROW_DOWN = "icon-xap-arrow_dd";
    public static final String ICON_FONT_STATELESS_PUI = "icon-xap-stateless-pui";
    public static final String ICON_FONT_STATELESS_PU = "icon-xap-stateless-pu";    
    public static final String ICON_FONT_STATEFUL_PU = "icon-xap-stateful-pu";
    public static final String ICON_FONT_SPACE_PROXY = "icon-xap-space-proxy";
    public static final String ICON_FONT_REMOTE_PROXY = "icon-xap-remote-proxy";
    public static final String ICON_FONT_LOCAL_VIEW = "icon-xap-local-view";
    public static final String ICON_FONT_LOCAL_CACHE = "icon-xap-local-cache"; 
    public static final String ICON_FONT_GATEWAY = "icon-xap-gateway";
    public static final String ICON_FONT_EVENT_CONTAINER = "icon-xap-event-container"; 
    /**
     * The help, reconnect, logout, info, menu, collapse and expand icons use the same icon-xap-
     * stem as the component icons above, so a single selector on that prefix covers both sets.
     */
    public static final String ICON_FONT_HELP = "icon-xap-help";
    public static final String ICON_FONT_RECONNECT = "icon-xap-reconnect";
    public static final String ICON_FONT_LOGOUT = "icon-xap-logout";
    public static final String ICON_FONT_INFO = "icon-xap-info";
    public static final String ICON_FONT_MENU_MISC = "icon-xap-menu-misc";
    public static final String ICON_FONT_COLLAPSE = "icon-xap-collapse";
    public static final String ICON_FONT_EXPAND = "icon-xap-expand";
    
    /**
     * The events panel, toolbar and status bar each have their own gs-events- class, separate from
     * the general status bar classes.
     */
    public static final String EVENTS_PANEL = "gs-events-panel";
    public static final String EVENTS_TOOLBAR = "gs-events-toolbar";
    public static final String EVENTS_STATUS_BAR = "gs-events-status-bar";
    
    /**
     * LABEL_MESSAGE_BOX has no gs- prefix, unlike PHYSICAL_GRID_PANEL just above it.
     */
    public static final String PHYSICAL_GRID_PANEL = "gs-physical-grid-panel";
    public static final String LABEL_MESSAGE_BOX = "label-message-box";
}
