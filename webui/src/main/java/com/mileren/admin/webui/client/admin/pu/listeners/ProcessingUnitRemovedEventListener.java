package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;

/**
 * Receives a callback for each removed Processing Unit, together with its long uid.
 */
public interface ProcessingUnitRemovedEventListener {
    /**
     * Called when a Processing Unit was removed
     * 
     * @param processingUnit The processing unit that was removed
     * @param uid the uid of this pu
     */
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long uid);
}
