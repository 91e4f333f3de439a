/*
 * Summarises outgoing calls to one service process, named by host name, pid and version, with its
 * totals of generated traffic, received traffic and invocations. equals and hashCode rest only on
 * host name, pid and version, so objects with different totals for the same service are equal and
 * hash alike. The six-argument constructor sets the values and getters only read them.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;
import java.util.HashMap;

public class OutboundMethodMonitoringDTO implements Serializable {

	private String _serviceHostname;
	private long _servicePid;
	private String _serviceVersion;
	private long _totalGeneratedTraffic;
	private long _totalReceivedTraffic;
	private long _totalInvocationCount;
	private HashMap<String, MethodMonitoringDetailsDTO> _clientMethodsMap;

	/**
	 * Leaves the strings null and all counts 0.
	 */
	public OutboundMethodMonitoringDTO() {

	}

	public OutboundMethodMonitoringDTO(String serviceHostname,
			long servicePid, String serviceVersion,
			long totalGeneratedTraffic, long totalReceivedTraffic,
			long totalInvocationCount) {
		_serviceHostname = serviceHostname;
		_servicePid = servicePid;
		_serviceVersion = serviceVersion;
		_totalGeneratedTraffic = totalGeneratedTraffic;
		_totalReceivedTraffic = totalReceivedTraffic;
		_totalInvocationCount = totalInvocationCount;
	}

	public String getServiceHostname() {
		return _serviceHostname;
	}

	public long getServicePid() {
		return _servicePid;
	}

	public String getServiceVersion() {
		return _serviceVersion;
	}

	public long getTotalGeneratedTraffic() {
		return _totalGeneratedTraffic;
	}


	public long getTotalReceivedTraffic() {
		return _totalReceivedTraffic;
	}

	public long getTotalInvocationCount() {
		return _totalInvocationCount;
	}

	@Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((_serviceHostname == null) ? 0 : _serviceHostname.hashCode());
	    // XOR of the high and low 32 bits folds the pid into the int hash, as Long.hashCode does.
	    // For example, pid 4242 has zero high bits and contributes 4242.
	    result = prime * result + (int) (_servicePid ^ (_servicePid >>> 32));
	    result = prime * result + ((_serviceVersion == null) ? 0 : _serviceVersion.hashCode());
	    return result;
    }


	/**
	 * Checks host name, then pid, then version, treating two nulls as equal. The totals are not
	 * compared, which keeps equals consistent with hashCode.
	 */
	@Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (getClass() != obj.getClass())
		    return false;
	    OutboundMethodMonitoringDTO other = (OutboundMethodMonitoringDTO) obj;
	    if (_serviceHostname == null) {
		    if (other._serviceHostname != null)
			    return false;
	    } else if (!_serviceHostname.equals(other._serviceHostname))
		    return false;
	    if (_servicePid != other._servicePid)
		    return false;
	    if (_serviceVersion == null) {
		    if (other._serviceVersion != null)
			    return false;
	    } else if (!_serviceVersion.equals(other._serviceVersion))
		    return false;
	    return true;
    }

	@Override
	public String toString() {
		return "OutboundMethodMonitoringDTO [_serviceHostname="
				+ _serviceHostname + ", _servicePid=" + _servicePid
				+ ", _serviceVersion=" + _serviceVersion
				+ ", _totalGeneratedTraffic=" + _totalGeneratedTraffic
				+ ", _totalReceivedTraffic=" + _totalReceivedTraffic
				+ ", _totalInvocationCount=" + _totalInvocationCount
				+ ", _clientMethodsMap=" + _clientMethodsMap + "]";
	}
}
