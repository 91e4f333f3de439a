package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;

/**
 * Receives a callback for each Processing Unit Instance added;
 * ProcessingUnitInstanceLifecycleEventListener pairs it with the removal listener.
 */
public interface ProcessingUnitInstanceAddedEventListener {
    /**
     * Called when a Processing Unit Instance was added
     * 
     * @param processingUnitInstance The processing unit instance that was added
     */
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance);
}
