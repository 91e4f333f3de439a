// Stand-in for the grid's counters of one remote method: calls and bytes each way.
package com.mileren.lrmi;

public class LRMIMethodMonitoringDetails {

    private final long invocationCount;
    private final long receivedTraffic;
    private final long generatedTraffic;

    public LRMIMethodMonitoringDetails(long invocationCount, long receivedTraffic, long generatedTraffic) {
        this.invocationCount = invocationCount;
        this.receivedTraffic = receivedTraffic;
        this.generatedTraffic = generatedTraffic;
    }

    public long getInvocationCount() {
        return invocationCount;
    }

    public long getReceivedTraffic() {
        return receivedTraffic;
    }

    public long getGeneratedTraffic() {
        return generatedTraffic;
    }

    static long totalReceived(java.util.Map<String, LRMIMethodMonitoringDetails> methods) {
        long total = 0;
        for (LRMIMethodMonitoringDetails details : methods.values()) {
            total += details.receivedTraffic;
        }
        return total;
    }

    static long totalGenerated(java.util.Map<String, LRMIMethodMonitoringDetails> methods) {
        long total = 0;
        for (LRMIMethodMonitoringDetails details : methods.values()) {
            total += details.generatedTraffic;
        }
        return total;
    }
}
