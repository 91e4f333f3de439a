/*
 * Renders a grid cell as a styled span that shows the target member's short name, with the full
 * target member name as its quick tip.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.caches.localview;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.mileren.admin.webui.client.ui.utils.GSBasicGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.AbstractChannelStatsModel;
import com.mileren.admin.webui.shared.statistics.replication.OutgoingChannelDTO;

public class LocalViewTargetNameGridCellRenderer extends GSBasicGridCellRenderer {

	public LocalViewTargetNameGridCellRenderer(String style) {
		super(style);
	}

	@Override
	public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
            ListStore<ModelData> store, Grid<ModelData> grid) {
		
		Object val = model.get(property);
		// A null property value renders a non-breaking space, and the model's channel is never
		// read.
		if (val == null) {
			return "&nbsp;";
		}

		// The cell's own value is only checked for null; the shown text comes from the model's
		// outgoing channel. The model must therefore be an AbstractChannelStatsModel, or the cast
		// throws.
		OutgoingChannelDTO outgoingChannel = ((AbstractChannelStatsModel)model).getOutgoingChannel();
		String shortTargetMemberName = outgoingChannel.getShortTargetMemberName();
		String tooltip = outgoingChannel.getTargetMemberName();
		return Helper.createSpanWithQTip(getStyle(), shortTargetMemberName, tooltip);
	}
	
}
