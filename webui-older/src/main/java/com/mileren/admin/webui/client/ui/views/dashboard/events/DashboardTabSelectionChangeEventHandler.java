/*
 * Callback that receives a DashboardTabSelectionChangeEvent when it is dispatched.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.events;

import com.google.gwt.event.shared.EventHandler;

public interface DashboardTabSelectionChangeEventHandler extends EventHandler {
    void viewChanged(DashboardTabSelectionChangeEvent event);
}
