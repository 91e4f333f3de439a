/*
 * Callback WebMachines invokes for a newly added or replayed existing machine.
 */
package com.mileren.admin.webui.client.admin.machine.listeners;

import com.mileren.admin.webui.client.admin.machine.WebMachine;

public interface MachineAddedEventListener {

	void machineAdded(WebMachine machine);
}
