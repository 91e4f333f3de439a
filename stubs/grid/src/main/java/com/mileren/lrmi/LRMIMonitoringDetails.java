// Stand-in for the grid's remote-call monitoring report of one process: calls received and calls made.
package com.mileren.lrmi;

public class LRMIMonitoringDetails {

    private final LRMIInboundMonitoringDetails inbound;
    private final LRMIOutboundMonitoringDetails outbound;

    public LRMIMonitoringDetails(LRMIInboundMonitoringDetails inbound, LRMIOutboundMonitoringDetails outbound) {
        this.inbound = inbound;
        this.outbound = outbound;
    }

    public LRMIInboundMonitoringDetails getInboundMonitoringDetails() {
        return inbound;
    }

    public LRMIOutboundMonitoringDetails getOutboundMonitoringDetails() {
        return outbound;
    }
}
