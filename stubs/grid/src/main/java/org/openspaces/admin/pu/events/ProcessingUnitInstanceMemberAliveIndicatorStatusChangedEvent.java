// Stand-in for the data grid's admin API: a change of an instance's liveness.
package org.openspaces.admin.pu.events;

import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.MemberAliveIndicatorStatus;

public class ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent {
    private final ProcessingUnitInstance processingUnitInstance;
    private final MemberAliveIndicatorStatus previousStatus;
    private final MemberAliveIndicatorStatus newStatus;

    public ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(ProcessingUnitInstance processingUnitInstance, MemberAliveIndicatorStatus previousStatus, MemberAliveIndicatorStatus newStatus) {
        this.processingUnitInstance = processingUnitInstance;
        this.previousStatus = previousStatus;
        this.newStatus = newStatus;
    }

    public ProcessingUnitInstance getProcessingUnitInstance() {
        return processingUnitInstance;
    }

    public MemberAliveIndicatorStatus getPreviousStatus() {
        return previousStatus;
    }

    public MemberAliveIndicatorStatus getNewStatus() {
        return newStatus;
    }
}
