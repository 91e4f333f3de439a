/*
 * Builds the HTML tooltip text for a point on a bar and line chart. formatValue chooses between a
 * full tooltip (high, low, average and time) and an average-only tooltip, depending on the
 * constructor flag. Values that belong to the other series at the same x are read from the chart
 * passed to setBarLineChart, which must be set before a "bar" point is formatted. A null result is
 * returned when no usable value is found, so the caller gets no tooltip text.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.ui.i18n.I18N;

import java.util.Date;

import org.highchartsgwt.client.BarLineChart;
import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;

public class DefaultBarLineToolTipFormatter implements GraphSeriesPointFormatter {

    /**
     * This field stays null until setBarLineChart is called. Formatting any point in full mode, or
     * a "bar" point in average mode, before then throws a NullPointerException.
     */
    private BarLineChart _barLineChart;
    private final AxisUnit _axisYUnit;
    private final boolean _displayOnlyAverage;

    private static final String blueBoldStyle = "style=\"font-family: Tahoma; font-weight: bold; color: #5086AB; line-height:150%\"";
    private static final String greenBoldStyle = "style=\"font-family: Tahoma; font-weight: bold; color: #46c64f; line-height:150%\"";
    private static final String orangeBoldStyle = "style=\"font-family: Tahoma;  font-weight: bold; color: #E58833; line-height:150%\"";

    private static final String regularStyle1 = "style=\"font-family: Tahoma; color: #5086AB; line-height:150%; top:30px\"";
    private static final String regularStyle2 = "style=\"font-family: Tahoma; color: #5086AB; line-height:150%\"";

    public DefaultBarLineToolTipFormatter() {
        // The default is a percentage Y axis with the full high, low, average and time tooltip.
        this(AxisUnit.PERCENTAGE, false);
    }

    public DefaultBarLineToolTipFormatter(AxisUnit axisYUnit, boolean displayOnlyAverage) {
        this._axisYUnit = axisYUnit;
        this._displayOnlyAverage = displayOnlyAverage;
    }

    public void setBarLineChart(BarLineChart barLineChart) {
        this._barLineChart = barLineChart;
    }

    @Override
    public String formatValue(String seriesName, double x, double y, String customData) {
        if (_displayOnlyAverage) {
            return getAverageOnlyToolTip(seriesName, x, y, customData);
        } else {
            return getFullToolTip(seriesName, x, y, customData);
        }
    }

    private String getFullToolTip(String seriesName, double x, double y, String customData) {
        // -1 is a sentinel for "not found". A series name other than "bar" or "average_line"
        // leaves all three values at -1, so the check below fails and null is returned.
        double min = -1;
        double max = -1;
        double average = -1;
        // On a bar point, max is read back from the bar series and the average from the line at
        // the same x. On a line point, y itself is the average, and min and max come from the bar.
        if (seriesName.equals("bar")) {
            average = _barLineChart.getSeriesPointYVal("average_line", x);
            min = _barLineChart.getSeriesPointMinVal("bar", x);
            max = _barLineChart.getSeriesPointYVal("bar", x);
        } else if (seriesName.equals("average_line")) {
            min = _barLineChart.getSeriesPointMinVal("bar", x);
            max = _barLineChart.getSeriesPointYVal("bar", x);
            average = y;
        }

        // All three values must be non-negative. A real value of 0 passes, but any negative value,
        // such as a sentinel, suppresses the tooltip.
        if (average >= 0 && min >= 0 && max >= 0) {
            final StringBuilder tooltipBuilder = new StringBuilder();
            tooltipBuilder.append("<span ").append(blueBoldStyle).append(">").append(I18N.CONSTANTS.chartTooltipHigh()).append(":").append("</span>");
            tooltipBuilder.append("<span ").append(greenBoldStyle).append(">").append(Helper.getFormattedChartValue(_axisYUnit, max)).append("</span>");
            tooltipBuilder.append("<br>");

            tooltipBuilder.append("<span ").append(blueBoldStyle).append(">").append(I18N.CONSTANTS.chartTooltipLow()).append(":").append("</span>");
            tooltipBuilder.append("<span ").append(orangeBoldStyle).append(">").append(Helper.getFormattedChartValue(_axisYUnit, min)).append("</span>");
            tooltipBuilder.append("<br>");

            tooltipBuilder.append("<span ").append(regularStyle1).append(">").append(I18N.CONSTANTS.chartTooltipAverage()).append(":").append("</span>");
            tooltipBuilder.append("<span ").append(regularStyle1).append(">").append(Helper.getFormattedChartValue(_axisYUnit, average)).append("</span>");
            tooltipBuilder.append("<br>");

            tooltipBuilder.append("<span ").append(regularStyle2).append(">").append(I18N.CONSTANTS.chartTooltipTime()).append(":").append("</span>");
            // x is treated as milliseconds since the epoch. The cast to long drops any fractional
            // part, so 1500.9 becomes 1500.
            tooltipBuilder.append("<span ").append(regularStyle2).append(">").append(Helper.formatTime(new Date((long)x))).append("</span>");
            tooltipBuilder.append("<br>");

            return tooltipBuilder.toString();
        }

        return null;
    }

    private String getAverageOnlyToolTip(String seriesName, double x, double y, String customData) {
        double average = -1;
        // On a bar point, the average-line value at the same x is shown instead of the bar's own y
        // value.
        if (seriesName.equals("bar")) {
            average = _barLineChart.getSeriesPointYVal("average_line", x);
        } else if (seriesName.equals("average_line")) {
            average = y;
        }

        // Only the sentinel or a negative average yields null, so an average of exactly 0 still
        // produces a tooltip.
        if (average >= 0) {
            final StringBuilder tooltipBuilder = new StringBuilder();
            tooltipBuilder.append("<span ").append(blueBoldStyle).append(">").append(I18N.CONSTANTS.chartTooltipValue()).append(":").append("</span>");
            tooltipBuilder.append("<span ").append(regularStyle1).append(">").append(Helper.getFormattedChartValue(_axisYUnit, average)).append("</span>");
            tooltipBuilder.append("<br>");

            tooltipBuilder.append("<span ").append(regularStyle2).append(">").append(I18N.CONSTANTS.chartTooltipTime()).append(":").append("</span>");
            tooltipBuilder.append("<span ").append(regularStyle2).append(">").append(Helper.formatTime(new Date((long) x))).append("</span>");
            tooltipBuilder.append("<br>");
            return tooltipBuilder.toString();
        }

        return null;
    }
}
