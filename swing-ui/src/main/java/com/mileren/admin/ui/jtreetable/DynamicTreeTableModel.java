/*
 * Serves tree table column values by calling, on each node, the no-argument getter named for that
 * column. Edits are written through the one-argument setter named for the column, and then
 * listeners are told the node changed. getterNames and types, and setterNames when given, are
 * indexed by column like columnNames.
 */
package com.mileren.admin.ui.jtreetable;

import java.lang.reflect.Method;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree table model whose column values are read (and written) through the nodes' getter (and
 * setter) methods named per column.
 */
public class DynamicTreeTableModel extends DefaultTreeModel implements TreeTableModel {
    private final String[] columnNames;
    private final String[] getterNames;
    private final String[] setterNames;
    private final Class[] types;

    public DynamicTreeTableModel(TreeNode root, String[] columnNames, String[] getterNames, String[] setterNames,
                                 Class[] types) {
        super(root);
        this.columnNames = columnNames;
        this.getterNames = getterNames;
        this.setterNames = setterNames;
        this.types = types;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        return types[column];
    }

    public Object getValueAt(Object node, int column) {
        try {
            // Looked up by name on every call; a missing getter, or one that throws, shows as a
            // null cell.
            Method m = node.getClass().getMethod(getterNames[column]);
            m.setAccessible(true);
            return m.invoke(node);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isCellEditable(Object node, int column) {
        // A null setter array makes every column read-only; a null entry makes just that column
        // read-only.
        return setterNames != null && setterNames[column] != null;
    }

    public void setValueAt(Object value, Object node, int column) {
        try {
            // getMethod matches the parameter type exactly, so the setter must take the column's
            // declared class and not a primitive form of it.
            Method m = node.getClass().getMethod(setterNames[column], types[column]);
            m.setAccessible(true);
            m.invoke(node, value);
            nodeChanged((TreeNode) node);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot set column " + columnNames[column], e);
        }
    }
}
