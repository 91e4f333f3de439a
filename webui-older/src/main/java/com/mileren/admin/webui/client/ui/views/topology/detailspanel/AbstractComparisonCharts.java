/*
 * Base container that stacks two line-chart panels vertically so two metrics can be compared, each
 * panel with its own menu of metric groups and metrics. Subclasses must assign both panels before
 * rendering and implement setMonitorComponent, which receives the category, metric id, name and
 * axis unit whenever a metric is chosen in a panel's menu. A set of populated metric ids shared by
 * both menus makes the two panels start on different metrics. Redraws come from admin-object
 * changes and visibility changes, and happen only while the container is visible.
 */
package com.mileren.admin.webui.client.ui.views.topology.detailspanel;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetricGroup;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidget;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.DefaultLineChartToolTipFormatter;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.MetricGroupMenuItem;
import com.mileren.admin.webui.client.ui.utils.MetricMenuItem;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenu;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEvent;
import com.mileren.admin.webui.client.ui.views.events.AdminObjectsChangedEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.LineChartPanel;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.userinterface.MetricGroupBuilder;
import com.mileren.admin.webui.shared.userinterface.WidgetGroupsBuilder;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.highchartsgwt.client.Chart;
import org.highchartsgwt.client.options.ChartOptions;
import org.highchartsgwt.client.utils.AxisType;

public abstract class AbstractComparisonCharts extends LayoutContainer implements AdminObjectsChangedEventHandler{

	protected LineChartPanel _chartPanelTop;
	protected LineChartPanel _chartPanelBottom;
	
	protected final WebAdmin _webAdmin;
	
	/**
	 * Set by visibilityOnScreenChanged; while false, redrawCharts does nothing.
	 */
	protected boolean _visibleOnScreen;
	
	protected final NumberFormat _decimalFormatter;
	
	/**
	 * Metric ids already used as a default selection, shared by both panels' menus so that each
	 * panel defaults to a metric the other has not taken.
	 */
	protected Set<String> _populatedItems;
	
	public AbstractComparisonCharts(WebAdmin webAdmin) {
		_decimalFormatter = NumberFormat.getDecimalFormat();
		_webAdmin = webAdmin;
		_populatedItems = new HashSet<String>(2);
	}

	/**
	 * Both panel fields must be assigned before this runs, since they are given ids and added
	 * here. A flex of 1 on each splits the height evenly, and the 2-pixel bottom and top margins
	 * leave a 4-pixel gap between them.
	 */
	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);
		
		_chartPanelTop.setId("comparisonMetricPanelTop");
		_chartPanelBottom.setId("comparisonMetricPanelBottom");
		
        VBoxLayout layout = new VBoxLayout();
        layout.setVBoxLayoutAlign(VBoxLayout.VBoxLayoutAlign.STRETCH);
        setLayout(layout);
        
        final VBoxLayoutData flex = new VBoxLayoutData();
        flex.setFlex(1);
        flex.setMargins(new Margins(0, 0, 2, 0));
        add(_chartPanelTop, flex);
        
        final VBoxLayoutData flexBottom = new VBoxLayoutData();
        flexBottom.setFlex(1);
        flexBottom.setMargins(new Margins(2, 0, 0, 0));
        add(_chartPanelBottom, flexBottom);
 
        // Registration happens only at render time, so admin changes before rendering trigger no
        // redraw.
        EventsUtils.EVENT_BUS.addHandler(AdminObjectsChangedEvent.TYPE, this);
	}
	
	/**
	 * Passes the width to both panels' menu selector buttons.
	 */
	protected void setChartsSize(int width) {
		_chartPanelTop.setMenuSelectorButtonSize(width);
		_chartPanelBottom.setMenuSelectorButtonSize(width);
	}
	
	protected void redrawCharts() {
		if (_visibleOnScreen) {
			_chartPanelTop.redrawChart();
			_chartPanelBottom.redrawChart();
		}
	}

	protected static void populateEmptyMetricMenuBar(LineChartPanel chartPanel) {
		// Create the whole menu tree (empty)
        Menu categoriesMenu = new GSMenu();
        chartPanel.attachMenuToSelector(categoriesMenu);
	}
	
	/**
	 * Builds one category submenu per metric group and one item per metric, then checks and
	 * reports a default item. Example: with groups A (m1, m2) and B (m3) and an empty shared set,
	 * the first panel defaults to m1; a second call for the other panel skips m1 and defaults to
	 * m2. If every metric id is already in the set, nothing is checked and setMonitorComponent is
	 * not called.
	 */
	protected void populateMetricMenuBar(WebUserInterface webUserInterface, LineChartPanel chartPanel) {
		SelectionListener<MenuEvent> updateMonitorSelectionListener = generateUpdateMonitorSelectionListener(chartPanel);
		Listener<MenuEvent> checkClearListener = generateCheckClearListener();
		
		// Create the whole menu tree
        Menu categoriesMenu = new GSMenu();
        List<WebMetricGroup> metricGroups = webUserInterface.getMetricGroups();
		List<WebWidgetGroup> widgetGroups = webUserInterface.getWidgetGroups();
		MetricMenuItem defaultSelectedItem = null;
		for (WebMetricGroup metricGroup : metricGroups) {
        	Menu typesMenu = new GSMenu();
        	String metricGroupName = metricGroup.getName();
        	List<WebMetric> metrics = metricGroup.getMetrics();
        	AxisUnit axisUnit = null;
			for (WebMetric metric : metrics) {
				String metricId = metric.getId();
				// Axis unit resolution: the metric's own unit, else the Y unit of the first line
				// chart in the widget group whose id equals the metric id, else REGULAR.
				axisUnit = metric.getAxisUnit();
				if (axisUnit == null) {
					for (WebWidgetGroup widgetGroup : widgetGroups) {
						if (widgetGroup.getId().equals(metricId)) {
							List<WebWidget> webWidgets = widgetGroup.getWidgets();
							for (WebWidget widget : webWidgets) {
								if (widget instanceof WebLineChart) {
									axisUnit = ((WebLineChart) widget).getAxisYUnit();
									break;
								}
							}
							break;
						}
					}
				}
				
				if (axisUnit == null) {
					axisUnit = AxisUnit.REGULAR;
				}
			    MetricMenuItem item = new MetricMenuItem(metricGroupName, metric, axisUnit, metricGroup.getCategory());
        	    item.setGroup("comparisonMetricMenuItemGroupMetricType");
        	    item.addSelectionListener(updateMonitorSelectionListener);
        	    typesMenu.add(item);
        	    if (defaultSelectedItem == null && !_populatedItems.contains(item.getMetricId())) {
        	    	defaultSelectedItem = item;
        	    	_populatedItems.add(item.getMetricId());
        	    }
			}
        	MetricGroupMenuItem metricGroupMenuItem = new MetricGroupMenuItem(metricGroupName);
	        metricGroupMenuItem.setGroup("comparisonMetricMenuItemGroupCategory");
	        metricGroupMenuItem.setSubMenu(typesMenu);
	        // Category items cancel their own check changes through this listener, so only metric
	        // items carry a checked state.
	        metricGroupMenuItem.addListener(Events.BeforeCheckChange , checkClearListener);
	        categoriesMenu.add(metricGroupMenuItem);
	    }
        // The menu is attached to the selector before the default item is checked and reported to
        // the subclass.
        chartPanel.attachMenuToSelector(categoriesMenu);
        if (defaultSelectedItem != null) {
        	defaultSelectedItem.setChecked(true);
        	callAddMonitorComponent(defaultSelectedItem, chartPanel);
        }
	}
	
	/**
	 * On a pick inside a submenu, unchecks every item in all other submenus, keeping one checked
	 * metric across the menu, then reports the first checked item of the picked submenu; if none
	 * is checked nothing is reported. The casts assume each top-level entry is a MenuItem with a
	 * submenu whose entries are all MetricMenuItems.
	 */
	private SelectionListener<MenuEvent> generateUpdateMonitorSelectionListener(final LineChartPanel chartPanel) {
		SelectionListener<MenuEvent> updateMonitorSelectionListener = new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				Menu src = (Menu) ce.getSource();
				boolean selectionFound = false;
				MetricMenuItem metricTypeSelectedItem = null;

				List<Component> mainMenuItems = src.getParentItem().getParentMenu().getItems();
				for(Component mmi : mainMenuItems) {
					Menu subMenu = ((MenuItem) mmi).getSubMenu();
					if(!subMenu.equals(src)) {
						for (Component item : subMenu.getItems()) {
							MetricMenuItem metricItem = ((MetricMenuItem) item);
							metricItem.setChecked(false);
						}
					}
				}
				
				for (Component item : src.getItems()) {
					MetricMenuItem metricTypeItem = ((MetricMenuItem) item);
					if (metricTypeItem.isChecked()){
						selectionFound = true;
						metricTypeSelectedItem = metricTypeItem;
						break;
					}
				}
				
				if (selectionFound){
					callAddMonitorComponent(metricTypeSelectedItem, chartPanel);
				}
			}
		};
		return updateMonitorSelectionListener;
	}
	
	private static Listener<MenuEvent> generateCheckClearListener() {
		Listener<MenuEvent> selectionCanceledListener = new Listener<MenuEvent>() {
			@Override
			public void handleEvent(MenuEvent be) {
				be.setCancelled(true);
			}
		};
		return selectionCanceledListener;
	}
	
	private void callAddMonitorComponent(MetricMenuItem metricSelectedItem, LineChartPanel chartPanel){
        setMonitorComponent(metricSelectedItem.getCategory(), metricSelectedItem.getMetricId(), metricSelectedItem.getMetricName(), metricSelectedItem.getAxisUnit(), chartPanel);       
	}
	
	abstract void setMonitorComponent(StatisticsCategory category, String metricId, String metricName, AxisUnit axisUnit, LineChartPanel chartPanel);
	
	/**
	 * Returns the panels currently showing the given category and metric id: none, one, or both,
	 * with the top panel first. metricId must be non-null, because equals is called on it.
	 */
	protected LineChartPanel[] retrieveChartPanels(StatisticsCategory category, String metricId) {
		List<LineChartPanel> retList = new ArrayList<LineChartPanel>(2);
		
		if (isChartApplicable(_chartPanelTop, category, metricId)) {
			retList.add(_chartPanelTop);
		}
		if (isChartApplicable(_chartPanelBottom, category, metricId)) {
			retList.add(_chartPanelBottom);
		}
		
		return retList.toArray(new LineChartPanel[retList.size()]);
	}
	
	private static boolean isChartApplicable(LineChartPanel lineChartPanel, StatisticsCategory category, String metricId) {
		StatisticsCategory selectedCategory = lineChartPanel.getSelectedCategory();
		String statsProperty = lineChartPanel.getSelectedStatsProperty();
		return ((category == selectedCategory) && metricId.equals(statsProperty));
	}
	
	/**
	 * Forwards the new flag to both panels first, and redraws only when becoming visible.
	 */
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
		_chartPanelTop.visibilityOnScreenChanged(_visibleOnScreen);
		_chartPanelBottom.visibilityOnScreenChanged(_visibleOnScreen);
		if (_visibleOnScreen) {
			redrawCharts();
		}
	}
	
    /**
     * The tooltip and Y-axis label formatters both follow the axis unit; the X axis is a datetime
     * axis and the legend is hidden.
     */
    protected static Chart createLineChart(AxisUnit axisUnit) {
        ChartOptions chartOptions = new ChartOptions();
        chartOptions.toolTipFormatter(new DefaultLineChartToolTipFormatter(axisUnit));

	    //update yAxis Formatter
	    Helper.updateChartYAxisFormatter(chartOptions, axisUnit);
	    
        chartOptions
        
        .xAxisLineColor("#6098BF")
        .xAxisGridLineColor("#98BCD5")
        .xAxisType(AxisType.DATETIME)
        
        .yAxisLineColor("#6098BF")
        .yAxisGridLineColor("#CEDFEB")
        .legendEnabled(false)
        .xAxisTickPixelInterval(50)
        .xAxisTickLabelStep(2)
        
        .plotBorderWidth(1)
        .marginTop(0)
        .marginRight(15)
        .marginLeft(30)
        .marginBottom(60)
        
	    .yAxisTickPixelInterval(20)
		
        
		.xAxisLabelFontColor("#5086ab")
	    .xAxisLabelFontSize("10px")
	    .xAxisLabelFontFamily("tahoma")
	    .yAxisLabelFontColor("#6098bf")
	    .yAxisLabelFontSize("8px")
	    .yAxisLabelFontFamily("arial");

        
        Chart lineChart = new Chart(chartOptions);
        return lineChart;
    }
	
    /**
     * Any admin object change redraws both charts, subject to the visibility flag.
     */
    @Override
	public void adminObjectsChanged(AdminObjectsChangedEvent event) {
		redrawCharts();
	}
    
    /**
     * Builds a user interface holding only the unit's operating-system metric group and the
     * line-chart OS widget groups; a null widget group list is replaced by an empty one so
     * populateMetricMenuBar can iterate over it.
     */
    static WebUserInterface createUserInterfaceOsPropsOnly(WebProcessingUnit processingUnit) {
		
    	List<WebMetricGroup> metricGroups = new ArrayList<WebMetricGroup>(1);
		
		// we want only Os metric group parameters
		metricGroups.add(MetricGroupBuilder.createOsMetricGroup(processingUnit));
		
		// we want only line chart widget groups 
		List<WebWidgetGroup> widgetGroups = WidgetGroupsBuilder.createOsWidgetGroups(new WidgetType[]{WidgetType.LINE_CHART});
		
		return new WebUserInterface(metricGroups, (widgetGroups == null) ? new ArrayList<WebWidgetGroup>(1) : widgetGroups);
    }
}
