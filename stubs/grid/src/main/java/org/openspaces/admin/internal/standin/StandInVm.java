// Stand-in for the data grid's admin API: the JVM of one process of the in-memory grid (figures read from this JVM).
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineDetails;
import org.openspaces.admin.vm.VirtualMachineStatistics;

public class StandInVm implements VirtualMachine {
    private final String uid = UUID.randomUUID().toString();
    private final Component owner;
    private final VirtualMachineDetails details;

    StandInVm(Component owner) {
        this.owner = owner;
        this.details = new VirtualMachineDetails(uid, System.currentTimeMillis(), new HashMap<String, String>());
    }

    public String getUid() { return uid; }
    public Machine getMachine() { return Grid.get().machine(); }
    public VirtualMachineDetails getDetails() { return details; }

    public GridServiceContainer getGridServiceContainer() {
        return owner instanceof GridServiceContainer ? (GridServiceContainer) owner : null;
    }

    public SpaceInstance[] getSpaceInstances() {
        List<SpaceInstance> result = new ArrayList<SpaceInstance>();
        for (StandInPui pui : Grid.get().instances()) {
            if (pui.getGridServiceContainer() == owner && pui.getSpaceInstance() != null) {
                result.add(pui.getSpaceInstance());
            }
        }
        return result.toArray(new SpaceInstance[0]);
    }

    public VirtualMachineStatistics getStatistics() {
        return Grid.get().sample(this, false, new Grid.Sampler<VirtualMachineStatistics>() {
            public VirtualMachineStatistics sample() {
                return new VirtualMachineStatistics();
            }
        });
    }
}
