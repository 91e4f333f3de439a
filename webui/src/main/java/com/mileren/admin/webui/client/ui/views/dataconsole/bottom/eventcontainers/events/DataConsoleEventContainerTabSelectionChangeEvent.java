/*
 * Carries the newly selected event-container tab over the event bus; dispatch calls the handler's
 * viewChanged with this event, which is how the visibility mediator learns the current tab.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.DataConsoleEventContainersView;

public class DataConsoleEventContainerTabSelectionChangeEvent extends GSEvent<DataConsoleEventContainerTabSelectionChangeEventHandler> {
    /**
     * A single shared TYPE is what handlers register with and what getAssociatedType returns, so
     * events are routed to listeners registered under it.
     */
    public static Type<DataConsoleEventContainerTabSelectionChangeEventHandler>  TYPE = new Type<DataConsoleEventContainerTabSelectionChangeEventHandler>();

    private DataConsoleEventContainersView _dataConsoleEventContainersView;

    public DataConsoleEventContainerTabSelectionChangeEvent(DataConsoleEventContainersView dataConsoleEventContainersView) {
        _dataConsoleEventContainersView = dataConsoleEventContainersView;
    }

    public DataConsoleEventContainersView getDataConsoleEventContainersView() {
        return _dataConsoleEventContainersView;
    }

    @Override
    public Type<DataConsoleEventContainerTabSelectionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(DataConsoleEventContainerTabSelectionChangeEventHandler handler) {
        handler.viewChanged(this);
    }
}
