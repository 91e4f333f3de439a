package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives SpaceAggregReplChannelStatsChangedEvent, whose dispatch calls
 * spaceAggregReplChannelStatsChanged.
 */
public interface SpaceAggregReplChannelStatsChangedEventHandler extends EventHandler {
	
	/**
	 * Indicates that this space's aggregated replication statistics data has been changed.
	 * 
	 * @param spaceAggregReplChannelStatsChangedEvent
	 *            The object encapsulating the occurrence
	 */
	void spaceAggregReplChannelStatsChanged(SpaceAggregReplChannelStatsChangedEvent spaceAggregReplChannelStatsChangedEvent);
}
