/*
 * Provisioning states an instance can report; each constant can also carry the WebGSC that failed
 * to provision.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;

public enum WebProvisionStatus {

    ATTEMPT, 
    
    
    SUCCESS ,

    FAILURE ,
    
    PENDING;
    
    
    /**
     * Held on the enum constant itself, so one value is shared by every reference to that constant
     * until set again.
     */
    private WebGSC _failedToProvisionGsc;
    public void setFailedToProvisionGsc(WebGSC _failedToProvisionGsc) {
        this._failedToProvisionGsc = _failedToProvisionGsc;
    }
    
    public WebGSC getFailedToProvisionGsc() {
        return _failedToProvisionGsc;
    }
    
    
}
