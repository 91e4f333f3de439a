// Stand-in for the data grid's admin API: a provisioning step of a processing unit instance.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.pu.ProvisionStatus;

public class ProcessingUnitInstanceProvisionStatusChangedEvent {
    private final ProcessingUnit processingUnit;
    private final String processingUnitInstanceName;
    private final ProvisionStatus previousStatus;
    private final ProvisionStatus newStatus;
    private final GridServiceContainer gridServiceContainer;
    private final ProcessingUnitInstance processingUnitInstance;

    public ProcessingUnitInstanceProvisionStatusChangedEvent(ProcessingUnit processingUnit, String processingUnitInstanceName, ProvisionStatus previousStatus, ProvisionStatus newStatus, GridServiceContainer gridServiceContainer, ProcessingUnitInstance processingUnitInstance) {
        this.processingUnit = processingUnit;
        this.processingUnitInstanceName = processingUnitInstanceName;
        this.previousStatus = previousStatus;
        this.newStatus = newStatus;
        this.gridServiceContainer = gridServiceContainer;
        this.processingUnitInstance = processingUnitInstance;
    }

    public ProcessingUnit getProcessingUnit() {
        return processingUnit;
    }

    public String getProcessingUnitInstanceName() {
        return processingUnitInstanceName;
    }

    public ProvisionStatus getPreviousStatus() {
        return previousStatus;
    }

    public ProvisionStatus getNewStatus() {
        return newStatus;
    }

    public GridServiceContainer getGridServiceContainer() {
        return gridServiceContainer;
    }

    public ProcessingUnitInstance getProcessingUnitInstance() {
        return processingUnitInstance;
    }
}
