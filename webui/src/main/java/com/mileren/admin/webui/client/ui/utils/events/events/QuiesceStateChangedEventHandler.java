/*
 * Callback given the WebProcessingUnit whose quiesce state changed, taken from
 * QuiesceStateChangedEvent on dispatch.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.google.gwt.event.shared.EventHandler;

public interface QuiesceStateChangedEventHandler extends EventHandler {
	public void quiesceStateChanged(WebProcessingUnit pu);
}
