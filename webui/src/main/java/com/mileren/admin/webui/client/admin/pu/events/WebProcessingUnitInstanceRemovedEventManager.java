/*
 * Relays processing-unit-instance-removed notifications, with the caller's timestamp passed
 * through unchanged, to every registered listener. It holds no collection of instances, so
 * registering a listener triggers no replay and the listener only sees removals that happen
 * afterward.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceRemovedEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

public class WebProcessingUnitInstanceRemovedEventManager implements ProcessingUnitInstanceRemovedEventListener {

    private final List<ProcessingUnitInstanceRemovedEventListener> _listeners =
            new SynchronizedArrayList<ProcessingUnitInstanceRemovedEventListener>();

    /**
     * Listeners are called in registration order, and an exception from one stops the remaining
     * ones from being notified.
     */
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
        for (ProcessingUnitInstanceRemovedEventListener listener : _listeners) {
            listener.processingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);
        }
    }

    public void addListener(ProcessingUnitInstanceRemovedEventListener eventListener) {
        _listeners.add(eventListener);
    }

    public void removeListener(ProcessingUnitInstanceRemovedEventListener eventListener) {
        _listeners.remove(eventListener);
    }

}
