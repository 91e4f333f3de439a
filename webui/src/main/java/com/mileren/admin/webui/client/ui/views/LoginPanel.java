/*
 * Builds a full-window login screen and hands the entered credentials to the owning Gs_webui. The
 * form panel is built in beforeRender and placed inside the absolutely positioned login box in
 * onRender, so that order must hold. onResize puts the box back into the viewport on each resize.
 * The button and the Enter key both go through delegateLogin, which validates the fields and calls
 * login. A secured dashboard first checks the credentials through AdminService, and
 * initAdminAndLogin runs only on a TRUE result. When the fields are not mandatory, the password
 * field stays disabled until the username field reports a value, using a native input listener
 * tied to the username field's attach state.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Text;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteData;
import com.extjs.gxt.ui.client.widget.layout.AbsoluteLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.BoxLayout;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.utils.JSUtils;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Date;

public class LoginPanel extends Viewport implements Constants {


    private static final int MIN_CLIENT_HEIGHT = 760;

    /**
     * Supplies the license message, the secured flag, the session timeout, the lookup groups and
     * locators, and the final login hand-off.
     */
    private final Gs_webui _webDashboard;

    private FormPanel _formPanel;

    private LayoutContainer _logoBoxesContainer;
    /**
     * Created in onRender and added to the viewport only from onResize.
     */
    private LayoutContainer _loginBox;

    private TextField<String> _usernameField;
    private TextField<String> _passwordField;
    /**
     * Exists only when fields are mandatory or the dashboard is secured, so every write to it sits
     * behind that same condition or inside the secured-only authentication path.
     */
    private Text _messageBox;

    /**
     * Created lazily and shared by the username and password fields.
     */
    private EnterKeyListener _enterKeyListener;
    /**
     * Shared layout data for both text fields: 299x35 with a 12px bottom margin.
     */
    private FormData _textFieldFormData;


    /**
     * Fixed login box size; the PAD values below offset every absolutely placed child from the
     * box's top-left corner.
     */
    private static final int LOGIN_BOX_WIDTH = 470;
    private static final int LOGIN_BOX_HEIGHT = 350;
    private static final int LOGIN_BOX_PAD_H_L = 34;
    private static final int LOGIN_BOX_PAD_V = 24;


    private static final int FORM_PANEL_WIDTH = 508;
    private static final int FORM_PANEL_HEIGHT = 248;

    /**
     * Share of the column layout width given to the username/password column.
     */
    private static final double LEFT_PANEL_WIDTH_RATIO = 0.8;

    private static final int TEXT_FIELD_WIDTH = 299;
    private static final int TEXT_FIELD_HEIGHT = 35;

    private static final int LICENSE_MESSAGE_WIDTH = 262;

    /**
     * Read once in the constructor; it decides the blank rules, tooltip validation messages,
     * whether the message box exists and whether the password field is toggled.
     */
    private boolean _isUserNameAndPasswFieldsMandatory;


    public LoginPanel(Gs_webui webDashboard) {
        this._webDashboard = webDashboard;
        _isUserNameAndPasswFieldsMandatory = Gs_webui.getActiveFeatures().isUserNameMandatory();
    }

    @Override
    protected void beforeRender() {
        super.beforeRender();

        // Must run before onRender, which adds _formPanel to the login box.
        buildFormPanel();
    }


    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        // Read before the cookie is overwritten below, so the sign-out notice reflects the
        // previous value.
        final String sessionTimeoutCookie = Cookies.getCookie("session_timed_out");
        ConsoleJS.log("Login screen, sessionTimedoutCookie=" + sessionTimeoutCookie);

        // dont show signed out msg
        Cookies.setCookie("session_timed_out", String.valueOf(false), new Date(253402300799000L));

        // Children are centered on both axes, and changes to them trigger a new layout, which the
        // removeAll/add in onResize relies on.
        setLayoutOnChange(true);
        VBoxLayout layout = new VBoxLayout();
        layout.setVBoxLayoutAlign(VBoxLayout.VBoxLayoutAlign.CENTER);
        layout.setPack(BoxLayout.BoxLayoutPack.CENTER);
        setLayout(layout);


        //Login box
        {
            // Children are placed at absolute offsets; for example, the license message lands at x
            // = 34 + 3 = 37, y = 24 + 258 + 26 = 308.
            _loginBox = new LayoutContainer(new AbsoluteLayout());
            _loginBox.setSize(LOGIN_BOX_WIDTH, LOGIN_BOX_HEIGHT);
            _loginBox.addStyleName("gs-login-box");
            _loginBox.add(_formPanel, new AbsoluteData(LOGIN_BOX_PAD_H_L, LOGIN_BOX_PAD_V));


            String licenseMessageText = _webDashboard.getLicenseMessage();
            // The license text is shown only when the dashboard returns a non-null message.
            if (licenseMessageText != null) {
                Text licenseMessage = new Text(licenseMessageText);
                licenseMessage.setWidth(LICENSE_MESSAGE_WIDTH);
                licenseMessage.addStyleName("gs-login-message");
                _loginBox.add(licenseMessage, new AbsoluteData(LOGIN_BOX_PAD_H_L + 3, LOGIN_BOX_PAD_V + 258 + 26));
            }

            //Add the login button
            _loginBox.add(createLoginButton(), new AbsoluteData(LOGIN_BOX_PAD_H_L + 306, LOGIN_BOX_PAD_V + 271));


            // Same condition as the guard in delegateLogin; the box sits at (37, 253).
            if (_isUserNameAndPasswFieldsMandatory || _webDashboard.isSecured()) {
                _messageBox = new Text();
                _messageBox.addStyleName("gs-login-msg-box");
                _messageBox.setId("gs-login-msg-box");
                _loginBox.add(_messageBox, new AbsoluteData(LOGIN_BOX_PAD_H_L + 3, LOGIN_BOX_PAD_V + 229));
            }

            // BEGIN_OF_SESSION_TIMEOUT_SIGNED_OUT
            if (sessionTimeoutCookie != null && sessionTimeoutCookie.equals(String.valueOf(true))) {
                // Shown only when the cookie read above was exactly "true"; it sits at y = 233,
                // just above the message box. The tooltip names the idle timeout property together
                // with the dashboard's configured value.
                Text sessionTimeoutOutBox = new Text();
                sessionTimeoutOutBox.addStyleName("gs-login-message");
                sessionTimeoutOutBox.setText(I18N.CONSTANTS.signedOutDueInactivity());
                sessionTimeoutOutBox.setToolTip((I18N.MESSAGES.sessionSignOutProperty(("com.gs.web-ui.idle-session-timeout=" + _webDashboard.getSessionTimeout()))));
                _loginBox.add(sessionTimeoutOutBox, new AbsoluteData(LOGIN_BOX_PAD_H_L + 3, LOGIN_BOX_PAD_V + 209));
            }
            // END_OF_SESSION_TIMEOUT_SIGNED_OUT
        }


        // A 253x41 border-layout container whose single center child carries the logo text style.
        _logoBoxesContainer = new LayoutContainer(new BorderLayout());
        _logoBoxesContainer.setSize(253, 41);
        {
            LayoutContainer logoBoxText = new LayoutContainer();
            logoBoxText.addStyleName("gs-login-logo-text-box");
            logoBoxText.setSize(253, 41);
            _logoBoxesContainer.add(logoBoxText, new BorderLayoutData(Style.LayoutRegion.CENTER));
        }

        addStyleName("gs-login-panel");
    }


    @Override
    protected void onResize(int vpWidth, int vpHeight) {
        super.onResize(vpWidth, vpHeight);
        // The viewport is cleared and refilled on every resize, so the login box remains its only
        // child and stays centered by the VBox pack and alignment.
        removeAll();

        add(_loginBox, new VBoxLayoutData(new Margins(0, 0, 0, 0)));
    }


    @Override
    protected void afterRender() {
        super.afterRender();
        // Runs on every attach and detach of the username field, and only when the fields are not
        // mandatory. It disables the password field, then adds the native listener on attach or
        // removes it on detach.
        _usernameField.addAttachHandler(new AttachEvent.Handler() {
            // Holds the reference returned on attach so that detach removes that same listener.
            private JSUtils.JsUtilsImpl.NativeEventListenerRef inputEventListener;

            @Override
            public void onAttachOrDetach(AttachEvent event) {
                if (!_isUserNameAndPasswFieldsMandatory) {
                    if (_passwordField.isEnabled())
                        _passwordField.disable();
                    if (event.isAttached()) {
                        inputEventListener = attachInputEventListener();
                    } else {
                        detachInputEventListener(inputEventListener);
                    }
                }
            }
        });
    }

    /**
     * Adds a native 'input' event listener to the username field that enables the password field
     * while a username value is present and disables it otherwise.
     */
    private JSUtils.JsUtilsImpl.NativeEventListenerRef attachInputEventListener() {
        return JSUtils.addNativeEventListener(_usernameField.getElement(), "input", new JSUtils.JsUtilsImpl.NativeEventListener() {
            @Override
            public void handleEvent(JavaScriptObject e) {
                // Only a null value disables the password field; any non-null value enables it.
                String value = _usernameField.getValue();
                //noinspection Duplicates
                if (value != null) {
                    if (!_passwordField.isEnabled())
                        _passwordField.enable();
                } else {
                    if (_passwordField.isEnabled())
                        _passwordField.disable();
                }


            }
        });
    }

    /**
     * Needs the exact reference returned by attachInputEventListener.
     */
    private void detachInputEventListener(JSUtils.JsUtilsImpl.NativeEventListenerRef ref) {
        JSUtils.removeNativeEventListener(_usernameField.getElement(), "input", ref);
    }

    /**
     * Hidden header, zero padding and right-aligned buttons; the column container is pushed down
     * by 24 + 46 = 70px.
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

        //Build left Panel;
        LayoutContainer leftPanel = buildUsernamePasswordPanel();

        //Build Main form using columnLayout
        LayoutContainer main = new LayoutContainer(new ColumnLayout());

        // Gives the username/password column 80% of the column layout width.
        main.add(leftPanel, new ColumnData(LEFT_PANEL_WIDTH_RATIO));
        _formPanel.add(main, new FlowData(new Margins(LOGIN_BOX_PAD_V + 46, 0, 0, 0)));
    }

    private Button createLoginButton() {
        // A click routes to delegateLogin, the same path the Enter key takes.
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
        loginButton.setText(I18N.CONSTANTS.loginButton());
        return loginButton;
    }


    private LayoutContainer buildUsernamePasswordPanel() {

        FormLayout formLayout = new FormLayout();
        // An empty separator removes the text between each label and its field.
        formLayout.setLabelSeparator("");

        Text titleText = new Text(I18N.CONSTANTS.loginBoxTitle());
        titleText.addStyleName("gs-login-title");

        LayoutContainer container = new LayoutContainer(formLayout);
        FormData titleFormData = new FormData();
        titleFormData.setMargins(new Margins(0, 0, 0, 0));
        container.add(titleText, titleFormData);

        _usernameField = new TextField<String>();
        _usernameField.setFieldLabel(I18N.CONSTANTS.loginFormLabelUsername());
        _usernameField.setId("username");
        _usernameField.addListener(Events.SpecialKey, getEnterKeyListener());
        // Blank is allowed unless fields are mandatory and the dashboard is also secured. For
        // example, mandatory true and secured false gives allowBlank true.
        _usernameField.setAllowBlank(!_isUserNameAndPasswFieldsMandatory || !_webDashboard.isSecured());
        container.add(_usernameField, _textFieldFormData);

        _passwordField = new TextField<String>();
        _passwordField.setPassword(true);
        _passwordField.setFieldLabel(I18N.CONSTANTS.loginFormLabelPassword());
        _passwordField.setId("password");
        _passwordField.addListener(Events.SpecialKey, getEnterKeyListener());
        // The password may be blank exactly when fields are not mandatory, whatever the secured
        // flag.
        _passwordField.setAllowBlank(!_isUserNameAndPasswFieldsMandatory);

        if (_isUserNameAndPasswFieldsMandatory) {
            // Mandatory fields show validation errors as tooltips.
            _usernameField.setMessageTarget("tooltip");
            _passwordField.setMessageTarget("tooltip");
        }

        container.add(_passwordField, _textFieldFormData);
        return container;
    }

    private void delegateLogin() {
        if (_isUserNameAndPasswFieldsMandatory || _webDashboard.isSecured()) {
            // Clears any earlier failure text before a new attempt.
            _messageBox.setText("");
        }

        String username = _usernameField.getValue();
        String password = _passwordField.getValue();
        // LoginDetails is built before validation but is used only if both fields pass.
        LoginDetails loginDetails = new LoginDetails(
                _webDashboard.getLookupGroups(), _webDashboard.getLookupLocators(), username, password);

        // This call is required to validation messages if the login fields are not filled.
        boolean fieldsValid = _usernameField.validate() && _passwordField.validate();

        // Because && short-circuits, a failing username stops the password validation, so only the
        // username message appears.
        if (!fieldsValid) {
            return;
        }

        login(loginDetails);
    }

    public void login(LoginDetails loginDetails) {
        // A secured dashboard verifies the credentials on the server first; an unsecured one logs
        // in directly.
        if (_webDashboard.isSecured()) {
            checkAuthenticationAndLogin(loginDetails);
        } else {
            _webDashboard.initAdminAndLogin(loginDetails);
        }
    }

    private Listener<ComponentEvent> getEnterKeyListener() {
        // A single instance serves both text fields.
        if (_enterKeyListener == null) {
            _enterKeyListener = new EnterKeyListener();
        }
        return _enterKeyListener;
    }


    /**
     * Receives SpecialKey events from both fields and starts a login only for Enter.
     */
    private class EnterKeyListener implements Listener<ComponentEvent> {
        @Override
        public void handleEvent(ComponentEvent be) {
            int keyCode = be.getKeyCode();
            if (keyCode == KeyboardEvents.Enter.getEventCode()) {
                delegateLogin();
            }
        }
    }

    private void checkAuthenticationAndLogin(final LoginDetails loginDetails) {
        // A null, empty or whitespace-only login name (for example "  ", which trims to "") is
        // rejected locally without calling the server.
        if (loginDetails.getLoginName() != null && !loginDetails.getLoginName().trim().isEmpty()) {
            AdminServiceAsync adminService = AdminService.App.getInstance();
            adminService.isUserAuthenticated(loginDetails, new AsyncCallback<Boolean>() {
                // A transport or server failure shows the same message as rejected credentials;
                // the cause is written only to the console.
                public void onFailure(Throwable caught) {
                    // Show the authentication failure message to the user
                    _messageBox.setText(I18N.CONSTANTS.loginBoxAuthenticationFailed());
                    ConsoleJS.log("---isUserAuthenticated onFailure:" + caught.toString());
                }

                @Override
                public void onSuccess(Boolean isAuthenticated) {
                    // A null result counts as a failed authentication.
                    if (Boolean.TRUE.equals(isAuthenticated)) {
                        _webDashboard.initAdminAndLogin(loginDetails);
                    } else {
                        _messageBox.setText(I18N.CONSTANTS.loginBoxAuthenticationFailed());
                    }
                }
            });
        } else {
            _messageBox.setText(I18N.CONSTANTS.loginBoxAuthenticationFailed());
        }
    }
}
