/*
 * Plain service details with an added local name, held in a final field rather than put in the
 * attribute map, so it is read only through getLocalName.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

public class WebGatewayServiceDetails extends WebPlainServiceDetails {

    private final String _localName;

    public WebGatewayServiceDetails(String id, String serviceType, 
            String serviceSubType, String description, String longDescription, String localName) {
        super(id, serviceType, serviceSubType, description, longDescription);
        _localName = localName;
    }
    
    public String getLocalName() {
        return _localName;
    }
}
