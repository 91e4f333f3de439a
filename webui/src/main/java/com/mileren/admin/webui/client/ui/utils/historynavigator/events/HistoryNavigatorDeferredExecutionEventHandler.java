/*
 * Invoked by event dispatch with the event, whose getTrigger names the toolbar.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator.events;

import com.google.gwt.event.shared.EventHandler;

public interface HistoryNavigatorDeferredExecutionEventHandler extends EventHandler {
    void execute(HistoryNavigatorDeferredExecutionEvent event);
}
