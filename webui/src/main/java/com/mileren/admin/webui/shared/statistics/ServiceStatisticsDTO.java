/*
 * Groups data points for one statistics category and metric id, holding one two-dimensional Double
 * array per uid.
 */
package com.mileren.admin.webui.shared.statistics;

import com.mileren.admin.webui.shared.pu.StatisticsCategory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ServiceStatisticsDTO
        implements Serializable {
    private StatisticsCategory _category;
    private String _metricId;
    /**
     * Created at the field, so even the no-argument constructor yields a usable, empty map.
     */
    private Map<String, Double[][]> _statistics = new HashMap();

    public ServiceStatisticsDTO() {
    }

    public ServiceStatisticsDTO(StatisticsCategory category, String metricId) {
        this._category = category;
        this._metricId = metricId;
    }

    public StatisticsCategory getCategory() {
        return this._category;
    }

    public String getMetricId() {
        return this._metricId;
    }

    /**
     * Replaces any points already stored for the same uid rather than merging them.
     */
    public void addStatistics(String uid, Double[][] points) {
        this._statistics.put(uid, points);
    }

    public Map<String, Double[][]> getStatistics() {
        return this._statistics;
    }
}
