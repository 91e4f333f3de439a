/*
 * Paging toolbar for query results that supplies element ids and a text key for the navigation
 * controls, and shows the query's execution time in the toolbar's center text after each load. The
 * time read in loadResults is kept and attached to every paging event built by createPagingEvent.
 * Navigation events therefore report the time of the last loaded result.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSPagingToolBarNoRefresh;
import com.mileren.admin.webui.shared.dataconsole.QueryPagingLoadResult;

public class QueryResultsToolBar extends GSPagingToolBarNoRefresh {

    /**
     * Set by loadResults; it stays zero until the first load.
     */
    private long _queryExecutionTime;
    
    public QueryResultsToolBar(BasePagingLoadConfig loadConfig) {
        super(loadConfig);
    }
    
    @Override
    protected String getResultsNavigationPageText() {
        return "query-results-navigation-page-text";
    }

    @Override
    protected String getLastResultsPageButtonId() {
        return "query-results-navigation-last";
    }

    @Override
    protected String getNextResultsPageButtonId() {
        return "query-results-navigation-next";
    }

    @Override
    protected String getPreviousResultsPageButtonId() {
        return "query-results-navigation-previous";
    }

    @Override
    protected String getFirstResultsPageButtonId() {
        return "query-results-navigation-first";
    }

    @Override
    protected String getDisplayedResultsInfo(int pageStartIndex, int pageEndIndex, int totalNumOfResults) {
        // Page indexes and the total are turned into strings before they are placed in the
        // localized message.
        return I18N.MESSAGES.queryDisplayingResults(String.valueOf(pageStartIndex), String.valueOf(pageEndIndex), String.valueOf(totalNumOfResults));
    }
    
    @Override
    public void loadResults(PagingLoadResult pagingLoadResult, boolean isNavigation) {
        super.loadResults(pagingLoadResult, isNavigation);
        // This cast requires every result passed here to be a QueryPagingLoadResult; any other
        // PagingLoadResult throws ClassCastException after the base toolbar has already been
        // updated.
        _queryExecutionTime = ((QueryPagingLoadResult)pagingLoadResult).getQueryExecutionTime();
        centerText.setHtml(I18N.MESSAGES.queryExecutionTime(String.valueOf(_queryExecutionTime)));
    }
    
    @Override
    protected QueryResultsPagingNavigatorActionEvent createPagingEvent() {
        return new QueryResultsPagingNavigatorActionEvent(_loadConfig, this, _queryExecutionTime);
    }
}
