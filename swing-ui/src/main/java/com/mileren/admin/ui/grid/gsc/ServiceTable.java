/*
 * Lists the service records hosted by one GSC in a two-column, single-selection table and lets a
 * row be dragged out through the shared ServiceTransferHandler. Rows live in the inner model's
 * Vector: addService appends one row, removeService and clear drop rows, and the getters map a row
 * back to its ServiceRecord. The handler calls getSelectedServiceRecord when a drag starts and
 * getCybernodeDetails to find the GSC that a record was dropped on.
 */
package com.mileren.admin.ui.grid.gsc;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.ResourceBundleHandler;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jini.rio.core.provision.ServiceRecord;

public class ServiceTable extends JTable {
    ServiceTableModel dataModel;
    /**
     * The GSC this table belongs to; a drop onto this table reads it to learn where to relocate
     * the dropped service.
     */
    GSCDetails cyberDetails;


    public ServiceTable(GSCDetails cyberDetails) {
        super();
        this.cyberDetails = cyberDetails;
        dataModel = new ServiceTableModel();
        setModel(dataModel);
        setFont(Constants.COMMON_FONT);        
        // Copies the header's colors and border, forces the common font and left alignment, and
        // shows a null header value as empty text.
        TableCellRenderer headerRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                            JTable table, Object value, boolean isSelected,
                            boolean hasFocus, int row, int column) {
                if (table != null) {
                    JTableHeader header = table.getTableHeader();

                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(Constants.COMMON_FONT);
                    }
                }
                setText((value == null) ? "" : value.toString());
                setIcon(null);
                setFont(Constants.COMMON_FONT);
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setHorizontalAlignment(JLabel.LEFT);
                return this;
            }
        };
        
        // Only the last column absorbs width changes when the table resizes; both preferred widths
        // are 200, capped at 500 and 350.
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        TableColumnModel cm = getColumnModel();
        cm.getColumn(0).setPreferredWidth(200);
        cm.getColumn(0).setMaxWidth(500);
        cm.getColumn(1).setPreferredWidth(200);
        cm.getColumn(1).setMaxWidth(350);
        getTableHeader().getColumnModel().getColumn(0).
            setHeaderRenderer(headerRenderer);
        getTableHeader().getColumnModel().getColumn(1).
            setHeaderRenderer(headerRenderer);
        setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // One shared handler serves every table, so a drag between tables of different GSCs goes
        // through the same source tracking.
        setTransferHandler(ServiceTransferHandler.getInstance());
        setDragEnabled(true);        
    }
    
    public void addService(ServiceRecord record) {
        if(record == null)
            return;
        dataModel.addItem(record);
    }
    
    public void removeService(ServiceRecord record) {
        if(record == null)
            return;
        dataModel.removeServiceRecord(record);
    }
    
    public void clear() {
        dataModel.clear();
    }
    
    /**
     * Returns -1 for an empty model even if the selection model still holds an index, such as
     * right after clear, so callers never read a row that is gone.
     */
    public int getSelectedRow() {
        int elements = dataModel.tableData.size();
        if(elements == 0)
            return -1;
        return super.getSelectedRow();
    }
    
    public ServiceRecord getSelectedServiceRecord() {
        int row = getSelectedRow();
        if(row == -1)
            return null;
        return (ServiceRecord)dataModel.getItem(row);
    }
    
    /**
     * Only -1 maps to null; any other index outside the model makes Vector.elementAt throw.
     */
    public ServiceRecord getServiceRecord(int row) {
        if(row == -1)
            return null;
        return (ServiceRecord)dataModel.getItem(row);
    }
    
    GSCDetails getCybernodeDetails() {
        return cyberDetails;
    }
    
    class ServiceTableModel extends AbstractTableModel {
        /**
         * Holds ServiceRecord objects in display order; row numbers are indices into this Vector.
         */
        Vector tableData = new Vector();
        /**
         * The second header text comes from the resource bundle key
         * terminology.DeploymentDescriptor.
         */
        final String[] columnNames =
            {
                "Name",
                ResourceBundleHandler.getInstance().
                    getResource("terminology.DeploymentDescriptor")
            };

        public Object getValueAt(int index, int columnIndex) {
            try {
                ServiceRecord record = (ServiceRecord)tableData.elementAt(index);
                switch (columnIndex) {
                    case 0 :
                        // A record named Echo with instance ID 2 shows as "Echo [2]".
                        return new StringBuffer().
                            append(record.getName()).append(" [").
                            append(record.getServiceElement().
                                    getServiceBeanConfig().getInstanceID()).
                            append("]").toString();
                    case 1 :
                        return record.getServiceElement().
                                getOperationalStringName();
                }
            } catch (Exception e) {
                // Any failure, such as an index out of range or a record without a service
                // element, is printed and the cell shows null; columns other than 0 and 1 also
                // give null.
                e.printStackTrace();
            }
            return null;
        }

        void removeServiceRecord(ServiceRecord record) {
            // Vector.remove matches by equals and removes only the first equal record; listeners
            // are told only when something was removed.
            if(tableData.remove(record))
                fireTableDataChanged();
        }
        
        public void addItem(Object item) {
            tableData.add(item);
            // The new row is always the last, so only that index is announced: adding to a two-row
            // table fires an insert for row 2.
            int rowNum = tableData.size() - 1;
            fireTableRowsInserted(rowNum,rowNum);
        }

        public void removeItem(int row) {
            tableData.removeElementAt(row);
            fireTableDataChanged();
        }

        public void clear() {
            tableData.clear();
            fireTableDataChanged();
        }

        public Object getItem(int row) {
            return tableData.elementAt(row);
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return tableData.size();
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }
        
        /**
         * This two-argument overload replaces a whole record and is not the three-argument
         * setValueAt that JTable editing calls.
         */
        public void setValueAt(Object item, int rowNum) {
            tableData.setElementAt(item, rowNum);
            fireTableRowsUpdated(rowNum,rowNum);
        }                
    }    
}
