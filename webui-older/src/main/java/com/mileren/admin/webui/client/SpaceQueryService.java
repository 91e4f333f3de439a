/*
 * RPC contract for data-console space queries, served at rpc/spaceQueryService. executeQuery takes
 * a QueryPagingLoadConfig and returns a PagingLoadResult of QueryResultRow, and may fail with
 * WebBaseException. pageWithinQueryResults takes the same config type and returns the same page
 * type but declares no exception. inspectObject looks up a single object by uid, given a
 * processing-unit name and two auth strings. App shares one generated async proxy.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryPagingLoadConfig;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("rpc/spaceQueryService")
public interface SpaceQueryService extends RemoteService {
	
	PagingLoadResult<QueryResultRow> pageWithinQueryResults(QueryPagingLoadConfig config);
	PagingLoadResult<QueryResultRow> executeQuery(QueryPagingLoadConfig config) throws WebBaseException;
	InspectedObject inspectObject(String processingUnitName, String authGroups,
			String userDetails, String uid) throws WebBaseException;
	
	/**
	 * Not meant to be called; declared so that SerializableWhiteList
	 * becomes part of the RPC serialization policy.
	 */
	SerializableWhiteList dummy();
	
	public static class App {
		private static final SpaceQueryServiceAsync instance = (SpaceQueryServiceAsync) GWT.create(SpaceQueryService.class);
		public static SpaceQueryServiceAsync getInstance() {
			return instance;
		}
	} 
}
