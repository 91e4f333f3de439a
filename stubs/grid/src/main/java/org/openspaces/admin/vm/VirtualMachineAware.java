// Stand-in for the data grid's admin API: something running in a JVM of the grid.
package org.openspaces.admin.vm;

public interface VirtualMachineAware {
    VirtualMachine getVirtualMachine();
}
