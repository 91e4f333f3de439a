// Stand-in for the grid's description of one end of a connection: host, process and version.
package com.mileren.management.transport;

import org.openspaces.admin.internal.standin.Grid;

import com.mileren.internal.version.PlatformLogicalVersion;

public class ConnectionEndpointDetails {

    private final String hostName;
    private final String hostAddress;
    private final long processId;
    private final PlatformLogicalVersion version;

    public ConnectionEndpointDetails(String hostName, String hostAddress, long processId, PlatformLogicalVersion version) {
        this.hostName = hostName;
        this.hostAddress = hostAddress;
        this.processId = processId;
        this.version = version;
    }

    /** This process, on the grid's machine. */
    public static ConnectionEndpointDetails local() {
        String jvmName = java.lang.management.ManagementFactory.getRuntimeMXBean().getName();
        long pid = Long.parseLong(jvmName.substring(0, jvmName.indexOf('@')));
        return new ConnectionEndpointDetails(Grid.get().getHostName(), Grid.get().getHostAddress(), pid, PlatformLogicalVersion.getLogicalVersion());
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public long getProcessId() {
        return processId;
    }

    public PlatformLogicalVersion getVersion() {
        return version;
    }
}
