/*
 * Builds the processing-unit deployment form. Two name fields, a cluster definition component and
 * a table of Grid Service Managers are stacked top to bottom in a vertical BoxLayout. The caller's
 * KeyListener is attached to both name fields and handed to the cluster component, so the caller
 * sees keystrokes from all of them. addGSMs refills the manager table from the Repository
 * singleton and preselects its first row. validateEntries checks the name and the cluster fields,
 * while the name getters return raw, untrimmed field text.
 */
package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.grid.Repository;
import com.mileren.admin.ui.grid.deploy.utils.ClusterDefinitionComponent;

import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jini.rio.monitor.DeployAdmin;

public class PUDeploymentPanel extends JPanel
{
    // PUName and Deploy Name fields
    private JTextField puNameTextField = new JTextField();
    private JTextField overridePUNameTextField = new JTextField();

    // Component Height definitions
    private final int componentHeight = 21;
    /**
     * Both labels share this fixed size, so the two text fields start at the same x position.
     * Setting the maximum as well keeps BoxLayout from stretching the labels.
     */
    private final Dimension labelSize = new Dimension(129, componentHeight);

    // GSM table
    private GSMTable gsmTable = new GSMTable();

    // File Chooser Objects
    private JFileChooser fileChooser;

    /**
     * The top-level window that owns error dialogs. It is looked up lazily by initParentComponent.
     */
    private JDialog _parentComponent;
    private DeployControl _deployControl;

    // ClusterDefinitionComponent
    private ClusterDefinitionComponent clusterDefinitionComponent;

    private KeyListener _deployKeyListener;

    /** Creates a new instance of PUDeploymentPanel */
    public PUDeploymentPanel(DeployControl deployControl, KeyListener deployKeyListener)
    {
        _deployControl = deployControl;
        _deployKeyListener = deployKeyListener;
        initComponents();
    }

    /**
     * Validate Entries of the tab
     */
    public boolean validateEntries()
    {

        // The text is trimmed, so a name of only spaces counts as missing, yet
        // getProcessingUnitName still returns the untrimmed text.
        if(puNameTextField.getText().trim().length() == 0)
        {
            showError("A Processing Unit Name must be provided");
            return false;
        }

        // The name check returns early, so the cluster fields are only checked once a name is
        // given.
        if(!clusterDefinitionComponent.validateEntries())
        {

            return false;

        }

        return true;
    }

    /**
     * Shows an Error Dialog
     */
    private void showError(String message)
    {
        // Resolved on first use because the panel has no window ancestor until it is added to one.
        if(_parentComponent == null)
            initParentComponent();

        JOptionPane.showMessageDialog(_parentComponent, message, "Processing Unit Application Deployment Error", JOptionPane.ERROR_MESSAGE);
    }

    private void initParentComponent()
    {
        // The cast requires the panel's root ancestor to be a JDialog. If the panel is not yet in
        // a window, getRoot gives null, and showMessageDialog then falls back to a default frame.
        _parentComponent = (JDialog) SwingUtilities.getRoot(this);
    }

    private void initComponents()
    {

        // Initialize the ClusterDefinitionComponent
        clusterDefinitionComponent = new ClusterDefinitionComponent(_deployKeyListener);

        // Set the layout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Processing Unit name panel
        // Build the label
        JLabel puNameTextLabel = new JLabel("Processing Unit name:");
        // Both name fields report keystrokes to the caller's listener, as does the cluster
        // component built above.
        puNameTextField.addKeyListener(_deployKeyListener);
        overridePUNameTextField.addKeyListener(_deployKeyListener);

        puNameTextLabel.setPreferredSize(labelSize);
        puNameTextLabel.setMaximumSize(labelSize);

        puNameTextField.setPreferredSize(new Dimension(300, componentHeight));
        puNameTextField.setMaximumSize(new Dimension(300, componentHeight));

        overridePUNameTextField.setPreferredSize(new Dimension(300, componentHeight));
        overridePUNameTextField.setMaximumSize(new Dimension(300, componentHeight));

        // Build the box
        Box puNameBox = new Box(BoxLayout.X_AXIS);
        // Struts give a 3-pixel left inset and 5 pixels between label and field. The trailing glue
        // keeps the row left-aligned once the panel is wider than 3 + 129 + 5 + 300 = 437 pixels.
        puNameBox.add(Box.createHorizontalStrut(3));
        puNameBox.add(puNameTextLabel);
        puNameBox.add(Box.createHorizontalStrut(5));
        puNameBox.add(puNameTextField);
        puNameBox.add(Box.createHorizontalGlue());

        // Override PUName Panel
        // Build the label
        JLabel overridePUNameTextLabel = new JLabel("Override PU name:");

        overridePUNameTextLabel.setPreferredSize(labelSize);
        overridePUNameTextLabel.setMaximumSize(labelSize);

        // Build the box
        Box overridePUNameBox = new Box(BoxLayout.X_AXIS);
        overridePUNameBox.add(Box.createHorizontalStrut(3));
        overridePUNameBox.add(overridePUNameTextLabel);
        overridePUNameBox.add(Box.createHorizontalStrut(5));
        overridePUNameBox.add(overridePUNameTextField);
        overridePUNameBox.add(Box.createHorizontalGlue());

        // Add the gsm table to a ScrollPane
        JScrollPane scrollPane = new JScrollPane(gsmTable);
        // Preferred and maximum heights of 150 pixels keep the GSM list inside a bounded area that
        // scrolls.
        scrollPane.setPreferredSize(new Dimension(1000, 150));
        scrollPane.setMaximumSize(new Dimension(1000, 150));

        JLabel explLabel = new JLabel("Select a Grid Service Manager (GSM) for deployment:");
        Box explBox = new Box(BoxLayout.X_AXIS);
        explBox.add(explLabel);
        explBox.add(Box.createHorizontalGlue());

        // Vertical order is name, override name, cluster settings, the GSM prompt, then the GSM
        // table, separated by struts of 2 to 10 pixels.
        this.add(Box.createVerticalStrut(2));
        this.add(puNameBox);
        this.add(Box.createVerticalStrut(4));
        this.add(overridePUNameBox);
        this.add(Box.createVerticalStrut(5));
        this.add(clusterDefinitionComponent);
        this.add(Box.createVerticalStrut(10));
        this.add(explBox);
        this.add(Box.createVerticalStrut(2));
        this.add(scrollPane);

    }

    public String getProcessingUnitName()
    {
        return puNameTextField.getText();
    }

    /**
     * May be empty, because validateEntries never checks this field.
     */
    public String getOverrideProcessingUnitName()
    {
        return overridePUNameTextField.getText();
    }

    public DeployAdmin getSelectedDeployAdmin()
    {
        return gsmTable.getSelectedDeployAdmin();
    }

    public void addGSMs()
    {
        // Cleared first so that repeated calls rebuild the list instead of appending duplicate
        // managers.
        gsmTable.clear();
        Repository.ProvisionMonitorHolder[] pmh = Repository.getInstance().getProvisionMonitorHolders();
        for(int i = 0; i < pmh.length; i++)
            gsmTable.addItem(pmh[i].getServiceItem());
        // Preselects the first manager so that getSelectedDeployAdmin has a default. With zero
        // holders no row is selected.
        if(pmh.length > 0)
            gsmTable.setRowSelectionInterval(0, 0);
    }

    /**
     * Returned as the cluster component's String, and like the other cluster getters it leaves any
     * numeric conversion to the caller.
     */
    public String getNumberOfClusterInstances()
    {
        return clusterDefinitionComponent.getNumberOfClusterInstances();
    }

    public String getNumberOfBackupClusterInstances()
    {
        return clusterDefinitionComponent.getNumberOfBackupClusterInstances();
    }

    public String getClusterSchemaName()
    {
        return clusterDefinitionComponent.getClusterSchemaName();
    }

    public String getMaximumInstancesPerMachine()
    {
        return clusterDefinitionComponent.getMaximumInstancesPerMachine();
    }

    public String getMaximumInstancesPerVM()
    {
        return clusterDefinitionComponent.getMaximumInstancesPerVM();
    }
}
