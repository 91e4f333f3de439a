// Stand-in for the data grid's admin API: a gateway delegation target (the stand-in grid runs none).
package org.openspaces.admin.gateway;

public interface GatewayDelegatorTarget {
    String getTargetGatewayName();
    String getDelegateThroughGatewayName();
    boolean isDelegateThroughOtherGateway();
}
