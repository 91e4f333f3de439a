/*
 * Carries a list of space transaction details over the event bus; dispatch hands the stored list,
 * not the event, to each handler's transactionChanged, and TYPE is the one key that handlers
 * register under.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;

import java.util.List;

public class SpaceTransactionChangeEvent extends GSEvent<SpaceTransactionChangeEventHandler> {

    /**
     * Every instance returns this same static key from getAssociatedType, so a handler added once
     * for TYPE receives every event of this class.
     */
    public static GSEvent.Type<SpaceTransactionChangeEventHandler> TYPE = new GSEvent.Type<SpaceTransactionChangeEventHandler>();

    private List<BaseSpaceTransactionDetailsDTO> _spaceTransactionDetailsDTOs;

    public SpaceTransactionChangeEvent(List<BaseSpaceTransactionDetailsDTO> spaceTransactionDetailsDTOs) {
        _spaceTransactionDetailsDTOs = spaceTransactionDetailsDTOs;
    }

    public List<BaseSpaceTransactionDetailsDTO> getSpaceTransactionDetailsDTO() {
        return _spaceTransactionDetailsDTOs;
    }

    @Override
    public GSEvent.Type<SpaceTransactionChangeEventHandler> getAssociatedType() {
        return TYPE;
    }


    @Override
    protected void dispatch(SpaceTransactionChangeEventHandler handler) {
        handler.transactionChanged(_spaceTransactionDetailsDTOs);
    }

}
