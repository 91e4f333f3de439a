/*
 * Grid cell renderer for alert rows that wraps each value in a span with a tooltip, and uses a
 * separate style for rows whose AlertModelData is unread.
 */
package com.mileren.admin.webui.client.ui.utils.alerts;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;

class StyledQTipGridCellRendererExt extends StyledQTipGridCellRenderer {

    private final String _unreadStyle;

    public StyledQTipGridCellRendererExt(String style, String unreadStyle) {
        super(style);
        _unreadStyle = unreadStyle;
    }

    @Override
    public Object render(ModelData model, String property,
            ColumnData config, int rowIndex, int colIndex,
            ListStore<ModelData> store, Grid<ModelData> grid) {
        // Every row model must be an AlertModelData, or this cast throws.
        AlertModelData alertModelData = (AlertModelData) model;

        Object val = model.get(property);
        // A missing value renders as a non-breaking space, so the cell is not left empty.
        if (val == null) {
            return "&nbsp;";
        } else {
            String text = this.retrieveTextFromValue(grid, colIndex, val);
            String tooltip;
            // The tooltip comes from the configured tooltip property when that property is set and
            // holds a value. Otherwise the tooltip repeats the cell text.
            if (_toolTipProperty != null && model.get(_toolTipProperty) != null) {
                tooltip = model.get(_toolTipProperty).toString();
            } else {
                tooltip = text;
            }

            return Helper.createSpanWithQTip(alertModelData.isUnread() ? _unreadStyle : getStyle(), text, tooltip);
        }
    }
}
