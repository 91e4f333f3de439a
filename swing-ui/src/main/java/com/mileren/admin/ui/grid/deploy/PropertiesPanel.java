/*
 * Lets the user assemble deployment properties in a titled box, with a PropertiesTable above a row
 * of add, remove and load buttons. The panel is the ActionListener for all three buttons and tells
 * them apart by event source. Loading reads a .properties file picked through a
 * FilteredFileChooser that starts in the deploy directory given to the constructor. The chooser
 * and the owner window are both created on first load and then reused. getProperties and clear
 * pass straight through to the table.
 */
package com.mileren.admin.ui.grid.deploy;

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
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PropertiesPanel extends Box implements ActionListener
{
    // Properties table
    private PropertiesTable propertiesTable =
            new PropertiesTable(true, new Color(230, 230, 230));

    // File Chooser
    private FilteredFileChooser propertiesFileChooser;

    // Buttons

    private JButton _addPropertyButton;
    private JButton _removeProperyButton;
    private JButton _loadProps;

    /**
     * The root window, used both as the cursor target during chooser creation and as the owner of
     * dialogs. It is looked up on the first load, since at construction the panel has no window
     * ancestor.
     */
    private Component _parentComponent;

    /**
     * Starting directory for the file chooser. It is read only when the chooser is first built, so
     * later loads open from there too.
     */
    private String _deployDir;

    public PropertiesPanel(String deployDir)
    {
        super(BoxLayout.Y_AXIS);

        _deployDir = deployDir;

        // Buttons row
        Box buttonsBox = new Box(BoxLayout.X_AXIS);

        // The + and - buttons are held to a small fixed size by createAddRemoveButton.
        _addPropertyButton = createAddRemoveButton("+");
        _removeProperyButton = createAddRemoveButton("-");

        _loadProps = new JButton("Load Properties ...");

        _loadProps.addActionListener(this);
        _addPropertyButton.addActionListener(this);
        _removeProperyButton.addActionListener(this);
        _loadProps.setToolTipText("Load Properties for the Space from a properties file");

        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(_addPropertyButton);
        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(_removeProperyButton);
        buttonsBox.add(Box.createHorizontalStrut(5));
        buttonsBox.add(_loadProps);
        buttonsBox.add(Box.createHorizontalGlue());

        // Create the main panel
        this.add(propertiesTable);
        this.add(Box.createVerticalStrut(3));
        this.add(buttonsBox);
        this.add(Box.createVerticalStrut(3));
        this.setBorder(BorderFactory.createTitledBorder("Properties"));

    }

    /**
     * 22 x 21 pixels, set as both preferred and minimum size, so the single-character buttons stay
     * compact in the row.
     */
    final private Dimension buttonSize = new Dimension(22, 21);

    private JButton createAddRemoveButton(String text)
    {

        JButton button = new JButton(text);

        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);

        return button;

    }

    public void actionPerformed(ActionEvent e)
    {

        Object source = e.getSource();
        if(source == _loadProps)
        {
            // load the propertiesFileChooser if it's null
            if(propertiesFileChooser == null)
            {
                try
                {
                    // Resolved here because the chooser needs an owner and the wait cursor needs a
                    // window.
                    if(_parentComponent == null)
                        initParentComponent();
                    // The wait cursor is shown only while the chooser is constructed. The finally
                    // block restores the default cursor even if construction throws.
                    _parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    propertiesFileChooser = new
                            FilteredFileChooser(_parentComponent, new File(_deployDir),
                            "Select Properties file", "Load", ".properties");
                }
                finally
                {
                    _parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
            // On a null result the method returns and the table's rows are left untouched.
            File propsFile = propertiesFileChooser.getFile();
            if(propsFile == null)
                return;
            // load it
            Properties properties = new Properties();
            try
            {
                // A successful load replaces every row in the table. On IOException the user is
                // told and the old rows stay.
                FileInputStream in = new FileInputStream(propsFile.getCanonicalPath());
                // The stream is closed in finally whether or not load succeeds. If load or close
                // throws, the catch below runs and setProperties is skipped.
                try
                {
                    properties.load(in);
                }
                finally
                {
                    in.close();
                }
                propertiesTable.setProperties(properties);
            }
            catch(IOException exc)
            {
                exc.printStackTrace();
                // The dialog shows only the exception message, while the stack trace goes to
                // standard error.
                JOptionPane.showMessageDialog(_parentComponent,
                        "Failed to load properties file: " + exc.getMessage(),
                        "Load Properties", JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(source == _addPropertyButton)
        {
            // Ends any cell edit in progress before the rows change, then appends a row with an
            // empty key and value for the user to fill in.
            propertiesTable.stopCellEditing();
            propertiesTable.addMapping("", "");
        }
        else if(source == _removeProperyButton)
        {
            // Same order as for add: the open edit is ended first, then the table drops whichever
            // rows are selected.
            propertiesTable.stopCellEditing();
            propertiesTable.removeSelectedRow();
        }
    }

    private void initParentComponent()
    {
        _parentComponent = SwingUtilities.getRoot(this);
    }

    /**
     * Reads the table's current rows, so edits made after a load are included.
     */
    public Properties getProperties()
    {
        return propertiesTable.getProperties();
    }

    public void clear()
    {
        propertiesTable.clearTable();
    }
}
