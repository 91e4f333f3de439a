/*
 * Row model for one replication target in the aggregated list. It keeps the space whose statistics
 * produced it, and the mediator reads that space back when the row is selected, to recompute
 * per-source channels.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.utils;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;

public class AggregatedChannelStatsModel extends AbstractChannelStatsModel {

    private final WebSpace _space;

    public AggregatedChannelStatsModel(Slider slider, WebReplicationStatistics.OutgoingChannel outgoingChannel, final WebSpace space, String targetMemberName) {
        // The target member name fills both the first and the last constructor argument.
        super(targetMemberName, slider, true, outgoingChannel, targetMemberName);
        _space = space;
    }


    public WebSpace getSpace() {
        return _space;
    }
}
