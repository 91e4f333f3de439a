/*
 * Renders a channel grid cell as the target member's short name, with the full target member name
 * passed as the tooltip, instead of showing the cell's own value.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.localview;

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
	public Object render(ModelData model, String property, ColumnData config,
			int rowIndex, int colIndex, ListStore<ModelData> store,
			Grid<ModelData> grid) {
		
		Object val = model.get(property);
		// A null value yields a non-breaking space as the cell's HTML, and the channel lookup
		// below is skipped.
		if (val == null) {
			return "&nbsp;";
		}
		
		// The model must be an AbstractChannelStatsModel; any other ModelData throws
		// ClassCastException.
		OutgoingChannelDTO outgoingChannel = ((AbstractChannelStatsModel)model).getOutgoingChannel();
		String shortTargetMemberName = outgoingChannel.getShortTargetMemberName();
		String tooltip = outgoingChannel.getTargetMemberName();
		return Helper.createSpanWithQTip(getStyle(), shortTargetMemberName, tooltip);
	}

}
