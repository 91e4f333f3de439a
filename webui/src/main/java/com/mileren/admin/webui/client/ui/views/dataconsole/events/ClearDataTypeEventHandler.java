/*
 * Receives ClearDataTypeEvent instances through their dispatch method.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

public interface ClearDataTypeEventHandler extends EventHandler {

	void clearDataType(ClearDataTypeEvent clearDataTypeEvent);
}
