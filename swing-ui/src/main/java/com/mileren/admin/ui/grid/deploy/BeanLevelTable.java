package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.grid.deploy.utils.BeanLevelWrapper;
import com.mileren.grid.gsc.ui.PropertiesTable;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

/**
 * Describes a Bean Level Table. A one-column table of bean names, bound to a properties table
 * that shows the properties associated with the currently selected bean name row.
 */
class BeanLevelTable extends JTable
{
    private BeanLevelTableModel _tableModel;
    private PropertiesTable _propertiesTable;
    /**
     * Row whose properties are shown in the properties table, or -1 for none. Edits are written
     * back to this row before the selection moves.
     */
    private int curSelRow = -1;

    /**
     * Constructor.
     * 
     * @param tableModel Bean Level Table Model.
     * @param propertiesTable The Properties Table that will be bind to this Bean Level Table.
     */
    public BeanLevelTable(BeanLevelTableModel tableModel, PropertiesTable propertiesTable)
    {
        super(tableModel);

        _tableModel = tableModel;
        _propertiesTable = propertiesTable;

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Columns stay as built at construction; the model has exactly one.
        setAutoCreateColumnsFromModel(false);
        setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
        setAutoscrolls(true);
    }

    /*
     * @see javax.swing.JTable#setRowSelectionInterval(int, int)
     */
    public void setRowSelectionInterval(int index0, int index1)
    {
        super.setRowSelectionInterval(index0, index1);
        // Tracks selections made in code as well, so updateData writes back to the right row.
        curSelRow = index1;
    }

    /*
     * @see javax.swing.JTable#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e)
    {
        // Keeps the tracked row on the same bean when rows at or above it are removed; a removed
        // tracked row is no longer written back to.
        if (e.getType() == TableModelEvent.DELETE && curSelRow >= e.getFirstRow())
        {
            if (curSelRow <= e.getLastRow())
                curSelRow = -1;
            else
                curSelRow -= e.getLastRow() - e.getFirstRow() + 1;
        }

        super.tableChanged(e);
    }

    /*
     * @see javax.swing.JTable#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent valueChanged)
    {
        super.valueChanged(valueChanged);

        if (_propertiesTable != null)
        {
            // The order matters: edits are saved to the previously selected row before the new
            // row's properties replace them.
            updateData();

            // getWrapperAt returns null for -1, so an empty selection leaves the properties table
            // unchanged.
            BeanLevelWrapper selBeanWrapper = _tableModel.getWrapperAt((getSelectedRow()));

            if (selBeanWrapper != null)
            {
                _propertiesTable.setProperties(selBeanWrapper.getProperties());
            }

            curSelRow = getSelectedRow();
        }
    }

    public void updateData()
    {
        TableCellEditor tableCellEditor = getCellEditor();

        if (tableCellEditor != null)
        {
            tableCellEditor.stopCellEditing();
        }

        _propertiesTable.stopCellEditing();

        if (curSelRow >= 0)
        {
            Object cellValue = getValueAt(curSelRow, 0);

            // The tracked row no longer exists (the model returns null past its end), so nothing
            // is saved.
            if (cellValue == null)
                return;

            String newBeanLevelName = cellValue.toString();

            BeanLevelWrapper beanLevelWrapper = _tableModel.getWrapperAt(curSelRow);

            beanLevelWrapper.setBeanName(newBeanLevelName);

            // Make a clone of properties:
            Properties props = _propertiesTable.getProperties();
            // The wrapper gets its own Properties object instead of sharing the one from the
            // table.
            Properties clonedProperties = (Properties) props.clone();

            // The code iterates the original's keys while removing from the clone, so the set
            // being iterated is never changed. Keys "a" and " " leave only "a".
            Set keysSet = props.keySet();
            Iterator iterator = keysSet.iterator();

            // Remove all pairs if the key field is blank:
            while (iterator.hasNext())
            {
                String key = iterator.next().toString();

                if (key.trim().length() == 0)
                    clonedProperties.remove(key);
            }

            beanLevelWrapper.setProperties(clonedProperties);
        }
    }
}
