/*
 * Holds the shared toggle group, the style name and the inner tab positions, which match the
 * DataConsoleNetworkView indices 0 and 1.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network;

public interface NetworkConstants {
	String TOGGLE_GROUP = "_data_console_network-inner-tabs-toggle-group";
	String STYLE_NAME = "gs-inner-tabs-toggler";
	
	int TAB_INDEX_INBOUND_ACTIVITY = 0;
	int TAB_INDEX_NOTIFICATION_ACTIVITIES = 1;
}
