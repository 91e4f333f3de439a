/*
 * Lets a ServiceRecord be dragged from one GSC's service table and dropped on another's, turning
 * the drop into a relocation request. createTransferable stores the dragged component in the
 * shared source field and wraps the selected record. importData reads the record back, refuses a
 * drop onto that same source, and passes the record to the target GSC's ServiceRelocationHelper;
 * exportDone then removes the record from the source table. One instance is shared through
 * getInstance, and the record is offered both as a JVM-local object reference and under a
 * serialized-object flavor.
 */
package com.mileren.admin.ui.grid.gsc;

import com.mileren.admin.ui.util.UIHelper;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.jini.rio.core.provision.ServiceRecord;

public class ServiceTransferHandler extends TransferHandler {
    DataFlavor localServiceRecordFlavor,
               serialServiceRecordFlavor;
    String localTransferType =
        "application/x-java-jvm-local-objectref;class=org.jini.rio.core.provision.ServiceRecord";
    /**
     * Set by createTransferable and read by importData and exportDone, so both depend on a drag
     * having started through this handler.
     */
    JComponent source = null;
    private static ServiceTransferHandler instance = new ServiceTransferHandler();
    static Class serviceRecordClass;
    
    private ServiceTransferHandler() {
        try {
            // If the class named in the MIME string cannot be loaded, the error is shown and this
            // flavor stays null, which hasLocalServiceRecordFlavor treats as unsupported.
            localServiceRecordFlavor = new DataFlavor(localTransferType);
        } catch (ClassNotFoundException e) {
            UIHelper.showError(e, "ServiceTransferHandler: unable " +
                    "to create data flavor");
        }
        // The ServiceRecord class is taken as the component type of an empty array and kept in a
        // static field, so it is resolved only once.
        Class recordClass = serviceRecordClass;
        if (recordClass == null) {
            recordClass =
                (new ServiceRecord[0]).getClass().getComponentType();
            serviceRecordClass = recordClass;
        }
        // A DataFlavor built from a class uses the serialized-object MIME type, so this flavor
        // works with serialized records.
        serialServiceRecordFlavor = 
            new DataFlavor(recordClass, "ServiceRecord");
    }
    
    /**
     * 
     * @return the ServiceTransferHandler instance
     */
    public static ServiceTransferHandler getInstance() {
        return instance;
    }
    
    /**
     * importData() - relocate the dropped service record to the target GSC
     */    
    public boolean importData(JComponent c, Transferable t) {
        ServiceTable target = null;
        ServiceRecord record = null;
        // Drops that offer neither record flavor are rejected before anything is cast.
        if (!canImport(c, t.getTransferDataFlavors())) {
            return false;
        }
        try {
            target = (ServiceTable)c;
            // The local reference is preferred; the serialized flavor is read only when the local
            // one is not offered.
            if (hasLocalServiceRecordFlavor(t.getTransferDataFlavors())) {
                record = 
                    (ServiceRecord)t.getTransferData(localServiceRecordFlavor);
            } else if (hasSerialServiceRecordFlavor(t.getTransferDataFlavors())) {
                record =
                    (ServiceRecord)t.getTransferData(serialServiceRecordFlavor);
            } else {
                return false;
            }
        } catch (UnsupportedFlavorException ufe) {
            UIHelper.showError(ufe, "Drag and Drop setup");
            return false;
        } catch (IOException ioe) {
            UIHelper.showError(ioe, "Drag and drop setup");
            return false;
        }

        // The source is the component recorded by createTransferable. Dropping onto that same
        // table is not a successful transfer and relocates nothing.
        if(source.equals(target))
            return false;//don't relocate to source
        // relocate blocks here in its modal dialog until the move is reported, fails or is closed,
        // and its result becomes this method's result; no source GSC is passed.
        GSCDetails targetCybernode = target.getCybernodeDetails();
            return targetCybernode.getCybernodeHolder().
                getServiceRelocationHelper().relocate(
                    record, null, targetCybernode);
    }

    /**
     * exportDone() - remove from list if the action is a move or a copy.
     */
    protected void exportDone(JComponent c, Transferable data, int action) {
        System.out.println("exportDone() action="+action);
        // MOVE and COPY both remove the record from the source table, so a copied service also
        // leaves its old list; other actions are only logged.
        if ((action != TransferHandler.MOVE) &&
            (action != TransferHandler.COPY)) {
            System.out.println("action != MOVE, action != COPY");
        } else {
            try {
                // The source may be the table itself or the GSCDetails holding it, the same two
                // cases that createTransferable accepts.
                if(source instanceof ServiceTable) { 
                    ((ServiceTable)source).removeService(
                        (ServiceRecord)data.getTransferData(
                                localServiceRecordFlavor));
                }
                if(source instanceof GSCDetails) { 
                    ((GSCDetails)source).getServiceTable().removeService(
                        (ServiceRecord)data.getTransferData(
                            localServiceRecordFlavor));
                }
            } catch (UnsupportedFlavorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }    
        
    /**
     * Check to see whether the flavors include the local service record flavor
     * 
     * @param flavors
     * @return boolean
     */
    private boolean hasLocalServiceRecordFlavor(DataFlavor[] flavors) {
        // A flavor that failed to build counts as absent rather than matching.
        if (localServiceRecordFlavor == null) 
            return false;
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i].equals(localServiceRecordFlavor)) 
                return true;
        }
        return false;
    }
    
    /**
     * Check to see whether the flavors include the serial service record flavor
     * 
     * @param flavors
     * @return boolean
     */
    private boolean hasSerialServiceRecordFlavor(DataFlavor[] flavors) {
        if (serialServiceRecordFlavor == null) 
            return false;
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i].equals(serialServiceRecordFlavor)) 
                return true;
        }
        return false;        
    }
    
    /**
     * Can import data for given flavors
     */
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // c is ignored, so any component accepts a transfer that offers either record flavor.
        if (hasLocalServiceRecordFlavor(flavors)) { 
            return true; 
        }
        if (hasSerialServiceRecordFlavor(flavors)) { 
            return true; 
        }
        return false;        
    }
        
    /**
     * Create a Transferable for the selected service record of the source component
     */
    protected Transferable createTransferable(JComponent c) {
        ServiceRecord record = null;
        source = c;
        // Any other kind of component yields no record.
        if(source instanceof ServiceTable) {
            record = ((ServiceTable)source).getSelectedServiceRecord();
        }
        if(source instanceof GSCDetails) {
            record = 
                ((GSCDetails)source).getServiceTable().getSelectedServiceRecord();
        }
        // With no selected record there is nothing to drag, so no Transferable is created.
        if(record == null) {
            return null;
        }
        return new ServiceRecordTransferable(record);
    }
    public int getSourceActions(JComponent c)  {
        // Both copy and move are offered, and exportDone treats them alike.
        return COPY_OR_MOVE;
    }
    
    /**
     * ServiceRecordTransferable
     */
    public class ServiceRecordTransferable implements Transferable {
        ServiceRecord record;
        
        public ServiceRecordTransferable(ServiceRecord record) {
            this.record = record;
        }
        
        /**
         * Either supported flavor yields the same record object held by this transferable.
         */
        public Object getTransferData(DataFlavor flavor)
                    throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) { 
                throw new UnsupportedFlavorException(flavor);
            }
            return record;
        }

        public DataFlavor[] getTransferDataFlavors() {
            // The local flavor is listed first, matching the preference in importData.
            return new DataFlavor[] {
                                        localServiceRecordFlavor,
                                        serialServiceRecordFlavor
                                    };
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            if (localServiceRecordFlavor.equals(flavor)) { 
                return true; 
            }
            if (serialServiceRecordFlavor.equals(flavor)) { 
                return true; 
            }
            return false;        
        }
    }    
}
