// Stand-in for the data grid's admin API: options of a container started by an agent.
package org.openspaces.admin.gsa;

public class GridServiceContainerOptions extends GridServiceOptions {
    @Override
    public String getType() {
        return "gsc";
    }
}
