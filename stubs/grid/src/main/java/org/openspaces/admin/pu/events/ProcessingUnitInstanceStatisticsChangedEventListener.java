// Stand-in for the data grid's admin API: processing unit instance statistics callback.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitInstanceStatisticsChangedEventListener {
    void processingUnitInstanceStatisticsChanged(ProcessingUnitInstanceStatisticsChangedEvent event);
}
