// Stand-in for the data grid's admin API: where a grid process listens (this machine; the stand-in opens no port and runs no transport threads).
package org.openspaces.admin.transport;

public class TransportDetails {
    private final String hostName;
    private final String hostAddress;

    public TransportDetails(String hostName, String hostAddress) {
        this.hostName = hostName;
        this.hostAddress = hostAddress;
    }

    public String getHostName() { return hostName; }
    public String getHostAddress() { return hostAddress; }
    public String getBindHost() { return hostAddress; }
    public int getPort() { return 0; }
    public int getMinThreads() { return 0; }
    public int getMaxThreads() { return 0; }
    public boolean isSslEnabled() { return false; }
}
