// Stand-in for the data grid's admin API: a gateway (the stand-in grid runs none).
package org.openspaces.admin.gateway;

public interface Gateway {
    String getName();
    int getSize();
}
