/*
 * Shows a login screen that fills the browser window and turns the entered credentials into an
 * admin session. beforeRender builds the form, onRender wraps it in a fixed-size login box, and
 * onResize re-adds the logo and login boxes with height-dependent margins. After rendering,
 * discovery defaults are fetched asynchronously into the groups and locators fields, or into
 * hidden defaults in Cloudify mode. The login button or Enter runs delegateLogin, which validates
 * and calls login. With security active, a security check request comes first, then a role check
 * creates the WebAdmin and switches the dashboard view.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Text;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteData;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteLayout;
import com.extjs.gxt.ui.client.widget.layout.BoxLayout;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.mileren.admin.webui.client.DiscoveryDetailsService;
import com.mileren.admin.webui.client.DiscoveryDetailsServiceAsync;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.SecurityService;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.JSUtils;
import com.mileren.admin.webui.client.utils.RequestUtils;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class LoginPanel extends Viewport implements Constants {

	/**
	 * At or below this window height, onResize shrinks the bottom margins from 48/106 to 6/12. A
	 * height of 760 gives the small margins, 761 the large ones.
	 */
	private static final int MIN_CLIENT_HEIGHT = 760;

	private final Gs_webui _webDashboard;

	private FormPanel _formPanel;
	private LayoutContainer _logoBox;
	private LayoutContainer _loginBox;
	private TextField<String> _groupsField;
	private TextField<String> _locatorsField;
	private TextField<String> _usernameField;
	private TextField<String> _passwordField;
	private Text _messageBox;	
	private EnterKeyListener _enterKeyListener;
	private FormData _textFieldFormData;
	private boolean _isSecurityActive;	
	private boolean _isCloudify; 
	private String _defaultGroups;
	private String _defaultLocators;

	/**
	 * The form is placed at (34, 24) inside the box, and 34 + 541 + 16 = 591 gives the box width
	 * from the form width and both side pads.
	 */
	private static final int LOGIN_BOX_WIDTH = 591, LOGIN_BOX_HEIGHT = 462;
	private static final int LOGIN_BOX_PAD_H_L = 34, LOGIN_BOX_PAD_H_R = 16,
			LOGIN_BOX_PAD_V = 24;
	/**
	 * Not final: each constructor sets it to 50 in Cloudify mode and 80 otherwise. Because it is
	 * static, it holds the value from the most recently constructed panel.
	 */
	private static int TOP_PANEL_HEIGHT;

	private static final int FORM_PANEL_WIDTH = 541, FORM_PANEL_HEIGHT = 302;

	private static final double LEFT_PANEL_WIDTH_RATIO = .57;
	/**
	 * This is 0.43, so the two form columns take about 308 and 233 pixels of the 541-pixel form.
	 */
	private static final double RIGHT_PANEL_WIDTH_RATIO = 1 - LEFT_PANEL_WIDTH_RATIO;	

	private static final int TEXT_FIELD_WIDTH = 228, TEXT_FIELD_HEIGHT = 35;	

	/**
	 * The security and Cloudify flags are read once here and decide which panels, fields and login
	 * path the rest of the class uses.
	 */
	public LoginPanel(Gs_webui webDashboard) {
		super();
		_webDashboard = webDashboard;
		_isSecurityActive = webDashboard.isSecurityActive();
		_isCloudify = webDashboard.getPlatformVersion().isCloudify(); 
		TOP_PANEL_HEIGHT = _isCloudify ? 50 : 80;
	}

	@Override
	protected void beforeRender() {
		super.beforeRender();
		buildFormPanel();
	}

	@Override
	protected void onRender(Element parent, int index) {
		super.onRender(parent, index);
		// Needed so the removeAll and add calls in onResize lay the viewport out again.
		setLayoutOnChange(true);
		VBoxLayout layout = new VBoxLayout();
		layout.setVBoxLayoutAlign(VBoxLayout.VBoxLayoutAlign.CENTER);
		layout.setPack(BoxLayout.BoxLayoutPack.CENTER);
		setLayout(layout);

		_loginBox = new LayoutContainer(new AbsoluteLayout());
		_loginBox.setSize(LOGIN_BOX_WIDTH, LOGIN_BOX_HEIGHT);
		_loginBox.addStyleName("gs-login-box");
		_loginBox.add(_formPanel, new AbsoluteData(LOGIN_BOX_PAD_H_L, LOGIN_BOX_PAD_V));

		// The license text is placed at (38, 274) in the box, 258 pixels wide, below the form
		// fields.
		if(_webDashboard.getLicenseMessage() != null) {
			String licenseMessageText = _webDashboard.getLicenseMessage();
			if (licenseMessageText != null) {
				Text licenseMessage = new Text(licenseMessageText);
				licenseMessage.setWidth(258);
				licenseMessage.addStyleName("gs-login-message");
				_loginBox.add(licenseMessage, new AbsoluteData(LOGIN_BOX_PAD_H_L+4, 250+LOGIN_BOX_PAD_V));				
			}			
		}

		// The logo box is only created here; onResize adds it to the viewport.
		_logoBox = new LayoutContainer();
		_logoBox.addStyleName("gs-login-logo-box");
		_logoBox.setSize(656, 162);
		
		addStyleName("gs-login-panel");
	}

	@Override
	protected void onResize(int width, int height) {
		super.onResize(width, height);
		removeAll();
		int logoMarginBottom = 48, loginBoxMarginBottom = 106;
		if (height <= MIN_CLIENT_HEIGHT) {
			logoMarginBottom = 6;
			loginBoxMarginBottom = 12;
		}
		add(_logoBox, new VBoxLayoutData(new Margins(0, 0, logoMarginBottom, 0)));
		add(_loginBox, new VBoxLayoutData(new Margins(0, 0, loginBoxMarginBottom, 0)));
	}
	
	@Override
	protected void afterRender() {
		super.afterRender();
		// Without security the password field stays disabled until a username is typed
		_usernameField.addAttachHandler(new AttachEvent.Handler() {
			private JSUtils.JsUtilsImpl.NativeEventListenerRef inputEventListener;
			
			@Override
			public void onAttachOrDetach(AttachEvent event) {
				if( ! _isSecurityActive) {
					if(_passwordField.isEnabled()) {
						_passwordField.disable();
					}
					if(event.isAttached()) {
						inputEventListener = attachInputEventListener();
					} else {
						detachInputEventListener(inputEventListener); 
					}
				}
			}
		});
		fetchDiscoveryDetailsDefaultInitialization();
	}
	
	/**
	 * Listens to the browser input event, so each keystroke or paste re-checks the username. A
	 * non-null value enables the password field and a null value disables it again.
	 */
	private JSUtils.JsUtilsImpl.NativeEventListenerRef attachInputEventListener() {
		return JSUtils.addNativeEventListener(_usernameField.getElement(), "input", new JSUtils.JsUtilsImpl.NativeEventListener() {
			@Override
			public void handleEvent() {
				String value = _usernameField.getValue();
				if(value != null) {
					if(! _passwordField.isEnabled()) {
						_passwordField.enable();
					}
				} else {
					if(_passwordField.isEnabled()) {
						_passwordField.disable();
					}
				}
			}
		});		
	}
	
	private void detachInputEventListener(JSUtils.JsUtilsImpl.NativeEventListenerRef ref) {
		JSUtils.removeNativeEventListener(_usernameField.getElement(), "input", ref);		
	}
	
	/**
	 * On failure the error is only printed, and the fields keep their empty text.
	 */
	private void fetchDiscoveryDetailsDefaultInitialization() {
		DiscoveryDetailsServiceAsync discoveryDetailsService = DiscoveryDetailsService.App.getInstance();
		discoveryDetailsService.getDiscoveryDetails(new AsyncCallback<DiscoveryDetails>() {
			@Override
			public void onSuccess(DiscoveryDetails result) {
				setDiscoveryDetailsDefaultInitialization(result);
			}

			@Override
			public void onFailure(Throwable caught) {
				System.out.println("> DiscoveryDetails fetch failed:");
				caught.printStackTrace();
			}
		});
	}
	
	/**
	 * A null result is ignored. Each array that is present is joined into a comma-delimited
	 * string. Outside Cloudify mode the string fills the visible field; in Cloudify mode it is
	 * stored for delegateLogin, and it stays null if the fetch has not succeeded.
	 */
	private void setDiscoveryDetailsDefaultInitialization(DiscoveryDetails discoveryDetails) {
		if(discoveryDetails == null)
			return;
		String[] _groups = discoveryDetails.getGroups();
		WebLookupLocator[] _locators = discoveryDetails.getLookupLocators();
		if(_groups != null) {
			String groupsStr = Helper.arrayToCommaDelimitedString(_groups);
			if( ! _isCloudify) {
				_groupsField.setValue(groupsStr);	
			} else {
				_defaultGroups = groupsStr;
			}
		}
		if(_locators != null) {
			String locatorsStr = Helper.arrayToCommaDelimitedString(_locators);
			if( ! _isCloudify) {
				_locatorsField.setValue(locatorsStr);
			} else {
				_defaultLocators = locatorsStr;
			}
		}
	}
	
	/**
	 * All four text fields share one FormData: 228 by 35 pixels with a 12-pixel bottom margin. The
	 * button and the Enter listener both go through delegateLogin. In Cloudify mode the titles
	 * replace the username column, and the credentials replace the groups column.
	 */
	private void buildFormPanel() {
		_textFieldFormData = new FormData();
		_textFieldFormData.setMargins(new Margins(0, 0, 12, 0));
		_textFieldFormData.setWidth(TEXT_FIELD_WIDTH);
		_textFieldFormData.setHeight(TEXT_FIELD_HEIGHT);
		_formPanel = new FormPanel();
		_formPanel.setHeaderVisible(false);
		_formPanel.getAriaSupport().setPresentation(true);
		_formPanel.setPadding(0);
		_formPanel.setButtonAlign(Style.HorizontalAlignment.RIGHT);
		_formPanel.setSize(FORM_PANEL_WIDTH, FORM_PANEL_HEIGHT);
		_formPanel.addStyleName("gs-login-form");

		SelectionListener<ButtonEvent> eventListener = new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				delegateLogin();				
			}
		};
		Button loginButton = new Button();  
	    loginButton.addSelectionListener(eventListener);
	    loginButton.setId("login_button");
	    loginButton.addStyleName("gs-login-btn");
	    loginButton.setSize(98, 39);
	    _formPanel.addButton(loginButton);

	    LayoutContainer leftPanel, rightPanel;
	    if(_isCloudify) {
	    	leftPanel = buildTitlesPanel();
	    	rightPanel = buildUsernamePasswordPanel();
	    } else {
	    	leftPanel = buildUsernamePasswordPanel();
	    	rightPanel = buildGroupsLocatorsPanel();
    	}

	    LayoutContainer topPanel = buildTopPanel();

	    LayoutContainer main = new LayoutContainer(new ColumnLayout());
	    main.add(leftPanel, new ColumnData(LEFT_PANEL_WIDTH_RATIO));
	    main.add(rightPanel, new ColumnData(RIGHT_PANEL_WIDTH_RATIO));
		_formPanel.add(main, new FlowData(new Margins(20, 0, 0, 0)));
		_formPanel.setTopComponent(topPanel);	
	}
	 
	/**
	 * _messageBox is created only when security is active. Every later use of it runs only on that
	 * path: delegateLogin checks the flag, and sendSpringSecurityCheck is reached only through it.
	 */
	private LayoutContainer buildTopPanel() {
		LayoutContainer container = new LayoutContainer();
		container.setLayout(new RowLayout(Style.Orientation.HORIZONTAL));

		if(_isSecurityActive) {
			_messageBox = new Text();
			_messageBox.addStyleName("gs-login-msg-box");
			_messageBox.setId("gs-login-msg-box");
		}

		if(! _isCloudify) {
			Text noteText = new Text(I18N.CONSTANTS.loginBoxNote());
			noteText.addStyleName("gs-login-note");

			LayoutContainer left = buildTitlesPanel();

			LayoutContainer right = new LayoutContainer(new AbsoluteLayout());
			if(_isSecurityActive) {
				right.add(_messageBox, new AbsoluteData(8, 4));
			}
			right.add(noteText, new AbsoluteData(8, 44));

			// Each half takes half the width and the full height of the row.
			container.add(left, new RowData(.5,1));
			container.add(right, new RowData(.5,1));			
		} else {
			if(_isSecurityActive) {
				// The empty Html fills the left half, so the message box sits in the right half.
				container.add(new Html(), new RowData(.5,1));
				container.add(_messageBox, new RowData(.5,1, new Margins(4)));				
			}
		}
		container.setHeight(TOP_PANEL_HEIGHT);
		return container;
	}
	
	/**
	 * Used in two places: at the top left outside Cloudify mode, and as the left form column in
	 * Cloudify mode. The title gets 60 percent of the height and the subtitle 40.
	 */
	private LayoutContainer buildTitlesPanel() {
		Text titleText = new Text(I18N.CONSTANTS.loginBoxTitle());
		Text subtitleText = new Text(I18N.CONSTANTS.loginBoxSubtitle());
		titleText.addStyleName("gs-login-title");
		subtitleText.addStyleName("gs-login-subtitle");

		LayoutContainer left = new LayoutContainer(new RowLayout(Style.Orientation.VERTICAL));  
		left.add(titleText, new RowData(1, .6));
		left.add(subtitleText, new RowData(1, .4));
		left.setHeight("100%");
		return left;
	}
	
	/**
	 * Fields are blank-allowed only without security, so validate() in delegateLogin blocks an
	 * empty username or password only when security is active.
	 */
	private LayoutContainer buildUsernamePasswordPanel() {
		FormLayout formLayout = new FormLayout();
		formLayout.setLabelSeparator("");
		formLayout.setLabelAlign(FormPanel.LabelAlign.TOP);
		LayoutContainer container = new LayoutContainer(formLayout);

		_usernameField = new TextField<String>();  
		_usernameField.setFieldLabel(I18N.CONSTANTS.loginFormLabelUsername());
		_usernameField.setId("username");
		if( ! _isSecurityActive) {
			_usernameField.setEmptyText(I18N.CONSTANTS.loginFormTextFieldEmptyTextUsername());
		}
		// The same listener instance serves every field, so Enter in any field starts a login.
		_usernameField.addListener(Events.SpecialKey, getEnterKeyListener());
		_usernameField.setAllowBlank(! _isSecurityActive);
		container.add(_usernameField, _textFieldFormData);		

		_passwordField = new TextField<String>();  
		_passwordField.setPassword(true);
		_passwordField.setFieldLabel(I18N.CONSTANTS.loginFormLabelPassword());
		_passwordField.setId("password");
		_passwordField.addListener(Events.SpecialKey, getEnterKeyListener());
		_passwordField.setAllowBlank(! _isSecurityActive);
		if(_isSecurityActive) {
			// With security, validation messages show as tooltips instead of the default message
			// target.
			_usernameField.setMessageTarget("tooltip");
			_passwordField.setMessageTarget("tooltip");
		}
		container.add(_passwordField, _textFieldFormData);
		return container;
	}
	
	/**
	 * Built only outside Cloudify mode, so _groupsField and _locatorsField stay null in Cloudify
	 * mode. delegateLogin reads the stored defaults there instead.
	 */
	private LayoutContainer buildGroupsLocatorsPanel() {
		FormLayout formLayout = new FormLayout();
		formLayout.setLabelSeparator("");
		formLayout.setLabelAlign(FormPanel.LabelAlign.TOP);
		LayoutContainer container = new LayoutContainer(formLayout);

		_groupsField = new TextField<String>();
		_groupsField.setFieldLabel(I18N.CONSTANTS.loginFormLabelGroup());
		_groupsField.setId("jini_group");
		_groupsField.setEmptyText(I18N.CONSTANTS.loginFormTextFieldEmptyTextGroups());
		_groupsField.addListener(Events.SpecialKey, getEnterKeyListener());
		container.add(_groupsField, _textFieldFormData);

		_locatorsField = new TextField<String>();
		_locatorsField.setFieldLabel(I18N.CONSTANTS.loginFormLabelLocators());
		_locatorsField.setId("locators");
		_locatorsField.setEmptyText(I18N.CONSTANTS.loginFormTextFieldEmptyTextLocators());
		_locatorsField.addListener(Events.SpecialKey, getEnterKeyListener());
		container.add(_locatorsField, _textFieldFormData);
		return container;
	}

	/**
	 * The previous error text is cleared before a new attempt. Because && short-circuits, an
	 * invalid username skips password validation, so the password marker is not shown in that
	 * case.
	 */
	private void delegateLogin() {
		if(_isSecurityActive) {
			_messageBox.setText("");
		}

		String groups = _isCloudify ? _defaultGroups : _groupsField.getValue();
		String locators = _isCloudify ? _defaultLocators : _locatorsField.getValue();
		String username = _usernameField.getValue();
		String password = _passwordField.getValue();
		// The details are built before validation and are simply dropped if validation fails.
		LoginDetails loginDetails = new LoginDetails(groups, locators, username, password);

		boolean fieldsValid = _usernameField.validate() && _passwordField.validate();
		if( ! fieldsValid) {
			return;
		}

		login(loginDetails);
	}
	
	/**
	 * Public entry point that skips field validation and chooses the path from the security flag
	 * alone.
	 */
	public void login(final LoginDetails loginDetails) {
		if(_isSecurityActive) {
			sendSpringSecurityCheck(loginDetails);
		} else {
			checkActiveUserAuthorization(loginDetails);
		}
	}
	
	private void sendSpringSecurityCheck(final LoginDetails loginDetails) {
		try {
			// Any RequestException thrown while sending is caught below and shown in the message
			// box, like a request error in the callback.
			RequestUtils.springSecurityCheck(loginDetails.getLoginName(), 
											loginDetails.getPassword(), 
											new RequestCallback() {
				@Override
				public void onResponseReceived(Request request,
						Response response) {
					int statusCode = response.getStatusCode();
					// Only 200 continues the login. A 401, a request error or a RequestException
					// shows a message. Any other status leaves the panel as is.
					if(statusCode == 200) {
						checkActiveUserAuthorization(loginDetails);
					} else if(statusCode == 401) {
						_messageBox.setText(I18N.CONSTANTS.loginBoxAuthenticationFailed());
					}
				}				
				@Override
				public void onError(Request request, Throwable exception) {
					exception.printStackTrace();					
					_messageBox.setText(exception.toString());
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
			_messageBox.setText(e.toString());
		}
	}
	
	/**
	 * Passes the two roles to the authorization service. The callback's Boolean only sets the
	 * install flag: login goes on whether it is true or false.
	 */
	private void checkActiveUserAuthorization(final LoginDetails loginDetails) {
		SecurityService.App.getInstance().isActiveUserAuthorizedAs(new SecurityService.Role[] {SecurityService.Role.CLOUDADMINS, SecurityService.Role.APPMANAGERS}, 															   
														   new AsyncCallback<Boolean>() {			
				@Override
				public void onFailure(Throwable caught) {
					caught.printStackTrace();
					// Without security there is no message box, so the error appears in a browser
					// alert.
					if(_isSecurityActive) {
						_messageBox.setText(caught.toString());
					} else {
						Window.alert(caught.toString());
					}
				}		
				@Override
				public void onSuccess(Boolean result) {
					
					// The install authorization flag is stored before the WebAdmin is created. If
					// the role check fails, login stops and the error is shown to the user.
					Gs_webui.setAuthorizedToInstall(result);
					
					initAdminAndLogin(loginDetails);
				}
			});
	}
	
	/**
	 * The global values are registered before the WebAdmin is handed to the dashboard and the view
	 * is switched.
	 */
	private void initAdminAndLogin(final LoginDetails loginDetails) {
		WebAdmin webAdmin = new WebAdmin(_webDashboard, loginDetails);
		setGlobalVariables(webAdmin);
		_webDashboard.setWebAdmin(webAdmin);
		_webDashboard.showView((short) 1);		
	}
	
	private void setGlobalVariables(WebAdmin webAdmin) {
		// The build number comes from the new WebAdmin's platform version. The initial-call flag
		// is registered only in Cloudify mode.
		Registry.register("build.number", webAdmin.getPlatformVersion().getBuildNumber());
		if(_isCloudify) {
			Registry.register("initial.call", true);
		}
	}
	
	/**
	 * Creates the listener lazily on first use and returns the same instance afterwards.
	 */
	private Listener<ComponentEvent> getEnterKeyListener() {
		if(_enterKeyListener == null) {
			_enterKeyListener = new EnterKeyListener();
		}
		return _enterKeyListener;
	}
	
	private class EnterKeyListener implements Listener<ComponentEvent> {
		@Override
		public void handleEvent(ComponentEvent ce) {
			// SpecialKey events also fire for other keys, so only the Enter key code starts a
			// login.
			if(ce.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
				delegateLogin();
			}
		}		
	}

}
