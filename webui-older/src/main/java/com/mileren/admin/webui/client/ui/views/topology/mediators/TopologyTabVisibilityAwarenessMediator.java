package com.mileren.admin.webui.client.ui.views.topology.mediators;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A Mediator Design-Pattern used for notifying talking 2 listeners. one is listening to changes on
 * 'Topology' view in the main navigation. the other listens to selection changes between the topology
 * sub-views like: Map, Charts, Views. when both notified of visibility change (or selection change) - 
 * this class notifies it's delegates of any visibility aware changes.
 */
public class TopologyTabVisibilityAwarenessMediator implements
		MainNavigationTabSelectionChangeEventHandler,
		TopologyTabSelectionChangeEventHandler {
	
	// a reference for the current MainNavigationView
	private MainNavigationView _curMainNavigationView;
	// a reference for the current TopologyView
	private TopologyView _curTopologyView;
	
	private List<VisibilityAwareTopologyView> delegates = new ArrayList<VisibilityAwareTopologyView>(4);

	/**
	 * Create mediator with <i>VisibilityAwareTopologyViews</i> delegates
	 * notified each <i>VisibilityAwareTopologyView</i> on it's visibility upon
	 * <i>MainNavigationTabSelectionChangeEvent</i> and
	 * <i>TopologyTabSelectionChangeEvent</i>
	 */
	public TopologyTabVisibilityAwarenessMediator(VisibilityAwareTopologyView... views) {
		// Delegates go in before the handlers are registered, so the first event already sees
		// every view passed here.
		addDelegates(views);
		addListeners();
	}

	private void addListeners() {
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
		EventsUtils.EVENT_BUS.addHandler(TopologyTabSelectionChangeEvent.TYPE, this);
	}
	
	public void addDelegates(VisibilityAwareTopologyView... views) {
		// Duplicates are kept. A view added twice is still notified once per change, because the
		// second pass finds its state already updated.
		delegates.addAll(Arrays.asList(views));
	}
	
	/**
	 * Removes every occurrence of each given view, including duplicates.
	 */
	public void removeDelegates(VisibilityAwareTopologyView... views) {
		if (delegates.isEmpty()) {
			return;
		}
		delegates.removeAll(Arrays.asList(views));
	}

	// TopologyTabSelectionChangeEventHandler
	@Override
	public void viewChanged(TopologyTabSelectionChangeEvent event) {
		_curTopologyView = event.getTopologyView();
		
		invoke();
	}
	
	// MainNavigationTabSelectionChangeEventHandler
	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
		_curMainNavigationView = event.getMainNavigationView();
		
		invoke();
	}
	
	private void invoke() {
		if (delegates.isEmpty()) {
			return;
		}
		
		// Stays false until the first main-navigation event arrives, because the field starts
		// null. Until then no delegate is reported visible.
		boolean topologyVisibleOnScreen = _curMainNavigationView == MainNavigationView.TOPOLOGY;
		
		boolean visibleOnScreen;
		for (VisibilityAwareTopologyView view : delegates) {
			// true if we are on topology perspective, and on the current toplogy-view which this view belongs to.
			visibleOnScreen = topologyVisibleOnScreen && _curTopologyView == view.getTopologyView();
			// fire only if there's a change 
			if (view.isVisibleOnScreen() != visibleOnScreen) {
				// The state is stored before the callback runs, so the callback reads the new
				// value from isVisibleOnScreen().
				view.setVisibleOnScreen(visibleOnScreen);
				view.visibilityOnScreenChanged(visibleOnScreen);
			}
		}
	}
}
