package com.mileren.admin.webui.shared.dataconsole;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.LinkedList;

/**
 * 
 * An extension of a {@link BasePagingLoadResult} object with additional flag
 * named {@link #_uidSelectColumnAddedImplicitly}.<br>
 * In case this flag is set to true, the Select UID column was not initially selected by
 * the user and therefore we hide it.
 *
 */

public class QueryPagingLoadResult<QueryResultRow> extends BasePagingLoadResult implements IsSerializable {
	
	/**
	 * Defaults to false, also for the no-arg constructor; only the four-argument constructor can
	 * set it to true.
	 */
	private boolean _uidSelectColumnAddedImplicitly;

	/**
	 * GWT serialization needs a no-arg constructor, so this one starts with null data.
	 */
	public QueryPagingLoadResult() {
        super(null);
    }

    /**
     * QueryResultRow here is the class's own type parameter, so any element type is accepted.
     */
    public QueryPagingLoadResult(LinkedList<QueryResultRow> data, int offset, int totalLength) {
        this(data, offset, totalLength, false);
    }
    
    public QueryPagingLoadResult(LinkedList<QueryResultRow> data, int offset, int totalLength, boolean uidSelectColumnAddedImplicitly) {
        super(data, offset, totalLength);
        
        _uidSelectColumnAddedImplicitly = uidSelectColumnAddedImplicitly;
    }
    
    public boolean isUidSelectColumnAddedImplicitly() {
		return _uidSelectColumnAddedImplicitly;
	}

}
