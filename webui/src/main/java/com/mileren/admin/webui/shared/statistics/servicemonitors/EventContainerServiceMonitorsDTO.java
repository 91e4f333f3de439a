/*
 * Holds an event container's monitor snapshot. The processed and failed counts are boxed Long
 * values in the inherited monitors map under the Attributes keys, and the status string sits in
 * its own field. The full constructor fills all three; the no-arg constructor fills none.
 */
package com.mileren.admin.webui.shared.statistics.servicemonitors;

public class EventContainerServiceMonitorsDTO extends PlainServiceMonitorsDTO {

    private String _statusValue;

    public static class Attributes {
        public static final String PROCESSED_EVENTS = "processed-events";
        public static final String FAILED_EVENTS = "failed-events";
        public static final String STATUS = "status";
    }

    public  EventContainerServiceMonitorsDTO() {}

    public EventContainerServiceMonitorsDTO(String id, long processedEvents, long failedEvents, String status) {
        super(id);
        setProcessedEvents(processedEvents);
        setFailedEvents(failedEvents);
        setStatusValue(status);
    }

    public long getProcessedEvents() {
        // Unboxing a missing entry throws NullPointerException, for example after the no-arg
        // constructor when setProcessedEvents was never called; the same holds for
        // getFailedEvents.
        return (Long) getMonitors().get(Attributes.PROCESSED_EVENTS);
    }

    public long getFailedEvents() {
        return (Long) getMonitors().get(Attributes.FAILED_EVENTS);
    }

    /**
     * Returns the same field as getStatusValue.
     */
    public String getStatusName() {
        return _statusValue;
    }

    public String getStatusValue() {
        return _statusValue;
    }

    public void setProcessedEvents(long processedEvents) {
        getMonitors().put(Attributes.PROCESSED_EVENTS, processedEvents);
    }

    public void setFailedEvents(long failedEvents) {
        getMonitors().put(Attributes.FAILED_EVENTS, failedEvents);
    }

    /**
     * Private, so the status can only be set through the full constructor.
     */
    private void setStatusValue(String statusValue) {
        this._statusValue = statusValue;
    }

}
