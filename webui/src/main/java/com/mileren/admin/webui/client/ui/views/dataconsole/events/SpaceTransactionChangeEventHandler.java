/*
 * Callback that receives the transaction details list carried by a SpaceTransactionChangeEvent
 * when that event is dispatched.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.shared.dataconsole.BaseSpaceTransactionDetailsDTO;
import com.google.gwt.event.shared.EventHandler;

import java.util.List;

public interface SpaceTransactionChangeEventHandler extends EventHandler{

    void transactionChanged(List<BaseSpaceTransactionDetailsDTO> transactionDetails);
}
