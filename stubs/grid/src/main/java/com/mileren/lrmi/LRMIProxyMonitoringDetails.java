// Stand-in for the grid's counters of the calls made through one remote proxy, per method.
package com.mileren.lrmi;

import java.util.Map;

import com.mileren.internal.version.PlatformLogicalVersion;

public class LRMIProxyMonitoringDetails {

    private final String serviceDetails;
    private final String serviceHostname;
    private final long servicePid;
    private final PlatformLogicalVersion serviceVersion;
    private final Map<String, LRMIMethodMonitoringDetails> trackingDetails;

    public LRMIProxyMonitoringDetails(String serviceDetails, String serviceHostname, long servicePid,
            PlatformLogicalVersion serviceVersion, Map<String, LRMIMethodMonitoringDetails> trackingDetails) {
        this.serviceDetails = serviceDetails;
        this.serviceHostname = serviceHostname;
        this.servicePid = servicePid;
        this.serviceVersion = serviceVersion;
        this.trackingDetails = trackingDetails;
    }

    public String getServiceDetails() {
        return serviceDetails;
    }

    public String getServiceHostname() {
        return serviceHostname;
    }

    public long getServicePid() {
        return servicePid;
    }

    public PlatformLogicalVersion getServiceVersion() {
        return serviceVersion;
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
