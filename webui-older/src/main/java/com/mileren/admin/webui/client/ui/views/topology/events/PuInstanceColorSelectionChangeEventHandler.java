/*
 * Receives PuInstanceColorSelectionChangeEvent; that event's dispatch calls puInstanceSelected,
 * passing itself.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.google.gwt.event.shared.EventHandler;

public interface PuInstanceColorSelectionChangeEventHandler extends EventHandler {
    public void puInstanceSelected(
            PuInstanceColorSelectionChangeEvent event);
}
