package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;

public class SimpleQTipGridCellRenderer implements GridCellRenderer<ModelData> {
	
	private static SimpleQTipGridCellRenderer instance = new SimpleQTipGridCellRenderer();
	
	private SimpleQTipGridCellRenderer() {
		
	}
	
	public static SimpleQTipGridCellRenderer getInstance() {
		return instance;
	}
	
	/**
	 * Returns an empty string for null or whitespace-only values, so no tooltip span is produced.
	 */
	public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
		
		Object val = model.get(property);
		String wrapper = "";
		if (val != null && val.toString().trim().length() > 0) {
			String text = htmlEscape(val.toString());
			// the quick tip shows its attribute value as markup, so it is encoded once more
			wrapper = "<span qtip='" + htmlEscape(text) + "'>" + text + "</span>";
		}
		
		return wrapper;
	}
	
	/**
	 * & is replaced first so the entities added by later replacements are not escaped again: "<"
	 * becomes "&lt;", not "&amp;lt;".
	 */
	private static String htmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
}
