package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

/**
 * The service details of a .NET processing unit container; it has no values beyond the plain ones.
 */
public class WebDotnetContainerServiceDetails extends WebPlainServiceDetails {

    public WebDotnetContainerServiceDetails(String id, String serviceType, String serviceSubType, String description, String longDescription) {
        super(id, serviceType, serviceSubType, description, longDescription);
    }
}
