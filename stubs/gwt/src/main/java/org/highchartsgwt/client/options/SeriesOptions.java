// Stand-in for the charts library's series options: name, type, colour and line width.
package org.highchartsgwt.client.options;

import org.highchartsgwt.client.utils.SeriesType;

public class SeriesOptions {
    private String _name;
    private SeriesType _type;
    private String _color;
    private int _lineWidth;

    public SeriesOptions name(String name) {
        _name = name;
        return this;
    }

    public SeriesOptions type(SeriesType type) {
        _type = type;
        return this;
    }

    public SeriesOptions color(String color) {
        _color = color;
        return this;
    }

    public SeriesOptions lineWidth(int lineWidth) {
        _lineWidth = lineWidth;
        return this;
    }

    public String name() {
        return _name;
    }

    public String color() {
        return _color;
    }
}
