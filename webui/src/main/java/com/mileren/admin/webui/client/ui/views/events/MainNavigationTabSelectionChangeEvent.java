/*
 * Reports a change of the selected main navigation tab, bundling the newly selected view with a
 * model store and filter field supplied by the sender. The three values are fixed at construction
 * and exposed through getters; dispatch passes the event to a handler's viewChanged.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.Store;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.GSStoreFilterField;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;

public class MainNavigationTabSelectionChangeEvent extends GSEvent<MainNavigationTabSelectionChangeEventHandler> {

    public static GSEvent.Type<MainNavigationTabSelectionChangeEventHandler> TYPE = new GSEvent.Type<MainNavigationTabSelectionChangeEventHandler>();

    /**
     * Receivers compare this by reference against a MainNavigationView constant to tell whether
     * their own tab is now shown.
     */
    private final MainNavigationView _mainNavigationView;
    private final Store<ModelData> _store;
    private final GSStoreFilterField _filter;

    public MainNavigationTabSelectionChangeEvent(MainNavigationView view, Store<ModelData> store, GSStoreFilterField filter) {
        this._mainNavigationView = view;
        this._store = store;
        this._filter = filter;

    }

    public GSStoreFilterField getFilter() {
        return _filter;
    }

    public Store<ModelData> getStore() {
        return _store;
    }

    public MainNavigationView getMainNavigationView() {
        return _mainNavigationView;
    }

    @Override
    public GSEvent.Type<MainNavigationTabSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(MainNavigationTabSelectionChangeEventHandler handler) {
        handler.viewChanged(this);
    }
}
