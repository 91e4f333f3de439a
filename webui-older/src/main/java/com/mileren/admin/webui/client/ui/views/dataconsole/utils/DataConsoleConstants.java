/*
 * Constants shared by the data console: the position of each tab in its tab panel, and string keys
 * naming context entries for spaces, space instances, data types, type members and channel lists.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

public interface DataConsoleConstants {
	

	/* Index of the tab panels in the data console view */
	 
    int TAB_INDEX_QUERIES	 		= 0;
    int TAB_INDEX_TYPES	 			= 1;
    int TAB_INDEX_STATISTICS 		= 2;
	int TAB_INDEX_GATEWAYS 			= 3;
	int TAB_INDEX_LOCAL_VIEWS		= 4;
	int TAB_INDEX_LOCAL_CACHES 		= 5;
	int TAB_INDEX_EVENT_CONTAINERS  = 6;

	/**
	 * Each key must have its own distinct string value.
	 */
	String CONTEXT_KEY_SPACES 			= "SPACES";
	String CONTEXT_KEY_SPACE_INSTANCES 	= "SPACE_INSTANCES";
	String CONTEXT_KEY_DATA_TYPES_LIST 	= "DATA_TYPES_LIST";
	String CONTEXT_KEY_DATA_TYPE_MEMBERS_LIST = "DATA_TYPE_MEMBERS_LIST";
	String CONTEXT_KEY_GATEWAYS_AGGREGATED_CHANNELS_LIST = "CONTEXT_KEY_GATEWAYS_AGGREGATED_CHANNELS_LIST";
	String CONTEXT_KEY_GATEWAY_CHANNELS_LIST = "GATEWAY_CHANNELS_LIST";
	String CONTEXT_KEY_LOCAL_VIEWS_AGGREGATED_CHANNELS_LIST = "CONTEXT_KEY_LOCAL_VIEWS_AGGREGATED_CHANNELS_LIST";
	String CONTEXT_KEY_LOCAL_VIEWS_CHANNELS_LIST = "LOCAL_VIEWS_CHANNELS_LIST";
}
