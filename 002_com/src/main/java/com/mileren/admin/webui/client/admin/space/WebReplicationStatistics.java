package com.mileren.admin.webui.client.admin.space;

/**
 * Replication statistics of a space instance, as the older statistics model held them: the
 * instance's outgoing replication channels.
 */
public class WebReplicationStatistics {

    /**
     * One outgoing replication channel of a space instance.
     */
    public static class OutgoingChannel {
    }
}
