// Stand-in for the data grid's polling container monitors (none in the stand-in).
package org.openspaces.events.polling;

import org.openspaces.events.EventContainerServiceMonitors;

public interface PollingEventContainerServiceMonitors extends EventContainerServiceMonitors {
    int getConsumers();
}
