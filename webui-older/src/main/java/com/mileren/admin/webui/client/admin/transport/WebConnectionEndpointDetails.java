/*
 * Value holding the host name, process id and version of one connection endpoint, with a readable
 * toString for logging.
 */
package com.mileren.admin.webui.client.admin.transport;

public class WebConnectionEndpointDetails {
	private String _hostName;
	private long _processId;
	private String _version;
	
	public WebConnectionEndpointDetails(String hostname, long processId, String version) {
		// A null host name is stored as an empty string, so getHostName never returns null;
		// version is kept exactly as given.
		_hostName = (hostname == null) ? "" : hostname;
		_processId = processId;
		_version = version;
	}

	public String getHostName() {
		return _hostName;
	}
	
	public long getProcessId() {
		return _processId;
	}

	public String getVersion() {
        return _version;
    }
	
	@Override
	public String toString() {
		return "WebConnectionEndpointDetails [_hostName=" + _hostName + ", _processId=" + _processId + ", _version=" + _version + "]";
	}
}
