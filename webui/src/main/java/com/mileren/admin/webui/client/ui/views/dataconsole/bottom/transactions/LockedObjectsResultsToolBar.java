/*
 * Configures a paging toolbar for the locked objects grid. It supplies fixed element ids for the
 * navigation text and for the first, previous, next and last buttons, and it formats the range
 * summary. The load config passed in goes to the base class unchanged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.transactions;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSPagingToolBarNoRefresh;

public class LockedObjectsResultsToolBar extends GSPagingToolBarNoRefresh {

    public LockedObjectsResultsToolBar(BasePagingLoadConfig loadConfig) {
        super(loadConfig, false);
    }

    @Override
    protected String getResultsNavigationPageText() {
        return "locked-objects-navigation-page-text";
    }

    @Override
    protected String getLastResultsPageButtonId() {
        return "locked-objects-navigation-last";
    }

    @Override
    protected String getNextResultsPageButtonId() {
        return "locked-objects-navigation-next";
    }

    @Override
    protected String getPreviousResultsPageButtonId() {
        return "locked-objects-navigation-previous";
    }

    @Override
    protected String getFirstResultsPageButtonId() {
        return "locked-objects-navigation-first";
    }

    @Override
    protected String getDisplayedResultsInfo(int startIndex, int endIndex, int total) {
        // Converts the three numbers to text for the message; for example, 1, 100 and 250 become
        // "1", "100" and "250".
        return I18N.MESSAGES.queryDisplayingResults(String.valueOf(startIndex),
                String.valueOf(endIndex), String.valueOf(total));
    }
}
