/*
 * Delivers outgoing replication-channel statistics grouped under string keys, each key holding a
 * list of channels. Dispatch forwards the event to spaceAllReplChannelStatsChanged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

import java.util.List;
import java.util.Map;

public class SpaceAllReplChannelStatsChangedEvent extends GSEvent<SpaceAllReplChannelStatsChangedEventHandler> {

	public static GSEvent.Type<SpaceAllReplChannelStatsChangedEventHandler> TYPE = new GSEvent.Type<SpaceAllReplChannelStatsChangedEventHandler>();
	
	/**
	 * Held by reference, not copied. A key can map to several channels here, unlike the
	 * per-instance event, where each key maps to exactly one.
	 */
	private final Map<String, List<WebReplicationStatistics.OutgoingChannel>> _replChannels;
	
	public SpaceAllReplChannelStatsChangedEvent(Map<String, List<WebReplicationStatistics.OutgoingChannel>> replChannels) {
		_replChannels = replChannels;
	}
	
	public Map<String, List<WebReplicationStatistics.OutgoingChannel>> getReplicationChannels() {
		return this._replChannels;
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
