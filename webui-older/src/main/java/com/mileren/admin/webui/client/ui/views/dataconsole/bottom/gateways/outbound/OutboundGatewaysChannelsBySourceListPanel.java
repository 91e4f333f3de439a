/*
 * Adapts the per-source channels list to outbound gateways. It adds a leading source-name column,
 * sets the loading mask text, and builds a GatewayChannelStatsModel for each outgoing channel
 * together with the name of its source space instance.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatistics;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound.models.GatewayChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;

import java.util.List;

public class OutboundGatewaysChannelsBySourceListPanel extends AbstractChannelsBySourceListPanel implements
        GatewayViewConstants {

    public OutboundGatewaysChannelsBySourceListPanel(ContextKey contextKey, Slider slider) {
        super(contextKey, slider);
    }

    /**
     * The width comes from the base column count before the new column is inserted: slider width
     * divided by that count, plus one, using integer division. With a slider width of 900 and four
     * base columns, it is 900 / 4 + 1 = 226, and the source column gets 241. The base list must be
     * non-empty, since zero columns divides by zero. It must also accept add at index 0, which
     * puts the source column first.
     */
    @Override
    protected List<ColumnConfig> provideColumns() {
        List<ColumnConfig> columns = super.provideColumns();
        final int columnWidth = _slider.getCompWidth() / columns.size() + 1; 
        ColumnConfig sourceNameColumn = new BasicColumnConfig("source_name", I18N.CONSTANTS.sourceName(), columnWidth + 15);
        columns.add(0, sourceNameColumn);
        return columns;
    }

    @Override
    protected void showLoadingMessage() {
        mask(I18N.CONSTANTS.gatewayChannelsMask());
    }

    @Override
    protected AbstractChannelStatsModel createChannelStatsModel(String sourceSpaceInstanceName, WebReplicationStatistics.OutgoingChannel outgoingChannel) {
        return new GatewayChannelStatsModel(_slider, sourceSpaceInstanceName, outgoingChannel);
    }
}
