// Stand-in for the data grid's plain service monitors: an id, its details and a map of figures.
package org.openspaces.pu.service;

import java.util.Map;

public class PlainServiceMonitors implements ServiceMonitors {
    private final String id;
    private final ServiceDetails details;
    private final Map<String, Object> monitors;

    public PlainServiceMonitors(String id, ServiceDetails details, Map<String, Object> monitors) {
        this.id = id;
        this.details = details;
        this.monitors = monitors;
    }

    public String getId() { return id; }
    public ServiceDetails getDetails() { return details; }
    public Map<String, Object> getMonitors() { return monitors; }
}
