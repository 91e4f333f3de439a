/*
 * Outbound-gateway variant of the aggregated channels list. The base panel drives loading and the
 * grid, and calls back here for four things: the loading mask text, one stats model per outgoing
 * channel, the cookie name under which column choices are kept, and the default visible columns.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AggregatedChannelsListPanel;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

public class OutboundGatewaysAggregatedChannelsListPanel extends
		AggregatedChannelsListPanel implements GatewayViewConstants {

	// ------------------------------------------------------------------------
	// CTor(s)
	// ------------------------------------------------------------------------

	public OutboundGatewaysAggregatedChannelsListPanel(ContextKey contextKey,
			Slider slider) {
		super(contextKey, slider);
	}

	// ------------------------------------------------------------------------
	// Implementation of AggregatedChannelsListPanel
	// ------------------------------------------------------------------------

	@Override
	protected void showLoadingMessage() {
		// Same mask text as the by-source gateway panel, so both grids show one loading message.
		mask(I18N.CONSTANTS.gatewayChannelsMask());
	}

	@Override
	protected AggregatedChannelStatsModel createChannelStatsModel(
			WebSpace space, OutgoingChannelDTO outgoingChannel) {
		// The target gateway name is taken from the channel's full target member name, as in the
		// by-source model.
		return new AggregatedChannelStatsModel(
				_slider, 
				outgoingChannel, 
				space, 
				AdminHelper.retriveTargetGatewayName(outgoingChannel.getTargetMemberName()));
	}

	/**
	 * Differs from the by-source panel's name, so the two grids keep their column choices apart.
	 */
	@Override
	protected String getColumnCookieName() {
		return "outbound_gateways_aggreg_channels_columns";
	}

	@Override
	protected void defineDefaultVisibleColumns() {
		// Defaults are exactly the base visible columns; unlike the by-source panel, no source
		// column is added.
		_visibleColumnIdSet.addAll(getVisibleColumns());
	}

}
