package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.grid.deploy.utils.BeanLevelWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * The model of the Bean Level Properties table. Basically this is 1-column table, where every cell
 * represents the name of a Bean, for which it is planned to set own properties using the "Bean
 * Level" Properties table.<br>
 * When the user selects a cell (showing a bean name) - the 2nd table shows the Properties that the
 * user can define for the specified bean (using key-value pairs).
 */
class BeanLevelTableModel extends DefaultTableModel
{
    /**
     * Rows come from this list, not from DefaultTableModel's own data vector.
     */
    private List<BeanLevelWrapper> _wrappersList = new ArrayList<BeanLevelWrapper>(3);

    public BeanLevelTableModel()
    {
        // One column with an empty name, and zero rows in the inherited vector.
        super(new String[] { "" }, 0);
    }

    public void clear()
    {
        final int listSize = _wrappersList.size();

        // With no rows, no event is fired, since there is no valid range to report.
        if (listSize == 0)
            return;

        // A fresh list is used instead of clearing the old one, so a list returned earlier by
        // getWrappersList keeps its rows.
        _wrappersList = new ArrayList<BeanLevelWrapper>(3);

        fireTableRowsDeleted(0, listSize - 1);
    }

    /*
     * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
        // Only the Context row's name is read-only.
        return !_wrappersList.get(row).isContext();
    }

    public void setWrappersList(List<BeanLevelWrapper> wrappersList)
    {
        // The given list itself is adopted, and all its rows are reported as inserted.
        _wrappersList = wrappersList;
        fireTableRowsInserted(0, _wrappersList.size() - 1);
    }

    public Object getValueAt(int row, int column)
    {
        if (row < this._wrappersList.size())
            return _wrappersList.get(row).getBeanName();

        return null;
    }

    public void addWrapper(BeanLevelWrapper wrapper)
    {
        int count = _wrappersList.size();

        _wrappersList.add(wrapper);

        fireTableRowsInserted(count, count);
    }

    public void removeWrapperAt(int rowIndex)
    {
        int size = _wrappersList.size();
        _wrappersList.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    public BeanLevelWrapper getWrapperAt(int rowIndex)
    {
        if (rowIndex >= 0 && rowIndex < _wrappersList.size())
            return _wrappersList.get(rowIndex);

        return null;
    }

    public List<BeanLevelWrapper> getWrappersList()
    {
        // The live list is returned; changes made through it fire no table events.
        return _wrappersList;
    }

    public void setWrapperAt(BeanLevelWrapper wrapper, int row)
    {
        // The wrapper is replaced without firing a table event.
        _wrappersList.set(row, wrapper);
    }

    /*
     * @see javax.swing.table.DefaultTableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return 1;
    }

    /*
     * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex)
    {
        Object obj = getValueAt(0, columnIndex);

        if (obj != null)
            return obj.getClass();

        return null;
    }

    /*
     * @see javax.swing.table.DefaultTableModel#getRowCount()
     */
    public int getRowCount()
    {
        // Field initializers run only after the super constructor, so a call from
        // DefaultTableModel's constructor sees a null list.
        return _wrappersList == null ? 0 : _wrappersList.size();
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        // Edits to a name are written straight into the wrapper.
        _wrappersList.get(row).setBeanName(aValue.toString());
        fireTableCellUpdated(row, column);
    }
}
