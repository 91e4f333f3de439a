/*
 * Outbound-gateway variant of the per-source channels list. It builds its grid columns as the base
 * set plus a leading source-name column, and wraps each outgoing channel with its source space
 * instance name in a gateway stats model. It also supplies the loading mask text, the column
 * cookie name and the defaults, where the source column is visible.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound;

import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.slider.Slider;
import com.mileren.admin.webui.client.ui.utils.slider.utils.ContextKey;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.outbound.models.GatewayChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelsBySourceListPanel;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

import java.util.List;

public class OutboundGatewaysChannelsBySourceListPanel extends
		AbstractChannelsBySourceListPanel implements GatewayViewConstants {

	// ------------------------------------------------------------------------
	// CTor(s)
	// ------------------------------------------------------------------------

	public OutboundGatewaysChannelsBySourceListPanel(
			WebAdmin webAdmin,
			ContextKey contextKey,
			Slider slider) {
		super(webAdmin, contextKey, slider);
	}

	// ------------------------------------------------------------------------
	// Implementation of AbstractChannelsBySourceListPanel
	// ------------------------------------------------------------------------
	
	@Override
	protected List<ColumnConfig> provideColumns() {
		List<ColumnConfig> visibleColumns = super.provideColumns();
		// Width comes from the slider width divided by the base column count, taken before the
		// source column is added; e.g. width 800 over 7 columns gives 800/7 = 114, plus 1 is 115.
		// The base list must not be empty, or the integer division throws.
		int columnWidth = (_slider.getCompWidth() / visibleColumns.size()) + 1;
		
		ColumnConfig columnPerType = new BasicColumnConfig(
				"source_name", // id 
				I18N.CONSTANTS.sourceName(),
				columnWidth + 15,
				!_visibleColumnIdSet.contains("source_name"));

		// Index 0 makes the source column the leftmost.
		visibleColumns.add(0, columnPerType);

		return visibleColumns;
	}

	@Override
	protected void showLoadingMessage() {
		mask(I18N.CONSTANTS.gatewayChannelsMask());
	}
	
	@Override
	protected AbstractChannelStatsModel createChannelStatsModel(
			String sourceSpaceInstanceName, OutgoingChannelDTO outgoingChannel) {
		return new GatewayChannelStatsModel(
				_slider, 
				sourceSpaceInstanceName, 
				outgoingChannel);
	}
	
	@Override
	protected String getColumnCookieName() {
		return "outbound_gateways_channels_by_source_columns";
	}

	@Override
	protected void defineDefaultVisibleColumns() {
		_visibleColumnIdSet.addAll(getVisibleColumns());
		// Adding "source_name" here is what makes the source column visible by default.
		_visibleColumnIdSet.add("source_name");
	}
}
