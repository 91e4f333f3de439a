package com.mileren.admin.webui.client.admin.gateway.listeners;

import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnits;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

/**
 * Passes added events on to the registered listeners. Each new listener is first given every unit
 * already held in the collection.
 */
public class WebGatewayProcessingUnitAddedEventManager implements GatewayProcessingUnitAddedEventListener {

    private final WebGatewayProcessingUnits _gatewayProcessingUnits;

    private final List<GatewayProcessingUnitAddedEventListener> listeners = new SynchronizedArrayList<GatewayProcessingUnitAddedEventListener>();

    public WebGatewayProcessingUnitAddedEventManager(WebGatewayProcessingUnits processingUnits) {
        this._gatewayProcessingUnits = processingUnits;
    }

    @Override
    public void gatewayProcessingUnitAdded(WebGatewayProcessingUnit gatewayProcessingUnit) {
        // Listeners run one after another on the calling thread. An exception from one listener
        // stops delivery to the listeners after it.
        for(GatewayProcessingUnitAddedEventListener listener : listeners) {
            listener.gatewayProcessingUnitAdded(gatewayProcessingUnit);
        }
    }

    /**
     * Adds a new callback for when the event is raised. If any processing unit deployments have already occurred - the
     * listener will be notified for them too.
     */
    public void addListener(final GatewayProcessingUnitAddedEventListener eventListener) {
        /*
         * Execute the listener for any processing units that were already deployed.
         */
        for (WebGatewayProcessingUnit gatewayProcessingUnit : _gatewayProcessingUnits) {
            // The replay runs before the listener is registered, so the listener is not yet in the
            // list while it receives the existing units.
            eventListener.gatewayProcessingUnitAdded(gatewayProcessingUnit);
        }
        listeners.add(eventListener);
    }

    /**
     * Removes the specified listener.
     *
     * @param eventListener
     *            the lifecycle listener to remove.
     */
    public void removeListener(final GatewayProcessingUnitAddedEventListener eventListener) {
        listeners.remove(eventListener);
    }
}
