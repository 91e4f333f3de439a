package com.mileren.admin.ui.grid.deploy;

import com.mileren.admin.ui.grid.deploy.utils.BeanLevelWrapper;

import java.util.List;

import javax.swing.Box;

public class AdvancedPUDeploymentPanel extends AbstractAdvancedDeploymentPanel {

    /**
     * Must keep no initializer. initUI assigns it while the super constructor is still running,
     * and an initializer would run afterwards and replace it.
     */
    private BeanLevelPropertiesPanel _beanUIDPropertiesPanel;

    /**
     * @param deployDir The deploy directory, which is used as the initial path
     *            for file choosing.
     */
    public AdvancedPUDeploymentPanel(String deployDir) {
        super(deployDir);
    }
    
    @Override
    protected void initUI() {
        // nested bean uid properties box
        this._beanUIDPropertiesPanel = new BeanLevelPropertiesPanel(_deployDir);

        // Same layout as the data grid panel: SLA row, spacer, bean properties, then glue.
        Box slaBox = createSLAComponentsBox();
        add(slaBox);
        add(Box.createVerticalStrut(10));
        add(_beanUIDPropertiesPanel);
        add(Box.createVerticalGlue());
    }
    
    
    /**
     * @return the wrappers - include properties that relevant for the bean
     */
    public List<BeanLevelWrapper> getWrappersList() {
        return _beanUIDPropertiesPanel.getWrappersList();
    }
    
    public void updateData() {
        _beanUIDPropertiesPanel.updateData();
    }

    public void clear() {
        slaOverrideTextField.setText("");
        // Clears both the SLA path and the bean-level properties.
        _beanUIDPropertiesPanel.clear();
    }

}
