// Stand-in for the data grid's admin API: a processing unit getting its space.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.space.Space;

public class ProcessingUnitSpaceCorrelatedEvent {
    private final ProcessingUnit processingUnit;
    private final Space space;

    public ProcessingUnitSpaceCorrelatedEvent(ProcessingUnit processingUnit, Space space) {
        this.processingUnit = processingUnit;
        this.space = space;
    }

    public ProcessingUnit getProcessingUnit() {
        return processingUnit;
    }

    public Space getSpace() {
        return space;
    }
}
