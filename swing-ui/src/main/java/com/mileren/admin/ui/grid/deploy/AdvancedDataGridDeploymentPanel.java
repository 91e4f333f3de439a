/*
 * Adds the SLA override row, a spacer and a PropertiesPanel rooted at the deploy directory;
 * getProperties and clear pass through to that panel.
 */
package com.mileren.admin.ui.grid.deploy;

import java.util.Properties;

import javax.swing.Box;

public class AdvancedDataGridDeploymentPanel extends
        AbstractAdvancedDeploymentPanel {

    /**
     * Assigned in initUI while the superclass constructor runs; an initializer here would run
     * afterwards and overwrite it.
     */
    private PropertiesPanel _propertiesPanel;

    /**
     * @param deployDir The deploy directory, which is used as the initial path
     *            for file choosing.
     */
    public AdvancedDataGridDeploymentPanel(String deployDir) {
        super(deployDir);
    }

    @Override
    protected void initUI() {
        // nested properties box
        _propertiesPanel = new PropertiesPanel(_deployDir);

        Box slaBox = createSLAComponentsBox();
        add(slaBox);
        add(Box.createVerticalStrut(10));
        add(_propertiesPanel);
        add(Box.createVerticalGlue());
    }

    public Properties getProperties() {
        return _propertiesPanel.getProperties();
    }

    @Override
    public void clear() {
        slaOverrideTextField.setText("");
        _propertiesPanel.clear();
    }


}
