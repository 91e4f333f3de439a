/*
 * A layout container that shows one bar-line chart of fractional values between 0 and 1, shown on
 * the axis as percentages. At render time a 100 ms repeating timer polls the admin time. The chart
 * is built once that time is positive, and the timer then stops. Until then `_barLineChart` is
 * null, and both `addPoints` overloads drop their input silently.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.utils.DefaultBarLineToolTipFormatter;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

import org.highchartsgwt.client.BarLineChart;
import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.options.BarLineChartOptions;
import org.highchartsgwt.client.utils.BarLineSeriesPoint;

/**
 * A panel which includes one bar-line chart.
 */
public class GridStatusBarLineChartPanel extends LayoutContainer {

    /**
     * Stays null until the polling timer sees a positive admin time. The getter and both
     * `addPoints` overloads depend on this.
     */
    private BarLineChart _barLineChart;
    private int TIME_INTERVAL = 5000;
    private WebAdmin _webAdmin;
    private Timer _adminTimeWaitingTimer;

    public GridStatusBarLineChartPanel(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        setLayout(new FitLayout());
        addStyleName("gs-bar-line-chart-panel");

        // Axis values are fractions that match `minYValue(0)`/`maxYValue(1)`. The percent format
        // renders 0.4 as something like 40%.
        DoubleValueFormatter yAxisFormatter = new DoubleValueFormatter() {

            public String formatValue(double value) {
                return NumberFormat.getPercentFormat().format(value);
            }
        };

        // Declared final so the anonymous timer can use it. It is given the chart only after the
        // chart exists.
        final DefaultBarLineToolTipFormatter toolTipFormatter = new DefaultBarLineToolTipFormatter();

        // the chart can only be created once the admin time is known
        _adminTimeWaitingTimer = new Timer() {
            @Override
            public void run() {
                // Zero or a negative value means the admin time is not yet known, so nothing is
                // built and the timer fires again 100 ms later.
                long adminTime = _webAdmin.getAdminTime();
                if (adminTime > 0){
                    _barLineChart = new BarLineChart(
                            new BarLineChartOptions(adminTime, 20, TIME_INTERVAL).toolTipFormatter(toolTipFormatter).minYValue(0).maxYValue(1)
                                    .yAxisTickInterval(0.2).yAxisFormatter(yAxisFormatter).averageLineColor("#106A8E").barColor("#7DA7BA").xAxisLineColor("#6098BF")
                                    .xAxisGridLineColor("#98BCD5").yAxisLineColor("#6098BF").yAxisGridLineColor("#CEDFEB").barPointWidth(3)
                                    .plotBorderWidth(1).marginLeft(25).marginRight(3).marginBottom(14).marginTop(3)
                                    .xAxisTickPixelInterval(50).xAxisTickLabelStep(2));
                    // Tooltips need the chart reference, so this must come after construction.
                    toolTipFormatter.setBarLineChart(_barLineChart);
                    add(_barLineChart);
                    // The chart is added after the container has already rendered, so a forced
                    // layout is needed for `FitLayout` to size it.
                    layout(true);
                    // Stops the polling so the chart is built exactly once.
                    _adminTimeWaitingTimer.cancel();                    
                }
            }
        };
        
        _adminTimeWaitingTimer.scheduleRepeating(100);
        

    }

    /**
     * Adds one point without redrawing. The maximum becomes the bar height (`y`), and `min` and
     * `avg` go to their own fields. The redraw runs only while the panel is visible.
     */
    protected void addPoints(long timestamp, double avg, double min, double max) {
        
        if (_barLineChart != null) {
            BarLineSeriesPoint point = new BarLineSeriesPoint();
            point.min(min).average(avg).x(timestamp).y(max);
            _barLineChart.addPoint(point, false);
            if (isVisible()){
                _barLineChart.redraw();
            }
        }
    }
    
    /**
     * Each row is read as [timestamp, avg, min, max], for example {t, 0.3, 0.1, 0.5}, so every row
     * needs at least four entries. All rows are added first and then drawn with a single redraw.
     * That redraw runs even for an empty array and regardless of visibility.
     */
    protected void addPoints(double[][] points) {
        if (_barLineChart != null) {            
            for (double[] p : points){
                BarLineSeriesPoint point = new BarLineSeriesPoint();
                point.min(p[2]).average(p[1]).x(p[0]).y(p[3]);
                _barLineChart.addPoint(point, false);                
            }
            _barLineChart.redraw();
        }
    }

    /**
     * Returns null until the admin time has been received and the chart built.
     */
    public BarLineChart getBarLineChart() {
        return _barLineChart;
    }

}
