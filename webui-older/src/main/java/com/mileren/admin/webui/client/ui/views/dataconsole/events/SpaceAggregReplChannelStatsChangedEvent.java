/*
 * Delivers aggregated replication-channel statistics for one space to subscribers on the event
 * bus. The constructor stores the space and a map of channel wrappers, and dispatch forwards the
 * event to spaceAggregReplChannelStatsChanged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregChannelsWrapper;

import java.util.Map;

public class SpaceAggregReplChannelStatsChangedEvent extends GSEvent<SpaceAggregReplChannelStatsChangedEventHandler> {

	public static GSEvent.Type<SpaceAggregReplChannelStatsChangedEventHandler> TYPE = new GSEvent.Type<SpaceAggregReplChannelStatsChangedEventHandler>();
	
	/**
	 * String-keyed map of aggregated channel wrappers, stored as the same reference the caller
	 * passed. Changes the sender makes to it afterwards are therefore visible to handlers.
	 */
	private final Map<String, AggregChannelsWrapper> _replChannels;
	private final WebSpace _space;
	
	public SpaceAggregReplChannelStatsChangedEvent(WebSpace space, Map<String, AggregChannelsWrapper> replChannels) {
		_space = space;
		_replChannels = replChannels;
	}
	
	public WebSpace getSpace() {
		return this._space;
	}
	
	public Map<String, AggregChannelsWrapper> getReplicationChannels() {
		return this._replChannels;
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
