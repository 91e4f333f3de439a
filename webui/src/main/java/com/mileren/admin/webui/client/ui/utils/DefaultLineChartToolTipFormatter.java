/*
 * Builds the HTML tooltip for a line-chart point as three lines. The first is the series name, the
 * second a localized value label followed by y formatted for the Y axis unit given at
 * construction, and the third x shown as a time. Inline style attributes set the font and colour
 * of each span.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.ui.i18n.I18N;

import java.util.Date;

import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;

public class DefaultLineChartToolTipFormatter implements GraphSeriesPointFormatter {

    /**
     * Passed to Helper.getFormattedChartValue so that y is shown in the axis units.
     */
    private final AxisUnit _axisYUnit;

    // FONT-FAMILY: Tahoma; bold; blue; line-height: 150%
    private static final String blueBoldStyle = "style=\"font-family: Tahoma; font-weight: bold; color: #5086AB; line-height:150%\"";
    // FONT-FAMILY: Tahoma; bold; green; line-height: 150%
    private static final String greenBoldStyle = "style=\"font-family: Tahoma; font-weight: bold; color: #46c64f; line-height:150%\"";
    // FONT-FAMILY: Tahoma; bold; orange; line-height: 150%
    private static final String orangeBoldStyle = "style=\"font-family: Tahoma;  font-weight: bold; color: #E58833; line-height:150%\"";
    // FONT-FAMILY: Tahoma; blue; line-height: 150%
    private static final String regularStyle2 = "style=\"font-family: Tahoma; color: #5086AB; line-height:150%\"";

    public DefaultLineChartToolTipFormatter(AxisUnit axisYUnit) {
        _axisYUnit = axisYUnit;
    }

    public String formatValue(String seriesName, double x, double y, String customData) {

        // Every line ends with a <br>, including the last one after the time.
        StringBuilder tooltipBuilder = new StringBuilder();
        tooltipBuilder.append("<span ");
        tooltipBuilder.append(greenBoldStyle);
        tooltipBuilder.append(">");
        tooltipBuilder.append(seriesName);
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<br>");
        tooltipBuilder.append("<span ");
        tooltipBuilder.append(blueBoldStyle);
        tooltipBuilder.append(">");
        tooltipBuilder.append(I18N.CONSTANTS.chartTooltipValue());
        tooltipBuilder.append(":");
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<span ");
        tooltipBuilder.append(orangeBoldStyle);
        tooltipBuilder.append(">");
        // The label span and the value span are not separated by a <br>, so the label and the
        // value sit on one line.
        tooltipBuilder.append(Helper.getFormattedChartValue(_axisYUnit, y));
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<br>");
        tooltipBuilder.append("<span ");
        tooltipBuilder.append(regularStyle2);
        tooltipBuilder.append(">");
        // x is taken as epoch milliseconds, and the cast drops any fraction: x = 1500.9 becomes
        // new Date(1500).
        tooltipBuilder.append(Helper.formatTime(new Date((long) x)));
        tooltipBuilder.append("</span>");
        tooltipBuilder.append("<br>");

        return tooltipBuilder.toString();
    }

}
