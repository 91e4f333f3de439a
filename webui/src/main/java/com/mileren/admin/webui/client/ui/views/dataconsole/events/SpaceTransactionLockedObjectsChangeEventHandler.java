/*
 * Callback that receives the locked-object list carried by a
 * SpaceTransactionLockedObjectsChangeEvent when that event is dispatched.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectDTO;
import com.google.gwt.event.shared.EventHandler;

import java.util.List;

public interface SpaceTransactionLockedObjectsChangeEventHandler extends EventHandler {

    void transactionLockedObjectsChanged(List<TransactionLockedObjectDTO> lockedObjectsDetails);
}
