/*
 * Immutable event for a processing unit, named by string, whose managing grid service manager
 * changed. It carries both the new and the previous WebGSM so a receiver can act on both sides of
 * the switch.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.gsm.WebGSM;

public class ManagingGridServiceManagerChangedEvent {
    
    private final String _processingUnitName;
    private final WebGSM _newGridServiceManager;
    private final WebGSM _prevGridServiceManager;
    
    /**
     * The new manager comes before the previous one; both are WebGSM, so swapping the arguments
     * compiles but reverses the reported change.
     */
    public ManagingGridServiceManagerChangedEvent(String processingUnitName, WebGSM newGridServiceManager, WebGSM previousGridServiceManager) {
        _processingUnitName = processingUnitName;
        _newGridServiceManager = newGridServiceManager;
        _prevGridServiceManager = previousGridServiceManager;
    }

    public WebGSM getNewGridServiceManager() {
        return _newGridServiceManager;
    }

    public WebGSM getPrevGridServiceManager() {
        return _prevGridServiceManager;
    }

    public String getProcessingUnitName() {
        return _processingUnitName;
    }
}
