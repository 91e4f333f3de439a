/*
 * Shows the log output of one selected service in a panel with a toolbar for pausing, scroll lock,
 * a level filter and a text filter. setService or a search resets the output and makes an initial
 * fetch through the admin service. When that fetch succeeds, a 2-second repeating timer starts,
 * and each tick appends new lines. The pause flag, the panel's visibility, the current uid and the
 * timer are shared state that every fetch checks. The controls and the output panel are built in
 * onRender, so clear, setService and fetching rely on the panel having been rendered first.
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
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.codemirror_gwt.client.ext.RunModePanel;
import com.mileren.codemirror_gwt.client.util.Mode;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.LinkedList;

public class LogsPanel extends LayoutContainer implements Constants{
	private ToggleButton _enableLogSamplingButton, _scrollLockButton;
	private ComboBox<BaseModelData> _logLevelsCombo;
	private TextField<String> _regexTextField;
	private Button _fetchLogsButton;
	protected RunModePanel _logsOutput;

	/**
	 * Cap, in characters, on the text kept in the output panel; older text is cut from the front.
	 */
	private static final int MAX_LOG_LENGTH = 50000;

	/**
	 * When true, fetchLogs returns early, but a running timer keeps ticking.
	 */
	private boolean _pause;
	/**
	 * Repeating timer, created only after an initial fetch succeeds and replaced or cancelled
	 * through cancelFetching, so at most one is held here.
	 */
	protected Timer _fetchTimer;
	private final AdminServiceAsync _adminService;
	private final long _clientId;
	
	private ServiceType _serviceType;
	private String _uid;

	protected boolean _scrollLock;
	
	//available log levels
	private static final String LOG_LEVEL_SEVERE = "SEVERE";
	private static final String LOG_LEVEL_WARNING = "WARNING";
	private static final String LOG_LEVEL_INFO = "INFO";
	private static final String LOG_LEVEL_CONFIG = "CONFIG";
	private static final String LOG_LEVEL_FINE = "FINE";
	private static final String LOG_LEVEL_FINER = "FINER";
	private static final String LOG_LEVEL_FINEST = "FINEST";
	private static final String LOG_LEVEL_ALL = "ALL";
	
	public LogsPanel(AdminServiceAsync adminService, long clientId){

		_adminService = adminService;
		_clientId = clientId;
		_scrollLock = false;
	}
	
	/**
	 * Stops polling first, so a late tick cannot append to the output that is being emptied.
	 */
	public void clear() {
		cancelFetching();
		_logsOutput.clear();
	}
	
	/**
	 * Runs the search button and the Enter key: the output is wiped, and an initial fetch replaces
	 * its content with the filter currently set.
	 */
	private void invokeNewLogsFetch() {
		clear();
		fetchLogs(true);
	}
		
	/*
	 * set service to fetch logs for
	 */
	public void setService(String uid, ServiceType serviceType, String serviceName) {
		// A null uid leaves the panel empty with no polling, which is how a cleared or empty
		// selection is shown.
		clear();
		_serviceType = serviceType;
		_uid = uid;
		// String concatenation gives a null serviceName the suffix "null".
		_logsOutput.getElement().setId("gs-services-logs_" + serviceName);
		if (_uid != null) {
			fetchLogs(true);
		}
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		
		ToolBar toolBar = new ToolBar();
		toolBar.setStyleName("gs-toolbar");
		toolBar.addStyleName("gs-app-background");
		toolBar.addStyleName("gs-text-content-1");
		_logsOutput = new RunModePanel(Mode.LOGS, "gs-runmode-panel");
		_logsOutput.getElement().setId("gs-services-logs");

		SelectionListener<ButtonEvent> logSamplingEventListener= new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				// A pressed button means sampling is off, so pressing it pauses polling and
				// releasing it resumes.
				setLogSamplingEnabled(!_enableLogSamplingButton.isPressed());
			}
		};
		_enableLogSamplingButton = new com.extjs.gxt.ui.client.widget.button.ToggleButton("", logSamplingEventListener);
		_enableLogSamplingButton.toggle(false);
		// Starts unpaused, with the pause icon shown to match the unpressed button.
		setLogSamplingEnabled(true);

		
		toolBar.add(new LabelToolItem());
		toolBar.add(_enableLogSamplingButton);
		toolBar.add(new LabelToolItem());
		toolBar.setId("gs-services-logs-tool-bar");
		
		//scroll lock button
		SelectionListener<ButtonEvent> scrollLockEventListener= new SelectionListener<ButtonEvent>() {
			public void componentSelected(ButtonEvent ce) {
				setScrollLock(_scrollLockButton.isPressed());
			}
		};
		_scrollLockButton = new com.extjs.gxt.ui.client.widget.button.ToggleButton("", scrollLockEventListener);
		_scrollLockButton.toggle(false);
		setScrollLock(false);
		toolBar.add(_scrollLockButton);
		
		
		//log levels combobox
		initLogLevelsCombo();
		toolBar.add(new Label("&nbsp;&nbsp;"+I18N.CONSTANTS.logLevel()+":"));
		toolBar.add(_logLevelsCombo);
		//regex text field
		toolBar.add(new Label("&nbsp;&nbsp;"+I18N.CONSTANTS.logsFind()+":"));
		toolBar.add(_regexTextField);
		toolBar.add(new LabelToolItem());
		toolBar.add(_fetchLogsButton);

		setLayout(new BorderLayout());
		BorderLayoutData northBorderLayoutData = new BorderLayoutData(Style.LayoutRegion.NORTH);
		// The toolbar's north region is fixed at 25 pixels, and the log panel takes the whole
		// center.
		northBorderLayoutData.setMaxSize(25);
		northBorderLayoutData.setSize(25);
		northBorderLayoutData.setMargins(new Margins(0, 0, 6, 0));
		add(toolBar, northBorderLayoutData);		

		add(_logsOutput, new BorderLayoutData(Style.LayoutRegion.CENTER));

		addStyleName("gs-app-background");

		fetchLogs(true);
	}
	
	/*
	 * initialize the log levels combo box
	 */
	private void initLogLevelsCombo() {
		_logLevelsCombo = new ComboBox<BaseModelData>();
		_logLevelsCombo.setDisplayField("name");
		_logLevelsCombo.setName("name");
		_logLevelsCombo.setId("log_levels_combo");
		_logLevelsCombo.setEditable(false);
		_logLevelsCombo.setTriggerAction(ComboBox.TriggerAction.ALL);
		_regexTextField = new TextField<String>();
		_regexTextField.setId("regex_text_field");
		_regexTextField.addKeyListener(new EnterKeyListener());
		_regexTextField.setAllowBlank(true);

		_fetchLogsButton = new Button("", AbstractImagePrototype.create(ImageRepository.IMAGES.search()));
		_fetchLogsButton.setId("regex_fetch_button");
		_fetchLogsButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				invokeNewLogsFetch();
			}
		});
		// Only five choices are offered, with ALL first; ALL means no level filter.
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
		store.add(allLevelsItem);
		store.add(severeLevelItem);
		store.add(warningLevelItem);
		store.add(configLevelItem);
		store.add(infoLevelItem);
		
		_logLevelsCombo.setStore(store);
		// Defaults to ALL, so the first fetch has no level filter.
		_logLevelsCombo.setValue(allLevelsItem);
	}

	/**
	 * setPaused changes only the flag; the sampling button's icon and tooltip are left as they
	 * are.
	 */
	public boolean isPaused() {
		return _pause;
	}
	
	public void setPaused(boolean pause) {
		_pause = pause;
	}
	
	
	/**
	 * Enter key listener
	 *
	 */
	private class EnterKeyListener extends KeyListener {
		public void componentKeyPress(ComponentEvent event) {
	    	// Only Enter starts a new search; other keys just edit the field.
	    	if (event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
	    		invokeNewLogsFetch();
	    	}
	    }
	}

	//fetch the logs. isInital determines whether call is for initial logs loading
	//or for getting latest updates
	private void fetchLogs(final boolean isInitialCall) {

		final String regex;
		// Builds the filter regex from the level and the search text. For example, WARNING with
		// text "foo" gives ".* WARNING .*|.* foo .*", an alternation that matches lines having
		// either one. ALL plus an empty or blank field gives null.
		BaseModelData selItem = _logLevelsCombo.getValue();
		String regex2 = null;
		if (selItem != null) {
			regex2 = (String)selItem.get("name");	
			regex2 = (regex2.equals(LOG_LEVEL_ALL) ? null : ".* " + regex2 + " .*");
		}

		String regexValue = _regexTextField.getValue();
		if (regexValue != null && regexValue.trim().length() > 0) {
			regexValue = ".* " + regexValue + " .*";
			regex2 = (regex2 == null ? regexValue : regex2 + "|" + regexValue);
		}
		regex = regex2;
		
		//fetch log data only if not paused, service exists and panel is displayed
		//(avoid fetching logs when the panel is not visible)
		if (_pause ||
			_uid == null ||
			!(getParent() instanceof Window || this.isVisible())) {

			return;
		}

		// A failed call does nothing. After a failed initial call, no timer is started until the
		// next reset.
		_adminService.logEntries(_clientId, _serviceType, _uid, regex, isInitialCall, new AsyncCallback<LinkedList<String>>() {
			public void onFailure(Throwable t) {
			}

			public void onSuccess(LinkedList<String> result) {
				// A null or all-blank result leaves the output untouched, but an initial call
				// still starts the timer.
				if (result == null) {
					return;
				}


				StringBuilder lastUpdateBuilder = new StringBuilder();
				for (String logLine: result) {
					lastUpdateBuilder.append(logLine);
				}
				String lastUpdate = lastUpdateBuilder.toString();

				if (lastUpdate.trim().length() > 0) {
					// An initial call replaces the text, and later calls append to what is shown.
					String prevValue = (isInitialCall ? "" : _logsOutput.getValue());

					StringBuilder resultStrBuilder = new StringBuilder();
					String newValue = prevValue + lastUpdate;
					// Worked case: 50,100 characters keep the last 50,000, then drop everything up
					// to and including the first newline so the top line is whole. If that tail
					// has no newline, indexOf gives -1 and nothing more is dropped.
					if (newValue.length() > MAX_LOG_LENGTH) {
						String value = newValue.substring(newValue.length() - MAX_LOG_LENGTH);
						int firstLineBreakIndex = value.indexOf('\n');
						newValue = value.substring(firstLineBreakIndex + 1);
					}
					resultStrBuilder.append(newValue.toString());
					
					_logsOutput.setValue(resultStrBuilder.toString());
					if (!_scrollLock) {
						_logsOutput.scrollToBottom();
					}
				}

				// Polling starts only from an initial call's success. Cancelling first makes sure
				// a repeated reset never leaves two timers running.
				if (isInitialCall) {
					cancelFetching();
					_fetchTimer = new Timer() {
						public void run() {
							fetchLogs(false);
						}
					};
					_fetchTimer.scheduleRepeating(2000);
				}
			}
		});
	}

	/*
	 * cancel the periodic fetch logs job
	 */
	public void cancelFetching(){
		if (_fetchTimer != null) {
			_fetchTimer.cancel();
			_fetchTimer = null;
		}		
	}
	/**
	 * Enable/disable the log sampling
	 * @param enabled
	 */
	private void setLogSamplingEnabled(boolean enabled) {
		if (enabled) {
			_enableLogSamplingButton.setToolTip(I18N.CONSTANTS.disableLogSampling());
			_enableLogSamplingButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.pause()));
		}
		else {
			_enableLogSamplingButton.setToolTip(I18N.CONSTANTS.enableLogSampling());
			_enableLogSamplingButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.play()));
		}
		// Sampling and pause are inverses: enabling it clears _pause.
		_pause = !enabled;
	}
	
	/**
	 * Enable/disable scroll lock
	 * @param lock
	 */
	private void setScrollLock(boolean lock) {
		if (lock) {
			_scrollLockButton.setToolTip(I18N.CONSTANTS.disableScrollLock());
			_scrollLockButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.lockClosed()));
		}
		else {
			_scrollLockButton.setToolTip(I18N.CONSTANTS.enableScrollLock());
			_scrollLockButton.setIcon(AbstractImagePrototype.create(ImageRepository.IMAGES.lockOpen()));
		}
		// When set, new text is still written, but the view is not scrolled to the bottom.
		_scrollLock = lock;
	}
}
