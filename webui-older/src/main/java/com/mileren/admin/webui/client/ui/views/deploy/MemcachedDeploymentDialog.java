/*
 * Dialog that deploys memcached for a space URL. Validation requires the URL to contain a '/', and
 * the processing unit name comes from the URL's last path segment. onDeploy gathers the same
 * cluster, credential and GSM values as the data grid dialog and calls deployMemcached. On success
 * it stores the returned name and starts progress polling.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class MemcachedDeploymentDialog extends DeploymentDialog {

	private TextField<String> _spaceUrlTextField;
	
	public MemcachedDeploymentDialog(WebAdmin webAdmin) {
		// Passes true so the cluster field set starts with sync-to-backup selected.
		super(webAdmin, true);
	}
	
	@Override
	protected void onRender(Element parent, int index) {

		super.onRender(parent, index);
        // Replaces the heading that the base render set.
        this.setHeading(I18N.CONSTANTS.deploymentDialogHeadingMemCached());
	}

	@Override
	protected void createDeploymentNameTopSection(DeploymentDialog.EnterKeyListener enterKeyListener) {
		
	    _spaceUrlTextField = new TextField<String>();
	    _spaceUrlTextField.setFieldLabel("Space URL");
	    _spaceUrlTextField.setId("space_url");
	    _spaceUrlTextField.addKeyListener(enterKeyListener);
	    // A blank URL keeps Deploy disabled through the form button binding.
	    _spaceUrlTextField.setAllowBlank(false);
	    
	    _formPanel.add(this._spaceUrlTextField, _formData);	    
	}
	
	@Override
	protected void defineAditionalFormProperties() {
		
	}

	@Override
	protected void onDeploy() {

		// An empty URL field is sent as an empty string.
		String spaceUrl = this._spaceUrlTextField.getValue() == null ? "" : this._spaceUrlTextField.getValue();
		
		Number numOfInstacesNum = this._clusterInfoFieldSet.getNumOfInstances();
		Number numOfBackupsNum = this._clusterInfoFieldSet.getNumOfBackups();

		// An empty numeric field is sent as -1.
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
		
		// Credentials are read only when the login section is marked secured.
		if (isSecured)
		{
			userName = this._userLoginDetailsFieldSet.getUserName();
			userPassword = this._userLoginDetailsFieldSet.getUserPassword();
		}

		// With no GSM selected, no request is sent.
		if (gsmUid != null) {
			
			_adminService.deployMemcached(_clientId, gsmUid, spaceUrl,numOfInstances, numOfBackups, clusterSchema, isSecured,
												userName, userPassword, maxInstacesPerVM, maxInstancesPerMachine, new AsyncCallback<String>() {

									public void onSuccess(String puName) {
										
										System.out.println("Deploy of memcached succeded, pu name:" + puName);
										
										// Stored first so that the progress queries and the
										// listener removal on hide use this name.
										MemcachedDeploymentDialog.this._deployedProcessingUnitName = puName;
										MemcachedDeploymentDialog.this.displayDeploymentProgress(true);
									}

									public void onFailure(Throwable caught) {
										
										System.out.println("Deploy of memcached failed:" + caught.toString());
										
										// WebAdminException messages are shown as is. Other
										// failures are shown with their description.
										if (caught instanceof WebAdminException) {
											
											MessageBox.alert("Memcached Deployment", caught.getMessage(), null);
										} else {
											
											MessageBox.alert("Memcached Deployment", "Deploy of memcached failed: " + caught.toString(), null);
										}
									}
							});
		}
	}

	@Override
	protected boolean checkDataValidation() {
		
		// Base checks run first. Then the URL must yield a space name.
		boolean returnVal = super.checkDataValidation();
		
		if (!returnVal) return false;
		
		String spaceUrl = this._spaceUrlTextField.getValue();
		String spaceName = null;
		
		try {
			
			// Only the exception matters here. A URL without '/' shows its message and blocks
			// deployment.
			spaceName = extractSpaceNameFromUrl(spaceUrl);
		}
		catch (IllegalArgumentException e) {
			
			MessageBox.alert("Validation", e.getMessage(), null);
			return false;
		}
		
		return true;
	}
	
	private String extractSpaceNameFromUrl(String url) {
		
		int index = url.lastIndexOf("/");
		
		if (index == -1) {
			
			throw new IllegalArgumentException("Not a valid space url, no '/' in [" + url + ']');
		}
		
		int qIndex = url.indexOf("?", index);
		if (qIndex == -1) {
			return url.substring(index + 1);
		} else {
			return url.substring(index + 1, qIndex);
		}    	
	}

	@Override
	protected String getProcessingUnitName() {

		String spaceUrl = this._spaceUrlTextField.getValue();
		String spaceName = null;
		
		try {
			
			spaceName = extractSpaceNameFromUrl(spaceUrl);
		}
		catch (IllegalArgumentException e) {
			
			// Returning null makes the deploy flow stop without a message.
			return null;
		}
		
		if (spaceName != null && (spaceUrl.startsWith("jini:") || spaceUrl.startsWith("rmi:"))) {
			
			spaceName += "-memcached";
		}
    	return spaceName;
	}
}
