// Stand-in for the data grid's admin API: the operating systems of the grid's machines.
package org.openspaces.admin.os;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.machine.Machine;

public class OperatingSystems {
    public OperatingSystem getByUID(String uid) {
        for (Machine machine : Grid.get().machines()) {
            if (machine.getOperatingSystem().getUid().equals(uid)) {
                return machine.getOperatingSystem();
            }
        }
        return null;
    }

    public OperatingSystemsStatistics getStatistics() {
        return new OperatingSystemsStatistics(Grid.get().machines());
    }
}
