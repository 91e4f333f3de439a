package com.mileren.admin.webui.shared;

/**
 * Unit conversions and rates used by the statistics of the client and the server.
 */
public class StatisticsUtils {

	public static double convertToMB(long bytes) {
		return bytes / 1024.0 / 1024.0;
	}

	public static double convertToGB(long bytes) {
		return bytes / 1024.0 / 1024.0 / 1024.0;
	}

	/**
	 * The operations per second between two samples; 0 when both were taken at the same time.
	 */
	public static double computePerSecond(long currentCount, long previousCount, long currentTimestamp,
			long previousTimestamp) {
		long millis = currentTimestamp - previousTimestamp;
		return millis == 0 ? 0 : (currentCount - previousCount) * 1000.0 / millis;
	}

	/**
	 * A whole percentage as text, for example 37 gives "37%".
	 */
	public static String formatPerc(int perc) {
		return perc + "%";
	}

	/**
	 * A percentage as text, rounded to a whole one, for example 37.4 gives "37%".
	 */
	public static String formatPerc(double perc) {
		return formatPerc((int) Math.round(perc));
	}
}
