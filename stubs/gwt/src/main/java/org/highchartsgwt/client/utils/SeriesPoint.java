// Stand-in for the charts library's series point: an x and a y value.
package org.highchartsgwt.client.utils;

public class SeriesPoint {
    private double _x;
    private double _y;
    private String _customProperty;

    public SeriesPoint x(double x) {
        _x = x;
        return this;
    }

    public SeriesPoint y(double y) {
        _y = y;
        return this;
    }

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    /** Text the point carries for its tooltip. */
    public SeriesPoint customProperty(String customProperty) {
        _customProperty = customProperty;
        return this;
    }
}
