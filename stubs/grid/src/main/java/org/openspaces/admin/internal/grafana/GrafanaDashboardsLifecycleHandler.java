// Stand-in for the data grid's dashboard handler: the dashboard server named by a setting, if any.
package org.openspaces.admin.internal.grafana;

public class GrafanaDashboardsLifecycleHandler {
    private static final GrafanaDashboardsLifecycleHandler INSTANCE = new GrafanaDashboardsLifecycleHandler();

    public static GrafanaDashboardsLifecycleHandler getInstance() {
        return INSTANCE;
    }

    /** The stand-in grid keeps no metrics, so no dashboard database is set up. */
    public boolean isGrafanaDbAvailable() {
        return false;
    }

    public String getGrafanaUrl() {
        return System.getProperty("grid.standin.grafana.url");
    }
}
