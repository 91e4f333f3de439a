// Stand-in for the grid's counters of the calls one client made to a service, per method.
package com.mileren.lrmi;

import java.util.Map;

import com.mileren.internal.version.PlatformLogicalVersion;

public class LRMIServiceClientMonitoringDetails {

    private final PlatformLogicalVersion version;
    private final Map<String, LRMIMethodMonitoringDetails> trackingDetails;

    public LRMIServiceClientMonitoringDetails(PlatformLogicalVersion version,
            Map<String, LRMIMethodMonitoringDetails> trackingDetails) {
        this.version = version;
        this.trackingDetails = trackingDetails;
    }

    public PlatformLogicalVersion getVersion() {
        return version;
    }

    public Map<String, LRMIMethodMonitoringDetails> getTrackingDetails() {
        return trackingDetails;
    }

    public long getTotalReceivedTraffic() {
        return LRMIMethodMonitoringDetails.totalReceived(trackingDetails);
    }

    public long getTotalGeneratedTraffic() {
        return LRMIMethodMonitoringDetails.totalGenerated(trackingDetails);
    }
}
