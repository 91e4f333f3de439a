/*
 * Callback that receives FilterComboValueAddedEvent and reads the added node with getModel.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.google.gwt.event.shared.EventHandler;

public interface FilterComboValueAddedEventHandler extends EventHandler {
	public void onFilterValueAdded(FilterComboValueAddedEvent valueAddedEvent);
}
