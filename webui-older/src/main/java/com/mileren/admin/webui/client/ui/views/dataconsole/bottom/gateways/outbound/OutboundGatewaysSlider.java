/*
 * Configures the channels slider for outbound gateways by supplying its two list panels and its
 * id. Each factory method gives its panel its own context key, built from a fixed string and a
 * localized label. Each also passes the slider itself to the panel's constructor. The typed
 * getters return the base class's panels under their outbound types.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;

public class OutboundGatewaysSlider extends AbstractChannelsSlider implements GatewayViewConstants {

    public OutboundGatewaysSlider(WebAdmin admin) {
        super(admin);
    }

    /**
     * The aggregated panel and the per-source panel use different key strings and different
     * localized labels.
     */
    @Override
    protected AggregatedChannelsListPanel createAggreatedChannelsListPanel() {
        ContextKey contextKey = new ContextKey("CONTEXT_KEY_GATEWAYS_AGGREGATED_CHANNELS_LIST", I18N.CONSTANTS.contextKeyGatewaysAggrChannels());
        OutboundGatewaysAggregatedChannelsListPanel aggrChannelsListPanel = new OutboundGatewaysAggregatedChannelsListPanel(contextKey, this);
        return aggrChannelsListPanel;
    }
    
    @Override
    protected AbstractChannelsBySourceListPanel createChannelsBySourceListPanel() {
        ContextKey contextKey = new ContextKey("GATEWAY_CHANNELS_LIST", I18N.CONSTANTS.contextKeyGatewayChannels());
        OutboundGatewaysChannelsBySourceListPanel channelsBySourceListPanel = new OutboundGatewaysChannelsBySourceListPanel(contextKey, this);
        return channelsBySourceListPanel;
    }
    
    /**
     * Both getters cast what the base getters return. The casts hold as long as those are the
     * panels built by the two factory methods; otherwise they throw ClassCastException.
     */
    public OutboundGatewaysAggregatedChannelsListPanel getGatewaysAggregatedChannelsListPanel() {
        return (OutboundGatewaysAggregatedChannelsListPanel) getAggregatedChannelsListPanel();
    }
    
    public OutboundGatewaysChannelsBySourceListPanel getGatewaysChannelsBySourceListPanel() {
        return (OutboundGatewaysChannelsBySourceListPanel) getChannelsBySourceListPanel();
    }
    
    @Override
    protected String geSliderId() {
        return "gs-slider-outbound-gateways";
    }

}
