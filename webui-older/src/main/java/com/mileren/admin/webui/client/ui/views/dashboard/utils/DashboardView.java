/*
 * Each dashboard view carries its tab position from DashboardConstants, which getIndex returns.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.utils;

/**
 * An enumeration for the dashboard application views
 */
public enum DashboardView {
    ALERTS(DashboardConstants.TAB_INDEX_ALERTS),
    /**
     * Declared second but holding index 2, so ordinal() and getIndex() differ for this view and
     * for EVENTS_GRID.
     */
    EVENTS_TIMELINE(DashboardConstants.TAB_INDEX_EVENTS_TIMELINE),
    EVENTS_GRID(DashboardConstants.TAB_INDEX_EVENTS_GRID);

    private int _index;

    DashboardView(int index) {
        _index = index;
    }

    public int getIndex() {
        return _index;
    }


}
