// Stand-in for the charts library's common chart options: each setting is kept by name for the renderer.
package org.highchartsgwt.client.options;

import java.util.HashMap;
import java.util.Map;

import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;

public abstract class BaseChartOptions<T extends BaseChartOptions<T>> {

    private final Map<String, Object> _options = new HashMap<String, Object>();

    @SuppressWarnings("unchecked")
    protected T set(String name, Object value) {
        _options.put(name, value);
        return (T) this;
    }

    public Object get(String name) {
        return _options.get(name);
    }

    public T width(int value) {
        return set("width", value);
    }

    public T height(int value) {
        return set("height", value);
    }

    public T minYValue(double value) {
        return set("minYValue", value);
    }

    public T animation(boolean value) {
        return set("animation", value);
    }

    public T title(String value) {
        return set("title", value);
    }

    public T titleFontSize(int value) {
        return set("titleFontSize", value);
    }

    public T titleFontColor(String value) {
        return set("titleFontColor", value);
    }

    public T toolTipFormatter(GraphSeriesPointFormatter value) {
        return set("toolTipFormatter", value);
    }

    public T colors(String[] value) {
        return set("colors", value);
    }

    public T yAxisTickPixelInterval(int value) {
        return set("yAxisTickPixelInterval", value);
    }

    public T xAxisTickPixelInterval(int value) {
        return set("xAxisTickPixelInterval", value);
    }

    public T xAxisTickLabelStep(int value) {
        return set("xAxisTickLabelStep", value);
    }

    public T yAxisTitle(String value) {
        return set("yAxisTitle", value);
    }

    public T xAxisLineColor(String value) {
        return set("xAxisLineColor", value);
    }

    public T xAxisGridLineColor(String value) {
        return set("xAxisGridLineColor", value);
    }

    public T yAxisLineColor(String value) {
        return set("yAxisLineColor", value);
    }

    public T yAxisGridLineColor(String value) {
        return set("yAxisGridLineColor", value);
    }

    public T yAxisFormatter(DoubleValueFormatter value) {
        return set("yAxisFormatter", value);
    }

    public T plotBorderWidth(int value) {
        return set("plotBorderWidth", value);
    }

    public T marginRight(int value) {
        return set("marginRight", value);
    }

    public T marginLeft(int value) {
        return set("marginLeft", value);
    }

    public T marginBottom(int value) {
        return set("marginBottom", value);
    }

    public T marginTop(int value) {
        return set("marginTop", value);
    }

    public T xAxisLabelFontColor(String value) {
        return set("xAxisLabelFontColor", value);
    }

    public T xAxisLabelFontSize(String value) {
        return set("xAxisLabelFontSize", value);
    }

    public T xAxisLabelFontFamily(String value) {
        return set("xAxisLabelFontFamily", value);
    }

    public T yAxisLabelFontColor(String value) {
        return set("yAxisLabelFontColor", value);
    }

    public T yAxisLabelFontSize(String value) {
        return set("yAxisLabelFontSize", value);
    }

    public T yAxisLabelFontFamily(String value) {
        return set("yAxisLabelFontFamily", value);
    }

    public T legendEnabled(boolean value) {
        return set("legendEnabled", value);
    }

    public T legendX(int value) {
        return set("legendX", value);
    }

    public T legendY(int value) {
        return set("legendY", value);
    }

    public T markerRadius(int value) {
        return set("markerRadius", value);
    }

    public T maxYValue(double value) {
        return set("maxYValue", value);
    }

    public T yAxisTickInterval(double value) {
        return set("yAxisTickInterval", value);
    }

}
