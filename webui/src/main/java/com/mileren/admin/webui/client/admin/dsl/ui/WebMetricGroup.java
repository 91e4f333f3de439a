/*
 * Named list of metrics under one statistics category. When no name is given, it is taken from the
 * category through Helper.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;

import java.io.Serializable;
import java.util.List;

public class WebMetricGroup implements Serializable {

    private String _name;
    private final List<WebMetric> _metrics;
    
    private final StatisticsCategory _category;
    
    public WebMetricGroup(List<WebMetric> metrics, StatisticsCategory category) {
        this(Helper.getStatisticsCategoryName(category), metrics, category);
    }

    public WebMetricGroup(String name, List<WebMetric> metrics, StatisticsCategory category) {
        this._name = name;
        // The list is kept as given, not copied, so changes here and in the caller's list affect
        // each other.
        this._metrics = metrics;
        this._category = category;
    }

	public StatisticsCategory getCategory() {
		return _category;
	}

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public List<WebMetric> getMetrics() {
        return _metrics;
    }

    /**
     * Takes out of this group every metric that appears in any of the given groups. Matching uses
     * WebMetric equality, so by id, and removeAll drops all occurrences of a match.
     */
    public void removeMetrics(List<WebMetricGroup> metricGroups) {
        for (WebMetricGroup webMetricGroup : metricGroups) {
            List<WebMetric> metricsList = webMetricGroup.getMetrics();
            _metrics.removeAll(metricsList);
        }
    }
}
