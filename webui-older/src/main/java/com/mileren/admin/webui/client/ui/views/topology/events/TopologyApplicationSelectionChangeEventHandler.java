/*
 * Callback for TopologyApplicationSelectionChangeEvent, invoked through applicationChanged by that
 * event's dispatch.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.google.gwt.event.shared.EventHandler;

public interface TopologyApplicationSelectionChangeEventHandler extends EventHandler {

    public void applicationChanged(TopologyApplicationSelectionChangeEvent event);

}
