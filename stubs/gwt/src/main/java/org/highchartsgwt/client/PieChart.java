// Stand-in for the charts library's pie chart: one HTML row per slice with its share, in the slice's colour.
package org.highchartsgwt.client;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import org.highchartsgwt.client.formatters.PieFormatter;
import org.highchartsgwt.client.options.PieChartData;
import org.highchartsgwt.client.options.PieChartOptions;

public class PieChart extends Chart {

    protected final PieChartOptions options;

    public PieChart(PieChartOptions options) {
        super(options);
        this.options = options;
        redraw();
    }

    /** Draws the slices the options now hold. */
    public void changeSeriesData(PieChartOptions options) {
        redraw();
    }

    @Override
    public void redraw() {
        if (options == null) {
            return;
        }
        PieChartData[] data = (PieChartData[]) options.get("pieChartDataArray");
        PieFormatter formatter = (PieFormatter) options.get("pieTooltipFormatter");
        StringBuilder sb = new StringBuilder(title()).append("<table>");
        for (int i = 0; data != null && i < data.length; i++) {
            String label = formatter == null ? data[i].getName() + ": " + data[i].getValue() + "%"
                    : formatter.formatValue(data[i].getName(), data[i].getValue());
            sb.append("<tr qtip=\"").append(SafeHtmlUtils.htmlEscape(label)).append("\"><td style=\"color:")
                    .append(SafeHtmlUtils.htmlEscape(data[i].getColor())).append("\">&#9632;</td><td>")
                    .append(SafeHtmlUtils.htmlEscape(data[i].getName())).append("</td><td>")
                    .append(Math.round(data[i].getValue())).append("%</td></tr>");
        }
        _html.setHTML(sb.append("</table>").toString());
    }
}
