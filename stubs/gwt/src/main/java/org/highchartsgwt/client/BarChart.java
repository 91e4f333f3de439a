// Stand-in for the charts library's bar chart: one HTML bar per point, its length relative to the largest value.
package org.highchartsgwt.client;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import org.highchartsgwt.client.options.BarChartOptions;
import org.highchartsgwt.client.utils.BarSeriesPoint;

public class BarChart extends Chart {

    private BarSeriesPoint[] _barPoints;

    public BarChart(BarChartOptions options) {
        super(options);
        setData((BarSeriesPoint[]) options.get("points"), true);
    }

    public void setData(BarSeriesPoint[] points, boolean redraw) {
        _barPoints = points;
        redrawIf(redraw);
    }

    @Override
    public void redraw() {
        if (_barPoints == null) {
            return;
        }
        double max = 0;
        for (BarSeriesPoint point : _barPoints) {
            max = Math.max(max, point.getY());
        }
        StringBuilder sb = new StringBuilder(title());
        sb.append("<table style=\"width:100%\">");
        for (BarSeriesPoint point : _barPoints) {
            int percent = max == 0 ? 0 : (int) (point.getY() * 100 / max);
            sb.append("<tr><td>").append(SafeHtmlUtils.htmlEscape(point.getX())).append("</td><td style=\"width:70%\"><div style=\"height:10px;width:")
                    .append(percent).append("%;background:").append(point.getColor()).append("\"></div></td><td>")
                    .append(SafeHtmlUtils.htmlEscape(format("dataLabelFormatter", point.getY()))).append("</td></tr>");
        }
        _html.setHTML(sb.append("</table>").toString());
    }
}
