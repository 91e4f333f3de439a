/*
 * Immutable event describing a change in the member-alive indicator status of one processing unit
 * instance. It records the instance, application, container and machine as plain strings, the
 * owning processing unit as an object, both the new and the previous status, and a timestamp
 * supplied by the caller. Receivers can compare the two statuses to see which way the indicator
 * moved.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;

public class WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent {

    private final String _instanceSimpleName;
    private final String _applicationName;
    private final String _gscName;
    private final String _machineName;
    private final String _machineAddress;
    private final WebProcessingUnit _processingUnit;
    private final MemberAliveIndicatorStatus _newStatus;
    /**
     * Kept alongside the new status so a receiver can tell a transition from a repeated report
     * without tracking history itself.
     */
    private final MemberAliveIndicatorStatus _previousStatus;
    /**
     * Taken as given from the caller; this class does not read a clock.
     */
    private final long _adminTimestamp;
    
    /**
     * The parameter order differs from the field order: the processing unit comes third, after the
     * two leading strings, and the new status precedes the previous one. Several adjacent String
     * and status parameters share a type, so misordered arguments compile silently.
     */
    public WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(
            String instanceSimpleName,
            String applicationName,
            WebProcessingUnit processingUnit,
            String gscName,
            String machineName,
            String machineAddress,
            MemberAliveIndicatorStatus newStatus, 
            MemberAliveIndicatorStatus previousStatus,
            long adminTimestamp) {
        _instanceSimpleName = instanceSimpleName;
        _applicationName = applicationName;
        _processingUnit = processingUnit;
        _gscName = gscName;
        _machineName = machineName;
        _machineAddress = machineAddress;
        _newStatus = newStatus;
        _previousStatus = previousStatus; 
        _adminTimestamp = adminTimestamp;
    }

    public String getInstanceSimpleName() {
        return _instanceSimpleName;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    public WebProcessingUnit getProcessingUnit() {
        return _processingUnit;
    }

    public String getGscName() {
        return _gscName;
    }

    public String getMachineName() {
        return _machineName;
    }
    
    public String getMachineAddress() {
        return _machineAddress;
    }
    
    public MemberAliveIndicatorStatus getNewStatus() {
        return _newStatus;
    }
    
    public MemberAliveIndicatorStatus getPreviousStatus() {
        return _previousStatus;
    }
    
    public long getAdminTimestamp() {
        return _adminTimestamp;
    }
}
