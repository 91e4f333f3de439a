package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

/**
 * The service details of a transaction manager; it has no values beyond the plain ones.
 */
public class WebTransactionDetails extends WebPlainServiceDetails {

    public WebTransactionDetails(String id, String serviceType, String serviceSubType, String description, String longDescription) {
        super(id, serviceType, serviceSubType, description, longDescription);
    }
}
