/*
 * Tab positions and slider context keys shared by the data console views.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

public interface DataConsoleConstants {

    /**
     * Tab indices run consecutively from 0 to 8, and DataConsoleView maps each tab to one of them.
     */
    int TAB_INDEX_CONFIGURATION = 0;
    int TAB_INDEX_QUERIES = 1;
    int TAB_INDEX_TYPES = 2;
    int TAB_INDEX_STATISTICS = 3;
    int TAB_INDEX_GATEWAYS = 4;
    int TAB_INDEX_CLIENT_SIDE_CACHES = 5;
    int TAB_INDEX_EVENT_CONTAINERS = 6;
    int TAB_INDEX_NETWORK = 7;
    int TAB_INDEX_TRANSACTIONS = 8;

    /**
     * String keys identifying slider contexts; a panel's ContextKey is compared with these when
     * deciding which node is shown.
     */
    String CONTEXT_KEY_SPACES = "SPACES";
    String CONTEXT_KEY_SPACE_INSTANCES = "SPACE_INSTANCES";
    String CONTEXT_KEY_DATA_TYPES_LIST = "DATA_TYPES_LIST";
    String CONTEXT_KEY_DATA_TYPE_MEMBERS_LIST = "DATA_TYPE_MEMBERS_LIST";
    String CONTEXT_KEY_GATEWAYS_AGGREGATED_CHANNELS_LIST = "CONTEXT_KEY_GATEWAYS_AGGREGATED_CHANNELS_LIST";
    String CONTEXT_KEY_GATEWAY_CHANNELS_LIST = "GATEWAY_CHANNELS_LIST";
    String CONTEXT_KEY_LOCAL_VIEWS_AGGREGATED_CHANNELS_LIST = "CONTEXT_KEY_LOCAL_VIEWS_AGGREGATED_CHANNELS_LIST";
    String CONTEXT_KEY_LOCAL_VIEWS_CHANNELS_LIST = "LOCAL_VIEWS_CHANNELS_LIST";
    String CONTEXT_KEY_TRANSACTIONS_LIST = "TRANSACTIONS_LIST";
    String CONTEXT_KEY_TRANSACTION_LOCKED_OBJECTS_LIST = "TRANSACTION_LOCKED_OBJECTS_LIST";
}
