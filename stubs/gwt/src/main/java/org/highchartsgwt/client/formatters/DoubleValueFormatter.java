// Stand-in for the charts library's value formatter: turns an axis or data label value into text.
package org.highchartsgwt.client.formatters;

public interface DoubleValueFormatter {
    String formatValue(double value);
}
