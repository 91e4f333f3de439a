/*
 * Callback contract invoked with the WebVirtualMachine that has just been removed.
 */
package com.mileren.admin.webui.client.admin.vm.listeners;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;

public interface VirtualMachineRemovedEventListener {

	void virtualMachineRemoved(WebVirtualMachine virtualMachine);
}
