/*
 * Delivers replication statistics for one space instance as a map from string keys to one
 * OutgoingChannelDTO each. dispatch calls spaceInstanceReplChannelStatsChanged on handlers
 * registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

import java.util.Map;

public class SpaceInstanceReplChannelStatsChangedEvent extends GSEvent<SpaceInstanceReplChannelStatsChangedEventHandler> {
	public static GSEvent.Type<SpaceInstanceReplChannelStatsChangedEventHandler> TYPE = new GSEvent.Type<SpaceInstanceReplChannelStatsChangedEventHandler>();
	private final Map<String, OutgoingChannelDTO> _replChannels;

	public SpaceInstanceReplChannelStatsChangedEvent(Map<String, OutgoingChannelDTO> replChannels) {
		this._replChannels = replChannels;
	}

	/**
	 * Returns the map passed to the constructor, without a copy.
	 */
	public Map<String, OutgoingChannelDTO> getReplicationChannels() {
		return _replChannels;
	}

	@Override
	public Type<SpaceInstanceReplChannelStatsChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(SpaceInstanceReplChannelStatsChangedEventHandler handler) {
		handler.spaceInstanceReplChannelStatsChanged(this);
	}
}
