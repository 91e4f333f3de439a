package com.mileren.admin.webui.shared.statistics.servicemonitors;

import java.util.HashMap;
import java.util.Map;

/**
 * The numeric readings of one monitored service, keyed by name; subclasses put their own keys.
 */
public class PlainServiceMonitorsDTO implements ServiceMonitorsDTO {

    private String _id;
    private HashMap<String, Number> _monitors = new HashMap<String, Number>();

    public PlainServiceMonitorsDTO() {
    }

    public PlainServiceMonitorsDTO(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public Map<String, Number> getMonitors() {
        return _monitors;
    }
}
