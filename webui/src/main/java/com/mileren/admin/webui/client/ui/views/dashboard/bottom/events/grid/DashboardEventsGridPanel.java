/*
 * Gives the shared events-grid panel its element ids for the dashboard: one per time-range button,
 * plus the grid, the filter and the button group. The base class asks for each id through the
 * overridden getters, so these strings are the only place the dashboard ids are set.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.grid;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridPanel;

public class DashboardEventsGridPanel extends EventsGridPanel {

	public DashboardEventsGridPanel(WebAdmin webAdmin) {
		super(webAdmin);
	}
	
	@Override
	protected String getLastMinuteButtonId() {
		return "dashboard-events-last-minute-time-button";
	}

	@Override
	protected String getLastHourButtonId() {
		return "dashboard-events-last-hour-button";
	}

	@Override
	protected String getLastDayButtonId() {
		return "dashboard-events-last-day-button";
	}

	@Override
	protected String getAllButtonId() {
		return "dashboard-events-all-button";
	}

	@Override
	protected String getGirdId() {
		return "dahsboard-events-grid";
	}

	@Override
	protected String getFilterId() {
		return "dashboard-events-filter";
	}

	@Override
	protected String getTimeRangeButtonGroupId() {
		return "dashboard-time-range_buttons";
	}

}
