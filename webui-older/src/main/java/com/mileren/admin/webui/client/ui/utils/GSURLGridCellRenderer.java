/*
 * Renders a grid cell whose string value is an http or https URL as a link that opens in a new
 * window. Any other non-blank value goes through the base renderer.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.UriUtils;

public class GSURLGridCellRenderer extends GSBasicGridCellRenderer {

	private String _linkStyle = "gs-link-1";

	/**
	 * The external flag appends a second class, which gives "gs-link-1 gs-link-external". The
	 * "gs-text-menu-1" style goes to the base renderer.
	 */
	public GSURLGridCellRenderer(boolean isExternal) {
		super("gs-text-menu-1");
		if(isExternal)
			_linkStyle = _linkStyle + " gs-link-external";
	}

	@Override
	public Object render(ModelData model, String property, ColumnData config,
			int rowIndex, int colIndex, ListStore<ModelData> store,
			Grid<ModelData> grid) {
		
		String val = model.<String> get(property);
		// Null, empty and whitespace-only values render as an empty string and never reach the
		// base renderer.
		if(val == null || val.trim().isEmpty()){
			return "";
		}
		
		boolean isSafe = UriUtils.isSafeUri(val);
		boolean isUrl = JSUtils.isUrl(val);
		if(!isSafe || !isUrl){
			return super.render(model, property, config, rowIndex, colIndex, store, grid);
		}
		// The same HTML-escaped string is used for both the href and the visible text.
		String escaped = SafeHtmlUtils.htmlEscape(val);
		StringBuilder sb = new StringBuilder();
		sb.append("<a href=\"").append(escaped).append("\" target=\"_blank\" class=\"").append(_linkStyle).append("\">")
			.append(escaped).append("</a>");
		return sb.toString();
	}

}
