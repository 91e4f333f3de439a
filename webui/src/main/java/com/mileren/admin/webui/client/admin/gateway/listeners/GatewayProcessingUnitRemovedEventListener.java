package com.mileren.admin.webui.client.admin.gateway.listeners;

import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;

/**
 * Callback for a gateway processing unit being removed. Unlike the added callback, it also carries
 * the admin timestamp of the event.
 */
public interface GatewayProcessingUnitRemovedEventListener {

    /**
     * Called when a gateway processing unit is undeployed event is raised.
     *
     * @param gatewayProcessingUnit
     *            the gateway processing unit that was undeployed
     * @param timestamp
     *            the admin timestamp of this event
     */
    public void gatewayProcessingUnitRemoved(WebGatewayProcessingUnit gatewayProcessingUnit, long timestamp);
}
