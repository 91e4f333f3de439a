/*
 * Works out whether each registered gateways view is on screen, using three selections that arrive
 * as event-bus events: the main navigation tab, the data console tab and the gateways sub-tab.
 * Each handler stores the latest value of its selection and then recomputes visibility for every
 * delegate. A delegate is told only when the result differs from the flag it currently reports.
 * Until an event of each kind has arrived, the matching field stays null and no delegate can count
 * as visible.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.mediators;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.DataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.VisibilityAwareDataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.events.DataConsoleGatewayTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.events.DataConsoleGatewayTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Allows detection and report Data Console - Gateways tab is visible by user.<br/>
 */
public class DataConsoleGatewayTabVisibilityAwarenessMediator implements
		MainNavigationTabSelectionChangeEventHandler,
		DataConsoleTabSelectionChangeEventHandler,
		DataConsoleGatewayTabSelectionChangeEventHandler {
	/**
	 * Latest selection from each event kind; null until the first event of that kind.
	 */
	private MainNavigationView _curMainNavigationView;
	private DataConsoleView _curDataConsoleView;
	private DataConsoleGatewaysView _curDataConsoleGatewayView;

	/**
	 * Duplicates are not filtered, so the same view added twice is checked twice on each
	 * recompute.
	 */
	private List<VisibilityAwareDataConsoleGatewaysView> delegates = new ArrayList<VisibilityAwareDataConsoleGatewaysView>(
			3);

	public DataConsoleGatewayTabVisibilityAwarenessMediator(
			VisibilityAwareDataConsoleGatewaysView... views) {
		// Delegates are stored before the handlers are registered, and no initial recompute runs,
		// so delegates keep their own flag until the first event arrives.
		addDelegates(views);
		addListeners();
	}

	private void addListeners() {
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleGatewayTabSelectionChangeEvent.TYPE,
				this);
	}

	public void addDelegates(VisibilityAwareDataConsoleGatewaysView... views) {
		delegates.addAll(Arrays.asList(views));
	}

	/**
	 * removeAll drops every occurrence of each given view, matched by equals; views that are not
	 * present are ignored.
	 */
	public void removeDelegates(VisibilityAwareDataConsoleGatewaysView... views) {
		if (delegates.isEmpty())
			return;

		delegates.removeAll(Arrays.asList(views));
	}

	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		_curMainNavigationView = event.getMainNavigationView();
		invoke();
	}

	@Override
	public void viewChanged(DataConsoleTabSelectionChangeEvent event) {
		_curDataConsoleView = event.getDataConsoleView();
		invoke();
	}

	@Override
	public void viewChanged(DataConsoleGatewayTabSelectionChangeEvent event) {
		_curDataConsoleGatewayView = event.getDataConsoleGatewaysView();
		invoke();
	}

	/**
	 * Example: main tab DATA_CONSOLE, console tab GATEWAYS and gateways tab OUTBOUND make only
	 * delegates whose getGatewaysView() is OUTBOUND visible; all others become invisible.
	 */
	private void invoke() {
		if (delegates.isEmpty())
			return;

		// Computed once outside the loop because it does not depend on the delegate.
		final boolean dataConsoleVisibleOnScreen = _curMainNavigationView == MainNavigationView.DATA_CONSOLE;
		for (VisibilityAwareDataConsoleGatewaysView view : delegates) {
			boolean visibleOnScreen = dataConsoleVisibleOnScreen
					&& _curDataConsoleView == DataConsoleView.GATEWAYS
					&& (_curDataConsoleGatewayView == view.getGatewaysView());
			// Only a real change notifies, so repeated events for the same selection cause no
			// callbacks; the flag is set before the callback so the callback sees the new state.
			if (view.isVisibleOnScreen() != visibleOnScreen) {
				view.setVisibleOnScreen(visibleOnScreen);
				view.visibilityOnScreenChanged(visibleOnScreen);
			}
		}
	}
}
