/*
 * Callback that receives the whole selection event from the event's dispatch method.
 */
package com.mileren.admin.webui.client.ui.views.processingunits.events;

import com.google.gwt.event.shared.EventHandler;

public interface ProcessingUnitsTreeSelectionChangedEventHandler extends EventHandler {

    public void selectionChanged(ProcessingUnitsTreeSelectionChangedEvent event);

}
