// Stand-in for the data grid's processing unit monitors.
package org.openspaces.pu.container.servicegrid;

public class PUMonitors {
    private final Object[] monitors;

    public PUMonitors(Object[] monitors) {
        this.monitors = monitors;
    }

    public Object[] getMonitors() {
        return monitors;
    }
}
