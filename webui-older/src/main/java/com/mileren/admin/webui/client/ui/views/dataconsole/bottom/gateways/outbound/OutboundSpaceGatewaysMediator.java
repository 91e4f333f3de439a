/*
 * Binds the shared channels mediator logic to outbound gateway traffic. The base class gets the
 * gateway replication mode and the gateway target type from the two provider overrides, and works
 * with the slider passed to the constructor.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.DataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.VisibilityAwareDataConsoleGatewaysView;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsViewsMediator;

public class OutboundSpaceGatewaysMediator extends AbstractChannelsViewsMediator implements VisibilityAwareDataConsoleGatewaysView {

    public OutboundSpaceGatewaysMediator(WebAdmin webAdmin, OutboundGatewaysSlider gatewaysSlider) {
        super(webAdmin, gatewaysSlider);
    }

    @Override
    protected WebReplicationStatistics.ReplicationMode provideReplicationMode() {
        return WebReplicationStatistics.ReplicationMode.GATEWAY;
    }

    @Override
    protected WebReplicationTargetType provideReplicationTargetType() {
        return WebReplicationTargetType.GATEWAY;
    }

    /**
     * Identifies this mediator as the OUTBOUND gateways view for the visibility-aware interface.
     */
    @Override
    public DataConsoleGatewaysView getGatewaysView() {
        return DataConsoleGatewaysView.OUTBOUND;
    }

}
