/*
 * Keeps a list of VisibilityAwareDataConsoleView delegates and tells each one whether it is on
 * screen, based on the last main navigation view and Data Console tab seen on the event bus. A
 * view counts as visible only when the main view is Data Console and the current tab is the view's
 * own tab, and a view is notified only when that state flips. It also handles default-query events
 * by switching the bottom panel and then running the query through QueryExecutionMediator.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.mediators;

import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.DataConsoleBottomPanelView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryExecutionMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.DataConsoleTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ExecuteDefaultQueryEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.ExecuteDefaultQueryEventHandler;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.VisibilityAwareDataConsoleView;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * - This class is responsible for updating inner Data Console tabs.
 * it listens to events and accordingly triggers actions to inner Data console tab.
 */
public class DataConsoleInnerTabMediator implements
        MainNavigationTabSelectionChangeEventHandler,
        DataConsoleTabSelectionChangeEventHandler,
        ExecuteDefaultQueryEventHandler {

    private MainNavigationView _curMainNavigationView;
    private DataConsoleView _curDataConsoleView;
    /**
     * Duplicates are allowed here, while removeDelegates drops every entry equal to a given view,
     * not just one.
     */
    private final List<VisibilityAwareDataConsoleView> delegates = new ArrayList<VisibilityAwareDataConsoleView>(4);
    private final DataConsoleBottomPanelView _dataConsoleBottomPanelView;
    private final QueryExecutionMediator _queryExecutionMediator;

    public DataConsoleInnerTabMediator(DataConsoleBottomPanelView dataConsoleBottomPanelView,
                                       QueryExecutionMediator queryExecutionMediator,
                                       VisibilityAwareDataConsoleView... views) {
        _dataConsoleBottomPanelView = dataConsoleBottomPanelView;
        _queryExecutionMediator = queryExecutionMediator;
        // Delegates are added before the listeners are registered, so the first event handled
        // already sees them.
        addDelegates(views);
        addListeners();
    }

    private void addListeners() {
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(DataConsoleTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(ExecuteDefaultQueryEvent.TYPE, this);
    }

    public void addDelegates(VisibilityAwareDataConsoleView... views) {
        delegates.addAll(Arrays.asList(views));
    }

    public void removeDelegates(VisibilityAwareDataConsoleView... views) {
        // The early return only skips work; calling removeAll on an empty list would change
        // nothing anyway.
        if (delegates.isEmpty()) {
            return;
        }

        delegates.removeAll(Arrays.asList(views));
    }


    @Override
    public void viewChanged(DataConsoleTabSelectionChangeEvent event) {
        _curDataConsoleView = event.getDataConsoleView();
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

        // Both tracked views start as null, so until a Data Console navigation event has arrived,
        // every view computes false. For example, with the main view at DATA_CONSOLE and the tab
        // at TYPES, a view whose getDataConsoleView is TYPES becomes true and all others become
        // false.
        boolean dataConsoleVisibleOnScreen = _curMainNavigationView == MainNavigationView.DATA_CONSOLE;

        for (VisibilityAwareDataConsoleView view : delegates) {
            boolean visibleOnScreen = dataConsoleVisibleOnScreen && _curDataConsoleView == view.getDataConsoleView();
            // Comparing with the view's own flag stops repeated events from calling
            // visibilityOnScreenChanged twice; the flag is set before the callback, so the
            // callback already sees the new state.
            if (view.isVisibleOnScreen() != visibleOnScreen) {
                view.setVisibleOnScreen(visibleOnScreen);
                view.visibilityOnScreenChanged(visibleOnScreen);
            }
        }
    }

    @Override
    public void executeQuery(ExecuteDefaultQueryEvent event) {
        // The bottom panel is switched first, then the default select query runs for the event's
        // data type name.
        _dataConsoleBottomPanelView.setSelectedViewAt(1);
        _queryExecutionMediator.executeDefaultSelectQuery(event.getDataTypeName());
    }
}
