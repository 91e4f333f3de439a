/*
 * Event container snapshot that also records a consumer count. The count goes into the inherited
 * monitors map under the CONSUMERS key, next to the processed and failed counts.
 */
package com.mileren.admin.webui.shared.statistics.servicemonitors;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;

public class PollingEventContainerServiceMonitorsDTO extends EventContainerServiceMonitorsDTO {

    public static class Attributes extends WebEventContainerServiceMonitors.Attributes {
        public static final String CONSUMERS = "consumers";
    }

    public PollingEventContainerServiceMonitorsDTO() {}

    public PollingEventContainerServiceMonitorsDTO(String id, long processedEvents, long failedEvents, String status, int consumers) {
        super(id, processedEvents, failedEvents, status);
        setConsumers(consumers);
    }

    public int getConsumers() {
        // setConsumers autoboxes the int to Integer, so this cast matches; a missing entry makes
        // the unboxing throw NullPointerException.
        return (Integer) getMonitors().get(Attributes.CONSUMERS);
    }

    public void setConsumers(int consumers) {
        getMonitors().put(Attributes.CONSUMERS, consumers);
    }

}
