// Stand-in for the data grid's admin API: a gateway delegator (the stand-in grid runs none).
package org.openspaces.admin.gateway;

public interface GatewayDelegator {
    GatewayDelegatorTarget[] getDelegationTargets();
}
