/*
 * Callback contract invoked with the WebVirtualMachine that has just been added.
 */
package com.mileren.admin.webui.client.admin.vm.listeners;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;

public interface VirtualMachineAddedEventListener {

	void virtualMachineAdded(WebVirtualMachine virtualMachine);
}
