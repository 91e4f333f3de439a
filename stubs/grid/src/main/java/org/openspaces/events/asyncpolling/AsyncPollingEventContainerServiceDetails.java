// Stand-in for the data grid's async polling container description: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events.asyncpolling;

import org.openspaces.events.EventContainerServiceDetails;

public interface AsyncPollingEventContainerServiceDetails extends EventContainerServiceDetails {
    int getConcurrentConsumers();
    long getReceiveTimeout();
}
