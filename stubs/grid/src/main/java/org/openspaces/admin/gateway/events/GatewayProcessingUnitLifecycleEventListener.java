// Stand-in for the data grid's admin API: gateway processing unit callbacks.
package org.openspaces.admin.gateway.events;

import org.openspaces.admin.gateway.GatewayProcessingUnit;

public interface GatewayProcessingUnitLifecycleEventListener {
    void gatewayProcessingUnitAdded(GatewayProcessingUnit gatewayProcessingUnit);
    void gatewayProcessingUnitRemoved(GatewayProcessingUnit gatewayProcessingUnit);
}
