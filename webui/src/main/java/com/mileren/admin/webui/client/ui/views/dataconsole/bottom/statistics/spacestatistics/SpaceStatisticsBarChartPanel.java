/*
 * Draws a bar chart of nine space operation counts and keeps the same counts in hidden input
 * fields. onRender builds the chart from zero-valued points and adds the hidden fields. When the
 * panel is visible, not stopped and has a space or space instance, updateChart asks
 * StatisticsProviderService for statistics asynchronously, and the reply flows through
 * updateBarChartData into both the hidden fields and the chart. clear resets the selection, the
 * bars and the fields to zero. The chart and its points exist only after onRender, so data updates
 * and clear rely on rendering having happened first.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.spacestatistics;

import com.mileren.admin.webui.client.StatisticsProviderService;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.statistics.SpaceStatisticsDTO;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Hidden;

import org.highchartsgwt.client.BarChart;
import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;
import org.highchartsgwt.client.options.BarChartOptions;
import org.highchartsgwt.client.utils.BarSeriesPoint;

public class SpaceStatisticsBarChartPanel extends AbstractSpaceStatisticsChartPanel {

	private BarChart _barChart;
    /**
     * Built once in createBarChart, one per operation in OPERATIONS order; updateBarChartData
     * calls y on these points on every update.
     */
    private BarSeriesPoint[] _initPoints;
    /**
     * Pending attach handler from onResize, kept so a later resize can remove it before
     * registering a new one; null when none is pending.
     */
    private HandlerRegistration _attachHandlerRegistration;

    /**
     * Each hidden field holds the latest count for one operation as a decimal string under a fixed
     * name, so the current values are in the page besides the chart.
     */
    private final Hidden _latestWriteCountHiddenField = new Hidden("write_count");
    private final Hidden _latestReadCountHiddenField = new Hidden("read_count");
    private final Hidden _latestExecuteCountHiddenField = new Hidden("execute_count");
    private final Hidden _latestNotifyAckCountHiddenField = new Hidden("notify_ack_count");
    private final Hidden _latestNotifyRegCountHiddenField = new Hidden("notify_reg_count");
    private final Hidden _latestNotifyTriggerCountHiddenField = new Hidden("notify_trigger_count");
    private final Hidden _latestTakeCountHiddenField = new Hidden("take_count");
    private final Hidden _latestUpdateCountHiddenField = new Hidden("update_count");
    private final Hidden _latestChangeCountHiddenField = new Hidden("change_count");


    @Override
    protected void onRender(Element parent, int pos) {
       super.onRender(parent, pos);
       // The initial chart size comes from the container's size at render time; later size changes
       // go through onResize.
       int containerWidth = getWidth();
       int containerHeight = getHeight();
       _barChart = createBarChart(containerWidth, containerHeight);
       // The fields are added and set to 0 before any statistics arrive, so they hold 0 until the
       // first update.
       addHiddenFields();
       clearHiddenFields();
       add(_barChart);
    }

    private void addHiddenFields() {
        add(_latestWriteCountHiddenField);
        add(_latestReadCountHiddenField);
        add(_latestExecuteCountHiddenField);
        add(_latestNotifyAckCountHiddenField);
        add(_latestNotifyRegCountHiddenField);
        add(_latestNotifyTriggerCountHiddenField);
        add(_latestTakeCountHiddenField);
        add(_latestUpdateCountHiddenField);
        add(_latestChangeCountHiddenField);
    }

    @Override
     protected void onResize(final int width, final int height) {
         super.onResize(width, height);
         // Resizing a detached chart is deferred: a one-shot attach handler resizes it to the
         // requested size once it is attached.
         if (_barChart.isAttached()) {
             _barChart.resize(width, height);
         } else {
             // Removing any earlier pending handler means only the newest width and height get
             // applied; otherwise several handlers could fire with stale sizes.
             if (_attachHandlerRegistration != null)
                 _attachHandlerRegistration.removeHandler();
             _attachHandlerRegistration = _barChart.addAttachHandler(new AttachEvent.Handler() {
                     public void onAttachOrDetach(AttachEvent event) {
                         // Detach events are ignored; the handler stays registered until an attach
                         // arrives.
                         if (!event.isAttached())
                             return;
                         // Unregisters itself so the deferred resize runs once.
                         _attachHandlerRegistration.removeHandler();
                         _attachHandlerRegistration = null;
                         _barChart.resize(width, height);
                     }
                 });
         }
    }

    @Override
    protected void clear() {
        super.clear();
        // Zeros the bars and redraws, which needs _barChart, so clear depends on onRender having
        // run.
        clearBarChart();
        clearHiddenFields();
    }

    private void clearHiddenFields() {
        _latestWriteCountHiddenField.setValue(String.valueOf(0));
        _latestReadCountHiddenField.setValue(String.valueOf(0));
        _latestExecuteCountHiddenField.setValue(String.valueOf(0));
        _latestNotifyAckCountHiddenField.setValue(String.valueOf(0));
        _latestNotifyRegCountHiddenField.setValue(String.valueOf(0));
        _latestNotifyTriggerCountHiddenField.setValue(String.valueOf(0));
        _latestTakeCountHiddenField.setValue(String.valueOf(0));
        _latestUpdateCountHiddenField.setValue(String.valueOf(0));
        _latestChangeCountHiddenField.setValue(String.valueOf(0));
    }

    private void setSpaceStatisticsValuesToHiddenFields(long writeCount, long updateCount, long takeCount,
                                                        long readCount, long executeCount, long notifyAckCount, long notifyRegCount, long notifyTriggerCount, long changeCount) {
        _latestWriteCountHiddenField.setValue(String.valueOf(writeCount));
        _latestReadCountHiddenField.setValue(String.valueOf(readCount));
        _latestExecuteCountHiddenField.setValue(String.valueOf(executeCount));
        _latestNotifyAckCountHiddenField.setValue(String.valueOf(notifyAckCount));
        _latestNotifyRegCountHiddenField.setValue(String.valueOf(notifyRegCount));
        _latestNotifyTriggerCountHiddenField.setValue(String.valueOf(notifyTriggerCount));
        _latestTakeCountHiddenField.setValue(String.valueOf(takeCount));
        _latestUpdateCountHiddenField.setValue(String.valueOf(updateCount));
        _latestChangeCountHiddenField.setValue(String.valueOf(changeCount));

    }

    private void clearBarChart() {
         // Passing all zeros with redraw true goes through the normal update path, so the hidden
         // fields are also reset to 0.
         updateBarChartData(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, true); // Reset the chart
    }

	private BarChart createBarChart(int initWidth, int initHeight) {
        // Initialize points
        _initPoints = new BarSeriesPoint[OPERATIONS.length];
        for (int operationIndex = 0; operationIndex < OPERATIONS.length; operationIndex++) {
            BarSeriesPoint point = new BarSeriesPoint().y(0.0).color(COLORS[operationIndex]).x(OPERATIONS[operationIndex]);
            _initPoints[operationIndex] = point;
        }
        DoubleValueFormatter dataLabelFormatter = new DoubleValueFormatter() {
            @Override
            public String formatValue(double value) {
                // Data labels and the y axis both use Helper.formatBigValue and differ only in the
                // boolean flag passed.
                return Helper.formatBigValue(value, true);
            }
        };
        // Configure chart
        GraphSeriesPointFormatter graphPointFormatter = new GraphSeriesPointFormatter() {
            @Override
            public String formatValue(String seriesName, double x, double y, String pointName) {
                // Tooltips show the count without a fraction: y is cast to long, so 1234.0 is
                // shown as 1234.
                return I18N.MESSAGES.chartFotmatterSeriesPointValue(seriesName, String.valueOf((long) y));
            }
        };
        DoubleValueFormatter yAxisFormatter = new DoubleValueFormatter() {
            @Override
            public String formatValue(double value) {
                return Helper.formatBigValue(value, false);
            }
        };
        // The size is fixed from the render-time dimensions, animation and the legend are off, and
        // OPERATIONS serves as the categories so category i lines up with point i; the margins use
        // the shared CHART_MARGIN_* constants.
        BarChartOptions options = new BarChartOptions()
                .width(initWidth)
                .height(initHeight)
                .minYValue(0)
                .animation(false)
                .title(I18N.CONSTANTS.spaceOperationsCountChartTitle())
                .titleFontSize(20)
                .titleFontColor("#0a66a3")
                .toolTipFormatter(graphPointFormatter)
                .points(_initPoints)
                .colors(new String[]{
                        "#4572A7", "#AA4643", "#89A54E", "#80699B", "#3D96AE", "#DB843D", "#92A8CD", "#A47D7C", "#B5CA92"
                })
                .yAxisTickPixelInterval(25) // lower tick interval so the axis shows more values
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

            .xAxisLabelFontColor("#5086ab")
            .xAxisLabelFontSize("10px")
            .xAxisLabelFontFamily("tahoma")

            .yAxisLabelFontColor("#6098bf")
            .yAxisLabelFontSize("8px")
            .yAxisLabelFontFamily("arial")
            .labelRotation(0)

            .legendEnabled(false);

		return new BarChart(options);
	}

	void updateBarChartData(SpaceStatisticsDTO spaceStatisticsDTO) {
        // Unpacks the DTO into the nine counts in the long overload's parameter order, mapping
        // getNotifyRegistrationCount to notifyRegCount, and asks for a redraw.
        updateBarChartData(spaceStatisticsDTO.getWriteCount(),spaceStatisticsDTO.getUpdateCount(),
            spaceStatisticsDTO.getTakeCount(), spaceStatisticsDTO.getReadCount(), spaceStatisticsDTO.getExecuteCount(),
                spaceStatisticsDTO.getNotifyAckCount(),spaceStatisticsDTO.getNotifyRegistrationCount(),
                spaceStatisticsDTO.getNotifyTriggerCount(), spaceStatisticsDTO.getChangeCount(),
                true);

    }

    /**
     * Requires onRender to have run, since _initPoints and _barChart are created there. Each count
     * is placed by its *_INDEX constant rather than by parameter position: readCount, the fourth
     * argument, lands at READ_INDEX 2 beside the read label, and takeCount, the third, lands at
     * TAKE_INDEX 3.
     */
    void updateBarChartData(long writeCount, long updateCount, long takeCount, long readCount, long executeCount, long notifyAckCount, long notifyRegCount, long notifyTriggerCount, long changeCount,
                            boolean redraw) {
        setSpaceStatisticsValuesToHiddenFields(writeCount, updateCount, takeCount, readCount, executeCount,
                notifyAckCount, notifyRegCount, notifyTriggerCount, changeCount);
        // OPERATIONS_COUNT and OPERATIONS.length are both 9, so the indexes 0 to 8 below fill
        // every slot.
        BarSeriesPoint[] newPoints = new BarSeriesPoint[OPERATIONS_COUNT];
        int writeIndex = WRITE_INDEX;
        BarSeriesPoint writePoint = _initPoints[writeIndex].y(writeCount);
        newPoints[writeIndex] = writePoint;

        int updateIndex = UPDATE_INDEX;
        BarSeriesPoint updatePoint = _initPoints[updateIndex].y(updateCount);
        newPoints[updateIndex] = updatePoint;

        int takeIndex = TAKE_INDEX;
        BarSeriesPoint takePoint = _initPoints[takeIndex].y(takeCount);
        newPoints[takeIndex] = takePoint;

        int readIndex = READ_INDEX;
        BarSeriesPoint readPoint = _initPoints[readIndex].y(readCount);
        newPoints[readIndex] = readPoint;

        int executeIndex = EXECUTE_INDEX;
        BarSeriesPoint executePoint = _initPoints[executeIndex].y(executeCount);
        newPoints[executeIndex] = executePoint;

        int notifyAckIndex = NOTIFY_ACK_INDEX;
        BarSeriesPoint notifyAckPoint = _initPoints[notifyAckIndex].y(notifyAckCount);
        newPoints[notifyAckIndex] = notifyAckPoint;

        int notifyRegIndex = NOTIFY_REG_INDEX;
        BarSeriesPoint notifyRegPoint = _initPoints[notifyRegIndex].y(notifyRegCount);
        newPoints[notifyRegIndex] = notifyRegPoint;

        int notifyTriggerIndex = NOTIFY_TRIGGER_INDEX;
        BarSeriesPoint notifyTriggerPoint = _initPoints[notifyTriggerIndex].y(notifyTriggerCount);
        newPoints[notifyTriggerIndex] = notifyTriggerPoint;

        int changeIndex = CHANGE_INDEX;
        BarSeriesPoint changePoint = _initPoints[changeIndex].y(changeCount);
        newPoints[changeIndex] = changePoint;

        // redraw is passed through so a caller can update data without an immediate repaint; both
        // callers in this class pass true.
        _barChart.setData(newPoints, redraw);
	}

    @Override
    protected void updateChart() {
		// Update the chart only when visible on screen and not stopped
		if (_visibleOnScreen && !isStopped() && (_curSpace != null || _curSpaceInstance !=null)) {
            // setSpace and setSpaceInstance null each other, so at most one is set here; the
            // instance request needs both its parent space UID and its own UID.
            if (_curSpaceInstance != null) {
                // onSuccess draws whatever arrives without rechecking visibility or the selection,
                // so each reply overwrites the chart as it arrives.
                StatisticsProviderService.App.getInstance().getSpaceInstanceStatistics(_curSpaceInstance.getSpace().getUid(), _curSpaceInstance.getUid(), new AsyncCallback<SpaceStatisticsDTO>() {
                    public void onFailure(Throwable throwable) {
                        // Failures are only printed; the chart and hidden fields keep their
                        // previous values until the next successful refresh.
                        throwable.printStackTrace();
                    }
                    @Override
                    public void onSuccess(SpaceStatisticsDTO spaceStatisticsDTO) {
                        updateBarChartData(spaceStatisticsDTO);
                    }
                });
            } else {
                // Whole-space statistics need only the space UID.
                StatisticsProviderService.App.getInstance().getSpaceStatistics(_curSpace.getUid(), new AsyncCallback<SpaceStatisticsDTO>() {
                    public void onFailure(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    @Override
                    public void onSuccess(SpaceStatisticsDTO spaceStatisticsDTO) {
                        updateBarChartData(spaceStatisticsDTO);
                    }
                });

            }
		}
	}

}
