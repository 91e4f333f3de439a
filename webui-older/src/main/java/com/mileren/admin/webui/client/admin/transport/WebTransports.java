/*
 * Registry of transports kept in two indexes: by uid for direct lookup and iteration, and by bind
 * host for per-host listing. addTransport and removeTransport keep both maps in step. Separately,
 * it holds the latest aggregate statistics sample and forwards each new one to its listeners in
 * registration order.
 */
package com.mileren.admin.webui.client.admin.transport;

import com.mileren.admin.webui.client.admin.transport.events.TransportsStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebTransports implements Iterable<WebTransport> {
    private final Map<String, WebTransport> _transportsByUID = new HashMap<String, WebTransport>();
    /**
     * Host sets are created lazily and are not removed when they become empty, so this map may
     * hold empty sets.
     */
    private final Map<String, Set<WebTransport>> _transportsByHost = new HashMap<String, Set<WebTransport>>();
    private final List<TransportsStatisticsChangedEventListener> _transportsStatisticsChangeListeners = new ArrayList<TransportsStatisticsChangedEventListener>();
    private WebTransportsStatistics _lastStatistics;
    

    public void addStatisticsListener(TransportsStatisticsChangedEventListener transportsStatisticsChangeListener) {
        _transportsStatisticsChangeListeners.add(transportsStatisticsChangeListener);
    }
    public void removeStatisticsListener(TransportsStatisticsChangedEventListener transportsStatisticsChangeListener) {
        _transportsStatisticsChangeListeners.remove(transportsStatisticsChangeListener);
    }
	
	public WebTransport[] getTransports() {
		// A new array is returned on each call; element order follows HashMap iteration and is not
		// defined.
		return _transportsByUID.values().toArray(new WebTransport[_transportsByUID.size()]);
	}
	@Override
	public Iterator<WebTransport> iterator() {
		return _transportsByUID.values().iterator();
	}
	public WebTransport[] getTransports(String host) {
		Set<WebTransport> transportByHost = _transportsByHost.get(host);
		// An unknown host gives an empty array rather than null.
		if (transportByHost == null)
            return new WebTransport[0];
		return transportByHost.toArray(new WebTransport[transportByHost.size()]);
		
	}
	public WebTransport getTransportByHostAndPort(String host, int port) {
		// Builds the same "host:port" key as WebTransport's uid, so host must be the bind host,
		// not the host name or the address.
		return _transportsByUID.get(host + ":" + port);
	}
	
	public WebTransport getTransportByUID(String uid) {
		return _transportsByUID.get(uid);
	}

	public int getSize() {
		return _transportsByUID.size();
	}
	
	public WebTransportsDetails getDetails() {
		List<WebTransportDetails> details = new ArrayList<WebTransportDetails>();
		for (WebTransport transport : _transportsByUID.values())
			details.add(transport.getDetails());
		// Details are gathered in uid-map iteration order into a fresh array.
		return new WebTransportsDetails(details.toArray(new WebTransportDetails[details.size()]));
		
	}
    public WebTransportsStatistics getStatistics() {
        return _lastStatistics;
    }
    
    public void setStatistics(WebTransportsStatistics statistics) {
        _lastStatistics = statistics;
        // The sample is stored before notifying listeners, so getStatistics returns it from within
        // a callback.
        fireTransportsStatisticsChanged(statistics);
    }
	private void fireTransportsStatisticsChanged(
            WebTransportsStatistics statistics) {
        for (TransportsStatisticsChangedEventListener listener : _transportsStatisticsChangeListeners) {
            listener.transportsStatisticsChanged(statistics);
        }
        
    }
    /**
     * Re-adding a uid replaces the uid-map entry. HashSet.add does not replace an equal element,
     * so the old instance is first removed from its host set.
     */
    public void addTransport(WebTransport transport) {
		// Add to uid map
        WebTransport existingTransport = _transportsByUID.put(transport.getUid(), transport);
        if (existingTransport != null) {
            // The replaced instance has the same uid and therefore the same bind host, so this
            // finds the set that still holds it; the removal matches by uid through equals.
            Set<WebTransport> existingByHost = _transportsByHost.get(existingTransport.getBindHost());
            if (existingByHost != null)
                existingByHost.remove(existingTransport);
        }
        
        // Add to host map.
        Set<WebTransport> transportByHost = _transportsByHost.get(transport.getBindHost());
		// The first transport for a bind host creates the set and registers it in the map.
		if (transportByHost == null) {
		    transportByHost = _transportsByHost.get(transport.getBindHost());
		    if (transportByHost == null) {
		        transportByHost = new HashSet<WebTransport>();
		        _transportsByHost.put(transport.getBindHost(), transportByHost);
		    }
		}
		transportByHost.add(transport);
	}
    
    public void removeTransport(String uid) {
        WebTransport transport = _transportsByUID.remove(uid);
        // An unknown uid is a no-op.
        if (transport == null)
            return;
        
        // Set removal matches by uid through WebTransport.equals; the set stays in the map even if
        // it is now empty.
        Set<WebTransport> transportByHost = _transportsByHost.get(transport.getBindHost());
        if (transportByHost == null)
        {
            synchronized (_transportsByHost) {
                transportByHost = _transportsByHost.get(transport.getBindHost());
                if (transportByHost != null)
                {
                    transportByHost.remove(transport);
                }
            }
        }
        else
        {
            transportByHost.remove(transport);
        }
    }
}
