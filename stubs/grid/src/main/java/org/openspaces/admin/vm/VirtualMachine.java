// Stand-in for the data grid's admin API: the JVM of one grid component.
package org.openspaces.admin.vm;

import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.machine.MachineAware;
import org.openspaces.admin.space.SpaceInstance;

public interface VirtualMachine extends MachineAware {
    String getUid();
    VirtualMachineDetails getDetails();
    VirtualMachineStatistics getStatistics();
    GridServiceContainer getGridServiceContainer();
    SpaceInstance[] getSpaceInstances();
}
