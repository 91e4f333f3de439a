// Stand-in for Rio's TimeUtil: a duration in milliseconds as days, hours, minutes and seconds.
package org.jini.rio.resources.util;

public class TimeUtil {
    public static String format(long millis) {
        long s = millis / 1000;
        long days = s / 86400, hours = (s % 86400) / 3600, minutes = (s % 3600) / 60, seconds = s % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0)
            sb.append(days).append(days == 1 ? " day, " : " days, ");
        return sb.append(String.format("%02d:%02d:%02d", hours, minutes, seconds)).toString();
    }
}
