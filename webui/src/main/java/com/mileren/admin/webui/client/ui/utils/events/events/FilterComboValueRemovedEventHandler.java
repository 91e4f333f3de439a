/*
 * Callback that receives FilterComboValueRemovedEvent and reads the removed node with getModel.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.google.gwt.event.shared.EventHandler;

public interface FilterComboValueRemovedEventHandler extends EventHandler {
	public void onFilterValueRemoved(FilterComboValueRemovedEvent valueRemovedEvent);
}
