package com.mileren.admin.webui.shared.dataconsole;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.LinkedList;

/**
 *
 *	Used to transfer the result of the Select Query operation from the server to the client.
 *	Contains the records for the current page together with the total number of query result rows.
 *
 * @param <QueryResultRow>
 */
public class QueryPagingLoadResult<QueryResultRow> extends BasePagingLoadResult implements IsSerializable {
    private boolean _uidSelectColumnAddedImplicitly;
    private long    _queryExecutionTime;

    //Ctor for serialization
    public QueryPagingLoadResult() {
        // GWT RPC needs a no-arg constructor to rebuild the object, so null data is passed here.
        super(null);
    }

    public QueryPagingLoadResult(LinkedList<QueryResultRow> data, int offset, int totalLength){
        // When no execution time is supplied, -1 is stored and the uid column flag is false.
        this(data, offset, totalLength, false, -1);
    }

    public QueryPagingLoadResult(LinkedList<QueryResultRow> data, int offset, int totalLength, boolean uidSelectColumnAddedImplicitly, long queryExecutionTime){
        super(data, offset, totalLength);
        this._uidSelectColumnAddedImplicitly = uidSelectColumnAddedImplicitly;
        this._queryExecutionTime = queryExecutionTime;
    }

    public boolean isUidSelectColumnAddedImplicitly(){
        return _uidSelectColumnAddedImplicitly;
    }

    public long getQueryExecutionTime(){
        return _queryExecutionTime;
    }

    public void setQueryExecutionTime(long queryExecutionTime){
        this._queryExecutionTime = queryExecutionTime;
    }
}
