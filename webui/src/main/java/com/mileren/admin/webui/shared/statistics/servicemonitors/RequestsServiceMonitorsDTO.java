/*
 * Holds a request-statistics snapshot. The full constructor writes the total and active counts as
 * Long, and throughput and average latency as Float, into the inherited monitors map; each getter
 * casts back to the same box type. The description lives in a field. No setters exist, so an
 * instance built with the no-arg constructor has no entries, and its number getters throw on
 * unboxing.
 */
package com.mileren.admin.webui.shared.statistics.servicemonitors;

public class RequestsServiceMonitorsDTO extends PlainServiceMonitorsDTO {

    private String _description;

    /**
     * These are the same strings that createWebMetricsList uses as the ids of its four web
     * metrics.
     */
    public static class Attributes {
        public static final String TOTAL = "total";
        public static final String ACTIVE = "active";
        public static final String REQUESTS_THROUGHPUT = "requests-throughput";
        public static final String AVERAGE_REQUESTS_LATENCY = "average-requests-latency";
    }

    public RequestsServiceMonitorsDTO() {}

    public RequestsServiceMonitorsDTO(String id, String description, long totalRequests, long activeRequests, float requestsThroughput, float averageRequestLatency) {
        super(id);
        _description = description;
        getMonitors().put(Attributes.TOTAL, totalRequests);
        getMonitors().put(Attributes.ACTIVE, activeRequests);
        getMonitors().put(Attributes.REQUESTS_THROUGHPUT, requestsThroughput);
        getMonitors().put(Attributes.AVERAGE_REQUESTS_LATENCY, averageRequestLatency);
    }

    public String getDescription() {
        return _description;
    }

    public long getTotal() {
        return (Long) getMonitors().get(Attributes.TOTAL);
    }

    public long getActive() {
        return (Long) getMonitors().get(Attributes.ACTIVE);
    }

    public float getRequestsThroughput() {
        // The constructor boxes float arguments as Float, so the cast must be to Float; casting to
        // Double would throw ClassCastException.
        return (Float) getMonitors().get(Attributes.REQUESTS_THROUGHPUT);
    }

    public float getAverageRequestsLatency() {
        return (Float) getMonitors().get(Attributes.AVERAGE_REQUESTS_LATENCY);
    }

}
