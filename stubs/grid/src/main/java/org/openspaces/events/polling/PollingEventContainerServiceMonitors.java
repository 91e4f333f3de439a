// Stand-in for the data grid's polling container monitors: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events.polling;

import org.openspaces.events.EventContainerServiceMonitors;

public interface PollingEventContainerServiceMonitors extends EventContainerServiceMonitors {
    int getConsumers();
}
