/*
 * Holds a processing unit's service monitors by id and offers typed views of them. Each getter
 * scans all values and picks monitors by runtime type. The event container getters build a new
 * HashMap keyed by each monitor's own getId, while the remoting and web request getters return the
 * first match. The map is fixed at construction, and nothing here changes it afterwards.
 */
package com.mileren.admin.webui.shared.statistics;

import com.mileren.admin.webui.shared.statistics.servicemonitors.AsyncPollingEventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.EventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.NotifyEventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.PollingEventContainerServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.RemotingServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.RequestsServiceMonitorsDTO;
import com.mileren.admin.webui.shared.statistics.servicemonitors.ServiceMonitorsDTO;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProcessingUnitStatisticsDTO
        implements Serializable {
    /**
     * Keyed by monitor id; the getters below read only the values, not these keys.
     */
    private Map<String, ServiceMonitorsDTO> _serviceMonitorsById;

    public ProcessingUnitStatisticsDTO() {
        // Collections.emptyMap is immutable, so a default instance has no monitors, and a put on
        // getMonitors() throws UnsupportedOperationException.
        this._serviceMonitorsById = Collections.emptyMap();
    }

    public ProcessingUnitStatisticsDTO(Map<String, ServiceMonitorsDTO> serviceMonitorsById) {
        // Copies the caller's map, so later changes to it do not reach this object; a null
        // argument throws NullPointerException here.
        this._serviceMonitorsById = new HashMap(serviceMonitorsById);
    }

    /**
     * Returns the held map itself, not a copy.
     */
    public Map<String, ServiceMonitorsDTO> getMonitors() {
        return this._serviceMonitorsById;
    }

    /**
     * Keeps every EventContainerServiceMonitorsDTO, including instances of any subclass, keyed by
     * getId(). If two monitors share an id, only the one met last in iteration order remains.
     * Returns an empty, modifiable map when nothing matches.
     */
    public Map<String, EventContainerServiceMonitorsDTO> getEventContainers() {
        Map<String, EventContainerServiceMonitorsDTO> eventContainerServiceMonitors = new HashMap();
        ServiceMonitorsDTO monitors;
        for (Iterator iterator = this._serviceMonitorsById.values().iterator(); iterator.hasNext(); ) {
            // The cast is needed because the loop iterates with a raw Iterator.
            monitors = (ServiceMonitorsDTO) iterator.next();
            if ((monitors instanceof EventContainerServiceMonitorsDTO)) {
                if (eventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    eventContainerServiceMonitors = new HashMap();
                }
                eventContainerServiceMonitors.put(monitors.getId(), (EventContainerServiceMonitorsDTO) monitors);
            }
        }
        return eventContainerServiceMonitors;
    }

    /**
     * Keeps monitors that are both event containers and polling containers; duplicate ids and the
     * empty result behave as in getEventContainers.
     */
    public Map<String, PollingEventContainerServiceMonitorsDTO> getPollingEventContainers() {
        Map<String, PollingEventContainerServiceMonitorsDTO> pollingEventContainerServiceMonitors = new HashMap();
        ServiceMonitorsDTO monitors;
        for (Iterator iterator = this._serviceMonitorsById.values().iterator(); iterator.hasNext(); ) {
            monitors = (ServiceMonitorsDTO) iterator.next();
            if (((monitors instanceof EventContainerServiceMonitorsDTO)) && ((monitors instanceof PollingEventContainerServiceMonitorsDTO))) {
                if (pollingEventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    pollingEventContainerServiceMonitors = new HashMap();
                }
                pollingEventContainerServiceMonitors.put(monitors.getId(), (PollingEventContainerServiceMonitorsDTO) monitors);
            }
        }
        return pollingEventContainerServiceMonitors;
    }

    /**
     * Same filter, for notify containers.
     */
    public Map<String, NotifyEventContainerServiceMonitorsDTO> getNotifyEventContainers() {
        Map<String, NotifyEventContainerServiceMonitorsDTO> notifyEventContainerServiceMonitors = new HashMap();
        ServiceMonitorsDTO monitors;
        for (Iterator iterator = this._serviceMonitorsById.values().iterator(); iterator.hasNext(); ) {
            monitors = (ServiceMonitorsDTO) iterator.next();
            if (((monitors instanceof EventContainerServiceMonitorsDTO)) && ((monitors instanceof NotifyEventContainerServiceMonitorsDTO))) {
                if (notifyEventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    notifyEventContainerServiceMonitors = new HashMap();
                }
                notifyEventContainerServiceMonitors.put(monitors.getId(), (NotifyEventContainerServiceMonitorsDTO) monitors);
            }
        }
        return notifyEventContainerServiceMonitors;
    }

    /**
     * Same filter, for async polling containers.
     */
    public Map<String, AsyncPollingEventContainerServiceMonitorsDTO> getAsyncPollingEventContainers() {
        Map<String, AsyncPollingEventContainerServiceMonitorsDTO> asyncPollingEventContainerServiceMonitors = new HashMap();
        ServiceMonitorsDTO monitors;
        for (Iterator iterator = this._serviceMonitorsById.values().iterator(); iterator.hasNext(); ) {
            monitors = (ServiceMonitorsDTO) iterator.next();
            if (((monitors instanceof EventContainerServiceMonitorsDTO)) && ((monitors instanceof AsyncPollingEventContainerServiceMonitorsDTO))) {
                if (asyncPollingEventContainerServiceMonitors == Collections.EMPTY_MAP) {
                    asyncPollingEventContainerServiceMonitors = new HashMap();
                }
                asyncPollingEventContainerServiceMonitors.put(monitors.getId(), (AsyncPollingEventContainerServiceMonitorsDTO) monitors);
            }
        }
        return asyncPollingEventContainerServiceMonitors;
    }

    /**
     * Returns the first remoting monitor in HashMap iteration order, which is unspecified, so when
     * several match, any one may come back. Returns null when there is none, including on a
     * default instance.
     */
    public RemotingServiceMonitorsDTO getRemoting() {
        for (ServiceMonitorsDTO monitors : this._serviceMonitorsById.values()) {
            if ((monitors instanceof RemotingServiceMonitorsDTO)) {
                return (RemotingServiceMonitorsDTO) monitors;
            }
        }
        return null;
    }

    /**
     * Same lookup, for the web requests monitor; callers must handle a null result.
     */
    public RequestsServiceMonitorsDTO getWebRequests() {
        for (ServiceMonitorsDTO monitors : this._serviceMonitorsById.values()) {
            if ((monitors instanceof RequestsServiceMonitorsDTO)) {
                return (RequestsServiceMonitorsDTO) monitors;
            }
        }
        return null;
    }
}
