/*
 * Builds a modal window where the user picks dump types and a cause, asks the dump RPC service to
 * generate a dump for one target, and then submits a hidden GET form to download the result. The
 * target is chosen by one of the public setters before the window is shown: listed grid
 * components, one machine, all hosts, or a processing unit name. The setters guard against null
 * widgets because most widgets are built only when the window renders. A Generate click turns the
 * checkboxes into option strings and starts a 100 ms repeating timer. The timer polls progress
 * while the shared state is NOT_COMPLETED, and the RPC callback switches that state to COMPLETED
 * or FAILED so the timer can show a final message and cancel itself.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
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
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServicesDumpService;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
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
import java.util.LinkedList;
import java.util.List;

/**
 * 'Generate dump' window
 */
public class ServicesDumpWindow extends Window
                                implements Constants, 
                                		   Constants.DownloadServicesConstants {
	
	private Button _generateButton;
	private Button _closeButton;
	private CheckBox _jvmThreadDumpCB;
	private CheckBox _networkDumpCB;
	private CheckBox _logDumpCB;
	private CheckBox _onlyLiveServicesLogsDumpCB;
	private CheckBox _processingUnitDumpCB;
	private CheckBox _jvmHeapDumpCB;
	private TextField<String> _causeTextField;
	private ProgressBar _progressBar;

	private final WebAdmin          _webAdmin;
	/**
	 * Null when the target is a machine or a processing unit name. When the all-hosts setter, or
	 * the public setter with no components, omits the varargs, this is an empty array rather than
	 * null.
	 */
	private WebAbstractGridComponent[] _selDumpProviders;//ProcessingUnit / LUS etc.
	private WebMachine              _selMachineDumpProvider;	
	private String              	_selEntityName;
	private FormPanel 				_formPanel;
	private Hidden					_entityNameHiddenField;
	private boolean                 _isAllHostsMode;
	private boolean                 _isGscServicesOnly;
	/**
	 * Shared between the RPC callback, which sets the final value, and the timer, which reads it
	 * on each tick. It stays null until the first Generate click.
	 */
	private DumpGenerationState     _dumpGenerationState;
	/**
	 * Set from the RPC failure and read by the timer for its failure message, and cleared on
	 * success.
	 */
	private String                  _failureReason;
	/**
	 * Remembers the stage seen in the previous progress entry across polls, so the bar can be
	 * reset once when the stage moves from generating to downloading.
	 */
	private String                  _prevStageName = "";

	private enum DumpGenerationState {
		COMPLETED,
		NOT_COMPLETED,
		FAILED;
	}

	private static final String TITLE_SERVICES = "Generate Services Dump";
	private static final String TITLE_PROCESSING_UNIT = "Generate Processing Unit Services Dump";

	private static final int FIELD_WIDTH = 120;
	private static final int DIALOG_WIDTH = 500;
	
	@SuppressWarnings("unchecked")
	public ServicesDumpWindow(WebAdmin webAdmin) {
        _webAdmin = webAdmin;
        
        // Only the buttons exist after construction; all other widgets stay null until onRender
        // calls init.
        createButons();
	}
	
	private void createButons() {
	    _generateButton = new Button("Generate");
	    _closeButton = new Button("Close");
        _generateButton.addStyleName("gs-button-generate");
        _closeButton.addStyleName("gs-button-close");
        
        addButton(_generateButton);
        addButton(_closeButton);
	    
	    SelectionListener<ButtonEvent> generateDumpListener = new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(final ButtonEvent ce) {
                generateDumpAndDownload();
            }
        };
	    
	    SelectionListener<ButtonEvent> closeWindowListener = new SelectionListener<ButtonEvent>() {
	        @Override
	        public void componentSelected(ButtonEvent ce) {
	            hide();
	        };
	    };
	    
        _generateButton.addSelectionListener(generateDumpListener);
        _closeButton.addSelectionListener(closeWindowListener);
	}
	
	@Override
	protected void onRender(final Element parent, final int pos) {
		super.onRender(parent, pos);
        // Builds the content on first render, which is why the setters check the hidden field and
        // the checkbox for null.
        init();
	}
	
    private void init() {

        setBodyBorder(false);
        setPlain(true);
        setModal(true);
        setResizable(true);
        setSize(DIALOG_WIDTH, 344);
        setId("gs-services-dump-window");
        setStyleName("servicesDumpWindow");
        
        ContentPanel panel = new ContentPanel();
        panel.setHeaderVisible(false);

        setLayout(new RowLayout(Style.Orientation.VERTICAL));
        
        add(createCauseFormPanel());
        add(createMainFormPanel());
        add(createProgressBar());
    }

    private ProgressBar createProgressBar() {
    	_progressBar = new ProgressBar();
        return _progressBar;
    }
    
    private FormPanel createCauseFormPanel() {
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
    	_formPanel = new FormPanel();

    	_formPanel.setFieldWidth(FIELD_WIDTH);
		_formPanel.setHeaderVisible(false);
		_formPanel.setButtonAlign(Style.HorizontalAlignment.CENTER);
		_formPanel.setStyleName("servicesDumpWindow");

		_formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
		_formPanel.setMethod(FormPanel.Method.GET);

		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeadingHtml("Select Dump Types");
		fieldSet.setEnabled(true);
		FormData formData = new FormData("100%");

		FormLayout formLayout = new FormLayout();
		formLayout.setLabelWidth(0);
		fieldSet.setLayout(formLayout);

		// The empty-string concatenation turns the long client id into the form value.
		Hidden clientIDHiddenField = new Hidden("client_id", ""
				+ _webAdmin.getClientId());
		fieldSet.add(clientIDHiddenField);
		// Holds whatever entity name a setter stored before render, or null; later setter calls
		// update it directly.
		_entityNameHiddenField = new Hidden("entity_name", _selEntityName);
		fieldSet.add(_entityNameHiddenField);

		_jvmThreadDumpCB = new CheckBox();
		_jvmThreadDumpCB.setBoxLabel("JVM Thread Dump");
		_jvmThreadDumpCB.setName("JVM Thread Dump");
		_jvmThreadDumpCB.setToolTip("JVM Thread Dump");
		_jvmThreadDumpCB.setLabelSeparator("");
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
		// The "only live services" choice is offered only for machine or all-hosts dumps, so it is
		// enabled or disabled together with the log checkbox only in those modes.
		_logDumpCB.addListener(Events.OnClick, new Listener<FieldEvent>() {

			public void handleEvent(FieldEvent event) {
				if (isMachineServicesDumpRetrieved()) {
					_onlyLiveServicesLogsDumpCB.setEnabled(_logDumpCB.getValue());
				}
			}
		});

		_onlyLiveServicesLogsDumpCB = new CheckBox();
		_onlyLiveServicesLogsDumpCB.setBoxLabel("Only Live Services Log Dump");
		_onlyLiveServicesLogsDumpCB.setName("Only Live Services Log Dump");
		_onlyLiveServicesLogsDumpCB.setToolTip("Only Live Services Log Dump");
		_onlyLiveServicesLogsDumpCB.setLabelSeparator("");
		_onlyLiveServicesLogsDumpCB.addStyleName("alive-services-logs");
		_onlyLiveServicesLogsDumpCB.setValue(true);
		// Hides the new checkbox at build time unless a machine or all-hosts target was already
		// set.
		handleOnlyLiveServicesLogsDumpCB();
		fieldSet.add(_onlyLiveServicesLogsDumpCB, formData);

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
		_jvmHeapDumpCB.setToolTip("JVM Heap Dump (Note that this operation consumes a lot "
				+ "of resources and may take a while to complete)");
		_jvmHeapDumpCB.setLabelSeparator("");
		fieldSet.add(_jvmHeapDumpCB, formData);

		_formPanel.add(fieldSet);

		String moduleBaseURL = GWT.getModuleBaseURL();
		_formPanel.setAction(moduleBaseURL + "rpc/zipFileDownload");
    	
		return _formPanel;
    }
        
    /**
     * True for an all-hosts target or a single machine, the two cases where the "only live
     * services" log option applies.
     */
    private boolean isMachineServicesDumpRetrieved() {
    	return _isAllHostsMode || _selMachineDumpProvider != null;
    }
    
    /**
     * Both branches pass all-hosts mode with no machine and no providers; only the GSC-only flag
     * differs. For example, true gives the heading "Generate Services Dump - AllHosts [GSC
     * services only]".
     */
    public void setAllHostsDumpMode(boolean gscServicesOnly) {
    	String entityName = "AllHosts";
    	if (gscServicesOnly) {
    		setDumpProviders(entityName, true, true, null);
    	} else {
    		setDumpProviders(entityName, false, true, null);
    	}
    }

    /**
     * The core setter for the public setters: it stores the target, refreshes the heading and
     * hidden entity field, re-enables Generate and shows or hides the live-only checkbox.
     */
    private void setDumpProviders(String selEntityName, boolean gscServicesOnly, boolean allHostsMode, WebMachine machine, WebAbstractGridComponent ... selDumpProviders) {
		String title = TITLE_SERVICES + " - " + selEntityName + (gscServicesOnly ? " [GSC services only]" : "");
		setHeadingHtml(title);

        _selDumpProviders = selDumpProviders;
        _selMachineDumpProvider = machine;
        _selEntityName = selEntityName;
        _isAllHostsMode = allHostsMode;
        _isGscServicesOnly = gscServicesOnly;

        if (_entityNameHiddenField != null) {
        	_entityNameHiddenField.setValue(selEntityName);
        }
        
        if (_generateButton != null) {
        	_generateButton.setEnabled(true);
        }
        
        handleOnlyLiveServicesLogsDumpCB();
    }

    public void setDumpProviders(String selEntityName, boolean gscServicesOnly, WebAbstractGridComponent ... selDumpProviders) {
    	setDumpProviders(selEntityName, gscServicesOnly, false, null, selDumpProviders);
    }

    /**
     * 
     * @param machine can be null (all hosts option)
     */
    public void setMachineDumpProvider(String selEntityName, boolean gscServicesOnly, WebMachine machine) {
    	// Casting null to the array type passes a null array to the varargs parameter, not a
    	// one-element array holding null. This makes generation take the machine branch and makes
    	// the status message use the "Host" label.
    	setDumpProviders(selEntityName, gscServicesOnly, false, machine, (WebAbstractGridComponent[]) null);
    }
    
	/**
	 * Clearing the providers, the machine and all-hosts mode makes generation take the
	 * processing-unit branch.
	 */
	public void setProcessingUnitNameForDump(final String processingUnitName) {
		_selEntityName = processingUnitName;

		String title = TITLE_PROCESSING_UNIT + " - " + processingUnitName;
		setHeadingHtml(title);
		_selDumpProviders = null;
		_selMachineDumpProvider = null;
		_isAllHostsMode = false;
		
		if (_entityNameHiddenField != null) {
        	_entityNameHiddenField.setValue(processingUnitName);
        }
		
		if (_generateButton != null) {
        	_generateButton.setEnabled(true);
        }
		
		handleOnlyLiveServicesLogsDumpCB();
	}
	
    /**
     * Always starts with "summary", then adds one token per checked box. With the defaults after
     * show (heap unchecked, everything else checked) the result is summary, thread, network, log,
     * processingUnits.
     */
    private String[] getDumpOptions() {
    	List<String> dumpOptionsList = new ArrayList<String>(5);
    	dumpOptionsList.add("summary");
    	
        if (_jvmThreadDumpCB.getValue()) {
        	dumpOptionsList.add("thread");
        }
        
        if (_networkDumpCB.getValue()) {
        	dumpOptionsList.add("network");
        }
        
        if (_logDumpCB.getValue()) {
        	dumpOptionsList.add("log");
        }
        
        // Unchecking "only live services" while it is enabled in a machine or all-hosts target
        // asks for the logs of all agents instead.
        if (_onlyLiveServicesLogsDumpCB.isEnabled() && !_onlyLiveServicesLogsDumpCB.getValue() && isMachineServicesDumpRetrieved()) {
        	dumpOptionsList.add("all-agents-logs");
        }
        
        if (_processingUnitDumpCB.getValue()) {
        	dumpOptionsList.add("processingUnits");
        }
        
        if (_jvmHeapDumpCB.getValue()) {
        	dumpOptionsList.add("heap");
        }
        
        return dumpOptionsList.toArray(new String[0]);
    }
    
    /**
     * Only toggles visibility; the null guard covers calls from setters made before render.
     */
    private void handleOnlyLiveServicesLogsDumpCB() {
    	if (_onlyLiveServicesLogsDumpCB != null) {
    		if (isMachineServicesDumpRetrieved()) {
    			_onlyLiveServicesLogsDumpCB.show();
    		} else {
    			_onlyLiveServicesLogsDumpCB.hide();
    		}
    	}
    }
    
	@Override
	public void show() {
		super.show();
		// The progress bar exists only after the window renders, so these calls follow
		// super.show(). The heap dump is unchecked on every show because of its cost.
		_progressBar.reset();
        _jvmHeapDumpCB.setValue(false);
	}
	
	private void generateDumpAndDownload() {
		_progressBar.reset();
		
		long clientId = _webAdmin.getClientId();
        String[] processor = getDumpOptions();
        String cause = _causeTextField.getValue();
        if (cause == null) {
        	cause = "";
        }
        
        // The timer's first tick comes 100 ms later, after the state below is already
        // NOT_COMPLETED, so the first tick polls progress.
        createAndScheduleProgressBarUpdaterTimer(clientId);
        
        _dumpGenerationState = DumpGenerationState.NOT_COMPLETED;
        
        if (_isAllHostsMode) {
        	generateDumpAndDownloadAllHosts(clientId, cause, processor);
        } else {
        	generateDumpAndDownload(clientId, cause, processor);
        }
	}

	/**
	 * The machine target is checked first, then the provider array, and the processing-unit dump
	 * is the fallback when both are null.
	 */
	private void generateDumpAndDownload(long clientId, String cause, String[] processor) {
		if (_selMachineDumpProvider != null) {
			AdminServicesDumpService.App.getInstance().generateAndDownloadMachineDump(
	                clientId, cause, processor, _selMachineDumpProvider.getHostAddress(), _isGscServicesOnly, createCallback());
        } else if (_selDumpProviders != null) {
	        int dumpProvidersCount = _selDumpProviders.length;
	        // Generate is disabled only when at least one provider is listed; the callback
	        // re-enables it.
	        if (dumpProvidersCount > 0) {
	        	_generateButton.setEnabled(false);
	        }
	        
	        // Service uids keep the order of the selected providers.
	        String[] serviceUids = new String[dumpProvidersCount];
	        for (int index = 0; index < dumpProvidersCount; index++) {
	        	WebAbstractGridComponent dumpProvider = _selDumpProviders[index];
	            serviceUids[index] = dumpProvider.getUid();
	        }
	        AdminServicesDumpService.App.getInstance().generateAndDownloadServicesDump(
	                clientId, _selEntityName, cause, processor, serviceUids, createCallback());
	    }
		else { // No selected items: generate dump for PU instances
			_generateButton.setEnabled(false);
			AdminServicesDumpService.App.getInstance().generateAndDownloadProcessingUnitServicesDump(
	                clientId, cause, processor, _selEntityName, createCallback());
		}
	}
	
	/**
	 * The same callback shape serves every generation path. On success, submitting the hidden form
	 * sends client_id and entity_name to rpc/zipFileDownload so the browser downloads the file.
	 * Then COMPLETED is set so the next timer tick reports success.
	 */
	private AsyncCallback<Void> createCallback() {
		return new AsyncCallback<Void>() {

			public void onSuccess(Void result) {
				_failureReason = null;
				_formPanel.submit();
		        _dumpGenerationState = DumpGenerationState.COMPLETED;
		        _generateButton.setEnabled(true);
			}
			
			public void onFailure(Throwable caught) {
				_dumpGenerationState = DumpGenerationState.FAILED;
				_generateButton.setEnabled(true);
				
				// Falls back to toString when the exception has no message, so the failure text is
				// never just "null".
				_failureReason = caught.getMessage() == null ? caught.toString() : caught.getMessage();
			}
		};
	}
	
	private void generateDumpAndDownloadAllHosts(long clientId, String cause, String[] processor) {
		_generateButton.setEnabled(false);
    	AdminServicesDumpService.App.getInstance().generateAndDownloadAllHostsServicesDump(
                clientId, cause, processor, _isGscServicesOnly, createCallback());
	}
	
	/**
	 * The timer cancels itself only when it sees COMPLETED or FAILED, so it keeps polling while
	 * the state stays NOT_COMPLETED.
	 */
	private Timer createAndScheduleProgressBarUpdaterTimer(final long clientId) {
        Timer progressUpdateTimer = new Timer() {
        	public void run() {
        		if (_dumpGenerationState == DumpGenerationState.NOT_COMPLETED) {
        			updateProgressBar(clientId);
        		}else if (_dumpGenerationState == DumpGenerationState.FAILED) {
        			cancel();
					String descr = _selEntityName;
					// The machine check comes first, so a failed host dump gets the "Host" label
					// even though its provider array is null too.
					if (_selMachineDumpProvider != null) {
						descr = "Host [" + _selEntityName + "]";
					} else if (_selDumpProviders == null) {
						descr = I18N.DYNAMIC_CONSTANTS.serviceName() + " [" + _selEntityName + "]";
					}
					descr += " dump file generation failed: " + (_failureReason == null ? "" : _failureReason);
        			_progressBar.updateProgress(1, descr);
        		}else if (_dumpGenerationState == DumpGenerationState.COMPLETED) {
        			cancel();
        			
        			// For example, machine "h1" gives "Host [h1] dump file generated
        			// successfully", and a processing unit "p" gives the localized service name
        			// followed by " [p]". Listed providers or all hosts keep the plain entity name
        			// because their array is non-null.
        			String descr = _selEntityName;
        			if (_selMachineDumpProvider != null) {
        				descr = "Host [" + _selEntityName + "]";
        			} else if (_selDumpProviders == null) {
						descr = I18N.DYNAMIC_CONSTANTS.serviceName() + " [" + _selEntityName + "]";
					}
					descr += " dump file generated successfully";
					
        			_progressBar.updateProgress(1, descr);
        		}
        	}
        };
        
        progressUpdateTimer.scheduleRepeating(100);
        
        return progressUpdateTimer;
	}
	
	/**
	 * Fetches this client's progress entries and shows each one on the bar in turn. The last
	 * entry's value and text remain visible.
	 */
	private void updateProgressBar(long clientId) {
		AdminService.App.getInstance().getProgressDetailsInfo(clientId, new AsyncCallback<LinkedList<ProgressDetailsInfo>>() {
			
			public void onSuccess(LinkedList<ProgressDetailsInfo> result) {
				// Replies can arrive after the callback has already finished, and this check stops
				// them from overwriting the final message.
				if (_dumpGenerationState != DumpGenerationState.NOT_COMPLETED) {
					return;
				}
				for (ProgressDetailsInfo progressDetailsInfo: result) {
					String serviceUid = progressDetailsInfo.getServiceUid();
					String machineUid = progressDetailsInfo.getMachineUid();
					String serviceName = null;
					// The display name comes from the grid component when a service uid is
					// present, otherwise from the machine's host address, otherwise it stays null
					// and the text is empty.
					if (serviceUid != null) {
						WebAbstractGridComponent gridComponent = _webAdmin.getGridComponentByUID(serviceUid);
						serviceName = gridComponent.getName();
					} else if (machineUid != null) {
						WebMachine machine = _webAdmin.getMachines().getMachineByUID(machineUid);
						serviceName = machine.getHostAddress();
					}
					
					String stageName = progressDetailsInfo.getStageName();
					// The bar restarts once when the stage goes from "Generating dump" to
					// "Downloading dump", so the download phase counts from zero.
					if (!stageName.equals(_prevStageName) && stageName.equals("Downloading dump") && _prevStageName.equals("Generating dump")) {
						_progressBar.reset();
					}
					_prevStageName = stageName;
					// For example, service "gsc-1" in the "Downloading dump" stage gives
					// "Retrieving gsc-1 dump". In another stage with no machine uid it gives
					// "gsc-1 dump generated on service host".
					String descr = serviceName == null ? "" : 
						stageName.equals("Downloading dump") ? "Retrieving " + serviceName + " dump" : 
						serviceName + (machineUid == null ? " dump generated on service host" : " host services dump generated");
					_progressBar.updateProgress(progressDetailsInfo.getProgressValue(), descr);
				}
			}
			
			// Failed polls are ignored; the next tick asks again.
			public void onFailure(Throwable caught) {
			}
		});
	}
}
