// Stand-in for the data grid's admin API: a gateway delegation target (a deployed gateway unit gives one: StandInGateway).
package org.openspaces.admin.gateway;

public interface GatewayDelegatorTarget {
    String getTargetGatewayName();
    String getDelegateThroughGatewayName();
    boolean isDelegateThroughOtherGateway();
}
