// Stand-in for the data grid's admin API: provision status callback.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitInstanceProvisionStatusChangedEventListener {
    void processingUnitInstanceProvisionStatusChanged(ProcessingUnitInstanceProvisionStatusChangedEvent event);
}
