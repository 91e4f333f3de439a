// Stand-in for the data grid's admin API: a gateway sink (a deployed gateway unit gives one: StandInGateway).
package org.openspaces.admin.gateway;

public interface GatewaySink {
    String getLocalSpaceUrl();
    GatewaySinkSource[] getSources();
    boolean requiresBootstrapOnStartup();
}
