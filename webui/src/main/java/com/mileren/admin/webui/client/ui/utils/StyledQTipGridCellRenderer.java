/*
 * Renders a grid cell as a styled span that carries a tooltip. A missing value becomes a
 * non-breaking space; any other value is turned into text by the inherited retrieveTextFromValue,
 * and the tooltip comes from a separate model property or is that same text.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;

/**
 * Styled grid cell renderer that also adds a <code>QTip</code> to the field by
 * generating it directly in the <code>span</code> tag.
 */
public class StyledQTipGridCellRenderer extends GSBasicGridCellRenderer {

    protected final String _toolTipProperty;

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
        // A null property value returns the HTML non-breaking-space entity, so no span or tooltip
        // is built for it.
        if (val == null) {
            return "&nbsp;";
        }

        final String text = retrieveTextFromValue(grid, colIndex, val);
        // The tooltip property wins only when it is set and the model holds a non-null value under
        // it. Otherwise the tooltip repeats the cell text; for example, with no tooltip property,
        // text "42" also gets tooltip "42".
        final String tooltip = _toolTipProperty != null && model.get(_toolTipProperty) != null ? model.get(_toolTipProperty).toString() : text;
        return Helper.createSpanWithQTip(getStyle(), text, tooltip);
    }
}
