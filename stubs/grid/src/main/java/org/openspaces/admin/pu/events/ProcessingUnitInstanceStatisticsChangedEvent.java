// Stand-in for the data grid's admin API: a new statistics sample of a processing unit instance.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitInstanceStatistics;

/**
 * Immutable pairing of a processing unit instance with its new statistics sample.
 */
public class ProcessingUnitInstanceStatisticsChangedEvent {
    private final ProcessingUnitInstance processingUnitInstance;
    private final ProcessingUnitInstanceStatistics statistics;

    public ProcessingUnitInstanceStatisticsChangedEvent(ProcessingUnitInstance processingUnitInstance, ProcessingUnitInstanceStatistics statistics) {
        this.processingUnitInstance = processingUnitInstance;
        this.statistics = statistics;
    }

    public ProcessingUnitInstance getProcessingUnitInstance() {
        return processingUnitInstance;
    }

    public ProcessingUnitInstanceStatistics getStatistics() {
        return statistics;
    }
}
