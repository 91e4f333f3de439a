/*
 * Callback that PagingNavigatorActionEvent dispatch invokes, handing over the event and its
 * config.
 */
package com.mileren.admin.webui.client.ui.utils.pagingnavigation.events;

import com.google.gwt.event.shared.EventHandler;

public interface PagingNavigatorActionEventHandler extends EventHandler {

    void pagingBrowserActionFired(PagingNavigatorActionEvent event);
}
