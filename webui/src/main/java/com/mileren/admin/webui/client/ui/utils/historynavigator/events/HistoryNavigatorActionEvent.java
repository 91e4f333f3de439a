/*
 * Wraps one HistoryNavigatorAction in a GSEvent so it can be fired and delivered to registered
 * HistoryNavigatorActionEventHandler instances, whose historyBrowserActionFired receives the event
 * and reads the action through getAction.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

/**
 * Navigation event; Encapsulates {@link HistoryNavigatorAction}.
 */
public class HistoryNavigatorActionEvent extends GSEvent<HistoryNavigatorActionEventHandler> {

    /**
     * One type instance shared by the class; getAssociatedType returns it, so every event of this
     * class reaches the handlers registered under it.
     */
    public static GSEvent.Type<HistoryNavigatorActionEventHandler> TYPE = new GSEvent.Type<HistoryNavigatorActionEventHandler>();
    private HistoryNavigatorAction _action;

    /**
     * Constructor.
     *
     * @param action The navigation action to perform.
     */
    public HistoryNavigatorActionEvent(HistoryNavigatorAction action) {
        this._action = action;
    }

    @Override
    public GSEvent.Type<HistoryNavigatorActionEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(HistoryNavigatorActionEventHandler handler) {
        handler.historyBrowserActionFired(this);
    }

    public HistoryNavigatorAction getAction() {
        return _action;
    }
}
