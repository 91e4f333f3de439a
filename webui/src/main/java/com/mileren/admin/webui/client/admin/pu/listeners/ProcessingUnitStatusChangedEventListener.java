package com.mileren.admin.webui.client.admin.pu.listeners;

/**
 * Interface for listener that is interested to get events regarding the status of a processing unit
 * 
 */
public interface ProcessingUnitStatusChangedEventListener {
    /**
     * Called when a Processing Unit status has changed
     * 
     * @param processingUnit The processing unit name whose status has changed
     * @param oldStatus The old status
     * @param newStatus The new status
     */
    public void processingUnitStatusChanged(String processingUnit, String oldStatus, String newStatus);
}
