// Stand-in for the data grid's async polling container monitors (none in the stand-in).
package org.openspaces.events.asyncpolling;

import org.openspaces.events.EventContainerServiceMonitors;

public interface AsyncPollingEventContainerServiceMonitors extends EventContainerServiceMonitors {
}
