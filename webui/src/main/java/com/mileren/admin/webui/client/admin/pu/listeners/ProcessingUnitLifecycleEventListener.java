package com.mileren.admin.webui.client.admin.pu.listeners;

/**
 * This interface provides an abstraction for the events of a processing unit being added/removed and other events.
 */
public interface ProcessingUnitLifecycleEventListener extends ProcessingUnitAddedEventListener,
        ProcessingUnitRemovedEventListener,
        ProcessingUnitStatusChangedEventListener,
        ManagingGridServiceManagerChangedEventListener,
        BackupGridServiceManagerChangedEventListener,
        ProcessingUnitPlannedInstancesEventListener {

}
