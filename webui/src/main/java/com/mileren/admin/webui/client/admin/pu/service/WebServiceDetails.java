/*
 * Describes one service: its id, type, subtype, short and long descriptions, and a map of further
 * attributes keyed by name.
 */
package com.mileren.admin.webui.client.admin.pu.service;

import java.util.Map;

public interface WebServiceDetails {
    public String getId();
    public String getServiceType();
    public String getServiceSubType();
    public String getDescription();
    public String getLongDescription();
    public Map<String, Object> getAttributes();
}
