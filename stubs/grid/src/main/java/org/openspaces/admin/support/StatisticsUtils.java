// Stand-in for the data grid's admin API: rate between two counter readings.
package org.openspaces.admin.support;

public class StatisticsUtils {
    public static double computePerSecond(long current, long previous, long currentTimestamp, long previousTimestamp) {
        long millis = currentTimestamp - previousTimestamp;
        return millis <= 0 ? -1 : (current - previous) * 1000.0 / millis;
    }
}
