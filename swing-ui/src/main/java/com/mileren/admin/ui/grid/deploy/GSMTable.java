/*
 * Shows one row per discovered provision monitor service item, with its host, export codebase and
 * lookup groups, plus a tooltip listing its deployments. Each row is an Item whose constructor
 * makes the remote admin calls once, so addItem blocks on the network; later rendering reads
 * cached strings, except the codebase, which getValueAt computes on every call. Selection helpers
 * map a row index back to the ServiceItem, the ProvisionMonitor proxy or its DeployAdmin, all
 * through MonitorTableModel.tableData.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.cli.Formatter;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.lookup.ServiceItem;

import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;

public class GSMTable extends JTable {

    private MonitorTableModel dataModel = new MonitorTableModel();

    public GSMTable() {
        // The model is set before the columns are sized because the column model is built from it.
        // Under AUTO_RESIZE_LAST_COLUMN, the Groups column absorbs the leftover width.
        setModel(dataModel);
        setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
        TableColumnModel cm = getColumnModel();
        cm.getColumn(0).setPreferredWidth(100);
        cm.getColumn(0).setMaxWidth(200);
        cm.getColumn(1).setPreferredWidth(200);
        cm.getColumn(1).setMaxWidth(300);
    }

    public void addItem(ServiceItem item) {
        dataModel.addItem(new Item(item));
    }

    public void clear() {
        dataModel.tableData.clear();
        dataModel.fireTableDataChanged();
    }

    /**
     * Returns -1 whenever the model is empty, whatever the selection model still holds, so callers
     * can test for -1 before fetching an Item.
     */
    public int getSelectedRow() {
        int elements = dataModel.tableData.size();
        if (elements == 0)
            return -1;
        return super.getSelectedRow();
    }

    public ProvisionMonitor getProvisionMonitor(int row) {
        return (ProvisionMonitor) ((Item) dataModel.getItem(row)).item.service;
    }

    public void selectMonitor(ProvisionMonitor mon) {
        for (int i = 0; i < dataModel.getRowCount(); i++) {
            Item item = (Item) dataModel.getItem(i);
            ProvisionMonitor pm = (ProvisionMonitor) item.item.service;
            if (pm.equals(mon)) {
                setRowSelectionInterval(i, i);
                break;
            }
        }
    }

    /**
     * Can return null even for a selected row, when a RemoteException from getAdmin in Item's
     * constructor came before deployAdmin was set.
     */
    public DeployAdmin getSelectedDeployAdmin() {
        int selectedRow = getSelectedRow();
        if (selectedRow == -1)
            return null;
        return ((Item) dataModel.getItem(selectedRow)).deployAdmin;
    }

    public ServiceItem getServiceItem(int row) {
        return ((Item) dataModel.getItem(row)).item;
    }

    /**
     * The Item is read before clear empties the data, then re-added as row 0 and selected. A row
     * must be selected, because an index of -1 makes getItem throw.
     */
    void trimUnSelected() {
        int row = getSelectedRow();
        Item item = (Item) dataModel.getItem(row);
        clear();
        dataModel.addItem(item);
        setRowSelectionInterval(0, 0);
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            Item item = (Item) dataModel.getItem(row);
            // deployments is null when the remote calls failed, and StringBuffer then appends the
            // text "null".
            jc.setToolTipText(new StringBuffer().append("GSM: Deployments=").append(item.deployments).toString());
        }
        return c;
    }

    class MonitorTableModel extends AbstractTableModel {

        /**
         * Holds Item objects in display order. GSMTable edits this Vector directly, so every
         * change must be followed by the matching table event.
         */
        Vector tableData = new Vector();
        final String[] columnNames = { "Machine", "Codebase", "Groups" };

        public MonitorTableModel() {
            super();
        }

        public Object getValueAt(int index, int columnIndex) {
            try {
                Item item = (Item) tableData.elementAt(index);
                switch (columnIndex) {
                    case 0:
                        // Falls back to "Unknown" when the service item carried no ApplianceInfo
                        // entry. Any exception while building a cell is printed, and the cell
                        // value becomes null.
                        return item.aInfo == null ? "Unknown" : item.aInfo.hostName;
                    case 1:
                        return Formatter.getExportCodebase(item.item.service);
                    case 2:
                        return item.groups;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Appends at the end and fires an insertion for exactly that index, so existing rows keep
         * their numbers.
         */
        public void addItem(Object item) {
            int rowNum = tableData.size();
            tableData.insertElementAt(item, rowNum);
            fireTableRowsInserted(rowNum, rowNum);
        }

        public void removeItem(int row) {
            tableData.removeElementAt(row);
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
         * Replaces a whole row's Item. This two-argument form is not the TableModel cell setter.
         */
        public void setValueAt(Object item, int rowNum) {
            tableData.setElementAt(item, rowNum);
            fireTableRowsUpdated(rowNum, rowNum);
        }
    }

    /**
     * Snapshot of one monitor, taken at construction. groups stays "<?>" if the remote calls fail
     * before it is set.
     */
    class Item {

        ServiceItem item;
        ApplianceInfo aInfo;
        String groups = "<?>";
        DeployAdmin deployAdmin;
        String deployments;

        Item(ServiceItem item) {
            this.item = item;
            for (int i = 0; i < item.attributeSets.length; i++) {
                if (item.attributeSets[i] instanceof ApplianceInfo) {
                    aInfo = (ApplianceInfo) item.attributeSets[i];
                    break;
                }
            }
            try {
                // The same admin reference is cast to DeployAdmin here and to JoinAdmin below. A
                // ClassCastException is not caught by the RemoteException handler.
                Object admin = ((Administrable) item.service).getAdmin();
                deployAdmin = (DeployAdmin) admin;

                OperationalStringManager[] mgrs = deployAdmin.getOperationalStringManagers();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mgrs.length; i++) {
                    if (i > 0)
                        sb.append(", ");
                    // Names are comma-separated, and names of managed deployments are marked with
                    // "*". Two managers, A (managing) and B, give "A*, B".
                    if (mgrs[i].isManaging()) {
                        sb.append(new StringBuffer().append(mgrs[i].getOperationalString().getName()).append("*").toString());
                    } else
                        sb.append(mgrs[i].getOperationalString().getName());
                }
                deployments = sb.toString();
                //			 Get groups and locators
                JoinAdmin jAdmin = (JoinAdmin) admin;

                String[] gps = jAdmin.getLookupGroups();
                sb.delete(0, sb.length());
                // A null array means all groups and shows "ALL_GROUPS", while an empty array
                // leaves an empty string. For example, {"g1","g2"} gives "g1, g2".
                if (gps == null)
                    groups = "ALL_GROUPS";
                else {
                    for (int i = 0; i < gps.length; i++) {
                        if (i > 0)
                            sb.append(", ");
                        sb.append(gps[i]);
                    }
                    groups = sb.toString();
                }

                LookupLocator[] locs = jAdmin.getLookupLocators();
                sb.delete(0, sb.length());
                for (int i = 0; i < locs.length; i++) {
                    if (i > 0)
                        sb.append(" ");
                    sb.append(locs[i].getHost());
                }
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        }
    }

}
