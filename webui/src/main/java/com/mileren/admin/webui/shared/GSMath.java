/*
 * Computes summary statistics over double arrays: sum, a corrected mean, sample variance, standard
 * deviation and nearest-rank deciles. Standard deviation takes the square root of variance, which
 * finds the mean and then sums squared deviations from it. Deciles sort the array in place and
 * pick one element by nearest rank. Empty arrays give NaN for mean, variance and deviation.
 */
package com.mileren.admin.webui.shared;

import java.util.Arrays;

/**
 * Mathematical functions for statistics.
 * The following functions are supported:
 * 		- standard deviation
 * 		- variance
 * 		- mean
 * 		- top Decile
 * 		- bottom Decile
 * 
 */
public class GSMath {

	public static double standardDeviation(Double[]values) {
		double[]valuesArray = arrayWrapperToPrimitive(values);
		double std = standardDeviation(valuesArray);
		return std;
	 }
	
	public static double standardDeviation(double[]values) {
		double variance = variance(values);
		if (Double.isNaN(variance))
		 	return Double.NaN;
		
		return Math.sqrt(variance);
	}

	public static double variance(double[] values) {			
	    double var = Double.NaN;
	      
	    // One value gives 0.0 and none gives NaN; for {1,2,3} the mean is 2, the squared
	    // deviations sum to 2, and the result is 2 / (3 - 1) = 1.0.
	    if (values.length == 1) {
	           var = 0.0; 
	    } else if (values.length > 1) {
	    	double mean = mean(values); 
	    	var = evaluateVariance(values, mean);                    
	    }
	      
	    return var; 
	}

	private static double evaluateVariance(double[] values, double mean) {
	      double var = Double.NaN;
	      boolean isBiasCorrected = true;
	      if (values.length == 1) {
	           var = 0.0;
	      } else if (values.length > 1) {
	           double accum = 0.0;
	           double dev = 0.0;
	           double accum2 = 0.0;
	           for (int i = 0; i < values.length; i++) {
	                dev = values[i] - mean;
	                accum += dev * dev;
	                // accum2 sums the raw deviations, which would be zero in exact arithmetic;
	                // subtracting its square over n offsets rounding error left in the mean.
	                accum2 += dev;
	           }

	           double len = values.length;
	           // bias-corrected (sample) variance
	           var = (accum - (accum2 * accum2 / len)) / (len - 1.0);
	      }
	      return var;
	}

	public static double mean(double[] values) {
	   double xbar  =  sum(values)/values.length;

	   // Adds back the average residual, zero in exact arithmetic, to reduce rounding error; for
	   // {1,2,3}, xbar is 2 and the correction is 0.
	   double correction = 0.0;
	   for (int i = 0; i < values.length; i++) {
	        correction += values[i] - xbar;
	   }
	   
	   return xbar + (correction/values.length);
	}
	
	public static double sum(double[] values) {
	     double sum = 0.0;
	     for (double val: values) {
	          sum += val;
	     }
	     return sum;
	}
	
	public static double topDecile(double[] values) {
		return decile(9, values);
	}
	
	public static double bottomDecile(double[] values) {
		return decile(1, values);
	}

	public static double decile(int d, double[] values) {
		// Sorts the caller's array in place, so its order has changed when the call returns.
		Arrays.sort(values);
		
		return percentileAsNearestRank(d * 10, values);
	}
	
	public static double percentileAsNearestRank(int p, double[] orderedValues) {
		int n = orderedValues.length;
		// Math.round rounds half up: for p=90 and n=10 the rank 9.5 becomes 10, so index 9, the
		// largest value, is returned. An empty array gives rank 1 and index 0, which throws
		// ArrayIndexOutOfBoundsException.
		int or = (int) Math.round(ordinalRank(p, n));
		int index = or - 1;
		
		return orderedValues[index];		
	}
	
	public static double ordinalRank(int p, int n) {
		// Dividing by 100.0 keeps the arithmetic in double; an int divisor would make p/100 zero
		// for any p below 100.
		return (p/100.0)*n +0.5;
	}	
		
	private static double[] arrayWrapperToPrimitive(Double[] array) {
		double[]primitivesArray = new double[array.length];
		for (int i = 0; i < array.length; i++){ 
			// A null element throws NullPointerException when it is unboxed.
			primitivesArray[i] = array[i].doubleValue();
		}
		
		return primitivesArray;
	}
}
