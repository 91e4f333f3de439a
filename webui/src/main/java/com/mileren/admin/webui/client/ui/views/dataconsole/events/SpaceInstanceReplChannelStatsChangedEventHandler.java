package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives SpaceInstanceReplChannelStatsChangedEvent, whose dispatch calls
 * spaceInstanceReplChannelStatsChanged.
 */
public interface SpaceInstanceReplChannelStatsChangedEventHandler extends EventHandler {
	
	/**
	 * Indicates that this space instance's replication statistics data has been changed.
	 * 
	 * @param spaceInstanceReplChannelStatsChangedEvent
	 *            The object encapsulating the occurrence
	 */
	void spaceInstanceReplChannelStatsChanged(SpaceInstanceReplChannelStatsChangedEvent spaceInstanceReplChannelStatsChangedEvent);
}
