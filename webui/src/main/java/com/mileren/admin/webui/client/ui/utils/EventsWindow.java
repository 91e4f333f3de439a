/*
 * Shows the dashboard events grid in a 1000 by 600 menu window anchored to the button that opens
 * it. The window is placed just below that button. Show and hide report the grid's on-screen state
 * to its mediator.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.grid.DashboardEventsGridMediator;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.events.grid.DashboardEventsGridPanel;

/**
 * Events Top Menu
 */
public class EventsWindow extends GSMenuViewWindow {

    // Components
    private final DashboardEventsGridPanel _eventsGridPanel;
    /**
     * Created together with the panel and kept so that onShow and onHide can report visibility to
     * it.
     */
    private final DashboardEventsGridMediator _dashboardEventsGridMediator;

    /**
     * Constructor.
     */
    public EventsWindow(WebAdmin webAdmin, final Button triggerBtn) {
        super(
                1000, 600,
                null,
                new GSArea(triggerBtn.getPosition(false), triggerBtn.getWidth(), triggerBtn.getHeight()),
                "gs-top-menu-view-events"
                );

        // events grid panel (see onShow() method for visibility handling):
        _eventsGridPanel = new DashboardEventsGridPanel(webAdmin);
        // The mediator is created with the same panel that the window displays.
        _dashboardEventsGridMediator = new DashboardEventsGridMediator(webAdmin, _eventsGridPanel);
        setAddPanel(_eventsGridPanel);

        // set window position:
        Point position = triggerBtn.getPosition(false);
        // Places the window below the button, offset by EVENTS_ALERTS_Y_POSITION_DELTA: a button
        // at y 40 with height 30 gives y 77.
        setPosition(position.x, position.y + triggerBtn.getHeight() + ConstantsUI.EVENTS_ALERTS_Y_POSITION_DELTA);

    }

    @Override
    public void onShow() {
        super.onShow();

        // Both mediator calls run after the base show, with the same flag and in the same order as
        // in onHide.
        _dashboardEventsGridMediator.visibilityOnScreenChanged(true);
        _dashboardEventsGridMediator.setVisibleOnScreen(true);
    }

    @Override
    public void onHide() {
        super.onHide();

        _dashboardEventsGridMediator.visibilityOnScreenChanged(false);
        _dashboardEventsGridMediator.setVisibleOnScreen(false);
    }

}
