// Stand-in for the data grid's admin API: the JVMs of the grid.
package org.openspaces.admin.vm;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.StandInAdmin;

public class VirtualMachines {
    private final StandInAdmin admin;

    public VirtualMachines(StandInAdmin admin) {
        this.admin = admin;
    }

    public VirtualMachine getVirtualMachineByUID(String uid) {
        VirtualMachine vm = Grid.get().virtualMachine(uid);
        return admin.sees(vm) ? vm : null;
    }
}
