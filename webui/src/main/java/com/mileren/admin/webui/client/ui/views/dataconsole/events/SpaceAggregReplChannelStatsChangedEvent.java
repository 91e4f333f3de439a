/*
 * Reports new aggregated replication channel statistics for one space, given as the WebSpace and a
 * map from string keys to AggregatedChannelsWrapper values. Both values are fixed at construction.
 * dispatch calls spaceAggregReplChannelStatsChanged on handlers registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.statistics.replication.AggregatedChannelsWrapper;

import java.util.Map;

public class SpaceAggregReplChannelStatsChangedEvent extends GSEvent<SpaceAggregReplChannelStatsChangedEventHandler> {
	public static GSEvent.Type<SpaceAggregReplChannelStatsChangedEventHandler> TYPE = new GSEvent.Type<SpaceAggregReplChannelStatsChangedEventHandler>();

	private final Map<String, AggregatedChannelsWrapper> _replChannels;

	private final WebSpace _space;

	public SpaceAggregReplChannelStatsChangedEvent(WebSpace space, Map<String, AggregatedChannelsWrapper> replChannels) {
		this._space = space;
		this._replChannels = replChannels;
	}
	
	public WebSpace getSpace() {
		return _space;
	}

	/**
	 * The map is returned as passed in, without copying; handlers read the owning space separately
	 * through getSpace.
	 */
	public Map<String, AggregatedChannelsWrapper> getReplicationChannels() {
		return _replChannels;
	}

	@Override
	public Type<SpaceAggregReplChannelStatsChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(SpaceAggregReplChannelStatsChangedEventHandler handler) {
		handler.spaceAggregReplChannelStatsChanged(this);
	}
}
