/*
 * Deploys a processing unit from either an uploaded archive or an entry picked from a list loaded
 * for the selected GSM. On the upload path, onDeploy submits the multipart form to the upload
 * servlet and starts a timer that calls update() repeatedly. Each update sends one GET status
 * request, and the waitingForResponse flag keeps only one request in flight. The callback shows
 * the reported progress, or calls runDeploy when the reply is "completed". The list path calls
 * runDeploy directly, and runDeploy gathers the cluster settings and credentials and sends them to
 * the admin service.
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
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GSFileUploadField;
import com.mileren.admin.webui.client.ui.views.deploy.components.GSMSelectionListener;
import com.mileren.admin.webui.shared.exceptions.WebAdminException;
import com.google.gwt.core.client.GWT;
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

public class PUDeploymentDialog extends DeploymentDialog implements IsUpdateable, GSMSelectionListener {
	
	private FileUploadField _processingUnitTextField;
	private TextField<String> _overridePUNameTextField;
	private ComboBox<ModelData> _existingPUListComboBox;

	private ListStore<ModelData> _listStore;
	private Radio _uploadPURadio;
	private Radio _puListRadio;
	/**
	 * Set in onDeploy and read later by runDeploy, which may run from the status callback long
	 * after the radio buttons have changed.
	 */
	private boolean _isUploadOptionSelected; 
	
	/**
	 * Added as "c=" to each status URL and incremented on every request.
	 */
	private int requestsCounter = 0;
	/**
	 * True from the moment a status request is sent until a callback or a send failure clears it;
	 * update() skips timer ticks while it is set, so polls never overlap.
	 */
	private boolean waitingForResponse = false;

	final private static int DEFAULT_UPDATE_INTERVAL = 500;
	final private static int DEFAULT_AJAX_TIMEOUT    = 10000;
	
	/**
	 * Read only when each dialog's timer is built, so changing it affects only dialogs created
	 * afterwards.
	 */
	private static int statusInterval = DEFAULT_UPDATE_INTERVAL;

	final private String moduleBaseURL = GWT.getModuleBaseURL();
	final private String servletPath = moduleBaseURL + "rpc/fileUpload";

	/**
	 * Calls update() every statusInterval milliseconds once squeduleStart runs. runDeploy stops
	 * it, and so does any status error other than a timeout.
	 */
	private final UpdateTimer _updateStatusTimer = new UpdateTimer(this,
			statusInterval);

	
	public PUDeploymentDialog(WebAdmin webAdmin) {
		super(webAdmin, false);
		// Registering here makes gsmSelected reload the list each time the grid selection changes.
		_gsmGrid.addGSMSelectionListener(this);
	}
	

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		setHeading(I18N.MESSAGES.serviceDeployment(I18N.DYNAMIC_CONSTANTS.serviceName()));
		
	}
	
	@Override
	protected void createDeploymentNameTopSection(EnterKeyListener enterKeyListener) {

		_uploadPURadio = new Radio();
		_uploadPURadio.setBoxLabel("Upload jar/war/zip file");
		_uploadPURadio.setId("upload_jar_rb");
		_uploadPURadio.setValue(true);

		_puListRadio = new Radio();
		_puListRadio.setBoxLabel("Select from list");
		_puListRadio.setId("pu_list_rb");
		
		RadioGroup radioGroup = new RadioGroup();
		radioGroup.setFieldLabel(I18N.DYNAMIC_CONSTANTS.serviceName());
		radioGroup.add(_uploadPURadio);
		radioGroup.add(_puListRadio);
		// Only the visible field is made required, so form validation checks just the chosen
		// source.
		radioGroup.addListener(Events.Change,
				new Listener<BaseEvent>(){

					@Override
					public void handleEvent(BaseEvent be) {
						if(_uploadPURadio.getValue()){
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

		// The change listener reads these fields only when it runs, so they must exist before the
		// first Change event, not before it is registered.
		_existingPUListComboBox = new ComboBox<ModelData>();
		_listStore = new ListStore<ModelData>();
		_existingPUListComboBox.setStore(_listStore);
		_existingPUListComboBox.setDisplayField("name");
		_existingPUListComboBox.setName("name");
		_existingPUListComboBox.setId("existing_list_of_pu");
		_existingPUListComboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
		_existingPUListComboBox.setEditable(false);
		_existingPUListComboBox.setFieldLabel("Select from list");
		_existingPUListComboBox.setAllowBlank(true);
		
		_processingUnitTextField = new GSFileUploadField();
		_processingUnitTextField.setFieldLabel("Upload file");
		_processingUnitTextField.setId("processing_unit");
		_processingUnitTextField.getMessages().setBrowseText("...");
		_processingUnitTextField.setAllowBlank(false);
		_processingUnitTextField.addKeyListener(enterKeyListener);

		_formPanel.add(_processingUnitTextField, _formData);
		_formPanel.add(_existingPUListComboBox, _formData);
		// Starts hidden because the upload radio is selected by default.
		_existingPUListComboBox.hide();
		
		_overridePUNameTextField = new TextField<String>();
		_overridePUNameTextField.setFieldLabel(I18N.MESSAGES.overrideServiceName(I18N.DYNAMIC_CONSTANTS.serviceName()));
		_overridePUNameTextField.setId("overriden_pu_name");
		_overridePUNameTextField.addKeyListener(enterKeyListener);

		_formPanel.add(_overridePUNameTextField, _formData);

	}

	@Override
	protected void defineAditionalFormProperties() {
		// A file upload needs a multipart POST. The clientId in the query ties the upload to
		// status polls that carry the same clientId.
		_formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
        _formPanel.setMethod(FormPanel.Method.POST);
        _formPanel.setAction(moduleBaseURL + "rpc/fileUpload" + "?clientId=" + _clientId);
	}

	protected void onDeploy() {
		
		_processingUnitTextField.getFileInput();

		// Returns before any state changes, so the button stays enabled and no upload starts.
		if (!_formPanel.isValid()) {
			return;
		}
		// Stays disabled until runDeploy or a non-timeout status error enables it again.
		_deployButton.setEnabled(false);
		_progressBar.reset();
		
		if(_uploadPURadio.getValue()){
			_isUploadOptionSelected = true;
			// Names the multipart part after the selected file value, which is the same value
			// update() later sends as filename.
			_processingUnitTextField.setName(_processingUnitTextField.getValue());
			_formPanel.submit();
			_updateStatusTimer.squeduleStart();
		}
		else{
			_isUploadOptionSelected = false;
			System.out.println("Else");
			// No upload is needed here, so deployment starts at once without the timer.
			runDeploy();
		}

	}
	
	public void update() {
		try
		{
			if (waitingForResponse)
				/* ignore the update */
				return;
			System.out.println("Update---begin");
			waitingForResponse = true;
			String fileName =  _processingUnitTextField.getValue();
			System.out.println("FILE NAME="+fileName);
			
			RequestBuilder reqBuilder;
			// For example, the URL becomes
			// ".../rpc/fileUpload?filename=app.jar&c=0&clientId=<id>&random=0.42", with any page
			// query parameters placed before random.
			reqBuilder =
				new RequestBuilder(
						RequestBuilder.GET,
						composeURL(
								"filename=" + URL.encodeQueryString(fileName),
								"c=" + requestsCounter ++, 
								"clientId=" + _clientId));
			reqBuilder.setTimeoutMillis(DEFAULT_AJAX_TIMEOUT);
			reqBuilder.sendRequest("get_status", onStatusReceivedCallback);
			System.out.println("Update---end");
		} catch (RequestException e)
		{
			// Clearing the flag lets the next timer tick retry after a failed send.
			waitingForResponse = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * Strips any trailing ? or & from the servlet path, then uses ? for the first parameter and &
	 * after that. It appends the given parameters, then the first value of each query parameter of
	 * the current page, then a random number so each URL is unique and a cached reply is never
	 * reused.
	 */
	private String composeURL(String ... params)
	{
		String ret = getServletPath();
		ret = ret.replaceAll("[\\?&]+$", "");
		String sep = ret.contains("?") ? "&" : "?";
		for (String par : params)
		{
			ret += sep + par;
			sep = "&";
		}
		for (Map.Entry<String, List<String>> e : Window.Location.getParameterMap().entrySet())
		{
			// Only the first value of a repeated page parameter is copied.
			ret += sep + e.getKey() + "=" + e.getValue().get(0);
		}
		ret += sep + "random=" + Math.random();
		return ret;
	}
	
	 
	/**
	 * This method must return the location of the matching servlet for this
	 * widget, it is used by update() to contact the servlet to know the progresss.
	 */
	public String getServletPath()
	{
		return servletPath;
	}
	
	
	private final RequestCallback onStatusReceivedCallback = new RequestCallback()
	{
		public void onError(Request request, Throwable exception)
		{
			// Cleared first so the next timer tick is free to poll again.
			waitingForResponse = false;
			if (exception instanceof RequestTimeoutException)
			{
				// The timer keeps running after a timeout, so the next tick sends a new request.
				System.out.println("GWTUpload: onStatusReceivedCallback timeout error, asking the server again.");
			} else
			{
				System.out.println("GWTUpload: onStatusReceivedCallback error: " + exception.getMessage());
				// Any other error stops polling and enables the button again so the user can
				// retry.
				_updateStatusTimer.finish();
				_deployButton.setEnabled(true);
				MessageBox.alert("Processing Unit Deployment", "Upload status request failed: " + exception.getMessage(), null);
			}
		}
		
		public void onResponseReceived(Request request, Response response)
		{
			waitingForResponse = false;
			String text = response.getText();
			// Only the exact text "completed" triggers the deployment. Any other successful response
			// is treated as progress.
			if (text.equals("completed"))
			{ 
				// runDeploy stops the timer, so polling ends here.
				runDeploy();
			} else if (response.getStatusCode() == Response.SC_OK)
			{
				// A reply that is neither "completed" nor status 200 is ignored, and the next tick
				// polls again.
				parseResponse(text);
			}
		}
	};
	
	/**
	 * Reads "key=value" tokens separated by semicolons and splits each token at its first "=".
	 * Tokens without "=" and unknown keys are skipped. For example, "file_size=2000;progress=500"
	 * gives 500/2000 = 0.25, shown as "25% uploaded".
	 */
	private void parseResponse(String text)
	{
		String[] split = text.split(";");
		
		float fileSize = -1;
		float uploaded = -1;
		
		for (String token : split)
		{
			if (token.indexOf("=") >= 0)
			{
				String key = token.substring(0, token.indexOf("="));
				String value = token.substring(token.indexOf("=") + 1);
				
				if (key.equals("file_size"))
				{
					fileSize = Float.parseFloat(value);
				}
				else if (key.equals("progress"))
				{
					uploaded = Float.parseFloat(value);
				}
			}
		}
		
		float progress = uploaded/fileSize;	
		_progressBar.updateProgress(progress, (int)(progress * 100) + "% uploaded");
		
	}
	
	
	/**
	 * Both deploy paths end here, so the list path also shows the bar as completed. Empty numeric
	 * fields become -1, and credentials are read only when security is on.
	 */
	private void runDeploy() {

		_deployButton.setEnabled(true);
		_progressBar.updateProgress(1, "Upload completed");
		
		_updateStatusTimer.finish();

		String overrideName = _overridePUNameTextField.getValue()==null?
				"": _overridePUNameTextField.getValue();
		Number numOfInstacesNum = _clusterInfoFieldSet.getNumOfInstances();
		Number numOfBackupsNum = _clusterInfoFieldSet.getNumOfBackups();
		
		// -1 stands for "not set" in every numeric argument sent to the service.
		int numOfInstances = numOfInstacesNum == null? -1: numOfInstacesNum.intValue(); 
		int numOfBackups   = numOfBackupsNum == null? -1: numOfBackupsNum.intValue(); 
		Number maxInstacesPerVMNum = _clusterInfoFieldSet.getMaxInstancesPerVM(); 
		Number maxInstancesPerMachineNum = _clusterInfoFieldSet.getMaxInstancesPerMachine();
		int maxInstacesPerVM = maxInstacesPerVMNum==null ? -1: maxInstacesPerVMNum.intValue(); 
		int maxInstancesPerMachine = maxInstancesPerMachineNum==null ? -1: maxInstancesPerMachineNum.intValue();
		String clusterSchema = _clusterInfoFieldSet.getSelectedClusterSchema(); 
	
		boolean isSecured = _userLoginDetailsFieldSet.isSecured();

		String gsmUid = _gsmGrid.getSelectedGsmUid();
		String selFileName = _processingUnitTextField.getValue();
		String selectedProcessingUnit = _existingPUListComboBox.getValue()==null?
						null: (String) _existingPUListComboBox.getValue().get("name");

		// The upload path sends the file field value, and the list path sends the name of the
		// selected entry.
		String puName = _isUploadOptionSelected ? selFileName : selectedProcessingUnit;
		 
		
		String userName = null; 
		String userPassword = null;
		if(isSecured){
			userName =  _userLoginDetailsFieldSet.getUserName();
			userPassword = _userLoginDetailsFieldSet.getUserPassword();
		}
		
		
		// With no GSM selected nothing is sent, even though the button and progress bar were
		// already reset above.
		if(gsmUid != null){
			_adminService.deployProcessingUnit(_clientId, gsmUid, _isUploadOptionSelected, puName, overrideName,
					numOfInstances, numOfBackups, clusterSchema, isSecured, userName, userPassword, maxInstacesPerVM, maxInstancesPerMachine,
					new AsyncCallback<String>(){
						public void onSuccess(String result) {
							System.out.println("Deploy succeded, pu name: " + result);
							// The name returned by the service replaces the stored deployed name
							// before progress display starts.
							_deployedProcessingUnitName = result; 
							displayDeploymentProgress(true);
						}
			
						public void onFailure(Throwable caught) {
							System.out.println("Deploy failed:" + caught.toString());
							// WebAdminException is shown with its message; any other failure is
							// shown with its description.
							if(caught instanceof WebAdminException){
								MessageBox.alert("Processing Unit Deployment", caught.getMessage(), null);
							} else {
								MessageBox.alert("Processing Unit Deployment", "Deploy failed: " + caught.toString(), null);
							}
						}
				
					});
		}
	}


	/**
	 * Reloads the list for the newly selected GSM and preselects its first entry. An empty result
	 * leaves the list empty, which checkDataValidation rejects for the list option. On failure the
	 * list is emptied too.
	 */
	public void gsmSelected(String uid) {
		_adminService.listDeployDir(_clientId, uid, new AsyncCallback<String[]>(){

			public void onSuccess(String[] result) {
				// Clearing first means no entries from the previously selected GSM remain.
				_listStore.removeAll();
				for (int index = 0; index < result.length; index++) {
					String puName = result[index];
					ModelData modelData = new BaseModelData();
					modelData.set("name", puName);
					_listStore.add(modelData);
					// Only the first entry is preselected, so the list option has a value right
					// after loading.
					if(index == 0){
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
	
	
	/**
	 * The parent checks run first. After that, the list option needs at least one loaded entry and
	 * the upload option needs a non-null file value.
	 */
	protected boolean checkDataValidation() {
		boolean returnVal = super.checkDataValidation();
		
		if (!returnVal) {
			return false;
		}
		
		if(_puListRadio.getValue()){
			int listSize = _existingPUListComboBox.getStore().getCount();
			if(listSize == 0){
				MessageBox.alert("Validation", "Processing Unit list for selected gsm is empty", null);
				return false;
			}
		}else{
	        String value = _processingUnitTextField.getValue();
			if (value == null) {
				MessageBox.alert("Validation", "Processing Unit file should be selected for deployment", null);
				return false;
			}
		}
		return true;
	}

	/**
	 * A non-blank override wins and is returned untrimmed; text of only spaces counts as blank.
	 * Otherwise the name comes from whichever source radio is selected.
	 */
	protected String getProcessingUnitName() {
		
		if ((_overridePUNameTextField.getValue() != null) && 
			(_overridePUNameTextField.getValue().trim().length() > 0)) {
				return _overridePUNameTextField.getValue();
        	}
        else {
        	// Get processing unit name by its type.
        	if(_uploadPURadio.getValue()){
        		return _processingUnitTextField.getValue();
        	}else{
        		return _existingPUListComboBox.getValue().get("name");
        	}
        }
	}

}
