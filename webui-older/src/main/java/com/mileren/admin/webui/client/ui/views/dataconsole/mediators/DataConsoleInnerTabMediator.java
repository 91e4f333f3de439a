/*
 * Tells each registered data-console view whether it is actually on screen by combining the last
 * main navigation tab with the last inner data-console tab. Both tab events store their value and
 * call invoke, which walks the delegate list and notifies only the views whose visibility flipped.
 * Delegates come from the constructor varargs and can be added or removed later. It also handles
 * ExecuteDefaultQueryEvent by switching the bottom panel to its first view and running the default
 * select query for the requested type.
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

public class DataConsoleInnerTabMediator implements MainNavigationTabSelectionChangeEventHandler,
                                                    DataConsoleTabSelectionChangeEventHandler, 
                                                    ExecuteDefaultQueryEventHandler {
	
    private MainNavigationView _curMainNavigationView;
    private DataConsoleView _curDataConsoleView;
    /**
     * The initial capacity of 4 only sizes the list; more views can be added.
     */
    private final List<VisibilityAwareDataConsoleView> delegates = new ArrayList<VisibilityAwareDataConsoleView>(4);

    private final DataConsoleBottomPanelView _dataConsoleBottomPanelView;
    private final QueryExecutionMediator _queryExecutionMediator;
    
    public DataConsoleInnerTabMediator(DataConsoleBottomPanelView dataConsoleBottomPanelView, 
            QueryExecutionMediator queryExecutionMediator,
            VisibilityAwareDataConsoleView... views) {
        this._dataConsoleBottomPanelView = dataConsoleBottomPanelView;
        this._queryExecutionMediator = queryExecutionMediator;
        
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
    
    /**
     * removeAll drops every occurrence of each given view; views not in the list are ignored.
     */
    public void removeDelegates(VisibilityAwareDataConsoleView... views) {
        if (delegates.isEmpty())
            return;
        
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

    /**
     * Both state fields start null, so nothing counts as visible until a DATA_CONSOLE navigation
     * event arrives. Views whose flag is already false are left alone until then.
     */
    private void invoke() {
        if (delegates.isEmpty())
            return;
        
        boolean dataConsoleVisibleOnScreen = _curMainNavigationView == MainNavigationView.DATA_CONSOLE;
        for (VisibilityAwareDataConsoleView view : delegates) {
            // Example: with main tab DATA_CONSOLE and inner tab TYPES, only views whose
            // getDataConsoleView is TYPES become visible; moving the main tab elsewhere makes all
            // of them invisible.
            boolean visibleOnScreen = dataConsoleVisibleOnScreen 
                                    && _curDataConsoleView == view.getDataConsoleView();
            
            // Comparing with the stored flag avoids repeated callbacks. Re-selecting the same tab
            // changes nothing, so visibilityOnScreenChanged runs only on a real transition.
            if (view.isVisibleOnScreen() != visibleOnScreen) {
                // The flag is set before the callback, so a view that queries isVisibleOnScreen
                // inside visibilityOnScreenChanged already sees its new state.
                view.setVisibleOnScreen(visibleOnScreen);
                
                view.visibilityOnScreenChanged(visibleOnScreen);
            }
        }
    }
    
    @Override
    public void executeQuery(ExecuteDefaultQueryEvent event) {
        // Index 0 is selected before the query runs, so the bottom panel shows its first view when
        // the default query for the event's type name starts.
        this._dataConsoleBottomPanelView.setSelectedViewAt(0);
        this._queryExecutionMediator.executeDefaultSelectQuery(event.getDataTypeName());
    }
}
