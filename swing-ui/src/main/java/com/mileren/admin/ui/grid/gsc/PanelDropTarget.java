/*
 * Handles a drop on a container's details panel. Only service records are accepted; each is moved
 * and handed to the container's relocation helper, whose result tells the drag source whether the
 * move worked.
 */
package com.mileren.admin.ui.grid.gsc;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import org.jini.rio.core.provision.ServiceRecord;

/**
 * Takes a service dropped on a container's details panel and relocates it to that container.
 */
public class PanelDropTarget extends DropTargetAdapter {
    private final GSCDetails target;

    public PanelDropTarget(GSCDetails target) {
        this.target = target;
    }

    public void drop(DropTargetDropEvent e) {
        DataFlavor flavor = new DataFlavor(ServiceRecord.class, "ServiceRecord");
        if (!e.isDataFlavorSupported(flavor)) {
            e.rejectDrop();
            return;
        }
        try {
            e.acceptDrop(DnDConstants.ACTION_MOVE);
            ServiceRecord record = (ServiceRecord) e.getTransferable().getTransferData(flavor);
            // The relocation helper's boolean result completes the drop; any exception, including
            // a failed transfer, completes it as unsuccessful.
            e.dropComplete(target.getCybernodeHolder().getServiceRelocationHelper().relocate(record, null, target));
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }
}
