/*
 * Gathers the inputs for a data grid deployment: a grid name, a space schema chosen from
 * DeploymentHelper.getAllSpaceSchemas, cluster settings held by ClusterDefinitionComponent, and a
 * Grid Service Manager picked from a table. addGSMs fills that table from Repository's provision
 * monitor holders and preselects the first one. validateEntries checks the name and then defers to
 * the cluster component. getWrappersList packages the grid name into a "Context" wrapper and the
 * schema plus the caller's space properties into a "space" wrapper. Dialogs are parented to the
 * window root, which is found lazily.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.deploy.utils.BeanLevelWrapper;
import com.mileren.admin.ui.grid.deploy.utils.ClusterDefinitionComponent;
import com.mileren.admin.ui.grid.deploy.utils.DeploymentHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jini.rio.monitor.DeployAdmin;

/**
 * Panel for defining the parameters of a Data Grid deployment.
 */
public class DataGridDeploymentPanel extends JPanel
{
    /**
     * Only its trimmed emptiness is validated; getDataGridName returns the text untrimmed.
     */
    private JTextField dataGridNameTextField = new JTextField();
    private JComboBox spaceSchemasCombo;

    private final int componentHeight = 21;
    /**
     * Both row labels share this 129-pixel width so their fields line up.
     */
    private final Dimension labelSize = new Dimension(129, componentHeight);

    /**
     * Filled by addGSMs and read by getSelectedDeployAdmin.
     */
    private GSMTable gsmTable = new GSMTable();
    private ClusterDefinitionComponent clusterDefinitionComponent;

    private Component _parentComponent;
    private String _deployDir;

    private DeployControl _deployControl;
    /**
     * Attached to the name field and also passed to the cluster component, so typing in either
     * reaches the same listener.
     */
    private KeyListener _deployKeyListener;

    public DataGridDeploymentPanel(DeployControl deployControl, String deployDir,
            KeyListener deployKeyListener)
    {
        _deployDir = deployDir;
        _deployControl = deployControl;
        _deployKeyListener = deployKeyListener;

        initComponents();
    }

    /**
     * NOTHING TO DO.
     */
    public void updateData()
    {
        // nothing
    }

    /**
     * Validated the user fillings in the controls of this panel.
     * 
     * @return True if the validation had succeeded, False if there is a problem with the user
     *         entry.
     */
    public boolean validateEntries()
    {
        // Whitespace-only names are rejected, since "   " trims to an empty string.
        if (dataGridNameTextField.getText().trim().length() == 0)
        {
            showError("A Data Grid Name must be provided");
            return false;
        }

        // This panel shows no dialog when the cluster component's check fails; it only returns
        // false.
        if (!clusterDefinitionComponent.validateEntries())
            return false;

        return true;
    }

    /**
     * Shows an error message to the user.
     * 
     * @param message
     */
    private void showError(String message)
    {
        if (_parentComponent == null)
            initParentComponent();

        JOptionPane.showMessageDialog(_parentComponent, message,
                "Processing Unit Application Deployment Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a warning with OK and Cancel options.
     * 
     * @param message Message to show.
     * @return The option chosen by the user, as returned by JOptionPane.showConfirmDialog.
     */
    private int showConfirmWarning(String message)
    {
        if (_parentComponent == null)
            initParentComponent();

        // The result is one of JOptionPane's OK_OPTION, CANCEL_OPTION or CLOSED_OPTION.
        return JOptionPane.showConfirmDialog(_parentComponent, message,
                "Processing Unit Application Deployment Warning", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Initialized the parent reference of this component.
     */
    private void initParentComponent()
    {
        _parentComponent = SwingUtilities.getRoot(this);
    }

    private void initComponents()
    {
        // Built before the layout code below so that it can be added to the panel in order.
        clusterDefinitionComponent =
                new ClusterDefinitionComponent("partitioned",
                        _deployKeyListener);
        // ------------------------------------------
        // Data Grid Name text label and control
        // ------------------------------------------
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JLabel dataGridNameTextLabel = new JLabel("Data Grid name:");
        dataGridNameTextLabel.setPreferredSize(labelSize);
        dataGridNameTextLabel.setMaximumSize(labelSize);

        Box dataGridNameBox = new Box(BoxLayout.X_AXIS);
        dataGridNameBox.add(Box.createHorizontalStrut(3));
        dataGridNameBox.add(dataGridNameTextLabel);
        dataGridNameBox.add(Box.createHorizontalStrut(14));
        dataGridNameBox.add(dataGridNameTextField);
        dataGridNameBox.add(Box.createHorizontalGlue());

        dataGridNameTextField.addKeyListener(_deployKeyListener);
        dataGridNameTextField.setPreferredSize(new Dimension(350, componentHeight));
        dataGridNameTextField.setMaximumSize(new Dimension(350, componentHeight));

        // getSpaceSchema casts the selection to String, so the items supplied here are expected to
        // be strings.
        spaceSchemasCombo = new JComboBox(DeploymentHelper.getAllSpaceSchemas());
        spaceSchemasCombo.setPreferredSize(new Dimension(350, componentHeight));
        spaceSchemasCombo.setMaximumSize(new Dimension(350, componentHeight));

        Box spaceSchemaBox = new Box(BoxLayout.X_AXIS);
        JLabel spaceSchemaLabel = new JLabel("Space Schema:");
        spaceSchemaLabel.setPreferredSize(labelSize);
        spaceSchemaLabel.setMaximumSize(labelSize);
        spaceSchemaBox.add(Box.createHorizontalStrut(3));
        spaceSchemaBox.add(spaceSchemaLabel);
        spaceSchemaBox.add(Box.createHorizontalStrut(17));
        spaceSchemaBox.add(spaceSchemasCombo);
        spaceSchemaBox.add(Box.createHorizontalGlue());

        JScrollPane scrollPane = new JScrollPane(gsmTable);
        // Preferred and maximum sizes are equal, which caps the GSM table's area at 1000x150
        // inside the vertical BoxLayout.
        scrollPane.setPreferredSize(new Dimension(1000, 150));
        scrollPane.setMaximumSize(new Dimension(1000, 150));

        JLabel explLabel =
                new JLabel("Select a Grid Service Manager (GSM) for deployment:");
        Box explBox = new Box(BoxLayout.X_AXIS);
        explBox.add(explLabel);
        explBox.add(Box.createHorizontalGlue());

        // Rows stack top to bottom in this add order, separated by fixed struts.
        add(Box.createVerticalStrut(2));
        add(dataGridNameBox);
        add(Box.createVerticalStrut(5));
        add(spaceSchemaBox);
        add(Box.createVerticalStrut(5));
        add(clusterDefinitionComponent);
        add(Box.createVerticalStrut(10));
        add(explBox);
        add(Box.createVerticalStrut(2));
        add(scrollPane);
    }

    /**
     * @return the text of the data grid name field
     */
    public String getDataGridName()
    {
        return dataGridNameTextField.getText();
    }

    public DeployAdmin getSelectedDeployAdmin()
    {
        return gsmTable.getSelectedDeployAdmin();
    }

    /**
     * Builds the "Context" bean level wrapper (holding the data grid name) and the "space" bean
     * level wrapper (holding the given space properties plus the selected space schema).
     */
    public List<BeanLevelWrapper> getWrappersList(Properties spaceProperties)
    {
        List<BeanLevelWrapper> wrappersList = new ArrayList<BeanLevelWrapper>(2);

        BeanLevelWrapper contextBeanLevelWrapper = new BeanLevelWrapper("Context", true);
        Properties contextProperties = new Properties();
        // Stores the raw text, including any surrounding whitespace that validation ignored.
        contextProperties.setProperty("dataGridName", getDataGridName());
        contextBeanLevelWrapper.setProperties(contextProperties);

        BeanLevelWrapper spaceBeanLevelWrapper = new BeanLevelWrapper("space", false);
        // A non-null argument is changed in place, so the caller's Properties object also gains
        // the schema entry.
        if (spaceProperties == null)
            spaceProperties = new Properties();
        String spaceSchema = getSpaceSchema();
        // Overwrites any schema value the caller already put under this key.
        spaceProperties.setProperty("gs.space.url.arg.schema", spaceSchema);
        spaceBeanLevelWrapper.setProperties(spaceProperties);

        wrappersList.add(contextBeanLevelWrapper);
        wrappersList.add(spaceBeanLevelWrapper);

        return wrappersList;
    }

    public void addGSMs()
    {
        // Clearing first lets repeated calls refresh the list without duplicate rows.
        gsmTable.clear();

        Repository.ProvisionMonitorHolder pmh[] = Repository.getInstance().getProvisionMonitorHolders();

        for (int i = 0; i < pmh.length; i++)
            gsmTable.addItem(pmh[i].getServiceItem());

        // With no provision monitors, nothing is selected.
        if (pmh.length > 0)
            gsmTable.setRowSelectionInterval(0, 0);
    }

    private String getSpaceSchema()
    {
        return (String) spaceSchemasCombo.getSelectedItem();
    }

    /**
     * These getters pass the cluster component's values through as strings, without parsing them.
     */
    public String getNumberOfClusterInstances()
    {
        return clusterDefinitionComponent.getNumberOfClusterInstances();
    }

    public String getNumberOfBackupClusterInstances()
    {
        return clusterDefinitionComponent.getNumberOfBackupClusterInstances();
    }

    public String getMaximumInstancesPerMachine()
    {
        return clusterDefinitionComponent.getMaximumInstancesPerMachine();
    }

    public String getMaximumInstancesPerVM()
    {
        return clusterDefinitionComponent.getMaximumInstancesPerVM();
    }

    public String getClusterSchemaName()
    {
        return clusterDefinitionComponent.getClusterSchemaName();
    }

}
