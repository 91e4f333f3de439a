/*
 * Event that carries a DataConsoleCachesView and signals a change of the selected caches tab; a
 * sender builds it with the view, and each handler registered under TYPE receives it through
 * dispatch.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.DataConsoleCachesView;

public class DataConsoleCacheTabSelectionChangeEvent extends GSEvent<DataConsoleCacheTabSelectionChangeEventHandler> {

    /**
     * Single shared key that handlers register under and that getAssociatedType returns, so every
     * instance of this event reaches the same handlers.
     */
    public static GSEvent.Type<DataConsoleCacheTabSelectionChangeEventHandler> TYPE = new GSEvent.Type<DataConsoleCacheTabSelectionChangeEventHandler>();

    private DataConsoleCachesView _dataConsoleCachesView;
    
    
    public DataConsoleCacheTabSelectionChangeEvent(DataConsoleCachesView dataConsoleCachesView) {
        this._dataConsoleCachesView = dataConsoleCachesView;
    }

    /**
     * @return the dataConsoleCachesView
     */
    public DataConsoleCachesView getDataConsoleCachesView() {
        return _dataConsoleCachesView;
    }

    @Override
    public Type<DataConsoleCacheTabSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(DataConsoleCacheTabSelectionChangeEventHandler handler) {
        // Passes the event itself to the handler, which reads the view through
        // getDataConsoleCachesView.
        handler.viewChanged(this);
    }
    
}
