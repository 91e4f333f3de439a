/*
 * Describes one end of a connection by host name, process id and version string, set once in the
 * constructor and read through getters.
 */
package com.mileren.admin.webui.shared.space;

import java.io.Serializable;

public class ConnectionEndpointDetailsDTO implements Serializable {
    /**
     * A fixed id means Java serialization does not compute one from the class structure.
     */
    private static final long serialVersionUID = 1L;

    private String _hostname;
    private long _processId;
    private String _version;

    /**
     * Leaves the host name and version null and the process id 0.
     */
    public ConnectionEndpointDetailsDTO() {
    }

    public ConnectionEndpointDetailsDTO(String hostname, long processId, String version) {
        this._hostname = hostname;
        this._processId = processId;
        this._version = version;
    }

    public String getHostname() {
        return _hostname;
    }

    public long getProcessId() {
        return _processId;
    }

    public String getVersion() {
        return _version;
    }
}
