// Stand-in for the charts library's bar-line point: at x, a bar from min to y (the high) and an average.
package org.highchartsgwt.client.utils;

public class BarLineSeriesPoint {
    private double _x;
    private double _y;
    private double _min;
    private double _average;

    public BarLineSeriesPoint x(double x) {
        _x = x;
        return this;
    }

    public BarLineSeriesPoint y(double y) {
        _y = y;
        return this;
    }

    public BarLineSeriesPoint min(double min) {
        _min = min;
        return this;
    }

    public BarLineSeriesPoint average(double average) {
        _average = average;
        return this;
    }

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    public double getMin() {
        return _min;
    }

    public double getAverage() {
        return _average;
    }
}
