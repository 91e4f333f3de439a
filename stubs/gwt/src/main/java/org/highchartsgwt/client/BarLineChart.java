// Stand-in for the charts library's bar-line chart: keeps the last points and draws the latest high, average and low as an HTML table.
package org.highchartsgwt.client;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;
import org.highchartsgwt.client.options.BarLineChartOptions;
import org.highchartsgwt.client.utils.BarLineSeriesPoint;

public class BarLineChart extends Chart {

    /** The series of the bars (min to high) and of the average line. */
    private static final String BAR = "bar";
    private static final String AVERAGE_LINE = "average_line";

    private List<BarLineSeriesPoint> _barLinePoints;
    private final int _seriesSize;

    public BarLineChart(BarLineChartOptions options) {
        super(options);
        _seriesSize = options.getSeriesSize();
        _barLinePoints = new ArrayList<BarLineSeriesPoint>();
        redraw();
    }

    /** Adds the point; past the series size the oldest goes. */
    public void addPoint(BarLineSeriesPoint point, boolean redraw) {
        _barLinePoints.add(point);
        while (_barLinePoints.size() > _seriesSize) {
            _barLinePoints.remove(0);
        }
        redrawIf(redraw);
    }

    /** The high ("bar") or the average ("average_line") at x; -1 when no point is at x. */
    public double getSeriesPointYVal(String seriesName, double x) {
        BarLineSeriesPoint point = pointAt(x);
        if (point == null) {
            return -1;
        }
        if (BAR.equals(seriesName)) {
            return point.getY();
        }
        return AVERAGE_LINE.equals(seriesName) ? point.getAverage() : -1;
    }

    /** The low of the bar at x; -1 when no point is at x or the series has no low. */
    public double getSeriesPointMinVal(String seriesName, double x) {
        BarLineSeriesPoint point = pointAt(x);
        return point == null || !BAR.equals(seriesName) ? -1 : point.getMin();
    }

    private BarLineSeriesPoint pointAt(double x) {
        for (BarLineSeriesPoint point : _barLinePoints) {
            if (point.getX() == x) {
                return point;
            }
        }
        return null;
    }

    @Override
    public void redraw() {
        if (_barLinePoints == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(title());
        if (!_barLinePoints.isEmpty()) {
            BarLineSeriesPoint last = _barLinePoints.get(_barLinePoints.size() - 1);
            GraphSeriesPointFormatter formatter = (GraphSeriesPointFormatter) _options.get("toolTipFormatter");
            String tip = formatter == null ? null : formatter.formatValue(BAR, last.getX(), last.getY(), null);
            sb.append("<table qtip=\"").append(SafeHtmlUtils.htmlEscape(tip == null ? "" : tip)).append("\">");
            row(sb, "high", last.getY());
            row(sb, "average", last.getAverage());
            row(sb, "low", last.getMin());
            sb.append("</table>");
        }
        _html.setHTML(sb.toString());
    }

    private void row(StringBuilder sb, String name, double value) {
        sb.append("<tr><td>").append(name).append("</td><td>")
                .append(SafeHtmlUtils.htmlEscape(format("yAxisFormatter", value))).append("</td></tr>");
    }
}
