package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives DataConsoleTabSelectionChangeEvent, whose dispatch calls viewChanged.
 */
public interface DataConsoleTabSelectionChangeEventHandler extends EventHandler {

	/**
	 * Indicates that the selected tab has changed.
	 * 
	 * @param viewChangeEvent
	 *            The event object.
	 */
	void viewChanged(DataConsoleTabSelectionChangeEvent viewChangeEvent);
}
