/*
 * Adapts the shared events-grid mediator for the dashboard: it accepts events from every
 * processing unit, names the dashboard view it drives, and turns tooltip styling off.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.grid;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridMediator;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardView;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.VisibilityAwareDashboardView;

public class DashboardEventsGridMediator extends EventsGridMediator implements
		VisibilityAwareDashboardView {

	public DashboardEventsGridMediator(WebAdmin webadmin,
			DashboardEventsGridPanel dashboardEventsGridPanel) {
		super(webadmin, dashboardEventsGridPanel);
	}
	
	@Override
	protected boolean isProcessingUnitApplicable(WebProcessingUnit pu) {
		// All PUs are applicable here
		return true;
	}
	
	@Override
	public DashboardView getDashboardView() {
		// Ties this mediator to the events-grid tab, whose index DashboardView resolves to 1.
		return DashboardView.EVENTS_GRID;
	}

	@Override
	protected boolean isTooltipsStyled() {
		return false;
	}
	
}
