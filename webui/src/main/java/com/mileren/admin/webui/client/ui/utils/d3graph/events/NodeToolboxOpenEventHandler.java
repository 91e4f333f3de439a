/*
 * Callback for NodeToolboxOpenEvent that receives the full event object.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.google.gwt.event.shared.EventHandler;

public interface NodeToolboxOpenEventHandler extends EventHandler {

    void toolboxOpened(NodeToolboxOpenEvent event);
}
