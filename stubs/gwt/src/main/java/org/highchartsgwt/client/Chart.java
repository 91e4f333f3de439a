// Stand-in for the charts library's chart widget: draws the title and each series' latest value as an HTML table.
package org.highchartsgwt.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;
import org.highchartsgwt.client.options.BaseChartOptions;
import org.highchartsgwt.client.options.SeriesOptions;
import org.highchartsgwt.client.utils.SeriesPoint;

public class Chart extends Composite {

    protected final BaseChartOptions<?> _options;
    protected final HTML _html = new HTML();
    private final Map<String, SeriesOptions> _series = new LinkedHashMap<String, SeriesOptions>();
    private final Map<String, List<SeriesPoint>> _points = new LinkedHashMap<String, List<SeriesPoint>>();

    public Chart(BaseChartOptions<?> options) {
        _options = options;
        initWidget(_html);
        setStyleName("highcharts-container");
        getElement().getStyle().setOverflow(Overflow.AUTO); // the drawing stays in the size the layout gives it
        if (options.get("width") != null && options.get("height") != null) {
            resize((Integer) options.get("width"), (Integer) options.get("height"));
        }
        if (options.get("initialSeries") != null) {
            addSeries((SeriesOptions) options.get("initialSeries"), false);
        }
        redraw();
    }

    public void resize(int width, int height) {
        setPixelSize(Math.max(width, 0), Math.max(height, 0));
    }

    public void addSeries(SeriesOptions seriesOptions, boolean redraw) {
        _series.put(seriesOptions.name(), seriesOptions);
        _points.put(seriesOptions.name(), new ArrayList<SeriesPoint>());
        redrawIf(redraw);
    }

    public void addSeries(SeriesOptions seriesOptions) {
        addSeries(seriesOptions, true);
    }

    public void removeSeries(String name) {
        removeSeries(name, true);
    }

    public void removeSeries(String name, boolean redraw) {
        _series.remove(name);
        _points.remove(name);
        redrawIf(redraw);
    }

    public void addPoint(String seriesName, SeriesPoint point, boolean redraw) {
        List<SeriesPoint> points = _points.get(seriesName);
        if (points != null) {
            points.add(point);
        }
        redrawIf(redraw);
    }

    public void addPoints(String seriesName, SeriesPoint[] points, boolean redraw) {
        for (SeriesPoint point : points) {
            addPoint(seriesName, point, false);
        }
        redrawIf(redraw);
    }

    protected void redrawIf(boolean redraw) {
        if (redraw) {
            redraw();
        }
    }

    public void redraw() {
        StringBuilder sb = new StringBuilder(title());
        sb.append("<table>");
        for (SeriesOptions series : _series.values()) {
            List<SeriesPoint> points = _points.get(series.name());
            String value = "";
            String tip = "";
            if (!points.isEmpty()) {
                SeriesPoint last = points.get(points.size() - 1);
                value = format("yAxisFormatter", last.getY());
                GraphSeriesPointFormatter formatter = (GraphSeriesPointFormatter) _options.get("toolTipFormatter");
                tip = formatter == null ? value : formatter.formatValue(series.name(), last.getX(), last.getY(), null);
            }
            sb.append("<tr qtip=\"").append(SafeHtmlUtils.htmlEscape(tip)).append("\"><td style=\"color:")
                    .append(series.color()).append("\">&#9632;</td><td>")
                    .append(SafeHtmlUtils.htmlEscape(series.name())).append("</td><td>")
                    .append(SafeHtmlUtils.htmlEscape(value)).append("</td></tr>");
        }
        _html.setHTML(sb.append("</table>").toString());
    }

    protected String title() {
        Object title = _options.get("title");
        return title == null ? "" : "<div class=\"highcharts-title\">" + SafeHtmlUtils.htmlEscape(title.toString()) + "</div>";
    }

    protected String format(String formatterName, double value) {
        DoubleValueFormatter formatter = (DoubleValueFormatter) _options.get(formatterName);
        return formatter == null ? String.valueOf(value) : formatter.formatValue(value);
    }
}
