/*
 * Combines the gateway processing unit added and removed callbacks in one type.
 */
package com.mileren.admin.webui.client.admin.gateway.listeners;

public interface GatewayProcessingUnitLifecycleEventListener
    extends GatewayProcessingUnitAddedEventListener, GatewayProcessingUnitRemovedEventListener {
}
