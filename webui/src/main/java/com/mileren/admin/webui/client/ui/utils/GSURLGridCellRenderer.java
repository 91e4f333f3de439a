/*
 * Grid cell renderer that shows a string value as a link opening in a new window, but only when
 * the value is a safe URI and also matches JSUtils.isUrl; other non-blank values fall back to the
 * base renderer.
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

    public GSURLGridCellRenderer(boolean isExternal) {
        this(isExternal, "gs-text-menu-1");
    }

    public GSURLGridCellRenderer(boolean isExternal, String style) {
        super(style);
        if(isExternal) {
            // External links get both classes, giving "gs-link-1 gs-link-external".
            _linkStyle += " gs-link-external";
        }
    }

    @Override
    public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
        String val = model.get(property);
        // Null or whitespace-only values render as an empty cell.
        if(val == null || val.trim().isEmpty()){
            return "";
        }

        boolean isSafe = UriUtils.isSafeUri(val);
        boolean isUrl = JSUtils.isUrl(val);

        if(!isSafe || !isUrl) {
            return super.render(model, property, config, rowIndex, colIndex, store, grid);
        }

        // The same escaped value serves as both the href and the visible link text.
        String escapedVal = SafeHtmlUtils.htmlEscape(val);
        StringBuilder sb = new StringBuilder();
        sb.append("<a href=\"");
        sb.append(escapedVal);
        sb.append("\" target=\"_blank\" class=\"");
        sb.append(_linkStyle);
        sb.append("\">");
        sb.append(escapedVal);
        sb.append("</a>");

        return sb.toString();
    }
}
