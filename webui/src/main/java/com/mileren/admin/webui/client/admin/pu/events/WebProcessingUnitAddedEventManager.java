/*
 * Relays processing-unit-added notifications to its own registered listeners and implements the
 * same listener interface, so it can itself be registered as a source. New listeners are first
 * replayed every unit already in the WebProcessingUnits collection passed in, then receive later
 * additions.
 */
package com.mileren.admin.webui.client.admin.pu.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitAddedEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

public class WebProcessingUnitAddedEventManager implements ProcessingUnitAddedEventListener {

    private final WebProcessingUnits processingUnits;
    private final List<ProcessingUnitAddedEventListener> listeners =
            new SynchronizedArrayList<ProcessingUnitAddedEventListener>();

    public WebProcessingUnitAddedEventManager(WebProcessingUnits processingUnits) {
        this.processingUnits = processingUnits;
    }

    /**
     * Calls listeners in registration order; an exception from one stops delivery to those after
     * it.
     */
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        for (ProcessingUnitAddedEventListener listener : listeners)
            listener.processingUnitAdded(processingUnit);
    }

    /**
     * Replaying existing units before registering means a late listener sees each current unit
     * once here and is not called a second time for them by processingUnitAdded during this loop.
     */
    public void addListener(ProcessingUnitAddedEventListener eventListener) {
        for (WebProcessingUnit processingUnit : processingUnits)
            eventListener.processingUnitAdded(processingUnit);

        listeners.add(eventListener);
    }

    public void removeListener(ProcessingUnitAddedEventListener eventListener) {
        listeners.remove(eventListener);
    }

}
