/*
 * Shows key/value pairs in a two-column JTable with no header, backed by an inner model that keeps
 * keys and values in two parallel Vectors. When a CellEditorListener is given, the value column is
 * drawn by TextAreaRenderer, which wraps text and grows each row to fit, and edited by
 * TextAreaEditor, which starts on a single click. An optional save button commits the open edit.
 * The editor enables that button when a cell is selected and disables it when editing stops, and
 * setProperties and addMapping disable it as well. Methods that replace or add rows cancel any
 * open edit first, and hasChanged records that an edit was stopped.
 */
package com.mileren.admin.ui.grid.deploy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class TableWidget extends JPanel
{
    private static final Logger LOGGER = Logger.getLogger("com.mileren.admin.ui");

    private JTable propertiesTable;
    private PropertiesTableModel propertiesTableModel;
    /**
     * Governs editability of every column except 0. Nothing in this class changes it from true.
     */
    private boolean editable = true;
    private JButton edit;
    /**
     * Set to true whenever TextAreaEditor stops an edit, even an empty one it discards. Only
     * setChanged resets it.
     */
    private boolean hasChanged = false;
    /**
     * Whether keys in column 0 may be edited. It is false when the one-argument constructor is
     * used.
     */
    private boolean editColumn0 = false;

    public TableWidget(CellEditorListener editListener) {
        // The defaults are a light-blue grid, read-only keys, a narrowed key column, a save button
        // and no extra buttons.
        this(editListener, new Color(180, 212, 254), false, true, true, null);
    }

    public TableWidget(CellEditorListener editListener,
                       Color gridColor,
                       boolean editColumn0,
                       boolean setColumnWidth,
                       boolean addEditButton,
                       JButton[] buttons) {
        setLayout(new BorderLayout());

        this.editColumn0 = editColumn0;

        propertiesTable = new JTable();
        propertiesTableModel = new PropertiesTableModel();
        propertiesTable.setModel(propertiesTableModel);
        propertiesTable.setTableHeader(null);
        // Only the last column, the values, absorbs changes in table width.
        propertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        propertiesTable.setShowGrid(true);

        if (gridColor != null) {
            propertiesTable.setGridColor(gridColor);
        }

        TableColumnModel cm = propertiesTable.getColumnModel();

        // Without an edit listener, column 1 keeps JTable's default renderer and editor, so values
        // show on a single line.
        if (editListener != null) {
            // custom rendering & editing so edit values in place
            cm.getColumn(1).setCellRenderer(new TextAreaRenderer());
            TextAreaEditor editor = new TextAreaEditor();
            if (editListener != null) {
                editor.addCellEditorListener(editListener);
            }
            cm.getColumn(1).setCellEditor(editor);
        }

        if (setColumnWidth) {
            // only shrink the first column
            cm.getColumn(0).setPreferredWidth(125);
            cm.getColumn(0).setMaxWidth(200);
        }

        JScrollPane scroller = new JScrollPane(propertiesTable);
        scroller.setPreferredSize(new Dimension(200, 100));
        add(scroller, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // toggle effect for property value being edited
        if (addEditButton) {
            edit = new JButton("Save edited value");
            edit.setToolTipText("Accept the editing of the property attribute");
            edit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Goes through whatever editor is active. With TextAreaEditor, an empty value
                    // is discarded instead of saved.
                    if (propertiesTable.getCellEditor() != null) {
                        propertiesTable.getCellEditor().stopCellEditing();
                    }
                }
            });
            // Stays disabled until TextAreaEditor.shouldSelectCell enables it.
            edit.setEnabled(false);
            buttonPanel.add(edit);
        }

        // Extra caller buttons sit to the right of the save button, in array order.
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                buttonPanel.add(buttons[i]);
            }
        }

        add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setProperties(Properties props)
    {
        // Null is rejected up front, because otherwise setData would clear the keys and then fail
        // partway through.
        if(props == null)
            throw new NullPointerException("props is null");
        // Any open edit is cancelled first so that the editor's text is not committed into the
        // replaced rows.
        cancelCellEditing();
        propertiesTableModel.setData(props);
        if(edit != null)
            edit.setEnabled(false);
    }

    public void addMapping(String key, String value)
    {
        if(key == null)
            throw new NullPointerException("key is null");
        if(value == null)
            throw new NullPointerException("value is null");
        cancelCellEditing();
        // Appends at the end without checking for an existing key, so the table can hold
        // duplicates. getProperties shows how those merge.
        propertiesTableModel.addKeyValue(key, value);
        if(edit != null)
            edit.setEnabled(false);
    }

    public String getKey(int row)
    {
        // There is no -1 guard here. An out-of-range row makes the model log at SEVERE and return
        // null.
        return (String) propertiesTableModel.getValueAt(row, 0);
    }

    public String getValue(int row)
    {
        // -1 is what getSelectedRow returns when nothing is selected, so callers can pass that
        // result straight in.
        if(row == -1)
            return null;
        return (String) propertiesTableModel.getValueAt(row, 1);
    }

    public void setKey(String key, int row)
    {
        if(key == null)
            throw new NullPointerException("key is null");
        propertiesTableModel.setValueAt(key, row, 0);
    }

    public void setValue(String value, int row)
    {
        if(value == null)
            throw new NullPointerException("value is null");
        // The row must already exist, otherwise Vector.set inside the model throws
        // ArrayIndexOutOfBoundsException.
        propertiesTableModel.setValueAt(value, row, 1);
    }

    public Properties getProperties()
    {
        return propertiesTableModel.getProperties();
    }

    public void clearTable()
    {
        propertiesTableModel.removeAll();
    }

    public boolean removeSelectedRow()
    {
        int[] rows = propertiesTable.getSelectedRows();
        if(rows.length == 0)
            return false;
        // Sort the selected rows in ASC order
        Arrays.sort(rows);
        // Removes rows from the highest index down so earlier removals don't shift later ones. For
        // example, with rows {1, 3} selected, row 3 goes first, then row 1. Removing row 1 first
        // would move old row 3 to index 2.
        for(int i = rows.length - 1; i >= 0; i--)
            propertiesTableModel.removeItem(rows[i]);

        return true;
    }

    public int getSelectedRow()
    {
        return propertiesTable.getSelectedRow();
    }

    void cancelCellEditing()
    {
        // This cancels rather than stops the edit, so the editor's text is dropped and the cell
        // keeps its old value.
        if(propertiesTable.getCellEditor() != null)
            propertiesTable.getCellEditor().cancelCellEditing();
    }

    public boolean hasChanged()
    {
        return hasChanged;
    }

    void setChanged(boolean changed)
    {
        hasChanged = changed;
    }

    /**
     * Table model
     */
    class PropertiesTableModel extends AbstractTableModel
    {
        /**
         * These are parallel lists: index i of keys pairs with index i of values. Every method
         * that adds or removes rows changes both lists, so their sizes stay equal.
         */
        Vector keys = new Vector();
        Vector values = new Vector();

        @SuppressWarnings("unchecked")
        void setData(Properties props)
        {
            keys.clear();
            // propertyNames includes keys from any defaults, and the row order follows its
            // enumeration order. Each value is then looked up by key, in the same order, so both
            // lists line up.
            for(Enumeration e = props.propertyNames(); e.hasMoreElements();)
                keys.add(e.nextElement());
            values.clear();
            for(Enumeration e = keys.elements(); e.hasMoreElements();)
                values.add(props.getProperty((String) e.nextElement()));
            fireTableDataChanged();
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // Keys are editable only when editColumn0 was set in the constructor.
            if(column == 0)
                return editColumn0;
            return editable;
        }

        @SuppressWarnings("unchecked")
        void addKeyValue(String key, String value)
        {
            keys.add(key);
            values.add(value);
            fireTableDataChanged();
        }

        @SuppressWarnings("unchecked")
        public void setValueAt(Object value, int row, int column)
        {
            // Column 1 writes a value, and any other column index writes a key.
            if(column == 1)
            {
                if(LOGGER.isLoggable(Level.FINE))
                {
                    // value.toString is called only when FINE logging is enabled.
                    LOGGER.log(Level.FINE, new StringBuffer().append(">>> value=[").append(value.toString()).append("], row=").append(row).toString());
                }
                values.set(row, value);
                fireTableRowsUpdated(row, row);
            }
            else
            {
                keys.set(row, value);
                fireTableRowsUpdated(row, row);
            }
        }

        public Object getValueAt(int row, int column)
        {
            try
            {
                switch(column)
                {
                    case 0:
                        return keys.elementAt(row);
                    case 1:
                        return values.elementAt(row);
                    default:
                        return null;
                }
            }
            catch(Throwable t)
            {
                // Any failure, such as a row outside the Vectors, is logged at SEVERE and yields
                // null instead of propagating.
                if(LOGGER.isLoggable(Level.SEVERE))
                {
                    LOGGER.log(Level.SEVERE, new StringBuffer().append("bad row number : ").append(row).toString(), t);
                }
            }
            return null;
        }

        public int getColumnCount()
        {
            return 2;
        }

        public int getRowCount()
        {
            // The row count comes from keys alone, relying on values having the same size.
            if(keys == null)
                return 0;
            return keys.size();
        }

        public void removeAll()
        {
            keys.clear();
            values.clear();
            fireTableDataChanged();
        }

        public void removeItem(int row)
        {
            keys.remove(row);
            values.remove(row);
            // Fires a full data change rather than a row-deletion event, so the table redraws
            // every row.
            fireTableDataChanged();
        }

        Properties getProperties()
        {
            // Builds a fresh Properties on each call. Rows that share a key collapse, with the
            // later row winning: rows (a,1) and (a,2) give a=2.
            Properties props = new Properties();
            for(int i = 0; i < keys.size(); i++)
                props.put(keys.get(i), values.get(i));
            return props;
        }
    }

    /**
     * Renders a cell as a wrapping text area whose row grows to fit the text
     */
    public static class TextAreaRenderer extends JTextArea implements TableCellRenderer
    {
        // this adaptee will help us format the TextArea the way we want it to look
        private final DefaultTableCellRenderer adaptee = new DefaultTableCellRenderer();

        /**
         * Wrapping at word boundaries lets long values span several lines. Each row's height is
         * worked out per cell in getTableCellRendererComponent.
         */
        public TextAreaRenderer()
        {

            setLineWrap(true);
            setWrapStyleWord(true);

            // set default font to bold
            Font defaultFont = getFont();
            Font newFont = new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize());

            setFont(newFont);

            // set tab size to 4 (default is 8)
            int tabSize = getTabSize();
            tabSize = 4;

            setTabSize(tabSize);
        }

        /**
         * @return a TextArea that is as tall as it needs to be in order to show all the text
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object obj,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {

            // first, format the cell the usual way, via the adaptee
            // need to call this in order to set the colors properly
            adaptee.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);

            // configure the TextArea
            setForeground(adaptee.getForeground());
            // Copying colors and border from the adaptee makes selected and focused cells look
            // like standard JTable cells.
            setBackground(adaptee.getBackground());
            setBorder(adaptee.getBorder());

            // Takes the adaptee's text, which is the value's string form, or empty for null.
            setText(adaptee.getText());

            // lets figure out how tall the JTextArea needs to be
            TableColumnModel columnModel = table.getColumnModel();

            // Fixing the width to the column's current width while leaving the height open makes
            // getPreferredSize report the height the wrapped text needs at that width. The row
            // height is then set only when it differs, since setRowHeight triggers a relayout and
            // repaint.
            setSize(columnModel.getColumn(column).getWidth(), 100000);

            // this is the height we want our row to be, if it is not already
            int height_wanted = (int) getPreferredSize().getHeight();

            // now set the correct row height
            if(height_wanted != table.getRowHeight(row))
                table.setRowHeight(row, height_wanted);

            // One shared instance serves every cell, which is why colors, border, text and size
            // are all reset on each call above.
            return this;
        }
    }

    /**
     * Our TextArea editor, that will allow the editing and replace the double click support in JTable for single
     * click. This class will take care of editing the value of the property
     */
    class TextAreaEditor extends DefaultCellEditor
    {
        public TextAreaEditor()
        {
            super(new JTextField()); // placeholder, the editor component is replaced below

            // Declared final so that the anonymous delegate below can read and write the text
            // area.
            final JTextArea textArea = new JTextArea();

            textArea.setWrapStyleWord(true);
            textArea.setLineWrap(true);

            JScrollPane scrollPane = new JScrollPane(textArea);
            scrollPane.setBorder(null);

            // DefaultCellEditor hands editorComponent to the table, so the scroll pane becomes the
            // in-cell editor.
            editorComponent = scrollPane;

            // Replacing the delegate routes values into and out of the text area instead of the
            // placeholder field. A null value shows as empty text.
            delegate = new EditorDelegate()
            {
                public void setValue(Object value)
                {
                    textArea.setText((value != null) ? value.toString() : "");
                }

                public Object getCellEditorValue()
                {
                    return textArea.getText();
                }
            };
        }

        /**
         * trigger the editing by a single click
         */
        public boolean isCellEditable(EventObject evt)
        {
            if(evt instanceof MouseEvent)
            {
                int clickCount = 1;
                // A threshold of 1 means any mouse click starts editing, where DefaultCellEditor
                // built on a text field needs two. Non-mouse triggers, such as typing, always
                // start editing.
                return ((MouseEvent) evt).getClickCount() >= clickCount;
            }
            return true;
        }

        public boolean shouldSelectCell(EventObject eo)
        {
            boolean select = super.shouldSelectCell(eo);
            // Enables the save button once a cell is selected for editing.
            if(select && TableWidget.this.edit != null)
                TableWidget.this.edit.setEnabled(true);
            return select;
        }

        /**
         * stop editing only if there is a value. if the value was deleted, cancel editing so the cell keeps
         * its previous value
         */
        public boolean stopCellEditing()
        {
            // Marked as changed before the value check, so even a discarded empty edit sets
            // hasChanged.
            TableWidget.this.setChanged(true);
            String s = (String) getCellEditorValue();
            // For example, clearing "abc" and pressing save cancels the edit: the cell stays "abc"
            // and false is returned.
            if(s.length() == 0)
            {
                // discard the empty edit
                cancelCellEditing();
                if(TableWidget.this.edit != null)
                    TableWidget.this.edit.setEnabled(false);
                return false;
            }
            if(TableWidget.this.edit != null)
                TableWidget.this.edit.setEnabled(false);
            // A non-empty edit disables the button, then DefaultCellEditor commits the value to
            // the table.
            return super.stopCellEditing();
        }
    }
}
