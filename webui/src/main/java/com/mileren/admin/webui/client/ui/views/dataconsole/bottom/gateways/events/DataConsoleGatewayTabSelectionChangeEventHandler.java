/*
 * Callback for DataConsoleGatewayTabSelectionChangeEvent; dispatch calls viewChanged with the
 * event, and the view can be read from it.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.events;

import com.google.gwt.event.shared.EventHandler;

public interface DataConsoleGatewayTabSelectionChangeEventHandler extends EventHandler {
	void viewChanged(DataConsoleGatewayTabSelectionChangeEvent dataConsoleGatewayTabSelectionChangeEvent);
}
