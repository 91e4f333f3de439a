/*
 * Receives FilterChangedEvent on dispatch and reads the filter data from its getters.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.google.gwt.event.shared.EventHandler;

public interface FilterChangedEventHandler extends EventHandler {
	public void onFilterChange(FilterChangedEvent filterChangedEvent);
}
