/*
 * Adapts the shared events timeline mediator to the dashboard. It identifies itself as the
 * EVENTS_TIMELINE dashboard view, so a visibility mediator can tell it when that tab is on screen.
 * It also accepts every processing unit and asks for styled tooltips.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.timeline;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.utils.events.timeline.EventsTimelineMediator;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardView;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.VisibilityAwareDashboardView;

/**
 * A mediator for the events timeline, that is explicitly tied to the dashboard view.
 */
public class DashboardEventsTimelineMediator extends EventsTimelineMediator
                                             implements VisibilityAwareDashboardView {

    public DashboardEventsTimelineMediator(WebAdmin webadmin,
                                           DashboardEventsTimelinePanel dashboardEventsTimelinePanel) {
        super(webadmin, dashboardEventsTimelinePanel);   
    }   

    @Override
    public DashboardView getDashboardView() {
        return DashboardView.EVENTS_TIMELINE;
    }

    /**
     * Returns true for any processing unit, so this timeline applies to every unit with no
     * filtering by unit.
     */
    @Override
    protected boolean isProcessingUnitApplicable(WebProcessingUnit processingUnit) {
        return true;
    }

    @Override
    protected boolean isTooltipsStyled() {
        return true;
    }

}
