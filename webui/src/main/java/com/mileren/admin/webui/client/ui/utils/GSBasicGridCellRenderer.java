/*
 * Renders one GXT grid cell: render reads the cell's property from the model,
 * retrieveTextFromValue turns it into text using the column found by colIndex, and
 * Helper.wrapInSpan adds the style class. A null value short-circuits to a non-breaking space with
 * no span or style. Subclasses can override retrieveTextFromValue to change the text and keep the
 * wrapping.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;

/**
 * Renders a cell's value as text in a span with the given style class; the column's number or date
 * format, when it has one, formats the value.
 */
public class GSBasicGridCellRenderer implements GridCellRenderer<ModelData> {

    private final String _style;

    public GSBasicGridCellRenderer(String style) {
        _style = style;
    }

    public String getStyle() {
        return _style;
    }

    public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
            ListStore<ModelData> store, Grid<ModelData> grid) {
        Object val = model.get(property);
        if (val == null) {
            return "&nbsp;";
        }
        // The id is null, so only the class attribute is written, and it ends with a space: style
        // "x" gives <span class="x ">text</span>.
        return Helper.wrapInSpan(retrieveTextFromValue(grid, colIndex, val), null, _style);
    }

    protected String retrieveTextFromValue(Grid<?> grid, int colIndex, Object val) {
        ColumnConfig column = grid.getColumnModel().getColumn(colIndex);
        // A Number or Date whose column has no matching format falls through to toString, so 1.5
        // gives "1.5".
        if (val instanceof Number && column.getNumberFormat() != null) {
            return column.getNumberFormat().format((Number) val);
        }
        if (val instanceof java.util.Date && column.getDateTimeFormat() != null) {
            return column.getDateTimeFormat().format((java.util.Date) val);
        }
        return val.toString();
    }
}
