/*
 * Builds a modal dialog in which the user picks dump types and a cause, asks the admin service to
 * generate a services dump, and then submits a form to the zipFileDownload endpoint to fetch the
 * result. Callers choose the target first, either with setDumpProviders (grid components) or with
 * setProcessingUnitNameForDump (a processing unit, which leaves the providers null). That null
 * check later decides which service method runs. The form widgets are built only on render, so the
 * setters tolerate missing widgets. During a run, a 100 ms timer polls progress, while the async
 * callbacks write _dumpGenerationState and _failureReason, which the timer reads to stop and show
 * the final message.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.ProgressBar;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.utils.ProgressDetailsInfo;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Hidden;

import java.util.ArrayList;
import java.util.List;

public class ServicesDumpWindow extends Window 
	implements Constants, Constants.DownloadServicesConstants {
	private Button _generateButton;
	private Button _closeButton;
	private CheckBox _jvmThreadDumpCB; 
	private CheckBox _networkDumpCB;
	private CheckBox _logDumpCB;
	private CheckBox _processingUnitDumpCB; 
	private CheckBox _jvmHeapDumpCB; 
	private TextField<String> _causeTextField;
	
	private ProgressBar _progressBar;
	private final WebAdmin _webAdmin;
	/**
	 * A non-null value means a services dump for these components, and null means processing-unit
	 * mode. An empty array still takes the services branch.
	 */
	private WebAbstractGridComponent[] _selDumpProviders;
	private String _selEntityName;
	
	/**
	 * Written by the service callbacks and read by the progress timer. It is set to NOT_COMPLETED
	 * at the start of each run, and COMPLETED or FAILED makes the timer cancel itself.
	 */
	private DumpGenerationState _dumpGenerationState;
	/**
	 * Shown after a FAILED run and cleared on success. It is taken from the exception message, or
	 * from its toString when the message is null.
	 */
	private String _failureReason;
	private enum DumpGenerationState{
		COMPLETED, NOT_COMPLETED, FAILED;
	}
	
	
	private static final String TITLE_SERVICES = "Generate Services Dump"; 
	private static final String TITLE_PROCESSING_UNIT = "Generate Processing Unit Services Dump"; 
	private static final int FIELD_WIDTH = 120;
	private static final int DIALOG_WIDTH = 500;

	private int _generatedDumpsCount;
	private int _downloadedDumpsCount;

	private FormPanel _formPanel = null;
	/**
	 * Created on render. Until then the setters only store the name in _selEntityName, which
	 * createMainFormPanel copies into this field.
	 */
	private Hidden _entityNameHiddenField; 
	
	
	/**
	 * Only the buttons are made here. The check boxes, cause field and progress bar do not exist
	 * until the window is rendered.
	 */
	public ServicesDumpWindow(WebAdmin webAdmin) {
		_webAdmin = webAdmin;

		createButons();
	}

	private void createButons() {
		_generateButton = new Button("Generate"); 
		_closeButton = new Button("Close");
		_generateButton.addStyleName("gs-button-generate");
		_closeButton.addStyleName("gs-button-close");
		addButton(_generateButton);
		addButton(_closeButton);
		
		
		
		// Each press of Generate starts a new run. The button is disabled while a run is in
		// flight, except with an empty provider array, and either callback re-enables it.
		SelectionListener<ButtonEvent> generateDumpListener = new SelectionListener<ButtonEvent>(){
			@Override
			public void componentSelected(ButtonEvent ce) {
				generateDumpAndDownload();
			}
		};
		
		
		SelectionListener<ButtonEvent> closeWindowListener = new SelectionListener<ButtonEvent>(){
			@Override
			public void componentSelected(ButtonEvent ce) {
				hide();
			} 
			
		};
		
		_generateButton.addSelectionListener(generateDumpListener);
		_closeButton.addSelectionListener(closeWindowListener);
	}
	
	/**
	 * Builds the body the first time the window renders, after the superclass has created its
	 * elements.
	 */
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		init();
	}
	
	
	private void init() {
		setBodyBorder(false);
		setPlain(true);
		setModal(true);
		setResizable(false);
		
		setSize(500, 315);
		setId("gs-services-dump-window");
		setStyleName("servicesDumpWindow");
		
		ContentPanel panel = new ContentPanel();
		panel.setHeaderVisible(false);

		// Rows stack top to bottom in add order: cause field, dump type check boxes, then progress
		// bar.
		setLayout(new RowLayout(Style.Orientation.VERTICAL));
		
		add(createCauseFormPanel());
		add(createMainFormPanel());

		add(createProgressBar());
	}

	private ProgressBar createProgressBar() {
		_progressBar = new ProgressBar();
		return _progressBar;
	}

	private FormPanel createCauseFormPanel(){
		_causeTextField = new TextField<String>();
		_causeTextField.setFieldLabel("Cause for dump retrieval");
		
		FormPanel formPanel = new FormPanel();
		formPanel.add(_causeTextField);
		formPanel.setHeaderVisible(false);
		formPanel.setLabelWidth(140);
		formPanel.setFieldWidth(320);
		formPanel.setHeight(35);
		formPanel.setStyleName("servicesDumpWindow");
		
		
		return formPanel;
	}

	
	
	private FormPanel createMainFormPanel() {
		// This panel doubles as the download request: on a successful generation, its submit sends
		// the hidden client_id and entity_name fields and the check box values to the
		// zipFileDownload action set below.
		_formPanel = new FormPanel();
		_formPanel.setFieldWidth(FIELD_WIDTH);
		_formPanel.setHeaderVisible(false);
		
		_formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
		_formPanel.setStyleName("servicesDumpWindow");

		_formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
	    _formPanel.setMethod(FormPanel.Method.GET);

		
		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeading("Select Dump Types");
		fieldSet.setEnabled(true);
		FormData formData = new FormData("100%");
		
		FormLayout formLayout = new FormLayout();  
		formLayout.setLabelWidth(0);  
		fieldSet.setLayout(formLayout);
		
		Hidden clientIDHiddenField = new Hidden("client_id", _webAdmin.getClientid() + "");
		fieldSet.add(clientIDHiddenField);
		
		// _selEntityName is still null here if no target was set before the first render; the
		// setters update this field afterwards.
		_entityNameHiddenField = new Hidden("entity_name", _selEntityName);
		fieldSet.add(_entityNameHiddenField);
		
		
		
		_jvmThreadDumpCB = new CheckBox();  
		_jvmThreadDumpCB.setBoxLabel("JVM Thread Dump");  
		// Each check box name becomes its field name in the submitted form, so renaming one
		// changes the download request.
		_jvmThreadDumpCB.setName("JVM Thread Dump");  
		_jvmThreadDumpCB.setToolTip("JVM Thread Dump");  
		_jvmThreadDumpCB.setLabelSeparator("");
		// Thread, network, log and processing unit dumps start checked. Heap dump starts
		// unchecked, and show clears it again each time.
		_jvmThreadDumpCB.setValue(true);
		fieldSet.add(_jvmThreadDumpCB, formData);
		
		_networkDumpCB = new CheckBox();  
		_networkDumpCB.setBoxLabel("Network Dump");  
		_networkDumpCB.setName("Network Dump");  
		_networkDumpCB.setToolTip("Network Dump");  
		_networkDumpCB.setLabelSeparator("");
		_networkDumpCB.setValue(true);
		fieldSet.add(_networkDumpCB, formData);
		
		_logDumpCB = new CheckBox();  
		_logDumpCB.setBoxLabel("Log Dump");  
		_logDumpCB.setName("Log Dump");  
		_logDumpCB.setToolTip("Log Dump ");  
		_logDumpCB.setLabelSeparator("");
		_logDumpCB.setValue(true);
		fieldSet.add(_logDumpCB, formData);
		
		_processingUnitDumpCB = new CheckBox();  
		_processingUnitDumpCB.setBoxLabel("Processing Unit Dump");  
		_processingUnitDumpCB.setName("Processing Unit Dump");  
		_processingUnitDumpCB.setToolTip("Processing Unit Dump");  
		_processingUnitDumpCB.setLabelSeparator("");
		_processingUnitDumpCB.setValue(true);
		fieldSet.add(_processingUnitDumpCB, formData);
		
		_jvmHeapDumpCB = new CheckBox();  
		_jvmHeapDumpCB.setBoxLabel("JVM Heap Dump");  
		_jvmHeapDumpCB.setName("JVM Heap Dump");  
		_jvmHeapDumpCB.setToolTip("JVM Heap Dump (Note that this operation consumes a lot of resources and may take a while to complete)");  
		_jvmHeapDumpCB.setLabelSeparator("");
		fieldSet.add(_jvmHeapDumpCB, formData);
		
		_formPanel.add(fieldSet);

		String moduleBaseURL = GWT.getModuleBaseURL();
		_formPanel.setAction(moduleBaseURL + "rpc/zipFileDownload");

		return _formPanel;
	}
	
	
	/**
	 * Services mode: the heading and hidden field get the entity name, and the providers' UIDs are
	 * sent when Generate is pressed. gscServicesOnly only changes the heading text.
	 */
	public void setDumpProviders(String selEntityName, boolean gscServicesOnly, WebAbstractGridComponent ... selDumpProviders){
		setHeading("Generate Services Dump-" + selEntityName + (gscServicesOnly ? " [GSC services only]" : ""));
		_selDumpProviders = selDumpProviders;
		_selEntityName = selEntityName;
		if(_entityNameHiddenField != null){
			_entityNameHiddenField.setValue(selEntityName);
		}
		
		if(_generateButton != null){
			_generateButton.setEnabled(true);
		}
	}

	/**
	 * Clearing _selDumpProviders to null is what routes generateDumpAndDownload to the
	 * processing-unit service call and makes the progress text prefix the service name label.
	 */
	public void setProcessingUnitNameForDump(String processingUnitName){
		_selEntityName = processingUnitName;
		setHeading("Generate Processing Unit Services Dump-" + processingUnitName);
		
		_selDumpProviders = null;
		if(_entityNameHiddenField != null){
			_entityNameHiddenField.setValue(processingUnitName);
		}
		
		if(_generateButton != null){
			_generateButton.setEnabled(true);
		}
	}

	
	/**
	 * Maps check boxes to option keys in a fixed order after summary. With the default boxes
	 * checked and heap unchecked, it yields summary, thread, network, log, processingUnits. It
	 * reads the check boxes, so it is usable only after render.
	 */
	private String[] getDumpOptions(){
		List<String> dumpOptionsList = new ArrayList<String>(5);
		
		dumpOptionsList.add("summary"); //Summary dump is always included. 

		
		if(_jvmThreadDumpCB.getValue()){
			dumpOptionsList.add("thread"); //Thread Dump
		}
		
		if(_networkDumpCB.getValue()){
			dumpOptionsList.add("network"); //Network Dump
		}
		
		if(_logDumpCB.getValue()){
			dumpOptionsList.add("log"); //Log Dump.
		}
		
		if(_processingUnitDumpCB.getValue()){
			dumpOptionsList.add("processingUnits"); //Processing Unit Dump.
		}

		if(_jvmHeapDumpCB.getValue()){
			dumpOptionsList.add("heap"); //JVM Heap Dump.
		}
		
		return dumpOptionsList.toArray(new String[]{});
	}
	
	/**
	 * Each time the window opens, the progress bar is cleared and the heap dump box unchecked,
	 * while the other boxes keep their last state. It uses _progressBar, which exists only once
	 * init has run on render.
	 */
	@Override
	public void show() {
		super.show();
		_progressBar.reset();
		_jvmHeapDumpCB.setValue(false); //initially unchecked.
	}
	
	
	
	/**
	 * Starts one generation run. The polling timer is scheduled before the state is set to
	 * NOT_COMPLETED, which works because GWT timers fire only after this method returns. A null
	 * cause is sent as an empty string.
	 */
	protected void generateDumpAndDownload(){
		_progressBar.reset();
		_generatedDumpsCount = 0;
		
		final AdminServiceAsync adminService = _webAdmin.getAdminService();
		final long clientId = _webAdmin.getClientid();
		final String[] processor = getDumpOptions();
		String cause = _causeTextField.getValue();
		if (cause == null) {
			cause = "";
		}
		
		
		// While the run is NOT_COMPLETED, each tick requests progress. On FAILED or COMPLETED the
		// timer cancels itself and fills the bar to 100% with a final message, for example "svcA
		// dump file generated successfully". In processing-unit mode the message starts with the
		// service name label followed by the unit name in brackets.
		final Timer progressUpdateTimer = new Timer() { 
			public void run() {
				if(_dumpGenerationState == DumpGenerationState.NOT_COMPLETED){
					updateProgressBar(adminService, clientId);
				}
				else if(_dumpGenerationState == DumpGenerationState.FAILED){
					cancel();
					
					String descr = _selEntityName;
					if (_selDumpProviders == null) {
						descr = I18N.DYNAMIC_CONSTANTS.serviceName() + " [" + _selEntityName + "]";
					}

					descr = descr + " dump file generation failed: " + (_failureReason == null? "" : _failureReason);
					_progressBar.updateProgress(1.00, descr);
				}
				else if(_dumpGenerationState == DumpGenerationState.COMPLETED){
					cancel();
					
					String descr = _selEntityName;
					if (_selDumpProviders == null) {
						descr = I18N.DYNAMIC_CONSTANTS.serviceName() + " [" + _selEntityName + "]";
					}

					descr = descr + " dump file generated successfully";
					
					_progressBar.updateProgress(1.00, descr);
				}
			}
		};
		progressUpdateTimer.scheduleRepeating(100);
		
		_dumpGenerationState = DumpGenerationState.NOT_COMPLETED;
		// Every selected component contributes its UID to serviceUids, in array order.
		if(_selDumpProviders != null){ 
			int selDumpProvidersCount = _selDumpProviders.length;
			if(selDumpProvidersCount > 0){ 
				_generateButton.setEnabled(false);
			}
			
		
			int dumpProvidersCount = _selDumpProviders.length;
			String[] serviceUids = new String[dumpProvidersCount]; 

			for (int index = 0; index < dumpProvidersCount; index++) {
				WebAbstractGridComponent dumpProvider = _selDumpProviders[index];
				serviceUids[index] = dumpProvider.getUid();  
			}

			
			adminService.generateAndDownloadServicesDump(
					clientId, _selEntityName, cause, processor, serviceUids, new AsyncCallback<Void>(){
	
				@Override
				public void onSuccess(Void result) {
					_failureReason = null;
					// The form is submitted before the state flips to COMPLETED, so the download
					// request goes out as soon as the server reports generation done. The timer
					// shows the success text on its next tick.
					_formPanel.submit();
					_dumpGenerationState = DumpGenerationState.COMPLETED;
					_generateButton.setEnabled(true);
				}
	
				public void onFailure(Throwable caught) {
					_dumpGenerationState = DumpGenerationState.FAILED;
					_generateButton.setEnabled(true);
					_failureReason = caught.getMessage() == null? caught.toString() : caught.getMessage();
				}
			});
		}
		else{ //for processing unit
			// Processing-unit branch: the server is given only the unit name, with no service
			// UIDs.
			_generateButton.setEnabled(false);
			
			
			adminService.generateAndDownloadProcessingUnitServicesDump(
					clientId, cause, processor, _selEntityName, new AsyncCallback<Void>(){
	
				@Override
				public void onSuccess(Void result) {
					_failureReason = null;
					_formPanel.submit();
					_dumpGenerationState = DumpGenerationState.COMPLETED;
					_generateButton.setEnabled(true);
				}
	
				public void onFailure(Throwable caught) {
					_dumpGenerationState = DumpGenerationState.FAILED;
					_generateButton.setEnabled(true);
					_failureReason = caught.getMessage() == null? caught.toString() : caught.getMessage();
				}
			});
		}
	}



	private String _prevStageName = "";
	/**
	 * Asks the server for per-service progress and writes each entry to the one shared bar, so
	 * with several entries the last one in the list stays visible. A poll is sent on every timer
	 * tick without waiting for earlier replies. A failed poll is ignored, and the next tick tries
	 * again.
	 */
	private void updateProgressBar(AdminServiceAsync adminService, long clientId){
		adminService.getProgressDetailsInfo(clientId, new AsyncCallback<java.util.LinkedList<ProgressDetailsInfo>>() {
			@Override
			public void onFailure(Throwable caught){
			}
			
			@Override
			public void onSuccess(java.util.LinkedList<ProgressDetailsInfo> result) {
				// Drops replies that arrive after a callback has set COMPLETED or FAILED, so they
				// cannot overwrite the final message.
				if(_dumpGenerationState != DumpGenerationState.NOT_COMPLETED){
					return;
				}
				for(ProgressDetailsInfo progressDetailsInfo : result){
					String serviceUid = progressDetailsInfo.getServiceUid();
					// Each reported UID is expected to resolve to a grid component, since its name
					// is read directly.
					WebAbstractGridComponent gridComponent = _webAdmin.getGridComponentByUID(serviceUid);
					String serviceName = gridComponent.getName();
					
					String stageName = progressDetailsInfo.getStageName();
					// Restarts the bar when the stage moves from "Generating dump" to "Downloading
					// dump", so download progress starts from zero instead of continuing from the
					// generation value. _prevStageName carries over across entries and across
					// polls.
					if(!stageName.equals(_prevStageName) && stageName.equals("Downloading dump") && _prevStageName.equals("Generating dump")){
						_progressBar.reset();
					}
					
					_prevStageName = stageName;

					// The download stage reads "Retrieving X dump"; any other stage is reported as
					// generated on the service host.
					String descr = stageName.equals("Downloading dump") ? "Retrieving " + serviceName + " dump" : serviceName + " dump generated on service host";
					_progressBar.updateProgress(progressDetailsInfo.getProgressValue(), descr);
				}
			}
		});
		
	}
}
