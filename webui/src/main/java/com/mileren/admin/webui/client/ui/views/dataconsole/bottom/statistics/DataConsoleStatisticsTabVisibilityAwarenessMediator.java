/*
 * Tracks three levels of tab selection from the event bus (main navigation, data console tab,
 * statistics inner tab) and tells each registered statistics view when it comes on or goes off
 * screen. Each handler stores the latest selection of its level and then re-evaluates every
 * delegate. A delegate counts as visible only when all three stored selections point at it. The
 * handlers are registered in the constructor, so selections announced before construction are
 * never seen and their fields stay null until the next event of that kind.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.events.DataConsoleStatisticsTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.events.DataConsoleStatisticsTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleStatisticsTabVisibilityAwarenessMediator implements MainNavigationTabSelectionChangeEventHandler,DataConsoleTabSelectionChangeEventHandler,DataConsoleStatisticsTabSelectionChangeEventHandler {

	private MainNavigationView _curMainNavigationView;
	private DataConsoleView _curDataConsoleView;
	private DataConsoleStatisticsView _curDataConsoleStatisticsView;
	
	/**
	 * Delegates to re-evaluate on every selection change; duplicates are kept, since additions go
	 * through addAll without a check.
	 */
	private List<VisibilityAwareDataConsoleStatisticsView> delegates = new ArrayList<VisibilityAwareDataConsoleStatisticsView>(2);

	public DataConsoleStatisticsTabVisibilityAwarenessMediator(VisibilityAwareDataConsoleStatisticsView ... statisticViews) { 
		this.addDelegates(statisticViews);
		addListeners();
	}
	
	
	private void addListeners() {
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(DataConsoleStatisticsTabSelectionChangeEvent.TYPE, this);
	}

	public void addDelegates(VisibilityAwareDataConsoleStatisticsView ... statisticViews) {
		delegates.addAll(Arrays.asList(statisticViews));
	}
	/**
	 * removeAll drops every occurrence of each given view, including duplicates.
	 */
	public void removeDelegates(VisibilityAwareDataConsoleStatisticsView ... statisticViews) {
		if(delegates.isEmpty()) {
			return;
		}
		delegates.removeAll(Arrays.asList(statisticViews));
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
	public void viewChanged(DataConsoleStatisticsTabSelectionChangeEvent event) {
		_curDataConsoleStatisticsView = event.getDataConsoleStatisticsView();
		invoke();
	}

	
	private void invoke() {
		
		if(delegates.isEmpty()) {
			return;
		}
		
		boolean dataConsoleVisibleOnScreen = _curMainNavigationView == MainNavigationView.DATA_CONSOLE;
		
		for(VisibilityAwareDataConsoleStatisticsView view : delegates) {
			
			// A still-null field fails its comparison, so nothing is visible until all three
			// levels have been announced. Example: DATA_CONSOLE, STATISTICS and
			// BLOB_STORE_STATISTICS make only the delegate reporting BLOB_STORE_STATISTICS
			// visible, and the space delegate hidden.
			boolean visibleOnScreen =  dataConsoleVisibleOnScreen && _curDataConsoleView == DataConsoleView.STATISTICS && _curDataConsoleStatisticsView == view.getStatisticsView();
			
			// Delegates are notified only on a real change, and the flag is updated before the
			// callback runs, so the callback already sees the new state.
			if(view.isVisibleOnScreen() != visibleOnScreen) {
				view.setVisibleOnScreen(visibleOnScreen);
				view.visibilityOnScreenChanged(visibleOnScreen);
			}
		}
	}

}
