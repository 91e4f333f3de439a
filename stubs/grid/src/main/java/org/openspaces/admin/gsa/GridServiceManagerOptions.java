// Stand-in for the data grid's admin API: options of a manager started by an agent.
package org.openspaces.admin.gsa;

public class GridServiceManagerOptions extends GridServiceOptions {
    @Override
    public String getType() {
        return "gsm";
    }
}
