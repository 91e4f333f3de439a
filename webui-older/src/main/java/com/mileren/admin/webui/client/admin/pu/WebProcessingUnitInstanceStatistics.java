/*
 * Holds one snapshot of service monitors for a processing-unit instance, keyed by service id and
 * stamped with an admin timestamp. The constructor copies the given map, so later changes to the
 * caller's map do not reach the snapshot. Each typed accessor scans all stored monitors and
 * filters them by runtime type. The event-container accessors build a fresh map keyed by each
 * monitor's own id on every call. The remoting, web-request, custom and memcached accessors return
 * the first match in HashMap iteration order, or null when none is present.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.asyncpolling.WebAsyncPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.notify.WebNotifyEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.memcached.WebMemcachedServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.container.jee.stats.WebRequestsServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.remoting.WebRemotingServiceMonitors;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WebProcessingUnitInstanceStatistics {
    private final WebProcessingUnitInstance _processingUnitInstance;
    private final long _adminTimestamp;
    private final Map<String, WebServiceMonitors> _serviceMonitorsById;

    public WebProcessingUnitInstanceStatistics(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp, Map<String, WebServiceMonitors> serviceMonitorsById) {
        this._processingUnitInstance = processingUnitInstance;
        this._adminTimestamp = adminTimestamp;
        // A shallow copy: the map is new, but the monitor objects are shared with the caller's
        // map.
        this._serviceMonitorsById = new HashMap<String, WebServiceMonitors>(serviceMonitorsById);
    }

    public WebProcessingUnitInstance getProcessingUnitInstance() {
        return this._processingUnitInstance;
    }

    public long getAdminTimestamp() {
        return this._adminTimestamp;
    }

    /**
     * Returns the stored copy itself, not a further copy, so changes made through it affect every
     * later accessor call.
     */
    public Map<String, WebServiceMonitors> getMonitors() {
        return this._serviceMonitorsById;
    }

    public Map<String, WebEventContainerServiceMonitors> getEventContainers() {
        // A new map on each call, empty when no event-container monitors are stored. Entries are
        // keyed by monitors.getId() rather than by the key they were stored under.
        Map<String, WebEventContainerServiceMonitors> eventContainerServiceMonitors = new HashMap<String, WebEventContainerServiceMonitors>();
        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            if (monitors instanceof WebEventContainerServiceMonitors) {
                if (eventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    eventContainerServiceMonitors = new HashMap<String, WebEventContainerServiceMonitors>();
                }
                eventContainerServiceMonitors.put(monitors.getId(), (WebEventContainerServiceMonitors)monitors);
            }
        }

        return eventContainerServiceMonitors;
    }

    public Map<String, WebPollingEventContainerServiceMonitors> getPollingEventContainers() {
        Map<String, WebPollingEventContainerServiceMonitors> pollingEventContainerServiceMonitors = new HashMap<String, WebPollingEventContainerServiceMonitors>();

        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            // Keeps only monitors that are both event-container and polling monitors. Callers get
            // a new map each time, which is safe for them to modify.
            if (monitors instanceof WebEventContainerServiceMonitors &&
                monitors instanceof WebPollingEventContainerServiceMonitors) {
                if (pollingEventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    pollingEventContainerServiceMonitors = new HashMap<String, WebPollingEventContainerServiceMonitors>();
                }
                pollingEventContainerServiceMonitors.put(monitors.getId(), (WebPollingEventContainerServiceMonitors)monitors);
            }

        }

        return pollingEventContainerServiceMonitors;
    }

    public Map<String, WebNotifyEventContainerServiceMonitors> getNotifyEventContainers() {
        Map<String, WebNotifyEventContainerServiceMonitors> notifyEventContainerServiceMonitors = new HashMap<String, WebNotifyEventContainerServiceMonitors>();
        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            // Same filtering as the polling accessor, but selects notify event-container monitors.
            if (monitors instanceof WebEventContainerServiceMonitors &&
                monitors instanceof WebNotifyEventContainerServiceMonitors) {
                if (notifyEventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    notifyEventContainerServiceMonitors = new HashMap<String, WebNotifyEventContainerServiceMonitors>();
                }

                notifyEventContainerServiceMonitors.put(monitors.getId(), (WebNotifyEventContainerServiceMonitors)monitors);
            }
        }

        return notifyEventContainerServiceMonitors;
    }

    public Map<String, WebAsyncPollingEventContainerServiceMonitors> getAsyncPollingEventContainers() {
        Map<String, WebAsyncPollingEventContainerServiceMonitors> asyncPollingEventContainerServiceMonitors = new HashMap<String, WebAsyncPollingEventContainerServiceMonitors>();

        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            // Same filtering again, selecting async-polling event-container monitors. An empty map
            // means none were reported in this snapshot.
            if (monitors instanceof WebEventContainerServiceMonitors &&
                monitors instanceof WebAsyncPollingEventContainerServiceMonitors) {
                if (asyncPollingEventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    asyncPollingEventContainerServiceMonitors = new HashMap<String, WebAsyncPollingEventContainerServiceMonitors>();
                }

                asyncPollingEventContainerServiceMonitors.put(monitors.getId(), (WebAsyncPollingEventContainerServiceMonitors)monitors);
            }
        }

        return asyncPollingEventContainerServiceMonitors;
    }

    public WebRemotingServiceMonitors getRemoting() {
        // Returns on the first match. If several remoting monitors are stored, which one comes
        // back depends on HashMap iteration order.
        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            if (monitors instanceof WebRemotingServiceMonitors) {
                return (WebRemotingServiceMonitors)monitors;
            }
        }

        // A null result means this snapshot has no remoting monitors, so callers must check for
        // it.
        return null;
    }

    public WebRequestsServiceMonitors getWebRequests() {
        // First match or null, like getRemoting, but for web-request monitors.
        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            if (monitors instanceof WebRequestsServiceMonitors) {
                return (WebRequestsServiceMonitors)monitors;
            }
        }

        return null;
    }

    public WebCustomServiceMonitors getCustomServiceMonitors() {
        // First custom-service monitor found, or null when the snapshot holds none.
        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            if (monitors instanceof WebCustomServiceMonitors) {
                return (WebCustomServiceMonitors)monitors;
            }
        }

        return null;
    }

    public WebMemcachedServiceMonitors getMemcached() {
        // First memcached monitor found, or null when the snapshot holds none.
        for (final WebServiceMonitors monitors : this._serviceMonitorsById.values()) {
            if (monitors instanceof WebMemcachedServiceMonitors) {
                return (WebMemcachedServiceMonitors)monitors;
            }
        }

        return null;
    }
}
