package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;

/**
 * Interface for listener that is interested to get events regarding the member alive indicator status of a
 * processing unit instance
 * 
 */
public interface ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener {
    /**
     * Called when a Processing Unit Instance member alive indicator status has changed
     * 
     * @param webProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event object
     */
    public void processingUnitInstanceMemberAliveIndicatorStatusChanged(
            WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent webProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent);
}
