// Stand-in for the data grid's async polling container description (none in the stand-in).
package org.openspaces.events.asyncpolling;

import org.openspaces.events.EventContainerServiceDetails;

public interface AsyncPollingEventContainerServiceDetails extends EventContainerServiceDetails {
    int getConcurrentConsumers();
    long getReceiveTimeout();
}
