/*
 * Callback for application-selection events; DataConsoleContextMediator implements it to track the
 * chosen application.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

public interface DataConsoleApplicationSelectionChangeEventHandler extends EventHandler {
	public void applicationChanged(DataConsoleApplicationSelectionChangeEvent event);
}
