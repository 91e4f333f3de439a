/*
 * Event that carries a selected DashboardView to handlers registered under TYPE; dispatch passes
 * it to each handler's viewChanged.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardView;

public class DashboardTabSelectionChangeEvent extends GSEvent<DashboardTabSelectionChangeEventHandler> {

    /**
     * This is the one shared key under which handlers register, and getAssociatedType returns it
     * for every instance.
     */
    public static  GSEvent.Type<DashboardTabSelectionChangeEventHandler> TYPE = new Type<DashboardTabSelectionChangeEventHandler>();

    private DashboardView _dashboardView;

    public DashboardTabSelectionChangeEvent(DashboardView dashboardView) {
        _dashboardView = dashboardView;
    }

    public DashboardView getDashboardView() {
        return _dashboardView;
    }

    @Override
    public GSEvent.Type<DashboardTabSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(DashboardTabSelectionChangeEventHandler handler) {
        handler.viewChanged(this);        
    }

}
