/*
 * Describes the remote end of a connection by host name, process id and version, as a Serializable
 * value read through getters.
 */
package com.mileren.admin.webui.shared.statistics.replication;

import java.io.Serializable;

public class ConnectionEndpointDetails implements Serializable {
	private String _hostName;
    private long _processId;
    private String _version;

    public ConnectionEndpointDetails() {
    	
    }
    
    public ConnectionEndpointDetails(String hostname, long processId, String version) {
        // A null host name becomes the empty string, so getHostName returns non-null for objects
        // built by this constructor. Version is stored as given and may be null.
        _hostName = hostname == null ? "" : hostname;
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
        return "WebConnectionEndpointDetails [_hostName=" + _hostName
                + ", _processId=" + _processId + ", _version=" + _version + "]";
    }
}
