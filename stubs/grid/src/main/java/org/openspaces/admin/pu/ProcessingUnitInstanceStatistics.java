// Stand-in for the data grid's admin API: one sample of a processing unit instance's service monitors.
package org.openspaces.admin.pu;

import java.util.HashMap;
import java.util.Map;

import org.openspaces.admin.internal.standin.Sample;
import org.openspaces.events.EventContainerServiceMonitors;
import org.openspaces.pu.service.ServiceMonitors;

public class ProcessingUnitInstanceStatistics extends Sample<ProcessingUnitInstanceStatistics> {
    private final Map<String, ServiceMonitors> monitors;

    public ProcessingUnitInstanceStatistics(Map<String, ServiceMonitors> monitors) {
        this.monitors = monitors;
    }

    public Map<String, ServiceMonitors> getMonitors() {
        return monitors;
    }

    public Map<String, EventContainerServiceMonitors> getEventContainers() {
        Map<String, EventContainerServiceMonitors> result = new HashMap<String, EventContainerServiceMonitors>();
        for (Map.Entry<String, ServiceMonitors> e : monitors.entrySet()) {
            if (e.getValue() instanceof EventContainerServiceMonitors) {
                result.put(e.getKey(), (EventContainerServiceMonitors) e.getValue());
            }
        }
        return result;
    }
}
