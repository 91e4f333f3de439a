/*
 * Slider for outbound gateway channels. The base slider calls the two factory methods here to
 * build its aggregated list panel and its by-source list panel. Each panel gets its own context
 * key and this slider, whose width the panels use to size columns. The typed getters return those
 * panels as their outbound classes, and the slider id names this slider's element.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsSlider;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;

public class OutboundGatewaysSlider 
	extends AbstractChannelsSlider implements GatewayViewConstants {

	// ------------------------------------------------------------------------
	// CTor(s)
	// ------------------------------------------------------------------------
	
	public OutboundGatewaysSlider(WebAdmin webAdmin) {
		super(webAdmin);
	}
	
	// ------------------------------------------------------------------------
	// Implementation of AbstractChannelsSlider
	// ------------------------------------------------------------------------
	
	@Override
	protected AggregatedChannelsListPanel createAggreatedChannelsListPanel() {
		// Passing this slider lets the panel read slider state such as getCompWidth().
		return new OutboundGatewaysAggregatedChannelsListPanel(
				new ContextKey("CONTEXT_KEY_GATEWAYS_AGGREGATED_CHANNELS_LIST", I18N.CONSTANTS.contextKeyGatewaysAggrChannels()),
				this
			);				
	}
		
	@Override
	protected AbstractChannelsBySourceListPanel createChannelsBySourceListPanel() {
		// Context key ids differ between the two panels, so each panel gets its own context.
		return new OutboundGatewaysChannelsBySourceListPanel(
				_webAdmin,
				new ContextKey("GATEWAY_CHANNELS_LIST", I18N.CONSTANTS.contextKeyGatewayChannels()),
				this
			);
	}		
	
	public OutboundGatewaysAggregatedChannelsListPanel getGatewaysAggregatedChannelsListPanel() {
		// The cast relies on the base returning the panel built by
		// createAggreatedChannelsListPanel above.
		return (OutboundGatewaysAggregatedChannelsListPanel) getAggregatedChannelsListPanel();
	}	

	public OutboundGatewaysChannelsBySourceListPanel getGatewaysChannelsBySourceListPanel() {
		// The cast relies on the base returning the panel built by createChannelsBySourceListPanel
		// above.
		return (OutboundGatewaysChannelsBySourceListPanel) getChannelsBySourceListPanel();
	}

	@Override
	protected String geSliderId() {
		return "gs-slider-outbound-gateways";
	}	
	
}
