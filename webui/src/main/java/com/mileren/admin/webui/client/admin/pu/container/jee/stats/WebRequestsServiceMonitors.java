/*
 * Keeps four request statistics for one web service in the monitor store inherited from
 * WebPlainServiceMonitors, alongside a free-text description held in its own field. The
 * constructor writes each figure under a string key and each getter reads it back by the same key,
 * casting to the boxed type the constructor stored.
 */
package com.mileren.admin.webui.client.admin.pu.container.jee.stats;

import com.mileren.admin.webui.client.admin.pu.service.WebPlainServiceMonitors;

public class WebRequestsServiceMonitors extends WebPlainServiceMonitors {
    private String _description;

    /**
     * These constants hold the same key strings that the constructor and getters spell out as
     * literals, so a key change must be made in every place to stay consistent.
     */
    public static class Attributes { 
        public final static String TOTAL = "total";
        public final static String ACTIVE = "active";
        public final static String REQUESTS_THROUGHPUT = "requests-throughput";
        public final static String AVERAGE_REQUESTS_LATENCY = "average-requests-latency";
    }

    public WebRequestsServiceMonitors(String id, String description, long totalRequests, long activeRequests, float requestsThroughput, float averageRequestLatency) {
        super(id);
        _description = description;
        // The long and float arguments are autoboxed to Long and Float here, which is what lets
        // the casts in the getters succeed; storing any other type under these keys would make
        // those casts throw ClassCastException.
        getMonitors().put("total", totalRequests);
        getMonitors().put("active", activeRequests);
        getMonitors().put("requests-throughput", requestsThroughput);
        getMonitors().put("average-requests-latency", averageRequestLatency);
    }

    public String getDescription() {
        return _description;
    }

    public long getTotal() {
        return (Long) getMonitors().get("total");
    }

    public long getActive() {
        return (Long) getMonitors().get("active");
    }

    public float getRequestsThroughput() {
        return (Float) getMonitors().get("requests-throughput");
    }

    public float getAverageRequestsLatency() {
        return (Float) getMonitors().get("average-requests-latency");
    }

}
