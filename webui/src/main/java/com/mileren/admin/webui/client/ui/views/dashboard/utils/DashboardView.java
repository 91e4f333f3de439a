/*
 * Names each dashboard view and pairs it with its tab position from DashboardConstants, which
 * getIndex returns.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.utils;

public enum DashboardView {

	ALERTS(DashboardConstants.TAB_INDEX_ALERTS),
	EVENTS_GRID(DashboardConstants.TAB_INDEX_EVENTS_GRID),
	EVENTS_TIMELINE(DashboardConstants.TAB_INDEX_EVENTS_TIMELINE);
	
	private int _index;
	
	private DashboardView(int index) {
		this._index = index;
	}
	
	public int getIndex() {
		return _index;
	}
	
}
