// Stand-in for the data grid's admin API: a process of the grid (agent, manager, container, lookup service).
package org.openspaces.admin;

import org.openspaces.admin.machine.MachineAware;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.transport.Transport;
import org.openspaces.admin.vm.VirtualMachineAware;
import org.openspaces.admin.zone.ZoneAware;

public interface GridComponent extends MachineAware, VirtualMachineAware, ZoneAware {
    String getUid();
    Transport getTransport();
    OperatingSystem getOperatingSystem();
}
