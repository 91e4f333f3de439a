/*
 * Async counterpart of SpaceQueryService: each method takes the same arguments plus an
 * AsyncCallback typed to the synchronous return value, so a query delivers a PagingLoadResult of
 * rows to onSuccess.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryPagingLoadConfig;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>SpaceQueryService</code>.
 */
public interface SpaceQueryServiceAsync {


    /**
     * Declared exceptions such as WebBaseException are not listed here; they arrive in onFailure
     * instead.
     */
    void executeQuery(QueryPagingLoadConfig queryPagingLoadConfig, AsyncCallback<PagingLoadResult<QueryResultRow>> callback);

    void pageWithinQueryResults(QueryPagingLoadConfig queryPagingLoadConfig, AsyncCallback<PagingLoadResult<QueryResultRow>> callback);

    void inspectObject(String spaceName, String typeName, String id, String routing, AsyncCallback<InspectedObject> callback);

    /**
     * For white-list serialization
     */
    void dummy( AsyncCallback<SerializableWhiteList> callback );

}
