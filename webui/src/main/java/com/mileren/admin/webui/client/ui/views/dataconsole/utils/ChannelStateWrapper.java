/*
 * Immutable holder pairing a channel state with its display label, an ok flag and a status icon.
 * All four values are set in the constructor and are only read afterwards.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.shared.statistics.replication.ChannelState;
import com.google.gwt.resources.client.ImageResource;

public class ChannelStateWrapper {

    private final ChannelState _channelState;
    private final String _statusLabel;
    private final boolean _isOk;
    private final ImageResource _statusImageResource;

    public ChannelStateWrapper(ChannelState channelState, String statusLabel, boolean isOk, ImageResource statusImageResource) {

        _channelState = channelState;
        _statusLabel = statusLabel;
        _isOk = isOk;
        _statusImageResource = statusImageResource;
    }

    public ChannelState getChannelState() {
        return _channelState;
    }

    public String getStatusLabel() {
        return _statusLabel;
    }

    public boolean isOk() {
        return _isOk;
    }

    public ImageResource getStatusImageResource() {
        return _statusImageResource;
    }
}
