/*
 * Collects per-bean property sets for a deployment in two linked Swing tables side by side: a
 * one-column list of bean names on the left and a key/value PropertiesTable on the right.
 * Selecting a bean row makes BeanLevelTable write the previously tracked row's edits back into its
 * wrapper and then load the newly selected wrapper's properties into the properties table. The
 * buttons here add or remove bean rows, add or remove property rows, and load a properties file
 * into the table. A "Context" row is always re-created first and cannot be removed. Edits reach
 * the wrappers only when BeanLevelTable.updateData runs, so callers should call updateData before
 * getWrappersList.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.grid.deploy.utils.BeanLevelWrapper;
import com.mileren.admin.ui.util.FilteredFileChooser;
import com.mileren.grid.gsc.ui.PropertiesTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class BeanLevelPropertiesPanel extends Box implements ActionListener
{
    private BeanLevelTable _beansLevelTable;
    private BeanLevelTableModel _beansLevelTableModel;
    /**
     * Shared with BeanLevelTable, which reads from it and writes into it on every selection
     * change.
     */
    private PropertiesTable _propertiesTable = new PropertiesTable(true, new Color(230, 230, 230));

    private JButton addPropertyButton;
    private JButton removeProperyButton;

    private JButton addBeanButton;
    private JButton removeBeanButton;

    private JButton loadProps;

    private Component _parentComponent;
    private String _deployDir;
    private FilteredFileChooser propertiesFileChooser;

    public BeanLevelPropertiesPanel(String deployDir)
    {
        super(BoxLayout.X_AXIS);
        _deployDir = deployDir;
        init();
    }

    /**
     * Returns the model's own list, not a copy. The properties of the selected bean may be stale
     * until updateData has run.
     */
    public List<BeanLevelWrapper> getWrappersList()
    {
        return _beansLevelTableModel.getWrappersList();
    }

    private void init()
    {
        Box propertiesTableBox = createPropertiesTableBox();
        Box beansListBox = createBeansListBox();

        JSplitPane splitPane =
                new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, beansListBox, propertiesTableBox);
        // The divider starts 140 pixels from the left, so the bean list starts narrower than its
        // 300-pixel preferred width.
        splitPane.setDividerLocation(140);

        add(splitPane);

        setBorder(BorderFactory.createTitledBorder("Bean Level Properties"));
    }

    private Box createBeansListBox()
    {
        final Box buttonsBox = new Box(BoxLayout.X_AXIS);
        final Box verticalBox = new Box(BoxLayout.Y_AXIS);

        _beansLevelTableModel = new BeanLevelTableModel();
        _beansLevelTable = new BeanLevelTable(_beansLevelTableModel, _propertiesTable);

        // add the "Context" bean level wrapper as a first row:
        addBeanWrapper(new BeanLevelWrapper("Context", true));
        // Selecting row 0 fires the table's valueChanged, which loads Context's properties into
        // the right-hand table and tracks row 0 for later write-back.
        _beansLevelTable.setRowSelectionInterval(0, 0);

        final JScrollPane listScrollPane = new JScrollPane(_beansLevelTable);
        // Drops the column header row; the model's single column name is an empty string anyway.
        listScrollPane.setColumnHeader(null);
        listScrollPane.setPreferredSize(new Dimension(300, 400));

        addBeanButton = createAddRemoveButton("+");
        removeBeanButton = createAddRemoveButton("-");

        addBeanButton.addActionListener(this);
        removeBeanButton.addActionListener(this);

        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(addBeanButton);
        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(removeBeanButton);
        buttonsBox.add(Box.createHorizontalGlue());

        verticalBox.add(listScrollPane);
        verticalBox.add(Box.createVerticalStrut(3));
        verticalBox.add(buttonsBox);
        verticalBox.add(Box.createVerticalStrut(3));

        return verticalBox;
    }

    private Box createPropertiesTableBox()
    {
        final Box buttonsBox = new Box(BoxLayout.X_AXIS);
        final Box verticalBox = new Box(BoxLayout.Y_AXIS);

        addPropertyButton = createAddRemoveButton("+");
        removeProperyButton = createAddRemoveButton("-");
        loadProps = new JButton("Load Properties ...");

        loadProps.addActionListener(this);
        addPropertyButton.addActionListener(this);
        removeProperyButton.addActionListener(this);

        loadProps.setToolTipText("Load Properties for the Space from a properties file");
        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(addPropertyButton);
        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(removeProperyButton);
        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(loadProps);
        buttonsBox.add(Box.createHorizontalGlue());

        verticalBox.add(_propertiesTable);
        verticalBox.add(Box.createVerticalStrut(3));
        verticalBox.add(buttonsBox);
        verticalBox.add(Box.createVerticalStrut(3));

        return verticalBox;
    }

    public void clear()
    {
        _propertiesTable.clearTable();
        _beansLevelTableModel.clear();

        // Restores the invariant that a Context row exists and is selected after every clear.
        // Clearing the model first fires a delete event, which resets the table's tracked row, so
        // the emptied properties table is not written into any wrapper.
        addBeanWrapper(new BeanLevelWrapper("Context", true));
        _beansLevelTable.setRowSelectionInterval(0, 0);
    }

    /**
     * Used as both preferred and minimum size, so the "+" and "-" buttons keep this 22x21 size in
     * the BoxLayout rows.
     */
    private final Dimension buttonSize = new Dimension(22, 21);
    private static final String COMPLETE_TABLE_DATA_MESSAGE =
            "Please complete filling all data in the table.";

    private JButton createAddRemoveButton(String text)
    {
        JButton button = new JButton(text);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);

        return button;
    }

    private void addBeanWrapper()
    {
        // Refuses to add while any existing name is blank, so at most one unnamed row exists at a
        // time.
        if (!isNewRowCanBeAdded())
            return;

        String beanName = "<Bean Name ";
        List<String> allNamesList = getAllBeanNames();

        int count = 0;
        String tempBeanName = beanName;

        // Finds the first free default name. For example, if "<Bean Name >" and "<Bean Name 1>"
        // exist, the loop tries "<Bean Name 1" (taken) and then "<Bean Name 2", and the result is
        // "<Bean Name 2>". The unnumbered form keeps a space before ">".
        while (allNamesList.contains(tempBeanName + ">"))
        {
            count++;
            tempBeanName = beanName;
            tempBeanName += String.valueOf(count);
        }

        tempBeanName += ">";

        addBeanWrapper(tempBeanName);
    }

    /**
     * Indicates whether it is possible to add a new row to the list (i.e. every item
     * in the list has a non-blank bean name).
     * 
     * @return True if it is possible to add a new row, False if otherwise.
     */
    private boolean isNewRowCanBeAdded()
    {
        int rowCount = _beansLevelTable.getRowCount();

        for (int i = 0; i < rowCount; i++)
        {
            // A value that is only whitespace counts as blank, the same test BeanLevelTable uses
            // to drop property keys.
            String val = _beansLevelTable.getValueAt(i, 0).toString();

            if (val.trim().length() == 0)
            {
                if (_parentComponent == null)
                    initParentComponent();

                JOptionPane.showMessageDialog(
                        _parentComponent,
                        COMPLETE_TABLE_DATA_MESSAGE,
                        "Missing data",
                        JOptionPane.INFORMATION_MESSAGE);

                return false;
            }
        }

        return true;
    }

    private void addBeanWrapper(String name)
    {
        _beansLevelTableModel.addWrapper(new BeanLevelWrapper(name, false));
    }

    private void addBeanWrapper(BeanLevelWrapper beanWrapper)
    {
        _beansLevelTableModel.addWrapper(beanWrapper);
    }

    /**
     * Names come back in row order, and duplicates are kept.
     */
    public List<String> getAllBeanNames()
    {
        List<BeanLevelWrapper> beanWrappersList = _beansLevelTableModel.getWrappersList();

        List<String> beanNamesList = new ArrayList<String>(beanWrappersList.size());

        for (BeanLevelWrapper beanWrapper : beanWrappersList)
        {
            beanNamesList.add(beanWrapper.getBeanName());
        }

        return beanNamesList;
    }

    public void updateData()
    {
        _beansLevelTable.updateData();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        if (source == loadProps)
        {
            // The chooser is built once and reused, so later loads open it without rebuilding. The
            // wait cursor shown during construction is restored in the finally block even if
            // construction throws.
            if (propertiesFileChooser == null)
            {
                try
                {
                    if (_parentComponent == null)
                        initParentComponent();

                    _parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    propertiesFileChooser =
                            new FilteredFileChooser(_parentComponent, new File(_deployDir),
                                    "Select Properties file", "Load", ".properties");
                }
                finally
                {
                    _parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

            File propsFile = propertiesFileChooser.getFile();

            // A null file ends the action with the table unchanged.
            if (propsFile == null)
                return;

            Properties properties = new Properties();

            // The stream is closed by try-with-resources. setProperties runs only after load
            // succeeds, so a failed read leaves the current table contents as they were.
            try (FileInputStream inputStream = new FileInputStream(propsFile.getCanonicalPath()))
            {
                properties.load(inputStream);
                // Replaces what is shown for the selected bean. It reaches that bean's wrapper
                // only at the next write-back by BeanLevelTable.updateData.
                _propertiesTable.setProperties(properties);
            }
            catch (IOException exc)
            {
                exc.printStackTrace();
                JOptionPane.showMessageDialog(_parentComponent,
                        "Failed to load properties file: " + exc.getMessage(),
                        "Load Properties", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (source == addBeanButton)
        {
            addBeanWrapper();
        }
        else if (source == removeBeanButton)
        {
            // Commits an in-progress name edit before removal, so the edit is not later applied to
            // a row that has shifted into this index.
            TableCellEditor tableCellEditor = _beansLevelTable.getCellEditor();

            if (tableCellEditor != null)
            {
                tableCellEditor.stopCellEditing();
            }

            int selectedIndex = _beansLevelTable.getSelectedRow();

            if (selectedIndex >= 0)
            {
                // The Context row is protected, and the action ends with only a dialog.
                if (_beansLevelTableModel.getWrapperAt(selectedIndex).isContext())
                {
                    if (_parentComponent == null)
                        initParentComponent();

                    JOptionPane.showMessageDialog(_parentComponent,
                            "\"Context\" Bean Level cannot be removed.");
                    return;
                }

                _beansLevelTableModel.removeWrapperAt(selectedIndex);

                // The removed row's tracked index was already reset by the table's delete
                // handling, so clearing here writes into no wrapper.
                _propertiesTable.clearTable();

                int curListSize = _beansLevelTableModel.getRowCount();

                if (curListSize > 0)
                {
                    // Keeps the selection at the same position when possible. For example,
                    // removing index 2 of 3 rows leaves 2 rows, so row 1 is selected. Removing
                    // index 0 of 3 selects the row that moved into index 0.
                    if (selectedIndex < curListSize)
                    {
                        _beansLevelTable.setRowSelectionInterval(selectedIndex, selectedIndex);
                    }
                    else
                    if (curListSize > 0)
                    {
                        _beansLevelTable
                                .setRowSelectionInterval(curListSize - 1, curListSize - 1);
                    }
                }
            }
        }
        else if (source == addPropertyButton)
        {
            // Ends any property cell edit first so the typed value is kept before a row is added.
            // The blank pair added here is dropped at write-back if its key is still blank.
            _propertiesTable.stopCellEditing();
            _propertiesTable.addMapping("", "");
        }
        else if (source == removeProperyButton)
        {
            _propertiesTable.stopCellEditing();
            _propertiesTable.removeSelectedRow();
        }
    }

    private void initParentComponent()
    {
        // Resolved on first use rather than in the constructor, because during construction the
        // panel has no ancestor yet.
        _parentComponent = SwingUtilities.getRoot(this);
    }
}
