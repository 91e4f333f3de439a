/*
 * Tree-grid counterpart of the grid renderer. It takes the text the GXT tree-grid renderer
 * produces and wraps it with Helper.createSpanWithQTip, using the style given at construction and
 * a tooltip from an optional model property or, failing that, the text itself.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;

/**
 * Styled tree grid cell renderer that also adds a <code>QTip</code> to the field by
 * generating it directly in the <code>span</code> tag.
 */
public class StyledQTipTreeGridCellRenderer extends TreeGridCellRenderer<ModelData> {
    private final String _toolTipProperty;
    private final String _style;

    public StyledQTipTreeGridCellRenderer(String style) {
        this(style, null);
    }

    public StyledQTipTreeGridCellRenderer(String style, String toolTipProperty) {
        super();
        _style = style;
        _toolTipProperty = toolTipProperty;
    }

    @Override
    protected String getText(TreeGrid<ModelData> grid, ModelData model, String property, int rowIndex, int colIndex) {
        // The superclass supplies the text; there is no null check here, so whatever it returns is
        // wrapped.
        String text = super.getText(grid, model, property, rowIndex, colIndex);
        // With no tooltip property, or a null value under it, the tooltip equals the text. For
        // example, text "node1" with "desc" unset in the model gets tooltip "node1".
        final String tooltip = _toolTipProperty != null && model.get(_toolTipProperty) != null ? model.get(_toolTipProperty).toString() : text;
        return Helper.createSpanWithQTip(getStyle(), text, tooltip);
    }

    private String getStyle() {
        return _style;
    }
}
