/*
 * Callback that receives the page of locked-object result rows carried by a
 * SpaceTransactionLockedObjectsResultRowChangeEvent when that event is dispatched.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectsResultRow;
import com.google.gwt.event.shared.EventHandler;

public interface SpaceTransactionLockedObjectsResultRowChangeEventHandler extends EventHandler {

    void transactionLockedObjectsChanged(PagingLoadResult<TransactionLockedObjectsResultRow> pagingLoadResult);
}
