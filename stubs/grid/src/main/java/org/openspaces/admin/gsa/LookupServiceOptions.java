// Stand-in for the data grid's admin API: options of a lookup service started by an agent.
package org.openspaces.admin.gsa;

public class LookupServiceOptions extends GridServiceOptions {
    @Override
    public String getType() {
        return "lus";
    }
}
