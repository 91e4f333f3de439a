// Stand-in for the data grid's polling container description (none in the stand-in).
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
