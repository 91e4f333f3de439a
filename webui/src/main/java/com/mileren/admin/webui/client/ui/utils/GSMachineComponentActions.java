/*
 * Component actions extended with replacing, adding and removing MachineWrapper entries.
 */
package com.mileren.admin.webui.client.ui.utils;

import java.util.List;

public interface GSMachineComponentActions extends GSBasicComponentActions {

	void setMachines(List<MachineWrapper> machines);
	void addMachine(MachineWrapper machine);
	void removeMachine(MachineWrapper machine);
}
