/*
 * Shows a live log for one service. A toolbar offers pause, scroll lock, a log-level choice and a
 * regex search. setService records which service to show, and fetchLogs turns the level and the
 * search text into a regex before requesting entries from AdminService. The first successful reply
 * replaces the output and starts a two-second repeating timer; each tick fetches again and appends
 * to the output, which is cut back to 50000 characters at a line boundary. clear and
 * cancelFetching stop the timer, so the previous service's polling ends before a new one starts.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GsImageButton;
import com.mileren.admin.webui.client.ui.utils.GsToggleButton;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.codemirror_gwt.client.ext.RunModePanel;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlowPanel;

import java.util.LinkedList;

public class LogsPanel extends LayoutContainer implements Constants {

	private GsToggleButton _enableLogSamplingButton;
	private GsToggleButton _scrollLockButton;

	private ComboBox<BaseModelData> _logLevelsCombo;
	private TextField<String> _regexTextField;
	private Button _fetchLogsButton;
	
	/**
	 * Holds the whole visible log text, which fetchLogs both reads and overwrites.
	 */
	protected RunModePanel _logsOutput;
	
	private static final int MAX_LOG_LENGTH = 50000;
	
	/**
	 * When true, fetchLogs returns before calling the service. The timer is not cancelled, so each
	 * tick simply does nothing.
	 */
	private boolean _pause;

	/**
	 * Null whenever no periodic polling is scheduled.
	 */
	protected Timer _fetchTimer;
	
	private final long _clientId;
	private ServiceType _serviceType;
	/**
	 * A null uid means no service is selected, and every fetch returns at once.
	 */
	private String _uid;
	private String _vmUid;
	
	//when set, the output is not scrolled to the bottom on updates, so manual scroll is allowed
	protected boolean _scrollLock; 

	/**
	 * Only ALL, SEVERE, WARNING, CONFIG and INFO are offered in the combo; the chosen name is
	 * placed inside the level regex.
	 */
	private static final String LOG_LEVEL_SEVERE = "SEVERE", 
								LOG_LEVEL_WARNING = "WARNING",
								LOG_LEVEL_INFO = "INFO",
								LOG_LEVEL_CONFIG = "CONFIG",
								LOG_LEVEL_FINE = "FINE",
								LOG_LEVEL_FINER = "FINER",
								LOG_LEVEL_FINEST = "FINEST",
								LOG_LEVEL_ALL = "ALL";
	
	/**
	 * Any id left null is simply not applied to its widget.
	 */
	private String 	_toolBarId, 
					_logLevelComboId, 
					_regexFilterTextFieldId, 
					_fetchLogsButtonId, 
					_outputPanelId;	
	
	private boolean _showServiceName;
	private Label _serviceNameLabel = new Label();
	
	
	/**
	 * Sets only the client id. The widgets are created by the longer constructor, which chains
	 * here first.
	 */
	public LogsPanel(long clientId) {
		_clientId = clientId;
		_scrollLock = false;
	}
	
	
	public LogsPanel(long clientId, String toolBarId, String logLevelComboId, 
			String regexFilterTextFieldId, String fetchLogsButtonId, 
			String outputPanelId, boolean showServiceName) {
		
		this(clientId);
		_showServiceName = showServiceName;
		_toolBarId = toolBarId; 
		_logLevelComboId = logLevelComboId;
		_regexFilterTextFieldId = regexFilterTextFieldId; 
		_fetchLogsButtonId = fetchLogsButtonId; 
		_outputPanelId = outputPanelId;
		_logsOutput = new RunModePanel(Mode.LOGS, "gs-runmode-panel");
		// This must run after the ids above are assigned, because it reads them.
		initLogLevelsCombo();
	}

	
	/**
	 * A panel with its widgets and no element ids; the service calls go through AdminService.App.
	 */
	public LogsPanel(AdminServiceAsync adminService, long clientId) {
		this(clientId, null, null, null, null, null, false);
	}

	/**
	 * The timer is stopped first so that a pending tick cannot append to the output after it has
	 * been emptied.
	 */
	public void clear() {
		cancelFetching();
		_logsOutput.clear();
	}
		
	
	/**
	 * Restarting with an initial call replaces the output with entries that match the current
	 * level and search.
	 */
	private void invokeNewLogsFetch(){
		clear();
		fetchLogs(true);
	}
	
	
	public void setService(String uid, ServiceType serviceType, String serviceName) {
		setService(uid, serviceType, serviceName, null);
	}

	public void setService(String uid, ServiceType serviceType, String serviceName, String vmUid) {
		// Clearing first stops the old service's timer before the fields change.
		clear();
		_serviceType = serviceType;
		_uid = uid;
		_vmUid = vmUid;
		_serviceNameLabel.setHtml(I18N.MESSAGES.serviceLog(serviceName));
		if (_outputPanelId != null) {
			// For example, the id "logs" with the service "gsc-1" gives "logs_gsc-1". onRender
			// sets the id back to the plain id, so the suffix only lasts when this runs after
			// rendering.
			_logsOutput.getElement().setId(_outputPanelId + "_" + serviceName);	
		}

		// With a null uid the panel stays empty and idle.
		if (_uid != null) {
			fetchLogs(true);
		}
	}

	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		ToolBar toolBar = new ToolBar();
		toolBar.setSpacing(8);
		toolBar.setStyleName("gs-toolbar");
		toolBar.addStyleName("gs-app-background");
		toolBar.addStyleName("gs-text-content-1");
		toolBar.addStyleName("gs-logs-toolbar");

		_serviceNameLabel.addStyleName("gs-logs-service-name");
		if (_toolBarId != null) {
			toolBar.setId(_toolBarId);
		}
		if (_outputPanelId != null) {
			_logsOutput.getElement().setId(_outputPanelId);
		}
		
		//pause/play button
		SelectionListener<ButtonEvent> logSamplingEventListener = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// A pressed button means sampling is off, so its state is inverted here.
				setLogSamplingEnabled(!_enableLogSamplingButton.isPressed());
			}
		};
		_enableLogSamplingButton = new GsToggleButton("", logSamplingEventListener);
		_enableLogSamplingButton.toggle(false);
		// This syncs the icon and tooltip and clears _pause, so rendering always resumes sampling.
		setLogSamplingEnabled(true);
		toolBar.add(_enableLogSamplingButton);
		
		//scroll lock button
		SelectionListener<ButtonEvent> scrollLockEventListener = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				setScrollLock(_scrollLockButton.isPressed());
			}
		};
		_scrollLockButton = new GsToggleButton("", scrollLockEventListener);
		_scrollLockButton.toggle(false);
		setScrollLock(false);
		toolBar.add(_scrollLockButton);

		toolBar.add(new SeparatorToolItem());
		
		//log level combo
		toolBar.add(new Label(I18N.CONSTANTS.logLevel()));
		toolBar.add(_logLevelsCombo);
		
		toolBar.add(new SeparatorToolItem());
		
		//regex text field
		toolBar.add(new Label(I18N.CONSTANTS.logsFind()));
		toolBar.add(_regexTextField);
		toolBar.add(_fetchLogsButton);
		
		setLayout(new BorderLayout());

		BorderLayoutData northBorderLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH);
		
		FlowPanel northContainer = new FlowPanel();
		northContainer.addStyleName("gs-logs-north-panel");
		northContainer.add(toolBar);
		FlowPanel logsServiceNamePanel = new FlowPanel();
		logsServiceNamePanel.add(_serviceNameLabel);
		logsServiceNamePanel.addStyleName("gs-logs-service-name-container");
		northContainer.add(logsServiceNamePanel);
		
		// The north region is fixed at 80 px and holds the toolbar and the service-name line.
		northBorderLayoutData.setMaxSize(80);
		northBorderLayoutData.setSize(80);
		add(northContainer, northBorderLayoutData);
		add(_logsOutput, new BorderLayoutData(Style.LayoutRegion.CENTER));
		
		addStyleName("gs-app-background");
		
		
		// If setService already started polling, this initial reply replaces the output, and the
		// old timer is cancelled before a new one is scheduled.
		fetchLogs(true);
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		System.out.println("OnAttach, isVisible:" + isVisible() + ", isRendered=" + isRendered());
	}
	
	
	private void initLogLevelsCombo() {
		
		_logLevelsCombo = new ComboBox<BaseModelData>();  
		_logLevelsCombo.setDisplayField("name");  
		_logLevelsCombo.setName("name");
		
		if (_logLevelComboId != null) {
			_logLevelsCombo.setId(_logLevelComboId);
		}
		_logLevelsCombo.setEditable(false);
		// ALL makes the trigger list every level and not only those matching the typed text.
		_logLevelsCombo.setTriggerAction(ComboBox.TriggerAction.ALL);
		
		_regexTextField = new TextField<String>();
		if (_regexFilterTextFieldId != null) {
			_regexTextField.setId(_regexFilterTextFieldId);
		}
		// Pressing Enter in the field starts a fresh fetch, just like the search button.
		_regexTextField.addKeyListener(new EnterKeyListener());
		_regexTextField.setAllowBlank(true);
		
		_fetchLogsButton = new GsImageButton(AbstractImagePrototype.create(ImageRepository.IMAGES.search()));
		
		if (_fetchLogsButtonId != null) {
			_fetchLogsButton.setId(_fetchLogsButtonId);
		}
		
		_fetchLogsButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				invokeNewLogsFetch();
			}
		});
		
		ListStore<BaseModelData> store = new ListStore<BaseModelData>();  
		
		BaseModelData allLevelsItem = new BaseModelData();
		BaseModelData severeLevelItem = new BaseModelData();
		BaseModelData warningLevelItem = new BaseModelData();
		BaseModelData configLevelItem = new BaseModelData();
		BaseModelData infoLevelItem = new BaseModelData();

		allLevelsItem.set("name", LOG_LEVEL_ALL);
		warningLevelItem.set("name", LOG_LEVEL_WARNING);
		severeLevelItem.set("name", LOG_LEVEL_SEVERE);
		configLevelItem.set("name", LOG_LEVEL_CONFIG);
		infoLevelItem.set("name", LOG_LEVEL_INFO);
		
		// The insertion order here sets the order of the dropdown.
		store.add(allLevelsItem);
		store.add(severeLevelItem);
		store.add(warningLevelItem);
		store.add(configLevelItem);
		store.add(infoLevelItem);  

		_logLevelsCombo.setStore(store);
		
		// ALL is the default, which adds no level term to the regex.
		_logLevelsCombo.setValue(allLevelsItem);  
	}
		
	public boolean isPaused() {
		return _pause;
	}

	public void setPaused(boolean pause) {
		_pause = pause;
	}

	
	/**
	 * Example: level WARNING with search "timeout" gives ".* WARNING .*|.* timeout .*", so a line
	 * matching either term qualifies. Level ALL with a blank search gives a null regex. The field
	 * is read on every call, so editing it changes ongoing polls without clearing the output.
	 */
	private void fetchLogs(final boolean isInitialCall) {
		BaseModelData selItem = _logLevelsCombo.getValue();
		String regex = null;
		if (selItem != null) {
			regex = (String)selItem.get("name");
			regex = regex.equals(LOG_LEVEL_ALL) ? null : (".* " + regex + " .*");
		}
		String regexValue = _regexTextField.getValue();
		if (regexValue != null && regexValue.trim().length() > 0) {
			regexValue = (".*" + " " + regexValue + " .*");
			regex = (regex == null) ? regexValue : regex + "|" + regexValue;
		}
		
		
		//not fetching if paused, or not uid assigned, or not in this tab (don't fetch if scheduled, and not displayed)
		final boolean isInsideWindow = getParent() instanceof Window;
		// Initial calls skip the visibility test. A periodic tick made while the panel is hidden
		// returns early, but the timer keeps running.
		if (_pause == true || _uid == null || ( !isInitialCall && !isInsideWindow && !isVisible())) {
			return;
		}
		
		AdminService.App.getInstance().logEntries(_clientId, _serviceType, _uid, _vmUid, regex, isInitialCall, new AsyncCallback<LinkedList<String>>() {
			
			@Override
			public void onSuccess(LinkedList<String> result) {
				
				// A null reply also skips scheduling, so polling never starts after a null initial
				// reply.
				if (result == null) {
					return;
				}
				
				StringBuilder lastUpdateBuilder = new StringBuilder();
				// The lines are joined with no separator, so each entry must carry its own line
				// break.
				for (String logLine : result) {
					lastUpdateBuilder.append(logLine);
				}
				String lastUpdate = lastUpdateBuilder.toString();
				
				//have some new data
				if (lastUpdate.trim().length() > 0) {
					
					// Initial calls replace the text; periodic calls append to it.
					String prevValue = isInitialCall ? "" : _logsOutput.getValue();
					StringBuilder resultStrBuilder = new StringBuilder();
					
					String newValue = prevValue + lastUpdate;
					//keeps only last MAX_LOG_LENGTH chars
					if (newValue.length() > MAX_LOG_LENGTH) {
						String value = newValue.substring(newValue.length() - MAX_LOG_LENGTH);
						int firstLineBreakIndex = value.indexOf('\n');
						newValue = value.substring(firstLineBreakIndex + 1);
					}
					resultStrBuilder.append(newValue);
					_logsOutput.setValue(resultStrBuilder.toString());
					
					if (!_scrollLock) {
						//keep scrollbar at the bottom
						_logsOutput.scrollToBottom();
					}
				}
				
				//upon success on first fetching, schedule periodic fetching
				if (isInitialCall) {
					// 2 seconds
					int interval = 2000;
			        // invokeNewLogsFetch and setService call clear() first, but an earlier initial
			        // reply may already have stored a timer, so it is cancelled here.
			        cancelFetching();
			        _fetchTimer = new Timer() {
			            public void run() {
			            	fetchLogs(false);
			            }
			        };
		        	_fetchTimer.scheduleRepeating(interval);
		        }
			}
			
			// Failures are ignored. An initial failure never starts polling, while a failed tick
			// leaves the timer running.
			@Override
			public void onFailure(Throwable caught) {
			}
		});
	}

	
	/**
	 * Calling this again once the timer is null does nothing.
	 */
	public void cancelFetching() {
		if (_fetchTimer != null) {
			_fetchTimer.cancel();
			_fetchTimer = null;
		}
	}


	private void setLogSamplingEnabled(boolean enabled) {
		if (enabled) {
			_enableLogSamplingButton.setToolTip(I18N.CONSTANTS.disableLogSampling());
			_enableLogSamplingButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.pause()));
		} else {
			_enableLogSamplingButton.setToolTip(I18N.CONSTANTS.enableLogSampling());
			_enableLogSamplingButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.play()));
		}
		// This only sets the flag; the existing timer keeps firing.
		_pause = !enabled;

	}
	

	private void setScrollLock(boolean lock) {
		if (lock) {
			_scrollLockButton.setToolTip(I18N.CONSTANTS.disableScrollLock());
			_scrollLockButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.lockClosed()));
		} else {
			_scrollLockButton.setToolTip(I18N.CONSTANTS.enableScrollLock());
			_scrollLockButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.lockOpen()));
		}
		_scrollLock = lock;
	}
	

	
	
	public void setFilter(String filter) {
		// patternQuote makes the filter's regex characters match literally; a null or blank filter
		// clears the field. No fetch is started here; the next fetch or tick uses the new value.
		_regexTextField.setValue((filter != null && filter.trim().length() != 0) ? Helper.patternQuote(filter) : "");
	}

	
	/**
	 * Handles the Enter key only; any other key is ignored.
	 */
	private class EnterKeyListener extends KeyListener {
		
		public void componentKeyPress(ComponentEvent event) {
            if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {              
            	invokeNewLogsFetch();
            }
        }		
	}
	
}
