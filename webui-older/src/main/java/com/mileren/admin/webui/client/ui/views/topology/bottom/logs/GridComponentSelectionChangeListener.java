/*
 * Callback contract for selection events from AbstractServicesSelectionPanel.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

public interface GridComponentSelectionChangeListener {

	void serviceSelectionChanged(GridComponentSelectionEvent event);
}
