// Stand-in for the data grid's admin API: a gateway sink (the stand-in grid runs none).
package org.openspaces.admin.gateway;

public interface GatewaySink {
    String getLocalSpaceUrl();
    GatewaySinkSource[] getSources();
    boolean requiresBootstrapOnStartup();
}
