/*
 * Hosts one highcharts chart under a drop-down metric selector and feeds points into its series.
 * setChart swaps in a chart and clears the series names and timestamps. addSeries then registers
 * series, and addPoints appends points only to registered series, keyed by the uid of a host or
 * instance. onResize caches the size, which is applied to the chart once it is attached.
 * visibilityOnScreenChanged records whether the panel is on screen, and together with attachment
 * that decides isDisplayed.
 */
package com.mileren.admin.webui.client.ui.views.topology.utils;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSDropDownButton;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.MetricPanelStyles;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.Chart;
import org.highchartsgwt.client.options.SeriesOptions;
import org.highchartsgwt.client.utils.SeriesPoint;
import org.highchartsgwt.client.utils.SeriesType;

/**
 * provides a menu selector capable of removing and adding metrics to the chart, and provide utility methods to load metrics to the chart.<BR>
 */
public class LineChartPanel extends LayoutContainer {

	// ****************************** CHART **********************************
	protected Chart                      _chart;
    protected StatisticsCategory         _category;
    protected String                     _statProperty;
    protected Menu                       _metricMenu;
	private final Button _metricTypeSelector;
	private LayoutContainer _menuPanel;
	
    private final BorderLayoutData _centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
    private int _chartWidth;
    private int _chartHeight;
    private final int MENU_SELECTOR_BUTTON_HEIGHT = 20;
	
	private static SeriesType SERIES_TYPE = SeriesType.SPLINE;
	private static int LINE_WIDTH = 1;
    
    /**
     * Changed only through visibilityOnScreenChanged. It starts false, so isDisplayed is false
     * until a caller reports the panel visible.
     */
    private boolean _visibleOnScreen;
    
    // Collection of existing series names
    private Set<String> _seriesNames = new HashSet<String>();
    
    // To track of metric's latest updated timestamp, for separate metric chart panels
    protected Map<String, Long> _latestTimestampsMap = new HashMap<String, Long>(); 
    
	/**
	 * The selector button is created here but is placed into the north menu panel only in
	 * onRender.
	 */
	public LineChartPanel() {
		_metricTypeSelector = new GSDropDownButton();
		setLayout(new BorderLayout());
	}
	
	/**
	 * Does nothing unless a chart is set and attached.
	 */
	public void redrawChart() {
		if(_chart != null && _chart.isAttached())
		_chart.redraw();
	}
	
	public void setChart(Chart chart, StatisticsCategory category, String metricId, String metricDescription) {
		// The old chart is removed first, so the center region holds a single chart. The series
		// names and timestamps belonged to that chart and are cleared below, so series must be
		// added again with addSeries before addPoints will draw anything.
		if (_chart != null) {
			remove(_chart);
		}
		_chart = chart;
		_latestTimestampsMap.clear();
		_seriesNames.clear();
		_category = category;
		_statProperty = metricId;
		
		_centerData.setMargins(new Margins(0, 0, 6, 6));
		add(chart, _centerData);
		
		String label = Helper.createMonitoringTitle(category, metricDescription);
		_metricTypeSelector.setText(label);
		
		// When the chart is already attached, the cached size is applied to the panel. Otherwise
		// the chart is resized to the cached size when it attaches, because onResize skips any
		// chart that is not attached.
		if (_chart.isAttached()) {
			setSize(_chartWidth, _chartHeight);
		}else {
			_chart.addAttachHandler(new AttachEvent.Handler() {
				@Override
				public void onAttachOrDetach(AttachEvent event) {
					if (event.isAttached()) {
						_chart.resize(_chartWidth, _chartHeight);
					}
				}
			});
		}
	}
	
	public void attachMenuToSelector(Menu menu) {
		_metricTypeSelector.setMenu(menu);
        _metricMenu = menu;
	}
	
	protected void addSeries(String seriesName, String color) {
		SeriesOptions seriesOptions = new SeriesOptions()
				.name(seriesName)
				.type(SERIES_TYPE)
				.color(color)
				.lineWidth(LINE_WIDTH);
		// The chart call gets isDisplayed() as its flag, so that flag depends on the panel being
		// attached and on screen. Recording the name lets addPoints accept points for this series.
		_chart.addSeries(seriesOptions, isDisplayed());
		
		_seriesNames.add(seriesName);
	}
	
	protected void removeSeries(String seriesName, boolean redraw) {
		// Also works with no chart set. The series timestamp is dropped as well, since series
		// names and timestamps share the same uid key.
		_seriesNames.remove(seriesName);
		
		if (_chart != null) {
			_chart.removeSeries(seriesName, redraw);
		}
		
		_latestTimestampsMap.remove(seriesName);
	}

	protected boolean isDisplayed() {
		return _chart != null && _visibleOnScreen && _chart.isAttached();
	}

	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		this._visibleOnScreen = visibleOnScreen;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		_metricTypeSelector.addStyleName("gs-drop-down-button-metric-type");
		
		_menuPanel = new LayoutContainer();
		BorderLayoutData northData = new BorderLayoutData(Style.LayoutRegion.NORTH, 22);
		northData.setMargins(new Margins(6));
		add(_menuPanel, northData);
				
		_menuPanel.add((Widget) _metricTypeSelector);
		
		applyStyles();
	}
	

	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		// The size is cached even when zero, so setChart and the attach handler can reuse the last
		// one. The chart itself is resized only for positive sizes and only while it is attached
		// and visible.
		_chartWidth = width;
		_chartHeight = height;
        if (width > 0 && height > 0) {
            if (_chart != null && _chart.isAttached() && _chart.isVisible()) {
            	_chart.resize(width, height);
            }
        } 
	}

	private void applyStyles() {
		setScrollMode(Style.Scroll.NONE);
		MetricPanelStyles metricPanelStyles = MetricPanelStyles.getInstance();
		addStyleName(metricPanelStyles.getBodyStyles());
		addStyleName(metricPanelStyles.getPanelStyles());
		addStyleName("gs-rounded-corners-5px-top");
	}
	
	public void setMenuSelectorButtonSize(int width) {
		_metricTypeSelector.setSize(width, MENU_SELECTOR_BUTTON_HEIGHT);
	}

	public String getSelectedStatsProperty() {
		return _statProperty;
	}
	
	public StatisticsCategory getSelectedCategory(){
		return _category;
	}
	
	/**
	 * 
	 * @param uid - which can be: uid of host or uid of pu-instance
	 * @param longValue - the latest timestamp of metric retrieval.
	 */
	public void setLatestTimestamp(String uid, long longValue) {
		// Cleared by setChart, and per series by removeSeries. getLatestTimestamp returns null,
		// not zero, for a uid that was never set.
		_latestTimestampsMap.put(uid, longValue);
	}
	
	public Long getLatestTimestamp(String uid) {
		return _latestTimestampsMap.get(uid);
	}
	
	/**
	 * Each entry maps a series uid to rows of [timestamp, value], with an optional third number
	 * for a custom property. Entries with no registered series are skipped. Points are added
	 * without redrawing, and one redraw follows if requested. Example: "a" mapped to [[1000.0,
	 * 42.5]] adds a point with x 1000 and y 42.5 to series "a".
	 */
	public void addPoints(Map<String, Double[][]> points, NumberFormat decimalFormatter, boolean redrawChart) {
		Set<Map.Entry<String, Double[][]>> entrySet = points.entrySet();
		for (Map.Entry<String, Double[][]> entry : entrySet) {
			String uid = entry.getKey();
			Double[][] stats = entry.getValue();
			
			if (_seriesNames.contains(uid)) {
				for (Double[] pointCoordinates : stats) {
					SeriesPoint point = createPoint(pointCoordinates, decimalFormatter);
					
					_chart.addPoint(uid, point, /*redraw*/false);
				}
			}
		}
		
		if (redrawChart) {
			_chart.redraw();
		}
	}
	
	protected static SeriesPoint createPoint(double y, double timestamp, String customProperty) {
		SeriesPoint point = new SeriesPoint().x(timestamp).y(y);
		// The custom property is set only when it is not null.
		if (customProperty != null) {
			point.customProperty(customProperty);
		}
		
		return point;
	}

	// If the decimalFormatter given is not null, use it to format the custom property
	// else the custom property will be null
	protected SeriesPoint createPoint(Double[] pointCoordinates, NumberFormat decimalFormatter) {
		String cutomProperty = null;
		// Index 0 is x and index 1 is y. The third entry becomes the custom property only when it
		// exists, is not null and a formatter is given. Example: [1000.0, 42.5, 0.123] with a
		// formatter gives x 1000, y 42.5 and the formatter's text for 0.123.
		if (pointCoordinates.length > 2 && pointCoordinates[2] != null && decimalFormatter != null) {
			cutomProperty = decimalFormatter.format(pointCoordinates[2]);
		}
		return createPoint(pointCoordinates[1].doubleValue(), pointCoordinates[0].doubleValue(), cutomProperty);
	}
}
