/*
 * Bundles an array of per-service search data, a statistics category and a metric id into one
 * Serializable request with read-only accessors.
 */
package com.mileren.admin.webui.shared.statistics;

import com.mileren.admin.webui.shared.pu.StatisticsCategory;

import java.io.Serializable;
import java.util.Arrays;

public class StatisticsSearchRequest implements Serializable {
	/**
	 * Stores the caller's array reference without copying, so the getter returns that same array
	 * and outside edits to it show through here.
	 */
	private ServiceSearchData[] _servicesSearchData;
	private StatisticsCategory _category;
	private String _metricId;

	public StatisticsSearchRequest() {
	}

	public StatisticsSearchRequest(ServiceSearchData[] servicesSearchData, StatisticsCategory category,
								   String metricId) {
		_category = category;
		_metricId = metricId;
		_servicesSearchData = servicesSearchData;
	}

	public StatisticsCategory getCategory() {
		return _category;
	}
	
	public ServiceSearchData[] getServicesSearchData() {
		return _servicesSearchData;
	}
	
	public String getMetricId() {
		return _metricId;
	}

	/**
	 * Arrays.toString prints the array's elements, or null when the array was never set.
	 */
	@Override
	public String toString() {
		return "StatisticsSearchRequest [ category=" + _category
				+ ", uidTimestamps=" + Arrays.toString(_servicesSearchData) + ", metricId=" + _metricId + "]";
	}
}
