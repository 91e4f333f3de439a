// Stand-in for the charts library's pie chart options: the common ones plus the slices and their labels.
package org.highchartsgwt.client.options;

import org.highchartsgwt.client.formatters.PieFormatter;

public class PieChartOptions extends BaseChartOptions<PieChartOptions> {

    public PieChartOptions pieChartDataArray(PieChartData[] data) {
        return set("pieChartDataArray", data);
    }

    public PieChartOptions pieTooltipFormatter(PieFormatter formatter) {
        return set("pieTooltipFormatter", formatter);
    }

    public PieChartOptions labelEnabled(boolean enabled) {
        return set("labelEnabled", enabled);
    }

    public PieChartOptions allowPointSelect(boolean allow) {
        return set("allowPointSelect", allow);
    }

    public PieChartOptions pieSize(String size) {
        return set("pieSize", size);
    }

    public PieChartOptions dataLabelColor(String color) {
        return set("dataLabelColor", color);
    }

    public PieChartOptions dataLabelConnectorColor(String color) {
        return set("dataLabelConnectorColor", color);
    }
}
