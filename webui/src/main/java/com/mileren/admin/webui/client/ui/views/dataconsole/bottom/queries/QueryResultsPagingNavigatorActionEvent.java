/*
 * Paging navigation event that carries, besides the load config and source passed to its parent,
 * the execution time of the query whose results are being paged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.mileren.admin.webui.client.ui.utils.pagingnavigation.events.PagingNavigatorActionEvent;

public class QueryResultsPagingNavigatorActionEvent extends PagingNavigatorActionEvent {

    private final long _queryExecutionTime;

    public QueryResultsPagingNavigatorActionEvent(BasePagingLoadConfig loadConfig, Object source, long queryExecutionTime) {
        super(loadConfig, source);
        _queryExecutionTime = queryExecutionTime;
    }

    public long getQueryExecutionTime() {
        return _queryExecutionTime;
    }
}
