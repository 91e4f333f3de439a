/*
 * Carries one page of transaction locked-object rows as a GXT paging load result that GWT can
 * serialize, plus a flag on whether a UID select column was added implicitly. The three-argument
 * constructor delegates to the four-argument one with the flag false.
 */
package com.mileren.admin.webui.shared.dataconsole;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.LinkedList;

/**
 * GWT friendly implementation of the {@link BasePagingLoadResult result} for loading transaction locked objects.
 * 
 */
public class TransactionLockedObjectsPagingLoadResult<QueryResultRow> extends BasePagingLoadResult implements IsSerializable {

	private boolean _uidSelectColumnAddedImplicitly;

	/**
	 * The no-argument constructor required by GWT serialization passes null data to the base
	 * result.
	 */
	public TransactionLockedObjectsPagingLoadResult() {
		super(null);
	}

	public TransactionLockedObjectsPagingLoadResult(LinkedList<TransactionLockedObjectsResultRow> data, int offset, int totalLength) {
		this(data, offset, totalLength, false);
	}

	/**
	 * As the base paging result expects, offset is the index of the page's first row within the
	 * full result and totalLength is the full result's size.
	 */
	public TransactionLockedObjectsPagingLoadResult(LinkedList<TransactionLockedObjectsResultRow> data, int offset, int totalLength, boolean uidSelectColumnAddedImplicitly) {
		super(data, offset, totalLength);
		_uidSelectColumnAddedImplicitly = uidSelectColumnAddedImplicitly;
	}

	public boolean isUidSelectColumnAddedImplicitly() {
	    return _uidSelectColumnAddedImplicitly;
    }

}
