/*
 * Deploys a processing unit either from a file the user uploads or from a name picked in the
 * selected GSM's deploy directory, with a radio group choosing which input is shown and required.
 * On deploy, the upload path submits the multipart form and starts a timer whose update() polls
 * the servlet for upload status. The list path, or a "completed" poll response, leads to
 * runDeploy, which gathers cluster, security and advanced settings and calls deployProcessingUnit.
 * Choosing a GSM refills the existing-unit list through listDeployDir, and waitingForResponse lets
 * only one status request be outstanding at a time.
 */
package com.mileren.admin.webui.client.ui.views.deploy;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.Radio;
import com.extjs.gxt.ui.client.widget.form.RadioGroup;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSFileUploadField;
import com.mileren.admin.webui.client.ui.views.deploy.components.GSMSelectionListener;
import com.mileren.admin.webui.shared.deploy.MaxInstancesPerZoneDTO;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.RequestTimeoutException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import gwtupload.client.IsUpdateable;
import gwtupload.client.UpdateTimer;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PUDeploymentDialog extends DeploymentDialog implements IsUpdateable, GSMSelectionListener {

	private FileUploadField _processingUnitTextField;
	private TextField<String> _overridePUNameTextField;
	private ComboBox<ModelData> _existingPUListComboBox;
	private ListStore<ModelData> _listStore;
	private Radio _uploadPURadio;
	private Radio _puListRadio;	
	/**
	 * Captured by onDeploy from the radio state at submit time; runDeploy reads this instead of
	 * the radio so the later, asynchronous deploy uses the choice the upload was made with.
	 */
	private boolean _isUploadOptionSelected;

    /**
     * Appended as "c=" to each status URL and incremented per request, so successive polls carry
     * different values.
     */
    private int requestsCounter = 0;
    /**
     * Set before a status request goes out and cleared in both callbacks and on RequestException;
     * while true, update() returns at once so timer ticks never stack requests.
     */
    private boolean waitingForResponse = false;
    
    private static final int DEFAULT_UPDATE_INTERVAL = 500;
    private static final int DEFAULT_AJAX_TIMEOUT = 10*1000; // 10 seconds
    /**
     * Read once, when each dialog's timer field is built, giving a 500 ms poll interval.
     */
    private static int statusInterval = DEFAULT_UPDATE_INTERVAL;
    
    /**
     * Calls update() on this dialog each interval after squeduleStart; runDeploy and non-timeout
     * status errors cancel it.
     */
    private final UpdateTimer _updateStatusTimer = new UpdateTimer(this, statusInterval);

	
	public PUDeploymentDialog(WebAdmin webAdmin){
		super(webAdmin, false);
		// Registering here makes every GSM choice in the grid refresh the existing-unit list
		// through gsmSelected.
		_gsmGrid.addGSMSelectionListener(this);
	}
	
	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setHeadingHtml(I18N.MESSAGES.serviceDeployment(I18N.DYNAMIC_CONSTANTS.serviceName()));
		setHeight(getDialogHeight());
	}

	@Override
	protected int getDialogHeight() {
		return 565;
	}

	@Override
	protected void createDeploymentNameTopSection(EnterKeyListener enterKeyListener) {
		
		_uploadPURadio = new Radio();
		_uploadPURadio.setBoxLabel(I18N.CONSTANTS.uploadPURadio());
		_uploadPURadio.setId("upload_jar_rb");
		_uploadPURadio.setValue(true);		
		
		_puListRadio = new Radio();
		_puListRadio.setBoxLabel(I18N.CONSTANTS.puListRadio());
		_puListRadio.setId("pu_list_rb");

		RadioGroup radioGroup = new RadioGroup();
		radioGroup.setFieldLabel(I18N.DYNAMIC_CONSTANTS.serviceName());
		radioGroup.add(_uploadPURadio);
		radioGroup.add(_puListRadio);

		// Only the visible input is required: the hidden one is set to allow blank so
		// _formPanel.isValid() in onDeploy does not fail on a field the user cannot see. The
		// fields referenced here are assigned further down, before any change event can fire.
		radioGroup.addListener(Events.Change, new Listener<BaseEvent>() {   
            public void handleEvent(BaseEvent be) {
            	if (_uploadPURadio.getValue()){
            		_processingUnitTextField.show();
            		_processingUnitTextField.setAllowBlank(false);
            		_existingPUListComboBox.hide();
            		_existingPUListComboBox.setAllowBlank(true);
            	}
            	else{
            		_processingUnitTextField.hide();
            		_processingUnitTextField.setAllowBlank(true);
            		_existingPUListComboBox.show();
            		_existingPUListComboBox.setAllowBlank(false);
            	}
            }
        });		

		_formPanel.add(radioGroup, _formData);

		_existingPUListComboBox = new ComboBox<ModelData>();
		_listStore = new ListStore<ModelData>();
		_existingPUListComboBox.setStore(_listStore);
		_existingPUListComboBox.setDisplayField("name");
		_existingPUListComboBox.setName("name");
		_existingPUListComboBox.setId("existing_list_of_pu"); 
		// With ALL the trigger lists the whole store rather than filtering, and since the box is
		// not editable the user can only pick an existing entry.
		_existingPUListComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		_existingPUListComboBox.setEditable(false);
		_existingPUListComboBox.setFieldLabel(I18N.CONSTANTS.existingPUListComboBox());
		_existingPUListComboBox.setAllowBlank(true);

		_processingUnitTextField = new GSFileUploadField();
		_processingUnitTextField.setFieldLabel(I18N.CONSTANTS.processingUnitTextField());
		_processingUnitTextField.setId("processing_unit");
		_processingUnitTextField.getMessages().setBrowseText("...");
		_processingUnitTextField.setAllowBlank(false);
		_processingUnitTextField.addKeyListener(enterKeyListener);

		_formPanel.add(_processingUnitTextField, _formData);		
		_formPanel.add(_existingPUListComboBox, _formData);
		// Hidden at start to match the upload radio, which is selected by default.
		_existingPUListComboBox.hide();
		
		_overridePUNameTextField = new TextField<String>();
		_overridePUNameTextField.setFieldLabel(I18N.MESSAGES.overrideServiceName(I18N.DYNAMIC_CONSTANTS.serviceName()));
		_overridePUNameTextField.setId("overriden_pu_name");
		_overridePUNameTextField.addKeyListener(enterKeyListener);

		_formPanel.add(_overridePUNameTextField, _formData);

	}
	
	@Override
	protected void defineAdditionalFormProperties(){
        _formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
        _formPanel.setMethod(FormPanel.Method.POST);
        // The clientId in the upload URL is the same one sent with each status poll and with the
        // deploy call.
        _formPanel.setAction(moduleBaseURL + "rpc/fileUpload" + "?" +  "clientId" + "=" + _clientId);
	}

	@Override
	protected void onDeploy(){

		if (!_formPanel.isValid()){
			return;
		}

		// The advanced panel's form is checked only when the dialog is on step 1.
		if (_curStep == 1 && !_advancedDeploymentPanel.isFormValid()) {
			return;
		}

		_progressBar.reset();
		
		// Runs before either branch, so advanced settings are handled for both upload and list
		// deployments.
		onDeployAdvanced();

		if (_uploadPURadio.getValue()){
			_isUploadOptionSelected = true;
			// The upload field is given the selected file value as its name before submitting, so
			// the multipart part is named after the file.
			_processingUnitTextField.setName(_processingUnitTextField.getValue());
			_formPanel.submit();
			
			/*Starts timer*/
	        _updateStatusTimer.squeduleStart();
		}
		else{ 
			_isUploadOptionSelected = false;	
			// The list path has nothing to upload, so it skips the timer and deploys at once.
			runDeploy();
		}
	}

	/**
	 * Invoked by _updateStatusTimer; builds a GET status URL for the selected file and hands the
	 * answer to onStatusReceivedCallback, which either deploys or updates the progress bar.
	 */
	public void update() {
		try {
            if (waitingForResponse)
               return;
            System.out.println("Update---begin");
            waitingForResponse = true;
            String fileName = _processingUnitTextField.getValue();
            System.out.println("FILE NAME="+fileName);
            // The file name is query-encoded; the counter and clientId are added unencoded.
            RequestBuilder reqBuilder =	new RequestBuilder(RequestBuilder.GET,	composeURL("filename=" + URL.encodeQueryString(fileName),
                           "c=" + requestsCounter++, "clientId="+_clientId));
            reqBuilder.setTimeoutMillis(DEFAULT_AJAX_TIMEOUT);
            reqBuilder.sendRequest("get_status", onStatusReceivedCallback);
            System.out.println("Update---end");
		} catch (RequestException e) {
			waitingForResponse = false;
			e.printStackTrace();
		}
	}
	
    /**
     * Appends params after servletPath, then every page query parameter, then a random value.
     * Example: "status?" loses its trailing "?", so ("filename=a.jar", "c=0") gives
     * "status?filename=a.jar&c=0&random=0.42..." when the page has no query parameters; a path
     * already holding "?" is continued with "&".
     */
    private String composeURL(String... params) {
        String ret = getServletPath();
        ret = ret.replaceAll("[\\?&]+$", "");
        String sep = ret.contains("?") ? "&" : "?";
        for (String par : params) {
            ret += sep + par;
            sep = "&";
        }
        // Only the first value of each page parameter is copied, and keys and values are appended
        // as they come.
        for (Map.Entry<String, List<String>> e : Window.Location.getParameterMap().entrySet()) {
            ret += sep + e.getKey() + "=" + e.getValue().get(0);
        }
        // A fresh random number makes every status URL distinct from the previous one.
        ret += sep + "random=" + Math.random();
        return ret;
    }
    
    public String getServletPath(){
    	return servletPath;
    }

    private final RequestCallback onStatusReceivedCallback = new RequestCallback() {

        public void onError(Request request, Throwable exception) {
            waitingForResponse = false;
            // A timeout keeps the timer running so the next tick simply asks again; any other
            // error stops polling and alerts the user.
            if (exception instanceof RequestTimeoutException) {
                System.out.println("GWTUpload: onStatusReceivedCallback timeout error, asking the server again.");
            } else {
                System.out.println("GWTUpload: onStatusReceivedCallback error: " + exception.getMessage());
                _updateStatusTimer.cancel();
                MessageBox.alert("Processing Unit Deployment", "Upload status request failed: " + exception.getMessage(), null);
            }
        }

        public void onResponseReceived(Request request, Response response) {
            waitingForResponse = false;
            String text = response.getText();
            // Only the exact text "completed" ends the upload; anything else is read as a progress
            // report.
            if(text.equals("completed")){
            	runDeploy();
            }
            else {            	
            	parseResponse(text);
            }
        }
    };    
    
    /**
     * Reads "key=value" pairs split on ";". Example: "file_size=200;progress=50" gives 50/200 =
     * 0.25 and the label "25% uploaded". Tokens without "=" and unknown keys are skipped, and a
     * missing key leaves its value at -1.
     */
    private void parseResponse(String text) {
    	String[] split = text.split(";");
    	float fileSize = -1;
    	float uploaded = -1;
        for (String token : split) {
            if (token.length() > 0 && token.contains("=")) {
                String key = token.substring(0, token.indexOf("="));
                String value = token.substring(token.indexOf("=") + 1);
                if (key.equals("file_size")) {
                    fileSize = Float.parseFloat(value);
                } else if (key.equals("progress")) {
                    uploaded = Float.parseFloat(value);
                }
            }
        }
        float progress = uploaded/fileSize;
		_progressBar.updateProgress(progress, (int)(progress*100) +"% uploaded");
    }
    
    /**
     * Shared end point for both paths: marks the bar full and cancels the timer, which also covers
     * the list path where it never started.
     */
    private void runDeploy(){
		_progressBar.updateProgress(1, "Upload completed");
		_updateStatusTimer.cancel();

		// A blank override is sent as an empty string rather than null.
		String overrideName = (_overridePUNameTextField.getValue() == null) ? "" : _overridePUNameTextField.getValue();
		Number numOfInstancesNum = _clusterInfoFieldSet.getNumOfInstances();
		Number numOfBackupsNum = _clusterInfoFieldSet.getNumOfBackups();
		// Null numeric fields are sent as -1.
		int numOfInstances = numOfInstancesNum == null ? -1 : numOfInstancesNum.intValue();
		int numOfBackups = numOfBackupsNum == null ? -1 : numOfBackupsNum.intValue();
		Number maxInstancesPerVMNum = _clusterInfoFieldSet.getMaxInstancesPerVM();
		Number maxInstancesPerMachineNum = _clusterInfoFieldSet.getMaxInstancesPerMachine();
		int maxInstancesPerVM = maxInstancesPerVMNum == null ? -1 : maxInstancesPerVMNum.intValue();
		int maxInstancesPerMachine = maxInstancesPerMachineNum == null ? -1 : maxInstancesPerMachineNum.intValue();
		String clusterSchema = _clusterInfoFieldSet.getSelectedClusterSchema();
		boolean isSecured =_userLoginDetailsFieldSet.isSecured();				

		String gsmUid = _gsmGrid.getSelectedGsmUid();

		String selFileName = _processingUnitTextField.getValue();
		String selectedProcessingUnit = _existingPUListComboBox.getValue() == null ? null : (String)(_existingPUListComboBox.getValue()).get("name");
		// Upload deployments send the chosen file value; list deployments send the combo entry's
		// "name".
		String puName = _isUploadOptionSelected?selFileName:selectedProcessingUnit;

		String userName = null;
		String userPassword = null; 				
		// Credentials are read only for secured deployments and stay null otherwise.
		if (isSecured){
			userName = _userLoginDetailsFieldSet.getUserName();
			userPassword = _userLoginDetailsFieldSet.getUserPassword();				
		}

		Map<String, String> contextProperties = _advancedDeploymentPanel.getContextProperties();
		String slaOverrideFileName = _advancedDeploymentPanel.getSlaOverrideFileName();
		Set<String> selectedZones = _advancedDeploymentPanel.getSelectedZones();
		List<MaxInstancesPerZoneDTO> maxInstancesPerZoneList = _advancedDeploymentPanel.getMaxInstancesPerZoneList();
 
    	// With no GSM selected nothing is sent and no message is shown.
    	if (gsmUid != null){
    		System.out.println("---Before calling to deployProcessingUnit, _isUploadOptionSelected=" + _isUploadOptionSelected + ", puName=" + puName + ", slaOverrideFileName="+slaOverrideFileName);
    		AdminService.App.getInstance().deployProcessingUnit(_clientId, gsmUid, _isUploadOptionSelected, puName, overrideName, numOfInstances, numOfBackups, clusterSchema, isSecured, userName, userPassword, maxInstancesPerVM, maxInstancesPerMachine, contextProperties, slaOverrideFileName, selectedZones, maxInstancesPerZoneList, new AsyncCallback<String>() {

        		@Override
				public void onSuccess(String result) {
        			System.out.println("Deploy succeeded, pu name: " + result);
        			// The name returned by the server is stored for displayDeploymentProgress.
        			_deployedProcessingUnitName = result;
        			displayDeploymentProgress(true);
				}

        		// WebAdminException is shown with its message. Other failures are shown with their
        		// toString text.
        		public void onFailure(Throwable caught) {
        			System.out.println("Deploy failed:" + caught.toString());
        			// WebAdminException is shown with its message. Other failures are shown with
        			// their description.
        			if (caught instanceof WebAdminException){
        				MessageBox.alert("Processing Unit Deployment", caught.getMessage(), null);
        			}
        			else {
        				MessageBox.alert("Processing Unit Deployment", caught.toString(), null);
        			}
        		}
        	});        		
    	}    		
    }
        
	@Override
	public void gsmSelected(String uid) {
		// Asks the service for the deploy directory listing of the chosen GSM; the list is cleared
		// in both callbacks before anything new is shown.
		AdminService.App.getInstance().listDeployDir(_clientId, uid, new AsyncCallback<String[]>() {

			@Override
			public void onSuccess(String[] result) {
				// Each GSM selection replaces the list and preselects its first entry. If the call
				// fails, the list is emptied.
				_listStore.removeAll();
				// An empty result leaves the store empty, which checkDataValidation rejects when
				// the list radio is selected.
				for (int index = 0; index < result.length; index++){
					String puName = result[index];
					ModelData modelData = new BaseModelData();
					modelData.set("name", puName);
					_listStore.add(modelData);
					if (index == 0){
						_existingPUListComboBox.setValue(modelData);
					}
				}

			}

			public void onFailure(Throwable caught) {
				_listStore.removeAll();
				_existingPUListComboBox.setValue(null);
			}
		});
		
	}
	
	@Override
	protected boolean checkDataValidation(){

		// Base-class checks run first; their failure stops validation before the input checks.
		boolean returnVal = super.checkDataValidation();
		if (!returnVal){
			return false;
		}

		// The list path needs at least one entry for the selected GSM; the upload path needs a
		// non-null file value.
		if (_puListRadio.getValue()){
			int listSize = _existingPUListComboBox.getStore().getCount();
			if (listSize == 0){
				MessageBox.alert("Validation", "Processing Unit list for selected gsm is empty", null);
				return false;
			}
		}
		else{
			String value = _processingUnitTextField.getValue();
			if (value == null){
				MessageBox.alert("Validation", "Processing Unit file should be selected for deployment", null);
				return false;
			}
		}

		return true;
	}
	
	@Override
	protected String getProcessingUnitName(){

		// A non-blank override wins (returned untrimmed, while all-space text counts as blank);
		// otherwise the file value when uploading, else the selected combo entry's "name".
		String processingUnitName = null;
		if (_overridePUNameTextField.getValue() != null && _overridePUNameTextField.getValue().trim().length() > 0){
			processingUnitName = _overridePUNameTextField.getValue();
		}
		else if (_uploadPURadio.getValue()) {
			processingUnitName = _processingUnitTextField.getValue();
		}
		else{
			// Requires a combo selection; gsmSelected preselects the first entry whenever the
			// listing is non-empty.
			processingUnitName = (String)_existingPUListComboBox.getValue().get("name");
		}

		return processingUnitName;
	}	

}
