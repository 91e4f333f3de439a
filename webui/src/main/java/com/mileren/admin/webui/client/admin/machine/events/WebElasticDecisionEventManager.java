/*
 * Fans elastic decision events out to registered listeners, calling each in list order with the
 * same event object. The listeners sit in a SynchronizedArrayList created once in the constructor.
 */
package com.mileren.admin.webui.client.admin.machine.events;

import com.mileren.admin.webui.client.admin.machine.listeners.WebElasticDecisionEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

public class WebElasticDecisionEventManager {
    private List<WebElasticDecisionEventListener> _listeners;

    public WebElasticDecisionEventManager() {
        _listeners = new SynchronizedArrayList<WebElasticDecisionEventListener>();
    }

    /**
     * Runs synchronously on the caller's thread; an exception from one listener stops delivery to
     * those after it.
     */
    public void elasticDecisionChanged(WebElasticDecisionEvent event) {
        for (WebElasticDecisionEventListener listener : _listeners) {
            listener.elasticDecisionChanged(event);
        }
    }

    public void addListener(WebElasticDecisionEventListener listener) {
        _listeners.add(listener);
    }

    public void removeListener(WebElasticDecisionEventListener listener) {
        _listeners.remove(listener);
    }
}
