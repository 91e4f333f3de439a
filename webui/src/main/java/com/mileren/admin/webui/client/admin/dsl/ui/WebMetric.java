/*
 * Describes one metric by id, display names, optional subcategory and optional axis unit. Identity
 * rests on the id alone, so equals and hashCode ignore every other field.
 */
package com.mileren.admin.webui.client.admin.dsl.ui;

import com.mileren.admin.webui.shared.pu.MetricSubCategory;

public class WebMetric {
	
    private final String _id;
    private final String _name;
    private final String _shortName;
    private final MetricSubCategory _metricSubGroup;
    private final AxisUnit _axisUnit;

    /**
     * Uses the name as the short name too, with no subcategory or unit.
     */
    public WebMetric(String id, String name) {
        this(id, name, name, null, null);
    }

    public WebMetric(String id, String name, AxisUnit axisUnit) {
    	this(id, name, name, null, axisUnit);
    }

    public WebMetric(String id, String name, MetricSubCategory metricSubGroup, AxisUnit axisUnit) {
    	this(id, name, name, metricSubGroup, axisUnit);
    }

    /**
     * The short name comes before the full name here, so the two are easy to swap.
     */
    public WebMetric(String id, String shortName, String name, MetricSubCategory metricSubGroup, AxisUnit axisUnit) {
        this._id = id;
        this._shortName = shortName;
        this._name = name;
        this._metricSubGroup = metricSubGroup;
        this._axisUnit = axisUnit;
    }

    public String getId() {
        return _id;
    }

    public String getShortName() {
        return _shortName;
    }

    public String getName() {
        return _name;
    }

    public MetricSubCategory getMetricSubGroup() {
        return _metricSubGroup;
    }

    public AxisUnit getAxisUnit() {
        return _axisUnit;
    }

    /**
     * Built from the id only to stay consistent with equals, and a null id hashes to 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_id == null) ? 0 : _id.hashCode());
        return result;
    }

    /**
     * Metrics with equal ids are equal even when names or units differ, and two null ids also
     * match. List removals such as WebMetricGroup.removeMetrics therefore match metrics by id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WebMetric other = (WebMetric) obj;
        if (_id == null) {
            if (other._id != null)
                return false;
        } else if (!_id.equals(other._id))
            return false;
        return true;
    }
}
