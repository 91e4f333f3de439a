/*
 * Callback contract for code that reacts to a change of selection in the hosts tree.
 */
package com.mileren.admin.webui.client.ui.views.services.events;

import com.google.gwt.event.shared.EventHandler;

public interface HostsTreeSelectionChangedEventHandler extends EventHandler {
    
    void selectionChanged(HostsTreeSelectionChangedEvent event);
}
