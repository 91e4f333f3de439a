/*
 * Plots nine space operation throughput rates as spline series over admin timestamps, for either a
 * whole space or a single space instance. Data arrives in two ways: as an RPC batch requested from
 * StatisticsProviderService with the latest plotted timestamp, and as live statistics events
 * passed to spaceStatisticsChanged or spaceInstanceStatisticsChanged. Both paths share
 * _latestAdminTimestamp, which serves as the RPC request value and as the baseline for the 500 ms
 * throttle, and both end in updateLineChartData. The chart is built in onRender and gets its
 * series on first attach. clear removes the series, and the next update recreates them.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstanceStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.DefaultLineChartToolTipFormatter;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.highchartsgwt.client.Chart;
import org.highchartsgwt.client.options.ChartOptions;
import org.highchartsgwt.client.options.SeriesOptions;
import org.highchartsgwt.client.utils.SeriesPoint;
import org.highchartsgwt.client.utils.SeriesType;

public class SpaceTpLineChartsPanel extends AbstractSpaceStatisticsChartPanel {
    /**
     * Created in onRender; most methods here dereference it without a null check, so they assume
     * rendering has already happened.
     */
    private Chart _lineChart;
    private static SeriesType SERIES_TYPE = SeriesType.SPLINE;
    private static int LINE_WIDTH = 1;
    /**
     * Set by clearLineChart once the series are gone; updateLineChartData checks it and re-adds
     * all nine series before plotting the next point.
     */
    private boolean _isChartCleared;
    /**
     * Timestamp of the last plotted point, sent with each RPC request and compared against live
     * events; it starts at 0 and clear resets it to -1.
     */
    private long _latestAdminTimestamp;

    /**
     * True only while onSuccess plots an RPC batch; both event handlers return immediately while
     * it is set.
     */
    private boolean _isHandlingRpcCall=false;

    /**
     * Attach handler that resizes the chart once it is attached, or null if none is pending.
     */
    private HandlerRegistration _attachResizeHandler;

    /**
     * Lets onAttach add the series only once, so a second attach does not create duplicate series.
     */
    private boolean _spaceOperationsAdded;

    public SpaceTpLineChartsPanel() {
        super(true);
    }

    @Override
    protected void onRender(Element parent, int index) {

        super.onRender(parent, index);

        int containerWidth = getWidth();
        int containerHeight = getHeight();
        _lineChart = createLineChart(containerWidth,containerHeight);
        add(_lineChart);

    }

    @Override
    protected void onAttach() {
        super.onAttach();

        if (!_spaceOperationsAdded) {
            _spaceOperationsAdded = true;
            addSpaceOperations();
        }
    }

    /**
     * Pairs each OPERATIONS entry with the COLORS entry at the same index, so both arrays need at
     * least nine entries; each series is added without a redraw, and the chart is drawn once at
     * the end.
     */
    private void addSpaceOperations() {
        for (int i = 0; i < 9; ++i) {
            String operationName = OPERATIONS[i];
            String color = COLORS[i];

            addSpaceOperation(operationName, color, false);
        }
        _lineChart.redraw();
    }


    @Override
    protected void addStatisticsListener() {
        // A space takes precedence over a space instance; if neither is set, no request is made.
        if (getSpace()!=null){
            String spaceUid=getSpace().getUid();
            StatisticsProviderService.App.getInstance().getSpaceStatistics(spaceUid,_latestAdminTimestamp,createSpaceThroughputStatisticsCallback());
        }
        else if (getSpaceInstance()!=null){
            WebSpaceInstance si=getSpaceInstance();
            WebSpace space=si.getSpace();
            String spaceUid=space.getUid();
            String spaceInstanceUid=si.getUid();

            StatisticsProviderService.App.getInstance().getSpaceInstanceStatistics(spaceUid,spaceInstanceUid,_latestAdminTimestamp,createSpaceThroughputStatisticsCallback());
        }

    }

    private AsyncCallback<SpaceThroughputStatisticsDTO[]> createSpaceThroughputStatisticsCallback() {
        return new AsyncCallback<SpaceThroughputStatisticsDTO[]>() {
            public void onFailure(Throwable caught) {
                    caught.printStackTrace();
                    // Runs the same superclass step the success path ends with, so a failed
                    // request still leads to it.
                    SpaceTpLineChartsPanel.super.addStatisticsListener();

            }

            @Override
            public void onSuccess(SpaceThroughputStatisticsDTO[] result) {
                SpaceTpLineChartsPanel.this._isHandlingRpcCall=true;
                // Batch points skip the 500 ms throttle and per-point redraws;
                // _latestAdminTimestamp ends at the last element's timestamp. An empty array plots
                // nothing but still redraws and reaches the superclass step.
                for (SpaceThroughputStatisticsDTO spaceStatisticsDTO : result){
                   _latestAdminTimestamp=spaceStatisticsDTO.getAdminTimestamp();
                   double executeTp=spaceStatisticsDTO.getExecutePerSec();
                   double notifyAckTp=spaceStatisticsDTO.getNotifyAckPerSec();
                   double notifyRegistrationTp=spaceStatisticsDTO.getNotifyRegistrationPerSec();
                   double notifyTriggerTp=spaceStatisticsDTO.getNotifyTriggerPerSec();
                   double readTp=spaceStatisticsDTO.getReadPerSec();
                   double takeTp=spaceStatisticsDTO.getTakePerSec();
                   double updateTp=spaceStatisticsDTO.getUpdatePerSec();
                   double writeTp=spaceStatisticsDTO.getWritePerSec();
                   double changeTp=spaceStatisticsDTO.getChangePerSec();

                   updateLineChartData(_latestAdminTimestamp,writeTp,updateTp,takeTp,readTp,executeTp,notifyAckTp,notifyRegistrationTp,
                            notifyTriggerTp,changeTp,false);
                }
                // A single redraw for the whole batch, skipped when the panel is not visible.
                redrawListenerComponent();
                SpaceTpLineChartsPanel.this._isHandlingRpcCall=false;
                SpaceTpLineChartsPanel.super.addStatisticsListener();
            }
        };
    }



    private Chart createLineChart(int containerWidth,int containerHeight) {
        // The same REGULAR unit drives both the tooltip text and the y-axis label format, so the
        // two agree.
        final AxisUnit axisUnit = AxisUnit.REGULAR;

        final ChartOptions chartOptions = new ChartOptions();
        chartOptions.toolTipFormatter(new DefaultLineChartToolTipFormatter(axisUnit));
        Helper.updateChartYAxisFormatter(chartOptions, axisUnit);
         // The y axis starts at 0, and the legend is enabled so the nine coloured series can be
         // told apart.
         chartOptions
                 .minYValue(0)
                 .legendY(1)
                 .legendX(-7)
                 .title(I18N.CONSTANTS.spaceOperationsTpChartTitle())
                 .titleFontSize(20)
                 .titleFontColor("#0a66a3")
                 .markerRadius(3)
                 .xAxisLineColor("#6098BF")
                 .xAxisGridLineColor("#98BCD5")
                 .yAxisLineColor("#6098BF")
                 .yAxisGridLineColor("#CEDFEB")
                 .xAxisTickPixelInterval(50)
                 .xAxisTickLabelStep(2)
                 .plotBorderWidth(1)
                 .marginRight(102)
                 .marginLeft(60)
                 .marginBottom(20)
                 .yAxisTickPixelInterval(20)
                 .xAxisLabelFontColor("#5086ab")
                 .xAxisLabelFontSize("10px")
                 .xAxisLabelFontFamily("tahoma")
                 .yAxisLabelFontColor("#6098bf")
                 .yAxisLabelFontSize("8px")
                 .yAxisLabelFontFamily("arial")
                 .yAxisTitle(I18N.CONSTANTS.spaceOperationsTpChartYAxisTitle()).legendEnabled(true);


        return new Chart(chartOptions);
    }

    /**
     * Series are keyed by operationName, and addPoint and removeSeries look them up by the same
     * name, so each name in OPERATIONS must be unique.
     */
    protected void addSpaceOperation(String operationName, String color, boolean redraw) {

        final SeriesOptions seriesOptions =
                new SeriesOptions()
                        .name(operationName)
                        .type(SERIES_TYPE)
                        .color(color)
                        .lineWidth(LINE_WIDTH);
        _lineChart.addSeries(seriesOptions,redraw);
    }

    @Override
    protected void onResize(int width, int height) {
        super.onResize(width, height);
        // Drops a handler left by an earlier resize, so only the latest width and height are
        // applied when the chart attaches.
        if (_attachResizeHandler != null) {
            _attachResizeHandler.removeHandler();
            _attachResizeHandler = null;
        }
        if (_lineChart.isAttached()) {
            _lineChart.resize(width, height);
        } else {

            // The handler fires on detach as well as attach, and it stays registered until the
            // next onResize removes it, so the chart can be resized to these dimensions more than
            // once.
            _attachResizeHandler = _lineChart.addAttachHandler(new AttachEvent.Handler() {
                public void onAttachOrDetach(AttachEvent event) {
                    _lineChart.resize(width, height);
                }
            });
        }
    }
    @Override
    public void redrawListenerComponent() {
        // A hidden panel still receives points but skips the redraw.
        if (_visibleOnScreen) {
            _lineChart.redraw();
        }
    }

    public void spaceInstanceStatisticsChanged(WebSpaceInstanceStatistics event) {
            if (_isHandlingRpcCall) return;
            // Ignores events for other instances, and ignores every event when this panel shows a
            // whole space rather than an instance.
            if (getSpaceInstance() != null && getSpaceInstance().equals(event.getSpaceInstance())) {
                // For example, with _latestAdminTimestamp at 10000, an event at 10400 is dropped
                // and one at 10600 is plotted; after clear sets it to -1, any timestamp above 499
                // passes.
                final long adminTimestamp = event.getAdminTimestamp();
                //Skip data update if the change is less than 500ms
                if (adminTimestamp > _latestAdminTimestamp + 500) {
                    _latestAdminTimestamp=adminTimestamp;
                    final double executeTp = event.getExecutePerSec();
                    final double notifyAckTp = event.getNotifyAckPerSec();
                    final double notifyRegistrationTp = event.getNotifyRegistrationPerSec();
                    final double notifyTriggerTp = event.getNotifyTriggerPerSec();
                    final double readTp = event.getReadPerSec();
                    final double takeTp = event.getTakePerSec();
                    final double updateTp = event.getUpdatePerSec();
                    final double writeTp = event.getWritePerSec();
                    final double changeTp = event.getChangePerSec();

                    updateLineChartData(adminTimestamp, writeTp, updateTp, takeTp, readTp, executeTp, notifyAckTp, notifyRegistrationTp,
                            notifyTriggerTp, changeTp,_visibleOnScreen);
               }
            }
    }

    private void updateLineChartData(long adminTimestamp, double writeTp, double updateTp, double takeTp, double readTp, double executeTp,
                                     double notifyAckTp, double notifyRegistrationTp, double notifyTriggerTp, double changeTp,boolean redraw) {
        // Series removed by clear are recreated here, on the first point that arrives after the
        // clear.
        if (_isChartCleared) {
            _isChartCleared = false;
            addSpaceOperations();
        }

         // Create a point and add it to line chart
        createPointAndAddToChart(OPERATIONS[0], adminTimestamp, writeTp,false);
        // Fixed index mapping to OPERATIONS: 0 write, 1 update, 3 take, 2 read, 7 execute, 4
        // notify ack, 5 notify registration, 6 notify trigger, 8 change. Reordering OPERATIONS
        // requires updating every line here.
        createPointAndAddToChart(OPERATIONS[1], adminTimestamp, updateTp,false);
        createPointAndAddToChart(OPERATIONS[3], adminTimestamp, takeTp,false);
        createPointAndAddToChart(OPERATIONS[2], adminTimestamp, readTp,false);
        createPointAndAddToChart(OPERATIONS[7], adminTimestamp, executeTp,false);
        createPointAndAddToChart(OPERATIONS[4], adminTimestamp, notifyAckTp,false);
        createPointAndAddToChart(OPERATIONS[5], adminTimestamp, notifyRegistrationTp,false);
        createPointAndAddToChart(OPERATIONS[6], adminTimestamp, notifyTriggerTp,false);
        createPointAndAddToChart(OPERATIONS[8], adminTimestamp, changeTp,false);

        // Even when redraw is requested, the redraw is skipped while the superclass reports it is
        // adding statistics listeners. The RPC path passes false and redraws once per batch
        // instead.
        if (redraw && !isAddingStatisticsListeners()) {
            _lineChart.redraw();
        }
    }


    @Override
    protected void clear() {
        // The superclass is cleared first, then the series are removed; the -1 reset lets the next
        // event pass the throttle and is also sent with the next request.
        super.clear();
        clearLineChart();
        // so that data will be refreshed and won't skip the history point
        _latestAdminTimestamp=-1;

    }

    private void clearLineChart() {
        _isChartCleared = true;
        removeSpaceOperations();
    }

    /**
     * Removes each series by name without a redraw, then redraws the emptied chart once.
     */
    private void removeSpaceOperations() {
        for (int i = 0; i < 9; ++i) {
            String operationName = OPERATIONS[i];
            _lineChart.removeSeries(operationName, false);
        }
        _lineChart.redraw();
    }

    private void createPointAndAddToChart(String operationName, double x_timestamp, double y_value, boolean redraw) {
        // The admin timestamp in milliseconds becomes the x value as a double.
        SeriesPoint seriesPoint = new SeriesPoint().x(x_timestamp).y(y_value);
        _lineChart.addPoint(operationName, seriesPoint, redraw);
    }

    /**
     * Unlike the instance handler, this one does not check which space the event belongs to; any
     * event not blocked by the RPC flag or the throttle is plotted.
     */
    public void spaceStatisticsChanged(WebSpaceStatistics event, boolean isRedraw) {
        if (_isHandlingRpcCall) return;
        final long adminTimestamp = event.getAdminTimestamp();
        //Skip data update if the change is less than 500ms
        if (adminTimestamp > _latestAdminTimestamp + 500) {
            _latestAdminTimestamp=adminTimestamp;
           final double executeTp = event.getExecutePerSec();
           final double notifyAckTp = event.getNotifyAckPerSec();
           final double notifyRegistrationTp = event.getNotifyRegistrationPerSec();
           final double notifyTriggerTp = event.getNotifyTriggerPerSec();
           final double readTp = event.getReadPerSec();
           final double takeTp = event.getTakePerSec();
           final double updateTp = event.getUpdatePerSec();
           final double writeTp = event.getWritePerSec();
           final double changeTp = event.getChangePerSec();

        updateLineChartData(adminTimestamp, writeTp, updateTp, takeTp, readTp, executeTp, notifyAckTp, notifyRegistrationTp,
                notifyTriggerTp, changeTp,_visibleOnScreen);
       }

       }
}
