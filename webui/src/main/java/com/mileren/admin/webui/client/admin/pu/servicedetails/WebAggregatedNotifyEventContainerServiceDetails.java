package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainAggregatedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;

/**
 * The details of several notify event containers combined: the attributes they all share.
 */
public class WebAggregatedNotifyEventContainerServiceDetails extends WebPlainAggregatedServiceDetails {

    public WebAggregatedNotifyEventContainerServiceDetails(String serviceType, WebServiceDetails[] details) {
        super(serviceType, details);
    }
}
