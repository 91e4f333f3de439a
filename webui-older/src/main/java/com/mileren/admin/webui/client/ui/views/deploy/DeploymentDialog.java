/*
 * Base window for deploying a processing unit. Subclasses supply the top name section, extra form
 * properties, the processing unit name and the deploy request. This class builds the shared form,
 * validates it and shows progress. Deploy or Enter runs validation, asks the admin service whether
 * the name is already deployed, then calls onDeploy and turns the button into Close. Once a
 * subclass stores the deployed name and calls displayDeploymentProgress(true), a 500 ms timer
 * polls until all planned instances are up. Hiding the window removes the server-side
 * instance-added listener and cancels the timer.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormButtonBinding;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.views.deploy.components.ClusterInfoFieldSet;
import com.mileren.admin.webui.client.ui.views.deploy.components.GSMColumnModel;
import com.mileren.admin.webui.client.ui.views.deploy.components.GSMGrid;
import com.mileren.admin.webui.client.ui.views.deploy.components.UserLoginDetailsFieldSet;
import com.mileren.admin.webui.shared.DeploymentProgressStatus;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

public abstract class DeploymentDialog extends Window {
	
	protected AdminServiceAsync _adminService;
	protected long _clientId;
	protected WebAdmin _webAdmin;

	protected FormData _formData;
	protected FormPanel _formPanel;
	protected ProgressBar _progressBar;
	protected Button _deployButton;
	protected UserLoginDetailsFieldSet _userLoginDetailsFieldSet;
	protected ClusterInfoFieldSet _clusterInfoFieldSet;
	protected GSMGrid _gsmGrid;	
	
	/**
	 * Stays null until a subclass's deploy call succeeds. While it is null, hiding the dialog
	 * makes no service call.
	 */
	protected String _deployedProcessingUnitName;
	/**
	 * Non-null only while polling runs. Every place that cancels it also sets it back to null.
	 */
	private Timer _fetchDeploymentStatusTimer;
	private boolean _isSync2BackupSelectedByDefault;

	private static final int FORM_WIDTH = 540;
	private static final int DIALOG_WIDTH = 560;

	public DeploymentDialog(WebAdmin webAdmin, 
							boolean isSync2BackupSelectedByDefault) {

		this._clientId = webAdmin.getClientid();
		this._adminService = webAdmin.getAdminService();
		this._webAdmin = webAdmin;
		this._isSync2BackupSelectedByDefault = isSync2BackupSelectedByDefault;
		
		// The grid is made before rendering. Its width is the form width minus 18, which is 522
		// and matches the progress bar.
		this._gsmGrid = new GSMGrid(this._webAdmin, new GSMColumnModel(), FORM_WIDTH - 18, 70);
	}

	@Override
	protected void onRender(Element parent, int index) {

		super.onRender(parent, index);
		this.setBodyBorder(false);                
        this.setHeading(I18N.CONSTANTS.deploymentDialogHeading());
        this.setWidth(DIALOG_WIDTH);

		// createForm must run before the panel is added, because it is what creates _formPanel.
		this.createForm();
		this.setLayout(new RowLayout(Style.Orientation.VERTICAL));
		this.add(this._formPanel);

		this.addWindowListener(new WindowListener() {
			
			@Override
			public void windowHide(WindowEvent we) {
				if (_deployedProcessingUnitName != null) {
					
					_adminService.removeProcessingUnitInstanceAddedListener(_clientId, _deployedProcessingUnitName, new AsyncCallback<Void>() {

						@Override
						public void onSuccess(Void result) {
							// Polling stops once the listener removal call returns.
							if (_fetchDeploymentStatusTimer != null) 
							{
								_fetchDeploymentStatusTimer.cancel();
								_fetchDeploymentStatusTimer = null;
							}
						}
						
						@Override
						public void onFailure(Throwable caught) {
							// The timer is cancelled on failure too, so polling stops whatever the
							// listener call returns.
							if (_fetchDeploymentStatusTimer != null) 
							{
								_fetchDeploymentStatusTimer.cancel();
								_fetchDeploymentStatusTimer = null;
							}
						}
					});
				}
			} 
		});

		this.layout();

	} 
	
	/** Polls the deployment progress every 500 ms. */
	private void startFetchingDeploymentStatus() {
		_fetchDeploymentStatusTimer = new Timer() {
			@Override
			public void run() {
				
				displayDeploymentProgress(false);
			}
		};
		
		// The timer fires every 500 ms until cancelled. Each tick is a non-initial call, so the
		// tick itself decides when to stop.
		_fetchDeploymentStatusTimer.scheduleRepeating(500);
	}
	
	protected void displayDeploymentProgress(final boolean isInitialCall) {

		this._adminService.getDeploymentProgressStatus(this._clientId, this._deployedProcessingUnitName, new AsyncCallback<DeploymentProgressStatus>() {

			public void onSuccess(DeploymentProgressStatus deploymentProgressStatus) {
				
				// -1 marks unknown counts when the status is null. Because the stop check needs
				// planned above 0, polling then goes on.
				int numOfDeployedInstances = -1 ,numOfPlannedInstances = -1;
				
				if (deploymentProgressStatus != null) {
					
					numOfDeployedInstances = deploymentProgressStatus.getNumOfDeployedInstances();
					numOfPlannedInstances = deploymentProgressStatus.getNumOfPlannedInstances();
					
					String progressBarText = null;
					
					if (numOfDeployedInstances == numOfPlannedInstances) {
						
						progressBarText = "Deployment of " + numOfPlannedInstances + " instances completed successfully";
					}
					else {
						
						progressBarText = numOfDeployedInstances + " out of " + numOfPlannedInstances + " instances deployed";
					}
					
					// The bar shows the deployed fraction; for example, 3 of 4 instances gives
					// 0.75.
					_progressBar.updateProgress((float)numOfDeployedInstances/(float)numOfPlannedInstances, progressBarText);
				}
				
				// The first call only starts polling. If deployment is already complete, the first
				// tick finds it so and stops the timer.
				if (isInitialCall) {
					
					startFetchingDeploymentStatus();
				}
				else {
					
					// Polling stops only when all planned instances are deployed and more than
					// zero were planned. For example, 4 of 4 stops it, while -1 of -1 keeps it
					// running.
					if ((numOfDeployedInstances == numOfPlannedInstances) && numOfPlannedInstances > 0
							&& _fetchDeploymentStatusTimer != null) {
						
						_fetchDeploymentStatusTimer.cancel();
						_fetchDeploymentStatusTimer = null;
					}
				}				
			}
			
			public void onFailure(Throwable caught) {
				
				// A failed first call still starts polling. A failed tick leaves the timer
				// running, so the next tick tries again.
				if (isInitialCall) {
					
					startFetchingDeploymentStatus();
				}
			}
		});
	}
	
	/**
	 * Wraps a name in model data under the key "name".
	 */
	private BaseModelData createComboBoxItem(String name) {
		BaseModelData modelData = new BaseModelData();
	    modelData.set("name", name);

	    return modelData;
	}
	
	private void createForm() {
		
		// The anchor "-7" makes each field as wide as its container minus 7 pixels.
		this._formData = new FormData("-7");
		this._formPanel = new FormPanel();
		this._formPanel.setWidth(FORM_WIDTH);
		this._formPanel.setHeaderVisible(false);
		this._formPanel.setLabelWidth(175);

        // Runs before any field is added, so subclass settings apply to the whole panel.
        this.defineAditionalFormProperties();

		// One listener is shared by the name field and both field sets, so Enter in any of them
		// can start deployment.
		EnterKeyListener enterKeyListener = new EnterKeyListener();

		this._deployButton = new Button("Deploy");
		this._deployButton.setId("deployButton");
		this._deployButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				
				// The button text also serves as state. "Deploy" means no deploy request has been
				// sent yet; after one is sent the text is "Close", and a click hides the dialog.
				if (_deployButton.getText().equals("Deploy") && _deployButton.isEnabled()) {

					performValidationAndDeployment();
				}
				else {
					
    				hide();
				}						
			}
		});

		// The binding enables the button only while the form's fields are valid, so a required
		// blank field keeps Deploy disabled.
		FormButtonBinding binding = new FormButtonBinding(_formPanel);
		binding.addButton(_deployButton);

	    // Called first among the field sections, so the subclass's name field sits at the top of
	    // the form.
	    this.createDeploymentNameTopSection(enterKeyListener);

	    _userLoginDetailsFieldSet = new UserLoginDetailsFieldSet(enterKeyListener, _formData);
	    _clusterInfoFieldSet = new ClusterInfoFieldSet(enterKeyListener, _formData, _isSync2BackupSelectedByDefault);

	    _formPanel.add(_userLoginDetailsFieldSet);
	    _formPanel.add(_clusterInfoFieldSet);
	    
	    this._gsmGrid.setId("gsm_grid");
	    this._gsmGrid.disableTextSelection(false);	    
	    
	    _formPanel.add(new Label("Select a Grid Service Manager (GSM) for deployment"), _formData);
	    
	    _formPanel.add(this._gsmGrid);
	    
	    this._progressBar = new ProgressBar();
	    this._progressBar.setWidth(522);
	    
	    _formPanel.add(this._progressBar);
	    
		_formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
		_formPanel.addButton(_deployButton);
	}
	
	/**
	 * Checks three things in order: at least one GSM is listed, one is selected, and the cluster
	 * field set accepts its values. The first failure shows its alert and returns false.
	 * Subclasses call this before adding their own checks.
	 */
	protected boolean checkDataValidation() {
		
		int gsmGridSize = this._gsmGrid.getStore().getCount();

		if (gsmGridSize == 0) {
			
			MessageBox.alert("Validation", "There are no Grid Service Manager for deployment, please run one", null);
			return false;
		}
		
		if (this._gsmGrid.getSelectionModel().getSelectedItem() == null) {
			
			MessageBox.alert("Validation", "There are no selected Grid Service Manager for deployment, please select one", null);
			return false;
		}

		if (!this._clusterInfoFieldSet.checkDataValidation()) {
		
    		return false;
		}

		return true;
	}
	
	/**
	 * Hooks. defineAditionalFormProperties runs before any field is added, and
	 * createDeploymentNameTopSection adds the first fields. getProcessingUnitName gives the name
	 * checked for duplicates, where null aborts the deploy. onDeploy sends the deploy request.
	 */
	protected abstract void defineAditionalFormProperties();
	protected abstract void onDeploy();
	protected abstract void createDeploymentNameTopSection(EnterKeyListener enterKeyListener);
	protected abstract String getProcessingUnitName();
	
	/**
	 * Enter follows the same path as clicking Deploy, but only while the button is enabled and
	 * still reads "Deploy".
	 */
	protected class EnterKeyListener extends KeyListener {
	    public void componentKeyPress(ComponentEvent event) {
	    	
			if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode() && _deployButton.isEnabled() 
					&& _deployButton.getText().equals("Deploy")) {

		    	performValidationAndDeployment();
			}
	    }
	 };

	/**
	 * After validation passes, asks the service whether the name is already deployed under the
	 * selected GSM. Only a false answer leads to onDeploy. A null GSM uid or name ends the attempt
	 * with no message.
	 */
	private void performValidationAndDeployment() 
	{
		if (checkDataValidation()) {
			
			final String gsmUid = this._gsmGrid.getSelectedGsmUid();
			final String processingUnitName = this.getProcessingUnitName();
			
			if (gsmUid == null || processingUnitName == null) return;
			
			this._adminService.isProcessingUnitDeployed(gsmUid, processingUnitName, new AsyncCallback<Boolean>() {
				
				@Override
				public void onFailure(Throwable caught) {
					MessageBox.alert("Error", "Could not check whether Processing Unit " + processingUnitName +
							" is already deployed: " + caught.getMessage(), null);
				}
				
				@Override
				public void onSuccess(Boolean result) {
					if (!result) {
						onDeploy();
						// Set as soon as onDeploy returns, before its asynchronous request
						// answers. A failed deploy therefore still leaves the button reading
						// Close.
						_deployButton.setText("Close");
					}
					else {
						MessageBox.info("Validation", "A Processing Unit named <FONT color=\"blue\">" + processingUnitName + "</FONT>" +
								" is already deployed, please choose a different name.",  null);
					}	
				}
			});
		}
	}
	
	
}
