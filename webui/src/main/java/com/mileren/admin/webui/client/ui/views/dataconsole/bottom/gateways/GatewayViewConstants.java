/*
 * Holds constants shared by the gateway inner tabs: the toggle group and style name used by every
 * button model, and tab positions matching DataConsoleGatewaysView.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways;

import com.mileren.admin.webui.client.ui.views.dataconsole.utils.ChannelConstants;

public interface GatewayViewConstants extends ChannelConstants {
    static final String TOGGLE_GROUP="_data_console_gateways-inner-tabs-toggle-group";
    static final String STYLE_NAME="gs-inner-tabs-toggler";
    static final int TAB_INDEX_OUTBOUND=0;
    static final int TAB_INDEX_INBOUND=1;
    static final int TAB_INDEX_GRAPHICAL=2;
}
