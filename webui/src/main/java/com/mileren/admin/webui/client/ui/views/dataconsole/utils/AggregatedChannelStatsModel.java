/*
 * Row model for the aggregated channels list, tying one outgoing channel to its space. The context
 * id is passed twice to the parent constructor, together with the flag true, and toString reports
 * that id with the channel's state.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

public class AggregatedChannelStatsModel extends AbstractChannelStatsModel {

    private final WebSpace _space;

    public AggregatedChannelStatsModel(Slider slider, OutgoingChannelDTO outgoingChannel, WebSpace space, String contextId) {
        super(contextId, slider, true, outgoingChannel, contextId);
        _space = space;
    }

    public WebSpace getSpace() {
        return _space;
    }

    @Override
    public String toString() {
        return "AggregatedChannelStatsModel [ contextId=" + getContextId()+",state="+_outgoingChannel.getChannelState()+"]";
    }
}
