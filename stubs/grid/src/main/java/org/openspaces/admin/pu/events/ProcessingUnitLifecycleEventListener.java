// Stand-in for the data grid's admin API: processing unit lifecycle callbacks.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitLifecycleEventListener extends ProcessingUnitAddedEventListener, ProcessingUnitRemovedEventListener, ProcessingUnitStatusChangedEventListener {
    void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event);
    void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event);
}
