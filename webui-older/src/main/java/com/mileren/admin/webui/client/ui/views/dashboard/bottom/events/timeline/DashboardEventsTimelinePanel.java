package com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.timeline;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.events.timeline.EventsTimelinePanel;

/**
 * A timeline widget to be used within the dashboard application
 */
public class DashboardEventsTimelinePanel extends EventsTimelinePanel {

    /**
     * Adds no behaviour of its own; its separate type is what DashboardEventsTimelineMediator
     * requires.
     */
    public DashboardEventsTimelinePanel(WebAdmin webadmin) {
        super(webadmin);
    }

}
