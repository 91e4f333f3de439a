/*
 * Event-container monitor snapshot that adds nothing to its parent; both constructors only forward
 * to EventContainerServiceMonitorsDTO, so it differs only by type.
 */
package com.mileren.admin.webui.shared.statistics.servicemonitors;

public class AsyncPollingEventContainerServiceMonitorsDTO extends EventContainerServiceMonitorsDTO {

    public AsyncPollingEventContainerServiceMonitorsDTO() {}

    public AsyncPollingEventContainerServiceMonitorsDTO(String id, long processedEvents, long failedEvents, String status) {
        super(id, processedEvents, failedEvents, status);
    }

}
