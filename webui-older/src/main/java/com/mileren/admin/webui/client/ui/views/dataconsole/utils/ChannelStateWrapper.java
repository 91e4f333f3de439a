/*
 * Immutable bundle of a replication channel state with its display label, an ok flag and a status
 * image, letting a view render a channel's status from one object. All values are fixed in the
 * constructor and returned unchanged by the getters.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.google.gwt.resources.client.ImageResource;

public class ChannelStateWrapper {
    private final WebReplicationStatistics.ChannelState _channelState;
    private final String _statusLabel;
    /**
     * Supplied by the caller rather than derived from the channel state, so it reflects whatever
     * the creator decided.
     */
    private final boolean _isOk;
    private final ImageResource _statusImageResource;

    /**
     * No argument is checked; null values are stored and returned as given.
     */
    public ChannelStateWrapper(final WebReplicationStatistics.ChannelState channelState, final String statusLabel, final boolean isOk, final ImageResource statusImageResource) {
        _channelState = channelState;
        _statusLabel = statusLabel;
        _isOk = isOk;
        _statusImageResource = statusImageResource;
    }

    /**
     * @return the _channelState
     */
    public WebReplicationStatistics.ChannelState getChannelState() {
        return _channelState;
    }

    /**
     * @return the _statusLabel
     */
    public String getStatusLabel() {
        return _statusLabel;
    }

    /**
     * @return the _isOk
     */
    public boolean isOk() {
        return _isOk;
    }

    /**
     * @return the _statusImageResource
     */
    public ImageResource getStatusImageResource() {
        return _statusImageResource;
    }

}
