// Stand-in for the data grid's notify container monitors (none in the stand-in).
package org.openspaces.events.notify;

import org.openspaces.events.EventContainerServiceMonitors;

public interface NotifyEventContainerServiceMonitors extends EventContainerServiceMonitors {
}
