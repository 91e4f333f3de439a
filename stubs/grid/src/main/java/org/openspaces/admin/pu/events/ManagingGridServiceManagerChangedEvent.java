// Stand-in for the data grid's admin API: a change of the manager managing a processing unit.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.gsm.GridServiceManager;

public class ManagingGridServiceManagerChangedEvent {
    private final ProcessingUnit processingUnit;
    private final GridServiceManager newGridServiceManager;
    private final GridServiceManager previousGridServiceManager;

    public ManagingGridServiceManagerChangedEvent(ProcessingUnit processingUnit, GridServiceManager newGridServiceManager, GridServiceManager previousGridServiceManager) {
        this.processingUnit = processingUnit;
        this.newGridServiceManager = newGridServiceManager;
        this.previousGridServiceManager = previousGridServiceManager;
    }

    public ProcessingUnit getProcessingUnit() {
        return processingUnit;
    }

    public GridServiceManager getNewGridServiceManager() {
        return newGridServiceManager;
    }

    public GridServiceManager getPreviousGridServiceManager() {
        return previousGridServiceManager;
    }
}
