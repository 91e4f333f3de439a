// Stand-in for the data grid's event container monitors (none in the stand-in).
package org.openspaces.events;

import org.openspaces.pu.service.ServiceMonitors;

public interface EventContainerServiceMonitors extends ServiceMonitors {
    long getProcessedEvents();
    long getFailedEvents();
    String getStatus();
}
