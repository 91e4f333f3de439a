// Stand-in for the charts library's line chart options.
package org.highchartsgwt.client.options;

public class ChartOptions extends BaseChartOptions<ChartOptions> {
}
