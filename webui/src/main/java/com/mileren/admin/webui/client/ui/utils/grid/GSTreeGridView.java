package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridView;
import com.google.gwt.dom.client.Element;

/**
 * Our custom implementation of {@link com.extjs.gxt.ui.client.widget.treegrid.TreeGridView}
 * @see TreeGridView
 */
public class GSTreeGridView extends TreeGridView implements GSModelDataVisibilityAware {

    /**
     * Indicates whether the given modelData is visible or not - i.e. whether it is inside the visible range on the grid
     * or not.
     */
    @Override
    public boolean isModelDataVisible(final ModelData modelData) {
        if (grid != null && grid.isViewReady() && modelData != null) {
            // Rows are found by model, not index; a model with no row element is reported as not
            // visible.
            final Element rowEl = getRow(modelData);
            if (null == rowEl) {
                return false;
            }


            final Element c= scroller.dom;
            int ctop = 0;
            final Element stope = this.el.dom;
            // Adds offsets up the offset-parent chain until the grid's element, giving the row's
            // top within the grid.
            for(Element p = rowEl; p != null && p != stope; p = p.getOffsetParent().cast()){
                ctop += p.getOffsetTop();
            }

            ctop -= mainHd.dom.getOffsetHeight();
            final int ch = c.getOffsetHeight();
            final int stop = c.getScrollTop();
            final int sbot = stop + ch;
            // get the row's height
            final int rowHeight = rowEl.getClientHeight();

            // Example: scrollTop 0, scroller height 200, row height 30: tops 0 to 199 are visible;
            // negative tops are not.
            final boolean isRowVisible = ctop < sbot && ctop > (stop - rowHeight) && ctop >= 0;
            return isRowVisible;
        } else {
            return false;
        }
    }
}
