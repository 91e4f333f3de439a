/*
 * Delivers outgoing replication-channel statistics in which each string key maps to a single
 * channel. Dispatch forwards the event to spaceInstanceReplChannelStatsChanged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

import java.util.Map;

public class SpaceInstanceReplChannelStatsChangedEvent extends GSEvent<SpaceInstanceReplChannelStatsChangedEventHandler> {

	public static GSEvent.Type<SpaceInstanceReplChannelStatsChangedEventHandler> TYPE = new GSEvent.Type<SpaceInstanceReplChannelStatsChangedEventHandler>();
	
	/**
	 * Stored as the same map reference the caller passed, and the getter returns it unchanged, so
	 * handlers and sender share one map.
	 */
	private final Map<String, WebReplicationStatistics.OutgoingChannel> _replChannels;
	
	public SpaceInstanceReplChannelStatsChangedEvent(Map<String, WebReplicationStatistics.OutgoingChannel> replChannels) {
		_replChannels = replChannels;
	}
	
	public Map<String, WebReplicationStatistics.OutgoingChannel> getReplicationChannels() {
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
