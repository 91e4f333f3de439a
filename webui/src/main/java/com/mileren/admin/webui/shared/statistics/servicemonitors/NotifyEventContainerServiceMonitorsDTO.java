/*
 * Notify-style event container snapshot that only forwards to EventContainerServiceMonitorsDTO and
 * reuses its keys.
 */
package com.mileren.admin.webui.shared.statistics.servicemonitors;

public class NotifyEventContainerServiceMonitorsDTO extends EventContainerServiceMonitorsDTO {

    /**
     * Adds no keys; it lets callers reach the inherited PROCESSED_EVENTS, FAILED_EVENTS and STATUS
     * constants through this class's name.
     */
    public static class Attributes extends EventContainerServiceMonitorsDTO.Attributes {
    }

    public NotifyEventContainerServiceMonitorsDTO() {
    }

    public NotifyEventContainerServiceMonitorsDTO(String id, long processedEvents, long failedEvents, String status) {
        super(id, processedEvents, failedEvents, status);
    }

}
