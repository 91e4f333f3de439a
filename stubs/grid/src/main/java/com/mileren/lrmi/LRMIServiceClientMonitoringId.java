// Stand-in for the grid's identity of a calling client: its address and process id.
package com.mileren.lrmi;

import java.net.InetAddress;

public class LRMIServiceClientMonitoringId {

    private final InetAddress remoteInetAddress;
    private final long sourcePid;

    public LRMIServiceClientMonitoringId(InetAddress remoteInetAddress, long sourcePid) {
        this.remoteInetAddress = remoteInetAddress;
        this.sourcePid = sourcePid;
    }

    public InetAddress getRemoteInetAddress() {
        return remoteInetAddress;
    }

    public long getSourcePid() {
        return sourcePid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LRMIServiceClientMonitoringId && ((LRMIServiceClientMonitoringId) o).sourcePid == sourcePid
                && ((LRMIServiceClientMonitoringId) o).remoteInetAddress.equals(remoteInetAddress);
    }

    @Override
    public int hashCode() {
        return remoteInetAddress.hashCode() * 31 + (int) sourcePid;
    }

    @Override
    public String toString() {
        return remoteInetAddress.getHostAddress() + "[" + sourcePid + "]";
    }
}
