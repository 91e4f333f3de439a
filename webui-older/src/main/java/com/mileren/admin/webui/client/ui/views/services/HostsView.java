/*
 * Builds a two-pane screen: a tree table of hosts and the services running on them, next to a
 * memory chart and a CPU chart. HostTreeTable subscribes to the admin model for machine and
 * service lifecycle events and for statistics, keeps its tree store and several uid maps in step,
 * and forwards each new sample to HostsChartPanel. Ticking a row's select checkbox takes a free
 * colour from the shared static colour map, adds a line to both charts keyed by the row's uid, and
 * back-fills it from stored history; unticking removes the lines and frees the colour. A repeating
 * timer redraws both charts every two seconds while they are visible, and clearAndRemoveListeners
 * detaches every listener and cancels that timer.
 */
package com.mileren.admin.webui.client.ui.views.services;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.SortInfo;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.grid.HeaderGroupConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.menu.SeparatorMenuItem;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.mileren.admin.webui.client.admin.GridComponentsLifecycleEventListener;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemsStatistics;
import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemsStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachinesStatistics;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachinesStatisticsChangedEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ESMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSATreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.LUSTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.BasicView;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.MeasureIconsHandler;
import com.mileren.admin.webui.client.ui.utils.ServicesTreeGridView;
import com.mileren.admin.webui.client.ui.utils.StyleConstantsClassnames;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.WindowPanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ServicesDumpWindow;
import com.mileren.admin.webui.client.ui.views.ServicesPanel;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.highchartsgwt.client.Chart;
import org.highchartsgwt.client.formatters.DoubleValueFormatter;
import org.highchartsgwt.client.formatters.GraphSeriesPointFormatter;
import org.highchartsgwt.client.options.ChartOptions;
import org.highchartsgwt.client.options.SeriesOptions;
import org.highchartsgwt.client.utils.AxisType;
import org.highchartsgwt.client.utils.SeriesPoint;
import org.highchartsgwt.client.utils.SeriesType;

/**
 * Outer view that owns the tree table and the chart panel. It forwards size, redraw, reset and
 * filter calls to them and places them in a border layout: the tree in the centre and the charts
 * in the east region, sized from the chart width.
 */
public class HostsView extends BasicView implements Constants, StyleConstantsClassnames {

	private HostTreeTable _hostTreeTable;
	private HostsChartPanel _hostsChartPanel;
	/**
	 * Filter field bound to the tree store in createHostsTreeTable; filter() takes its criteria
	 * from here.
	 */
	private ServicesPanel.HostsStoreFilterField _bindFilter;
	/**
	 * Combo box whose store follows the host rows: addMachine adds each new HostTreeNode to it and
	 * removeMachine removes it.
	 */
	private ComboBox<HostTreeNode> _hostsFilterComboBox;
	
    /**
     * Zero, so convertToLocalTime in effect subtracts only the admin time offset.
     */
    private static final double _utcTimeOffset = 0;
	
	/**
	 * Turns the 0..1 chart values into percent text; shared by the axis labels and tooltips of
	 * both charts.
	 */
	private static final NumberFormat _percentageFormatter = NumberFormat.getPercentFormat();
	/**
	 * Carries used memory in GB through a point's custom string: updateMemory and the history
	 * methods format the number into it, and the memory tooltip parses it back.
	 */
	private static final NumberFormat _decimalFormatter = NumberFormat.getDecimalFormat();
	
	private static final String LEGEND1_COLOR = "#6090C2";
	private static final String LEGEND2_COLOR = "#26B540";
	private static final String LEGEND3_COLOR = "#EC8B1C";
	private static final String LEGEND4_COLOR = "#F74F64";
	private static final String LEGEND5_COLOR = "#9D9D9D";
	private static final String LEGEND6_COLOR = "#E18CDB";
	private static final String LEGEND7_COLOR = "#53B5F6";
	private static final String LEGEND8_COLOR = "#4B6AFF";
	private static final String LEGEND9_COLOR = "#F6D64A";
	private static final String LEGEND10_COLOR = "#107C0B";
	/**
	 * Colour of the "All hosts" line. It is not in COLORS_ARRAY, so getAvailableColor never gives
	 * it to another line, and clearing a line in this colour leaves the colour map unchanged.
	 */
	private static final String HOSTS_ROOT_COLOR = LEGEND10_COLOR;
	
	/**
	 * The nine colours for host and service lines. Together with the root line they cap each chart
	 * at ten lines (see isNewChartLineCanBeAdded).
	 */
	private static final String[] COLORS_ARRAY = new String[] { LEGEND1_COLOR, LEGEND2_COLOR, LEGEND3_COLOR, LEGEND4_COLOR, LEGEND5_COLOR, LEGEND6_COLOR, LEGEND7_COLOR, LEGEND8_COLOR, LEGEND9_COLOR };
	/**
	 * Static, so every HostsView instance shares it. Keys are colours; a value is true while a
	 * chart line uses that colour. getAvailableColor walks it in HashMap order, not array order.
	 * The HostsChartPanel constructor and HostsView.reset set every entry back to false.
	 */
	private static final Map<String, Boolean> _colorsMap = new HashMap<String, Boolean>();	
	
	/**
	 * Both panes are created here but only built on render; HostsChartPanel starts its redraw
	 * timer as soon as it is constructed.
	 */
	public HostsView(WebAdmin webAdmin, ServicesPanel.HostsStoreFilterField bindFilter, ComboBox<HostTreeNode> hostsFilterComboBox) {
		super(webAdmin);
		_bindFilter = bindFilter;
		_hostsFilterComboBox = hostsFilterComboBox;
		_hostTreeTable = new HostTreeTable(_webAdmin);
		_hostsChartPanel = new HostsChartPanel();
	}
	
	public boolean layout() {
		_hostsChartPanel.layout();
		return super.layout();
	}
	
	/**
	 * Redraws at once instead of waiting for the next two-second timer tick.
	 */
	public void redrawHostsCharts() {
	    _hostsChartPanel.redrawCharts();
	}
	
	public int getChartHeight() {
        return _hostsChartPanel.getChartHeight();
	}
	
	public int getChartWidth() {
        return _hostsChartPanel.getChartWidth();
	}
	
	/**
	 * The stored width and height are read when the charts are created in onRender and when
	 * HostsView sizes the east region; they stay 0 unless set before render.
	 */
	public void setChartHeight(int chartHeight) {
	    _hostsChartPanel.setChartHeight(chartHeight);
	}
	
	public void setChartWidth(int chartWidth) {
	    _hostsChartPanel.setChartWidth(chartWidth);
	}

	/**
	 * Two stacked charts, memory above CPU, each getting half the height. Each chart has a map
	 * from entity uid to the SeriesOptions of its line. The name stored in those options is what
	 * addPoint, addPoints and removeSeries use to address the line in the chart, so two lines with
	 * the same name in one chart could not be told apart.
	 */
	public class HostsChartPanel extends LayoutContainer {
		
		/**
		 * Memory lines keyed by machine uid (hosts), service uid (services) or "All hosts".
		 */
		private Map<String, SeriesOptions> _memorySeriesMap = new HashMap<String, SeriesOptions>();
		/**
		 * CPU lines keyed by machine uid (hosts), JVM uid (services) or "All hosts". A service
		 * uses a different key here than in the memory map, so removing a service needs both uids.
		 */
		private Map<String, SeriesOptions> _cpuSeriesMap = new HashMap<String, SeriesOptions>();
		private Chart _memoryChart;
		private Chart _cpuChart;
		/**
		 * Set in onRender before either chart is built, so both initial "All hosts" lines get
		 * LEGEND10_COLOR.
		 */
		private String _allHostsInitialColor;
		private int _chartWidth = 0;
		private int _chartHeight = 0;
		/**
		 * The aggregate line is drawn 2 pixels wide and the others 1 pixel; both styles are
		 * splines.
		 */
		private static final int ALL_HOSTS_LINE_WIDTH = 2;
		private final SeriesType ALL_HOSTS_LINE_STYLE = SeriesType.SPLINE;
		private static final int REGULAR_LINE_WIDTH = 1;
		private final SeriesType REGULAR_LINE_STYLE = SeriesType.SPLINE;
		private LayoutContainer _memoryChartPanel;
		private LayoutContainer _cpuChartPanel;
		
		private RowLayout _rowLayout;
		/**
		 * Created in the constructor and cancelled by HostsView.clearAndRemoveListeners.
		 */
		private Timer _redrawChartsTimer;
		
		/**
		 * Sets all nine colours in the shared static map to free, including any held by lines of
		 * another panel.
		 */
		public HostsChartPanel() {
			super();
	        for(String color : COLORS_ARRAY) {
	        	_colorsMap.put(color, false);
	        }

			_redrawChartsTimer = new Timer() {
				public void run() {
				    redrawCharts();
				}
			};
			// Repeats every 2000 ms. Live samples are added with the redraw flag false, so they
			// only show up when this tick, or another redraw, repaints the charts.
			_redrawChartsTimer.scheduleRepeating(2000);
		}
		
		public void redrawCharts() {
		    // isVisible(true) also checks the ancestors, so nothing is repainted while the view or
		    // any container above it is hidden.
		    if(isVisible(true)) {
    	        _memoryChart.redraw();
    	        _cpuChart.redraw();
		    }
		}
		
		public void setChartHeight(int chartHeight) {
		    _chartHeight = chartHeight;
		}
		
		public void setChartWidth(int chartWidth) {
		    _chartWidth = chartWidth;
		}
		
		public int getChartHeight() {
		    return _chartHeight;
		}
		
		public int getChartWidth() {
		    return _chartWidth;
		}
		
		public void resizeCharts() {
		}
		
		protected void onRender(Element parent, int pos){
		    super.onRender(parent, pos);
		    
		    // Vertical row layout: RowData(1.0, 0.5) gives each chart the full width and half the
		    // height, and the memory chart gets a 6-pixel bottom margin as a gap.
		    _rowLayout = new RowLayout(Style.Orientation.VERTICAL);
		    setLayout(_rowLayout);

		    // The "All hosts" uid makes getAvailableColor return LEGEND10_COLOR straight away, so
		    // no colour is taken from the map.
		    _allHostsInitialColor = getAvailableColor("All hosts");

		    // This must come after the colour lookup above, because both chart factories read
		    // _allHostsInitialColor when they build the initial line.
		    _memoryChartPanel = createMemoryLineChart(_chartHeight, _chartWidth);
		    _cpuChartPanel = createCPULineChart(_chartHeight, _chartWidth);
		    
		    add(_memoryChartPanel, new RowData(1.0d, 0.5d, new Margins(0, 0, 6, 0)));
		    add(_cpuChartPanel, new RowData(1.0d, 0.5d));
		}
		
		/**
		 * Counts memory lines only; CPU and memory lines are added together by updateCharts. The
		 * limit is the nine map colours plus the root line. For example, "All hosts" plus nine
		 * selected rows is 10 entries, 10 < 10 is false, and no further line is accepted.
		 */
		public boolean isNewChartLineCanBeAdded() {
			return _memorySeriesMap.size() < (_colorsMap.size() + 1); //add one for "All Hosts" line
		}

	   
		/**
		 * Builds the memory chart with one "All hosts" line, registers that line under "All hosts"
		 * so live aggregate samples can find it, and wraps the chart in a panel with a title.
		 */
		private ContentPanel createMemoryLineChart(int chartHeight, int chartWidth) {
			
	        // One decimal place for the MB or GB figure in the tooltip.
	        NumberFormat numberFormat = NumberFormat.getFormat("#.#");

	        // The y-axis formatter keeps state: callCount alternates, so every second label is
	        // blank. If labels are asked for in tick order for 0, 0.2, …, 1.0, then 0, 0.4 and 0.8
	        // get percent text and the others stay empty. The counter lasts as long as the
	        // formatter.
	        DoubleValueFormatter numberFormatter = new DoubleValueFormatter() {
	        	int callCount = 0;
				@Override
				public String formatValue(double value) {
					if (callCount++ % 2 == 0) {
						return _percentageFormatter.format(value);
					}
					else {
						return "";
					}
				}
	        };
	        
	        // customData is the GB string set when the point was added. Values below 1 GB are
	        // shown in MB, so "0.5" becomes 0.5 × 1024 = 512 and shows as "512MB"; "3.5" shows as
	        // "3.5GB". With no customData the parenthesised size is left out.
	        GraphSeriesPointFormatter tooltipFormatter = new GraphSeriesPointFormatter() {
				@Override
				public String formatValue(String seriesName, double x, double y, String customData) {
					String usedMemoryStr = null;
					if (customData != null) {
						double usedMemoryGB = _decimalFormatter.parse(customData);
						if (usedMemoryGB < 1d) {
					        usedMemoryStr = numberFormat.format(usedMemoryGB * 1024) + "MB";
						}
						else {
					        usedMemoryStr = numberFormat.format(usedMemoryGB) + "GB";
						}
					}
					  StringBuilder html = new StringBuilder();
				      html.append("<b>" + seriesName + "</b><br/>");
				      // x is milliseconds after convertToLocalTime and is shown as HH:mm:ss; y is
				      // a 0..1 fraction printed as a percentage.
				      html.append(DateTimeFormat.getFormat("HH:mm:ss").format(new Date((long)x)) + "<br/>");
				      html.append(_percentageFormatter.format(y));
				      html.append(usedMemoryStr != null ? " (" + usedMemoryStr + ")" : "");
				      return html.toString();
				}
	        };
	        
	        // create options for an "All Hosts" chart line
	      	SeriesOptions seriesOptions  = new SeriesOptions().lineWidth(ALL_HOSTS_LINE_WIDTH).name(getSeriesNameForMemChart("All hosts")).color(_allHostsInitialColor).type(ALL_HOSTS_LINE_STYLE);
	        
	        // create chart options
	        ChartOptions memChartOptions = createChartOptions(chartWidth, chartHeight, 20, numberFormatter, tooltipFormatter, seriesOptions);
	        memChartOptions.initialSeries(seriesOptions);
	        
	        // Registers the initial line under "All hosts", the key that
	        // operatingSystemsStatisticsChanged passes to updateMemory.
	        _memorySeriesMap.put("All hosts", seriesOptions);

	        // _memoryChart stays null until onRender has run this factory.
	        _memoryChart = new Chart(memChartOptions);
	        
			// Local subclass that gives the panel the localised memory-utilisation title and the
			// shared window style.
			final class MemoryChartPanel extends ViewPanel {
				public MemoryChartPanel() {
					// Set the header for the memory chart panel
					super(I18N.CONSTANTS.windowPanelLabelMemoryUtilization(), WindowPanelStyles.getInstance());
				}
			};

			ContentPanel contentPanel = new MemoryChartPanel();

	        contentPanel.add(_memoryChart);

			return contentPanel;
		}
		
		/**
		 * Same structure as the memory chart, with a 17-pixel bottom margin instead of 20 and a
		 * tooltip without a memory size.
		 */
		private LayoutContainer createCPULineChart(int chartHeight, int chartWidth) {
			
	        // Same alternating label formatter as the memory chart: every second y-axis label is
	        // blank.
	        DoubleValueFormatter yAxisFormatter = new DoubleValueFormatter() {
	        	int callCount = 0;
				@Override
				public String formatValue(double value) {
					if (callCount++ % 2 == 0) {
						return _percentageFormatter.format(value);
					}
					else {
						return "";
					}
				}
	        };
	        
	        // customData is ignored here: the tooltip shows the series name, the time and the CPU
	        // fraction as a percentage.
	        GraphSeriesPointFormatter tooltipFormatter = new GraphSeriesPointFormatter() {
				@Override
				public String formatValue(String seriesName, double x, double y, String customData) {
					  StringBuilder html = new StringBuilder();
				      html.append("<b>" + seriesName + "</b><br/>");
				      html.append(DateTimeFormat.getFormat("HH:mm:ss").format(new Date((long)x)) + "<br/>");
				      html.append(_percentageFormatter.format(y));
				      return html.toString();
				}
	        };
	        
			// Create options for an All hosts chart line
			SeriesOptions seriesOptions = new SeriesOptions().lineWidth(ALL_HOSTS_LINE_WIDTH).name(getSeriesNameForCpuChart("All hosts")).color(_allHostsInitialColor).type(ALL_HOSTS_LINE_STYLE);
			
			ChartOptions chartOptions = createChartOptions(chartWidth, chartHeight, 17, yAxisFormatter, tooltipFormatter, seriesOptions);
			
			// Registered under "All hosts" so updateCPU("All hosts", …) from the aggregate
			// statistics callback reaches this line.
			_cpuSeriesMap.put("All hosts", seriesOptions);

			_cpuChart = new Chart(chartOptions);
			
			final class CpuChartPanel extends ViewPanel {
				public CpuChartPanel() {
					// Set the header for the cpu chart panel
					super(I18N.CONSTANTS.windowPanelLabelCpuUtilization(), WindowPanelStyles.getInstance());
				}
			};
			ContentPanel contentPanel = new CpuChartPanel();
			contentPanel.add(_cpuChart);

			return contentPanel;
		}
		
		/**
		 * Both charts share this styling. The y range is fixed at 0..1 with ticks every 0.2, and
		 * labels go through a percent formatter that multiplies by 100, so y values must be
		 * fractions: 0.35 is drawn at 35%. The x axis is a datetime axis, so x values are
		 * milliseconds. The legend is off; the tree table's colour column shows which row each
		 * line belongs to.
		 */
		private ChartOptions createChartOptions(int chartWidth, int chartHeight, int marginBottom, DoubleValueFormatter yAxisFormatter, GraphSeriesPointFormatter toolTipFormatter, SeriesOptions seriesOptions) {
	        
	        ChartOptions chartOptions  = new ChartOptions()
	        .width(chartWidth)
	        .height(chartHeight)
	        .yAxisFormatter(yAxisFormatter)
	        .xAxisType(AxisType.DATETIME)
	        .toolTipFormatter(toolTipFormatter)
	        .minYValue(0)
	        .maxYValue(1)
	        .yAxisTickInterval(0.2d)
	        .marginTop(5) // TOP MARGIN
	        .marginRight(5) // RIGHT MARGIN
	        .marginLeft(30) // LEFT MARGIN
	        .marginBottom(marginBottom) // BOTTOM MARGIN
	        .xAxisLabelFontColor("#5086ab")
	        .xAxisLabelFontSize("10px")
	        .xAxisLabelFontFamily("tahoma")
	        .yAxisLabelFontColor("#6098bf")
	        .yAxisLabelFontSize("8px")
	        .yAxisLabelFontFamily("arial")
	        .xAxisLineColor("#6098BF")
	        .xAxisGridLineColor("#98BCD5")
	        .yAxisLineColor("#6098BF")
	        .yAxisGridLineColor("#CEDFEB")
	        .legendEnabled(false)
	        .xAxisTickPixelInterval(50)
	        .xAxisTickLabelStep(2)
	        .plotBorderWidth(1);
	        
	        chartOptions.initialSeries(seriesOptions);
	        
	        return chartOptions;
		}
		
		/**
		 * Appends one live point to an existing memory line. Nothing happens when no line is
		 * registered for the uid (the row is not selected) or when usedMemoryInGB is negative.
		 * Example: 3 GB used of 8 GB gives y = 0.375 and the formatted 3 as custom data.
		 */
		public void updateMemory(String entityUid, double usedMemoryInGB, double usedMemoryPct, double timestamp) {

			if (usedMemoryInGB >= 0) {
				// get the appropriate series options and update the series line
				SeriesOptions seriesOptions = _memorySeriesMap.get(entityUid);
				if (seriesOptions != null) {
					SeriesPoint seriesPoint = new SeriesPoint();
					seriesPoint.x(convertToLocalTime(timestamp))
					.y(usedMemoryPct)
					.customProperty(_decimalFormatter.format(usedMemoryInGB))
					;
					// The series name is taken from the stored options, so the point goes to the
					// line created for this uid.
					String seriesName = getSeriesNameForMemChart(seriesOptions.name());
					_memoryChart.addPoint(seriesName, seriesPoint, false);
				}
	
			}
		}

		/**
		 * Live CPU counterpart of updateMemory. Negative values, the same -1 entries the history
		 * methods skip, are dropped, and so are uids with no registered line.
		 */
		public void updateCPU(String entityUid, double usedCPU, double timestamp) {

			if (usedCPU >= 0) {
					
					// get the appropriate series options and update the series line
					SeriesOptions seriesOptions = _cpuSeriesMap.get(entityUid);
					
					if (seriesOptions != null) {
						SeriesPoint seriesPoint = new SeriesPoint();
						seriesPoint.x(convertToLocalTime(timestamp))
							.y(usedCPU);
						String name = getSeriesNameForCpuChart(seriesOptions.name());
						_cpuChart.addPoint(name, seriesPoint, false);
					}
			}
		}

		/**
		 * Back-fills the "All hosts" memory line from the aggregate history. Every sample is
		 * measured against the one total passed in: with 16 GB total and 4 GB free, used is 12 GB
		 * and y is 0.75. All points go to the chart in a single call.
		 */
		private void updateAllHostsMemoryHistory(String entityUid, List<WebOperatingSystemsStatistics> statisticsList, long totalPhysicalMemorySizeInBytes) {
				// get the appropriate series options and update the series line
				SeriesOptions seriesOptions = _memorySeriesMap.get(entityUid);
				
				if (seriesOptions != null) {
					
					int listSize = statisticsList.size();
					SeriesPoint[] pointsArray = new SeriesPoint[listSize];

					for (int i = 0; i < listSize; i++) {
						WebOperatingSystemsStatistics osStatistics = statisticsList.get(i);
						double timestamp = osStatistics.getTimestamp();
						double usedMemoryInGB = StatisticsUtils.convertToGB(totalPhysicalMemorySizeInBytes - osStatistics.getFreePhysicalMemorySizeInBytes ());
						double usedMemoryPct = usedMemoryInGB / StatisticsUtils.convertToGB(totalPhysicalMemorySizeInBytes);
						SeriesPoint seriesPoint = new SeriesPoint();
						seriesPoint.x(convertToLocalTime(timestamp))
							.y(usedMemoryPct)
							.customProperty(_decimalFormatter.format(usedMemoryInGB))
							;
						
						pointsArray[i] = seriesPoint;
						
					}
					String seriesName = getSeriesNameForMemChart(seriesOptions.name());
					_memoryChart.addPoints(seriesName, pointsArray, true); // redraw the chart only in the last addPoints call
				}
		}
		
		/**
		 * Back-fills one host's memory line from its OS history, using the total size taken from
		 * the host's tree node and the admin timestamp of each sample.
		 */
		private void updateHostMemoryHistory(String entityUid, List<WebOperatingSystemStatistics> statisticsList, long totalPhysicalMemorySize) {
			SeriesOptions seriesOptions = _memorySeriesMap.get(entityUid);

			if (seriesOptions != null) {

				int listSize = statisticsList.size();
				SeriesPoint[] pointsArray = new SeriesPoint[listSize];

				for (int i = 0; i < listSize; i++) {
						WebOperatingSystemStatistics osStatistics = statisticsList.get(i);
						double timestamp = osStatistics.getAdminTimestamp();
						double usedMemoryInGB = StatisticsUtils.convertToGB(totalPhysicalMemorySize - osStatistics.getFreePhysicalMemorySize ());
						double usedMemoryPct = usedMemoryInGB / StatisticsUtils.convertToGB(totalPhysicalMemorySize);
						SeriesPoint seriesPoint = new SeriesPoint();
						seriesPoint.x(convertToLocalTime(timestamp))
							.y(usedMemoryPct)
							.customProperty(_decimalFormatter.format(usedMemoryInGB))
							;

						pointsArray[i] = seriesPoint;
				}
				String seriesName = getSeriesNameForMemChart(seriesOptions.name());
				_memoryChart.addPoints(seriesName, pointsArray, true); // redraw the chart only in the last addPoints call
			}
		}
		
		/**
		 * A service's memory line shows JVM heap: y is the heap-used percentage as reported, and
		 * the custom data is heap MB / 1024, so 512 MB is stored as 0.5 and the tooltip shows
		 * 512MB.
		 */
		private void updateServiceMemoryHistory(String vmUid, List<WebVirtualMachineStatistics> statisticsList) {
			// get the appropriate series options and update the series line
			SeriesOptions seriesOptions = _memorySeriesMap.get(vmUid);
			
			if (seriesOptions != null) {
				
				int listSize = statisticsList.size();
				SeriesPoint[] pointsArray = new SeriesPoint[listSize];

				for (int i = 0; i < listSize; i++) {
						WebVirtualMachineStatistics vmStatistics = statisticsList.get(i);
						double timestamp = vmStatistics.getAdminTimestamp();
						double memoryHeapUsedPerc = vmStatistics.getMemoryHeapUsedPerc();
						double memoryUsedInGB = (vmStatistics.getMemoryHeapUsedInMB()/1024.0) ;
						SeriesPoint seriesPoint = new SeriesPoint();
						seriesPoint.x(convertToLocalTime(timestamp))
							.y(memoryHeapUsedPerc)
							.customProperty(_decimalFormatter.format(memoryUsedInGB))
							;
						pointsArray[i] = seriesPoint;
				}
				String seriesName = getSeriesNameForMemChart(seriesOptions.name());
				_memoryChart.addPoints(seriesName, pointsArray, true); // redraw the chart only in the last addPoints call
			}
		}


		/**
		 * Keeps only samples with CPU ≥ 0 and calls addPoints only when at least one is left, so a
		 * history made only of -1 entries leaves the line empty and triggers no redraw.
		 */
		private void updateHostCPUHistory(String hostUid, List<WebOperatingSystemStatistics> statisticsList) {
			// get the appropriate series options and update the series line
			SeriesOptions seriesOptions = _cpuSeriesMap.get(hostUid);
			
			if (seriesOptions != null) {
				
				int listSize = statisticsList.size();
				List<SeriesPoint> pointsList = new ArrayList<SeriesPoint>(listSize);

				for (int i = 0; i < listSize; i++) {
						WebOperatingSystemStatistics osStatistics = statisticsList.get(i);
						double cpuPerc = osStatistics.getCpuPerc();
						
						// don't take into account entries with -1 value
						if (cpuPerc >= 0) {
							double timestamp = osStatistics.getAdminTimestamp();
							double convertedTimestamp = convertToLocalTime(timestamp);
							SeriesPoint seriesPoint = new SeriesPoint();
							seriesPoint.x(convertedTimestamp).y(cpuPerc);
							pointsList.add(seriesPoint);
						}
				}
				if (pointsList.size() > 0) {
					SeriesPoint[] pointsArray = pointsList.toArray(new SeriesPoint[0]);
					String name = getSeriesNameForCpuChart(seriesOptions.name());
					_cpuChart.addPoints(name, pointsArray, true); // redraw the chart only in the last addPoints call
				}
			}
		}
		
		/**
		 * Aggregate history skips negative CPU values, like the host and service history methods.
		 */
		private void updateAllHostsCPUHistory(String entityUid, List<WebOperatingSystemsStatistics> statisticsList) {
				// get the appropriate series options and update the series line
				SeriesOptions seriesOptions = _cpuSeriesMap.get(entityUid);
				
				if (seriesOptions != null) {
					
					int listSize = statisticsList.size();
					List<SeriesPoint> pointsList = new ArrayList<SeriesPoint>(listSize);

					for (int i = 0; i < listSize; i++) {
						WebOperatingSystemsStatistics osStatistics = statisticsList.get(i);
						// Uses getTimestamp, the same field operatingSystemsStatisticsChanged uses
						// for live aggregate points, so history and live samples share one time
						// base.
						double timestamp = osStatistics.getTimestamp();
						double convertedTimestamp = convertToLocalTime(timestamp);
						double cpuPerc = osStatistics.getCpuPerc();
						// don't take into account entries with -1 value
						if (cpuPerc >= 0) {
							SeriesPoint seriesPoint = new SeriesPoint();
							seriesPoint.x(convertedTimestamp).y(cpuPerc);
							pointsList.add(seriesPoint);
						}
					}
					// Unlike the host and service variants, this one calls addPoints even when no
					// sample was kept, passing an empty array.
					SeriesPoint[] pointsArray = pointsList.toArray(new SeriesPoint[0]);
					String name = getSeriesNameForCpuChart(seriesOptions.name());
					_cpuChart.addPoints(name, pointsArray, true); // redraw the chart only in the last addPoints call
				}
		}

		/**
		 * Keyed by JVM uid, the same key used by addNewCPUChartLine in updateCPUChart and by live
		 * updates from virtualMachinesStatisticsChanged.
		 */
		private void updateServiceCPUHistory(String vmUid, List<WebVirtualMachineStatistics> statisticsList) {
			// get the appropriate series options and update the series line
			SeriesOptions seriesOptions = _cpuSeriesMap.get(vmUid);
			
			if (seriesOptions != null) {
				
				int listSize = statisticsList.size();
				List<SeriesPoint> pointsList = new ArrayList<SeriesPoint>(listSize);

				for (int i = 0; i < listSize; i++) {
						WebVirtualMachineStatistics vmStatistics = statisticsList.get(i);
						double cpuPerc = vmStatistics.getCpuPerc();
						
						// don't take into account entries with -1 value
						if (cpuPerc >= 0) {
							double timestamp = vmStatistics.getAdminTimestamp();
							double convertedTimestamp = convertToLocalTime(timestamp);
							SeriesPoint seriesPoint = new SeriesPoint();
							seriesPoint.x(convertedTimestamp).y(cpuPerc);
							pointsList.add(seriesPoint);
						}
				}
				if (pointsList.size() > 0) {
					SeriesPoint[] pointsArray = pointsList.toArray(new SeriesPoint[0]);
					String name = getSeriesNameForCpuChart(seriesOptions.name());
					_cpuChart.addPoints(name, pointsArray, true); // redraw the chart only in the last addPoints call
				}
			}
		}
		
		/**
		 * Handles the node by its type. A host line is keyed by machine uid and filled from the
		 * machine's OS history, a service line by service uid from its JVM history, and the root
		 * row by "All hosts" from the aggregate history. Deselecting removes the line and frees
		 * its colour. Other node types are ignored.
		 */
		public void updateMemoryChart(BasicTreeNode treeNode, String color, boolean isSelected) {
			
			if (treeNode instanceof HostTreeNode) {
			
				HostTreeNode hostTreeNode = (HostTreeNode)treeNode;
				String machineUid = hostTreeNode.getMachineUid();
				if (isSelected) {
					String machineName = hostTreeNode.getName();
					// The line has to exist before the history call, because the history method
					// looks up the series by uid and adds nothing when none is registered.
					addNewMemoryChartLine(machineUid, machineName, color);
						List<WebOperatingSystemStatistics> statisticsList = _webAdmin.getMachines().getMachineByUID(machineUid).getOperatingSystem().getStatistics();
						long totalPhysicalMemorySize = hostTreeNode.getTotalPhysicalmemorySize();
						updateHostMemoryHistory(machineUid, statisticsList, totalPhysicalMemorySize);
				}
				else {
					clearMemoryChartLine(machineUid);
				}
			
			}
			else if (treeNode instanceof ServiceTreeNode) {
				
				ServiceTreeNode serviceTreeNode = (ServiceTreeNode)treeNode;
				String serviceUid = serviceTreeNode.getServiceUid();
				if (isSelected) {
					String hostAddress = serviceTreeNode.getMachineHostAddress();
					// Service lines are named "<service name> [<host address>]", so services with
					// the same name on different hosts get different series names.
					addNewMemoryChartLine(serviceUid, serviceTreeNode.getName() + " [" + hostAddress + "]", color);
					ServiceType serviceType = serviceTreeNode.getServiceType();
					WebAbstractGridComponent gridComponent = null;
					// Finds the component by uid in the registry for its type. A type without a
					// case here leaves gridComponent null, so the line is added but gets no
					// history.
					switch (serviceType) {
					case GSA:
						gridComponent = _webAdmin.getGridServiceAgents().getAgentByUID(serviceUid);
						break;
					case GSM:
						gridComponent = _webAdmin.getGridServiceManagers().getManagerByUID(serviceUid);
						break;
					case GSC:
						gridComponent = _webAdmin.getGridServiceContainers().getContainerByUID(serviceUid);
						break;
					case LUS:
						gridComponent = _webAdmin.getLookupServices().getLookupServiceByUID(serviceUid);
						break;
					default:
						break;
					}
					if (gridComponent != null) {
						List<WebVirtualMachineStatistics> statisticsList = gridComponent.getVirtualMachine().getStatistics();
						updateServiceMemoryHistory(serviceUid, statisticsList);
					}
				}	
				else {
					clearMemoryChartLine(serviceUid);
				}
			}
			else if (treeNode instanceof HostsTreeNode) {
				// The root line may already exist from render time; addNewMemoryChartLine then
				// leaves it as it is and only the history is appended.
				if (isSelected) {
					addNewMemoryChartLine("All hosts", "All hosts", color);
					List<WebOperatingSystemsStatistics> statisticsList = _webAdmin.getOperatingSystems().getStatistics();
					long totalPhysicalMemorySizeInBytes = _webAdmin.getOperatingSystems().getDetails().getTotalPhysicalMemorySizeInBytes();
					updateAllHostsMemoryHistory("All hosts", statisticsList, totalPhysicalMemorySizeInBytes);
				}
				else {
					clearMemoryChartLine("All hosts");
				}
			}	
		}
		
		/**
		 * Mirrors updateMemoryChart, except that service lines are keyed by the JVM uid and the
		 * component is taken straight from the node instead of from a registry lookup.
		 */
		public void updateCPUChart(BasicTreeNode treeNode, String color, boolean isSelected) {
			if (treeNode instanceof HostTreeNode) {
				
				HostTreeNode hostTreeNode = (HostTreeNode)treeNode;
				String machineUid = hostTreeNode.getMachineUid();
				if (isSelected) {
						String machineName = hostTreeNode.getName();
						addNewCPUChartLine(machineUid, machineName, color);
						List<WebOperatingSystemStatistics> statisticsList = _webAdmin.getMachines().getMachineByUID(machineUid).getOperatingSystem().getStatistics();
						updateHostCPUHistory(machineUid, statisticsList);
				}
				else {
					clearCPUChartLine(machineUid);
				}
			}
			else if (treeNode instanceof ServiceTreeNode) {
				
				ServiceTreeNode serviceTreeNode = (ServiceTreeNode)treeNode;
				WebVirtualMachine vm = serviceTreeNode.getGridComponent().getVirtualMachine();
				String vmUid = vm.getUid();
				if (isSelected) {
						String hostAddress = serviceTreeNode.getMachineHostAddress();
						addNewCPUChartLine(vmUid, serviceTreeNode.getName() + " [" + hostAddress + "]", color);
						List<WebVirtualMachineStatistics> statisticsList = vm.getStatistics();
						updateServiceCPUHistory(vmUid, statisticsList);
				}
				else {
					clearCPUChartLine(vmUid);
				}
			}
			else if (treeNode instanceof HostsTreeNode) {
				if (isSelected) {
					addNewCPUChartLine("All hosts", "All hosts", color);
					List<WebOperatingSystemsStatistics> statisticsList = _webAdmin.getOperatingSystems().getStatistics();
					updateAllHostsCPUHistory("All hosts", statisticsList);
				}
				else {
					clearCPUChartLine("All hosts");
				}
			}
		}
		
        /**
         * Subtracts the admin time offset (and the zero UTC constant) from a timestamp. For
         * example, 1,000,000 with an offset of 3,000 becomes 997,000.
         */
        private double convertToLocalTime(double timestamp) {
            double localTimeStamp = timestamp - _webAdmin.getTimeOffset() -_utcTimeOffset;
            return localTimeStamp;
        }

		/**
		 * Adds a series only when the uid has none yet and a colour was supplied; a null colour,
		 * meaning none was free, leaves the chart unchanged. A line named "All hosts" gets the
		 * thicker aggregate style. The chart and the map are updated together, so a later removal
		 * by uid finds the series under its stored name.
		 */
		private void addNewMemoryChartLine(String uid, String name, String color) {
			if (!_memorySeriesMap.containsKey(uid)) {
				
				if (color != null) {
			        SeriesType seriesType = REGULAR_LINE_STYLE;
			        int lineWidth = REGULAR_LINE_WIDTH;
			        if (name.equals("All hosts")) {
			        	seriesType = ALL_HOSTS_LINE_STYLE;
			        	lineWidth = ALL_HOSTS_LINE_WIDTH;
			        	name = getSeriesNameForMemChart(name);
			        }
					
		        	SeriesOptions seriesOptions  = new SeriesOptions().name(name).type(seriesType).color(color).lineWidth(lineWidth);

					_memoryChart.addSeries(seriesOptions);
		        	_memorySeriesMap.put(uid, seriesOptions);
				}
			}
		}
		
		/**
		 * CPU counterpart of addNewMemoryChartLine, with the same duplicate and null-colour
		 * checks.
		 */
		private void addNewCPUChartLine(String uid, String name, String color) {
			if (!_cpuSeriesMap.containsKey(uid)) {
				
				if (color != null) {
			        SeriesType seriesType = REGULAR_LINE_STYLE;
			        int lineWidth = REGULAR_LINE_WIDTH;
			        if (name.equals("All hosts")) {
			        	seriesType = ALL_HOSTS_LINE_STYLE;
			        	lineWidth = ALL_HOSTS_LINE_WIDTH;
			        	name = getSeriesNameForCpuChart(name);
			        }
					
		        	SeriesOptions seriesOptions  = new SeriesOptions().name(name).type(seriesType).color(color).lineWidth(lineWidth);

					_cpuChart.addSeries(seriesOptions);
		        	_cpuSeriesMap.put(uid, seriesOptions);
				}
			}
		}
		
		/**
		 * Called with a machine uid when a host goes away; a host's lines use that same uid in
		 * both maps. Service lines are cleared separately because their CPU key is the JVM uid.
		 */
		public void clearChartsLines(String uid) {

				clearCPUChartLine(uid);
				clearMemoryChartLine(uid);
		}
		
		/**
		 * Taking the entry out of the map first means a second call for the same uid does nothing.
		 * The colour goes back to the pool unless it is the root colour. Memory and CPU lines of
		 * one row share a colour, so both clear methods set the same entry free, which leaves it
		 * free.
		 */
		private void clearMemoryChartLine(String uid) {
			// for Mem chart
			SeriesOptions seriesOptions = _memorySeriesMap.remove(uid);
			if (seriesOptions != null) {
				String name = getSeriesNameForMemChart(seriesOptions.name());
				_memoryChart.removeSeries(name);
				String color = seriesOptions.color();
				if (!color.equals(HOSTS_ROOT_COLOR)) {
					_colorsMap.put(color, false);
				}
			}
		 
		}
		
		private void clearCPUChartLine(String uid) {
			SeriesOptions seriesOptions = _cpuSeriesMap.remove(uid);

			if (seriesOptions != null) {
				String name = getSeriesNameForCpuChart(seriesOptions.name());
				_cpuChart.removeSeries(name);
				String color = seriesOptions.color();
				if (!color.equals(HOSTS_ROOT_COLOR)) {
					_colorsMap.put(color, false);
				}
			}
		}
		
		/**
		 * Returns the name unchanged; every chart lookup by name goes through this method or its
		 * memory counterpart.
		 */
		private String getSeriesNameForCpuChart(String originalSeriesName) {
			String name = originalSeriesName;
			return name;
		}

		private String getSeriesNameForMemChart(String originalSeriesName) {
			String name = originalSeriesName;
			return name;
		}
		
		/**
		 * Removes every series from both charts, "All hosts" included, then empties both maps. The
		 * keys are read while series are removed only from the charts, and the maps are cleared
		 * afterwards, so no map is changed during iteration. Selecting the root row again
		 * recreates its line through addNewMemoryChartLine. The colour map is reset by
		 * HostsView.reset, not here.
		 */
		public void reset() {
			Set<String> keySet;
			Iterator<String> iterator;

			keySet = _cpuSeriesMap.keySet();
			iterator = keySet.iterator();
			
			while(iterator.hasNext()) {
				String uid = iterator.next();
				SeriesOptions seriesOptions = _cpuSeriesMap.get(uid);
				_cpuChart.removeSeries(getSeriesNameForCpuChart(seriesOptions.name()));
		
			}
			
			keySet = _memorySeriesMap.keySet();
			iterator = keySet.iterator();
			
			while(iterator.hasNext()) {
				String uid = iterator.next();
				SeriesOptions seriesOptions = _memorySeriesMap.get(uid);
				_memoryChart.removeSeries(getSeriesNameForMemChart(seriesOptions.name()));
		
			}
			
			_cpuSeriesMap.clear();
			_memorySeriesMap.clear();
		}
		
	}
	
	/**
	 * Maps each of the ten legend colours to its swatch image for the tree's colour column. null
	 * or any other string gives null, and the checkbox handler then skips the row update while
	 * selecting.
	 */
	public static ImageResource getSelectionColorImageResource(String color) {
		if (color != null) {
			
			if (color.equals(LEGEND1_COLOR)) {
				return ImageRepository.IMAGES.legend1();
			}
			if (color.equals(LEGEND2_COLOR)) {
				return ImageRepository.IMAGES.legend2();
			}
			if (color.equals(LEGEND3_COLOR)) {
				return ImageRepository.IMAGES.legend3();
			}
			if (color.equals(LEGEND4_COLOR)) {
				return ImageRepository.IMAGES.legend4();
			}
			if (color.equals(LEGEND5_COLOR)) {
				return ImageRepository.IMAGES.legend5();
			}
			if (color.equals(LEGEND6_COLOR)) {
				return ImageRepository.IMAGES.legend6();
			}
			if (color.equals(LEGEND7_COLOR)) {
				return ImageRepository.IMAGES.legend7();
			}
			if (color.equals(LEGEND8_COLOR)) {
				return ImageRepository.IMAGES.legend8();
			}
			if (color.equals(LEGEND9_COLOR)) {
				return ImageRepository.IMAGES.legend9();
			}
			if (color.equals(LEGEND10_COLOR)) {
				return ImageRepository.IMAGES.legend10();
			}
		}
		return null;
	}

	/**
	 * Returns LEGEND10_COLOR for "All hosts" without touching the map. Otherwise it marks the
	 * first free colour in HashMap iteration order as used and returns it. It returns null when
	 * uid is null or all nine colours are taken. Example: with two lines plotted, two entries are
	 * true and the next free entry the iterator reaches is handed out.
	 */
	protected String getAvailableColor(String uid) {
		
		if (uid == null) {
			return null;
		}
		
		if(uid.equals("All hosts")) {
			return LEGEND10_COLOR;
		}
		
		Set<Map.Entry<String, Boolean>> entrySet = _colorsMap.entrySet();
		Iterator<Map.Entry<String, Boolean>> iterator = entrySet.iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, Boolean> entry = iterator.next();
			boolean isColorUsed = entry.getValue();
			String color = entry.getKey();
			if (!isColorUsed) {
				_colorsMap.put(color, true);
				return color;
			}
		}
		return null;
	}
	
	
	/**
	 * The east region's width is read from getChartWidth once, at render; resize() rebuilds the
	 * region when the width changes later.
	 */
	@Override
	protected void onRender(Element parent, int pos) {
	    super.onRender(parent, pos);
	    
	    BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
	    centerData.setMargins(new Margins(6, 0, 6, 0));
	    
        BorderLayout layout = new BorderLayout();
        setLayout(layout);
	    
        BorderLayoutData eastData = new BorderLayoutData(Style.LayoutRegion.EAST);
        eastData.setSize(_hostsChartPanel.getChartWidth());
        eastData.setMargins(new Margins(6, 0, 6, 6));
        
	    add(_hostsChartPanel, eastData);
	    
	    add(_hostTreeTable, centerData);
	}
	
	/**
	 * Tree table with a root "All hosts" row, one HostTreeNode per machine and one ServiceTreeNode
	 * per service under its host. It registers itself with the admin model in onRender. Each
	 * lifecycle or statistics callback updates a node, asks the store to refresh the row and
	 * forwards the sample to the chart panel. The uid maps let callbacks find nodes without
	 * walking the tree.
	 */
	public class HostTreeTable extends ViewPanel implements GridComponentsLifecycleEventListener, MachineLifecycleEventListener, VirtualMachineStatisticsChangedListener, OperatingSystemStatisticsChangedEventListener, OperatingSystemsStatisticsChangedEventListener, VirtualMachinesStatisticsChangedEventListener, Constants {
	
		private WebAdmin _admin;
		private HostsTreeNode _hostsTreeNode;
		private TreeStore<ModelData> _hostsTreeTableStore;
		private HostsTreeGrid _treeTable;
		/**
		 * Machine uid → host row. Lets addMachine skip duplicates and gives addGridComponent the
		 * parent row for a new service.
		 */
		private Map<String, HostTreeNode> _hostsTreeNodesMap = new HashMap<String, HostTreeNode>(3);
		private Map<String, GSATreeNode> _gsaTreeNodesMap = new HashMap<String, GSATreeNode>(2);
		/**
		 * Service uid → service row. Used to skip duplicate adds and to find the row again on
		 * removal.
		 */
		private Map<String, ServiceTreeNode> _serviceTreeNodesMap = new HashMap<String, ServiceTreeNode>(3);
		/**
		 * OS uid → host row. Routes operatingSystemStatisticsChanged to the right row; one OS
		 * listener is registered per entry.
		 */
		private Map<String, HostTreeNode> _osMap = new HashMap<String, HostTreeNode>();
		/**
		 * JVM uid → every service row running in that JVM. Several services can share one JVM, so
		 * a single statistics event updates all of their rows. The JVM listener is registered when
		 * the list is first created.
		 */
		private Map<String, List<ServiceTreeNode>> _vmMap = new HashMap<String, List<ServiceTreeNode>>();
		private CheckColumnConfig _selServiceColumn;
		private ColumnConfig _selServiceColorColumn;
		/**
		 * Ids of the columns to show, taken from the cookie or the defaults; createAllColumns
		 * decides each column's hidden state from this set.
		 */
		private Set<String> _visibleColumnIdSet = new HashSet<String>();
		private Set<String> _allColumnIdSet = new HashSet<String>();
		/**
		 * Cookie holding the visible column ids as a comma-separated list.
		 */
		private static final String COLUMNS_COOKIE_NAME = "hostscolumns";
		private GSColumnModel _columnModel;
		/**
		 * True when the ids came from the cookie; createTreeTableColumnModel then checks them
		 * against the real column ids.
		 */
		private boolean _isColumnsLoadedFromCookies = false;
		private GridSelectionModel<ModelData> _treeSelectionModel;
		private ServicesDumpWindow _servicesDumpWindow;
		/**
		 * Service uid → open logs window, so a second request brings the existing window to the
		 * front. An entry is removed when its window is hidden or its service goes away.
		 */
		private Map<String, ServiceLogsWindow> _servicesLogWindowsMap = new HashMap<String, ServiceLogsWindow>();
		
	    // context menu variables
	    private Menu _contextMenuAllHosts;
	    private Menu _contextMenuHost;
	    private Menu _contextMenuService;
	    private Menu _contextMenuGSA;
	    private Menu _contextMenuGSAAgent;
  
	
	    /**
	     * Column visibility is read here, before onRender builds the column model from it.
	     */
	    public HostTreeTable(WebAdmin webAdmin) {
	        super(I18N.CONSTANTS.windowPanelLabelHostsAndServices(), WindowPanelStyles.getInstance());
	        
	        setLayout(new BorderLayout());
	        _admin = webAdmin;
	        
	        initVisibleColumns();
	    }

	    /**
	     * Example: the cookie "name,cpuUtilization," splits into "name" and "cpuUtilization"
	     * (split drops the trailing empty string), so only those columns start visible. Without
	     * the cookie the default set is used.
	     */
	    private void initVisibleColumns() {
	        String savedSelectedColumns = Cookies.getCookie(COLUMNS_COOKIE_NAME);
	        if(savedSelectedColumns != null) {
    	        String[] columns = savedSelectedColumns.split(",");
    	        for(String columnName : columns) {
    	            _visibleColumnIdSet.add(columnName);
    	        }
    	        
    	        _isColumnsLoadedFromCookies = true;
	        }
	        else {
	            defineDefaultVisibleColumns();
	        }
	    }
	    
	    /**
	     * Writes the ids of the columns that are not hidden, each followed by a comma (for example
	     * "name,pid,"), and replaces the previous cookie. Runs once after the column model is
	     * built and again on every change to a column's hidden state.
	     */
	    private void saveCurrentSelectedColumns() {
	        List<ColumnConfig> currentSelectedColumns = getCurrentSelectedColumns();
	        StringBuilder strBuilder = new StringBuilder();
	        for(ColumnConfig columnConfig : currentSelectedColumns) {
	            strBuilder.append(columnConfig.getId());
	            strBuilder.append(",");
	        }
	        String stringPresentation = strBuilder.toString();
	        
	        // 1000 × 60 × 60 × 24 × 30 = 2,592,000,000 ms, which is more than Integer.MAX_VALUE
	        // (2,147,483,647), so the 1000L literal keeps the product in long arithmetic and stops
	        // it from overflowing.
	        final long DURATION = 1000L * 60 * 60 * 24 * 30; //duration remembering savedColumns in cookies is 30 days
	        Date durationDate = new Date(System.currentTimeMillis() + DURATION);
	        Cookies.setCookie(COLUMNS_COOKIE_NAME, stringPresentation, durationDate);	        
	    }
	    
	    /**
	     * The select and colour columns count too when they are not hidden, so "select" and
	     * "selected_color" can appear in the cookie; both are known column ids, so reading them
	     * back does not trigger the fallback.
	     */
	    private List<ColumnConfig> getCurrentSelectedColumns() {
	        List<ColumnConfig> columns = _columnModel.getColumns();
	        List<ColumnConfig> savedColumns = new ArrayList<ColumnConfig>();
	        for(ColumnConfig columnConfig : columns) {
                boolean isHidden = columnConfig.isHidden();
                if(!isHidden) {
                    savedColumns.add(columnConfig); 
                }
	        }
	        return savedColumns;
	    }

		/**
		 * Builds the tree and the dump window first and subscribes to machine, component,
		 * aggregate OS and JVM events last, so every callback finds the store and grid already
		 * created.
		 */
		@Override
		protected void onRender(Element parent, int pos){
		    super.onRender(parent, pos);
		    
		    BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
	
			createHostsTreeTable();
			_servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
		    add(_treeTable, centerData);
	
		    _admin.getMachines().addMachineLifecycleListener(this);
		    _admin.addGridComponentsLifecycleEventListener(this);
		    _admin.getOperatingSystems().addOperatingSystemsStatisticsChangedEventListener(this);
		    _admin.getVirtualMachines().addStatisticsChangeListener(this);
		}
	
        /**
         * Sets up, in order: the store, the columns, the grid, the context menus, row styling,
         * checkbox handling, icons and sorting. The column model has to exist before the grid, and
         * the grid before the menus and listeners that use it.
         */
        @SuppressWarnings("unchecked")
		private void createHostsTreeTable() {

			HostsTreeModel hostTreeModel = new HostsTreeModel();

			_hostsTreeTableStore = new GSTreeStore(this, MainNavigationView.SERVICES);
			
			_hostsTreeTableStore.setKeyProvider(new ModelKeyProvider<ModelData>() {
				
				@Override
				public String getKey(ModelData model) {
					// The key joins the node id and its hashCode, for example "id__42", so two
					// nodes with the same id still get different keys.
					return ((BasicTreeNode)model).getId() + "__" + model.hashCode();
				}
		    });
			
			
			// The store starts with just the root "All hosts" row. addMachine later adds host rows
			// as root items next to it, not under it, which is why the sorter keeps it on top and
			// the all-hosts dump walks the root items.
			_hostsTreeTableStore.add(hostTreeModel.getChildren(), true);
			// From here on the shared filter field filters this store.
			_bindFilter.bind(_hostsTreeTableStore);
			
			// Set the table column model
			createTreeTableColumnModel();
			
	        // Any column shown or hidden from the header menu is saved to the cookie immediately.
	        _columnModel.addListener(Events.HiddenChange, new Listener<ColumnModelEvent>() {
                @Override
                public void handleEvent(ColumnModelEvent cme) {
                    saveCurrentSelectedColumns();
                }
	        });
	        
			_treeTable = new HostsTreeGrid(_hostsTreeTableStore, _columnModel);
			_treeTable.setBorders(false);
			_treeTable.setTrackMouseOver(false);
			_treeTable.disableTextSelection(false);
	
			// create context menus
			createContextMenus();
				
			// The "name" column takes up any spare width.
			_treeTable.setAutoExpandColumn("name");
	
			_treeTable.getView().setForceFit(true);
			// The check column works as a grid plugin; its checkboxes edit the "select" property,
			// which fires the store update handled below.
			_treeTable.addPlugin(_selServiceColumn);
			
			_treeTable.getView().setViewConfig(new GridViewConfig() {
		        @Override
		         public String getRowStyle(ModelData model, int rowIndex, ListStore<ModelData> ds) {
		          // Gives the root row the CSS class "allHostsTreeNode".
		          if (model instanceof HostsTreeNode)  {
		            return "allHostsTreeNode"; }
		         return super.getRowStyle(model, rowIndex, ds);
		        }
		    });
			
	
			// handle a service checkbox selection
			_hostsTreeTableStore.addStoreListener( new StoreListener<ModelData>() {
			
			
			 // Only checkbox edits are handled; other store updates, including the update and
			 // commit calls made here, fail the EDIT check.
			 public void storeUpdate(StoreEvent<ModelData> se) {
			     if (se.getOperation() != null && se.getOperation().equals(Record.RecordUpdate.EDIT)) {
		    		 
					  BasicTreeNode treeNode = (BasicTreeNode)se.getModel();
					  
					  // The checkbox has just been toggled, so "select" holds the new state.
					  boolean isSelected = (Boolean) treeNode.get("select");
					  
		    		  // With a null colour, updateCharts picks one. It returns null when no line
		    		  // could be added (the limit is reached or no colour is free), and the row
		    		  // then gets no swatch.
		    		  String selectedColor = updateCharts(treeNode, null, isSelected);
		    		  
		    		  ImageResource selectionColorImageResource = isSelected? getSelectionColorImageResource(selectedColor) : null;
		    		  
			    	  // The row is updated and committed when a swatch was found or when
			    	  // deselecting. A selection that got no colour is left as edited, with an
			    	  // empty colour cell.
			    	  if (selectionColorImageResource != null || !isSelected) {
						  treeNode.setSelectionImageResource(selectionColorImageResource);
				          _hostsTreeTableStore.update(treeNode);
				          _hostsTreeTableStore.commitChanges();
			    	  }
    	    		  
				  }
				}
			});

			Listener<GridEvent<ModelData>> listener = new Listener<GridEvent<ModelData>>() {
	
				public void handleEvent(GridEvent<ModelData> e) {
	                // When the view is ready, the root row is shown ticked with the root swatch,
	                // matching the "All hosts" lines the charts build at render. The value is set
	                // on the model directly rather than through a checkbox edit, so the EDIT
	                // branch above does not add another line.
	                if(e.getType() == Events.ViewReady) {
	                    _hostsTreeNode.setSelectionImageResource(getSelectionColorImageResource(HOSTS_ROOT_COLOR));
			        	_hostsTreeNode.set("select", true);
			        	_hostsTreeTableStore.update(_hostsTreeNode);
	                }
				}
	        };
	
	        _treeTable.addListener(Events.ViewReady ,listener);
	
		    // Define the icon column
	        _treeTable.setIconProvider( new ModelIconProvider<ModelData>() {
	        	// Nodes carry their icon under "icon"; a node without one shows no icon.
	        	public AbstractImagePrototype getIcon(ModelData model) {
	        		if (model.get("icon") != null) {
	        			return (AbstractImagePrototype) model.get("icon");
	        		}
	        		return null;
	        	}
	        });

			// Apply the custom store sorter
	        _hostsTreeTableStore.setStoreSorter(new StoreSorter<ModelData>() {


				// Keeps the root row first whatever the direction: for ascending or no sort, it
				// compares as smaller on either side. For descending the signs are flipped to
				// cancel the reversal the store applies for that direction. Any other pair is
				// compared by the default sorter on the sort property.
				@Override
				public int compare(Store<ModelData> store, ModelData treeNode1, ModelData treeNode2, String property) {
					
					SortInfo sortState = _hostsTreeTableStore.getSortState();
					Style.SortDir sortDir = sortState.getSortDir();
					
					if (treeNode1 instanceof HostsTreeNode) {
						return !sortDir.equals(Style.SortDir.ASC) && !sortDir.equals(Style.SortDir.NONE) ? 1 : -1;
					}
					if (treeNode2 instanceof HostsTreeNode) {
						return !sortDir.equals(Style.SortDir.ASC) && !sortDir.equals(Style.SortDir.NONE) ? -1 : 1;
					}
					return super.compare(store, treeNode1, treeNode2,
							property);
				}
	        	
			});
			// Kept for the menu handlers, which act on the row selected by a click or by the row's
			// arrow (see HostsTreeGrid.onClick).
			_treeSelectionModel = (GridSelectionModel<ModelData>) _treeTable.getSelectionModel();
		}
		
		/**
		 * Picks a menu by node type: root row, host, GSA, then other services. GSA rows are tested
		 * before the general service branch, so they never reach it. A GSC, GSM, LUS or ESM row
		 * whose isManagedByGSA is true gets the agent menu with terminate and restart; any other
		 * service row gets the plain service menu. A null item opens nothing.
		 */
		public void showMenu(ModelData selectedItem, int x, int y) {
            if (selectedItem != null) {
                if (selectedItem.equals(_hostsTreeNode)) {
                    _contextMenuAllHosts.showAt(x, y);
                } else if (selectedItem instanceof HostTreeNode) {
                    _contextMenuHost.showAt(x, y);
                } else if (selectedItem instanceof GSATreeNode) {
                    _contextMenuGSA.showAt(x, y);
                } else if (selectedItem instanceof ServiceTreeNode) {
                    if (selectedItem instanceof GSCTreeNode && ((GSCTreeNode) selectedItem).isManagedByGSA()
                            || selectedItem instanceof GSMTreeNode && ((GSMTreeNode) selectedItem).isManagedByGSA()
                            || selectedItem instanceof LUSTreeNode && ((LUSTreeNode) selectedItem).isManagedByGSA()
                            || selectedItem instanceof ESMTreeNode && ((ESMTreeNode) selectedItem).isManagedByGSA()) {
                        _contextMenuGSAAgent.showAt(x, y);
                    } else {
                        _contextMenuService.showAt(x, y);
                    }
                }
            }
		}

		
		/**
		 * Builds the five menus once. Each item factory returns a new MenuItem on every call, so
		 * menus never share an item instance.
		 */
		private void createContextMenus() {
		    // create popup menu for all hosts
		    _contextMenuAllHosts = new Menu();
		    // create popup menu for a host
		    _contextMenuHost = new Menu();
		    // create popup menu for a service
		    _contextMenuService = new Menu();
		    // create popup menu for gsa
		    _contextMenuGSA = new Menu();		
		    // create popup menu for gsa agent services
            _contextMenuGSAAgent = new Menu();
            
            // Read once: when this platform flag is set, the shutdown, start, terminate and
            // restart items are not added to the GSA and agent menus.
            boolean isCloudify = _webAdmin.getPlatformVersion().isCloudify();

			// add menu items to all hosts context menu
		    _contextMenuAllHosts.add(createGenerateAllHostsDumpMenuItem());
		    _contextMenuAllHosts.add(createGenerateGSCsDumpMenuItem());

			// add menu items to host context menu
		    _contextMenuHost.add(createGenerateDumpMenuItem());
		    _contextMenuHost.add(createGenerateGSCsDumpMenuItem());
		    _contextMenuHost.add(createSSHTerminalMenuItem());

		    // add menu items to service context menu
		    _contextMenuService.add(createGenerateDumpMenuItem());
            _contextMenuService.add(createLogsMenuItem());
		    
		    // add menu items to GSA context menu
            if (!isCloudify) {
                _contextMenuGSA.add(createShutdownGSAMenuItem());
                _contextMenuGSA.add(new SeparatorMenuItem());
                _contextMenuGSA.add(createStartAgentMenuItem(ServiceType.GSM, "GSM"));
                _contextMenuGSA.add(createStartAgentMenuItem(ServiceType.GSC, "GSC"));
                _contextMenuGSA.add(createStartAgentMenuItem(ServiceType.LUS, "Lookup"));
                _contextMenuGSA.add(new SeparatorMenuItem());
            }
		    _contextMenuGSA.add(createGenerateDumpMenuItem());
		    _contextMenuGSA.add(createLogsMenuItem());
		    
		    // add menu items to GSA Agent Services context menu
            if (!isCloudify) {
                _contextMenuGSAAgent.add(createTerminateGSAAgentMenuItem());
                _contextMenuGSAAgent.add(createRestartGSAAgentMenuItem());
                _contextMenuGSAAgent.add(new SeparatorMenuItem());
            }
		    _contextMenuGSAAgent.add(createGenerateDumpMenuItem());
		    _contextMenuGSAAgent.add(createLogsMenuItem());
		}

		/**
		 * For a host row, gives the dump window every service under that host; for a service row,
		 * just that service. The window is shown for any non-null selection.
		 */
		private MenuItem createGenerateDumpMenuItem() {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText(I18N.CONSTANTS.generateDump());
		    menuItem.setId("genereate_dump_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
                @Override
                public void componentSelected(MenuEvent ce) {
                    @SuppressWarnings("unchecked")
                    ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                    if(selTreeNode != null) {
                        if(selTreeNode instanceof HostTreeNode) {
                            HostTreeNode hostTreeNode = (HostTreeNode)selTreeNode;
                            List<WebAbstractGridComponent> dumpProvidersList = retrieveDumpProvidersFromHostTreeNode(hostTreeNode, false);
                            // The false flag matches the onlyGSC argument used to collect the
                            // providers.
                            _servicesDumpWindow.setDumpProviders(selTreeNode.toString(), false, dumpProvidersList.toArray(new WebAbstractGridComponent[0]));
                        }
                        else if(selTreeNode instanceof ServiceTreeNode) {
                            _servicesDumpWindow.setDumpProviders(selTreeNode.toString(), false, ((ServiceTreeNode)selTreeNode).getGridComponent());
                        }
                        
                        _servicesDumpWindow.show();
                    }
                }
		    });
		    return menuItem;
		}

		/**
		 * Works only on host rows and passes the node's machine to Helper.openSSHApplet.
		 */
		private MenuItem createSSHTerminalMenuItem() {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText(I18N.CONSTANTS.openSSHTerminal());
		    menuItem.setId("open_ssh_terminal_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
		        @SuppressWarnings("unchecked")
                @Override
		        public void componentSelected(MenuEvent ce) {
		            ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
		            if(selTreeNode != null && selTreeNode instanceof HostTreeNode) {
		                HostTreeNode hostTreeNode = (HostTreeNode)selTreeNode;
		                WebMachine machine = hostTreeNode.getMachine();
		                Helper.openSSHApplet(machine);
		            }		        
		        }
		    });
		    return menuItem;
		}
		
		/**
		 * One window per service uid. On first use it is built with the client id, service type,
		 * host name, pid and agent id (-1 when the component is not a
		 * WebAbstractAgentGridComponent). It is dropped from the map when hidden, so the next
		 * request builds a new one. A window that is still open is brought to the front instead.
		 */
		private MenuItem createLogsMenuItem() {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText(I18N.CONSTANTS.openLogsWindow());
		    menuItem.setId("open_logs_window_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
		        @SuppressWarnings("unchecked")
                @Override
		        public void componentSelected(MenuEvent ce) {
		            ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
		            if(selTreeNode != null && selTreeNode instanceof ServiceTreeNode) {
		                ServiceTreeNode serviceTreeNode = (ServiceTreeNode)selTreeNode;
		                String serviceUid = serviceTreeNode.getServiceUid();
		                ServiceType serviceType = serviceTreeNode.getServiceType();
		                WebAbstractGridComponent gridComponent = serviceTreeNode.getGridComponent();
		                String hostName = gridComponent.getMachine().getHostName();
		                long pid = gridComponent.getPid();
		                int agentId = -1;
		                if(gridComponent instanceof WebAbstractAgentGridComponent) {
		                    agentId = ((WebAbstractAgentGridComponent)gridComponent).getAgentId();
		                }
		                ServiceLogsWindow window = _servicesLogWindowsMap.get(serviceUid);
		                if(window == null) {
	                        window = new ServiceLogsWindow(_webAdmin.getAdminService(), _webAdmin.getClientid(), serviceType, hostName, serviceUid, pid, agentId);
	                        _servicesLogWindowsMap.put(serviceUid, window);
	                        window.addWindowListener(new WindowListener() {
	                            @Override
	                            public void windowHide(WindowEvent we) {
	                                _servicesLogWindowsMap.remove(serviceUid);
	                            }
	                        });
		                }
		                else {
		                    window.toFront();
		                }
		                window.show();
		            }
		        }
		    });
		    return menuItem;
		}
		
		/**
		 * Like the host dump but only for GSC rows, with true passed to the window. On the root
		 * row it walks getAllItems (every node in the store) and collects GSC providers from each
		 * host row found.
		 */
		private MenuItem createGenerateGSCsDumpMenuItem() {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(I18N.CONSTANTS.generateGSCDumpOnly());
            menuItem.setId("generate_gscs_dump_menu_item");
            menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
                @Override
                @SuppressWarnings("unchecked")
                public void componentSelected(MenuEvent ce) {
                    ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                    if(selTreeNode != null) {
                        if(selTreeNode.equals(_hostsTreeNode)) {
                            List<ModelData> hostsTreeNodes = _hostsTreeTableStore.getAllItems();
                            List<WebAbstractGridComponent> allDumpProvidersList = new ArrayList<WebAbstractGridComponent>();
                            for(ModelData treeNode : hostsTreeNodes) {
                                if(treeNode instanceof HostTreeNode) {
                                    HostTreeNode hostTreeNode = (HostTreeNode)treeNode;
                                    allDumpProvidersList.addAll(retrieveDumpProvidersFromHostTreeNode(hostTreeNode, true));
                                }
                            }
                            _servicesDumpWindow.setDumpProviders(selTreeNode.toString(), true, allDumpProvidersList.toArray(new WebAbstractGridComponent[0]));
                        }
                        else if(selTreeNode instanceof HostTreeNode) {
                            HostTreeNode hostTreeNode = (HostTreeNode)selTreeNode;
                            List<WebAbstractGridComponent> dumpProvidersList = retrieveDumpProvidersFromHostTreeNode(hostTreeNode, true);
                            _servicesDumpWindow.setDumpProviders(selTreeNode.toString(), true, dumpProvidersList.toArray(new WebAbstractGridComponent[0]));
                        }
                        
                        _servicesDumpWindow.show();
                    }
                }
            });
            return menuItem;
		}
		
		/**
		 * Only on the root row: collects every service of every host among the store's root items,
		 * which is where addMachine puts host rows.
		 */
		private MenuItem createGenerateAllHostsDumpMenuItem() {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(I18N.CONSTANTS.generateHostsDump());
            menuItem.setId("generate_hosts_dump_menu_item");
            menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
                @Override
                @SuppressWarnings("unchecked")
                public void componentSelected(MenuEvent ce) {
                    ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                    if(selTreeNode != null && selTreeNode.equals(_hostsTreeNode)) {
                        List<ModelData> hostsTreeNodes = _hostsTreeTableStore.getRootItems();
                        List<WebAbstractGridComponent> allDumpProvidersList = new ArrayList<WebAbstractGridComponent>();
                        for(ModelData treeNode : hostsTreeNodes) {
                            if(treeNode instanceof HostTreeNode) {
                                HostTreeNode hostTreeNode = (HostTreeNode)treeNode;
                                allDumpProvidersList.addAll(retrieveDumpProvidersFromHostTreeNode(hostTreeNode, false));
                            }
                        }
                        _servicesDumpWindow.setDumpProviders(selTreeNode.toString(), false, allDumpProvidersList.toArray(new WebAbstractGridComponent[0]));
                        _servicesDumpWindow.show();
                    }
                }
            });
            return menuItem;
        }
		
		/**
		 * Asks the agent of the selected GSA row to start a component of the given type. The reply
		 * is asynchronous: success is ignored and a failure shows an alert titled "Start <name>".
		 * The id comes from the display name, so "Lookup" gives "start_lookup_menu_item".
		 */
		public Component createStartAgentMenuItem(final ServiceType serviceType, final String serviceName) {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText("Start " + serviceName);
		    menuItem.setId("start_"+serviceName.toLowerCase()+"_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

                @SuppressWarnings("unchecked")
                @Override
		        public void componentSelected(MenuEvent ce) {
                    ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                    // showMenu opens the GSA menu only for GSATreeNode rows, so the cast matches
                    // the rows this item is offered on.
                    GSATreeNode gsaTreeNode = (GSATreeNode)selTreeNode;
                    String gsaUid = gsaTreeNode.getServiceUid();
                    _webAdmin.getAdminService().startAgentGridComponent(_webAdmin.getClientid(), gsaUid, serviceType, new AsyncCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                        }

                        @Override
                        public void onFailure(Throwable caught) {
                            MessageBox.alert("Start " + serviceName, caught.getMessage(), null);
                        }
                    });
                }
		    });
		    return menuItem;
		}
		
		/**
		 * Reads the agent uid and agent id from the selected service's component and asks for
		 * confirmation. Only a button whose text is "yes" (in any case) sends the kill request.
		 * This handler does not touch the tree; rows go away through removal callbacks such as
		 * gscRemoved.
		 */
		@SuppressWarnings("unchecked")
        public Component createTerminateGSAAgentMenuItem() {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText(I18N.CONSTANTS.terminate());
		    menuItem.setId("terminate_gsa_agent_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
		        @Override
		        public void componentSelected(MenuEvent ce) {

		            // get selected Service
                    ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
		            final ServiceTreeNode agentTreeNode = (ServiceTreeNode)selTreeNode;
                    ServiceType serviceType = agentTreeNode.getServiceType();
                    String machineName = agentTreeNode.getMachineHostName();
                    WebAbstractAgentGridComponent gridComponent = (WebAbstractAgentGridComponent) agentTreeNode.getGridComponent();
                    final String gsaUid = gridComponent.getAgentUid();
                    final int agentId = gridComponent.getAgentId();
		            
		            // ask the user for termination confirmation
		            Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
		                @Override
		                public void handleEvent(MessageBoxEvent ce) {
		                    Button btn = ce.getButtonClicked();
		                    // check if yes was pressed
		                    if(btn.getText().equalsIgnoreCase("yes")) {
		                        // Failures are shown in an alert; success is only written to the console.
		                        _webAdmin.getAdminService().killAgentGridComponent(_webAdmin.getClientid(), gsaUid, agentId, new AsyncCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        System.out.println(agentTreeNode.getName() + " terminated");
                                    }

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        MessageBox.alert("Terminate " + agentTreeNode.getName(), caught.getMessage(), null);
                                    }
		                        });
		                    }
		                }
		            };
                    MessageBox.confirm("Terminate " + serviceType.name().toUpperCase() + " Confirmation", "Are you sure you want to terminate " + serviceType.name().toUpperCase() + " <B><FONT color=\"blue\">" + agentTreeNode.getName() + "</FONT></B> running on machine <FONT color=\"blue\">"+machineName+"</FONT>?", l);
                                          
		        }
		    });
	        return menuItem;
	    }

		/**
		 * Same flow as terminate, but the component to restart is named by its service uid instead
		 * of its agent id. Success is ignored.
		 */
		@SuppressWarnings("unchecked")
        public Component createRestartGSAAgentMenuItem() {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText("Restart");
		    menuItem.setId("restart_gsa_agent_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
		        @Override
		        public void componentSelected(MenuEvent ce) {
                    // get selected Service
		            ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
		            final ServiceTreeNode agentTreeNode = (ServiceTreeNode)selTreeNode;
                    ServiceType serviceType = agentTreeNode.getServiceType();
                    final String agentUid = agentTreeNode.getServiceUid();
                    String machineName = agentTreeNode.getMachineHostName();
                    WebAbstractAgentGridComponent gridComponent = (WebAbstractAgentGridComponent) agentTreeNode.getGridComponent();
                    final String gsaUid = gridComponent.getAgentUid();
		            
		            // ask the user for restart confirmation
		            Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
		                @Override
		                public void handleEvent(MessageBoxEvent ce) {
		                    Button btn = ce.getButtonClicked();
		                    // check if yes was pressed
		                    if(btn.getText().equalsIgnoreCase("yes")) {
		                        // Success is ignored; a failed restart request is shown in an alert.
		                        _webAdmin.getAdminService().restartAgentGridComponent(_webAdmin.getClientid(), gsaUid, agentUid, new AsyncCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                    }

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        MessageBox.alert("Restart " + agentTreeNode.getName(), caught.getMessage(), null);
                                    }
		                        });
		                    }
		                }
		            };
                  MessageBox.confirm("Restart " + serviceType.name().toUpperCase() + "Confirmation", "Are you sure you want to restart " + serviceType.name().toUpperCase() + " <B><FONT color=\"blue\">" + agentTreeNode.getName() + "</FONT></B> running on machine <FONT color=\"blue\">"+machineName+"</FONT>?", l);	            
		        }
		    });
		    return menuItem;
		}
		
		/**
		 * Confirms and then asks the admin service to shut down the selected GSA by its uid; a
		 * failure shows an alert.
		 */
		@SuppressWarnings("unchecked")
        public Component createShutdownGSAMenuItem() {
		    MenuItem menuItem = new MenuItem();
		    menuItem.setText("Shutdown");
		    menuItem.setId("gsa_shutdown_menu_item");
		    menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
                @Override
                public void componentSelected(MenuEvent ce) {
                    
                    // get selected Service
                    ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                    final GSATreeNode gsaTreeNode = (GSATreeNode)selTreeNode;
                    String machineName = gsaTreeNode.getMachineHostName();
                    ServiceType serviceType = gsaTreeNode.getServiceType();
                    
                    // ask the user for shutdown confirmation
                    Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
                        @Override
                        public void handleEvent(MessageBoxEvent ce) {
                            Button btn = ce.getButtonClicked();
                            // check if yes was pressed
                            if(btn.getText().equalsIgnoreCase("yes")) {
                                String gsaUid = gsaTreeNode.getServiceUid();
                                _webAdmin.getAdminService().shutdownGridServiceAgent(_webAdmin.getClientid(), gsaUid, new AsyncCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        System.out.println(gsaTreeNode.getName() + " shutdown succeeded");
                                    }

                                    @Override
                                    public void onFailure(Throwable caught) {
                                        MessageBox.alert("Shutdown " + gsaTreeNode.getName(), caught.getMessage(), null);
                                    }
                                });
                            }
                        }
                    };
                  MessageBox.confirm(serviceType.name().toUpperCase() + " Shutdown Confirmation", "Are you sure you want to shutdown " + serviceType.name().toUpperCase() + " <B><FONT color=\"blue\">" + gsaTreeNode.getName() + "</FONT></B> running on machine <FONT color=\"blue\">"+machineName+"</FONT>?", l);                                      
                }
            });
            return menuItem;
        }

        /**
         * Reads the host's children from the store, so it sees the rows currently shown under that
         * host, and treats each child as a ServiceTreeNode. With onlyGSC true only GSCTreeNode
         * rows are collected.
         */
        private List<WebAbstractGridComponent> retrieveDumpProvidersFromHostTreeNode(HostTreeNode hostTreeNode, boolean onlyGSC) {
            List<ModelData> servicesTreeNodes = _hostsTreeTableStore.getChildren(hostTreeNode);
            List<WebAbstractGridComponent> dumpProviders = new ArrayList<WebAbstractGridComponent>();
            for(ModelData childTreeNode : servicesTreeNodes) {
                ServiceTreeNode serviceTreeNode = (ServiceTreeNode)childTreeNode;
                if(onlyGSC) {
                    if(serviceTreeNode instanceof GSCTreeNode) {
                        dumpProviders.add(serviceTreeNode.getGridComponent());
                    }
                }
                else {
                    dumpProviders.add(serviceTreeNode.getGridComponent());
                }
            }
            return dumpProviders;
        }
		
		/**
		 * If any saved id no longer names a column, the default ids are added to the visible set
		 * and the columns are built again. Example: the cookie "name,oldCol," has an unknown id,
		 * so all nine data columns become visible.
		 */
		private void createTreeTableColumnModel() {
		    List<ColumnConfig> allColumns = createAllColumns();
		    for(ColumnConfig columnConfig : allColumns) {
		        _allColumnIdSet.add(columnConfig.getId());
		    }
		    if(_isColumnsLoadedFromCookies) {
    		    for(String columnId : _visibleColumnIdSet) {
    		        if(!_allColumnIdSet.contains(columnId)) {
    		            defineDefaultVisibleColumns();
    		            allColumns = createAllColumns();
    		            break;
    		        }
    		    }
		    }
		    _columnModel = new GSColumnModel(allColumns);
		    // define group column headers for the table
		    _columnModel.addHeaderGroup(0, 0, new HeaderGroupConfig("Host/Service", 1, 3));
		    _columnModel.addHeaderGroup(0, 3, new HeaderGroupConfig("Operating System", 1, 2));
		    _columnModel.addHeaderGroup(0, 5, new HeaderGroupConfig("JVM", 1, 4));
		    
		    // Rewrites the cookie straight away, so after a fallback the stored list matches what
		    // is shown.
		    saveCurrentSelectedColumns();
		}
		
		/**
		 * Builds every column again on each call, including the two selection columns kept in
		 * fields. Each data column gets !_visibleColumnIdSet.contains(id) as its last constructor
		 * argument.
		 */
		private List<ColumnConfig> createAllColumns() {
		    // create the selection service column
		    _selServiceColumn = new CheckColumnConfig("select", "", 27);
		    // create the selection service column (color)
		    _selServiceColorColumn = new ColumnConfig("selected_color", "", 25);
		    // create the name column
		    String gsaOwnerColumnName = Helper.capitalize(I18N.DYNAMIC_CONSTANTS.gsaName() + " Owner");
 
		    ColumnConfig nameColumn = new BasicColumnConfig("name", "Name", 169, !_visibleColumnIdSet.contains("name"));
		    ColumnConfig gsaOwnerPidColumn = new BasicColumnConfig("gsaOwnerPid", gsaOwnerColumnName, 65, !_visibleColumnIdSet.contains("gsaOwnerPid"));
		    ColumnConfig coreCpuCountColumn = new BasicColumnConfig("corecpus", "Core CPUs", 50, !_visibleColumnIdSet.contains("corecpus"));
		    ColumnConfig cpuColumn = new BasicColumnConfig("cpuUtilization", "CPU", 100, !_visibleColumnIdSet.contains("cpuUtilization"));
		    ColumnConfig memoryUtilizationColumn = new BasicColumnConfig("memoryUtilization", "Memory Utiliz. (GB)", 125, !_visibleColumnIdSet.contains("memoryUtilization"));
		    ColumnConfig pidColumn = new BasicColumnConfig("pid", "PID", 35, !_visibleColumnIdSet.contains("pid"));
		    ColumnConfig zonesColumn = new BasicColumnConfig("zones", "Zones", 70, !_visibleColumnIdSet.contains("zones"));  
		    ColumnConfig usedHeapColumn = new BasicColumnConfig("usedHeap", "Used Heap (MB)", 125, !_visibleColumnIdSet.contains("usedHeap"));  
		    ColumnConfig threadCountColumn = new BasicColumnConfig("threadCount", "Thread Count", 66, !_visibleColumnIdSet.contains("threadCount"));  

		    // set tree renderer to the first column
		    nameColumn.setRenderer(new TreeGridCellRenderer());
		    
		    // Shows the node's "cpuUtilization" text next to a bar sized from the node's numeric
		    // CPU value. A null value gives a non-breaking space and "N/A" is shown as is. Node
		    // types other than root, host and service get a bar at 0.
		    cpuColumn.setRenderer( new GridCellRenderer<ModelData>() {
		        
		        public Object render(ModelData model, String property, ColumnData config,
		                int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
		            BasicTreeNode treeTableNode = (BasicTreeNode) model;
		            String val = treeTableNode.get(property);

		            if (val == null) {
		                return  "&nbsp;";
		            } else {
		                if(val.equals("N/A")) {
		                    return "N/A";
		                }
		                double cpu = 0;
		                if(model instanceof HostsTreeNode) {
		                    cpu = ((HostsTreeNode)model).getCpuPerc();
		                }
		                else if (model instanceof HostTreeNode) {
		                    cpu = ((HostTreeNode)model).getCpuPerc();
		                }
		                else if (model instanceof ServiceTreeNode) {
		                    cpu = ((ServiceTreeNode)model).getCpuPerc();
		                }
		                return MeasureIconsHandler.getFormattedMeasureBar(cpu, val);
		            }             
		        }
		    });
		    
		    // Only root and host rows supply a percentage; any other row with a value gets a bar
		    // at 0. There is no "N/A" check here.
		    memoryUtilizationColumn.setRenderer( new GridCellRenderer<ModelData>() {
		        
		        public Object render(ModelData model, String property, ColumnData config,
		                int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
		            BasicTreeNode treeTableNode = (BasicTreeNode) model;
		            String val = treeTableNode.get(property);

		            if (val == null) {
		                return  "&nbsp;";
		            } else {
		                double usedMemory = 0;
		                if(model instanceof HostsTreeNode) {
		                    usedMemory = ((HostsTreeNode)model).getUsedMemoryPerc();
		                }
		                else if (model instanceof HostTreeNode) {
		                    usedMemory = ((HostTreeNode)model).getUsedMemoryPerc();
		                }
		                return MeasureIconsHandler.getFormattedMeasureBar(usedMemory, val);
		            }             
		        }
		    });
		    
		    // Only service rows supply the heap percentage; any other row with a value gets a bar
		    // at 0.
		    usedHeapColumn.setRenderer( new GridCellRenderer<ModelData>() {
		        
		        public Object render(ModelData model, String property, ColumnData config,
		                int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
		            BasicTreeNode treeTableNode = (BasicTreeNode) model;
		            String val = treeTableNode.get(property);

		            if (val == null) {
		                return  "&nbsp;";
		            } else {
		                double usedMemoryHeap = 0;
		                if(model instanceof ServiceTreeNode) {
		                    usedMemoryHeap = ((ServiceTreeNode)model).getMemoryHeapUsedPerc();
		                }
		                return MeasureIconsHandler.getFormattedMeasureBar(usedMemoryHeap, val);
		            }             
		        }
		    });

		    // Shows the swatch set by the checkbox handler or by the ViewReady listener; rows
		    // without one stay blank.
		    _selServiceColorColumn.setRenderer( new GridCellRenderer<ModelData>() {
		        
		        public Object render(ModelData model, String property, ColumnData config,
		                int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
	        		BasicTreeNode basicTreeNode = (BasicTreeNode) model;
		  	        
		            if (basicTreeNode.getSelectionImageResource() != null) {
		            	return new Image(basicTreeNode.getSelectionImageResource());
		            } else {
		               return  "&nbsp;";
		            }             
		        }
		    });
			// The order fixes the column indexes used by the header groups in
			// createTreeTableColumnModel.
			return Arrays.asList( nameColumn,
			        gsaOwnerPidColumn, coreCpuCountColumn, cpuColumn, memoryUtilizationColumn, pidColumn, zonesColumn, usedHeapColumn, threadCountColumn,
					_selServiceColumn, _selServiceColorColumn );
		}
		
		/**
		 * Adds all nine data columns. The select and colour columns are not in this set but stay
		 * visible, because they are created without a hidden argument.
		 */
		private void defineDefaultVisibleColumns() {
		    _visibleColumnIdSet.add("name");
		    _visibleColumnIdSet.add("corecpus");
		    _visibleColumnIdSet.add("gsaOwnerPid");
		    _visibleColumnIdSet.add("cpuUtilization");
		    _visibleColumnIdSet.add("memoryUtilization");
		    _visibleColumnIdSet.add("pid");
		    _visibleColumnIdSet.add("zones");
		    _visibleColumnIdSet.add("usedHeap");
		    _visibleColumnIdSet.add("threadCount");
		}

		/**
		 * Adds a host row as a root item of the store, not under the "All hosts" row, registers
		 * its OS listener and adds it to the combo box store. Returns the new node, or null when
		 * the machine uid is already present.
		 */
		private HostTreeNode addMachine(WebMachine machine, boolean isEvent) {
			String hostUid = machine.getUid();
			HostTreeNode hostTreeNode = null;
			// if the host is not already on the map - add to tree and map
			if (!_hostsTreeNodesMap.containsKey(hostUid)) {
				hostTreeNode = new HostTreeNode(machine);
				_hostsTreeTableStore.add(hostTreeNode, true);
				_hostsTreeNodesMap.put(hostUid, hostTreeNode);
				addOSStatisticsListener(hostTreeNode);
	      		_hostsFilterComboBox.getStore().add(hostTreeNode);
			} 
			return hostTreeNode;
		}
		
		/**
		 * Order of steps: the services first (their rows and chart lines), then the host row and
		 * its lines, then the OS listener and the _osMap entry. Whether the row was selected is
		 * read while it is still in the store; if it was, selection moves to the root row.
		 */
		private void removeMachine(String machineUid) {
			// remove from the map
			HostTreeNode removedHostTreeNode = _hostsTreeNodesMap.remove(machineUid);      		
	        WebMachine removedMachine = removedHostTreeNode.getMachine();
			// remove the host services from the tree
			removeHostServices(removedHostTreeNode);
			// remove from the tree
			boolean isSelected = _treeTable.getSelectionModel().isSelected(removedHostTreeNode);
			   
			_hostsTreeTableStore.remove(removedHostTreeNode);
			_hostsChartPanel.clearChartsLines(machineUid);
			
			if (removedMachine != null) {
				removedMachine.getOperatingSystem().removeOperatingSystemStatisticsChangeListener(this);
				_osMap.remove(removedMachine.getOperatingSystem().getUid());
			}

	        if(isSelected) {
	        	_treeTable.getSelectionModel().select(_hostsTreeNode, true);
	        
	        }
	        // remove from hosts store field
	        _hostsFilterComboBox.getStore().remove(removedHostTreeNode);
		}
		
		/**
		 * Each service's CPU line is cleared by its JVM uid and its memory line by its service
		 * uid, the keys used when the lines were added.
		 */
		private void removeHostServices(HostTreeNode hostTreeNode) {
			List<ModelData> servicesTreeNodesList = _hostsTreeTableStore.getChildren(hostTreeNode);
			
			if (servicesTreeNodesList != null) {
				int listSize = servicesTreeNodesList.size();
				for (int i=listSize - 1; i >= 0; i--) { // scan list backward, so that remove wont take affect on for loop execution
					ServiceTreeNode serviceTreeNode = (ServiceTreeNode)servicesTreeNodesList.remove(i);
					String serviceUid = serviceTreeNode.getServiceUid();
					// clear the service chart lines
					_hostsChartPanel.clearCPUChartLine(serviceTreeNode.getGridComponent().getVirtualMachine().getUid());
					_hostsChartPanel.clearMemoryChartLine(serviceUid);
					_hostsTreeTableStore.remove(hostTreeNode, serviceTreeNode);
				}
			}
		}

		public ServiceTreeNode getServiceTreeNode(String uid) {
			return  _serviceTreeNodesMap.get(uid);
		}
		
		/**
		 * Removes the row from its parent node and from the store, takes it out of its JVM's list,
		 * clears both chart lines (CPU by JVM uid, memory by service uid) and hides its logs
		 * window. A row with no parent is removed as a root item.
		 */
		private void removeGridComponent(String uid){
			ServiceTreeNode serviceTreeNode = _serviceTreeNodesMap.remove(uid);
			WebAbstractGridComponent removedGridComponent = serviceTreeNode.getGridComponent();
			WebVirtualMachine virtualMachine = removedGridComponent.getVirtualMachine();

			if (removedGridComponent instanceof WebGSA) {
				_gsaTreeNodesMap.remove(uid);
			}

			TreeModel parentTreeNode = serviceTreeNode.getParent();

			if (parentTreeNode != null) {
				// The parent model and the store are both updated, so the node tree and the
				// displayed store stay in step.
				parentTreeNode.remove(serviceTreeNode);
				_hostsTreeTableStore.remove(parentTreeNode, serviceTreeNode);
			} 
			else {
				_hostsTreeTableStore.remove(serviceTreeNode);
			}
			removeServiceTreeNodeFromJVMMap(serviceTreeNode);

			_hostsChartPanel.clearCPUChartLine(removedGridComponent.getVirtualMachine().getUid());
			_hostsChartPanel.clearMemoryChartLine(uid);
			
			// hide the logs window if it's visible
			ServiceLogsWindow serviceLogsWindow = _servicesLogWindowsMap.remove(uid);
			if(serviceLogsWindow != null) {
			    serviceLogsWindow.hide();
			}
		}
		

		/**
		 * Ignores uids that are already present. The parent row is looked up by machine uid in
		 * _hostsTreeNodesMap, and the JVM listener is added through addVMStatisticsListener.
		 */
		private void addGridComponent(WebAbstractGridComponent gridComponent, boolean isEvent) {
			String uid = gridComponent.getUid();
			if (!_serviceTreeNodesMap.containsKey(uid)) {

				// create the service tree node
				ServiceTreeNode serviceTreeNode = Helper.createServiceTreeNode(gridComponent, true);
				
				String machineUid = gridComponent.getMachine().getUid();
				
				// add the service treenode to the host tree node
				HostTreeNode hostTreeNode = _hostsTreeNodesMap.get(machineUid);
				_hostsTreeTableStore.add(hostTreeNode, serviceTreeNode, true);
				// add the service to the _serviceTreeNodesMap
				_serviceTreeNodesMap.put(uid, serviceTreeNode);
				// add vm statistics listener
				addVMStatisticsListener(serviceTreeNode);
				
				// When this component is a GSA, agent rows that already exist get their owner pid
				// filled from it.
				setGSAPidToAgents(gridComponent);
			}		
		}
		
		/**
		 * For a new GSA, scans every service row whose owner pid is still null and whose
		 * component's agent uid equals the GSA uid, and sets the owner from the GSA. Any other
		 * component type changes nothing.
		 */
		private void setGSAPidToAgents(WebAbstractGridComponent gridComponent){
			if (gridComponent instanceof WebGSA) {
				WebGSA gsa = (WebGSA)gridComponent;
				String gsaUid = gsa.getUid();
				Collection<ServiceTreeNode> treeNodesCollection = _serviceTreeNodesMap.values();
				Iterator<ServiceTreeNode> iterator = treeNodesCollection.iterator();
				while(iterator.hasNext()) {
					ServiceTreeNode agentServiceTreeNode = iterator.next();
					Long gsaOwnerPid = agentServiceTreeNode.getGSAOwnerPid();
					if (gsaOwnerPid == null) {
						WebAbstractGridComponent gridComp = agentServiceTreeNode.getGridComponent();
						if (gridComp instanceof WebAbstractAgentGridComponent) {
							String agentUid = ((WebAbstractAgentGridComponent)gridComp).getAgentUid();
							if (agentUid != null && agentUid.equals(gsaUid)) {
								agentServiceTreeNode.setGSAOwnerPid(gsa);
							}
						}
					}
				}
			}
			// set gsa instance for each service under this gsa
		}
		
		/**
		 * Creates the root node and stores it in _hostsTreeNode as a side effect; the ViewReady
		 * listener, the sorter and the menus read that field later.
		 */
		private class HostsTreeModel extends BaseTreeModel {
	
			public HostsTreeModel() {
				_hostsTreeNode = new HostsTreeNode();
				add(_hostsTreeNode);
			}
		}

		/**
		 * Every added component goes through addGridComponent and every removed one through
		 * removeGridComponent with its uid.
		 */
		@Override
		public void gsaAdded(WebGSA gridServiceAgent) {
			addGridComponent(gridServiceAgent, true);
		}

		@Override
		public void gsaRemoved(WebGSA gsa) {
			removeGridComponent(gsa.getUid());
		}

		@Override
		public void gsmAdded(WebGSM gsm) {
			addGridComponent(gsm, true);
		}

		@Override
		public void gsmRemoved(WebGSM gsm) {
			removeGridComponent(gsm.getUid());
		}

		@Override
		public void gscAdded(WebGSC gsc) {
			addGridComponent(gsc, true);
		}

		@Override
		public void gscRemoved(WebGSC gsc) {
			removeGridComponent(gsc.getUid());
		}

        @Override
        public void esmAdded(WebESM esm) {
            addGridComponent(esm, true);
        }

        @Override
        public void esmRemoved(WebESM esm) {
            removeGridComponent(esm.getUid());           
        }

		@Override
		public void lusAdded(WebLUS lus) {
			addGridComponent(lus, true);
		}

		@Override
		public void lusRemoved(WebLUS lus) {
			removeGridComponent(lus.getUid());

		}

		/**
		 * Machine lifecycle callbacks delegate to addMachine and removeMachine.
		 */
		@Override
		public void machineAdded(WebMachine machine) {
			 addMachine(machine, true);
		}

		@Override
		public void machineRemoved(WebMachine machine) {
			removeMachine(machine.getUid());
		}
		
		/**
		 * One JVM sample feeds the CPU line keyed by the JVM uid once, and the memory line of each
		 * service row in that JVM, because memory lines are keyed per service. A row is refreshed
		 * in the store only when updateVMStatistics reports a change. JVMs with no tracked rows
		 * are ignored.
		 */
		@Override
		public void virtualMachinesStatisticsChanged(WebVirtualMachineStatistics vmStatistics) {
			
			String vmUid = vmStatistics.getVirtualMachineUid();
			List<ServiceTreeNode> treeNodesList = _vmMap.get(vmUid);
			if (treeNodesList != null && treeNodesList.size() > 0) {
				if(vmStatistics.getCpuPerc() >= 0) {
					_hostsChartPanel.updateCPU(vmUid, vmStatistics.getCpuPerc(), vmStatistics.getAdminTimestamp());
				}
				
				for (ServiceTreeNode serviceTreeNode : treeNodesList) {
					
					updateMemoryChart(vmStatistics, serviceTreeNode.getServiceUid());
					
					if (serviceTreeNode.updateVMStatistics(vmStatistics)) {
						_hostsTreeTableStore.update(serviceTreeNode);
					}
				}
			}
		}
		
		/**
		 * Heap MB / 1024 gives GB, for example 1536 MB → 1.5; the point is plotted at the
		 * heap-used percentage.
		 */
		private void updateMemoryChart(WebVirtualMachineStatistics vmStatistics, String serviceUid) {
			 double usedHeapPerc = vmStatistics.getMemoryHeapUsedPerc();
			 double timestamp = vmStatistics.getAdminTimestamp();
			 double memoryUsedInGB = vmStatistics.getMemoryHeapUsedInMB()/1024.0;
			 _hostsChartPanel.updateMemory(serviceUid, memoryUsedInGB, usedHeapPerc, timestamp);
		}

		/**
		 * Samples for OS uids not in _osMap are ignored.
		 */
		@Override
		public void operatingSystemStatisticsChanged(WebOperatingSystemStatistics osStatistics) {
			String osUid = osStatistics.getOSUid();
			HostTreeNode hostTreeNode = _osMap.get(osUid);
			if (hostTreeNode != null) {
				if (hostTreeNode.updateOSStatistics(osStatistics)) {
					_hostsTreeTableStore.update(hostTreeNode);
				}
				
				updateCharts(osStatistics, hostTreeNode);
			}
		}

		/**
		 * Used memory is total minus free, in GB, and y is used / total. Example: 8 GB total with
		 * 2 GB free gives 6 and 0.75. A negative CPU value is dropped by updateCPU.
		 */
		private void updateCharts(WebOperatingSystemStatistics osStatistics, HostTreeNode hostTreeNode) {
			 
			double usedMemoryInGB = StatisticsUtils.convertToGB(hostTreeNode.getTotalPhysicalmemorySize() - (osStatistics.getFreePhysicalMemorySize ()));
			double usedMemoryPct = usedMemoryInGB / StatisticsUtils.convertToGB(hostTreeNode.getTotalPhysicalmemorySize());
			double cpuPerc = osStatistics.getCpuPerc();
			String machineUid = hostTreeNode.getMachineUid();
			double timestamp = osStatistics.getAdminTimestamp();
			_hostsChartPanel.updateMemory(machineUid, usedMemoryInGB, usedMemoryPct, timestamp);
			_hostsChartPanel.updateCPU(machineUid, cpuPerc, timestamp);
		}


		/**
		 * When selecting, a colour is picked only while isNewChartLineCanBeAdded allows it;
		 * otherwise color stays null, nothing is drawn and null is returned. When deselecting,
		 * both lines are removed whatever colour is passed. The memory line and the CPU line share
		 * the chosen colour.
		 */
		private String updateCharts(BasicTreeNode treeNode, String color, boolean isSelected) {
			if(isSelected && _hostsChartPanel.isNewChartLineCanBeAdded()) {
			
	    		  if (color == null) {
    		  		  String uid = null;
	    		  	  if (treeNode instanceof ServiceTreeNode) {
	    		  		  uid = ((ServiceTreeNode)treeNode).getServiceUid();
	    		  	  }
	    		  	  else if (treeNode instanceof HostTreeNode) {
	    		  		  uid = ((HostTreeNode)treeNode).getMachineUid();
	    		  	  }
	    		  	  else if (treeNode instanceof HostsTreeNode) {
	    		  		uid = "All hosts";
	    		  	  }
	    		  	  // isSelected is already true here, so getAvailableColor is always called;
	    		  	  // the uid only changes the result for "All hosts".
	    		  	  color = isSelected? getAvailableColor(uid): null;
	    		  }
			}
		    		  
		    		  
    		  if (color != null || !isSelected) {
    	    		  _hostsChartPanel.updateMemoryChart(treeNode, color, isSelected);
    	    		  _hostsChartPanel.updateCPUChart(treeNode, color, isSelected);
    		  }
    		  return color;
		}

		/**
		 * One listener per OS: it is registered only the first time this OS uid is seen.
		 */
		private void addOSStatisticsListener(HostTreeNode hostTreeNode) {
			WebOperatingSystem operatingSystem = hostTreeNode.getMachine().getOperatingSystem();
			String osUid = operatingSystem.getUid();
			if (!_osMap.containsKey(osUid)) {
				_osMap.put(osUid, hostTreeNode);
				operatingSystem.addOperatingSystemStatisticsChangeListener(this, false); 
			}
		}

		/**
		 * The listener is registered only when the JVM's list is first created; later services in
		 * the same JVM just join the list.
		 */
		private void addVMStatisticsListener(ServiceTreeNode serviceTreeNode) {
			WebVirtualMachine virtualMachine = serviceTreeNode.getGridComponent().getVirtualMachine();
			String vmUid = virtualMachine.getUid();
			List<ServiceTreeNode> treeNodesList = _vmMap.get(vmUid);
			if (treeNodesList == null) {
				treeNodesList = new ArrayList<ServiceTreeNode>();
				_vmMap.put(vmUid, treeNodesList);
				virtualMachine.addVirtualMachineStatisticsChangeListener(this, false);
			}
			treeNodesList.add(serviceTreeNode);
		}
		
		/**
		 * The JVM's list stays in _vmMap even when it becomes empty, and
		 * virtualMachinesStatisticsChanged skips empty lists.
		 */
		private void removeServiceTreeNodeFromJVMMap(ServiceTreeNode serviceTreeNode) {
			WebAbstractGridComponent gridComponent = serviceTreeNode.getGridComponent();
			WebVirtualMachine virtualMachine = gridComponent.getVirtualMachine();
			String vmUid = virtualMachine.getUid();
			List<ServiceTreeNode> list = _vmMap.get(vmUid);
			list.remove(serviceTreeNode);	
		}
		
		/**
		 * Unsubscribes from the admin model first, then from each JVM and OS it listened to, then
		 * empties the maps and the store.
		 */
		public void clearAndRemoveListeners() {
		    _admin.removeGridComponentsLifecycleEventListener(this);
		    _admin.getMachines().removeMachineLifecycleListener(this);
		    _admin.getOperatingSystems().removeOperatingSystemsStatisticsChangedEventListener(this);
		    _admin.getVirtualMachines().removeStatisticsChangeListener(this);

			Collection<List<ServiceTreeNode>> vmCollection = _vmMap.values();
			Iterator<List<ServiceTreeNode>> vmIterator = vmCollection.iterator();
			while (vmIterator.hasNext()) {
				List<ServiceTreeNode> serviceTreenodesList = vmIterator.next();
				for (ServiceTreeNode serviceTreeNode : serviceTreenodesList) {
					serviceTreeNode.getGridComponent().getVirtualMachine().removeVirtualMachineStatisticsChangeListener(this);
				}
			}
			
			Collection<HostTreeNode> osCollection = _osMap.values();
			Iterator<HostTreeNode> osIterator = osCollection.iterator();
			while (osIterator.hasNext()) {
				HostTreeNode hostTreeNode = osIterator.next();
				hostTreeNode.getMachine().getOperatingSystem().removeOperatingSystemStatisticsChangeListener(this);
			}
	    
			_osMap.clear();
			_vmMap.clear();

	        _hostsTreeTableStore.removeAll();
	        _hostsTreeNodesMap.clear();
	        _gsaTreeNodesMap.clear();
	        _serviceTreeNodesMap.clear();
		}

		/**
		 * Computes used memory across all hosts. If the reported total is 0 or less, used GB and
		 * the fraction stay 0. The root row gets the percentage on a 0..100 scale, while the chart
		 * gets the 0..1 fraction: 24 GB used of 32 GB shows 75 in the row and 0.75 in the chart.
		 */
		@Override
		public void operatingSystemsStatisticsChanged(
				WebOperatingSystemsStatistics statistics) {
	        long timestamp = statistics.getTimestamp();
	        double cpuPerc = statistics.getCpuPerc();
	        long freePhysicalMemorySizeInBytes = statistics.getFreePhysicalMemorySizeInBytes();
	        long totalPhysicalMemorySizeInBytes = _admin.getOperatingSystems().getDetails().getTotalPhysicalMemorySizeInBytes();
	        
	        double usedMemoryPct = 0;
	        double usedMemoryInGB = 0;
	        double totalMemoryInGB = 0;
		        if (totalPhysicalMemorySizeInBytes > 0) {
		        	long usedMemoryInBytes = totalPhysicalMemorySizeInBytes - freePhysicalMemorySizeInBytes;
					usedMemoryInGB = StatisticsUtils.convertToGB(usedMemoryInBytes);
			        totalMemoryInGB = StatisticsUtils.convertToGB(totalPhysicalMemorySizeInBytes);
					usedMemoryPct = usedMemoryInGB / totalMemoryInGB;
		        }

			        double averageMemoryPerc = 100*usedMemoryPct;

			        if(_hostsTreeNode.setOSStatistics(usedMemoryInGB, averageMemoryPerc, cpuPerc, statistics.getCpuPercFormatted())){
				        _hostsTreeTableStore.update(_hostsTreeNode);
			        }
			        
			        _hostsChartPanel.updateMemory("All hosts", usedMemoryInGB, usedMemoryPct, timestamp);
			        _hostsChartPanel.updateCPU("All hosts", cpuPerc, timestamp);
		}

		@Override
		public void virtualMachinesStatisticsChanged(WebVirtualMachinesStatistics statistics) {
		}
		
		public TreeStore<ModelData> getTreeStore() {
			return _hostsTreeTableStore;
		}
		
		/**
		 * Empties the maps and the store, the root row included, but leaves every listener
		 * registered, unlike clearAndRemoveListeners.
		 */
		public void reset() {
            _gsaTreeNodesMap.clear();
            _hostsTreeNodesMap.clear();
            _osMap.clear();
            _serviceTreeNodesMap.clear();
            _vmMap.clear();
            _hostsTreeTableStore.removeAll();
		}

		/**
		 * hostName is not used; the criteria come from the bound filter field.
		 */
		public void filter(String hostName) {
			_hostsTreeTableStore.addFilter(_bindFilter.getFilter());
			_hostsTreeTableStore.applyFilters(null);
		}
	}		

	/**
	 * Tree grid with fixed header and row heights and a per-row arrow that opens the context menu
	 * for that row.
	 */
	public class HostsTreeGrid extends GsTreeGrid<ModelData> {
        private static final int HEADER_HEIGHT = 28; 
	    private static final int ROW_HEIGHT = 30; 
	      
		public HostsTreeGrid(TreeStore store, ColumnModel cm) {
			super(store, cm, new ServicesTreeGridView());
			setId("hosts_tree_grid");
			// Stateful with the id "hosts_tree_grid", so GXT keeps the grid's state under that id.
			setStateful(true);
		}
		
		 public void showMenu(ModelData selectedItem, int x, int y) {
		    _hostTreeTable.showMenu(selectedItem, x, y);
        }
		
		@Override
		protected void onRender(Element target, int index) {
			super.onRender(target, index);
			addStyleName("gs-hosts-grid");
			
			// Set the heights here, sicne css in not supported for these properties
			TreeGridView treeView = getTreeView();
			treeView.getHeader().setHeight(HEADER_HEIGHT);
			treeView.setRowHeight(ROW_HEIGHT);
		}
 
	      /**
	       * A click on the expand joint toggles the row, a click on the arrow from
	       * ServicesTreeGridView opens the menu, and any other click gets the default handling.
	       * Clicks that hit no model or node do nothing.
	       */
	      @Override
	      protected void onClick(GridEvent e) {
	    	  ModelData m = e.getModel();
			  if (m != null) {
				  TreeGrid.TreeNode node = findNode(m);
				  if (node != null) {
				      Element jointEl = treeGridView.getJointElement(node);
				      Element bottomArrowEl = ((ServicesTreeGridView) treeGridView).getBottomArrowElement(node);
					  if(jointEl != null && e.within(jointEl)) {
						  toggle(m);
					  }
					  else if(bottomArrowEl != null && e.within(bottomArrowEl)){
					      // The arrow selects the row and opens the context menu at the click point,
					      // so the menu items act on that row.
					      getSelectionModel().select(m, false);
					      showMenu(m, e.getClientX(), e.getClientY());
					  }
					  else {
						  super.onClick(e);
					  }
				  }
			  }
	      }
	}
	
	@SuppressWarnings("unchecked")
	public TreeStore<ModelData> getTreeStore() {
		return _hostTreeTable.getTreeStore();
	}

	/**
	 * Frees all nine colours, then clears the chart lines and the tree. The "All hosts" lines are
	 * removed too and come back only when the root row is selected again.
	 */
	public void reset() {
		 for(String color : COLORS_ARRAY) {
	        	_colorsMap.put(color, false);
	        }
		 
		  _hostsChartPanel.reset();
		  _hostTreeTable.reset();
	}
	
	/**
	 * Adds the chart panel again with a new east region, so that the region width follows the
	 * current chart width, then lays out the view.
	 */
	public void resize() {
	    BorderLayoutData eastData = new BorderLayoutData(Style.LayoutRegion.EAST);
	    eastData.setSize(_hostsChartPanel.getChartWidth());
	    remove(_hostsChartPanel);
	    add(_hostsChartPanel, eastData);
	    layout();
	    _hostsChartPanel.resizeCharts();
	}	
	
	public void filter(String hostName) {
		_hostTreeTable.filter(hostName);	
	}

	/**
	 * Also cancels the redraw timer, which would otherwise keep firing after the view is torn
	 * down.
	 */
	@Override
	protected void clearAndRemoveListeners() {
		_hostTreeTable.clearAndRemoveListeners();
		_hostsChartPanel._redrawChartsTimer.cancel();
	}
}
