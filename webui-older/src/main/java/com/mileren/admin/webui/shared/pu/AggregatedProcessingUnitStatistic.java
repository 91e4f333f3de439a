package com.mileren.admin.webui.shared.pu;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An aggregation that holds the Processing Unit statistics over time.
 * 
 * An instance of {@link AggregatedProcessingUnitStatistics} class keeps all
 * the statistics groped by their category.
 * This is the value class which holds all the aggargated statistics.
 */
public class AggregatedProcessingUnitStatistic implements Serializable {

	// the category of all the statistic metrics
	private final StatisticsCategory _category;
	
	// AggregatedProcessingUnitStatistic.Values hold Collection.
	// Collection hold map between metric name to AggregatedProcessingUnitStatistic.Values.
	private Map<String, Values> _values = new HashMap<String, Values>();
	
	public AggregatedProcessingUnitStatistic(StatisticsCategory category) {
		_category = category;
	}
	
	public StatisticsCategory getCategory() {
		return _category;
	}
	
	/**
	 * @return Returns an iterator over a Set of keys contained in this statistic category
	 */
	public Iterator<String> getKeys() {
		// The iterator reads the live key set, so adding values while iterating makes HashMap
		// throw ConcurrentModificationException on the next step.
		return _values.keySet().iterator();
	}
	
	/**
	 * @return Returns an iterator over a Set of all values contains in this statistic
	 * category, or in other words all the monitors and metrics calculated statistics
	 */
	public Iterator<Values> getAllValues() {
		return _values.values().iterator();
	}
	
	/**
	 * Get the {@link Values} by the metric name.
	 * 
	 * @param property the metric name.
	 * @return the {@link Values}.
	 */
	public Values getValues(String property) {
		return _values.get(property);
	}
	
	/**
	 * Hold the Processing Unit statistics for a specific monitor/metric. The
	 * aggregatedPUInstancesStatistics received automatically aggregates all the
	 * processing units statistic of this specific metric. Than this
	 * aggregatedPUInstancesStatistics is taken to calculate the value.
	 * 
	 * @param property the metric name
	 * @param aggregatedPUInstancesStatistics the aggregated processing unit instances statistics
	 */
	public void addValues(String property,
			AggregatedProcessingUnitInstancesStatistics aggregatedPUInstancesStatistics) {
		// A second call with the same property replaces the earlier Values.
		_values.put(property, new Values(property, aggregatedPUInstancesStatistics));
	}
	
	/**
	 * @return the property names of all the values in this statistics category
	 */
	public String[] getAllMetricIds() {
		// Names come out in HashMap order, not in the order they were added.
		return _values.keySet().toArray(new String[_values.keySet().size()]);
	}
	
	@Override
	public String toString() {
		return "AggregatedProcessingUnitStatistic [_category=" + _category
				+ ", _values=" + Arrays.toString(_values.entrySet().toArray()) + "]";
	}

	/**
	 * Values copies the computed results into its own fields, because the source statistics are
	 * transient and are not carried through serialization.
	 */
	static public class Values implements Serializable {
		
		// the timestamp of the last aggregated processing unit instance statistics
		private long _timestamp;
		
		// the balance value
		private double _balance = -1;
		
		// the min load value
		private double _min = -1;
		
		// the max load value
		 private double _max = -1;
		
		// the processing unit instance avg 
		 private double _average;
		
		 // Hold the low ranks map
		private Map<String, Double> _lowRanksMap;
		
		// Hold the high ranks map
		 private Map<String, Double> _highRanksMap;
		
		// the aggregated processing unit instances statistics
		private transient AggregatedProcessingUnitInstancesStatistics _aggregatedPUInstancesStatistics;
		
		// The not initialized balance value 
		public static final int NOT_INITIALIZED_BALANCE_VAL = Integer.MAX_VALUE;
		
		/**
		 * This leaves the source statistics null, so the calculate methods and getBalanceMap need
		 * an instance built from statistics.
		 */
		public Values() {		
		}
		
		public Values(String property, 
				AggregatedProcessingUnitInstancesStatistics aggregatedPUInstancesStatistics) {
			_aggregatedPUInstancesStatistics = aggregatedPUInstancesStatistics;
			// Only the timestamp is copied here. Balance, min and max stay at -1, the average at 0
			// and the rank maps null until the matching calculate method runs.
			_timestamp = aggregatedPUInstancesStatistics.getTimestamp();

		}
		
		/**
		 * Carries precomputed figures without source statistics, so only the getters apply.
		 */
		public Values(
				long timestamp, 
				double balance, 
				double min, 
				double max, 
				double average) {
			
			_timestamp = timestamp;
			
			_balance = balance;
			
			_min = min;
			
			_max = max;
			
			_average = average;
			
		}
		
		/**
		 * Delegates to the source statistics, so it needs an instance built from them on this side
		 * of serialization.
		 */
		public Map<Double, Set<String>> getBalanceMap() 
		{
			return _aggregatedPUInstancesStatistics.getBalanceMap();
		}
		
		/**
		 * Calculate the balance
		 */
		public void calculateBalance() {
			_balance = _aggregatedPUInstancesStatistics.calculateBalanceValue();
		}
		
		/**
		 * Calculate the minimum
		 */
		public void calculateMin() {
			_min = _aggregatedPUInstancesStatistics.getMin();
		}
		
		/**
		 * Calculate the maximum
		 */
		public void calculateMax() {
			_max = _aggregatedPUInstancesStatistics.getMax();
		}
		
		/**
		 * Calculate the average
		 */
		public void calculateAverage() {
			_average = _aggregatedPUInstancesStatistics.getAverage();
		}
		
		/**
		 * Calculate the low rank map
		 */
		public void calculateLowRanksMap() {
			_lowRanksMap = _aggregatedPUInstancesStatistics.getLowRanksMap();
		}
		
		/** 
		 * Calculate the high rank map
		 */
		public void calculateHighRanksMap() {
			_highRanksMap = _aggregatedPUInstancesStatistics.getHighRanksMap();
		}
		
		public long getTimestamp() {
			return _timestamp;
		}
		
		/**
		 * Returns -1 until calculateBalance runs.
		 */
		public double getBalance() {
			return _balance;
		}

		public double getMin() {
			return _min;
		}

		public double getMax() {
			return _max;
		}

		public double getAverage() {
			return _average;
		}
		
		public Map<String, Double> getLowRanksMap() {
			return _lowRanksMap;
		}
		
		public Map<String, Double> getHighRanksMap() {
			return _highRanksMap;
		}
	}
}
