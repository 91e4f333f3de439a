/*
 * Receives MachineColorSelectionChangeEvent; that event's dispatch calls machineSelected, passing
 * itself.
 */
package com.mileren.admin.webui.client.ui.views.topology.events;

import com.google.gwt.event.shared.EventHandler;

public interface MachineColorSelectionEventHandler extends EventHandler {

    public void machineSelected(MachineColorSelectionChangeEvent event);

}
