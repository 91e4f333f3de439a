/*
 * Subclass of the no-refresh paging toolbar that supplies fixed element ids for its first,
 * previous, next and last buttons and for its page text, plus a localized "displaying results"
 * label. The paging config is passed straight through to the base toolbar.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSPagingToolBarNoRefresh;

/**
 * a special toolbar that is used for results paging controls.
 * 
 */
public class QueryResultsToolBar extends GSPagingToolBarNoRefresh {

	public QueryResultsToolBar(BasePagingLoadConfig config) {
		super(config);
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
	protected String getDisplayedResultsInfo(int startIndex, int endIndex, int total) {
		// The indexes are converted to strings before the localized message is formatted; for
		// example 1, 50 and 120 become "1", "50" and "120".
		return I18N.MESSAGES.queryDisplayingResults(
				String.valueOf(startIndex),
				String.valueOf(endIndex),
				String.valueOf(total));
	}
	
}
