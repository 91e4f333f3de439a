/*
 * Carries the criteria of a statistics search: a category, a metric subcategory, a metric property
 * name and a starting timestamp. They are set once through the constructor and read back through
 * getters, and there are no setters.
 */
package com.mileren.admin.webui.shared.pu;

import java.io.Serializable;

public class AggregatedStatisticsSearchRequest implements Serializable {

	private StatisticsCategory _category;
	
	private MetricSubCategory _subCategory;
	
	private String _metricProperty;
	
	/**
	 * Holds the constructor's fromTimestamp, which getFromTimestamp returns.
	 */
	private long _timestamp;
	
	/**
	 * Leaves every field at null or zero, so the getters return those defaults.
	 */
	public AggregatedStatisticsSearchRequest() {
	}
	
	public AggregatedStatisticsSearchRequest(StatisticsCategory category, 
			MetricSubCategory subCategory, String metricProperty, long fromTimestamp) {
		
		_category = category;		
		_subCategory = subCategory;
		_metricProperty = metricProperty;
		_timestamp = fromTimestamp;
	}

	public StatisticsCategory getCategory() {
		return _category;
	}
	
	public MetricSubCategory getSubCategory() {
		return _subCategory;
	}

	public String getMetricProperty() {
		return _metricProperty;
	}

	public long getFromTimestamp() {
		return _timestamp;
	}

	@Override
	public String toString() {
		return "AggregatedStatisticsSearchRequest [" +
				" category=" +
				_category + ", metricProperty=" + _metricProperty
				+ ", timestamp=" + _timestamp + "]";
	}

	
}
