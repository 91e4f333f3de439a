/*
 * Callback for TopologyTabSelectionChangeEvent; that event's dispatch calls viewChanged, and the
 * handler reads the new view through getTopologyView.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.google.gwt.event.shared.EventHandler;

public interface TopologyTabSelectionChangeEventHandler extends EventHandler {
    public void viewChanged(
            TopologyTabSelectionChangeEvent event);
}
