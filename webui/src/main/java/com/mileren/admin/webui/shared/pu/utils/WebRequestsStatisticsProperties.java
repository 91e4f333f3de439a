/*
 * Declares string keys naming web request statistics: total, active, throughput and average
 * latency.
 */
package com.mileren.admin.webui.shared.pu.utils;

public interface WebRequestsStatisticsProperties {

    String TOTAL = "total";
    String ACTIVE = "active";

    String REQUESTS_THROUGHPUT = "requests-throughput";
    String AVERAGE_REQUESTS_LATENCY = "average-requests-latency";
}
