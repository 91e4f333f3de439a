package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;

/**
 * Receives a callback for each Processing Unit that has been added.
 */
public interface ProcessingUnitAddedEventListener {
    /**
     * Called when a Processing Unit was added
     * 
     * @param processingUnit The processing unit that was added
     */
    public void processingUnitAdded(WebProcessingUnit processingUnit);
}
