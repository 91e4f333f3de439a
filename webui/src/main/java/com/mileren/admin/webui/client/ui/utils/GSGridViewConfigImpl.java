/*
 * Grid row styling: every row gets a text style, and odd-indexed rows also get a highlight colour.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;

public class GSGridViewConfigImpl extends GridViewConfig {

	@Override
	public String getRowStyle(ModelData model, int rowIndex,
			ListStore<ModelData> ds) {

		String style = "gs-text-content-1";

		// Row 0 gives "gs-text-content-1" while row 1 gives "gs-text-content-1
		// x-grid-highlight-color", so the highlight alternates starting with the second row.
		if ((rowIndex & 1) == 1) { // make every second row light
			style += " x-grid-highlight-color";
		}

		return style;
	}
}
