package com.mileren.admin.webui.client.admin.pu.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Details combined from several services of one type: the attributes all of them agree on (same key,
 * equal value) are kept; subclasses add their own sums.
 */
public class WebPlainAggregatedServiceDetails implements WebAggregatedServiceDetails {

    private final String _serviceType;
    private final Map<String, Object> _attributes = new HashMap<String, Object>();

    public WebPlainAggregatedServiceDetails(String serviceType, WebServiceDetails[] details) {
        _serviceType = serviceType;
        if (details.length > 0) {
            _attributes.putAll(details[0].getAttributes());
            for (WebServiceDetails detail : details) {
                _attributes.entrySet().retainAll(detail.getAttributes().entrySet());
            }
        }
    }

    public String getServiceType() {
        return _serviceType;
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }
}
