// Stand-in for the data grid's admin API: callback when a processing unit gets its space.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitSpaceCorrelatedEventListener {
    void processingUnitSpaceCorrelated(ProcessingUnitSpaceCorrelatedEvent event);
}
