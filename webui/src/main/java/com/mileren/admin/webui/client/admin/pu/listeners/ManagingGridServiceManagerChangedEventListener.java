package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;

/**
 * Interface for listener that is interested to get events regarding the managing grid service manager
 * 
 */
public interface ManagingGridServiceManagerChangedEventListener {
    /**
     * Called when a Processing Unit's Managing Grid Service Manager has changed
     * 
     * @param aManagingGridServiceManagerChangedEvent
     *            the event object
     */
    public void processingUnitManagingGridServiceManagerChanged(
            ManagingGridServiceManagerChangedEvent aManagingGridServiceManagerChangedEvent);
}
