/*
 * Keeps a registry of transports in two maps: one keyed by uid, which defines the contents, size
 * and iteration, and one grouping transports by bind host. addTransport and removeTransport update
 * both maps so they stay in step. The host map's sets are created on first use and are not removed
 * when they become empty.
 */
package com.mileren.admin.webui.client.admin.transport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebTransports implements Iterable<WebTransport> {

	private final Map<String/* UID */, WebTransport> _transportsByUID = new HashMap<String, WebTransport>();

	private final Map<String/* HOST */, Set<WebTransport>> _transportsByHost = new HashMap<String, Set<WebTransport>>();

    public WebTransport[] getTransports() {
		return _transportsByUID.values().toArray(new WebTransport[_transportsByUID.size()]);
	}
    
    @Override
    public Iterator<WebTransport> iterator() {
    	return _transportsByUID.values().iterator();
    }
	
	/**
	 * Looks up by bind host, not by host address or host name; an unknown host returns an empty
	 * array rather than null.
	 */
	public WebTransport[] getTransports(String host) {
        Set<WebTransport> transportByHost = _transportsByHost.get(host);
		
        if (null == transportByHost) {
    		return new WebTransport[]{};
    	}

        return transportByHost.toArray(new WebTransport[transportByHost.size()]);
	}
	
	public WebTransport getTransportByHostAndPort(String host, int port) {
		// Builds the key in the same host:port form as WebTransport uids, so host must be the bind
		// host to match.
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
		for (WebTransport transport : this._transportsByUID.values()) {
			details.add(transport.getDetails());
		}
		return new WebTransportsDetails(details.toArray(new WebTransportDetails[details.size()]));
	}

	public void addTransport(WebTransport transport) {
		
		// A transport with an uid already present replaces the old one in the uid map. HashSet.add
		// keeps an equal element already in the set, so the old instance is first removed from its host set.
		WebTransport existingTransport = this._transportsByUID.put(transport.getUid(), transport);
		if (null != existingTransport) {
			Set<WebTransport> existingByHost = _transportsByHost.get(existingTransport.getBindHost());
			if (null != existingByHost) {
				existingByHost.remove(existingTransport);
			}
		}
		Set<WebTransport> transportByHost = _transportsByHost.get(transport.getBindHost());
		if (null == transportByHost) {
	        transportByHost = _transportsByHost.get(transport.getBindHost());
			
	        // The first transport for a bind host creates that host's set.
	        if (null == transportByHost) {
	        	transportByHost = new HashSet<WebTransport>();
	        	_transportsByHost.put(transport.getBindHost(), transportByHost);
	        }
    	}

        // Adds the new instance; any equal one was removed above, so the host set ends up holding
        // the same object as the uid map.
        transportByHost.add(transport);
	}

	public void removeTransport(String uid) {
		WebTransport transport = this._transportsByUID.remove(uid);
		
		if (null == transport) return;
		
        // Removal from the host set matches by uid through WebTransport.equals; an unknown uid
        // leaves both maps unchanged.
        Set<WebTransport> transportByHost = _transportsByHost.get(transport.getBindHost());

		if (null == transportByHost) {
			
			synchronized (_transportsByHost) {
                transportByHost = _transportsByHost.get(transport.getBindHost());
				
		        if (null != transportByHost) {
		        	transportByHost.remove(transport);
		        }
			}
    	} else {
    		transportByHost.remove(transport);
    	}
	}
}
