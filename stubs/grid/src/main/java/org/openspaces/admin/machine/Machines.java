// Stand-in for the data grid's admin API: the machines of the grid.
package org.openspaces.admin.machine;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.StandInAdmin;

public class Machines {
    private final StandInAdmin admin;

    public Machines(StandInAdmin admin) {
        this.admin = admin;
    }

    public Machine[] getMachines() {
        return admin.seen(Grid.get().machines());
    }

    public Machine getMachineByHostAddress(String address) {
        for (Machine machine : getMachines()) {
            // Also matches host names here; the admin API matches addresses only.
            if (machine.getHostAddress().equals(address) || machine.getHostName().equals(address)) {
                return machine;
            }
        }
        return null;
    }
}
