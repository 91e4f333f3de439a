// Stand-in for the data grid's event container monitors: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events;

import org.openspaces.pu.service.ServiceMonitors;

public interface EventContainerServiceMonitors extends ServiceMonitors {
    long getProcessedEvents();
    long getFailedEvents();
    String getStatus();
}
