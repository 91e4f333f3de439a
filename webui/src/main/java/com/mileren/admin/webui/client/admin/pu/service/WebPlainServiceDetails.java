package com.mileren.admin.webui.client.admin.pu.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Service details held in fields plus a free-form attribute map; subclasses keep their own values in
 * the map. Several details of one kind are combined into a WebPlainAggregatedServiceDetails.
 */
public class WebPlainServiceDetails implements WebServiceDetails {

    protected String _id;
    protected String _serviceType;
    protected String _serviceSubType;
    protected String _description;
    protected String _longDescription;
    protected final Map<String, Object> _attributes = new HashMap<String, Object>();

    public WebPlainServiceDetails(String id, String serviceType, String serviceSubType, String description,
            String longDescription) {
        _id = id;
        _serviceType = serviceType;
        _serviceSubType = serviceSubType;
        _description = description;
        _longDescription = longDescription;
    }

    public String getId() {
        return _id;
    }

    public String getServiceType() {
        return _serviceType;
    }

    public String getServiceSubType() {
        return _serviceSubType;
    }

    public String getDescription() {
        return _description;
    }

    public String getLongDescription() {
        return _longDescription;
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }

    /**
     * Combines the details of the instances that share this id.
     */
    public WebAggregatedServiceDetails aggregateById(WebServiceDetails[] servicesDetails) {
        return new WebPlainAggregatedServiceDetails(_serviceType, servicesDetails);
    }

    /**
     * Combines the details of the instances that share this service sub type.
     */
    public WebAggregatedServiceDetails aggregateByServiceSubType(WebServiceDetails[] servicesDetails) {
        return new WebPlainAggregatedServiceDetails(_serviceType, servicesDetails);
    }
}
