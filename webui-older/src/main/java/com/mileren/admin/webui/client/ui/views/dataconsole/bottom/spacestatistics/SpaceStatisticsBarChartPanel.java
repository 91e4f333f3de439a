/*
 * Shows the nine space operation counts as a bar chart, one bar per OPERATIONS entry. onRender
 * builds the chart from template points that already carry each bar's color and label. setSpace
 * and setSpaceInstance first register through the base class and then load the latest statistics
 * directly. Listener callbacks and clear all feed updateBarChartData, which sets each template's y
 * value by its index constant and passes them to the chart. Redraws are requested only while the
 * panel is visible. _barChart exists only after onRender, so every method that uses it needs the
 * panel to be rendered first.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;

import org.highchartsgwt.client.BarChart;
import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;
import org.highchartsgwt.client.options.BarChartOptions;
import org.highchartsgwt.client.utils.BarSeriesPoint;

public class SpaceStatisticsBarChartPanel extends AbstractSpaceStatisticsChartPanel {

    private BarChart _barChart;
    private BarSeriesPoint[] _initPoints;
    private HandlerRegistration _attachHandlerRegistration;

    public SpaceStatisticsBarChartPanel() {
        // false: registration does not request existing statistics; setSpace and setSpaceInstance
        // read the latest values themselves instead.
        super(false);
    }


    @Override
    protected void onRender(Element target, int index) {
        super.onRender(target, index);
        int containerWidth = getWidth();
        int containerHeight = getHeight();

        _barChart = createBarChart(containerWidth, containerHeight);
        add(_barChart);
    }

    @Override
    protected void onResize(final int width, final int height) {
        super.onResize(width, height);
        // A chart that is not attached is not resized yet; the new size is kept in a one-shot
        // attach handler and applied on the next attach.
        if (_barChart.isAttached())
            _barChart.resize(width, height);
        else {
            // Drops any earlier pending resize, so only the most recent width and height reach the
            // chart once it attaches.
            if (_attachHandlerRegistration != null)
                _attachHandlerRegistration.removeHandler();
            _attachHandlerRegistration = _barChart.addAttachHandler(new AttachEvent.Handler() {
                public void onAttachOrDetach(AttachEvent attachedEvent) {
                    // Detach events also reach this handler; only an attach applies the size.
                    if (!attachedEvent.isAttached())
                        return;
                    if (_attachHandlerRegistration != null) {
                        _attachHandlerRegistration.removeHandler();
                        _attachHandlerRegistration = null;
                    }
                    _barChart.resize(width, height);
                }
            });
        }
    }


    @Override
    protected void clear() {
        super.clear();
        clearBarChart();
    }

    private void clearBarChart() {
        // Sets all nine bars to zero and always redraws, regardless of visibility.
        updateBarChartData(0, 0, 0, 0, 0, 0, 0, 0, 0, true);
    }

    private BarChart createBarChart(int initWidth, int initHeight) {
        // Template points built once, in OPERATIONS order; updateBarChartData reuses them to set
        // new y values while keeping each bar's color and label.
        _initPoints = new BarSeriesPoint[OPERATIONS.length];
        for (int i = 0; i < OPERATIONS.length; i++) {
            BarSeriesPoint point = new BarSeriesPoint().y(0.0).color(COLORS[i]).x(OPERATIONS[i]);
            _initPoints[i] = point;
        }

        DoubleValueFormatter dataLabelFormatter = new DoubleValueFormatter() {
            @Override
            public String formatValue(double value) {
                return Helper.formatBigValue(value, true);
            }
        };

        GraphSeriesPointFormatter graphPointFormatter = new GraphSeriesPointFormatter() {
            @Override
            public String formatValue(String seriesName, double x, double y, String customData) {
                // The cast truncates the y value, so 12.9 shows as "12".
                return I18N.MESSAGES.chartFotmatterSeriesPointValue(seriesName, String.valueOf((long) y));
            }

        };

        DoubleValueFormatter yAxisFormatter = new DoubleValueFormatter() {
            @Override
            public String formatValue(double value) {
                // The y-axis labels call formatBigValue with false, while data labels use true;
                // only that flag differs between the two formatters.
                return Helper.formatBigValue(value, false);
            }
        };


        BarChartOptions options = new BarChartOptions()
                .width(initWidth).height(initHeight).minYValue(0).animation(false)
                .title(I18N.CONSTANTS.spaceOperationsCountChartTitle())
                .titleFontSize(20).titleFontColor("#0a66a3")
                .toolTipFormatter(graphPointFormatter)
                .points(_initPoints)
                .colors("#4572A7", "#AA4643", "#89A54E", "#80699B", "#3D96AE", "#DB843D", "#92A8CD", "#A47D7C", "#B5CA92")
                .yAxisTickPixelInterval(25)
                .yAxisTitle(I18N.CONSTANTS.spaceOperationsCountChartYAxisTitle())
                .categories(OPERATIONS)
                .xAxisLineColor("#6098BF")
                .xAxisGridLineColor("#98BCD5")
                .yAxisLineColor("#6098BF")
                .yAxisGridLineColor("#CEDFEB")
                .yAxisFormatter(yAxisFormatter)
                .dataLabelFormatter(dataLabelFormatter)
                .plotBorderWidth(1)
                .marginRight(5)
                .marginLeft(CHART_MARGIN_LEFT)
                .marginBottom(CHART_MARGIN_BOTTOM)
                .xAxisLabelFontColor("#5086ab").xAxisLabelFontSize("10px").xAxisLabelFontFamily("tahoma")
                .yAxisLabelFontColor("#6098bf").yAxisLabelFontSize("8px").yAxisLabelFontFamily("arial")
                .labelRotation(0)
                .legendEnabled(false);

        return new BarChart(options);
    }


    /**
     * Hidden panels are not redrawn; visibilityOnScreenChanged in the base class calls this again
     * when the panel is shown.
     */
    public void redrawListenerComponent() {
        if (_visibleOnScreen)
            _barChart.redraw();
    }

    @Override
    public void setSpace(WebSpace space) {
        // Registers first, then loads the current primaries statistics so the bars show data
        // before the next event arrives; space must not be null because it is dereferenced here.
        super.setSpace(space);
        WebSpaceStatistics primariesStatistics = space.getPrimariesStatistics();
        updateBarChartDataWithLatestStatistics(primariesStatistics);
    }

    @Override
    public void setSpaceInstance(WebSpaceInstance spaceInstance) {
        super.setSpaceInstance(spaceInstance);
        // spaceInstance must not be null; null statistics are skipped by the helper and leave the
        // bars unchanged.
        WebSpaceInstanceStatistics statistics = spaceInstance.getStatistics();
        updateBarChartDataWithLatestStatistics(statistics);
    }


    /*
     when new instance listener added and we would like to set the latest statistics that was gathered
    */
    private void updateBarChartDataWithLatestStatistics(WebSpaceInstanceStatistics spaceInstanceStatistics) {
        // Null means no statistics yet; the chart is left as it is rather than zeroed.
        if (spaceInstanceStatistics != null) {
            long executeCount = spaceInstanceStatistics.getExecuteCount();
            long notifyAckCount = spaceInstanceStatistics.getNotifyAckCount();
            long notifyRegistrationCount = spaceInstanceStatistics.getNotifyRegistrationCount();
            long notifyTriggerCount = spaceInstanceStatistics.getNotifyTriggerCount();
            long readCount = spaceInstanceStatistics.getReadCount();
            long takeCount = spaceInstanceStatistics.getTakeCount();
            long updateCount = spaceInstanceStatistics.getUpdateCount();
            long writeCount = spaceInstanceStatistics.getWriteCount();
            long changeCount = spaceInstanceStatistics.getChangeCount();

            // Arguments follow the parameter order of updateBarChartData (write, update, take,
            // read, ...), which is not the index order: READ_INDEX is 2 and TAKE_INDEX is 3.
            updateBarChartData(writeCount, updateCount, takeCount, readCount, executeCount,
                    notifyAckCount, notifyRegistrationCount, notifyTriggerCount, changeCount, _visibleOnScreen);
        }
    }



        /*
     when new listener added and we would like to set the latest statistics that was gathered
    */
     private void updateBarChartDataWithLatestStatistics(WebSpaceStatistics spaceStatistics) {
        // Same as the instance overload but for the space's aggregated primaries statistics; null
        // leaves the chart unchanged.
        if (spaceStatistics != null) {
            long executeCount = spaceStatistics.getExecuteCount();
            long notifyAckCount = spaceStatistics.getNotifyAckCount();
            long notifyRegistrationCount = spaceStatistics.getNotifyRegistrationCount();
            long notifyTriggerCount = spaceStatistics.getNotifyTriggerCount();
            long readCount = spaceStatistics.getReadCount();
            long takeCount = spaceStatistics.getTakeCount();
            long updateCount = spaceStatistics.getUpdateCount();
            long writeCount = spaceStatistics.getWriteCount();
            long changeCount = spaceStatistics.getChangeCount();

            updateBarChartData(writeCount, updateCount, takeCount, readCount, executeCount,
                    notifyAckCount, notifyRegistrationCount, notifyTriggerCount, changeCount, _visibleOnScreen);
        }
    }



    /**
     * The listener sits on the whole owning space, so events for other instances of that space are
     * ignored; with no current instance, every event is ignored.
     */
    public void spaceInstanceStatisticsChanged(WebSpaceInstanceStatistics event) {
        if (getSpaceInstance() != null && getSpaceInstance().equals(event.getSpaceInstance())) {
            long executeCount = event.getExecuteCount();
            long notifyAckCount = event.getNotifyAckCount();
            long notifyRegistrationCount = event.getNotifyRegistrationCount();
            long notifyTriggerCount = event.getNotifyTriggerCount();
            long readCount = event.getReadCount();
            long takeCount = event.getTakeCount();
            long updateCount = event.getUpdateCount();
            long writeCount = event.getWriteCount();
            long changeCount = event.getChangeCount();

            updateBarChartData(writeCount, updateCount, takeCount, readCount, executeCount,
                    notifyAckCount, notifyRegistrationCount, notifyTriggerCount, changeCount, _visibleOnScreen);
        }
    }


    /**
     * The redraw decision comes from _visibleOnScreen, not from isRedraw.
     */
    @Override
    public void spaceStatisticsChanged(WebSpaceStatistics event, boolean isRedraw) {
        long executeCount = event.getExecuteCount();
        long notifyAckCount = event.getNotifyAckCount();
        long notifyRegistrationCount = event.getNotifyRegistrationCount();
        long notifyTriggerCount = event.getNotifyTriggerCount();
        long readCount = event.getReadCount();
        long takeCount = event.getTakeCount();
        long updateCount = event.getUpdateCount();
        long writeCount = event.getWriteCount();
        long changeCount = event.getChangeCount();

        updateBarChartData(writeCount, updateCount, takeCount, readCount, executeCount,
                notifyAckCount, notifyRegistrationCount, notifyTriggerCount, changeCount, _visibleOnScreen);
    }


    /**
     * Points are placed by index constant, not by parameter position, so newPoints follows
     * OPERATIONS order: takeCount is the third parameter but lands at TAKE_INDEX 3, and readCount,
     * the fourth, lands at READ_INDEX 2.
     */
    private void updateBarChartData(long writeCount, long updateCount, long takeCount, long readCount,
                                    long executeCount, long notifyAckCount, long notifyRegCount, long notifyTriggerCount, long changeCount, boolean redraw) {
        BarSeriesPoint[] newPoints = new BarSeriesPoint[OPERATIONS_COUNT];
        int i;
        BarSeriesPoint pointWrite;
        BarSeriesPoint pointUpdate;
        BarSeriesPoint pointTake;
        BarSeriesPoint pointRead;
        BarSeriesPoint pointExecute;
        BarSeriesPoint pointNotifyAck;
        BarSeriesPoint pointNotifyReg;
        BarSeriesPoint pointNotifyTrigger;
        BarSeriesPoint pointChange;

        //space.statistics.WriteCount
        i = WRITE_INDEX;
        // Starts from the template so the bar keeps its color and category; only y changes.
        pointWrite = _initPoints[i].y(writeCount);
        newPoints[i] = pointWrite;

        //space.statistics.UpdateCount
        i = UPDATE_INDEX;
        pointUpdate = _initPoints[i].y(updateCount);
        newPoints[i] = pointUpdate;

        //space.statistics.TakeCount
        i = TAKE_INDEX;
        pointTake = _initPoints[i].y(takeCount);
        newPoints[i] = pointTake;

        //space.statistics.ReadCount
        i = READ_INDEX;
        pointRead = _initPoints[i].y(readCount);
        newPoints[i] = pointRead;

        //space.statistics.ExecuteCount
        i = EXECUTE_INDEX;
        pointExecute = _initPoints[i].y(executeCount);
        newPoints[i] = pointExecute;


        //space.statistics.NotifyAckCount
        i = NOTIFY_ACK_INDEX;
        pointNotifyAck = _initPoints[i].y(notifyAckCount);
        newPoints[i] = pointNotifyAck;

        //space.statistics.NotifyRegistrationCount
        i = NOTIFY_REG_INDEX;
        pointNotifyReg = _initPoints[i].y(notifyRegCount);
        newPoints[i] = pointNotifyReg;

        //space.statistics.NotifyTriggerCount
        i = NOTIFY_TRIGGER_INDEX;
        pointNotifyTrigger = _initPoints[i].y(notifyTriggerCount);
        newPoints[i] = pointNotifyTrigger;

        //space.statistics.ChangeCount
        i = CHANGE_INDEX;
        pointChange = _initPoints[i].y(changeCount);
        newPoints[i] = pointChange;

        // With redraw false the chart receives the data but does not repaint until a later redraw.
        _barChart.setData(newPoints, redraw);

    }


}
