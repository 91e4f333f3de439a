/*
 * Represents one transport endpoint built from a WebTransportDetails and identified by a uid made
 * of bind host and port. Equality and hashing rest on that uid alone. It also holds a set of
 * registered WebTransportAware providers, plus a virtual machine reference that can be set after
 * construction.
 */
package com.mileren.admin.webui.client.admin.transport;

import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;

import java.util.HashSet;
import java.util.Set;

public class WebTransport {

    private final String uid;

	private final WebTransportDetails _transportDetails;
	
	private final WebTransports _transports;
	
	private final Set<WebTransportAware> _transportInfoProviders = new HashSet<WebTransportAware>();
	
	// Use volatile field to make sure any thread always read the latest value.
	private volatile WebVirtualMachine _virtualMachine;

	public WebTransport(WebTransportDetails transportDetails,
			WebTransports transports) {
		this._transportDetails = transportDetails;
		// This must run after the details field is set, because getBindHost and getPort read it.
		// For example, bind host hostA and port 8080 give uid hostA:8080, the same key form
		// WebTransports uses for host-and-port lookups.
		this.uid = getBindHost() + ":" + getPort();
		this._transports = transports;
	}
	
	public void addTransportInfoProvider(WebTransportAware transportInfoProvider) {
		this._transportInfoProviders.add(transportInfoProvider);
	}
	
	public void removeTransportInfoProvider(WebTransportAware transportInfoProvider) {
		this._transportInfoProviders.remove(transportInfoProvider);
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

    @Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		WebTransport that = (WebTransport) o;
		// Two transports with the same bind host and port are equal even when their other details
		// differ.
		return uid.equals(that.uid);
	}

	@Override
	public int hashCode() {
		return uid.hashCode();
	}
}
