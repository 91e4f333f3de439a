/*
 * Pairs one OutgoingChannelDTO with an int channel count as a Serializable value read through
 * getters.
 */
package com.mileren.admin.webui.shared.statistics.replication;

import java.io.Serializable;

public class AggregatedChannelsWrapper implements Serializable{
	private OutgoingChannelDTO _channel;
	/**
	 * The no-arg constructor leaves this count at 0.
	 */
	private int _channelsNum;
	
	public AggregatedChannelsWrapper() {
	}
	
	public AggregatedChannelsWrapper(OutgoingChannelDTO channel, int channelsNum) {
		_channel = channel;
		_channelsNum = channelsNum;
	}

	public OutgoingChannelDTO getChannel() {
		return _channel;
	}

	public int getChannelsNum() {
		return _channelsNum;
	}
}
