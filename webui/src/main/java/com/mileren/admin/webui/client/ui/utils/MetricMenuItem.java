/*
 * Check menu item that carries one metric's identity together with the axis unit, statistics
 * category and group name supplied by its creator. The id, names and sub-group are read from the
 * WebMetric once at construction into final fields, so the getters report what the metric held
 * when the item was built.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSCheckMenuItem;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;

public class MetricMenuItem extends GSCheckMenuItem {

    private final AxisUnit _axisUnit;
    private final StatisticsCategory _category;
    private final String _metricId;
    private final String _metricName;
    private final String _metricShortName;
    private final WebMetric _metric;
    private final String _metricGroupName;
    private final MetricSubCategory _metricSubGroup;

    /**
     * metric must be non-null because its getters are called immediately; unit, category and group
     * name are stored as given, even when null.
     */
    public MetricMenuItem(String metricGroupName, WebMetric metric, AxisUnit unit, StatisticsCategory category) {
        _metric = metric;
        _metricId = metric.getId();
        _metricName = metric.getName();
        _metricShortName = metric.getShortName();
        _metricSubGroup = metric.getMetricSubGroup();
        // Items for metrics that have a sub-group are labelled with the short name, all others
        // with the full name; e.g. a metric whose getMetricSubGroup() returns null shows
        // getName().
        setText(_metricSubGroup == null ? _metricName : _metricShortName);
        _axisUnit = unit;
        _category = category;
        _metricGroupName = metricGroupName;
    }

    public String getMetricName() {
        return _metricName;
    }

    public String getMetricShortName() {
        return _metricShortName;
    }

    public String getMetricId() {
        return _metricId;
    }

    public MetricSubCategory getMetricSubGroup() {
        return _metricSubGroup;
    }

    public String getMetricGroupName() {
        return _metricGroupName;
    }

    public AxisUnit getAxisUnit() {
        return _axisUnit;
    }

    public StatisticsCategory getCategory() {
        return _category;
    }
    
    public WebMetric getMetric() {
        return _metric;
    }
}
