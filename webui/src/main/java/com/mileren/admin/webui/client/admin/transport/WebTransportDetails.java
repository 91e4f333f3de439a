/*
 * Holds the settings of one transport. The field defaults are always overwritten by the only
 * constructor, and host address and host name fall back to the bind host when unset.
 */
package com.mileren.admin.webui.client.admin.transport;

public class WebTransportDetails {

	private String _hostAddress = "";
	private String _hostName = "";
	private String _bindHost = "";
	private int _port = -1;
	private int _minThreads = -1;
	private int _maxThreads = -1;
	private boolean _sslEnabled;

	public WebTransportDetails(String hostAddress, String hostName,
			String bindHost, int port, int minThreads, int maxThreads, boolean sslEnabled) {
		this._hostAddress = hostAddress;
		this._hostName = hostName;
		this._bindHost = bindHost;
		this._minThreads = minThreads;
		this._maxThreads = maxThreads;
		this._port = port;
		this._sslEnabled = sslEnabled;
	}

	public String getBindHost() {
		return _bindHost;
	}

	public String getHostAddress() {
		// A null or empty host address yields the bind host, so an empty address with bind host
		// hostA returns hostA; getHostName applies the same rule.
		return (_hostAddress == null || _hostAddress.length() == 0) ? _bindHost
				: _hostAddress;
	}

	public String getHostName() {
		return (_hostName == null || _hostName.length() == 0) ? _bindHost
				: _hostName;
	}

	public int getPort() {
		return _port;
	}

	public int getMinThreads() {
		return _minThreads;
	}

	public int getMaxThreads() {
		return _maxThreads;
	}

	public boolean isSslEnabled() {
		return _sslEnabled;
	}
}
