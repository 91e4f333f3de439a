// Stand-in for the data grid's admin API: processing unit deployment status callback.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitStatusChangedEventListener {
    void processingUnitStatusChanged(ProcessingUnitStatusChangedEvent event);
}
