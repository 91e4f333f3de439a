/*
 * Immutable pair of one aggregated outgoing channel and the number of per-instance channels summed
 * into it, used as the per-target value of the aggregated statistics event.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;

public class AggregChannelsWrapper {
    private final WebReplicationStatistics.OutgoingChannel _channel;
    private final int _channelsNum;

    public AggregChannelsWrapper(final WebReplicationStatistics.OutgoingChannel channel, final int channelsNum) {
        _channel = channel;
        _channelsNum = channelsNum;
    }

    /**
     * @return the _channel
     */
    public WebReplicationStatistics.OutgoingChannel getChannel() {
        return _channel;
    }

    /**
     * @return the _channelsNum
     */
    public int getChannelsNum() {
        return _channelsNum;
    }
}
