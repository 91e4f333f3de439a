/*
 * Callback for the event-container tab selection event, invoked by that event's dispatch.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.events;

import com.google.gwt.event.shared.EventHandler;

public interface DataConsoleEventContainerTabSelectionChangeEventHandler extends EventHandler {
    void viewChanged(DataConsoleEventContainerTabSelectionChangeEvent event);
}
