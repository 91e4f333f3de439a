package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.google.gwt.dom.client.Element;

/**
 * A {@link GridView} that can tell whether a given row is currently in the visible part of the grid.
 */
public class GSGridView extends GridView implements GSRowVisibilityAware {

    /**
     * Indicates whether the given row is inside the currently scrolled, viewable area of the grid.
     */
    @Override
    public boolean isRowVisible(final int row) {
        // Returns false until the grid exists and its view has been rendered, since the row
        // elements and scroller are needed below.
        if (grid != null && grid.isViewReady()) {
            if (row < 0 || row > ds.getCount()) {
                return false;
            }

            final Element rowEl = getRow(row);
            if (null == rowEl) {
                return false;
            }
            // check that the row is in the viewable content now,
            // and not only that the row was rendered somewhere in the grid.
            int ctop = 0;
            final Element stope = this.el.dom;
            // Adds up offsetTop along the offset-parent chain, stopping at the grid's own element,
            // so ctop is the row's top relative to the grid.
            for (Element p = rowEl; p != null && p != stope; p = p.getOffsetParent().cast()) {
                ctop += p.getOffsetTop();
            }

            // The header sits above the scroller, so its height is removed to measure from the
            // scroller's content top.
            ctop -= mainHd.dom.getOffsetHeight();
            final Element c = scroller.dom;
            final int ch = c.getOffsetHeight();
            final int stop = c.getScrollTop();
            final int sbot = stop + ch;
            // get the row's height
            final int rowHeight = rowEl.getClientHeight();

            // A partly shown row counts as visible. Example: scrollTop 100, scroller height 300,
            // row height 30 gives visible tops from 71 to 399.
            final boolean isRowVisible = ctop < sbot && ctop > (stop - rowHeight);
            return isRowVisible;
        } else {
            return false;
        }
    }
}
