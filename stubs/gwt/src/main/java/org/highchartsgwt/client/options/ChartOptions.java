// Stand-in for the charts library's line chart options.
package org.highchartsgwt.client.options;

import org.highchartsgwt.client.utils.AxisType;

public class ChartOptions extends BaseChartOptions<ChartOptions> {

    public ChartOptions xAxisType(AxisType type) {
        return set("xAxisType", type);
    }

    /** A series the chart starts with. */
    public ChartOptions initialSeries(SeriesOptions series) {
        return set("initialSeries", series);
    }
}
