package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

/**
 * Replication statistics of a space instance, as the older statistics model held them: the
 * instance's outgoing replication channels.
 */
public class WebReplicationStatistics {

    /**
     * One outgoing replication channel of a space instance; the channel statistics the data
     * console receives.
     */
    public static class OutgoingChannel extends OutgoingChannelDTO {
    }
}
