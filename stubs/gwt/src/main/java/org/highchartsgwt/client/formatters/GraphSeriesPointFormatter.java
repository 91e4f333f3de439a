// Stand-in for the charts library's point formatter: turns a series point into its tooltip text.
package org.highchartsgwt.client.formatters;

public interface GraphSeriesPointFormatter {
    String formatValue(String seriesName, double x, double y, String pointName);
}
