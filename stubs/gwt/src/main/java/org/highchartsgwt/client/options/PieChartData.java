// Stand-in for the charts library's pie slice: a name, its share in percent, a colour and whether it is pulled out.
package org.highchartsgwt.client.options;

public class PieChartData {
    private final String _name;
    private final double _value;
    private final String _color;
    private final boolean _sliced;

    public PieChartData(String name, double value, String color) {
        this(name, value, color, false);
    }

    public PieChartData(String name, double value, String color, boolean sliced) {
        _name = name;
        _value = value;
        _color = color;
        _sliced = sliced;
    }

    public String getName() {
        return _name;
    }

    public double getValue() {
        return _value;
    }

    public String getColor() {
        return _color;
    }
}
