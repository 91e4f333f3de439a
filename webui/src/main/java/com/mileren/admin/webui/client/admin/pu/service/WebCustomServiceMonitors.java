/*
 * Monitor set identified by an id, seeded from a caller-supplied map and carrying a free-text
 * description.
 */
package com.mileren.admin.webui.client.admin.pu.service;

import java.util.Map;

public class WebCustomServiceMonitors extends WebPlainServiceMonitors {
    
    private String description;

    public WebCustomServiceMonitors(String id, String description, Map<String, Object> monitors) {
        super(id);
        // Copies every entry into the inherited monitor map; by the Map contract a null map here
        // throws NullPointerException.
        getMonitors().putAll(monitors);
        this.description = description;
    }
    
    public String getDecription() {
        return description;
    }
}
