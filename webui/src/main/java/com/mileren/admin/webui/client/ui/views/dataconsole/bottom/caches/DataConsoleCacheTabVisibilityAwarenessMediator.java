/*
 * Tracks the current main navigation view, data console view and cache tab from three bus events.
 * After each event it works out, for every registered delegate, whether that delegate's cache tab
 * is actually on screen. Delegates are told only when that answer changes. The constructor
 * registers the handlers itself, so creating an instance is enough to start it working.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.events.DataConsoleCacheTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.events.DataConsoleCacheTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataConsoleCacheTabVisibilityAwarenessMediator
        implements MainNavigationTabSelectionChangeEventHandler,
        DataConsoleTabSelectionChangeEventHandler,
        DataConsoleCacheTabSelectionChangeEventHandler {

    /**
     * All three start null, so no delegate counts as visible until each of the three events has
     * arrived at least once.
     */
    private MainNavigationView _curMainNavigationView;
    private DataConsoleView _curDataConsoleView;
    private DataConsoleCachesView _curDataConsoleCacheView;
    private List<VisibilityAwareDataConsoleCachesView> delegates =
            new ArrayList<VisibilityAwareDataConsoleCachesView>(2);

    public DataConsoleCacheTabVisibilityAwarenessMediator(
            VisibilityAwareDataConsoleCachesView... views) {
        addDelegates(views);
        addListeners();
    }

    private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(
                MainNavigationTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(
                DataConsoleTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(
                DataConsoleCacheTabSelectionChangeEvent.TYPE, this);
    }

    /**
     * Duplicates are kept. A repeated delegate is updated on its first visit in a pass and skipped
     * on the second, since its flag already matches by then.
     */
    public void addDelegates(VisibilityAwareDataConsoleCachesView... views) {
        delegates.addAll(Arrays.asList(views));
    }

    public void removeDelegates(VisibilityAwareDataConsoleCachesView... views) {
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
    public void viewChanged(DataConsoleCacheTabSelectionChangeEvent event) {
        _curDataConsoleCacheView = event.getDataConsoleCachesView();
        invoke();
    }

    private void invoke() {
        if (delegates.isEmpty()) {
            return;
        }

        // A delegate is visible only when all three match. For example, main view DATA_CONSOLE,
        // data console CLIENT_SIDE_CACHES and cache tab LOCAL_VIEW make the LOCAL_VIEW delegate
        // visible and the LOCAL_CACHE delegate not.
        boolean dataConsoleVisibleOnScreen =
                _curMainNavigationView == MainNavigationView.DATA_CONSOLE;
        for (VisibilityAwareDataConsoleCachesView view : delegates) {
            boolean visibleOnScreen = dataConsoleVisibleOnScreen &&
                    _curDataConsoleView ==
                            DataConsoleView.CLIENT_SIDE_CACHES &&
                    _curDataConsoleCacheView ==
                            view.getCacheView();

            // Skipping unchanged delegates means visibilityOnScreenChanged runs only on a
            // transition, never twice in a row with the same value.
            if (view.isVisibleOnScreen() == visibleOnScreen) {
                continue;
            }

            // The flag is stored before the callback, so the delegate sees the new value if it
            // reads isVisibleOnScreen while handling the change.
            view.setVisibleOnScreen(visibleOnScreen);
            view.visibilityOnScreenChanged(visibleOnScreen);
        }
    }
}
