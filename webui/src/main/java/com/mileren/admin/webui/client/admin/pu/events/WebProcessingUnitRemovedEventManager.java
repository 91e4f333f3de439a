/*
 * Relays processing-unit-removed notifications and their timestamp to registered listeners,
 * implementing the same interface so it can be attached to an upstream source. It keeps no record
 * of units, so a new listener hears only removals that occur after it is added.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitRemovedEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

public class WebProcessingUnitRemovedEventManager implements ProcessingUnitRemovedEventListener {

    private final List<ProcessingUnitRemovedEventListener> listeners = new SynchronizedArrayList<ProcessingUnitRemovedEventListener>();

    /**
     * Calls each listener in registration order; one that throws halts delivery to the rest.
     */
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        for (ProcessingUnitRemovedEventListener listener : listeners) {
            listener.processingUnitRemoved(processingUnit, adminTimestamp);
        }
    }

    public void addListener(ProcessingUnitRemovedEventListener eventListener) {
        listeners.add(eventListener);
    }

    public void removeListener(ProcessingUnitRemovedEventListener eventListener) {
        listeners.remove(eventListener);
    }

}
