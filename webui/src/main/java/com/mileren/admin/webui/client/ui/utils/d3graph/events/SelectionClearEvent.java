/*
 * Bus event with no payload that signals the graph selection was cleared, dispatched to handlers
 * registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.utils.d3graph.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class SelectionClearEvent extends GSEvent<SelectionClearEventHandler> {

    public static Type<SelectionClearEventHandler> TYPE = new Type<SelectionClearEventHandler>();


    @Override
    public Type<SelectionClearEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(SelectionClearEventHandler handler) {
        // There is no data to pass, so the handler is only notified.
        handler.selectionCleared();
    }
}
