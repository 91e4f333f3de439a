/*
 * Monitors one metric of a processing unit, showing a bar-line chart, a balance gauge, or both, as
 * the display mode chooses. The constructor sets the metric state and builds the widgets, and
 * onRender places them in a border layout: the metric drop-down in the north, the chart in the
 * center and the gauge in the east. Statistics come in through addAggregStatisticsValues, either
 * from a caller or from retrieveAggregatedStatistics. Only points newer than _latestTimestamp
 * reach the chart, and the last value received drives the gauge. Choosing a metric in the lazily
 * built menu calls refresh, which resets the state, replaces the chart and fetches new statistics.
 * setUserInterface must be called before the menu is first opened, because createMenu reads
 * _userInterface.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.tips.QuickTip;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBarLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetricGroup;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidget;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.DefaultBarLineToolTipFormatter;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.MetricMenuItem;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSDropDownButton;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenu;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.MetricPanelStyles;
import com.mileren.admin.webui.shared.DisplayWidgetsMode;
import com.mileren.admin.webui.shared.pu.AggregatedProcessingUnitStatistic.Values;
import com.mileren.admin.webui.shared.pu.AggregatedStatisticsSearchRequest;
import com.mileren.admin.webui.shared.pu.MetricSubCategory;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.gauge.client.gauges.PositiveBalanceGauge;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.logical.shared.AttachEvent.Handler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.BarLineChart;
import org.highchartsgwt.client.options.BarLineChartOptions;
import org.highchartsgwt.client.utils.BarLineSeriesPoint;

public class MonitoringComponent extends LayoutContainer {
	/**
	 * Passed together with INITIAL_SERIES_SIZE to BarLineChartOptions each time a chart is
	 * created.
	 */
	private static final int TIME_INTERVAL = 5000;//5 second interval

	private BarLineChart _barLineChart;
	private PositiveBalanceGauge _balanceGauge;
	
	private String _metricName;
	private String _metricId;
	private MetricSubCategory _metricSubGroup;//The MetricSubCategory of the selected metric
	/**
	 * Changed only by visibilityOnScreenChanged; while false, onResize resizes neither the chart
	 * nor the metric selector.
	 */
	private boolean _visibleOnScreen = true;

	/**
	 * Stays 0 in chart-only mode, so the chart width calculations subtract nothing; in gauge modes
	 * the constructor sets it from the gauge's width.
	 */
	private int GAUGE_WIDTH = 0;
	private static final int COMPONENT_HEIGHT = 170;
	private static final int BAR_LINE_HEIGHT = 103;

	/**
	 * Set to the gauge width in gauge-only mode and to the constructor argument otherwise; used
	 * for the component size and the initial chart width.
	 */
	private final int _initialWidth;

	private final WebAdmin _webAdmin;
	private StatisticsCategory _category;//The StatisticsCategory of the selected metric
	
	private AxisUnit _axisYUnit;//The axis Y unit of the bar line chart
	
	private DisplayWidgetsMode _displayMode;
	
	//The latest timestamp of the aggregated statistics values added to the chart - used in the statistics search requests
	private long _latestTimestamp;
	
	/**
	 * The last entry of the most recent non-empty list added; null until data arrives and again
	 * after each metric change, which blocks both the balance dialog and the gauge animation.
	 */
	private Values _curAggregStatsValues;
	
	private static final int INITIAL_SERIES_SIZE = 20;
	private WebProcessingUnit _processingUnit;
	private Button _metricTypeSelector;
	private Menu _metricMenu;
	private LayoutContainer _menuPanel;
	/**
	 * -1 means no index was assigned, and onRender then adds no indexed style name.
	 */
	private int _monitoringComponentIndex = -1;
	private LayoutContainer _chartPanel;
	private BorderLayout _layout;
	private BalanceDialog _balanceDialog;
	private BorderLayoutData _eastBalanceGaugeData;
	private LayoutContainer _balanceGaugePanel;
	private WebUserInterface _userInterface;
	/**
	 * The attach handler still waiting from onResize while the chart is detached; it is replaced
	 * on every resize, so only the latest width gets applied.
	 */
	private HandlerRegistration _resizeAttachRegistration;

    /**
     * Creates a new instance of <code>MonitoringComponent</code>.
     *
     * @param webAdmin a web admin.
     * @param metric a metric.
     * @param initialWidth the initial panel width
     * @param category a statistics category.
     * @param axisYUnit A unit to be added to the left Y axis.
     * @param displayMode the display mode
     * @param processingUnit a processing unit.
     * @param balanceGauge a positive balance gauge
     */
	public MonitoringComponent(WebAdmin webAdmin, WebMetric metric, int initialWidth,
			               StatisticsCategory category, AxisUnit axisYUnit, DisplayWidgetsMode displayMode,
               				WebProcessingUnit processingUnit, PositiveBalanceGauge balanceGauge) {
		super();
		_webAdmin = webAdmin;

		_displayMode = displayMode;
		
		_processingUnit = processingUnit;
		
		// Must run before createMetricLabel, because the label is built from _category,
		// _metricName and _metricSubGroup set here.
		initMetricProperties(metric, category, axisYUnit);

		_metricTypeSelector = new GSDropDownButton(createMetricLabel());

		_layout = new BorderLayout();

		createBalanceDialog();
		
		// A gauge exists only in the two gauge modes; a gauge passed by the caller is reused,
		// otherwise Helper creates one.
		if (_displayMode.equals(DisplayWidgetsMode.SHOW_GAUGE_ONLY) ||
				_displayMode.equals(DisplayWidgetsMode.SHOW_CHART_AND_GAUGE)){
			if (balanceGauge != null) {
				_balanceGauge = balanceGauge;
			} else {
				_balanceGauge = Helper.createBalanceGauge();
			}
			_balanceGauge.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent arg0) {
					displayBalanceDialog();
				}
			});
			GAUGE_WIDTH = _balanceGauge.getWidth();
		}

		// _initialWidth is final and assigned in both branches; in gauge-only mode the
		// initialWidth argument is ignored.
		if (_displayMode.equals(DisplayWidgetsMode.SHOW_GAUGE_ONLY)) {
			_initialWidth = GAUGE_WIDTH;
		}
		else{
			_initialWidth = initialWidth;
		}

		// The chart is created last because createBarLineChart reads _initialWidth and
		// GAUGE_WIDTH; for example, an initial width of 400 and a gauge 100 wide give a 300-pixel
		// chart.
		if (_displayMode.equals(DisplayWidgetsMode.SHOW_CHART_ONLY) ||
				_displayMode.equals(DisplayWidgetsMode.SHOW_CHART_AND_GAUGE)){
			_barLineChart = createBarLineChart(_axisYUnit);
		}
	}
	
	/**
	 * Called at the end of onRender, after all child panels have been added.
	 */
	private void applyStyles() {
		setScrollMode(Style.Scroll.NONE);

		MetricPanelStyles metricPanelStyles = MetricPanelStyles.getInstance();

		addStyleName(metricPanelStyles.getBodyStyles());
		addStyleName(metricPanelStyles.getPanelStyles());
		addStyleName("gs-rounded-corners-5px-top");
	}
	
	/**
	 * Resets _curAggregStatsValues to null and _latestTimestamp to -1, so the next search request
	 * starts from -1 and any later timestamp passes the filter in addAggregStatisticsValues.
	 */
	private void initMetricProperties(WebMetric metric, StatisticsCategory category, AxisUnit axisYUnit){
		_category = category;
		_axisYUnit = axisYUnit;
		
		_metricId = metric.getId();
		_metricName = metric.getName();
		_metricSubGroup = metric.getMetricSubGroup();
		
		_curAggregStatsValues = null;
		_latestTimestamp = -1;		
	}

	private void createBalanceDialog() {
		this._balanceDialog = new BalanceDialog();
	}
	
	/**
	 * Creates a metric label associated with the menu button.
	 *
	 * @return a metric label associated with the menu button
	 */
	private String createMetricLabel() {
		return Helper.createMonitoringTitle(_category,_metricName, _metricSubGroup);
	}

	/**
	 * Displays a list grid header for two scenarios: high rank and low rank per balance. Displays
	 * the data associated with each item within the grid.
	 */
	private void displayBalanceDialog() {
		// Before the first statistics arrive, a click on the gauge sends no request and shows
		// nothing.
		if (_curAggregStatsValues != null){
			//Retrieve from the server only those grid data items which match the category , metric subgroup & metric id property
			AggregatedStatisticsSearchRequest searchRequest = new AggregatedStatisticsSearchRequest(_category, 
					                     _metricSubGroup, _metricId, _latestTimestamp);
	
			//Obtains aggregated statistics rank data items for both scenarios: high rank and low rank per balance
			AdminService.App.getInstance().getAggregatedStatisticRankMaps(_processingUnit.getName(), searchRequest,
					new AsyncCallback<Values>() {
						
						@Override
						public void onFailure(Throwable caught) {
							
						}
						
						// A null result becomes two empty maps, so both grids are still cleared
						// before the dialog is shown with the average from the latest values.
						@Override
						public void onSuccess(Values result) {
							//Populate low deviations (per a machine)
							populateBalanceGrid(_balanceDialog.getStoreLowRankScope(), result != null ? result.getLowRanksMap() : new HashMap<String,Double>(1));
	
							//Populate high deviations (per a machine)
							populateBalanceGrid(_balanceDialog.getStoreHighRankScope(), result != null ? result.getHighRanksMap() : new HashMap<String,Double>(1));
	
							//Set rank title and subtitle
							_balanceDialog.preShowInit(_metricName, _processingUnit.getSimpleName(), _curAggregStatsValues.getAverage());
							
							//Display balance dialog
							_balanceDialog.show();
						}
					});
		}
	}

	/**
	 * Empties the store, then adds one row per instance key whose value is nonzero at three
	 * decimals. A null store leaves everything unchanged. Each key is looked up in the web admin's
	 * processing unit instances to get the instance name and host.
	 */
	public void populateBalanceGrid(ListStore<ModelData> store, Map<String,Double> deviationsMap){

		if (store != null){
			store.removeAll();
			if (deviationsMap.size()!= 0){
				Set<String> instanceNamesSet = deviationsMap.keySet();
				Iterator<String> iter = instanceNamesSet.iterator();
				while (iter.hasNext()){
					String instanceName = iter.next();
					double value = deviationsMap.get(instanceName);
					// The value is scaled by 1000 and rounded: 0.0004 gives 0.4, which rounds to 0
					// and is skipped, while 0.0005 gives 0.5, which rounds to 1, and that row is
					// shown.
					int roundValue = (int)Math.round(value * 1000);
					//Do not display 0
					if (roundValue!=0){
						//Find the instance according to the processing unit instance id
						WebProcessingUnitInstance instance = _webAdmin.getProcessingUnitInstances().getInstance(instanceName);
						String instanceSimpleName = instance.getInstanceSimpleName();
						String hostName = instance.getMachine().getHostName();
						String metricValue = Helper.formatWith3DigitsAfterFloat(value);
						BalanceDialog.BalanceModelData balanceModelData = new BalanceDialog.BalanceModelData(instanceSimpleName, hostName, metricValue);
						store.add(balanceModelData);
					}
				}
			}
		}
	}
	
	public StatisticsCategory getProcessingUnitStatisticsCategory() {
		return _category;
	}
	
	public String getStatisticsProperty() {
		return _metricId;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		// The layout and child panels are set up here, at render time, not in the constructor; the
		// chart and gauge are added only when the display mode includes them.
		super.onRender(parent, pos);
		
		//Set the element's layout
		setLayout(_layout);
		
		//Build chart panel
		if (_displayMode.equals(DisplayWidgetsMode.SHOW_CHART_ONLY) ||
				_displayMode.equals(DisplayWidgetsMode.SHOW_CHART_AND_GAUGE)){
			buildChartPanel();
		}

		//Build gauge panel
		if (_displayMode.equals(DisplayWidgetsMode.SHOW_GAUGE_ONLY) ||
				_displayMode.equals(DisplayWidgetsMode.SHOW_CHART_AND_GAUGE)){
			buildGaugePanel();
		}
		
		_metricTypeSelector.addStyleName("gs-drop-down-button-metric-type");
		// The real menu is created lazily by this listener the first time the button is about to
		// open.
		_metricTypeSelector.addListener(Events.BeforeSelect, createMetricTypeSelectionListener());

		addStyleName(createClassName());

		// Components that were given an index also get a per-index style name, for example
		// gs-monitoring-component-2.
		if (_monitoringComponentIndex != -1) {
			String styleNameSuffix = String.valueOf(_monitoringComponentIndex);
			addStyleName("gs-monitoring-component-" + styleNameSuffix);
		}

		_menuPanel = new LayoutContainer();
		_menuPanel.add(_metricTypeSelector);

		// The button starts with an empty menu, which the BeforeSelect listener swaps for the full
		// metric menu on first use.
		Menu emptyMenu = new Menu();

		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 22);
		northData.setMargins(new Margins(6));

		add(_menuPanel, northData);

		// Height is fixed at COMPONENT_HEIGHT; width is the gauge width in gauge-only mode,
		// otherwise the constructor width.
		setSize(_initialWidth, COMPONENT_HEIGHT);

		_metricTypeSelector.setMenu(emptyMenu);
		applyStyles();
	}

	/**
	 * Spaces in the metric name become underscores, so a metric named Heap Used produces the
	 * suffix _Heap_Used after the category name; refresh removes this name before the metric
	 * changes and adds the new one after.
	 */
	private String createClassName() {
		return "gs-metric-title-" + _category.name() + '_' + _metricName.replace(' ', '_');
	}

	/**
	 * Each time the menu opens, all check marks are cleared and the item whose id equals _metricId
	 * is checked, so the menu matches the metric selected most recently.
	 */
	private Listener<BaseEvent> createMetricTypeSelectionListener() {
		return new Listener<BaseEvent>() {
			@SuppressWarnings({"unchecked"})
			@Override
			public void handleEvent(BaseEvent be) {
				// The menu is built only once; clear() sets it back to null so that the next open
				// rebuilds it from _userInterface.
				if (_metricMenu == null) {
					_metricMenu = createMenu();
					_metricTypeSelector.setMenu(_metricMenu);
				}
				List<Component> mainMenuItems = _metricMenu.getItems();
				Helper.clearMenuItemsSelection(mainMenuItems);
				CheckMenuItem item = Helper.getItemByItemId(null,mainMenuItems, _metricId);
				if(item != null){
					item.setChecked(true);
				}
			}
		};
	}
	
	private void buildGaugePanel() {
		Html gaugeLabel = new Html(I18N.CONSTANTS.metricWidgetGaugeLabel());
		gaugeLabel.addStyleName("gs-text-note-1");
		gaugeLabel.addStyleName("gs-metric-monitor-label");
		_balanceGaugePanel = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
		_balanceGaugePanel.add(gaugeLabel);
		_balanceGaugePanel.add(_balanceGauge);
		new QuickTip(_balanceGaugePanel);

		// The east region is as wide as the gauge and can be collapsed.
		_eastBalanceGaugeData = new BorderLayoutData(Style.LayoutRegion.EAST, GAUGE_WIDTH);
		_eastBalanceGaugeData.setMargins(new Margins(0, 6, 6, 6));
		_eastBalanceGaugeData.setCollapsible(true);
		
		add(_balanceGaugePanel, _eastBalanceGaugeData);
	}

	/**
	 * _chartPanel is non-null only in chart modes; refresh relies on that to decide whether to
	 * replace the chart.
	 */
	private void buildChartPanel() {
		Html chartLabel = new Html(I18N.CONSTANTS.metricWidgetChartLabel());
		chartLabel.addStyleName("gs-text-note-1");
		chartLabel.addStyleName("gs-metric-monitor-label");
		_chartPanel = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
		_chartPanel.add(chartLabel);
		_chartPanel.add(_barLineChart);

		BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(0, 0, 6, 6));
		add(_chartPanel, centerData);
	}
	
	/**
	 * Sets the user interface
	 */	
	public void setUserInterface(WebUserInterface userInterface) {
		this._userInterface = userInterface;
	}
	
	@Override
	protected void onResize(final int width, int height) {
		super.onResize(width, height);
		
		if (_visibleOnScreen) {
			if (_barLineChart != null) {
				// The chart gets the component width minus the gauge width and 22 pixels of
				// margin; for example, 400 with a 100-pixel gauge gives 278.
				final int barWidth = width - GAUGE_WIDTH - 22;
				if (_barLineChart.isAttached()) {
					_barLineChart.resize(barWidth, BAR_LINE_HEIGHT);
				}
				else {
					// Drops any earlier pending handler so a stale width cannot be applied after
					// this one.
					if (_resizeAttachRegistration != null) {
						_resizeAttachRegistration.removeHandler();
					}
					_resizeAttachRegistration = _barLineChart.addAttachHandler(new Handler() {
						@Override
						public void onAttachOrDetach(AttachEvent event) {
							if (event.isAttached()) {
								_barLineChart.resize(barWidth, BAR_LINE_HEIGHT);
								// The handler removes itself after the first attach, so later
								// detach and attach cycles do not resize the chart again.
								if (_resizeAttachRegistration != null) {
									_resizeAttachRegistration.removeHandler();
									_resizeAttachRegistration = null;
								}
							}
						}
					});
				}
			}

			// The selector is 25 pixels narrower than the component's inner width, with a fixed
			// height of 20.
			_metricTypeSelector.setSize(getWidth(true) - 25, 20);
		}
	}

    private BarLineChart createBarLineChart(AxisUnit yAxisUnit) {
	    // For the TOTAL_SPACE subgroup the tooltip shows only the average value.
	    boolean displayAverageTooltipOnly = _metricSubGroup != null && _metricSubGroup == MetricSubCategory.TOTAL_SPACE;
	    DefaultBarLineToolTipFormatter toolTipFormatter = new DefaultBarLineToolTipFormatter(yAxisUnit, displayAverageTooltipOnly);
        // The y-axis unit, tooltip formatter and width are fixed when the chart is created, so
        // refresh builds a new chart instead of changing this one.
        BarLineChartOptions barLineChartOptions = new BarLineChartOptions(_webAdmin.getAdminTime(), INITIAL_SERIES_SIZE, TIME_INTERVAL );

        Helper.updateChartYAxisFormatter(barLineChartOptions, yAxisUnit);

        BarLineChart barLineChart = new BarLineChart(
                barLineChartOptions
                    .width(_initialWidth- GAUGE_WIDTH)
                    .height(BAR_LINE_HEIGHT)
                    .toolTipFormatter(toolTipFormatter)
                    // vertical indentation
                    .minYValue(0)
                    .yAxisTickPixelInterval(20)
                    // color
                    .averageLineColor("#106A8E")
                    .barColor("#7DA7BA")
                    .xAxisLineColor("#6098BF")
                    .xAxisGridLineColor("#98BCD5")
                    .yAxisLineColor("#6098BF")
                    .yAxisGridLineColor("#CEDFEB")
                    // horizontal indentation
                    .barPointWidth(4)
                    .xAxisTickPixelInterval(50)
                    .xAxisTickLabelStep(2)
                    .plotBorderWidth(1)
                    // margin
                    .marginTop(1)
                    .marginRight(5)
                    .marginLeft(31)
                    .marginBottom(32)
                    // font
                    .xAxisLabelFontColor("#5086ab")
                    .xAxisLabelFontSize("10px")
                    .xAxisLabelFontFamily("tahoma")
                    .yAxisLabelFontColor("#6098bf")
                    .yAxisLabelFontSize("8px")
                    .yAxisLabelFontFamily("arial")
        );

        // The formatter receives the chart only after the chart has been built with that
        // formatter, because each needs a reference to the other.
        toolTipFormatter.setBarLineChart(barLineChart);

        return barLineChart;
    }

    /**
	 * Adds point according to the statistics type {@link Values}
	 *
	 * @param timestamp a timestamp
	 * @param average a average value of the metric
	 * @param min a minimum value of the metric
	 * @param max a maximum value of the metric
	 * @param isRedraw <code>true</code> to redraw the chart after adding the point
	 */
	private void addPoint(long timestamp, double average, double min, double max, boolean isRedraw) {
		// The bar's height is the maximum value; the minimum and the average go with it as extra
		// values.
		final BarLineSeriesPoint point = new BarLineSeriesPoint();
	    point.min(min)
	         .average(average)
	         .x(timestamp)
	         .y(max);
        
	    // The timestamp is recorded at once, even when the point is queued for a detached chart,
	    // so points from later batches are filtered against it.
	    _latestTimestamp = timestamp;
	    
	    if (_barLineChart.isAttached()) {
	    	// The chart is not redrawn per point; redrawing is left to isRedraw or to the single
	    	// redrawChart call after a batch.
	    	_barLineChart.addPoint(point, false);
		}
	    else {
	    	// The one-element array lets the anonymous handler remove its own registration once
	    	// the chart attaches.
	    	final HandlerRegistration[] registration = new HandlerRegistration[1];
	    	registration[0] = _barLineChart.addAttachHandler(new Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    if (event.isAttached()) {
                    	_barLineChart.addPoint(point, false);
                    	registration[0].removeHandler();
                    }
                }
            });
	    }
        
        if (isRedraw) {
            redrawChart();
        }
	}

	/**
	 * The chart is redrawn only when this component and its parents are visible, but the gauge is
	 * animated to the latest balance whenever values exist.
	 */
	public void redrawChart() {
	    if (_barLineChart != null && isVisible(true)) {
	    	_barLineChart.redraw();
	    }

        if (_balanceGauge != null && _curAggregStatsValues != null) {
            final double balance = _curAggregStatsValues.getBalance();
            _balanceGauge.animate(balance);
        }
	}

	public void setMonitoringComponentIndex(int monitoringComponentIndex) {
		this._monitoringComponentIndex = monitoringComponentIndex;
	}
	
	public int getMonitoringComponentIndex() {
		return this._monitoringComponentIndex;
	}
	
	/**
	 * Drops the cached menu; it is rebuilt the next time it is opened.
	 */
	public void clear() {
		_metricMenu = null;
	}

	/**
	 * The old class name must be removed before initMetricProperties changes the category and name
	 * it is built from. The chart is then replaced with an empty one for the new unit, laid out
	 * and resized. Statistics are fetched with a deferred command, which runs after the current
	 * browser event finishes.
	 */
	private void refresh(MetricMenuItem metricTypeSelectedItem) {
            //Change style names of the monitor panel
        	removeStyleName(createClassName());
        	
        	//Initialize other metric properties, e.g. _metricId, _latestTimestamp
        	initMetricProperties(metricTypeSelectedItem.getMetric(), metricTypeSelectedItem.getCategory(), metricTypeSelectedItem.getAxisUnit());

            addStyleName(createClassName());
            _metricTypeSelector.setText(createMetricLabel());

            //Reset monitor chart
            if (this._chartPanel != null) {
                this._chartPanel.remove(_barLineChart);
                _barLineChart = createBarLineChart(_axisYUnit);
                this._chartPanel.add(_barLineChart);
            }

            //Re-layout ext container of the chart
            layout();
            
            //Resize chart's component
            onResize(getWidth(), COMPONENT_HEIGHT);

            // Retrieve aggregated statistics of the newly selected metric from the processing unit of the monitor panel
            Scheduler.get().scheduleDeferred(new ScheduledCommand() {
                @Override
                public void execute() {
                    retrieveAggregatedStatistics();
                }
            });
    }

    /**
     * Sends a single request for the current selection, so result[0] holds the values for this
     * component; on failure only a stack trace is printed.
     */
    protected void retrieveAggregatedStatistics() {
    	String puName = _processingUnit.getName();
        AggregatedStatisticsSearchRequest[] searchRequests = new AggregatedStatisticsSearchRequest[1];
        int index = 0;
        searchRequests[index++] = createAggregatedStatsSearchRequest();

        AdminService.App.getInstance().getAggregatedStatistics(puName, searchRequests, new AsyncCallback<ArrayList<Values>[]>() {
            @Override
            public void onSuccess(ArrayList<Values>[] result) {
                addAggregStatisticsValues(result[0]);
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Built from the current selection and _latestTimestamp, so after a metric change the request
     * carries -1.
     */
    public AggregatedStatisticsSearchRequest createAggregatedStatsSearchRequest() {
        StatisticsCategory statisticsCategory = getSelectedStatisticsCategory();
        String metricId = getSelectedMetricId();
        MetricSubCategory subCategory = getSelectedSubCategory();
        long latestTimestamp = getLatestTimestamp();
        return new AggregatedStatisticsSearchRequest(statisticsCategory, subCategory, metricId,latestTimestamp);
    }

	 /**
     * Creates a drop-down menu, provides a list of all available metric types 
     * to monitor.
     *
     * @return a drop-down menu
     */
	private Menu createMenu() {
		// A single listener instance is shared by every metric item.
		SelectionListener<MenuEvent> updateMonitorSelectionListener = generateUpdateMonitorSelectionListener();
		
		Menu categoriesMenu = new GSMenu();
		List<WebMetricGroup> metricGroups = this._userInterface.getMetricGroups();
		List<WebWidgetGroup> widgetGroups = _userInterface.getWidgetGroups();
		
		for (WebMetricGroup metricGroup : metricGroups) {
			// A HashMap, so the order of the subcategory submenus follows hash order, not the
			// order of the metrics.
			Map<MetricSubCategory, List<MetricMenuItem>> typesMap = new HashMap<MetricSubCategory, List<MetricMenuItem>>();
			
			//Obtain metric group name
			String metricGroupName = metricGroup.getName();
			
			StatisticsCategory category = metricGroup.getCategory();
			
			//Obtain metric(s)
			List<WebMetric> metrics = metricGroup.getMetrics();

			// axisUnit is reassigned on every iteration, so one metric's unit never carries over
			// to the next.
			AxisUnit axisUnit = null;
			for (WebMetric metric : metrics) {
				String metricId = metric.getId();
				axisUnit = metric.getAxisUnit();
				//Fall back to the axis Y unit of the first bar line chart in the widget group matching the metric id
				if (axisUnit == null) {
					for (WebWidgetGroup widgetGroup : widgetGroups) {
						if (widgetGroup.getId().equals(metricId)) {
							List<WebWidget> webWidgets = widgetGroup.getWidgets();
							for (WebWidget widget : webWidgets) {
								if (widget instanceof WebBarLineChart) {
									axisUnit = ((WebBarLineChart)widget).getAxisYUnit();
									break;
								}
							}
							// The search stops at the first widget group whose id matches, even if
							// that group has no bar-line chart.
							break;
						}	
					}
				}
				// Metrics with no unit from either source get AxisUnit.REGULAR.
				axisUnit = axisUnit == null ? AxisUnit.REGULAR : axisUnit;
				
				MetricMenuItem item = new MetricMenuItem(metricGroupName, metric, axisUnit, category);
				// All metric items share one group name, and the item id is the metric id, which
				// the BeforeSelect listener uses to find the current metric.
				item.setGroup("metricMenuItemGroupMetricType");
				item.addSelectionListener(updateMonitorSelectionListener);
				item.setItemId(metricId);
				
				//Retrieve MetricSubCategory of the metric
				MetricSubCategory metricSubGroup = metric.getMetricSubGroup() == null ? MetricSubCategory.NONE : metric.getMetricSubGroup();
				if (metricSubGroup != null) {
					List<MetricMenuItem> metricMenuItemsList = typesMap.get(metricSubGroup);
				    if (metricMenuItemsList == null) {
				    	metricMenuItemsList = new ArrayList<MetricMenuItem>();
				    	typesMap.put(metricSubGroup, metricMenuItemsList);
				    }
				    metricMenuItemsList.add(item);
				}
			}
			
			//In each iteration of a metric group, create one group menu item
			GSMenuItem metricGroupMenuItem = new GSMenuItem(metricGroupName);
			Set<MetricSubCategory> metricSubGroupSet = typesMap.keySet();
			Iterator<MetricSubCategory> iterator = metricSubGroupSet.iterator();
			Menu typesMenu = new GSMenu();
			
			while (iterator.hasNext()) {
				MetricSubCategory metricSubGroup = iterator.next();
				List<MetricMenuItem> list = typesMap.get(metricSubGroup);
				// The NONE list is skipped here and added after this loop, so ungrouped metrics
				// come after the subcategory submenus.
				if (!metricSubGroup.equals(MetricSubCategory.NONE)) {
					Menu metricsMenu = new GSMenu();
					for (MetricMenuItem metricMenuItem : list) {
						metricsMenu.add(metricMenuItem);
					}
					GSMenuItem subGroupMenuItem = new GSMenuItem(Helper.getStatisticsCategorySubGroupName(metricSubGroup));
					subGroupMenuItem.setSubMenu(metricsMenu);
					typesMenu.add(subGroupMenuItem);
				}
			}

			//Add top level metrics (those without a sub group)
			List<MetricMenuItem> listWithoutSubGroups = typesMap.get(MetricSubCategory.NONE);

			if (listWithoutSubGroups != null && !listWithoutSubGroups.isEmpty()) {
				for (MetricMenuItem metricItem : listWithoutSubGroups) {
					typesMenu.add(metricItem);
				}
			}

			metricGroupMenuItem.setSubMenu(typesMenu);
			categoriesMenu.add(metricGroupMenuItem);

		}
		return categoriesMenu;
	}

	private SelectionListener<MenuEvent> generateUpdateMonitorSelectionListener() {
		SelectionListener<MenuEvent> updateMonitorSelectionListener = new SelectionListener<MenuEvent>(){

			@Override
			public void componentSelected(MenuEvent ce) {
				// Every menu item is created as a MetricMenuItem, and refresh runs only when the
				// event carries an item.
				MetricMenuItem checkedMetricTypeItem = (MetricMenuItem) ce.getItem();
				if (checkedMetricTypeItem != null) {
					refresh(checkedMetricTypeItem);
				}
			}
		};
		return updateMonitorSelectionListener;
	}
	
	public StatisticsCategory getSelectedStatisticsCategory() {
		return _category;
	}
	
	public String getSelectedMetricId() {
		return _metricId;
	}
	
	public String getSelectedMetricName() {
		return _metricName;
	}
	
	public long getLatestTimestamp() {
		return _latestTimestamp;
	}
	
	/**
	 * Returns the subcategory of the selected metric
	 *
	 * @return the subcategory of the selected metric
	 */
	public MetricSubCategory getSelectedSubCategory() {
		return _metricSubGroup;
	}
	
	/**
	 * Does nothing when there is no chart. Points are added without a redraw, then the chart is
	 * redrawn once. For example, with a latest timestamp of 1000 and incoming timestamps 900, 1000
	 * and 1100, only 1100 is added.
	 */
	public void addAggregStatisticsValues(List<Values> list) {
		if (_barLineChart != null) {
            for (Values values : list) {
                long timestamp = values.getTimestamp();
                if (timestamp > _latestTimestamp) {

                    addPoint(timestamp, values.getAverage(), values.getMin(), values.getMax(), false);
                }
            }
            if (!list.isEmpty()) {
                // The last entry is stored even if it was not newer, and the redraw then animates
                // the gauge to its balance.
                _curAggregStatsValues = list.get(list.size() - 1);
                redrawChart();
            }
        }
	}

	/**
	 * The flag is read only by onResize, which skips resizing while it is false.
	 */
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		this._visibleOnScreen  = visibleOnScreen;
	}
}
