/*
 * Declares the GWT RPC calls behind data console queries: running a query, paging through results
 * already produced, and inspecting one object picked by space, type, id and routing. Both query
 * calls take a QueryPagingLoadConfig and return a GXT paging result of rows. App shares one async
 * proxy, created with GWT.create and passed through Helper.setRpcRequestBuilder in its static
 * initializer.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.queries.QueryPagingLoadConfig;
import com.mileren.admin.webui.shared.SerializableWhiteList;
import com.mileren.admin.webui.shared.dataconsole.InspectedObject;
import com.mileren.admin.webui.shared.dataconsole.QueryResultRow;
import com.mileren.admin.webui.shared.exceptions.WebBaseException;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

@RemoteServiceRelativePath("rpc/spaceQueryService")
public interface SpaceQueryService extends RemoteService {

    public PagingLoadResult<QueryResultRow> pageWithinQueryResults(QueryPagingLoadConfig queryPagingLoadConfig);

    /**
     * A WebBaseException thrown on the server reaches the client as the Throwable passed to the
     * callback's onFailure.
     */
    public PagingLoadResult<QueryResultRow> executeQuery(QueryPagingLoadConfig queryPagingLoadConfig) throws WebBaseException;

    /**
     * The four strings together select the object to inspect; the same WebBaseException path
     * applies on failure.
     */
    public InspectedObject inspectObject(String spaceName, String typeName, String id, String routing) throws WebBaseException;


    /**
     * For white-list serialization
     */
    public SerializableWhiteList dummy();

    /**
     * Utility/Convenience class. Use SpaceQueryService.App.getInstance() to
     * access static instance of SpaceQueryServiceAsync
     */

    public static class App {
        private static final SpaceQueryServiceAsync instance = (SpaceQueryServiceAsync) GWT.create(
                SpaceQueryService.class
        );

        static {
            Helper.setRpcRequestBuilder((ServiceDefTarget) instance);
        }

        public static SpaceQueryServiceAsync getInstance() {
            return instance;
        }
    }

}
