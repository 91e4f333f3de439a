package com.mileren.admin.webui.client.admin.pu.listeners;

/**
 * Gets a processing unit's planned backup and instance counts when they change.
 */
public interface ProcessingUnitPlannedInstancesEventListener {
    /**
     * A planned instances amount has been changed for this processing unit.
     */
    void plannedInstancesChanged(String puName, int numberOfBackups, int numberOfInstances);
}
