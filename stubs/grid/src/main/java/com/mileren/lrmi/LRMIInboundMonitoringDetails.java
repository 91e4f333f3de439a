// Stand-in for the grid's report of the calls a process's services received.
package com.mileren.lrmi;

public class LRMIInboundMonitoringDetails {

    private final LRMIServiceMonitoringDetails[] servicesMonitoringDetails;

    public LRMIInboundMonitoringDetails(LRMIServiceMonitoringDetails[] servicesMonitoringDetails) {
        this.servicesMonitoringDetails = servicesMonitoringDetails;
    }

    public LRMIServiceMonitoringDetails[] getServicesMonitoringDetails() {
        return servicesMonitoringDetails;
    }
}
