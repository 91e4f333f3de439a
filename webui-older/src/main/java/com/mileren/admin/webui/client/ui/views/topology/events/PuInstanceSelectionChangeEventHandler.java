/*
 * Callback for PuInstanceSelectionChangeEvent; it has the same method name as the colour handler
 * but takes a different event type.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.google.gwt.event.shared.EventHandler;

public interface PuInstanceSelectionChangeEventHandler extends EventHandler {
    public void puInstanceSelected(
            PuInstanceSelectionChangeEvent event);
}
