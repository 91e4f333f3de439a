/*
 * Bar chart of nine space operation counts, fetched through the statistics RPC service for the
 * selected space or space instance. Each successful reply goes through updateBarChartData, which
 * writes the counts into nine hidden fields. It then builds the chart's new points from the
 * template points made in createBarChart. The chart and its template points exist only after
 * onRender, so updateBarChartData, clear and onResize depend on rendering having happened first. A
 * resize that arrives before the chart is attached is deferred to an attach handler.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.spacestatistics;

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

	/**
	 * Created in onRender; null before that.
	 */
	private BarChart _barChart;

	/**
	 * Template points, one per operation in OPERATIONS order, carrying each bar's label and
	 * colour; updateBarChartData derives the displayed points from these by setting y.
	 */
	private BarSeriesPoint[] _initPoints;

	/**
	 * Pending handler for a deferred resize; null when no resize is waiting.
	 */
	private HandlerRegistration _attachHandlerRegistration;

	/**
	 * Hidden inputs named per operation that hold the latest counts as decimal strings.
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
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);

		// The size at render time becomes the chart's initial width and height; later changes
		// arrive through onResize.
		int containerWidth = getWidth();
		int containerHeight = getHeight();
		
		_barChart = createBarChart(containerWidth, containerHeight);

		// The fields are added and set to "0", so they read zero until the first reply arrives.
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

		// If the chart is not yet attached, the resize is deferred, and any earlier pending
		// handler is removed so that only the latest size is applied.
		if (_barChart.isAttached()) {
			_barChart.resize(width, height);
		} else {
			if (_attachHandlerRegistration != null)
				_attachHandlerRegistration.removeHandler();
			_attachHandlerRegistration = _barChart.addAttachHandler(new AttachEvent.Handler() {
				public void onAttachOrDetach(AttachEvent attachEvent) {
					// Detach events are ignored; on the first attach the handler removes itself,
					// so the resize with this call's width and height runs once.
					if (!attachEvent.isAttached())
						return;
					_attachHandlerRegistration.removeHandler();
					_attachHandlerRegistration = null;
					_barChart.resize(width, height);
				}
			});
		}

	}
	
	@Override
	protected void clear() {
		// Resets the selection, then zeroes the bars and fields; the chart redraws immediately
		// because clearBarChart passes redraw true.
		super.clear();
		clearBarChart();
		clearHiddenFields();
	}
	
	private void clearHiddenFields(){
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
	
	/**
	 * The parameters come in a different order from the field assignments below, but each field
	 * still receives its own count.
	 */
	private void setSpaceStatisticsValuesToHiddenFields(long writeCount, long updateCount, long takeCount, long readCount, long executeCount,
			long notifyAckCount, long notifyRegCount, long notifyTriggerCount, long changeCount) {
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
		// Nine zeros with redraw true, so the empty state shows at once.
		updateBarChartData(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, true);
	}
	
	private BarChart createBarChart(final int initWidth, final int initHeight) {
		
		// Each template point starts at y 0.0, carries its label as x and takes its colour from
		// COLORS[i].
		_initPoints = new BarSeriesPoint[OPERATIONS.length];

		for (int i = 0; i < OPERATIONS_COUNT; i++) {
			final BarSeriesPoint point = new BarSeriesPoint().y(0.0).color(COLORS[i]).x(OPERATIONS[i]);
			_initPoints[i] = point;
		}

		DoubleValueFormatter dataLabelFormatter = new DoubleValueFormatter() {
			@Override
			public String formatValue(double yValue) {
				// Data labels and y-axis ticks share Helper.formatBigValue and differ only in the
				// boolean passed to it.
				return Helper.formatBigValue(yValue, true);
			}
		};

		GraphSeriesPointFormatter graphPointFormatter = new GraphSeriesPointFormatter() {
			@Override
			public String formatValue(String seriesName, double xValue, double yValue, String customData) {
				// The tooltip truncates y to a long, so 3.0 shows as "3".
				return I18N.MESSAGES.chartFotmatterSeriesPointValue(seriesName, String.valueOf((long) yValue));
			}
		};

		DoubleValueFormatter yAxisFormatter = new DoubleValueFormatter() {
			@Override
			public String formatValue(double yValue) {
				return Helper.formatBigValue(yValue, false);
			}
		};

		// categories and points both follow OPERATIONS order, so label i and point i line up. The
		// y axis starts at 0 and animation is off.
		final BarChartOptions chartOptions = new BarChartOptions()
										.width(initWidth)
										.height(initHeight)
										.minYValue(0)
										.animation(false)
										.title(I18N.CONSTANTS.spaceOperationsCountChartTitle())
										.titleFontSize(20)
										.titleFontColor("#0a66a3")
										.toolTipFormatter(graphPointFormatter)
										.points(_initPoints)
										.colors(new String[] { 
												"#4572A7", 
												"#AA4643", 
												"#89A54E", 
												"#80699B", 
												"#3D96AE", 
												"#DB843D", 
												"#92A8CD", 
												"#A47D7C", 
												"#B5CA92" })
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
										.xAxisLabelFontColor("#5086ab")
										.xAxisLabelFontSize("10px")
										.xAxisLabelFontFamily("tahoma")
										.yAxisLabelFontColor("#6098bf")
										.yAxisLabelFontSize("8px")
										.yAxisLabelFontFamily("arial")
										.labelRotation(0)
										.legendEnabled(false);										
		
		return new BarChart(chartOptions);
	}

	void updateBarChartData(final SpaceStatisticsDTO spaceStatisticsDTO) {
		// Arguments must follow the other overload's order: write, update, take, read, execute,
		// notify ack, notify registration, notify trigger, change, then redraw true.
		updateBarChartData(
				spaceStatisticsDTO.getWriteCount(),
				spaceStatisticsDTO.getUpdateCount(),
				spaceStatisticsDTO.getTakeCount(),
				spaceStatisticsDTO.getReadCount(),
				spaceStatisticsDTO.getExecuteCount(),
				spaceStatisticsDTO.getNotifyAckCount(),
				spaceStatisticsDTO.getNotifyRegistrationCount(),
				spaceStatisticsDTO.getNotifyTriggerCount(),
				spaceStatisticsDTO.getChangeCount(),
				true);
	}

	/**
	 * The parameter order differs from index order (take is the third parameter but has index 3),
	 * so each count is placed through its named index constant rather than by position.
	 */
	void updateBarChartData(
			long writeCount, long updateCount, long takeCount, long readCount, long executeCount, long notifyAckCount,
			long notifyRegCount, long notifyTriggerCount, long changeCount, boolean redraw) {

		setSpaceStatisticsValuesToHiddenFields(writeCount, updateCount, takeCount, readCount, executeCount, notifyAckCount,
				notifyRegCount, notifyTriggerCount, changeCount);

		// A fresh array goes to setData, and each slot is filled from the template point with the
		// same index.
		final BarSeriesPoint[] newPoints = new BarSeriesPoint[OPERATIONS_COUNT];
		
		int index = WRITE_INDEX;
		// The count becomes the bar height, e.g. writeCount 42 gives the bar at index 0 a height
		// of 42.
		BarSeriesPoint pointWrite = _initPoints[index].y(writeCount);
		newPoints[index] = pointWrite;
		
		index = UPDATE_INDEX;
		BarSeriesPoint pointUpdate = _initPoints[index].y(updateCount);
		newPoints[index] = pointUpdate;
		
		index = TAKE_INDEX;
		BarSeriesPoint pointTake = _initPoints[index].y(takeCount);
		newPoints[index] = pointTake;
		
		index = READ_INDEX;
		BarSeriesPoint pointRead = _initPoints[index].y(readCount);
		newPoints[index] = pointRead;
		
		index = EXECUTE_INDEX;
		BarSeriesPoint pointExecute = _initPoints[index].y(executeCount);
		newPoints[index] = pointExecute;
		
		index = NOTIFY_ACK_INDEX;
		BarSeriesPoint pointNotifyAck = _initPoints[index].y(notifyAckCount);
		newPoints[index] = pointNotifyAck;
		
		index = NOTIFY_REG_INDEX;
		BarSeriesPoint pointNotifyReg = _initPoints[index].y(notifyRegCount);
		newPoints[index] = pointNotifyReg;
		
		index = NOTIFY_TRIGGER_INDEX;
		BarSeriesPoint pointNotifyTrigger = _initPoints[index].y(notifyTriggerCount);
		newPoints[index] = pointNotifyTrigger;
		
		index = CHANGE_INDEX;
		BarSeriesPoint pointChange = _initPoints[index].y(changeCount);
		newPoints[index] = pointChange;
		
		
		// Both callers in this class pass true, so every update repaints the chart.
		_barChart.setData(newPoints, redraw);
	}
	
	@Override
	protected void updateChart() {
		
		// Hidden or stopped panels and empty selections issue no request; they refresh again when
		// shown or started.
		if (_visibleOnScreen == false || _isStopped
				|| (_curSpace == null && _curSpaceInstance == null)){
			return;			
		}				
		// An instance selection needs both the parent space's uid and the instance uid for its
		// request.
		if (_curSpaceInstance != null) {
			StatisticsProviderService.App.getInstance().getSpaceInstanceStatistics(
					_curSpaceInstance.getSpace().getUid(),
					_curSpaceInstance.getUid(),
					new AsyncCallback<SpaceStatisticsDTO>() {

						public void onFailure(final Throwable caught) {
							// A failure is only printed; the chart keeps its last values until a
							// later refresh succeeds.
							caught.printStackTrace();
						}

						@Override
						public void onSuccess(SpaceStatisticsDTO spaceStatisticsDTO) {
							// The reply is applied whenever it arrives, even if the panel has been
							// stopped, hidden or given a new selection since the request.
							updateBarChartData(spaceStatisticsDTO);
						}

					});
		} else {
			// A space-level request uses only the space uid.
			StatisticsProviderService.App.getInstance().getSpaceStatistics(_curSpace.getUid(), new AsyncCallback<SpaceStatisticsDTO>() {

				@Override
				public void onFailure(Throwable caught) {
					caught.printStackTrace();
				}

				@Override
				public void onSuccess(SpaceStatisticsDTO spaceStatisticsDTO) {
					updateBarChartData(spaceStatisticsDTO);
				}
			});

		}
	}

}
