/*
 * Builds the dashboard's bottom tabs at render time: an alerts panel, an events grid and an events
 * timeline, each added as a linked inner tab using the toggle-button models from the enclosing
 * view. The grid and timeline panels each get a mediator, and those mediators plus the alerts
 * panel are registered with a tab-visibility mediator. Once the tabs exist, a Select listener on
 * each tab announces the chosen DashboardView on the shared event bus.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSTabsControler;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.LinkedToggleButtonModel;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.alerts.AlertsPanel;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.grid.DashboardEventsGridMediator;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.grid.DashboardEventsGridPanel;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.timeline.DashboardEventsTimelineMediator;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.timeline.DashboardEventsTimelinePanel;
import com.mileren.admin.webui.client.ui.views.dashboard.events.DashboardTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dashboard.mediators.DashboardTabVisibilityAwarenessMediator;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardConstants;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardView;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DashboardBottomTabPanel extends GSTabsControler implements DashboardConstants {

	private final WebAdmin _webAdmin;
	
	private AlertsPanel _alertsPanel;
    private DashboardEventsTimelinePanel _dashboardEventsTimelinePanel;
    private DashboardEventsGridPanel _dashboardEventsGridPanel;
    private List<LinkedToggleButtonModel> _toggleButtonModels;
	
	public DashboardBottomTabPanel(
			final WebAdmin webAdmin, final List<LinkedToggleButtonModel> toggleButtonModels) {
		
		super(true);
		_webAdmin = webAdmin;
		_toggleButtonModels = toggleButtonModels;
	}

	
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		
		// Each render creates new panels and mediators; none of them exists before the first
		// render.
		_alertsPanel = new AlertsPanel(_webAdmin);        
        _dashboardEventsTimelinePanel = new DashboardEventsTimelinePanel(_webAdmin);
        _dashboardEventsGridPanel = new DashboardEventsGridPanel(_webAdmin);
        
        // Listed as alerts, grid, timeline, which differs from the creation order above. This list
        // and the toggle-button models are both handed to addLinkedInnerTabs.
        List<LayoutContainer> innerPanels = new ArrayList<LayoutContainer>(Arrays.asList(_alertsPanel, _dashboardEventsGridPanel, _dashboardEventsTimelinePanel));
        
        DashboardEventsGridMediator dashboardEventsGridMediator = new DashboardEventsGridMediator(_webAdmin, _dashboardEventsGridPanel);
        DashboardEventsTimelineMediator dashboardEventsTimelineMediator = new DashboardEventsTimelineMediator(_webAdmin, _dashboardEventsTimelinePanel);
        
        // The mediators are held only in locals; the visibility mediator receives the alerts panel
        // and both mediators as its delegates.
        DashboardTabVisibilityAwarenessMediator visibilityAwarenessMediator = new DashboardTabVisibilityAwarenessMediator();
        visibilityAwarenessMediator.addDelegates(_alertsPanel, dashboardEventsGridMediator, dashboardEventsTimelineMediator);
        		
		Helper.addLinkedInnerTabs(_toggleButtonModels, innerPanels, this);
		this.setEnabled(true);
		
		Helper.styleLinkedInnerTabPanel(this);
		
		// Must come after addLinkedInnerTabs, because the listeners look tabs up by index with
		// getItem.
		addTabSelectionListeners();
	}
	
	private void addTabSelectionListeners() {
		// Each DashboardView index must address a tab that has already been added, since the
		// listener is attached to whatever getItem returns.
		for (final DashboardView dashboardView : DashboardView.values()) {
			int index = dashboardView.getIndex();
			TabItem tabItem = this.getItem(index);
			
			tabItem.addListener(Events.Select, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					// Fires on every Select of the tab and carries the view captured by this loop
					// iteration.
					EventsUtils.EVENT_BUS.fireEvent(new DashboardTabSelectionChangeEvent(dashboardView));
				}
			});
		}
	}
}
