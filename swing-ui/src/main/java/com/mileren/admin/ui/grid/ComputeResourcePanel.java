/*
 * Shows a table of compute-resource utilization for each Cybernode service, with a painted summary
 * strip above it. Notifications for Cybernode services feed add, change and remove. These keep a
 * Vector of ServiceItems in UtilizationModel, re-sort it through the shared UtilizationComparator
 * and repaint the strip. Table cells and the strip read values from each item's
 * ComputeResourceUtilization attribute, while up time and the in-use count come from calls to the
 * Cybernode's admin object. The strip keeps the highest utilization and CPU values seen in panel
 * fields across paints. Clicking a header other than Host picks the sort column or reverses it.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.Constants;
import com.mileren.admin.ui.IServiceGridUIComponent;
import com.mileren.admin.ui.ResourceBundleHandler;
import com.mileren.admin.ui.ServiceNotificationListener;
import com.mileren.admin.ui.util.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;

import org.jini.rio.cybernode.Cybernode;
import org.jini.rio.cybernode.CybernodeAdmin;
import org.jini.rio.entry.ComputeResourceUtilization;
import org.jini.rio.resources.util.TimeUtil;

public class ComputeResourcePanel extends JPanel implements ServiceNotificationListener, IServiceGridUIComponent {
    UtilizationModel utilizationModel;
    JPanel statusPanel;
    /**
     * Running maxima kept across paints and never lowered, even when rows go away. The At fields
     * hold the address of the entry that last reached the maximum, and the time fields hold when
     * the maximum was last raised.
     */
    double uHigh = 0.0;
    String uHighAt = "n/a";
    long uTime;
    double cpuHigh = 0.0;
    String cpuHighAt = "n/a";
    long cpuTime;
    /**
     * Returned by getStatusBar; nothing in this class sets its text.
     */
    private JLabel statusBar = new JLabel();

    public ComputeResourcePanel() {
        super(new BorderLayout(8, 8));
        JTabbedPane crTabs = new JTabbedPane();
        crTabs.setFont(Constants.COMMON_FONT);
        JTable utilizationTable = new JTable();
        utilizationTable.setColumnSelectionAllowed(false);
        utilizationModel = new UtilizationModel();
        utilizationTable.setModel(utilizationModel);
        utilizationTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Clicking a header re-sorts by that column. The first column, Host, is excluded, so
        // clicks on it leave the order as it is. Clicking the current sort column again reverses
        // the direction.
        utilizationTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int ndx = utilizationTable.columnAtPoint(new Point(e.getX(), e.getY()));
                String columnName = utilizationModel.getColumnName(ndx);
                if(!columnName.equals(utilizationModel.getColumnName(0))) {
                    utilizationModel.tableComparator.setColumnToSort(columnName);
                    utilizationModel.sortTable();
                }
            }
        });

        JScrollPane sp2 = new JScrollPane(utilizationTable);
        sp2.getViewport().setBackground(Color.WHITE);

        statusPanel = createStatusPanel();
        // In the NORTH slot only the height of 70 matters, because BorderLayout stretches the
        // width to the container. That height fits the four text rows drawn at baselines 15, 29,
        // 43 and 57.
        statusPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 70));
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        add(statusPanel, BorderLayout.NORTH);
        add(sp2, BorderLayout.CENTER);
    }

    private JPanel createStatusPanel() {
        // The summary is drawn over the panel's normal painting on every paint, so any repaint of
        // statusPanel recomputes it from the current rows.
        JPanel panel = new JPanel() {
            public void paint(Graphics g) {
                super.paint(g);
                drawStatus(g);
            }
        };
        panel.setDoubleBuffered(true);
        return (panel);
    }


    /**
     * Updates the running maxima from the current rows, then draws four lines: total containers,
     * in-use and free containers, highest utilization, and highest CPU. Each value is placed at an
     * x offset taken from the width of the in-use label plus a space, so all the values line up
     * after the widest label.
     */
    void drawStatus(Graphics g) {
        final int LEFT_MARGIN = 10;
        final int LINE_HEIGHT = 14;
        final int BASE_LINE = 15;
        final int STAT_BASE_LINE = 40;
        final int COLUMN_BASE_LINE = STAT_BASE_LINE - LINE_HEIGHT;
        final int MARGIN_DELTA = 200;
        ComputeResourceUtilization[] crus = utilizationModel.getValues();
        int num = crus.length;
        // Both timestamps start at the first paint's time. After that they change only when an
        // entry updates them below.
        if(uTime == 0) {
            uTime = System.currentTimeMillis();
            cpuTime = uTime;
        }
        double value;
        for(int i = 0; i < num; i++) {
            value = crus[i].utilization;
            // A tie with the current maximum moves the host to the later entry but keeps the old
            // time; only a strictly higher value resets the time. Example: uHigh is 0.5 from host
            // A, then B reports 0.5, so uHighAt becomes B while uTime stays unchanged.
            if (value >= uHigh) {
                if (value > uHigh)
                    uTime = System.currentTimeMillis();
                uHigh = value;
                uHighAt = crus[i].address;
            }
        }
        // Entries with no CPU value in their map are skipped, so cpuHigh stays 0.0 and cpuHighAt
        // stays n/a until some entry reports CPU.
        for(int i = 0; i < num; i++) {
            Double cpu = (Double) crus[i].utilizationMap.get(Constants.UT_CPU);
            if(cpu == null)
                continue;
            value = cpu.doubleValue();
            if(value >= cpuHigh) {
                if(value > cpuHigh)
                    cpuTime = System.currentTimeMillis();
                cpuHigh = value;
                cpuHighAt = crus[i].address;
            }
        }

        Font defaultFont = Constants.COMMON_FONT;
        FontMetrics fontMetrics = g.getFontMetrics(defaultFont);
        int sLen = fontMetrics.stringWidth(ResourceBundleHandler.getInstance().getResource(ResourceBundleHandler.LABEL_GRID_SERVICE_CONTAINERS_IN_USE) + " ");
        g.setColor(Color.BLACK);
        g.setFont(defaultFont);

        // getNumInUse makes one admin call per row on every paint. A failing call is reported
        // through UIHelper.showError, and that row counts as not in use, so it adds to the free
        // figure.
        int totalCybernodes = utilizationModel.getRowCount();
        int inUse = utilizationModel.getNumInUse();
        int free = totalCybernodes - inUse;

        g.drawString(ResourceBundleHandler.getInstance().getResource(ResourceBundleHandler.LABEL_TOTAL_GRID_SERVICE_CONTAINERS) + " ", LEFT_MARGIN, BASE_LINE);
        g.drawString("" + totalCybernodes, LEFT_MARGIN + sLen, BASE_LINE);
        g.drawString(ResourceBundleHandler.getInstance().getResource(ResourceBundleHandler.LABEL_GRID_SERVICE_CONTAINERS_IN_USE) + " ", LEFT_MARGIN, BASE_LINE + LINE_HEIGHT);
        g.drawString(inUse + ",   " +ResourceBundleHandler.getInstance().getResource(ResourceBundleHandler.LABEL_GRID_SERVICE_CONTAINERS_FREE) +" " + free, LEFT_MARGIN + sLen, BASE_LINE + LINE_HEIGHT);
        // The percent format multiplies by 100, e.g. 0.4567 prints as 45.67% in an English locale.
        // The table uses the same format but allows three fraction digits.
        NumberFormat numberFormatter = NumberFormat.getPercentInstance();
        numberFormatter.setMaximumFractionDigits(2);
        g.drawString("Highest Utilization :", LEFT_MARGIN, BASE_LINE + LINE_HEIGHT * 2);
        g.drawString(numberFormatter.format(uHigh) + ",  on " + uHighAt + ",  at " + new Date(uTime).toString(), LEFT_MARGIN + sLen, BASE_LINE + LINE_HEIGHT * 2);
        g.drawString("Highest CPU :", LEFT_MARGIN, BASE_LINE + LINE_HEIGHT * 3);
        g.drawString(numberFormatter.format(cpuHigh) + ",  on " + cpuHighAt + ",  at " + new Date(cpuTime).toString(), LEFT_MARGIN + sLen, BASE_LINE + LINE_HEIGHT * 3);
    }

    /**
     * Null is rejected before the model is touched. The new row lands where the current sort puts
     * it, and then the strip is repainted so its totals and maxima take in the new values.
     */
    public void add(ServiceItem item) {
        if(item == null)
            throw new IllegalArgumentException("item is null");
        utilizationModel.addItem(item);
        statusPanel.repaint();
    }

    public void remove(ServiceItem item) {
        if(item == null)
            throw new IllegalArgumentException("item is null");
        utilizationModel.removeItem(item);
        statusPanel.repaint();
    }

    /**
     * Finds the row by service ID and replaces the whole ServiceItem, so its new attributes show
     * after the re-sort. An item whose ID is not in the table is ignored and causes no repaint.
     */
    public void change(ServiceItem item) {
        int row = utilizationModel.getItemRow(item);
        if(row != -1) {
            utilizationModel.setValueAt(item, row);
            statusPanel.repaint();
        }
    }

    /**
     * Returns the first ComputeResourceUtilization among the attributes, or null when there is
     * none.
     */
    public static ComputeResourceUtilization getComputeResourceUtilization(Entry[] attrs) {
        for(int i = 0; i < attrs.length; i++) {
            if(attrs[i] instanceof ComputeResourceUtilization)
                return((ComputeResourceUtilization)attrs[i]);
        }
        return null;
    }

    /**
     * Rows are ServiceItems kept in sorted order. Each cell is derived from its item when the
     * table asks for it, rather than being stored.
     */
    class UtilizationModel extends AbstractTableModel {
        transient UtilizationComparator tableComparator = new UtilizationComparator();
        Vector tableData = new Vector();
        final String[] columnNames = {"Host", "Utilization", "CPU", "Memory", "Disk", "Up time"};
        NumberFormat numberFormatter = NumberFormat.getPercentInstance();

        public UtilizationModel() {
            numberFormatter.setMaximumFractionDigits(3);
        }

        /**
         * Any failure while reading a row, such as an item with no utilization attribute, prints
         * the trace, removes that item from the table and returns null for the cell.
         */
        public Object getValueAt(int index, int columnIndex) {
            ServiceItem item = null;
            try {
                item = (ServiceItem) tableData.elementAt(index);
                ComputeResourceUtilization cru = getComputeResourceUtilization(item.attributeSets);
                String timeUp;
                switch(columnIndex) {
                    case 0:
                        return cru.hostName;
                    case 1:
                        return(format(cru.utilization));
                    case 2:
                        return(format((Double) cru.utilizationMap.get(Constants.UT_CPU)));
                    case 3:
                        return(format((Double) cru.utilizationMap.get(Constants.UT_MEMORY)));
                    case 4:
                        return(format((Double) cru.utilizationMap.get(Constants.UT_DISC_SPACE)));
                    case 5 :
                        timeUp = "n/a";
                        // Up time needs a call to the Cybernode's admin. If that call fails, the
                        // cell shows n/a and the row is kept, because this inner catch stops the
                        // outer one from removing it.
                        try {
                            timeUp = TimeUtil.format(((CybernodeAdmin) ((Cybernode) item.service).getAdmin()).getUpTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return(timeUp);

                    default:
                        return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (item != null)
                    removeItem(item);
            }
            return null;
        }

        /**
         * A null value means the map has no entry for that type and shows as n/a. Otherwise the
         * value is shown as a percent with up to three fraction digits, e.g. 0.25 gives 25%.
         */
        String format(Double value) {
            if (value != null) {
                return numberFormatter.format(value.doubleValue());
            }
            return "n/a";
        }

        void clear() {
            tableData.clear();
            fireTableDataChanged();
        }

        /**
         * Matches on serviceID instead of item equality, so a changed ServiceItem for the same
         * service finds its old row. Returns -1 when the service is absent.
         */
        int getItemRow(ServiceItem item) {
            int i = 0;
            for (Iterator it = tableData.iterator(); it.hasNext(); i++) {
                ServiceItem sItem = (ServiceItem) it.next();
                if(item.serviceID.equals(sItem.serviceID)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Because the item is appended and then sorted, the insert position never matters; the
         * comparator decides the row.
         */
        void addItem(ServiceItem item) {
            int rowNum = tableData.size();
            tableData.insertElementAt(item, rowNum);
            sortTable();
        }

        /**
         * Matches on serviceID and removes only the first match. The break is needed because the
         * Vector's iterator fails on its next call once the Vector has been changed.
         */
        void removeItem(ServiceItem item) {
            for (Iterator it = tableData.iterator(); it.hasNext();) {
                ServiceItem sItem = (ServiceItem) it.next();
                if(item.serviceID.equals(sItem.serviceID)) {
                    tableData.remove(sItem);
                    sortTable();
                    break;
                }
            }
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
         * This overload takes the whole row item rather than a cell. It swaps in the item and
         * re-sorts, so the row may move.
         */
        public void setValueAt(Object item, int rowNum) {
            tableData.setElementAt(item, rowNum);
            sortTable();
        }

        /**
         * Collections.sort is stable, so rows the comparator calls equal keep their order, e.g.
         * every pair when sorting by Up time.
         */
        void sortTable() {
            Collections.sort(tableData, tableComparator);
            fireTableDataChanged();
        }

        /**
         * Returns entries in the current row order; an item with no such attribute gives a null
         * element.
         */
        ComputeResourceUtilization[] getValues() {
            ComputeResourceUtilization[] crus = new ComputeResourceUtilization[tableData.size()];
            int i = 0;
            for (Iterator it = tableData.iterator(); it.hasNext(); i++) {
                ServiceItem item = (ServiceItem) it.next();
                crus[i] = ComputeResourcePanel.getComputeResourceUtilization(item.attributeSets);
            }
            return crus;
        }

        /**
         * Counts the rows whose Cybernode reports a service count above zero.
         */
        int getNumInUse() {
            int inUse = 0;
            for (Iterator it = tableData.iterator(); it.hasNext();) {
                ServiceItem item = (ServiceItem) it.next();
                try {
                    Integer num = ((CybernodeAdmin) ((Cybernode) item.service).getAdmin()).getServiceCount();
                    if(num.intValue() > 0)
                        inUse++;
                }
                catch(Exception e) {
                    UIHelper.showError(e, "Getting GSC service count");
                }
            }
            return(inUse);
        }
    }

    /**
     * Sorts by Utilization, CPU, Memory or Disk; any other column name makes every pair compare
     * equal. Starts on Utilization, in descending order.
     */
    class UtilizationComparator implements Comparator {
        String columnName = "Utilization";
        boolean ascending = false;

        /**
         * Choosing the same column again toggles the direction, while a new column always starts
         * descending. Example: with Utilization descending, clicking Utilization gives ascending,
         * then clicking CPU gives CPU descending.
         */
        void setColumnToSort(String columnName) {
            if(this.columnName.equals(columnName)) {
                ascending = !ascending;
            } else {
                ascending = false;
            }
            this.columnName = columnName;
        }

        public int compare(Object o1, Object o2) {
            int order = 0;
            ServiceItem item1 = (ServiceItem) o1;
            ServiceItem item2 = (ServiceItem) o2;
            ComputeResourceUtilization cru1 = getComputeResourceUtilization(item1.attributeSets);
            ComputeResourceUtilization cru2 = getComputeResourceUtilization(item2.attributeSets);

            if(columnName.equals("Utilization")) {
               // Utilization uses the entry's own compareTo, while the other columns compare
               // Doubles read from utilizationMap.
               order = getOrder(cru1.compareTo(cru2));
            } else if(columnName.equals("CPU")) {
                Double cpu1 = (Double) cru1.utilizationMap.get(Constants.UT_CPU);
                Double cpu2 = (Double) cru2.utilizationMap.get(Constants.UT_CPU);
                order = getOrder(compareValues(cpu1, cpu2));
            } else if(columnName.equals("Memory")) {
                 Double mem1 = (Double) cru1.utilizationMap.get(Constants.UT_MEMORY);
                 Double mem2 = (Double) cru2.utilizationMap.get(Constants.UT_MEMORY);
                 order = getOrder(compareValues(mem1, mem2));
            } else if(columnName.equals("Disk")) {
                Double ds1 = (Double) cru1.utilizationMap.get(Constants.UT_DISC_SPACE);
                Double ds2 = (Double) cru2.utilizationMap.get(Constants.UT_DISC_SPACE);
                order = getOrder(compareValues(ds1, ds2));
            }
            return order;
        }

        /**
         * A missing value sorts below any present value.
         */
        private int compareValues(Double d1, Double d2) {
            if(d1 == null)
                return d2 == null ? 0 : -1;
            if(d2 == null)
                return 1;
            return d1.compareTo(d2);
        }

        /**
         * In descending order any negative result becomes 1 and any positive one becomes -1, e.g.
         * -7 becomes 1; in ascending order the result passes through unchanged. With
         * compareValues, missing values end up last when descending and first when ascending.
         */
        int getOrder(int result) {
            int order = 0;
            if(!ascending) {
                if(result < 0) {
                    order = 1;
                } else if (result > 0) {
                    order = -1;
                }
            } else {
                order = result;
            }
            return order;
        }
    }

    public void serviceAdded(ServiceItem item) {
        // Only Cybernode services are shown; notifications for any other service are ignored.
        if(item.service instanceof Cybernode) {
            add(item);
        }
    }

    public void serviceChanged(ServiceItem item) {
        if(item.service instanceof Cybernode) {
            change(item);
        }
    }

    public void serviceRemoved(ServiceItem item) {
        if(item.service instanceof Cybernode) {
            remove(item);
        }
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#closeServices()
     */
    public void closeServices() {
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#getComponentName()
     */
    public String getComponentName() {
        // The same text serves as the component's name and as its tooltip.
        return "Utilization";
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#getComponentToolTip()
     */
    public String getComponentToolTip() {
        return "Utilization";
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#getMenus()
     */
    public JMenu[] getMenus() {

        // No menus or toolbar buttons are contributed; both getters return null.
        return null;
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#getToolBarButtons()
     */
    public JButton[] getToolBarButtons() {

        return null;
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#getStatusBar()
     */
    public JLabel getStatusBar() {
        return statusBar;
    }

    /**
     * @see com.mileren.admin.ui.IServiceGridUIComponent#resetInternalWindows()
     */
    public void resetInternalWindows() {
    }



}
