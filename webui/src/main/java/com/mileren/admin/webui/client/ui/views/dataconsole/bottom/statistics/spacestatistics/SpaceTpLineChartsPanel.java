/*
 * Draws one spline series for each of nine space operations and appends a point to each series
 * every time throughput statistics arrive. updateChart asks the statistics service for data by
 * space or by space instance, passing the last admin timestamp seen. The callback adds the points,
 * records the timestamp, copies the latest rates into named hidden fields and redraws while
 * visible. clear removes all series and marks the chart as cleared, so the next data batch
 * re-creates them. Operation names and colors come from the parent class arrays, indexed 0 to 8.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.DefaultLineChartToolTipFormatter;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.statistics.SpaceThroughputStatisticsDTO;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Hidden;

import org.highchartsgwt.client.Chart;
import org.highchartsgwt.client.options.ChartOptions;
import org.highchartsgwt.client.options.SeriesOptions;
import org.highchartsgwt.client.utils.SeriesPoint;
import org.highchartsgwt.client.utils.SeriesType;

public class SpaceTpLineChartsPanel extends AbstractSpaceStatisticsChartPanel {
    private Chart _lineChart;

    /**
     * Every series uses the same line style, smooth spline curves drawn 1 pixel wide.
     */
    private static SeriesType SERIES_TYPE = SeriesType.SPLINE;
    private static int LINE_WIDTH = 1;

    /**
     * Set by clearLineChart after all series are removed; updateLineChartData checks it to re-add
     * the nine series before adding points.
     */
    private boolean _isChartCleared;
    /**
     * Guards onAttach so the series are added on the first attach only, not again when the panel
     * is detached and reattached.
     */
    private boolean _spaceOperationsAdded;
    /**
     * Attach handler holding a resize requested while the chart was detached; null when no resize
     * is waiting.
     */
    private HandlerRegistration _pendingResizeRegistration;
    /**
     * Sent with each statistics request. It starts at 0 and clear sets it to -1; otherwise it
     * equals the timestamp of the last entry in the latest non-empty result.
     */
    private long _latestAdminTimestamp;

    /**
     * Hidden inputs named per operation that hold each operation's latest rate as text, either
     * formatted with one digit after the point or reset to 0.
     */
    private final Hidden _latestWriteTpHiddenField = new Hidden("write_tp");
    private final Hidden _latestReadTpHiddenField = new Hidden("read_tp");
    private final Hidden _latestExecuteTpHiddenField = new Hidden("execute_tp");
    private final Hidden _latestNotifyAckTpHiddenField = new Hidden("notify_ack_tp");
    private final Hidden _latestNotifyRegTpHiddenField = new Hidden("notify_reg_tp");
    private final Hidden _latestNotifyTriggerTpHiddenField = new Hidden("notify_trigger_tp");
    private final Hidden _latestTakeTpHiddenField = new Hidden("take_tp");
    private final Hidden _latestUpdateTpHiddenField = new Hidden("update_tp");
    private final Hidden _latestChangeTpHiddenField = new Hidden("change_tp");


    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);

        //region create charts

        int containerWidth = getWidth();
        int containerHeight = getHeight();
        _lineChart = createLineChart(containerWidth, containerHeight);

        //endregion create charts

        //region add listeners elements to this container

        addHiddenFields();
        // Fields start at 0 so they hold a value before any statistics arrive.
        clearHiddenFields();
        add(_lineChart);

        //endregion add listeners elements to this container
    }

    private void addHiddenFields() {
        add(_latestWriteTpHiddenField);
        add(_latestReadTpHiddenField);
        add(_latestExecuteTpHiddenField);
        add(_latestNotifyAckTpHiddenField);
        add(_latestNotifyRegTpHiddenField);
        add(_latestNotifyTriggerTpHiddenField);
        add(_latestTakeTpHiddenField);
        add(_latestUpdateTpHiddenField);
        add(_latestChangeTpHiddenField);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        if (!_spaceOperationsAdded) {
            _spaceOperationsAdded = true;
            addSpaceOperations();
        }
    }

    private void addSpaceOperations() {
        // Needs OPERATIONS and COLORS to hold at least nine entries each, with index i pairing an
        // operation name with its color. Series are added without a redraw and drawn once at the
        // end.
        for (int index = 0; index < 9; index++) {
            String operationName = OPERATIONS[index];
            String color = COLORS[index];
            addSpaceOperation(operationName, color, false);
        }
        _lineChart.redraw();
    }

    private AsyncCallback<SpaceThroughputStatisticsDTO[]> createSpaceThroughputStatisticsCallback() {
        return new AsyncCallback<SpaceThroughputStatisticsDTO[]>() {
            @Override
            public void onFailure(Throwable caught) {
                // A failed request only prints the stack trace, so the chart keeps its points and
                // the timestamp stays unchanged for the next request.
                caught.printStackTrace();
            }

            @Override
            public void onSuccess(SpaceThroughputStatisticsDTO[] result) {
                // Entries are processed in array order, and each adds one point to all nine series
                // at its own timestamp. For entries stamped 100, 200 and 300, each series gains
                // three points, _latestAdminTimestamp ends at 300, and the hidden fields hold the
                // rates of the 300 entry. An empty array adds nothing and leaves the timestamp
                // unchanged.
                for (SpaceThroughputStatisticsDTO spaceStatisticsDTO : result) {
                    _latestAdminTimestamp = spaceStatisticsDTO.getAdminTimestamp();
                    double executeTp = spaceStatisticsDTO.getExecutePerSec();
                    double notifyAckTp = spaceStatisticsDTO.getNotifyAckPerSec();
                    double notifyRegistrationTp = spaceStatisticsDTO.getNotifyRegistrationPerSec();
                    double notifyTriggerTp = spaceStatisticsDTO.getNotifyTriggerPerSec();
                    double readTp = spaceStatisticsDTO.getReadPerSec();
                    double takeTp = spaceStatisticsDTO.getTakePerSec();
                    double updateTp = spaceStatisticsDTO.getUpdatePerSec();
                    double writeTp = spaceStatisticsDTO.getWritePerSec();
                    double changeTp = spaceStatisticsDTO.getChangePerSec();

                    // Points are added with redraw false; the single redraw after the loop draws
                    // the whole batch.
                    updateLineChartData(_latestAdminTimestamp, writeTp, updateTp, takeTp, readTp, executeTp, notifyAckTp, notifyRegistrationTp, notifyTriggerTp, changeTp, false);
                    setThroughputValuesToHiddenFields(writeTp, updateTp, takeTp, readTp, executeTp, notifyAckTp, notifyRegistrationTp, notifyTriggerTp, changeTp);
                }
                // Redraws only while visible on screen; points added while hidden appear at the
                // next redraw.
                redrawListenerComponent();
            }
        };
    }

    private Chart createLineChart(int containerWidth, int containerHeight) {
        // AxisUnit.REGULAR drives both the tooltip format and the Y-axis label format, so changing
        // it here changes both.
        final AxisUnit axisUnit = AxisUnit.REGULAR;
        ChartOptions chartOptions = new ChartOptions();
        chartOptions.toolTipFormatter(new DefaultLineChartToolTipFormatter(axisUnit));

        // Update the y axis formats according to the axis unit
        Helper.updateChartYAxisFormatter(chartOptions, axisUnit);

        // The Y axis is fixed to start at 0, and the legend, margins, grid colors and label fonts
        // are set in the same chain.
        chartOptions.minYValue(0)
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
                .yAxisTitle(I18N.CONSTANTS.spaceOperationsTpChartYAxisTitle())
                .legendEnabled(true);

        return new Chart(chartOptions);
    }

    /**
     * The operation name is the key that addPoint and removeSeries later use to find this series.
     */
    protected void addSpaceOperation(String operationName, String color, boolean redraw) {
        SeriesOptions seriesOptions = new SeriesOptions()
                .name(operationName)
                .type(SERIES_TYPE)
                .color(color)
                .lineWidth(LINE_WIDTH);
        _lineChart.addSeries(seriesOptions, redraw);
    }

    @Override
    protected void onResize(final int width, final int height) {
        super.onResize(width, height);
        // Before attach, the resize waits in an attach handler with the captured width and height.
        // Only the latest pending size is kept, and it is applied once on the next attach.
        if (_lineChart.isAttached()) {
            // When the chart is already attached, the new size applies at once.
            _lineChart.resize(width, height);
        } else {
            if (_pendingResizeRegistration != null) {
                _pendingResizeRegistration.removeHandler();
            }
            _pendingResizeRegistration = _lineChart.addAttachHandler(new AttachEvent.Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    if (event.isAttached()) {
                        _lineChart.resize(width, height);
                        if (_pendingResizeRegistration != null) {
                            _pendingResizeRegistration.removeHandler();
                            _pendingResizeRegistration = null;
                        }
                    }
                }
            });
        }
    }

    private void redrawListenerComponent() {
        if (_visibleOnScreen) {
            _lineChart.redraw();
        }
    }

    private void updateLineChartData(long adminTimestamp, double writeTp, double updateTp, double takeTp, double readTp, double executeTp, double notifyAckTp, double notifyRegistrationTp, double notifyTriggerTp, double changeTp, boolean redraw) {
        // After clear the series no longer exist, so they are re-added here once, before the first
        // points of the next batch.
        if (_isChartCleared) {
            _isChartCleared = false;
            addSpaceOperations();
        }
        // Each rate goes to its operation's series by index: 0 write, 1 update, 2 read, 3 take, 4
        // notify ack, 5 notify registration, 6 notify trigger, 7 execute, 8 change. The calls run
        // in a different order from the indexes, but each series gets exactly one point.
        createPointAndAddToChart(OPERATIONS[0], adminTimestamp, writeTp, false);
        createPointAndAddToChart(OPERATIONS[1], adminTimestamp, updateTp, false);
        createPointAndAddToChart(OPERATIONS[3], adminTimestamp, takeTp, false);
        createPointAndAddToChart(OPERATIONS[2], adminTimestamp, readTp, false);
        createPointAndAddToChart(OPERATIONS[7], adminTimestamp, executeTp, false);
        createPointAndAddToChart(OPERATIONS[4], adminTimestamp, notifyAckTp, false);
        createPointAndAddToChart(OPERATIONS[5], adminTimestamp, notifyRegistrationTp, false);
        createPointAndAddToChart(OPERATIONS[6], adminTimestamp, notifyTriggerTp, false);
        createPointAndAddToChart(OPERATIONS[8], adminTimestamp, changeTp, false);

        // The statistics callback passes false and redraws once per batch instead.
        if (redraw) {
            _lineChart.redraw();
        }
    }

    @Override
    protected void clear() {
        super.clear();
        clearLineChart();
        // -1 is sent with the next request in place of a received timestamp.
        _latestAdminTimestamp = -1;
        clearHiddenFields();
    }

    private void clearHiddenFields() {
        // Reset values are the plain string "0", not passed through the one-digit formatter used
        // for live rates.
        _latestWriteTpHiddenField.setValue(String.valueOf(0));
        _latestReadTpHiddenField.setValue(String.valueOf(0));
        _latestExecuteTpHiddenField.setValue(String.valueOf(0));
        _latestNotifyAckTpHiddenField.setValue(String.valueOf(0));
        _latestNotifyRegTpHiddenField.setValue(String.valueOf(0));
        _latestNotifyTriggerTpHiddenField.setValue(String.valueOf(0));
        _latestTakeTpHiddenField.setValue(String.valueOf(0));
        _latestUpdateTpHiddenField.setValue(String.valueOf(0));
        _latestChangeTpHiddenField.setValue(String.valueOf(0));
    }

    private void setThroughputValuesToHiddenFields(double writeTp, double updateTp, double takeTp, double readTp, double executeTp, double notifyAckTp, double notifyRegistrationTp, double notifyTriggerTp, double changeTp) {
        _latestWriteTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(writeTp));
        _latestReadTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(readTp));
        _latestExecuteTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(executeTp));
        _latestNotifyAckTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(notifyAckTp));
        _latestNotifyRegTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(notifyRegistrationTp));
        _latestNotifyTriggerTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(notifyTriggerTp));
        _latestTakeTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(takeTp));
        _latestUpdateTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(updateTp));
        _latestChangeTpHiddenField.setValue(Helper.formatWith1DigitAfterFloat(changeTp));
    }

    @Override
    protected void updateChart() {
        // Data is fetched only while the panel is visible and not stopped. The space takes
        // precedence, and the instance branch runs only when no space is set; with neither set,
        // nothing is requested.
        if (_visibleOnScreen && !isStopped()) {
            if (getSpace() != null) {
                //get statistics by space UID
                String spaceUid = getSpace().getUid();

                StatisticsProviderService.App.getInstance().getSpaceThroughputStatistics(spaceUid, _latestAdminTimestamp, createSpaceThroughputStatisticsCallback());
            } else if (getSpaceInstance() != null) {
                //get statistics by space UID & instance UID
                WebSpaceInstance spaceInstance = getSpaceInstance();
                // The instance request needs the owning space's UID along with the instance UID.
                WebSpace space = spaceInstance.getSpace();
                String spaceUid = space.getUid();
                String spaceInstanceUid = spaceInstance.getUid();

                StatisticsProviderService.App.getInstance().getSpaceInstanceThroughputStatistics(spaceUid, spaceInstanceUid, _latestAdminTimestamp, createSpaceThroughputStatisticsCallback());
            }
        }
    }

    private void clearLineChart() {
        // The flag is set as the series are removed, so the next data batch re-adds them before
        // adding points.
        _isChartCleared = true;
        removeSpaceOperations();
    }

    private void removeSpaceOperations() {
        for (int index = 0; index < 9; index++) {
            String operationName = OPERATIONS[index];
            // Removal skips per-series redraws; the one redraw after the loop shows the empty
            // chart.
            _lineChart.removeSeries(operationName, false);
        }
        _lineChart.redraw();
    }

    private void createPointAndAddToChart(String operationName, double x, double y, boolean redraw) {
        SeriesPoint point = new SeriesPoint()
                .x(x)
                .y(y);
        // x is the admin timestamp widened from long to double, and y is the operation's
        // per-second rate.
        _lineChart.addPoint(operationName, point, redraw);
    }
}
