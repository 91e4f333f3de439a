// Stand-in for the data grid's admin API: the JVMs of the grid.
package org.openspaces.admin.vm;

import org.openspaces.admin.internal.standin.Grid;

public class VirtualMachines {
    public VirtualMachine getVirtualMachineByUID(String uid) {
        return Grid.get().virtualMachine(uid);
    }
}
