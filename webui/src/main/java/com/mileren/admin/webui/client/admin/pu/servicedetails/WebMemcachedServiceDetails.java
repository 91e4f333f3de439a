/*
 * Plain service details for a memcached service, adding a port kept in its own field and a setter
 * that can replace the subtype after construction.
 */
package com.mileren.admin.webui.client.admin.pu.servicedetails;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceDetails;

public class WebMemcachedServiceDetails extends WebPlainServiceDetails {

    private int _port;
    
    public WebMemcachedServiceDetails(String id, String serviceType, 
            String serviceSubType, String description, String longDescription, int port) {
        super(id, serviceType, serviceSubType, description, longDescription);
        _port = port;
    }
    
    /**
     * Overwrites the inherited _serviceSubType field that the constructor set.
     */
    public void setSubType(String type) {
        _serviceSubType = type;
    }

    public int getPort() {
        return _port;
    }

}
