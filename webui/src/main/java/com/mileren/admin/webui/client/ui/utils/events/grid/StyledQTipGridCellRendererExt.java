/*
 * Cell renderer that draws a cell value as a span with a tooltip. It switches to a separate style
 * when the row's EventGridNode is unread, and to the base style otherwise. The model must be an
 * EventGridNode, or the cast fails.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;

class StyledQTipGridCellRendererExt extends StyledQTipGridCellRenderer
{
    private final String _unreadStyle;

    public StyledQTipGridCellRendererExt(final String style, String unreadStyle)
    {
        super(style);
        _unreadStyle = unreadStyle;
    }


    @Override
    public Object render(final ModelData model,
                           final String property,
                           final ColumnData config, final int rowIndex, final int colIndex,
                           final ListStore<ModelData> store, final Grid<ModelData> grid)
    {
        final EventGridNode eventGridNode = (EventGridNode) model;
        final Object val = model.get(property);
        if (val == null)
        {
            // A null value renders as a non-breaking space, so the cell keeps its height.
            return "&nbsp;";
        }

        final String text = retrieveTextFromValue(grid, colIndex, val);
        // The tooltip comes from the configured tooltip property when that property and its value
        // exist, and falls back to the cell text otherwise.
        final String tooltip = _toolTipProperty != null && model.get(_toolTipProperty) != null
                ? model.get(_toolTipProperty).toString()
                : text;
        return Helper.createSpanWithQTip(eventGridNode.isUnread() ? _unreadStyle : getStyle(), text, tooltip);
    }
}
