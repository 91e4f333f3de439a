package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceProvisionStatusChangedEvent;

/**
 * Interface for listener that is interested to get events regarding the provision status of a processing unit
 * instance
 * 
 */
public interface ProcessingUnitInstanceProvisionStatusChangedEventListener {
    /**
     * Called when a Processing Unit Instance provision status has changed
     * 
     * @param webProcessingUnitInstanceProvisionStatusChangedEvent event object
     */
    public void processingUnitInstanceProvisionStatusChanged(
            WebProcessingUnitInstanceProvisionStatusChangedEvent webProcessingUnitInstanceProvisionStatusChangedEvent);
}
