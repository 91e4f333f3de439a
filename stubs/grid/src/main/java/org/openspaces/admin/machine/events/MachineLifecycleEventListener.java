// Stand-in for the data grid's admin API: machine added/removed callbacks.
package org.openspaces.admin.machine.events;

import org.openspaces.admin.machine.Machine;

public interface MachineLifecycleEventListener {
    void machineAdded(Machine machine);
    void machineRemoved(Machine machine);
}
