/*
 * Carries a GXT BasePagingLoadConfig for a paging request, plus the object that raised it, to
 * registered PagingNavigatorActionEventHandler instances through pagingBrowserActionFired.
 */
package com.mileren.admin.webui.client.ui.utils.pagingnavigation.events;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

/**
 * Paging navigation event; Encapsulates a {@link BasePagingLoadConfig} object.
 **/
public class PagingNavigatorActionEvent extends GSEvent<PagingNavigatorActionEventHandler> {

    public static GSEvent.Type<PagingNavigatorActionEventHandler> TYPE = new GSEvent.Type<PagingNavigatorActionEventHandler>();
    /**
     * Final, so the reference is fixed at construction, though the config object itself can still
     * be changed.
     */
    private final BasePagingLoadConfig _loadConfig;

    /**
     * The source goes to the base event through setSource rather than into a field here.
     */
    public PagingNavigatorActionEvent(BasePagingLoadConfig loadConfig, Object source) {
        this._loadConfig = loadConfig;
        setSource(source);
    }

    @Override
    public Type<PagingNavigatorActionEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(PagingNavigatorActionEventHandler handler) {
        handler.pagingBrowserActionFired(this);
    }

    public BasePagingLoadConfig getLoadConfig() {
        return _loadConfig;
    }
}
