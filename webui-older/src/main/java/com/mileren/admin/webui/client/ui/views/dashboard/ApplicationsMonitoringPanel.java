/*
 * Lays out the dashboard's status area as three horizontal columns. The left column holds the
 * infrastructure grid above a pie chart, the center holds the application-services grid, and the
 * right holds the data-replication and EDS grids. The four grids are built in onRender.
 * setApplication pushes a selected application name to all four grids and the pie chart. A
 * repeating two-second timer refreshes throughput counts, but only while the dashboard tab is the
 * current main view, a state tracked through event-bus tab changes. _isSetApplication suppresses
 * those refreshes while a selection is being applied.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BoxComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AllStoresRepository;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.StatePanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid.ApplicationServicesView;
import com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid.DataReplicationView;
import com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid.EDSStateView;
import com.mileren.admin.webui.client.ui.views.dashboard.appStatusGrid.InfrastructureServicesView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Widget;

public class ApplicationsMonitoringPanel extends LayoutContainer implements
		MainNavigationTabSelectionChangeEventHandler {

	private ApplicationServicesView _appServicesStatusGrid;
	private DataReplicationView _dataReplicationStatusGrid;
	private EDSStateView _edsStatusGrid;
	private InfrastructureServicesView _infraServicesStatusGrid;

	private final WebAdmin _webAdmin;
	private String _applicationName;
	/**
	 * True only for the duration of setApplication. updateThroughput skips its work while this is
	 * set.
	 */
	private boolean _isSetApplication = false;
	/**
	 * False until the first viewChanged reports the dashboard, so the timer does nothing before
	 * that.
	 */
	private boolean _visibleOnScreen;
	/**
	 * Unlike the grids, the pie chart is created in the constructor, so addApplication and
	 * removeApplication can be used before rendering.
	 */
	private PieChartPanel _pieChartPanel;

	/**
	 * applName may be null; ApplicationsPanel passes null. The name is stored here and handed to
	 * the grids when they are created in onRender.
	 */
	public ApplicationsMonitoringPanel(WebAdmin webAdmin, String applName) {
		super(new RowLayout(Style.Orientation.HORIZONTAL));
		_webAdmin = webAdmin;
		_applicationName = applName;
		_pieChartPanel = new PieChartPanel(_webAdmin);
		addStyleName("gs-window-application-padding");
		addStyleName("gs-app-background");
	}

	/**
	 * Needs onRender to have run, because the four grids are only created there. The name, which
	 * may be null, is passed unchanged to every grid and then to the pie chart.
	 */
	public void setApplication(String appName) {

		_isSetApplication = true;
		_applicationName = appName;
		_infraServicesStatusGrid.setApplication(appName);
		_appServicesStatusGrid.setApplication(appName);
		_dataReplicationStatusGrid.setApplication(appName);
		_edsStatusGrid.setApplication(appName);
		// Called once, after all four grids have received the new name.
		AllStoresRepository.getInstance().getDashboardStoresRepository().commitChanged();

		_pieChartPanel.selectApplication(appName);
		_isSetApplication = false;

	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);

		// Each grid starts with the application name held at render time.
		_infraServicesStatusGrid = new InfrastructureServicesView(_webAdmin, _applicationName);
		_appServicesStatusGrid = new ApplicationServicesView(_webAdmin, _applicationName);
		_dataReplicationStatusGrid = new DataReplicationView(_webAdmin, _applicationName);
		_edsStatusGrid = new EDSStateView(_webAdmin, _applicationName);

		final ViewPanel infraServicesPanel = new ViewPanel(I18N.CONSTANTS.statusPanelLabelInfrastructureServices(),


				StatePanelStyles.getInstance(),true);

		final ViewPanel appServicesPanel = new ViewPanel(I18N.CONSTANTS.statusPanelLabelApplicationServices(),

				StatePanelStyles.getInstance(),true);

		final ViewPanel dataReplicationPanel = new ViewPanel(I18N.CONSTANTS.statusPanelLabelDataReplication(),
				StatePanelStyles.getInstance(),true);

		final ViewPanel edsPanel = new ViewPanel(I18N.CONSTANTS.statusPanelLabelEDS(), StatePanelStyles.getInstance(),true);

		infraServicesPanel.add((Widget) _infraServicesStatusGrid);
		dataReplicationPanel.add((Widget) _dataReplicationStatusGrid);
		appServicesPanel.add((Widget) _appServicesStatusGrid);
		edsPanel.add((Widget) _edsStatusGrid);

		final ViewPanel pieChartViewPanel = new ViewPanel("", StatePanelStyles.getInstance(),true);
		pieChartViewPanel.add(_pieChartPanel);
		pieChartViewPanel.setHeaderVisible(false);
		// Every resize of the wrapping panel forwards its new width and height to the pie chart.
		pieChartViewPanel.addListener(Events.Resize, new Listener<BoxComponentEvent>() {

			@Override
			public void handleEvent(BoxComponentEvent be) {
				_pieChartPanel.resize(be.getWidth(), be.getHeight());
			}
		});

		final LayoutContainer monitorLeft = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
		final LayoutContainer monitorCenter = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));
		final LayoutContainer monitorRight = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));

		// Within a column, the RowData heights are fractions of that column. The left column gives
		// 53% to the infrastructure grid and 47% to the chart.
		monitorLeft.add(infraServicesPanel, new RowData(1, 0.53));
		monitorLeft.add(pieChartViewPanel, new RowData(1, 0.47));
		monitorCenter.add(appServicesPanel, new RowData(1, 1));
		monitorRight.add(dataReplicationPanel, new RowData(1, 0.5));
		monitorRight.add(edsPanel, new RowData(1, 0.5));

		// Column widths add up to 1.0 of this container. At 1000 px wide they come to 330, 390 and
		// 280 px.
		add(monitorLeft, new RowData(0.33, 1));
		add(monitorCenter, new RowData(0.39, 1));
		add(monitorRight, new RowData(0.28, 1));

		// Registered only after every grid exists, because viewChanged may call updateThroughput
		// right away.
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		startUpdateTimer();

	}

	/**
	 * Repeats every 2000 ms with no cancel here. Each tick works only while the dashboard is
	 * visible.
	 */
	private void startUpdateTimer() {
		final Timer reloadStatsTimer = new Timer() {
			public void run() {
				if (_visibleOnScreen) {
					updateThroughput();
				}
			}
		};

		reloadStatsTimer.scheduleRepeating(2000);
	}

	/**
	 * Only three grids are refreshed; the infrastructure grid is not part of this update.
	 */
	protected void updateThroughput() {
		if (!_isSetApplication) {
			_appServicesStatusGrid.updateThroughputCount();
			_dataReplicationStatusGrid.updateThroughputCount();
			_edsStatusGrid.updateThroughputCount();
		}
	}

	public void addApplication(String applicationName, String color) {
		_pieChartPanel.addApplication(applicationName, color);
	}

	public void removeApplication(String applicationName) {
		_pieChartPanel.removeApplication(applicationName);
	}

	/**
	 * Switching to the dashboard refreshes throughput at once instead of waiting up to two seconds
	 * for the next tick. Switching away only clears the flag, which stops the timer's work.
	 */
	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {

		final MainNavigationView curNavigationView = event.getMainNavigationView();
		boolean visibleOnScreen = curNavigationView == MainNavigationView.DASHBOARD;
		if (visibleOnScreen) {
			updateThroughput();
		}

		_visibleOnScreen = visibleOnScreen;
	}
}
