/*
 * Holds an event container's runtime counters and status in the inherited monitor map. The
 * constructor stores the processed and failed counts, then keeps the raw status string and stores
 * its parsed enum form under the "status" key.
 */
package com.mileren.admin.webui.client.admin.events;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceMonitors;
import com.mileren.admin.webui.client.ui.utils.Helper;

/**
 *
 * Represents an Event Container service monitors.
 *
 */
public class WebEventContainerServiceMonitors extends WebPlainServiceMonitors {

    public static class Attributes {
        public static final String PROCESSED_EVENTS = "processed-events";
        public static final String FAILED_EVENTS = "failed-events";
        public static final String STATUS = "status";
    }

    /**
     * Raw status text as given to the constructor; setStatus does not change it, so after a later
     * setStatus it may no longer match getStatus.
     */
    private String _statusValue;

    public WebEventContainerServiceMonitors( String id,
                                             long processedEvents,
                                             long failedEvents,
                                             String status) {
        super(id);
        setProcessedEvents( processedEvents);
        setFailedEvents( failedEvents);
        setStatusValue(status);
    }

    public long getProcessedEvents() {
        // The setter takes a long, so the map holds a boxed Long and this cast matches.
        return (Long) getMonitors().get(Attributes.PROCESSED_EVENTS);
    }

    public long getFailedEvents() {
        return (Long) getMonitors().get(Attributes.FAILED_EVENTS);
    }

    public String getStatusName() {
        // Returns the enum's toString, that is its localized label, while getStatusValue returns
        // the unparsed text.
        return getMonitors().get("status").toString();
    }

    public String getStatusValue() {
        return _statusValue;
    }
    
    public EventContainerStatus getStatus() {
        return (EventContainerStatus) getMonitors().get("status");
    }

    public void setProcessedEvents(long processedEvents) {
        getMonitors().put(Attributes.PROCESSED_EVENTS, processedEvents);
    }

    public void setFailedEvents(long failedEvents) {
        getMonitors().put(Attributes.FAILED_EVENTS, failedEvents);
    }

    private void setStatusValue(String statusValue){
        _statusValue = statusValue;
        EventContainerStatus parsedStatus = Helper.parseEventContainerStatus(statusValue);
        setStatus(parsedStatus);
    }

    public void setStatus(EventContainerStatus status) {
        // Uses the literal "status", which equals Attributes.STATUS, so both reach the same entry.
        getMonitors().put("status", status);
    }
}
