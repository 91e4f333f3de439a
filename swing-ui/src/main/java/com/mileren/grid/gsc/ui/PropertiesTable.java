/*
 * Swing panel that shows key/value pairs in a two-column JTable and can let the user edit them.
 * Its inner model keeps two parallel vectors, keys and values, where the same index forms one row;
 * each mutation keeps their sizes equal and fires a table event. Data enters through the
 * constructor or setProperties and leaves through getProperties, which builds a fresh Properties
 * from the rows. addMapping refuses new rows while any key cell is blank. Callers stop an active
 * cell edit before reading, so typed text reaches the model.
 */
package com.mileren.grid.gsc.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class PropertiesTable extends JPanel {
    JTable propertiesTable;
    PropertiesTableModel propertiesTableModel;
    /**
     * Read by the model's isCellEditable, so it applies to every cell at once.
     */
    boolean editable = false;
    private static final String COMPLETE_TABLE_DATA_MESSAGE = "Please complete filling all data in the table.";
    /**
     * Dialog parent for the missing-data message, looked up from the panel's root on first need
     * and then cached.
     */
    private Component _parentComponent;

    public PropertiesTable() {
        this(null, false, null);
    }

    public PropertiesTable(boolean editable, Color columnBackground) {
        this(null, editable, columnBackground);
    }

    public PropertiesTable(Properties props) {
        this(props, false, null);
    }

    public PropertiesTable(Properties props, boolean editable, Color columnBackground) {
        this.editable = editable;
        setLayout(new BorderLayout());
        propertiesTable = new JTable();

        propertiesTableModel = new PropertiesTableModel();
        propertiesTable.setModel(propertiesTableModel);


        propertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        propertiesTable.setShowGrid(true);

        //Width to most name
        TableColumnModel cm = propertiesTable.getColumnModel();
        // When columnBackground is given, the key column is rendered with that background.
        if (columnBackground != null) {
            // This renderer replaces the default for column 0 only, giving keys the requested
            // background with black text.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setBackground(columnBackground);
            renderer.setForeground(Color.BLACK);
            cm.getColumn(0).setCellRenderer(renderer);
        }

        if (props != null) {
            setProperties(props);
            // Sizes column 0 to the longest key measured with the panel's font. For a longest key
            // 80 pixels wide, the preferred width is 84 and the maximum 184; if every key is empty
            // the width falls back to 125. Only the object's own keys are measured, not defaults,
            // and each is cast to String.
            String longString = "";
            for (Enumeration en = props.keys(); en.hasMoreElements();) {
                String value = (String) en.nextElement();
                longString = longString.length() > value.length() ? longString : value;
            }
            FontMetrics fontMetrics = getFontMetrics(getFont());
            int width = fontMetrics.stringWidth(longString) == 0 ? 125 : fontMetrics.stringWidth(longString) + 4;
            cm.getColumn(0).setPreferredWidth(width);
            cm.getColumn(0).setMaxWidth(width + 100);
        } else {
            cm.getColumn(0).setPreferredWidth(125);
            cm.getColumn(0).setMaxWidth(200);
        }

        JScrollPane scroller = new JScrollPane(propertiesTable);
        add(scroller, BorderLayout.CENTER);
    }

    public void setProperties(Properties props) {
        if (props == null)
            throw new NullPointerException("props is null");
        propertiesTableModel.setData(props);
    }
    
  /**
   * Commits a cell edit in progress into the model; without this, text still in the editor is
   * missing from getProperties.
   */
  public void stopCellEditing() {
	TableCellEditor tableCellEditor = propertiesTable.getCellEditor();
	if (tableCellEditor != null)
		tableCellEditor.stopCellEditing();
  }    

    /**
     * Both arguments must be non-null. If any existing row has a blank key, a message is shown and
     * nothing is added. Duplicate keys are accepted as separate rows.
     */
    public void addMapping(String key, String value) {
        if (key == null)
            throw new NullPointerException("key is null");
        if (value == null)
            throw new NullPointerException("value is null");
        if (isNewRowCanBeAdded())
            propertiesTableModel.addKeyValue(key, value);
    }

    /**
     * Stops at the first row whose key is empty after trimming, shows the message and returns
     * false; an empty table always allows a new row.
     */
    private boolean isNewRowCanBeAdded() {
        int rowCount = propertiesTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String val = propertiesTable.getValueAt(i, 0).toString();
            if (val.trim().length() == 0) {
                if (_parentComponent == null)
                    initParentComponent();
                JOptionPane.showMessageDialog(_parentComponent,
                        COMPLETE_TABLE_DATA_MESSAGE, "Missing data",
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        return true;
    }

    private void initParentComponent() {
        _parentComponent = SwingUtilities.getRoot(this);
    }


    public String getKey(int row) {
        return (String) propertiesTableModel.getValueAt(row, 0);
    }

    /**
     * -1 is what getSelectedRow returns with no selection. Other out-of-range rows also give null
     * through the model's getValueAt.
     */
    public String getValue(int row) {
        if (row == -1)
            return null;

        return (String) propertiesTableModel.getValueAt(row, 1);
    }

    /**
     * Rows at or past the row count are ignored by the model without error; setValue behaves the
     * same way for column 1.
     */
    public void setKey(String key, int row) {
        if (key == null)
            throw new NullPointerException("key is null");
        propertiesTableModel.setValueAt(key, row, 0);
    }

    public void setValue(String value, int row) {
        if (value == null)
            throw new NullPointerException("value is null");
        propertiesTableModel.setValueAt(value, row, 1);
    }

    public Properties getProperties() {
        return propertiesTableModel.getProperties();
    }

    public void clearTable() {
        propertiesTableModel.removeAll();
    }

    /**
     * Deletes every selected row, then reselects one row. Returns false without changes when
     * nothing is selected.
     */
    public boolean removeSelectedRow() {
        int[] rows = propertiesTable.getSelectedRows();
        if (rows.length == 0)
            return false;
        
        Arrays.sort(rows);
        int minSelRow = rows[0];
        
        // Removing from the highest index down keeps the lower indices still to be removed valid.
        // With rows 2 and 5 selected in a 7-row table, row 5 goes first, then row 2, leaving 5
        // rows with row 2 reselected.
        for (int i = rows.length -1; i >= 0; i--) {
            propertiesTableModel.removeItem(rows[i]);
        }

        // select the row now at the first removed position, or the last row
        int nextSelectedRow = minSelRow;
        // Example: removing rows 5 and 6 of 7 leaves 5 rows, so index 5 is out of range and row 4
        // is selected; an emptied table selects nothing.
        int rowsCount = propertiesTable.getRowCount();
        if (nextSelectedRow < rowsCount)
            propertiesTable.setRowSelectionInterval(nextSelectedRow,
                                        nextSelectedRow);
        else
            if (rowsCount > 0)
                propertiesTable.setRowSelectionInterval(rowsCount-1,
                                            rowsCount-1);
            
        return true;
    }

    public int getSelectedRow() {
        return propertiesTable.getSelectedRow();
    }

    /**
     * Row i is keys element i paired with values element i; all writes go through these methods so
     * both vectors keep the same length.
     */
    class PropertiesTableModel extends AbstractTableModel {
        Vector keys = new Vector();
        Vector values = new Vector();

        final String[] columnNames = {"Key", "Value"};

        public PropertiesTableModel() {
        }

        /**
         * propertyNames includes keys from the Properties defaults, and getProperty resolves them,
         * so inherited entries appear as ordinary rows. Values are filled in a second pass over
         * keys so indices line up; row order follows the enumeration.
         */
        void setData(Properties props) {
            keys.clear();
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
                keys.add(e.nextElement());
            }
            values.clear();
            for (Enumeration e = keys.elements(); e.hasMoreElements();) {
                values.add(props.getProperty((String) e.nextElement()));
            }
            fireTableDataChanged();
        }
        public boolean isCellEditable(int row, int column) {
            return editable;
        }

        void addKeyValue(String key, String value) {
            keys.add(key);
            values.add(value);
            fireTableDataChanged();
        }

        /**
         * Column 1 writes a value and any other column writes a key. Rows at or beyond the vector
         * size are skipped with no event.
         */
        public void setValueAt(Object value, int row, int column) {
            if (column == 1) {
                if (row < values.size()) {
                    values.set(row, value);
                    fireTableRowsUpdated(row, row);
                }
            } else {
                if (row < keys.size()) {
                    keys.set(row, value);
                    fireTableRowsUpdated(row, row);
                }

            }
        }

        /**
         * An index outside the vectors is caught, logged to standard output and returned as null
         * instead of being thrown.
         */
        public Object getValueAt(int row, int column) {
            try {
                switch (column) {
                    case 0:
                        return keys.elementAt(row);
                    case 1:
                        return values.elementAt(row);
                }
            } catch (Throwable t) {
                System.out.println("bad row number : " + row);
                return null;
            }
            return null;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (keys == null)
                return 0;
            return keys.size();
        }

        public void removeAll() {
            keys.clear();
            values.clear();
            fireTableDataChanged();
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        /**
         * Fires a full data change and not a row deletion, so the JTable rebuilds its view after
         * each single removal.
         */
        public void removeItem(int row) {
            keys.remove(row);
            values.remove(row);
            fireTableDataChanged();
        }

        /**
         * Builds a new Properties on each call; when two rows share a key, the later row's value
         * wins. Edits to the result don't reach the table.
         */
        Properties getProperties() {
            Properties props = new Properties();
            for (int i = 0; i < keys.size(); i++) {
                props.put(keys.get(i), values.get(i));
            }
            return props;
        }
    }
}
