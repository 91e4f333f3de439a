/*
 * Immutable event reporting that one processing unit instance moved from one provision status to
 * another. It carries the processing unit, the instance both as an object and by name, the grid
 * service container both as a WebGSC object and by name, the machine name and address, and a
 * caller-supplied timestamp. Keeping names as separate strings lets a receiver show where the
 * change happened even if it does not use the objects.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProvisionStatus;

public class WebProcessingUnitInstanceProvisionStatusChangedEvent {

    private final WebProcessingUnit _processingUnit;
    private final String _processingUnitInstanceName;
    /**
     * Paired with the previous status so a receiver sees the full transition from one event.
     */
    private final WebProvisionStatus _newProvisionStatus;
    private final WebProvisionStatus _prevProvisionStatus;
    private final WebProcessingUnitInstance _processingUnitInstance;
    private final WebGSC _gsc;
    private final String _gscName;
    private final String _machineName;
    private final String _machineAddress;
    /**
     * Supplied by the caller at construction; nothing here reads the time itself.
     */
    private final long _adminTimestamp;; 
    
    /**
     * Ten positional arguments with several runs of the same type: the two statuses (new first,
     * then previous) and the three strings for container name, machine name and machine address.
     * Misordering any of these compiles without error.
     */
    public WebProcessingUnitInstanceProvisionStatusChangedEvent(
            WebProcessingUnit processingUnit, 
            String processingUnitInstanceName, 
            WebProvisionStatus newProvisionStatus, 
            WebProvisionStatus prevProvisionStatus,
            WebProcessingUnitInstance processingUnitInstance,
            WebGSC gsc, 
            String gscName, 
            String machineName,
            String machineAddress,
            long adminTimestamp) {
        _processingUnit = processingUnit;
        _processingUnitInstanceName = processingUnitInstanceName;
        _newProvisionStatus = newProvisionStatus;
        _prevProvisionStatus = prevProvisionStatus;
        _processingUnitInstance = processingUnitInstance;
        _gsc = gsc;
        _gscName = gscName;
        _machineName = machineName;
        _machineAddress = machineAddress;
        _adminTimestamp = adminTimestamp;
    }

    public long getAdminTimestamp() {
        return _adminTimestamp;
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
    
    public WebProcessingUnit getProcessingUnit() {
        return _processingUnit;
    }

    public String getProcessingUnitInstanceName() {
        return _processingUnitInstanceName;
    }
    
    public WebProvisionStatus getNewProvisionStatus() {
        return _newProvisionStatus;
    }
    
    public WebProvisionStatus getPrevProvisionStatus() {
        return _prevProvisionStatus;
    }
    
    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return _processingUnitInstance;
    }

    /**
     * Returns the container object passed as the gsc argument; its name is available separately
     * through getGscName.
     */
    public WebGSC getGridServiceContainer() {
        return _gsc;
    }
}
