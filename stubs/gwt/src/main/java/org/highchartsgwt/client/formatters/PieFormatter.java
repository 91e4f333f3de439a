// Stand-in for the charts library's pie formatter: turns a slice into its label text.
package org.highchartsgwt.client.formatters;

public interface PieFormatter {
    String formatValue(String name, double value);
}
