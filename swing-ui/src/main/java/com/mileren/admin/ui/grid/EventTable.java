/*
 * Keeps a growing, read-only table of events, each stamped with the time it was added, and counts
 * them overall or for one deployment. Subclasses feed it through addEvent, the counting methods
 * read the same model, and all three lock on the table instance.
 */
package com.mileren.admin.ui.grid;

import com.mileren.admin.ui.Constants;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A list of grid events (time, deployment, service, description), counted in total and per
 * deployment.
 */
public class EventTable extends JPanel {
    final DefaultTableModel model =
        new DefaultTableModel(new Object[]{"Time", "Deployment", "Service", "Description"}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

    EventTable() {
        super(new BorderLayout());
        JTable table = new JTable(model);
        table.setFont(Constants.COMMON_FONT);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public synchronized void addEvent(String opStringName, String service, String description) {
        model.addRow(new Object[]{new Date(), opStringName, service, description});
    }

    public synchronized int getNumEvents() {
        return model.getRowCount();
    }

    /**
     * Counts the rows whose Deployment column equals opStringName, so rows for a, b and a give 2
     * for a; a null name throws.
     */
    public synchronized int getNumEvents(String opStringName) {
        int count = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            if (opStringName.equals(model.getValueAt(i, 1)))
                count++;
        }
        return count;
    }
}
