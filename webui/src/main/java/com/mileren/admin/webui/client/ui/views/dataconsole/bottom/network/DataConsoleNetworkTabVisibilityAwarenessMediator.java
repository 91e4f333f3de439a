/*
 * Tells each registered network view whether it is really on screen. It listens on the shared
 * event bus for three selections: the main navigation tab, the data console tab and the inner
 * network tab. It keeps the latest of each and, after every event, recomputes visibility for all
 * delegates. A delegate counts as visible only when the data console, its network tab and that
 * delegate's own inner tab are all selected. It is called back only when that answer changes.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.events.DataConsoleNetworkTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.events.DataConsoleNetworkTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleNetworkTabVisibilityAwarenessMediator implements MainNavigationTabSelectionChangeEventHandler, DataConsoleTabSelectionChangeEventHandler, DataConsoleNetworkTabSelectionChangeEventHandler  {
	/**
	 * All three fields stay null until their event first arrives, so until then every delegate is
	 * computed as hidden.
	 */
	private MainNavigationView _curMainNavigationView;
	private DataConsoleView _curDataConsoleView;
	private DataConsoleNetworkView _curDataConsoleNetworkView;
	
	private List<VisibilityAwareDataConsoleNetworkView> delegates;
	
	public DataConsoleNetworkTabVisibilityAwarenessMediator(VisibilityAwareDataConsoleNetworkView...dataConsoleNetworkDelegates) {
		delegates = new ArrayList<VisibilityAwareDataConsoleNetworkView>(2);
		addDelegates(dataConsoleNetworkDelegates);
		
		// Handlers go on the global bus here, so events fired before construction are never seen
		// and the matching fields stay null.
		addListeners();
	}
	
	private void addListeners() {
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleNetworkTabSelectionChangeEvent.TYPE, this);
	}
	
	public void addDelegates(VisibilityAwareDataConsoleNetworkView... dataConsoleOutboundDelegates) {
		delegates.addAll(Arrays.asList(dataConsoleOutboundDelegates));
	}
	
	public void removeDelegates(VisibilityAwareDataConsoleNetworkView... dataConsoleOutboundDelegates) {
		if (delegates.isEmpty())
			return;
		delegates.removeAll(Arrays.asList(dataConsoleOutboundDelegates));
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
	public void viewChanged(DataConsoleNetworkTabSelectionChangeEvent event) {
		_curDataConsoleNetworkView = event.getDataConsoleNetworkView();
		invoke();
	}

	private void invoke() {
		if (delegates.isEmpty())
			return;
		boolean dataConsoleVisibleOnScreen = _curMainNavigationView == MainNavigationView.DATA_CONSOLE;

		for (VisibilityAwareDataConsoleNetworkView view : delegates) {
			// For example, main view DATA_CONSOLE, console view NETWORK and network view
			// INBOUND_ACTIVITY make the delegate whose getNetworkView is INBOUND_ACTIVITY visible
			// and the NOTIFICATION_ACTIVITIES one hidden.
			boolean visibleOnScreen = dataConsoleVisibleOnScreen && _curDataConsoleView == DataConsoleView.NETWORK && _curDataConsoleNetworkView == view.getNetworkView();
			
			// The stored flag is compared first, so repeated events with the same outcome trigger
			// no callbacks.
			if (view.isVisibleOnScreen() != visibleOnScreen) {
				view.setVisibleOnScreen(visibleOnScreen);
				view.visibilityOnScreenChanged(visibleOnScreen);
			}
		}
	}
}
