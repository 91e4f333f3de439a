/*
 * Polling event container monitors that, beyond the shared counts and status, record the number of
 * consumers in the same monitor map under the consumers key.
 */
package com.mileren.admin.webui.client.admin.events.polling;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;

/**
 *
 * Represents a polling event container service monitors.
 *
 */
public class WebPollingEventContainerServiceMonitors extends WebEventContainerServiceMonitors{

    public static class Attributes extends WebEventContainerServiceMonitors.Attributes{
        public static final String CONSUMERS = "consumers";
    }

    public WebPollingEventContainerServiceMonitors( String id,
                                                    long processedEvents,
                                                    long failedEvents,
                                                    String status,
                                                    int consumers ) {
        super(id, processedEvents, failedEvents, status);
        // Consumers are stored after the base constructor has filled the shared counts and status.
        setConsumers( consumers);
    }

    public int getConsumers() {
        // setConsumers boxes an int, so the stored value is an Integer and this cast matches.
        return (Integer) getMonitors().get(Attributes.CONSUMERS);
    }

    public void setConsumers(int consumers) {
        getMonitors().put(Attributes.CONSUMERS, consumers);
    }
}
