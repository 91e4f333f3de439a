package com.mileren.admin.webui.client.ui.views.dashboard.utils;

/**
 * Tab positions of the dashboard views, read by the DashboardView enum.
 */
public interface DashboardConstants {

	public final static int TAB_INDEX_ALERTS = 0;
	public final static int TAB_INDEX_EVENTS_GRID = 1;
	public final static int TAB_INDEX_EVENTS_TIMELINE = 2;
	
}
