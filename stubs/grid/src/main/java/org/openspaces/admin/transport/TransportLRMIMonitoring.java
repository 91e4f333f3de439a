// Stand-in for the data grid's admin API: remote call monitoring of a process, over the calls the stand-in's space proxies count (RemoteCalls).
package org.openspaces.admin.transport;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.openspaces.admin.AdminException;

import com.mileren.internal.standin.RemoteCalls;
import com.mileren.lrmi.LRMIMonitoringDetails;

/** All grid processes of the stand-in share one JVM: calls are counted while any of them has monitoring on. */
public class TransportLRMIMonitoring {
    private static final Set<TransportLRMIMonitoring> ENABLED =
            Collections.newSetFromMap(new IdentityHashMap<TransportLRMIMonitoring, Boolean>());
    private final String transportUid;

    TransportLRMIMonitoring(String transportUid) {
        this.transportUid = transportUid;
    }

    public void enableMonitoring() {
        synchronized (ENABLED) {
            ENABLED.add(this);
            RemoteCalls.setEnabled(true);
        }
    }

    public void disableMonitoring() {
        synchronized (ENABLED) {
            ENABLED.remove(this);
            RemoteCalls.setEnabled(!ENABLED.isEmpty());
        }
    }

    public LRMIMonitoringDetails fetchMonitoringDetails() {
        synchronized (ENABLED) {
            if (!ENABLED.contains(this)) {
                throw new AdminException("LRMI monitoring must be enabled to fetch its details");
            }
        }
        return RemoteCalls.fetch(transportUid);
    }
}
