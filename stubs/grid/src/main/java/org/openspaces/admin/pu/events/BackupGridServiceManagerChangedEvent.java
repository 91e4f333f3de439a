// Stand-in for the data grid's admin API: a backup manager added to or removed from a processing unit.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.gsm.GridServiceManager;

public class BackupGridServiceManagerChangedEvent {
    private final ProcessingUnit processingUnit;
    private final Type type;
    private final GridServiceManager gridServiceManager;

    public BackupGridServiceManagerChangedEvent(ProcessingUnit processingUnit, Type type, GridServiceManager gridServiceManager) {
        this.processingUnit = processingUnit;
        this.type = type;
        this.gridServiceManager = gridServiceManager;
    }

    public ProcessingUnit getProcessingUnit() {
        return processingUnit;
    }

    public Type getType() {
        return type;
    }

    public GridServiceManager getGridServiceManager() {
        return gridServiceManager;
    }

    public enum Type {
        ADDED, REMOVED
    }
}
