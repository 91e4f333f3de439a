/*
 * Carries one page of locked-object result rows, as a GXT PagingLoadResult, over the event bus;
 * dispatch forwards that page to the handler's transactionLockedObjectsChanged, and every instance
 * reports the shared TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;

public class SpaceTransactionLockedObjectsResultRowChangeEvent extends GSEvent<SpaceTransactionLockedObjectsResultRowChangeEventHandler> {

    public static GSEvent.Type<SpaceTransactionLockedObjectsResultRowChangeEventHandler> TYPE = new GSEvent.Type<SpaceTransactionLockedObjectsResultRowChangeEventHandler>();

    /**
     * Stored as passed with no null check, so handlers receive whatever the constructor was given,
     * null included.
     */
    private PagingLoadResult<TransactionLockedObjectsResultRow> _pagingLoadResult;

    public SpaceTransactionLockedObjectsResultRowChangeEvent(PagingLoadResult<TransactionLockedObjectsResultRow> pagingLoadResult) {
        _pagingLoadResult = pagingLoadResult;
    }

    public PagingLoadResult<TransactionLockedObjectsResultRow> getPagingLoadResult() {
        return _pagingLoadResult;
    }

    @Override
    public GSEvent.Type<SpaceTransactionLockedObjectsResultRowChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    /**
     * The handler method has the same name as the one in
     * SpaceTransactionLockedObjectsChangeEventHandler but takes a paging result instead of a list.
     */
    @Override
    protected void dispatch(SpaceTransactionLockedObjectsResultRowChangeEventHandler handler) {
        handler.transactionLockedObjectsChanged(_pagingLoadResult);
    }
}
