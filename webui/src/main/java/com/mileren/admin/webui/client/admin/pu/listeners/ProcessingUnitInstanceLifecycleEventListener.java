package com.mileren.admin.webui.client.admin.pu.listeners;

/**
 * This interface provides an abstraction for the events of a processing unit instance added/removed.
 */
public interface ProcessingUnitInstanceLifecycleEventListener extends ProcessingUnitInstanceAddedEventListener,
        ProcessingUnitInstanceRemovedEventListener {
}
