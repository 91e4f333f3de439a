/*
 * Callback that HistoryNavigatorActionEvent dispatch invokes, passing the event itself.
 */
package com.mileren.admin.webui.client.ui.utils.historynavigator.events;

import com.google.gwt.event.shared.EventHandler;

public interface HistoryNavigatorActionEventHandler extends EventHandler {

    void historyBrowserActionFired(HistoryNavigatorActionEvent event);
}
