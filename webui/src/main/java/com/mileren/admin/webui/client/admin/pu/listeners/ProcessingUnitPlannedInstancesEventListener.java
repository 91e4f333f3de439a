/*
 * Callback contract that receives a processing unit's name and its new planned instance count.
 */
package com.mileren.admin.webui.client.admin.pu.listeners;

public interface ProcessingUnitPlannedInstancesEventListener {
    
    public void plannedInstancesChanged(String puName, int plannedInstances);
}
