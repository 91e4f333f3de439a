// Stand-in for the grid's report of the calls one service received, per calling client.
package com.mileren.lrmi;

import java.util.Map;

public class LRMIServiceMonitoringDetails {

    private final String serviceDetails;
    private final Map<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> clientsTrackingDetails;

    public LRMIServiceMonitoringDetails(String serviceDetails,
            Map<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> clientsTrackingDetails) {
        this.serviceDetails = serviceDetails;
        this.clientsTrackingDetails = clientsTrackingDetails;
    }

    public String getServiceDetails() {
        return serviceDetails;
    }

    public Map<LRMIServiceClientMonitoringId, LRMIServiceClientMonitoringDetails> getClientsTrackingDetails() {
        return clientsTrackingDetails;
    }
}
