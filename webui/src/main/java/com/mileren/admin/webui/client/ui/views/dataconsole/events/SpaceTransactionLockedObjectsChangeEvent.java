/*
 * Carries a list of locked-object details for transactions over the event bus; TYPE is the single
 * key that handlers register under, and dispatch passes the stored list, not the event, to
 * transactionLockedObjectsChanged.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.TransactionLockedObjectDTO;

import java.util.List;

public class SpaceTransactionLockedObjectsChangeEvent extends GSEvent<SpaceTransactionLockedObjectsChangeEventHandler> {

    /**
     * Shared by all instances, so one registration for TYPE receives every event of this class.
     */
    public static GSEvent.Type<SpaceTransactionLockedObjectsChangeEventHandler> TYPE = new GSEvent.Type<SpaceTransactionLockedObjectsChangeEventHandler>();

    /**
     * Kept exactly as the constructor receives it, with no copy, so both the getter and dispatch
     * hand out the caller's own list.
     */
    private List<TransactionLockedObjectDTO> _transactionLockedObjectsDetailsDTO;

    public SpaceTransactionLockedObjectsChangeEvent(List<TransactionLockedObjectDTO> transactionLockedObjectsDetailsDTO) {
        _transactionLockedObjectsDetailsDTO = transactionLockedObjectsDetailsDTO;
    }

    public List<TransactionLockedObjectDTO> getSpaceTransactionLockedObjectsDetailsDTO() {
        return _transactionLockedObjectsDetailsDTO;
    }

    @Override
    public GSEvent.Type<SpaceTransactionLockedObjectsChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(SpaceTransactionLockedObjectsChangeEventHandler handler) {
        handler.transactionLockedObjectsChanged(_transactionLockedObjectsDetailsDTO);
    }
}
