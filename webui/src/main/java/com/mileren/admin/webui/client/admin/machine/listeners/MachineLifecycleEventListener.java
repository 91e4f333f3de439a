/*
 * Joins added and removed callbacks; WebMachines registers listeners of this type.
 */
package com.mileren.admin.webui.client.admin.machine.listeners;

public interface MachineLifecycleEventListener extends MachineAddedEventListener, MachineRemovedEventListener {
}
