// Stand-in for the data grid's admin API: a gateway sink source (the stand-in grid runs none).
package org.openspaces.admin.gateway;

public interface GatewaySinkSource {
    String getSourceGatewayName();
}
