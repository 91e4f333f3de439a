/*
 * Deploys a data grid through the deployment wizard, passing true for
 * isSync2BackupSelectedByDefault to the cluster fieldset. A required name field goes at the top of
 * step one, and its value serves as the processing unit name for the already-deployed check.
 * onDeploy collects the wizard's values and calls deploySpace. On success the returned unit name
 * is stored and progress polling begins; on failure an alert is shown.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class EDGDeploymentDialog extends DeploymentDialog {

    private TextField<String> _dataGridNameTextField;

    public EDGDeploymentDialog(WebAdmin webAdmin) {
        super(webAdmin, true);
    }

    /**
     * Replaces the generic heading set by the base render with the data grid heading.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        setHeadingHtml(I18N.CONSTANTS.deploymentDialogHeadingEDG());
    }

    @Override
    protected void createDeploymentNameTopSection(EnterKeyListener enterKeyListener) {
        _dataGridNameTextField = new TextField<String>();
        _dataGridNameTextField.setFieldLabel(I18N.CONSTANTS.dataGridNameTextField());
        _dataGridNameTextField.setId("data_grid_name");
        _dataGridNameTextField.addKeyListener(enterKeyListener);
        // A blank name is invalid, so form binding keeps Deploy and Next disabled until a name is
        // entered.
        _dataGridNameTextField.setAllowBlank(false);
        _formPanel.add(_dataGridNameTextField, _formData);
    }

    @Override
    protected void defineAdditionalFormProperties() {
        // nothing defined yet
    }

    @Override
    protected void onDeploy() {
        // A null name is sent as an empty string. Null counts and limits below are sent as -1; for
        // example, a null backup count becomes -1.
        final String dataGridName = (_dataGridNameTextField.getValue() == null? "":
            _dataGridNameTextField.getValue());

        final Number numOfInstancesNum = _clusterInfoFieldSet.getNumOfInstances();
        final Number numOfBackupsNum   = _clusterInfoFieldSet.getNumOfBackups();

        final int numOfInstances = numOfInstancesNum == null? -1: numOfInstancesNum.intValue();
        final int numOfBackups   = numOfBackupsNum   == null? -1: numOfBackupsNum.intValue();

        final Number maxInstancesPerVMNum = _clusterInfoFieldSet.getMaxInstancesPerVM();
        final Number maxInstancesPerMachineNum = _clusterInfoFieldSet.getMaxInstancesPerMachine();

        final int maxInstancesPerVM = maxInstancesPerVMNum == null? -1: maxInstancesPerVMNum.intValue();
        final int maxInstancesPerMachine = maxInstancesPerMachineNum == null? -1: maxInstancesPerMachineNum.intValue();

        final String clusterSchema = _clusterInfoFieldSet.getSelectedClusterSchema();

        final boolean isSecured = _userLoginDetailsFieldSet.isSecured();
        final String gsmUid = _gsmGrid.getSelectedGsmUid();

        // Credentials are read only when the login fieldset is secured; otherwise both are sent as
        // null.
        String userName = null;
        String userPassword = null;

        if(isSecured) {
            userName = _userLoginDetailsFieldSet.getUserName();
            userPassword = _userLoginDetailsFieldSet.getUserPassword();
        }

        // On step two this prepares and submits the advanced panel before its context properties,
        // SLA override file name, zones and per-zone limits are read.
        onDeployAdvanced();
        final Map<String, String> contextProperties = _advancedDeploymentPanel.getContextProperties();
        final String slaOverrideFileName = _advancedDeploymentPanel.getSlaOverrideFileName();
        final Set<String> selectedZones = _advancedDeploymentPanel.getSelectedZones();
        final List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList = _advancedDeploymentPanel.getMaxInstancesPerZoneList();

        // With no GSM selected, nothing is deployed.
        if(gsmUid != null) {
            AdminService.App.getInstance().deploySpace(_clientId,gsmUid, dataGridName, numOfInstances,
                    numOfBackups, clusterSchema, isSecured, userName, userPassword,
                    maxInstancesPerVM, maxInstancesPerMachine, contextProperties, slaOverrideFileName, selectedZones, maxInstancesPerZoneList, new AsyncCallback<String>() {

                        // Storing the name before polling lets both the poll and the hide listener
                        // use it.
                        public void onSuccess(String puName) {
                            System.out.println("Deploy of EDG succeeded, puName:" + puName);
                            _deployedProcessingUnitName = puName;
                            displayDeploymentProgress(true);

                        }

                        public void onFailure(Throwable caught) {
                            System.out.println("Deploy of EDG failed:" + caught.toString());
                            // WebAdminException messages are shown as they are; other
                            // failures are shown with their description.
                            if(caught instanceof WebAdminException) {
                                MessageBox.alert("EDG Deployment", caught.getMessage(), null);
                            } else {
                                MessageBox.alert("EDG Deployment", caught.toString(), null);
                            }

                        }
                    });
        }
    }

    /**
     * Applies the base checks unchanged.
     */
    @Override
    protected boolean checkDataValidation() {
        return super.checkDataValidation();
    }

    /**
     * Returns the embedded Data Grid name.
     */
    @Override
    protected String getProcessingUnitName() {
        // Returns null while the field is empty, and the base class then skips both the name check
        // and the deployment.
        return _dataGridNameTextField.getValue();
    }

}
