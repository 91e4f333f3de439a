/*
 * Ties a running gateway's grid component to the gateway it belongs to, the processing unit
 * hosting it, and its delegation and sink settings. The four links are final and fixed at
 * construction, while the virtual machine and machine go to the inherited setters after the base
 * component is built from admin, name, uid and pid. The gateway name maps read the hosted
 * processing unit through getProcessingUnit.
 */
package com.mileren.admin.webui.client.admin.gateway;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;

/**
 *
 * A processing unit that represents an active gateway.
 *
 */
public class WebGatewayProcessingUnit extends WebAbstractGridComponent {

    private final WebGateway _gateway;
    private final WebProcessingUnit _processingUnit;
    private final WebGatewayDelegator _gatewayDelegator;
    private final WebGatewaySink _gatewaySink;

    public WebGatewayProcessingUnit( WebAdmin webAdmin,
                                     String name,
                                     String uid,
                                     long pid,
                                     WebGateway gateway,
                                     WebProcessingUnit processingUnit,
                                     WebGatewayDelegator gatewayDelegator,
                                     WebGatewaySink gatewaySink,
                                     WebVirtualMachine virtualMachine,
                                     WebMachine machine) {
        super(webAdmin, name, uid, pid);
        this._gateway = gateway;
        this._processingUnit = processingUnit;
        this._gatewayDelegator = gatewayDelegator;
        this._gatewaySink = gatewaySink;
        // The inherited setters can run only after super, since Java requires the base constructor
        // to come first.
        setVirtualMachine(virtualMachine);
        setMachine(machine);
    }

    public WebGateway getGateway() {
        return _gateway;
    }

    public WebProcessingUnit getProcessingUnit() {
        return _processingUnit;
    }

    public WebGatewaySink getSink() {
        return _gatewaySink;
    }

    public WebGatewayDelegator getDelegator() {
        return _gatewayDelegator;
    }
}
