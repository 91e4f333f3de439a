/*
 * Decides which event-container grids are actually on screen by tracking three levels of tab
 * selection from the event bus: the main navigation tab, the data console tab and the
 * event-container tab. Each selection event updates its own field and re-evaluates every
 * registered view, and only views whose visibility changed are notified. The three fields start
 * null, so no view counts as visible until each level has reported the matching selection.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.mediators;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.DataConsoleEventContainersView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.VisibilityAwareDataConsoleEventContainersView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.events.DataConsoleEventContainerTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.events.DataConsoleEventContainerTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleEventContainerTabVisibilityAwarenessMediator implements
        MainNavigationTabSelectionChangeEventHandler, DataConsoleTabSelectionChangeEventHandler, DataConsoleEventContainerTabSelectionChangeEventHandler {

    private MainNavigationView _curMainNavigationView;
    private DataConsoleView _curDataConsoleView;
    private DataConsoleEventContainersView _curDataConsoleEventContainerView;

    /**
     * Views registered through the constructor or addDelegates; each invoke walks all of them in
     * order.
     */
    private List<VisibilityAwareDataConsoleEventContainersView> delegates = new ArrayList<VisibilityAwareDataConsoleEventContainersView>(3);


    /**
     * Delegates are added before the bus handlers are registered, so the list is populated before
     * any selection event is handled.
     */
    public DataConsoleEventContainerTabVisibilityAwarenessMediator(VisibilityAwareDataConsoleEventContainersView... views) {
        addDelegates(views);
        addListeners();
    }

    private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DataConsoleEventContainerTabSelectionChangeEvent.TYPE, this);
    }

    public void addDelegates(VisibilityAwareDataConsoleEventContainersView... views) {
        delegates.addAll(Arrays.asList(views));
    }

    /**
     * Removal uses equals on each given view; views that are not present are ignored.
     */
    public void removeDelegates(VisibilityAwareDataConsoleEventContainersView... views) {
        if (delegates.isEmpty()) {
            return;
        }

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
    public void viewChanged(DataConsoleEventContainerTabSelectionChangeEvent event) {
        _curDataConsoleEventContainerView = event.getDataConsoleEventContainersView();
        invoke();
    }

    private void invoke() {
        if (delegates.isEmpty()) {
            return;
        }

        // A view is visible only if all three levels match: for example, main tab DATA_CONSOLE,
        // console tab EVENT_CONTAINERS and container tab ASYNC_POLLING make only the delegate
        // whose getEventContainerView is ASYNC_POLLING visible, and every other delegate hidden.
        boolean dataConsoleVisibleOnScreen = _curMainNavigationView == MainNavigationView.DATA_CONSOLE;
        boolean isEventContainersVisibleOnScreen = dataConsoleVisibleOnScreen && _curDataConsoleView == DataConsoleView.EVENT_CONTAINERS;

        for (VisibilityAwareDataConsoleEventContainersView view : delegates) {
            boolean visibleOnScreen = isEventContainersVisibleOnScreen && _curDataConsoleEventContainerView == view.getEventContainerView();

            // Views whose state already matches are skipped, so repeated identical events cause no
            // duplicate notifications or refreshes.
            if (view.isVisibleOnScreen() != visibleOnScreen) {
                view.setVisibleOnScreen(visibleOnScreen);
                view.visibilityOnScreenChanged(visibleOnScreen);

                // Data is fetched only when a view becomes visible, since hidden grids skip their
                // periodic refresh and may hold stale rows.
                if (visibleOnScreen) {
                    view.getEventContainerMediator().updateData();
                }
            }

        }
    }
}
