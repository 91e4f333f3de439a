package com.mileren.admin.webui.client.admin.pu.listeners;

import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;

/**
 * Interface for listener that is interested to get events regarding the backup grid service manager
 * 
 */
public interface BackupGridServiceManagerChangedEventListener {
    /**
     * Called when a Processing Unit's Backup Grid Service Manager has changed
     * 
     * @param aBackupGridServiceManagerChangedEvent
     *            the event object
     */
    public void processingUnitBackupGridServiceManagerChanged(
            BackupGridServiceManagerChangedEvent aBackupGridServiceManagerChangedEvent);
}
