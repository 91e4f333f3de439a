/*
 * Reports whether a row of a grouped grid lies inside the scrolled viewport. The row's top is
 * found by adding up offset tops from the row element to the view's root element and subtracting
 * the header height. That top is then compared with the scroller's current scroll window.
 */
package com.mileren.admin.webui.client.ui.utils.grid;

import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.google.gwt.dom.client.Element;

public class GSGroupingView extends GroupingView implements GSRowVisibilityAware {

    /**
     * Indicates whether the given row is inside the currently scrolled, viewable area of the grid.
     */
    @Override
    public boolean isRowVisible(final int row) {

        if (grid != null && grid.isViewReady()) {
            if (row < 0 || row > ds.getCount()) {
                return false;
            }

            final Element rowEl = getRow(row);
            if (null == rowEl) {
                return false;
            }

            final Element c= scroller.dom;
            int ctop = 0;
            final Element stope = this.el.dom;
            for(Element p = rowEl; p != null && p != stope; p = p.getOffsetParent().cast()){
                ctop += p.getOffsetTop();
            }

            ctop -= mainHd.dom.getOffsetHeight();
            final int ch = c.getOffsetHeight();
            final int stop = c.getScrollTop();
            final int sbot = stop + ch;
            // get the row's height
            final int rowHeight = rowEl.getClientHeight();

            // A row counts as visible when its top is before the window's bottom, above the
            // window's top by less than one row height, and not negative. For example, with
            // scrollTop 100, scroller height 300 and row height 20, a top of 90 passes while 80
            // and 400 fail.
            final boolean isRowVisible = ctop < sbot && ctop > (stop - rowHeight) && ctop >= 0;
            return isRowVisible;
        } else {
            return false;
        }
    }
}
