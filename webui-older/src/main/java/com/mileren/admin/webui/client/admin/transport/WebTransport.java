/*
 * Represents one transport endpoint, identified by bind host and port, that caches its latest
 * statistics sample and pushes each new sample to registered listeners. Identity comes only from
 * the uid built in the constructor, which equals and hashCode use, so WebTransports can index and
 * deduplicate instances by it. It also tracks which objects have registered as info providers and
 * which virtual machine the transport belongs to.
 */
package com.mileren.admin.webui.client.admin.transport;

import com.mileren.admin.webui.client.admin.transport.events.TransportStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebTransport {
    private final String uid;
    private final WebTransportDetails _transportDetails;
    /**
     * A set, so registering the same provider twice has no extra effect and a single remove clears
     * it.
     */
    private final Set<WebTransportAware> _transportInfoProviders = new HashSet<WebTransportAware>();
    private final WebTransports _transports;
    /**
     * Volatile, so a machine set from one thread is seen by readers on other threads; it is null
     * until setVirtualMachine is called.
     */
    private volatile WebVirtualMachine _virtualMachine;
    private WebTransportStatistics _lastStatistics;
    private final List<TransportStatisticsChangedEventListener> _transportStatisticsChangeListeners = new ArrayList<TransportStatisticsChangedEventListener>();
    
    public WebTransport(WebTransportDetails transportDetails, WebTransports transports) {
        _transportDetails = transportDetails;
        // This relies on _transportDetails being assigned first; for example bind host node1 and
        // port 7001 give the uid "node1:7001".
        this.uid = getBindHost() + ":" + getPort();
        _transports = transports;
    }
    
    public void addStatisticsListener(TransportStatisticsChangedEventListener transportStatisticsChangeListener) {
        _transportStatisticsChangeListeners.add(transportStatisticsChangeListener);
    }
    
    public void removeStatisticsListener(TransportStatisticsChangedEventListener transportStatisticsChangeListener) { 
        _transportStatisticsChangeListeners.remove(transportStatisticsChangeListener);
    }
    
    public void addTransportInfoProvider(WebTransportAware transportInfoProvider) {
		_transportInfoProviders.add(transportInfoProvider);
	}
    
    public void removeTransportInfoProvider(WebTransportAware transportInfoProvider) {
		_transportInfoProviders.remove(transportInfoProvider);
	}
    
    public boolean hasTransportInfoProviders() {
		return !_transportInfoProviders.isEmpty();
	}

    public String getUid() {
        return uid;
    }
    
    public String getHostAddress() {
        return _transportDetails.getHostAddress();  
    }

    public String getHostName() {
        return _transportDetails.getHostName();
    }
    
    public String getBindHost() {
        return _transportDetails.getBindHost();
    }
    
    public int getPort() {
        return _transportDetails.getPort();
    }
    
    public WebTransportDetails getDetails() {
        return _transportDetails;
    }

    public void setVirtualMachine(WebVirtualMachine virtualMachine) {
        this._virtualMachine = virtualMachine;
    }
    
    public WebVirtualMachine getVirtualMachine() {
        return _virtualMachine;
    }
    
    public void setStatistics(WebTransportStatistics transportStatistics) {
        _lastStatistics = transportStatistics;
        // The sample is stored before notifying, so a listener that calls getStatistics sees the
        // new value.
        fireTransportsStatisticsChanged(transportStatistics);
    }

    private void fireTransportsStatisticsChanged(
            WebTransportStatistics statistics) {
        // Listeners are called in registration order, once per registration. Changing the list
        // from inside a callback makes this loop throw ConcurrentModificationException.
        for (TransportStatisticsChangedEventListener listener : _transportStatisticsChangeListeners) {
            listener.transportStatisticsChanged(statistics);
        }
        
    }
    
    public WebTransportStatistics getStatistics() {
        return _lastStatistics;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebTransport that = (WebTransport) o;

        // Two transports with the same bind host and port are equal, even if their other details
        // or statistics differ.
        if (!uid.equals(that.uid)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }
}
