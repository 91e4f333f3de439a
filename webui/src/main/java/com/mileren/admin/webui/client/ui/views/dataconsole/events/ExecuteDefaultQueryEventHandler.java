/*
 * Receives ExecuteDefaultQueryEvent instances from their dispatch method, which calls
 * executeQuery.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

public interface ExecuteDefaultQueryEventHandler extends EventHandler {

	void executeQuery(ExecuteDefaultQueryEvent executeQueryEvent);
}
