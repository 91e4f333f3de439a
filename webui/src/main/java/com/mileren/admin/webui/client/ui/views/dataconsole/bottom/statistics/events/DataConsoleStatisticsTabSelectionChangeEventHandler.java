/*
 * Callback contract for chart tab selection changes; viewChanged receives the fired event.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.statistics.events;

import com.google.gwt.event.shared.EventHandler;

public interface DataConsoleStatisticsTabSelectionChangeEventHandler extends EventHandler {
	void viewChanged(DataConsoleStatisticsTabSelectionChangeEvent event);
}
