/*
 * Identifies one remote client process by host address, host name, process id and version, and
 * carries its traffic totals and a map of per-method monitoring details. equals and hashCode use
 * only those four identifying fields, so two snapshots of the same client with different traffic
 * or methods are equal and share a hash key. MethodMonitoringDetailsDTO keeps a reference back to
 * its ClientLocationDTO and includes it in its own equals, hashCode and toString.
 */
package com.mileren.admin.webui.shared.dataconsole.remoteactivity;

import java.io.Serializable;
import java.util.HashMap;

public class ClientLocationDTO implements Serializable {


	private String _hostAddress;
	private String _hostName;
	private long _pid;
	private long _totalGeneratedTraffic;
	private long _totalReceivedTraffic;
	private String _version;
	/**
	 * The constructor stores the map reference and getMethods returns it unchanged, so a change
	 * made through either one shows up in the other.
	 */
	private HashMap<String, MethodMonitoringDetailsDTO> _clientMethodsMap;


	public ClientLocationDTO() {
	}


	public ClientLocationDTO(String hostAddress, String hostName, long pid,
			long totalGeneratedTraffic, long totalReceivedTraffic,
			String version,
			HashMap<String, MethodMonitoringDetailsDTO> clientMethodsMap) {
		_hostAddress = hostAddress;
		_hostName = hostName;
		_pid = pid;
		_totalGeneratedTraffic = totalGeneratedTraffic;
		_totalReceivedTraffic = totalReceivedTraffic;
		_version = version;
		_clientMethodsMap = clientMethodsMap;
	}

	public String getHostAddress() {
		return _hostAddress;
	}

	public String getHostName() {
		return _hostName;
	}

	public String getversion() {
		return _version;
	}

	public long getPid() {
		return _pid;
	}

	public long getTotalGeneratedTraffic() {
		return _totalGeneratedTraffic;
	}

	public long getTotalReceivedTraffic() {
		return _totalReceivedTraffic;
	}

	/**
	 * @return the _clientMethodsMap
	 */
	public HashMap<String, MethodMonitoringDetailsDTO> getMethods() {
		return _clientMethodsMap;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((_hostAddress == null) ? 0 : _hostAddress.hashCode());
		result = prime * result
				+ ((_hostName == null) ? 0 : _hostName.hashCode());
		// Folds the 64-bit pid into an int by XOR of its high and low halves, as Long.hashCode
		// does.
		result = prime * result + (int) (_pid ^ (_pid >>> 32));
		result = prime * result
				+ ((_version == null) ? 0 : _version.hashCode());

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
		ClientLocationDTO other = (ClientLocationDTO) obj;
		if (_hostAddress == null) {
			if (other._hostAddress != null)
				return false;
		}
		else if (!_hostAddress.equals(other._hostAddress))
			return false;
		if (_hostName == null) {
			if (other._hostName != null)
				return false;
		}
		else if (!_hostName.equals(other._hostName))
			return false;
		if (_pid != other._pid)
			return false;
		if (_version == null) {
			if (other._version != null)
				return false;
		}
		else if (!_version.equals(other._version))
			return false;

		return true;
	}

	/**
	 * The method map is not printed here. Each MethodMonitoringDetailsDTO prints its client
	 * location, so printing the map from this method would make the two print each other back and
	 * forth.
	 */
	@Override
	public String toString() {
		return "ClientLocationDTO [_hostAddress=" + _hostAddress
				+ ", _hostName=" + _hostName + ", _pid=" + _pid + ", _version="
				+ _version + ", _totalGeneratedTraffic="
				+ _totalGeneratedTraffic + ", _totalReceivedTraffic="
				+ _totalReceivedTraffic + "]";
	}	

}
