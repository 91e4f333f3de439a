/*
 * Shared toggle group, style and tab positions for the statistics inner tabs; the positions also
 * index StatisticsPanelView's button array.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics;

public interface StatisticsConstants {
	
	String TOGGLE_GROUP = "_data_console_statistics-inner-tabs-toggle-group";
	String STYLE_NAME = "gs-inner-tabs-toggler";
	
	
	int TAB_INDEX_SPACE_STATISTICS = 0;
	int TAB_INDEX_BLOB_STORE_STATISTICS = 1;

}
