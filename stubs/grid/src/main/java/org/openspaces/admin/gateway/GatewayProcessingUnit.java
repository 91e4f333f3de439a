// Stand-in for the data grid's admin API: a gateway processing unit (a deployed gateway unit gives one: StandInGateway).
package org.openspaces.admin.gateway;

import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.vm.VirtualMachine;

public interface GatewayProcessingUnit {
    String getUid();
    Gateway getGateway();
    GatewaySink getSink();
    GatewayDelegator getDelegator();
    ProcessingUnit getProcessingUnit();
    Machine getMachine();
    VirtualMachine getVirtualMachine();
}
