// Stand-in for the data grid's notify container monitors: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events.notify;

import org.openspaces.events.EventContainerServiceMonitors;

public interface NotifyEventContainerServiceMonitors extends EventContainerServiceMonitors {
}
