/*
 * Delivers replication channel statistics as a map from string keys to lists of
 * OutgoingChannelDTO, so one key can hold several channels. dispatch calls
 * spaceAllReplChannelStatsChanged on handlers registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

import java.util.List;
import java.util.Map;

public class SpaceAllReplChannelStatsChangedEvent extends GSEvent<SpaceAllReplChannelStatsChangedEventHandler> {
	public static GSEvent.Type<SpaceAllReplChannelStatsChangedEventHandler> TYPE = new GSEvent.Type<SpaceAllReplChannelStatsChangedEventHandler>();

	/**
	 * Stored without copying. SpaceInstanceReplChannelStatsChangedEvent instead maps each key to a
	 * single channel.
	 */
	private final Map<String, List<OutgoingChannelDTO>> _replChannels;

	public SpaceAllReplChannelStatsChangedEvent(Map<String, List<OutgoingChannelDTO>> replChannels) {
		this._replChannels = replChannels;
	}

	public Map<String, List<OutgoingChannelDTO>> getReplicationChannels() {
		return _replChannels;
	}

	@Override
	public Type<SpaceAllReplChannelStatsChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(SpaceAllReplChannelStatsChangedEventHandler handler) {
		handler.spaceAllReplChannelStatsChanged(this);
	}
}
