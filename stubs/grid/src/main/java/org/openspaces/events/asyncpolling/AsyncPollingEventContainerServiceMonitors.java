// Stand-in for the data grid's async polling container monitors: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events.asyncpolling;

import org.openspaces.events.EventContainerServiceMonitors;

public interface AsyncPollingEventContainerServiceMonitors extends EventContainerServiceMonitors {
}
