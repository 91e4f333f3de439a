// Stand-in for the data grid's admin API: a gateway sink source (a deployed gateway unit gives one: StandInGateway).
package org.openspaces.admin.gateway;

public interface GatewaySinkSource {
    String getSourceGatewayName();
}
