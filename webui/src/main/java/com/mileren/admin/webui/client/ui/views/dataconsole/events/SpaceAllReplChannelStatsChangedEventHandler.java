package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives SpaceAllReplChannelStatsChangedEvent, whose dispatch calls
 * spaceAllReplChannelStatsChanged.
 */
public interface SpaceAllReplChannelStatsChangedEventHandler extends EventHandler {
	
	/**
	 * Indicates that this space instance's replication statistics data has been changed.
	 * 
	 * @param spaceAllReplChannelStatsChangedEvent
	 *            The object encapsulating the occurrence
	 */
	void spaceAllReplChannelStatsChanged(SpaceAllReplChannelStatsChangedEvent spaceAllReplChannelStatsChangedEvent);
}
