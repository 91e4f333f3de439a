/*
 * Fans elastic failure events out to registered listeners, calling each in list order with the
 * same event object. The listeners sit in a SynchronizedArrayList created once in the constructor.
 */
package com.mileren.admin.webui.client.admin.machine.events;

import com.mileren.admin.webui.client.admin.machine.listeners.WebElasticFailureEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.List;

public class WebElasticFailureEventManager {
    private List<WebElasticFailureEventListener> _listeners;

    public WebElasticFailureEventManager() {
        _listeners = new SynchronizedArrayList<WebElasticFailureEventListener>();
    }

    /**
     * Runs synchronously on the caller's thread; an exception from one listener stops delivery to
     * those after it.
     */
    public void elasticFailureChanged(WebElasticFailureEvent event) {
        for (WebElasticFailureEventListener listener : _listeners) {
            listener.elasticFailureChanged(event);
        }
    }

    public void addListener(WebElasticFailureEventListener listener) {
        _listeners.add(listener);
    }

    public void removeListener(WebElasticFailureEventListener listener) {
        _listeners.remove(listener);
    }
}
