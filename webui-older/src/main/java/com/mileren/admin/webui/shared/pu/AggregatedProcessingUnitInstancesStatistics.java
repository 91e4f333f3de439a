package com.mileren.admin.webui.shared.pu;

import com.mileren.admin.webui.shared.GSMath;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class which contains all Processing Unit Instances statistics for a specific
 * monitor/metric. The {@link #_balanceMap} keeps all the Processing Unit
 * Instance unique names with this metric value. <p/> An instance of this class
 * is used by {@link AggregatedProcessingUnitStatistics} class.
 */
public class AggregatedProcessingUnitInstancesStatistics implements Serializable {

	// the category of the statistic
	final private StatisticsCategory _category;

	// the monitor id
	final private String _monitorName;

	// the timestamp 
	final private long _timestamp;

	// the min statistic
	private double _min = -1;

	// the max statistic
	private double _max = -1;

	// the statistic average
	private double _average = -1;

	// map between the statistic value
	// and the processing unit instance uids with this specific value
	private Map<Double, Set<String>> _balanceMap;

	// keeps track of all statistic values of this statistic metric
	// it is used to calculate the standard deviation balance
	private final List<Double> _valuesList = new LinkedList<Double>();

	// hold the low ranks map,
	// key is the processing unit instance unique name and the value is metric
	// value
	private Map<String, Double> _lowRankMap;

	// Hold the high ranks map,
	// key is the processing unit instance unique name and the value is metric
	// value
	private Map<String, Double> _highRankMap;

	/**
	 * The constructor always stores one value, so _valuesList is never empty and min, max and
	 * average never run over an empty list.
	 */
	public AggregatedProcessingUnitInstancesStatistics(String puInstanceUid,
			StatisticsCategory category, String monitorName, long timestamp,
			double val) {
		_category = category;
		_monitorName = monitorName;
		_timestamp = timestamp;
		_valuesList.add(val);
		_balanceMap = new HashMap<Double, Set<String>>();
		Set<String> puInstanceUidSet = new HashSet<String>();
		puInstanceUidSet.add(puInstanceUid);
		_balanceMap.put(val, puInstanceUidSet);
	}

	@Override
	public String toString() {
		return "AggregatedProcessingUnitInstancesStatistics [_category="
				+ _category + ", _monitorName=" + _monitorName + ", _timestamp="
				+ _timestamp + ", _min=" + _min + ", _max=" + _max
				+ ", _valuesList=" + _valuesList + " , average=" + _average
				+ "]";
	}

	public Map<Double, Set<String>> getBalanceMap() {
		return _balanceMap;
	}

	public StatisticsCategory getCategory() {
		return _category;
	}

	public String getMonitorName() {
		return _monitorName;
	}

	public long getTimestamp() {
		return _timestamp;
	}

	/**
	 * Get the minimum value out of all the processing unit instances values
	 * 
	 * @return the min
	 */
	public double getMin() {
		// Any negative cached value, including the initial -1, is recomputed from _valuesList on
		// every call.
		if (_min < 0)
			_min = Collections.min(_valuesList);
		return _min;
	}

	/**
	 * Get the maximum value out of all the processing unit instances values
	 * 
	 * @return the max
	 */
	public double getMax() {
		if (_max < 0)
			_max = Collections.max(_valuesList);
		return _max;
	}

	/**
	 * Get all the low rank processing unit instances.
	 * 
	 * @return the lowRankMap
	 */
	public Map<String, Double> getLowRanksMap() {
		// Both rank maps are built together on first access, from the values present at that
		// moment.
		if (_lowRankMap == null)
			initExtremeRankMaps();
		return _lowRankMap;
	}

	/**
	 * Get all the high rank processing unit instances.
	 * 
	 * @return the highRankMap
	 */
	public Map<String, Double> getHighRanksMap() {
		if (_highRankMap == null)
			initExtremeRankMaps();
		return _highRankMap;
	}

	/**
	 * Calculates the standard deviation of the values and divides it by the
	 * mean value to get a normalized balance metric.
	 * <p>
	 * Note : if the average value is <b>ZERO</b> we will NOT calculate the
	 * balance.
	 * 
	 * @return the balance value for this category.
	 */
	public double calculateBalanceValue() {
		// since dividing by zero is not defined, we return the ZERO balance.
		if (getAverage() == 0) {
			return 0;
		} else {
			double deviation = calculateStandardDeviation();
			// A NaN deviation gives a balance of 0. For example, a deviation of 5 over an average
			// of 20 gives 0.25.
			double balance = Double.isNaN(deviation) ?
					                 0 : deviation / getAverage(); // calculate deviation, and divide it by the mean average
			return balance;
		}
	}

	public double calculateStandardDeviation() {
		Double[] valuesArray = _valuesList.toArray(new Double[0]);
		return GSMath.standardDeviation(valuesArray);
	}

	/**
	 * Init the low rank and high rank maps.
	 */
	private void initExtremeRankMaps() {
		_lowRankMap = new HashMap<String, Double>();
		_highRankMap = new HashMap<String, Double>();
		double[] values = arrayWrapperToPrimitive(_valuesList.toArray(new Double[_valuesList.size()]));

		double topDecileValue = GSMath.topDecile(values);
		double bottomDecileValue = GSMath.bottomDecile(values);

		for (Iterator<Double> iterator = _balanceMap.keySet().iterator(); iterator.hasNext();) {
			Double value = iterator.next();
			Set<String> set = _balanceMap.get(value);
			for (Iterator<String> puiNameIterator = set.iterator(); puiNameIterator.hasNext();) {
				String puInstanceUid = puiNameIterator.next();
				// A value at or below the bottom decile goes only to the low map, even if it also
				// reaches the top decile. So if every value equals both deciles, all instances
				// rank low and none rank high.
				if (value <= bottomDecileValue) {
					_lowRankMap.put(puInstanceUid, value);
				}
				else if (value >= topDecileValue) {
					_highRankMap.put(puInstanceUid, value);
				}
			}
		}
	}

	/**
	 * Add a new value with its processing unit instance id.
	 * <p>
	 * This method is invoked each time for a specific monitor id and one of its
	 * metric it comes up with its specific average statistic value and its
	 * processing unit instance id that produced this specific value.
	 * 
	 * @param value this metric average statistic value
	 * @param puInstanceUid pui which produced this value
	 */
	public void addValue(double value, String puInstanceUid) {
		// add the value
		_valuesList.add(value);

		// add the value to the balance map
		Set<String> set = _balanceMap.get(value);
		// Equal values share one uid set. Adding the same uid again with the same value leaves the
		// set unchanged but still appends to _valuesList.
		if (set == null) {
			set = new HashSet<String>();
			_balanceMap.put(value, set);
		}
		set.add(puInstanceUid);
	}

	/**
	 * Get the average
	 * 
	 * @return the average
	 */
	public double getAverage() {
		// The same negative-means-recompute rule as min and max applies here. For example, values
		// 2, 4 and 9 give 15 / 3 = 5.
		if (_average < 0) {
			int listSize = _valuesList.size();
			double totalVal = 0;
			for (int i = 0; i < listSize; i++)
				totalVal += _valuesList.get(i);

			// the average is the total value divide by the list size
			_average = totalVal / listSize;
		}
		return _average;
	}
	
	/**
	 * Elements come from primitive doubles added to _valuesList, so none is null when unboxed.
	 */
	private static double[] arrayWrapperToPrimitive (Double [] array) {
		double[] primitivesArray = new double[array.length];
		for(int i = 0; i < array.length; i++) {
		    primitivesArray[i] = array[i];
		}
		return primitivesArray;
	}
}
