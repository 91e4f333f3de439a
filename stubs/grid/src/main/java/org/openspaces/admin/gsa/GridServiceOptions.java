// Stand-in for the data grid's admin API: how an agent starts a process (script or plain java command).
package org.openspaces.admin.gsa;

public abstract class GridServiceOptions {
    private boolean useScript;

    public GridServiceOptions useScript() {
        useScript = true;
        return this;
    }

    public boolean isUseScript() {
        return useScript;
    }

    /** Kind of process: gsm, gsc or lus. */
    public abstract String getType();
}
