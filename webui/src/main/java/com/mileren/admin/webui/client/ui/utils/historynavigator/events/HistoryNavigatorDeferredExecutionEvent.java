/*
 * Event carrying the BaseHistoryNavigationToolbar that triggered it, delivered through GSEvent
 * dispatch to HistoryNavigatorDeferredExecutionEventHandler.execute. Handlers call getTrigger to
 * learn which toolbar the event came from.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.utils.historynavigator.BaseHistoryNavigationToolbar;

/**
 * Raised when a history navigator action that is triggered by a {@link BaseHistoryNavigationToolbar} is completed.
 **/
public class HistoryNavigatorDeferredExecutionEvent extends GSEvent<HistoryNavigatorDeferredExecutionEventHandler> {

    /**
     * One type instance shared by the class; getAssociatedType returns it, so handlers registered
     * under it receive every event of this class.
     */
    public static GSEvent.Type<HistoryNavigatorDeferredExecutionEventHandler> TYPE = new GSEvent.Type<HistoryNavigatorDeferredExecutionEventHandler>();
    private BaseHistoryNavigationToolbar _trigger;

    /**
     * The trigger is stored as given, with no null check.
     */
    public HistoryNavigatorDeferredExecutionEvent(BaseHistoryNavigationToolbar trigger) {
        this._trigger = trigger;
    }

    public BaseHistoryNavigationToolbar getTrigger() {
        return _trigger;
    }

    @Override
    public GSEvent.Type<HistoryNavigatorDeferredExecutionEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(HistoryNavigatorDeferredExecutionEventHandler handler) {
        handler.execute(this);
    }
}
