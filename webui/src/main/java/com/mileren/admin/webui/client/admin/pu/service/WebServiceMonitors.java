/*
 * Monitoring values of one service, keyed by name, grouped under the service id.
 */
package com.mileren.admin.webui.client.admin.pu.service;

import java.util.Map;

public interface WebServiceMonitors {
    public String getId(); 
    public Map<String, Object> getMonitors();
}
