/*
 * Fixed tab positions used as the indices of the DashboardView values.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.utils;

public interface DashboardConstants {

    int TAB_INDEX_ALERTS = 0;
    int TAB_INDEX_EVENTS_GRID = 1;
    int TAB_INDEX_EVENTS_TIMELINE = 2;

}
