/*
 * Read-only view of service details combined from several sources, giving a service type and an
 * attribute map.
 */
package com.mileren.admin.webui.client.admin.pu.service;

import java.util.Map;

public interface WebAggregatedServiceDetails {

    public String getServiceType();

    public Map<String, Object> getAttributes();
}
