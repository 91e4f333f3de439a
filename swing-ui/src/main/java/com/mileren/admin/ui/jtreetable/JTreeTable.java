/*
 * Shows a tree and its column values as one table. A JTree serves as the renderer of the column
 * whose class is TreeTableModel, and an adapter table model maps each table row to the tree path
 * on that row. Expanding or collapsing the tree, or any change in the tree model, refires the
 * whole table, so the row count follows the tree's visible rows. The table and the tree keep equal
 * row heights so that the painted tree rows line up with the table rows.
 */
package com.mileren.admin.ui.jtreetable;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose tree column draws a tree: each table row is one visible row of the tree.
 */
public class JTreeTable extends JTable {
    private final TreeRenderer tree;

    public JTreeTable(final TreeTableModel model) {
        tree = new TreeRenderer(model);
        final AbstractTableModel adapter = new AbstractTableModel() {
            public int getRowCount() {
                return tree.getRowCount();
            }

            public int getColumnCount() {
                return model.getColumnCount();
            }

            public String getColumnName(int column) {
                return model.getColumnName(column);
            }

            public Class getColumnClass(int column) {
                return model.getColumnClass(column);
            }

            public Object getValueAt(int row, int column) {
                // Row numbers are the tree's visible rows, so column 0 returns the node itself for
                // the tree renderer and the other columns ask the model for that node.
                Object node = tree.getPathForRow(row).getLastPathComponent();
                return column == 0 ? node : model.getValueAt(node, column);
            }

            public boolean isCellEditable(int row, int column) {
                // The tree column is never editable through the table.
                return column != 0 && model.isCellEditable(tree.getPathForRow(row).getLastPathComponent(), column);
            }

            public void setValueAt(Object value, int row, int column) {
                model.setValueAt(value, tree.getPathForRow(row).getLastPathComponent(), column);
            }
        };
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                adapter.fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent e) {
                adapter.fireTableDataChanged();
            }
        });
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                adapter.fireTableDataChanged();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                adapter.fireTableDataChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                adapter.fireTableDataChanged();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                adapter.fireTableDataChanged();
            }
        });
        setModel(adapter);
        // The model must report TreeTableModel.class for the tree column, or that column gets the
        // default renderer.
        setDefaultRenderer(TreeTableModel.class, tree);
        tree.setRowHeight(getRowHeight());
        setShowGrid(false);
    }

    public JTree getTree() {
        return tree;
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // JTable's constructor sets the row height before tree is assigned, hence the null check.
        if (tree != null)
            tree.setRowHeight(rowHeight);
    }

    /** The tree, painted shifted so that only the row being rendered shows. */
    private class TreeRenderer extends JTree implements TableCellRenderer {
        private int visibleRow;

        TreeRenderer(TreeTableModel model) {
            super(model);
        }

        public void setBounds(int x, int y, int w, int h) {
            // Lays the tree out over the whole table height from y 0, so every visible row has a
            // place before paint shifts it.
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            // Shifts the drawing up by the offset of the rendered row; for row 3 with 16-pixel
            // rows it moves up 48 pixels, bringing that row into the cell.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                                                       int row, int column) {
            setBackground(selected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }
}
