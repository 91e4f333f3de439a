/*
 * Assembles the dashboard page in a BorderLayout. The grid-status panel sits west, the
 * applications panel in the center, and a bottom panel view south. A repeating five-second timer
 * refreshes grid statistics and application health icons, but only while the dashboard is the
 * current main navigation view. viewChanged keeps that visibility flag current, refreshes health
 * icons at once when the dashboard is shown, and passes visibility on to the grid-status panel.
 */
package com.mileren.admin.webui.client.ui.views.dashboard;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dashboard.bottom.DashboardBottomPanelView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;

public class Dashboard extends LayoutContainer implements MainNavigationTabSelectionChangeEventHandler {

	private WebAdmin _webAdmin;

	private GridStatusPanel _gridStatus;
	private ApplicationsPanel _applicationPanel;
	/**
	 * False until the first viewChanged marks the dashboard as shown, so the timer does nothing
	 * before then.
	 */
	private boolean _visibleOnScreen;

	public Dashboard(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
	}

	@Override
	protected void onRender(Element target, int index) {
		super.onRender(target, index);

		final BorderLayout layout = new BorderLayout();

		addStyleName("gs-app-background");

		setLayout(layout);

		_gridStatus = new GridStatusPanel(_webAdmin);
		_applicationPanel = new ApplicationsPanel(_webAdmin);
        DashboardBottomPanelView dashboardBottomPanelView = new DashboardBottomPanelView(_webAdmin);

		// Sizes of 1 or less are fractions of the container. The west region takes 38% of the
		// width, and the south region below takes 46% of the height.
		final BorderLayoutData westData = new BorderLayoutData(Style.LayoutRegion.WEST, 0.38f);
		westData.setMinSize(400);
		westData.setMargins(new Margins(0, 6, 0, 0));

		final BorderLayoutData centerData = new BorderLayoutData(Style.LayoutRegion.CENTER);
		centerData.setMargins(new Margins(0));
		centerData.setMinSize(310);

		final BorderLayoutData southData = new BorderLayoutData(Style.LayoutRegion.SOUTH , 0.46f);
		southData.setMargins(new Margins(6,0,0,0));
		// Only the south region has a split bar, so the boundary between the top area and the
		// bottom panel can be dragged.
		southData.setSplit(true);

		add(_gridStatus,westData);
		add(_applicationPanel,centerData);
		add(dashboardBottomPanelView, southData);

		// Registered after both panels exist, because viewChanged calls into _applicationPanel and
		// _gridStatus.
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);

		initTimer();
	}

	private void initTimer() {
		final Timer timer = new Timer() {
			public void run() {
				if (_visibleOnScreen) {
					_gridStatus.updateStatistics();
					_applicationPanel.updateHealthState();
				}
			}
		};
		// Repeats every 5000 ms with no cancel here. Each tick checks visibility first.
		timer.scheduleRepeating(5000);
	}

	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		final MainNavigationView curNavigationView = event.getMainNavigationView();

		boolean visibleOnScreen = curNavigationView == MainNavigationView.DASHBOARD;
		if (visibleOnScreen) {
			_applicationPanel.updateHealthState();
		}
		_visibleOnScreen = visibleOnScreen;
		// The grid-status panel is told about every change in both directions, while the health
		// refresh above happens only when the dashboard is shown.
		_gridStatus.visibleOnScreen(visibleOnScreen);
	}
}
