/*
 * Callback that receives the selected graph node from a NodeSelectionEvent.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.mileren.admin.webui.client.ui.utils.d3graph.jsni.D3Node;
import com.google.gwt.event.shared.EventHandler;

public interface NodeSelectionEventHandler extends EventHandler {

    void nodeSelected(D3Node d3Node);
}
