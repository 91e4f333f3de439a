/*
 * Renders a grid cell as a span styled with the renderer's style and carrying a quick tip, taking
 * the cell text from the inherited retrieveTextFromValue and building the markup through
 * Helper.createSpanWithQTip.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;

public class StyledQTipGridCellRenderer extends GSBasicGridCellRenderer {
    private final String _toolTipProperty;

    public StyledQTipGridCellRenderer(String style) {
        this(style, null);
    }

    public StyledQTipGridCellRenderer(String style, String toolTipProperty) {
        super(style);
        _toolTipProperty = toolTipProperty;
    }

    @Override
    public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
        Object val = model.get(property);
        if (val == null) {
            // A null value renders as a non-breaking space and skips text conversion.
            return "&nbsp;";
        }

        String text = retrieveTextFromValue(grid, colIndex, val);
        // Falls back to the cell text when no tip property was given or the model holds null for
        // it.
        String tooltip = _toolTipProperty != null && model.get(_toolTipProperty) != null ? model.get(_toolTipProperty).toString() : text;
        return Helper.createSpanWithQTip(getStyle(), text, tooltip);
    }

}
