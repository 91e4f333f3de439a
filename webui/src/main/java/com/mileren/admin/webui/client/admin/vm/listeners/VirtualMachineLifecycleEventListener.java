/*
 * Combines the added and removed virtual machine callbacks so a single listener object can track
 * both.
 */
package com.mileren.admin.webui.client.admin.vm.listeners;

public interface VirtualMachineLifecycleEventListener extends VirtualMachineAddedEventListener, VirtualMachineRemovedEventListener {

}
