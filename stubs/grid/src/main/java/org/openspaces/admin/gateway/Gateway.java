// Stand-in for the data grid's admin API: a gateway (a deployed gateway unit gives one: StandInGateway).
package org.openspaces.admin.gateway;

public interface Gateway {
    String getName();
    int getSize();
}
