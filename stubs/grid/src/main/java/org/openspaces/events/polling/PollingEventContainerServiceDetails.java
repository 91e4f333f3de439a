// Stand-in for the data grid's polling container description: a unit's pu.xml declares them (StandInEventContainer).
package org.openspaces.events.polling;

import org.openspaces.events.EventContainerServiceDetails;

public interface PollingEventContainerServiceDetails extends EventContainerServiceDetails {
    int getConcurrentConsumers();
    int getMaxConcurrentConsumers();
    long getReceiveTimeout();
    String getReceiveOperationHandler();
    String getTriggerOperationHandler();
    boolean isDynamicTemplate();
    boolean isPassArrayAsIs();
}
