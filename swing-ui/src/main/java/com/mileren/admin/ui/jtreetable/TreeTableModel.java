package com.mileren.admin.ui.jtreetable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes also have column values; the column of class TreeTableModel shows the tree.
 */
public interface TreeTableModel extends TreeModel {
    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}
