// Stand-in for the data grid's admin API: member alive indicator callback.
package org.openspaces.admin.pu.events;

public interface ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener {
    void processingUnitInstanceMemberAliveIndicatorStatusChanged(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event);
}
