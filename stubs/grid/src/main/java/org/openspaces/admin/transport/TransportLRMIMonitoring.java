// Stand-in for the data grid's admin API: remote call monitoring of a process (the stand-in's calls stay in this JVM, so none is remote).
package org.openspaces.admin.transport;

import com.mileren.lrmi.LRMIInboundMonitoringDetails;
import com.mileren.lrmi.LRMIMonitoringDetails;
import com.mileren.lrmi.LRMIOutboundMonitoringDetails;
import com.mileren.lrmi.LRMIProxyMonitoringDetails;
import com.mileren.lrmi.LRMIServiceMonitoringDetails;

public class TransportLRMIMonitoring {
    private volatile boolean enabled;

    public void enableMonitoring() {
        enabled = true;
    }

    public void disableMonitoring() {
        enabled = false;
    }

    public boolean isMonitoringEnabled() {
        return enabled;
    }

    public LRMIMonitoringDetails fetchMonitoringDetails() {
        if (!enabled) {
            throw new IllegalStateException("monitoring is not enabled");
        }
        return new LRMIMonitoringDetails(new LRMIInboundMonitoringDetails(new LRMIServiceMonitoringDetails[0]),
                new LRMIOutboundMonitoringDetails(new LRMIProxyMonitoringDetails[0]));
    }
}
