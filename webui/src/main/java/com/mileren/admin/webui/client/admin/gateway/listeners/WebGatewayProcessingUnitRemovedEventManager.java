package com.mileren.admin.webui.client.admin.gateway.listeners;

import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

/**
 * Passes removed events, with their admin timestamp, on to the registered listeners. Nothing is
 * replayed when a listener is registered.
 */
public class WebGatewayProcessingUnitRemovedEventManager implements GatewayProcessingUnitRemovedEventListener {

    private final List<GatewayProcessingUnitRemovedEventListener> listeners = new SynchronizedArrayList<GatewayProcessingUnitRemovedEventListener>();

    @Override
    public void gatewayProcessingUnitRemoved(WebGatewayProcessingUnit gatewayProcessingUnit, long timestamp) {
        // Listeners run one after another. An exception from one listener stops delivery to the
        // listeners after it.
        for(GatewayProcessingUnitRemovedEventListener listener : listeners) {
            listener.gatewayProcessingUnitRemoved(gatewayProcessingUnit, timestamp);
        }
    }

    /**
     * Adds a new callback for when the event is raised. If any processing unit undeployments have already occurred - the
     * listener will not be notified for them too.
     */
    public void addListener(final GatewayProcessingUnitRemovedEventListener eventListener) {
        listeners.add(eventListener);
    }

    /**
     * Removes the specified listener.
     *
     * @param eventListener
     *            the lifecycle listener to remove.
     */
    public void removeListener(final GatewayProcessingUnitRemovedEventListener eventListener) {
        listeners.remove(eventListener);
    }
}
