// Stand-in for the data grid's admin API: something placed on a machine.
package org.openspaces.admin.machine;

public interface MachineAware {
    Machine getMachine();
}
