// Stand-in for the charts library's bar chart options: the common ones plus points, categories and data labels.
package org.highchartsgwt.client.options;

import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.utils.BarSeriesPoint;

public class BarChartOptions extends BaseChartOptions<BarChartOptions> {

    public BarChartOptions points(BarSeriesPoint[] points) {
        return set("points", points);
    }

    public BarChartOptions categories(String[] categories) {
        return set("categories", categories);
    }

    public BarChartOptions dataLabelFormatter(DoubleValueFormatter formatter) {
        return set("dataLabelFormatter", formatter);
    }

    public BarChartOptions labelRotation(int rotation) {
        return set("labelRotation", rotation);
    }
}
