/*
 * Callback for space-wide statistics that also inherits the redraw-listener contract; each call
 * carries the statistics value and a boolean isInitialEvent.
 */
package com.mileren.admin.webui.client.admin.space.listeners;

import com.mileren.admin.webui.client.admin.space.WebSpaceStatistics;
import com.mileren.admin.webui.shared.RedrawComponentListener;

public interface SpaceStatisticsChangedEventListener extends RedrawComponentListener {
	void spaceStatisticsChanged(WebSpaceStatistics spaceStatistics, boolean isInitialEvent);
}
