/*
 * Callback WebMachines invokes after a machine leaves its uid map.
 */
package com.mileren.admin.webui.client.admin.machine.listeners;

import com.mileren.admin.webui.client.admin.machine.WebMachine;

public interface MachineRemovedEventListener {

	void machineRemoved(WebMachine machine);
}
