/*
 * Tracks which main navigation tab and which dashboard tab are selected, using the two selection
 * events it receives on the shared event bus. On each event it recomputes, for every registered
 * view, whether that view is on screen. A view counts as visible only when the main navigation
 * shows the dashboard and the selected dashboard tab is that view's own DashboardView. A view is
 * notified only when its visibility flips.
 */
package com.mileren.admin.webui.client.ui.views.dashboard.mediators;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dashboard.events.DashboardTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dashboard.events.DashboardTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.DashboardView;
import com.mileren.admin.webui.client.ui.views.dashboard.utils.VisibilityAwareDashboardView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This Mediator is used for notifying 'visibility aware' dashboard tabs about when they are really
 * seen. Visibility awareness can be set statically (using {@link VisibilityAwareDashboardView#setVisibleOnScreen(boolean)}
 * as well.
 */
public class DashboardTabVisibilityAwarenessMediator implements MainNavigationTabSelectionChangeEventHandler, DashboardTabSelectionChangeEventHandler {

    private MainNavigationView _curMainNavigationView;
    private DashboardView _curDashboardView;
    /**
     * Duplicates are allowed here, and removeAll drops every equal copy of a view passed to it.
     */
    private List<VisibilityAwareDashboardView> delegates = new ArrayList<VisibilityAwareDashboardView>(4);

	public DashboardTabVisibilityAwarenessMediator(
											VisibilityAwareDashboardView... views) {
        addDelegates(views);
        // Registering for both event types means either kind of selection change triggers a
        // recomputation.
        addListeners();
	}

	private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DashboardTabSelectionChangeEvent.TYPE, this);
	}

	public void addDelegates(VisibilityAwareDashboardView... views) {
        delegates.addAll(Arrays.asList(views));
	}
	
	public void removeDelegates(VisibilityAwareDashboardView... views) {
        if (delegates.isEmpty()) {
            return;
        }
        delegates.removeAll(Arrays.asList(views));
	}
	
	@Override
	public void viewChanged(DashboardTabSelectionChangeEvent event) {
        _curDashboardView = event.getDashboardView();
        invoke();
	}
	
	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        _curMainNavigationView = event.getMainNavigationView();
        invoke();
	}
	
	private void invoke() {
        if (delegates.isEmpty()) {
            return;
        }
        // Until a main navigation event arrives this field is null, so every view is treated as
        // hidden.
        boolean dashboardVisibleOnScreen = _curMainNavigationView == MainNavigationView.DASHBOARD;
        for (VisibilityAwareDashboardView view : delegates) {
            // Example: with the main view DASHBOARD and the dashboard tab EVENTS_TIMELINE, a
            // timeline view gets true and an ALERTS view gets false.
            boolean visibleOnScreen = dashboardVisibleOnScreen && _curDashboardView == view.getDashboardView();
            if (view.isVisibleOnScreen() != visibleOnScreen) {
                // The flag is set before the callback, so the view already reports its new state
                // inside visibilityOnScreenChanged.
                view.setVisibleOnScreen(visibleOnScreen);
                view.visibilityOnScreenChanged(visibleOnScreen);
            }
        }
	}

}
