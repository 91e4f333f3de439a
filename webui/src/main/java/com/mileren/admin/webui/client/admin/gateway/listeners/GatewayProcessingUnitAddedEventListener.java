package com.mileren.admin.webui.client.admin.gateway.listeners;

import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;

/**
 * Callback for a gateway processing unit being added. WebGatewayProcessingUnitAddedEventManager
 * also replays units it already holds through it.
 */
public interface GatewayProcessingUnitAddedEventListener {

    /**
     * Called when a gateway processing unit deployed event is raised.
     *
     * @param gatewayProcessingUnit
     *            the gateway processing unit that was deployed
     */
    public void gatewayProcessingUnitAdded(WebGatewayProcessingUnit gatewayProcessingUnit);
}
