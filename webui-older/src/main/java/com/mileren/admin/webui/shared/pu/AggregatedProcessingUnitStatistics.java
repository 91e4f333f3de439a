package com.mileren.admin.webui.shared.pu;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A an aggregation that holds the aggregated Processing Unit statistics
 * over time. 
 * 
 * An instance if this class is hold for each Processing Unit. 
 */
public class AggregatedProcessingUnitStatistics implements Serializable {

	// the timestamp of this statistic
	private final long _timestamp;
	
	// Map that connects each category with its aggragted statistic
	private Map<StatisticsCategory, AggregatedProcessingUnitStatistic> _aggregatedStatisticsMap
		= new HashMap<StatisticsCategory, AggregatedProcessingUnitStatistic>();
	
	
	/**
	 * Constructor 
	 * 
	 * @param timestamp the timestamp of the last statistic value
	 */
	public AggregatedProcessingUnitStatistics(long timestamp) {
		_timestamp = timestamp;
	}

	/**
	 * @return Returns the aggregated statistics for each possible GSM category
	 */
	public AggregatedProcessingUnitStatistic[] getAggregatedStatistics() {
		// The order follows the HashMap, not the order categories were added.
		return _aggregatedStatisticsMap.values().toArray(new AggregatedProcessingUnitStatistic[0]);
	}
	
	/**
	 * Add an aggregated statistic
	 * 
	 * @param category the category of the statistic metrics values
	 * @param aggregatedProcessingUnitStatistic the statistic to be added
	 */
	public void addAggregatedStatistic(StatisticsCategory category, 
			AggregatedProcessingUnitStatistic aggregatedProcessingUnitStatistic) {
		// Holds one statistic per category; adding again for the same category replaces the
		// previous one.
		_aggregatedStatisticsMap.put(category, aggregatedProcessingUnitStatistic);
	}
	
	/**
	 * Get an aggregated statistic for a specific category
	 * 
	 * @param  category the category
	 * @return the aggregated statistic for the provided category 
	 */
	public AggregatedProcessingUnitStatistic getAggregatedStatistic(StatisticsCategory category) {
		// Returns null when no statistic was added for the category.
		return _aggregatedStatisticsMap.get(category);
	}
	
	/**
	 * 
	 * @return Returns the timestamp of all the statistic contains in this
	 * aggregation 
	 */
	public long getTimestamp() {
		return _timestamp;
	}

	
}
