package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Convenience handler for Network Tab Selection changes.
 * 
 */
public interface DataConsoleNetworkTabSelectionChangeEventHandler extends
		EventHandler {

	/**
	 * Called once per dispatched event; the event carries the newly selected view.
	 */
	void viewChanged(DataConsoleNetworkTabSelectionChangeEvent event);
}
