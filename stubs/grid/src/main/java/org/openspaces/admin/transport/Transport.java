// Stand-in for the data grid's admin API: the communication end point of a grid process (no network in the stand-in).
package org.openspaces.admin.transport;

import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.vm.VirtualMachine;

public class Transport {
    private final String uid;
    private final VirtualMachine virtualMachine;
    private final TransportLRMIMonitoring monitoring;

    public Transport(String uid, VirtualMachine virtualMachine) {
        this.uid = uid;
        this.virtualMachine = virtualMachine;
        this.monitoring = new TransportLRMIMonitoring(uid);
    }

    public String getUid() {
        return uid;
    }

    public VirtualMachine getVirtualMachine() {
        return virtualMachine;
    }

    public TransportDetails getDetails() {
        return new TransportDetails(Grid.get().getHostName(), Grid.get().getHostAddress());
    }

    public TransportLRMIMonitoring getLRMIMonitoring() {
        return monitoring;
    }
}
