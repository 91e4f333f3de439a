/*
 * Dialog that deploys a data grid. A required name field sits at the top, and that name is also
 * the one checked for duplicates. onDeploy collects instance counts, per-VM and per-machine
 * limits, the cluster schema, optional credentials and the selected GSM, then passes them to
 * deploySpace. On success the returned processing unit name is stored and progress polling starts;
 * on failure an alert shows the error.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class EDGDeploymentDialog extends DeploymentDialog {

	private TextField<String> _dataGridNameTextField;
	
	public EDGDeploymentDialog(WebAdmin webAdmin) {
		// Passes true so the cluster field set starts with sync-to-backup selected.
		super(webAdmin, true);
	}

	@Override
	protected void onRender(Element parent, int index) {

		super.onRender(parent, index);
        // Runs after the base render, replacing the generic heading it set.
        this.setHeading(I18N.CONSTANTS.deploymentDialogHeadingEDG());
	}

	@Override
	protected void createDeploymentNameTopSection(DeploymentDialog.EnterKeyListener enterKeyListener) {
		
	    _dataGridNameTextField = new TextField<String>();
	    _dataGridNameTextField.setFieldLabel("Data Grid name");
	    _dataGridNameTextField.setId("data_grid_name");
	    _dataGridNameTextField.addKeyListener(enterKeyListener);
	    // A blank name keeps the form invalid, and the button binding then keeps Deploy disabled.
	    _dataGridNameTextField.setAllowBlank(false);
	    
	    _formPanel.add(this._dataGridNameTextField, _formData);	    
	}

	@Override
	protected void defineAditionalFormProperties() {
		//empty
	}
	
	@Override
	protected void onDeploy() {
		
		// An empty field is sent as an empty string rather than null.
		String dataGridName = this._dataGridNameTextField.getValue() == null ? "" : this._dataGridNameTextField.getValue();
		
		Number numOfInstacesNum = this._clusterInfoFieldSet.getNumOfInstances();
		Number numOfBackupsNum = this._clusterInfoFieldSet.getNumOfBackups();

		// An empty numeric field is sent as -1; for example, a blank backups field gives
		// numOfBackups = -1.
		int numOfInstances = numOfInstacesNum == null ? -1 : numOfInstacesNum.intValue();
		int numOfBackups = numOfBackupsNum == null ? -1 : numOfBackupsNum.intValue();
		
		Number maxInstacesPerVMNum = this._clusterInfoFieldSet.getMaxInstancesPerVM();
		Number maxInstancesPerMachineNum = this._clusterInfoFieldSet.getMaxInstancesPerMachine();
		
		int maxInstacesPerVM = maxInstacesPerVMNum == null ? -1 : maxInstacesPerVMNum.intValue();
		int maxInstancesPerMachine = maxInstancesPerMachineNum == null ? -1 : maxInstancesPerMachineNum.intValue();
		
		String clusterSchema = this._clusterInfoFieldSet.getSelectedClusterSchema();
		
		boolean isSecured = this._userLoginDetailsFieldSet.isSecured();
		
		String gsmUid = this._gsmGrid.getSelectedGsmUid();
		
		String userName = null;
		String userPassword = null;
		
		// User name and password are sent only when the login section is marked secured. Otherwise
		// both stay null.
		if (isSecured)
		{
			userName = this._userLoginDetailsFieldSet.getUserName();
			userPassword = this._userLoginDetailsFieldSet.getUserPassword();
		}

		// With no GSM selected, no request is sent.
		if (gsmUid != null) {

			_adminService.deploySpace(_clientId, gsmUid, dataGridName, numOfInstances, numOfBackups, clusterSchema, isSecured,
										userName, userPassword, maxInstacesPerVM, maxInstancesPerMachine, new AsyncCallback<String>() {

									public void onSuccess(String puName) {
										
										System.out.println("Deploy of EDG succeded, puName:" + puName);
										// Must be set before displayDeploymentProgress, which
										// looks up status by this name. Hiding the dialog also
										// uses it to remove the listener.
										EDGDeploymentDialog.this._deployedProcessingUnitName = puName;
										
										displayDeploymentProgress(true);
									}

									public void onFailure(Throwable caught) {
										
										System.out.println("Deploy of EDG failed:" + caught.toString());
										
										// WebAdminException messages reach the user as they are.
										// Other failures are reported with their description.
										if (caught instanceof WebAdminException) {
											
											MessageBox.alert("EDG Deployment", caught.getMessage(), null);
										} else {
											
											MessageBox.alert("EDG Deployment", "Deploy of EDG failed: " + caught.toString(), null);
										}
									}
							});
		}
	}
	
	@Override
	protected boolean checkDataValidation() {
		
		boolean returnVal = super.checkDataValidation();
		
		if (!returnVal) {
			
			return false;
		}
		
    	return true;
	}

	@Override
	protected String getProcessingUnitName() {
		// The typed name is used as is. A null value makes the deploy flow stop before the
		// existence check.
		return (String) this._dataGridNameTextField.getValue();
	}
}
