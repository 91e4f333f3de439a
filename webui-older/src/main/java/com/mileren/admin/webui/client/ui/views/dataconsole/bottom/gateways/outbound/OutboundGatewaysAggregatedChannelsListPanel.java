/*
 * Adapts the aggregated channels list panel to outbound gateways by supplying its loading mask
 * text and the model built for each outgoing channel. How channels are found and listed is left to
 * the base panel.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;

public class OutboundGatewaysAggregatedChannelsListPanel extends AggregatedChannelsListPanel implements GatewayViewConstants {

    public OutboundGatewaysAggregatedChannelsListPanel(ContextKey contextKey, Slider slider) {
        super(contextKey, slider);
    }

    @Override
    protected void showLoadingMessage() {
        mask(I18N.CONSTANTS.gatewayChannelsMask());
    }
    
    /**
     * Labels each model with the target gateway name that AdminHelper derives from the channel's
     * short target member name. The slider, channel and space are passed along with it.
     */
    @Override
    protected AggregatedChannelStatsModel createChannelStatsModel(WebSpace space, WebReplicationStatistics.OutgoingChannel outgoingChannel) {
        return new AggregatedChannelStatsModel(_slider, outgoingChannel, space,
               AdminHelper.retriveTargetGatewayName(outgoingChannel.getShortTargetMemberName()));
    }

}
