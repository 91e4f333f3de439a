// Stand-in for the charts library's bar-line chart options: the common ones plus the series size and bar/line colours.
package org.highchartsgwt.client.options;

public class BarLineChartOptions extends BaseChartOptions<BarLineChartOptions> {

    private final int _seriesSize;

    /**
     * @param startTime the x of the first point
     * @param seriesSize how many points the chart keeps
     * @param interval the x distance between points
     */
    public BarLineChartOptions(long startTime, int seriesSize, long interval) {
        _seriesSize = seriesSize;
        set("startTime", startTime);
        set("interval", interval);
    }

    public int getSeriesSize() {
        return _seriesSize;
    }

    public BarLineChartOptions averageLineColor(String color) {
        return set("averageLineColor", color);
    }

    public BarLineChartOptions barColor(String color) {
        return set("barColor", color);
    }

    public BarLineChartOptions barPointWidth(int width) {
        return set("barPointWidth", width);
    }
}
