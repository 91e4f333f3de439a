/*
 * Joins the outbound gateways slider to the shared channels mediator, set for gateway replication
 * mode and gateway target type. It also acts as a visibility-aware delegate that reports the
 * OUTBOUND gateways view, so the tab visibility mediator can tell it when the outbound tab is on
 * screen.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.ReplicationTargetType;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.DataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.VisibilityAwareDataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsViewsMediator;
import com.mileren.admin.webui.shared.statistics.replication.ReplicationMode;

public class OutboundSpaceGatewaysMediator extends
		AbstractChannelsViewsMediator implements
		VisibilityAwareDataConsoleGatewaysView {

	// ------------------------------------------------------------------------
	// CTor(s)
	// ------------------------------------------------------------------------
	
	public OutboundSpaceGatewaysMediator(WebAdmin webAdmin,
			OutboundGatewaysSlider gatewaysSlider) {
		super(webAdmin, gatewaysSlider);
	}

	// ------------------------------------------------------------------------
	// Implementation of AbstractChannelsViewsMediator
	// ------------------------------------------------------------------------
	
	@Override
	protected ReplicationMode provideReplicationMode() {
		// Mode and target type are both GATEWAY, so the base mediator limits its channels to
		// gateway replication.
		return ReplicationMode.GATEWAY;
	}

	@Override
	protected ReplicationTargetType provideReplicationTargetType() {
		return ReplicationTargetType.GATEWAY;
	}

	@Override
	public DataConsoleGatewaysView getGatewaysView() {
		// Compared by the tab visibility mediator with the selected gateways tab; only OUTBOUND
		// makes this mediator visible.
		return DataConsoleGatewaysView.OUTBOUND;
	}
}
