/*
 * Builds a vertical Swing panel that collects cluster settings for a deployment: instance count,
 * backup count, cluster schema, and maximum instances per VM and per machine. Three listeners keep
 * the fields in step. Selecting a combo item runs itemStateChanged, which turns editing of the
 * combo, the backups field and the maximum fields on or off and sets the schema-file label.
 * Document listeners on the backups field and on the combo editor update that label as the user
 * types. Callers run validateEntries and then read the getters; getClusterSchemaName turns
 * "partitioned" with a positive backup count into "partitioned-sync2backup".
 */
package com.mileren.admin.ui.grid.deploy.utils;

import com.j_spaces.kernel.JSpaceUtilities;
import com.j_spaces.tools.spacebrowser.WholeNumberField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ClusterDefinitionComponent extends Box implements ItemListener {
    private JTextField numInstancesTextField = new WholeNumberField(true, 1);
    private JTextField numBackupsTextField = new WholeNumberField(true, 1);
    private JComboBox clusterSchemasCombo;
    /**
     * Shared height for every row component, so the labels, fields and combo line up.
     */
    private final int componentHeight = 21;
    private final Dimension labelSize = new Dimension(129, componentHeight);
    private JLabel clusterExplLabel1 = new JLabel("Cluster schema file:");
    /**
     * Shows the derived schema file name in blue; it is hidden while no schema is chosen.
     */
    private JLabel clusterExplLabel2 = new JLabel();
    private JTextField numInstancesPerVMTextField = new WholeNumberField(true, 1);
    private JTextField numInstancesPerMachineTextField = new WholeNumberField(true, 1);
    private final String _maxInstancesPerVMToolTip = "<HTML>When deploying a backup topology, the number of instances of the same partition<BR>" +
            "that will be deployed on the same VM (value of 1 means that primary and<BR>" +
            "backup for the same partition will not run on the same VM). When deploying<BR> " +
            "a topology without backups, the number of instances (out of the total<BR>number of instances) that will be deployed on the same VM.</HTML>";
    private final String _maxInstancesPerMachineToolTip = "<HTML>When deploying a backup topology, the number of instances of the same<BR>" +
            "partition that will be deployed on the same machine (regardless of the number<BR>" +
            "of VMs running on the machine)  (value of 1 means that primary and backup for<BR>" +
            "the same partition will not run on the same machine). When deploying a topology<BR>" +
            "without backups, the number of instances (out of the total number of instances)<BR>" +
            "that will be deployed on the same machine.</HTML>";
    private Component _parentComponent;
    /**
     * Added to each of the four numeric fields so that keys typed there reach the deploy action.
     */
    private KeyListener _deployKeyListener;

    public ClusterDefinitionComponent(KeyListener deployKeyListener) {
        this(null, deployKeyListener);
    }

    public ClusterDefinitionComponent(String defaultSelectedClusterSchema,
                                      KeyListener deployKeyListener) {
        super(BoxLayout.Y_AXIS);
        _deployKeyListener = deployKeyListener;
        init(defaultSelectedClusterSchema);
    }

    /**
     * The order of steps matters: the combo's item listener is registered before the default
     * schema is selected, so that selection already runs itemStateChanged.
     */
    private void init(String defaultSelectedClusterSchema) {
        //add key listener
        numInstancesTextField.addKeyListener(_deployKeyListener);
        numBackupsTextField.addKeyListener(_deployKeyListener);
        numInstancesPerMachineTextField.addKeyListener(_deployKeyListener);
        numInstancesPerVMTextField.addKeyListener(_deployKeyListener);

        Dimension numTextFieldSize = new Dimension(32, componentHeight);

        //init upper panel (number of nodes and number of backups)
        JLabel numInstancesLabel = new JLabel("Number of Instances:");
        numInstancesTextField.setPreferredSize(numTextFieldSize);
        numInstancesTextField.setMaximumSize(numTextFieldSize);
        numInstancesLabel.setPreferredSize(labelSize);
        numInstancesLabel.setMaximumSize(labelSize);


        JLabel numBackupsLabel = new JLabel("Backups:");
        numBackupsTextField.setPreferredSize(numTextFieldSize);
        numBackupsTextField.setMaximumSize(numTextFieldSize);

        Box numInstancesBox = new Box(BoxLayout.X_AXIS);
        numInstancesBox.add(Box.createHorizontalStrut(3));
        numInstancesBox.add(numInstancesLabel);
        numInstancesBox.add(numInstancesTextField);
        numInstancesBox.add(Box.createHorizontalStrut(22));
        numInstancesBox.add(numBackupsLabel);
        numInstancesBox.add(Box.createHorizontalStrut(24));
        numInstancesBox.add(numBackupsTextField);
        numInstancesBox.add(Box.createHorizontalGlue());

        // on backups number change - update explanation label
        numBackupsTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                updateExplanationLabelText();
            }

            public void removeUpdate(DocumentEvent e) {
                updateExplanationLabelText();
            }

            private void updateExplanationLabelText() {
                if (clusterSchemasCombo.getSelectedItem().equals("partitioned")) {
                    String backups = numBackupsTextField.getText();

                    // A blank per-VM field is filled with 1 as soon as the backup count changes
                    // under "partitioned".
                    if (numInstancesPerVMTextField.getText().trim().length() == 0) {
                        numInstancesPerVMTextField.setText(String.valueOf(1));
                    }
                    // For example, typing "1" gives partitioned-sync2backup-cluster-schema.xsl,
                    // and clearing the field back to "" gives partitioned-cluster-schema.xsl.
                    if (backups.length() > 0 && Integer.parseInt(backups) > 0) {
                        clusterExplLabel2.setText("partitioned-sync2backup-cluster-schema.xsl");
                    } else {
                        clusterExplLabel2.setText("partitioned-cluster-schema.xsl");
                    }
                }
            }
        });

        //init cluster schema name
        JLabel clusterSchemasLabel = new JLabel("Cluster schema:");
        clusterSchemasCombo = new JComboBox<String>(DeploymentHelper.getAllClusterSchemas());
        clusterSchemasCombo.setPreferredSize(new Dimension(346, componentHeight));
        clusterSchemasCombo.setMaximumSize(new Dimension(10, componentHeight));

        // When the combo is editable, for a custom schema, text typed into its editor drives the
        // label directly, so "foo" shows foo-cluster-schema.xsl.
        Component comboBoxEditor = clusterSchemasCombo.getEditor().getEditorComponent();

        if (comboBoxEditor instanceof JTextComponent) {
            final JTextComponent comboBoxEditorTextField = (JTextComponent) comboBoxEditor;
            comboBoxEditorTextField.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                }

                public void insertUpdate(DocumentEvent e) {
                    updateExplanationLabelText();
                }

                public void removeUpdate(DocumentEvent e) {
                    updateExplanationLabelText();
                }

                private void updateExplanationLabelText() {
                    String enteredClusterShemaName = comboBoxEditorTextField.getText();
                    // An empty editor hides both explanation labels, just as choosing the empty
                    // item does in itemStateChanged.
                    if (enteredClusterShemaName.length() > 0) {
                        //cluster schema was entered into the "other" field

                        clusterExplLabel1.setVisible(true);
                        clusterExplLabel2.setVisible(true);
                        clusterExplLabel2.setText(enteredClusterShemaName + "-cluster-schema.xsl");
                    } else {
                        //the field was emptied

                        clusterExplLabel1.setVisible(false);
                        clusterExplLabel2.setVisible(false);
                    }
                }
            });
        }

        //init cluster schema panel
        Box clusterSchemasBox = new Box(BoxLayout.X_AXIS);
        clusterSchemasBox.add(Box.createHorizontalStrut(3));
        clusterSchemasBox.add(clusterSchemasLabel);
        clusterSchemasBox.add(Box.createHorizontalStrut(51));
        clusterSchemasBox.add(clusterSchemasCombo);
        clusterSchemasBox.add(Box.createHorizontalGlue());
        clusterSchemasCombo.addItemListener(this);

        Box explanationBox = new Box(BoxLayout.X_AXIS);
        explanationBox.add(Box.createHorizontalStrut(3));
        explanationBox.add(clusterExplLabel1);
        explanationBox.add(Box.createHorizontalStrut(35));
        explanationBox.add(clusterExplLabel2);
        explanationBox.add(Box.createHorizontalGlue());
        clusterExplLabel2.setForeground(Color.BLUE);
        clusterExplLabel1.setVisible(false);
        clusterExplLabel2.setVisible(false);

        // Backups start read-only; only itemStateChanged makes them editable, for "partitioned" or
        // a custom schema.
        numBackupsTextField.setEditable(false);

        // setSelectedItem fires itemStateChanged only when the selection changes away from the
        // first item, "".
        if (defaultSelectedClusterSchema != null)
            clusterSchemasCombo.setSelectedItem(defaultSelectedClusterSchema);

        // This runs after any default selection and overrides the editable state that
        // itemStateChanged gave these two fields, so they are editable exactly when a default
        // schema was passed in.
        numInstancesPerVMTextField.setEditable(defaultSelectedClusterSchema != null);
        numInstancesPerMachineTextField.setEditable(defaultSelectedClusterSchema != null);


        JLabel maxInstancesPerVMLabel = new JLabel("Per VM:");
        JLabel maxInstancesPerMachineLabel = new JLabel("Per Machine:");

        numInstancesPerVMTextField.setToolTipText(_maxInstancesPerVMToolTip);
        maxInstancesPerVMLabel.setToolTipText(_maxInstancesPerVMToolTip);

        numInstancesPerMachineTextField.setToolTipText(_maxInstancesPerMachineToolTip);
        maxInstancesPerMachineLabel.setToolTipText(_maxInstancesPerMachineToolTip);


        numInstancesPerVMTextField.setPreferredSize(numTextFieldSize);
        numInstancesPerVMTextField.setMaximumSize(numTextFieldSize);

        numInstancesPerMachineTextField.setPreferredSize(numTextFieldSize);
        numInstancesPerMachineTextField.setMaximumSize(numTextFieldSize);

        Box maxInstancesBox = new Box(BoxLayout.X_AXIS);
        maxInstancesBox.add(Box.createHorizontalStrut(3));
        maxInstancesBox.add(maxInstancesPerVMLabel);
        maxInstancesBox.add(Box.createHorizontalStrut(87));
        maxInstancesBox.add(numInstancesPerVMTextField);
        maxInstancesBox.add(Box.createHorizontalStrut(22));
        maxInstancesBox.add(maxInstancesPerMachineLabel);
        maxInstancesBox.add(Box.createHorizontalStrut(5));
        maxInstancesBox.add(numInstancesPerMachineTextField);
        maxInstancesBox.add(Box.createHorizontalGlue());

        maxInstancesBox.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Maximum Instances"),
                BorderFactory.createEmptyBorder(0, 0, 3, 0)));


        add(Box.createVerticalStrut(3));
        add(numInstancesBox);
        add(Box.createVerticalStrut(3));
        add(clusterSchemasBox);
        add(Box.createVerticalStrut(4));
        add(explanationBox);
        add(Box.createVerticalStrut(4));
        add(maxInstancesBox);
        add(Box.createVerticalStrut(1));

        setBorder(BorderFactory.createTitledBorder("Cluster Info"));
    }

    /**
     * Returns false and shows an error dialog on the first rule broken. A schema that is not empty
     * needs an instance count, and with an empty backups text it needs at least 2 instances; for
     * example, "partitioned" with instances "1" and no backups is rejected. Any positive backup
     * count needs an instance count.
     */
    public boolean validateEntries() {
        String numOfInstancesStr = numInstancesTextField.getText();
        int numInstancesTextLength = numOfInstancesStr.length();
        String clusterSchemaName = getClusterSchemaName();

        if (!JSpaceUtilities.isEmpty(clusterSchemaName, true)) {
            if (numInstancesTextLength == 0) {
                showError("When providing cluster schema number of instances/backups must be provided as well.");
                return false;
            }
            if (Integer.parseInt(numOfInstancesStr) < 2
                    && numBackupsTextField.getText().trim().length() == 0) {
                showError("When providing cluster schema without backup members number of instances must be greater than 1.");
                return false;
            }
        }
        int backupsAmount = 0;
        // The getter returns "" while backups are read-only, so backupsAmount then stays 0.
        if (getNumberOfBackupClusterInstances().trim().length() > 0)
            backupsAmount = Integer.parseInt(getNumberOfBackupClusterInstances());

        if (numInstancesTextLength == 0 && backupsAmount > 0) {
            showError("When providing number of backups, number of instances must be provided as well.");
            return false;
        }


        return true;

    }

    /**
     * The dialog parent is looked up once and cached; if getRoot returns null it is looked up
     * again on the next error, and JOptionPane falls back to its default frame.
     */
    private void showError(String message) {
        if (_parentComponent == null) {
            initParentComponent();
        }
        JOptionPane.showMessageDialog(_parentComponent,
                message,
                "Processing Unit Application Deployment Error",
                JOptionPane.ERROR_MESSAGE);
    }

    private void initParentComponent()
    {
        _parentComponent = SwingUtilities.getRoot(this);
    }

    /**
     * Only SELECTED events are handled, so the paired DESELECTED event for the old item is
     * ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == clusterSchemasCombo) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
            	Object selItem = e.getItem();
            	//disable editing for standard schemas, enable for custom ones
                clusterSchemasCombo.setEditable(!DeploymentHelper.ALL_CLUSTER_SCHEMAS_SET.contains(selItem));
                setBackupOptionEnabled((selItem.equals("partitioned") ||
                		 (!DeploymentHelper.ALL_CLUSTER_SCHEMAS_SET.contains(selItem))));
                
                // Checked case by case, this clears the backups field for every selection except
                // "partitioned", which keeps any count already entered.
                if (!selItem.equals("partitioned") || 
                		(!DeploymentHelper.ALL_CLUSTER_SCHEMAS_SET.contains(selItem))) {
                	numBackupsTextField.setText("");
                }
                // The empty item means no cluster: it hides the labels and makes both
                // maximum-instance fields read-only.
                boolean isEmptyItemSelected = selItem.equals("");
                clusterExplLabel1.setVisible(!isEmptyItemSelected);
                clusterExplLabel2.setVisible(!isEmptyItemSelected);
                numInstancesPerVMTextField.setEditable(!isEmptyItemSelected);
                numInstancesPerMachineTextField.setEditable(!isEmptyItemSelected);
                
                if (!isEmptyItemSelected)
                    clusterExplLabel2.setText(selItem + "-cluster-schema.xsl");
                else
                    clusterExplLabel2.setText("");
                
                // Repeats the backups listener's rule so a count kept from before still picks the
                // sync2backup file name.
                if (selItem.equals("partitioned")) {
                	String backupsValStr = getNumberOfBackupClusterInstances();
                    if (backupsValStr.length() > 0 && Integer.parseInt(backupsValStr) > 0) {
                    	clusterExplLabel2.setText("partitioned-sync2backup-cluster-schema.xsl");
                    }
                }
            }
        }
    }

    /**
     * Returns the combo's selected item, except that "partitioned" with a positive backup count
     * becomes "partitioned-sync2backup"; for example, backups "2" gives "partitioned-sync2backup",
     * while "0" or blank leaves "partitioned".
     */
    public String getClusterSchemaName() {
        String selectedClusterSchema = (String) clusterSchemasCombo.getSelectedItem();
        
        if (selectedClusterSchema.equals("partitioned") &&
                	getNumberOfBackupClusterInstances().trim().length() > 0) {
                
        	int backupsNum = Integer.parseInt(getNumberOfBackupClusterInstances().trim());
            if (backupsNum > 0) {
            	selectedClusterSchema = "partitioned-sync2backup";
            }
        }
        
        return selectedClusterSchema;
    }

    /**
     * Returns the raw text, which may be empty; validateEntries decides whether empty is allowed.
     */
    public String getNumberOfClusterInstances() {
        return numInstancesTextField.getText();
    }

    private void setBackupOptionEnabled(boolean enabled) {
        numBackupsTextField.setEditable(enabled);
    }

    /**
     * Backups count only while the field is editable; otherwise this returns "", which
     * validateEntries and getClusterSchemaName treat as no backups.
     */
    public String getNumberOfBackupClusterInstances() {
    	if (numBackupsTextField.isEditable()) {
    		return numBackupsTextField.getText();
    	} else {
    		return "";
    	}
    }

    /**
     * Blank or whitespace-only text gives null; otherwise the untrimmed text is returned.
     */
    public String getMaximumInstancesPerVM() {
        if (numInstancesPerVMTextField.getText().trim().length() == 0)
            return null;
        return numInstancesPerVMTextField.getText();
    }

    /**
     * Works the same way as getMaximumInstancesPerVM, for the per-machine field.
     */
    public String getMaximumInstancesPerMachine() {
        if (numInstancesPerMachineTextField.getText().trim().length() == 0)
            return null;
        return numInstancesPerMachineTextField.getText();
    }


}
