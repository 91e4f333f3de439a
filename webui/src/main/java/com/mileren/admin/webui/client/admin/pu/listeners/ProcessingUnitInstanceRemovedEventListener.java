package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;

/**
 * Receives a callback for each removed Processing Unit Instance, together with a long uid
 * identifying it.
 */
public interface ProcessingUnitInstanceRemovedEventListener {
    /**
     * Called when a Processing Unit Instance was removed
     * 
     * @param processingUnitInstance The processing unit instance that was removed
     * @param uid ID of the instance
     */
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long uid);
}
