/*
 * Holds monitoring figures for one method called from one client location: invocation count plus
 * generated and received traffic. The constructor fixes the location and method name, and the
 * three counters start at 0 until the setters fill them. equals and hashCode use all five fields,
 * counters included, so changing a counter after the object goes into a hash set or serves as a
 * map key leaves it under a stale hash.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;

public class MethodMonitoringDetailsDTO implements Serializable {

	/**
	 * Back reference to the owning client, whose equals and hashCode use only its identity fields,
	 * not its traffic or method map.
	 */
	private ClientLocationDTO _clientLocation;
	private String _methodName;
	private long _invocationCount;
	private long _generatedTraffic;
	private long _receivedTraffic;
	
	public MethodMonitoringDetailsDTO() {
		
	}
	
	
	public MethodMonitoringDetailsDTO(ClientLocationDTO clientLocation, String methodName) {
		_clientLocation = clientLocation;
		_methodName = methodName;
	}
	
	public void setInvocationCount(long invocationCount) {
		this._invocationCount = invocationCount;
	}
	
	public void setGeneratedTraffic(long generatedTraffic) {
		this._generatedTraffic = generatedTraffic;
	}
	
	public void setReceivedTraffic(long receivedTraffic) {
		this._receivedTraffic = receivedTraffic;
	}
	
	public ClientLocationDTO getClientLocation() {
		return _clientLocation;
	}
	
	public String getMethodName() {
		return _methodName;
	}
	
	public long getInvocationCount() {
		return _invocationCount;
	}

	
	public long getGeneratedTraffic() {
		return _generatedTraffic;
	}
	
	public long getReceivedTraffic() {
		return _receivedTraffic;
	}
	
	@Override
	public String toString() {
	    return "MethodMonitoringDetailsDTO [_clientLocation=" + _clientLocation + ", _methodName=" + _methodName + ", _invocationCount=" + _invocationCount + ", _generatedTraffic=" + _generatedTraffic + ", _receivedTraffic="
				    + _receivedTraffic + "]";
    }


	@Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // The location's hash uses only its identity fields. Hashing here therefore does not
	    // recurse into the location's method map, even if that map holds this object.
	    result = prime * result + ((_clientLocation == null) ? 0 : _clientLocation.hashCode());
	    result = prime * result + (int) (_generatedTraffic ^ (_generatedTraffic >>> 32));
	    result = prime * result + (int) (_invocationCount ^ (_invocationCount >>> 32));
	    result = prime * result + ((_methodName == null) ? 0 : _methodName.hashCode());
	    result = prime * result + (int) (_receivedTraffic ^ (_receivedTraffic >>> 32));
	    return result;
    }


	@Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (getClass() != obj.getClass())
		    return false;
	    MethodMonitoringDetailsDTO other = (MethodMonitoringDetailsDTO) obj;
	    if (_clientLocation == null) {
		    if (other._clientLocation != null)
			    return false;
	    } else if (!_clientLocation.equals(other._clientLocation))
		    return false;
	    if (_generatedTraffic != other._generatedTraffic)
		    return false;
		if (_invocationCount != other._invocationCount)
			return false;
		if (_methodName == null) {
			if (other._methodName != null)
				return false;
		}
		else if (!_methodName.equals(other._methodName))
			return false;
		if (_receivedTraffic != other._receivedTraffic)
			return false;
		return true;
	}
}
