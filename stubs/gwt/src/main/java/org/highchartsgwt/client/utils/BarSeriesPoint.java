// Stand-in for the charts library's bar point: a category, a value and a colour; y gives a copy with the new value.
package org.highchartsgwt.client.utils;

public class BarSeriesPoint {
    private String _x;
    private double _y;
    private String _color;

    public BarSeriesPoint x(String x) {
        _x = x;
        return this;
    }

    public BarSeriesPoint y(double y) {
        BarSeriesPoint point = new BarSeriesPoint().x(_x).color(_color);
        point._y = y;
        return point;
    }

    public BarSeriesPoint color(String color) {
        _color = color;
        return this;
    }

    public String getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    public String getColor() {
        return _color;
    }
}
