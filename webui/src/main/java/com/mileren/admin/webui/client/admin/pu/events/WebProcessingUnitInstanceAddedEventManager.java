/*
 * Relays processing-unit-instance-added notifications to registered listeners and implements the
 * listener interface itself so it can be plugged into an upstream source. Each new listener is
 * first given every instance already held in the WebProcessingUnitInstances collection from the
 * constructor, then later additions as they arrive.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceAddedEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

public class WebProcessingUnitInstanceAddedEventManager implements ProcessingUnitInstanceAddedEventListener {

    private final WebProcessingUnitInstances _processingUnitsInstances;
    private final List<ProcessingUnitInstanceAddedEventListener> _listeners =
            new SynchronizedArrayList<ProcessingUnitInstanceAddedEventListener>();
    
    /**
     * The collection is kept by reference, so replays in addListener reflect its contents at the
     * time of registration, not at construction.
     */
    public WebProcessingUnitInstanceAddedEventManager(WebProcessingUnitInstances processingUnitInstances) {
        _processingUnitsInstances = processingUnitInstances; 
    }

    /**
     * Delivery follows registration order, and an exception thrown by one listener prevents the
     * rest from being called.
     */
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
        for (ProcessingUnitInstanceAddedEventListener listener : _listeners) {
            listener.processingUnitInstanceAdded(processingUnitInstance);
        }
    }

    /**
     * Existing instances are replayed before the listener is added, so a listener registered after
     * several instances exist still gets one call per instance.
     */
    public void addListener(ProcessingUnitInstanceAddedEventListener eventListener) {
        for (WebProcessingUnitInstance processingUnitInstance : _processingUnitsInstances) {
            eventListener.processingUnitInstanceAdded(processingUnitInstance);
        }
        _listeners.add(eventListener);
    }

    public void removeListener(ProcessingUnitInstanceAddedEventListener eventListener) {
        _listeners.remove(eventListener);
    }

}
