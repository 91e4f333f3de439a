// Stand-in for the data grid's admin API: gateway callbacks.
package org.openspaces.admin.gateway.events;

import org.openspaces.admin.gateway.Gateway;

public interface GatewayLifecycleEventListener {
    void gatewayAdded(Gateway gateway);
    void gatewayRemoved(Gateway gateway);
}
