package com.mileren.admin.webui.client.admin.pu.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor values of one service in a map; subclasses put their counters in it under their own keys.
 */
public class WebPlainServiceMonitors implements WebServiceMonitors {

    private final String _id;
    private final Map<String, Object> _monitors = new HashMap<String, Object>();

    public WebPlainServiceMonitors(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public Map<String, Object> getMonitors() {
        return _monitors;
    }
}
