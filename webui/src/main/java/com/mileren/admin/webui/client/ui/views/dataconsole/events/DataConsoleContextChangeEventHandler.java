package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives DataConsoleContextChangeEvent, whose dispatch calls contextChanged.
 */
public interface DataConsoleContextChangeEventHandler extends EventHandler {

	/**
	 * Indicates that the selected context has changed.
	 * 
	 * @param contextChangeEvent
	 *            The event object.
	 */
	void contextChanged(DataConsoleContextChangeEvent contextChangeEvent);
}
