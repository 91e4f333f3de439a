// Stand-in for the grid's report of the calls a process made through its remote proxies.
package com.mileren.lrmi;

public class LRMIOutboundMonitoringDetails {

    private final LRMIProxyMonitoringDetails[] proxiesMonitoringDetails;

    public LRMIOutboundMonitoringDetails(LRMIProxyMonitoringDetails[] proxiesMonitoringDetails) {
        this.proxiesMonitoringDetails = proxiesMonitoringDetails;
    }

    public LRMIProxyMonitoringDetails[] getProxiesMonitoringDetails() {
        return proxiesMonitoringDetails;
    }
}
