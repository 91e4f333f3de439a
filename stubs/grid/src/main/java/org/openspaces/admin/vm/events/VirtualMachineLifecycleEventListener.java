// Stand-in for the data grid's admin API: JVM added/removed callbacks.
package org.openspaces.admin.vm.events;

import org.openspaces.admin.vm.VirtualMachine;

public interface VirtualMachineLifecycleEventListener {
    void virtualMachineAdded(VirtualMachine virtualMachine);
    void virtualMachineRemoved(VirtualMachine virtualMachine);
}
