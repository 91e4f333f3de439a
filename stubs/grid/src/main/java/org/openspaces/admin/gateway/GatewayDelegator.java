// Stand-in for the data grid's admin API: a gateway delegator (a deployed gateway unit gives one: StandInGateway).
package org.openspaces.admin.gateway;

public interface GatewayDelegator {
    GatewayDelegatorTarget[] getDelegationTargets();
}
