/*
 * Callback invoked with no arguments when the graph selection is cleared.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.google.gwt.event.shared.EventHandler;

public interface SelectionClearEventHandler extends EventHandler {

    void selectionCleared();
}
