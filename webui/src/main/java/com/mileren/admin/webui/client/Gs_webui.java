/*
 * Boots the admin web client and switches one viewport between a login screen and the main
 * dashboard. Startup is a chain of asynchronous calls, each started from the previous callback:
 * active features, then configuration, then platform info, whose failure path builds the view
 * directly. Fields such as _isSecured are therefore set before initializeView reads them. Login
 * details from the server decide whether the dashboard opens at once or the login panel is shown,
 * and initAdminAndLogin creates the WebAdmin and flips the card layout to the dashboard. Logout
 * and reconnect go through the admin service and report failures in alert boxes.
 */
package com.mileren.admin.webui.client;

import com.extjs.gxt.ui.client.Registry;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.CardLayout;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.discovery.WebLookupLocator;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.SharedContext;
import com.mileren.admin.webui.client.ui.utils.SharedContextImpl;
import com.mileren.admin.webui.client.ui.utils.TimerRefresh;
import com.mileren.admin.webui.client.ui.utils.UserActivityCheckerService;
import com.mileren.admin.webui.client.ui.views.LoginPanel;
import com.mileren.admin.webui.client.ui.views.MainView;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.DiscoveryDetails;
import com.mileren.admin.webui.shared.PlatformInfo;
import com.mileren.admin.webui.shared.PlatformVersion;
import com.mileren.admin.webui.shared.beans.ActiveFeatures;
import com.mileren.admin.webui.shared.beans.Conf;
import com.mileren.admin.webui.shared.security.UserDetails;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Entry point classes define <code>onModuleLoad()</code>.
 */
public class Gs_webui extends Viewport implements EntryPoint, Constants {

    /**
     * Created in initializeView; it also holds the WebAdmin, which logout and reconnect read back
     * from it.
     */
    private MainView _mainDashboard;
    private LoginPanel _loginPanel;
    /**
     * This and the next three fields are filled from PlatformInfo in initPlatformInfo and keep
     * their defaults (null, false, 0, null) if that call fails.
     */
    private String _licenseMessage;
    /**
     * Decides whether a login panel exists at all; when false, _loginPanel stays null.
     */
    private boolean _isSecured;
    /**
     * In milliseconds, converted from the server value in initPlatformInfo.
     */
    private long _sessionTimeout;
    private PlatformVersion _plaformVersion;


    public String getLookupGroups() {
        return _lookupGroups;
    }

    public String getLookupLocators() {
        return _lookupLocators;
    }

    /**
     * Both start empty and are replaced only by setDiscoveryDetailsDefaultInitialization; they
     * feed the default LoginDetails used when security is off.
     */
    private String _lookupGroups = "";
    private String _lookupLocators = "";


    /**
     * Holds the login panel when secured, then the dashboard; retrieveLoginDetails inspects its
     * active item to decide what to do.
     */
    private CardLayout _cardLayout;

    /**
     * Static, so the getters below serve other classes without a reference to this viewport;
     * logout clears the user details.
     */
    private static UserDetails _userDetails;
    private static ActiveFeatures _activeFeatures;
    private static Conf _conf;


    /**
     * This is the entry point method.
     */
    public void onModuleLoad() {

        // Active features are fetched first, and both outcomes continue to initializeConf, so a
        // failure only leaves _activeFeatures null instead of stopping startup.
        AppContextService.App.getInstance().getActiveFeatures(new AsyncCallback<ActiveFeatures>() {

            @Override
            public void onFailure(Throwable caught) {
                _activeFeatures = null;
                caught.printStackTrace();

                initializeConf();
            }

            @Override
            public void onSuccess(ActiveFeatures result) {
                _activeFeatures = result;

                initializeConf();

                // The refresh timer is started only when the features call succeeds.
                new TimerRefresh();
            }
        });
    }

    private void initPlatformInfo() {
        // Last step of the startup chain; it sets the fields initializeView depends on.
        PlatformInfoServiceAsync platformInfoService = PlatformInfoService.App.getInstance();
        platformInfoService.getPlatformInfo(new AsyncCallback<PlatformInfo>() {
            public void onFailure(Throwable caught) {
                ConsoleJS.log("getPlatformInfo, onFailure");
                //Go ahead and initialize the UI as usual
                initialize();
            }

            public void onSuccess(PlatformInfo platformInfo) {
                _licenseMessage = platformInfo.getLicenseMessage();
                _plaformVersion = platformInfo.getPlaformVersion();
                _isSecured = platformInfo.isSecured();
                // The server value is scaled by 1000 into milliseconds, e.g. 1800 becomes
                // 1,800,000.
                _sessionTimeout = 1000 * platformInfo.getSessionTimeout();
                ConsoleJS.log("getPlatformInfo, initialized _isSecured =" + _isSecured + ", sessionTimeout:" + _sessionTimeout + "ms.");
                // Unlike the failure path, this path does not call initialize here; the instance
                // is handed to the deferred resource injection instead.
                I18N.DYNAMIC_CONSTANTS.injectDeferredLoadResources(Gs_webui.this);
            }
        });
    }

    /**
     * Builds the cards first, then attaches the viewport to the page root.
     */
    private void initialize() {
        initializeView();
        RootPanel.get().add(this);
    }

    private void initializeConf() {

        // Like the features call, both outcomes continue to initPlatformInfo; a null _conf later
        // makes logout reload the page instead of redirecting.
        AppContextService.App.getInstance().getConf(new AsyncCallback<Conf>() {

            @Override
            public void onFailure(Throwable caught) {
                _conf = null;

                initPlatformInfo();
            }


            @Override
            public void onSuccess(Conf result) {
                _conf = result;

                initPlatformInfo();
            }
        });


    }

    /**
     * Relies on _isSecured already being set; it stays false when platform info failed, which
     * gives the unsecured layout.
     */
    private void initializeView() {
        if (_isSecured) {
            // 1. Securities - Login Panel
            _loginPanel = new LoginPanel(this);
        }

        // 2. CardLayout
        _mainDashboard = new MainView(this);
        _cardLayout = new CardLayout();
        setLayout(_cardLayout);

        // The login panel is added before the dashboard, so the cards sit in that order.
        if (_isSecured) {
            add(_loginPanel);
        }
        add(_mainDashboard);

        SharedContext sharedContext = SharedContextImpl.getInstance();
        sharedContext.setFlag("isUnderTest", false);

        // Without security the dashboard opens at once, using groups and locators from discovery
        // and null for the last two LoginDetails arguments.
        if (!_isSecured) {
            LoginDetails defaultLoginDetails = new LoginDetails(getLookupGroups(), getLookupLocators(), null, null);
            initAdminAndLogin(defaultLoginDetails);
        }

        // Runs in both modes; its callback may then log in through the panel or show it.
        retrieveLoginDetails();

        addVersionCSSClassname();
    }


    private void handleUserActivityIndication() {

        // One checker per call; every key press, mouse move, mouse press or wheel turn on the
        // viewport reports activity to it.
        final UserActivityCheckerService logoutCheckerTimer = new UserActivityCheckerService(this);

        this.addListener(Events.OnKeyDown, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent baseEvent) {
                logoutCheckerTimer.userActionPerformed();
            }
        });
        this.addListener(Events.OnMouseMove, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent baseEvent) {
                logoutCheckerTimer.userActionPerformed();
            }
        });
        this.addListener(Events.OnMouseDown, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent baseEvent) {
                logoutCheckerTimer.userActionPerformed();
            }
        });
        this.addListener(Events.OnMouseWheel, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent baseEvent) {
                logoutCheckerTimer.userActionPerformed();
            }
        });
    }

    public static ActiveFeatures getActiveFeatures() {
        return _activeFeatures;
    }

    public static Conf getConf() {
        return _conf;
    }

    public static UserDetails getUserDetails() {
        return _userDetails;
    }

    public static void setUserDetails(UserDetails userDetails) {
        _userDetails = userDetails;
    }

    private void addVersionCSSClassname() {
        String productInfoSuffix = "xap";

        // The root element always gets the class gs-product-xap, so stylesheets can target it.
        RootPanel.get().addStyleName("gs-product-" + productInfoSuffix);
    }

    private void retrieveLoginDetails() {
        LoginDetailsServiceAsync loginDetailsService = LoginDetailsService.App.getInstance();
        loginDetailsService.getLoginDetails(new AsyncCallback<LoginDetails>() {
            public void onFailure(Throwable caught) {
                ConsoleJS.log("retrieveLoginDetails.onFailure");
                caught.printStackTrace();
            }

            // Case by case: details returned while secured and the dashboard not shown log in
            // through the panel; no details while the login panel is shown fall back to a default
            // login only when unsecured; no details otherwise show the login panel when secured.
            // Details returned while unsecured change nothing.
            public void onSuccess(LoginDetails result) {
                if (result != null) {
                    // A null active item is treated like any card other than the dashboard.
                    if (_isSecured && (_cardLayout.getActiveItem() == null || !_cardLayout.getActiveItem().equals(_mainDashboard))) {
                        _loginPanel.login(result);
                    }
                } else {

                    if (_cardLayout.getActiveItem() != null && _cardLayout.getActiveItem().equals(_loginPanel)) {
                        if (!_isSecured) {
                            LoginDetails defaultLoginDetails = new LoginDetails(getLookupGroups(), getLookupLocators(), null, null);
                            initAdminAndLogin(defaultLoginDetails);
                        }
                    } else if (_isSecured) {
                        _cardLayout.setActiveItem(_loginPanel);
                    }
                }
            }
        });

    }

    /**
     * Loads discovery defaults into the lookup fields and then attaches the view; on failure only
     * an error is logged and the view is not attached.
     */
    public void fetchDiscoveryDetailsDefaultInitializationAndInitialize() {
        DiscoveryDetailsServiceAsync discoveryDetailsService = DiscoveryDetailsService.App.getInstance();
        discoveryDetailsService.getDiscoveryDetails(new AsyncCallback<DiscoveryDetails>() {
            @Override
            public void onSuccess(DiscoveryDetails result) {
                setDiscoveryDetailsDefaultInitialization(result);
                initialize();
            }

            public void onFailure(Throwable t) {
                ConsoleJS.error("> DiscoveryDetails fetch failed due:" + t.toString());
            }
        });
    }

    /**
     * Needs initializeView to have run, since it uses _cardLayout and _mainDashboard. When
     * secured, each call starts another activity checker with its own four listeners.
     */
    public void initAdminAndLogin(LoginDetails loginDetails) {
        WebAdmin webAdmin = new WebAdmin(this, loginDetails);
        setGlobalVariables(webAdmin);
        setWebAdmin(webAdmin);
        _cardLayout.setActiveItem(_mainDashboard);
        if (_isSecured) {
            handleUserActivityIndication();
        }
    }

    private void setGlobalVariables(WebAdmin webAdmin) {
        // Stored in the GXT Registry under build.number, where any code can look it up by that
        // key.
        Registry.register("build.number", webAdmin.getPlatformVersion().getBuildNumber());
    }

    private void setDiscoveryDetailsDefaultInitialization(DiscoveryDetails discoveryDetails) {

        // Null details leave both lookup strings unchanged, and so does a null array for either
        // one.
        if (discoveryDetails == null) {
            return;
        }
        String[] _groups = discoveryDetails.getGroups();
        WebLookupLocator[] _locators = discoveryDetails.getLookupLocators();
        if (_groups != null) {
            String groupsStr = Helper.arrayToCommaDelimitedString(_groups);
            _lookupGroups = groupsStr;
        }
        if (_locators != null) {
            String locatorsStr = Helper.arrayToCommaDelimitedString(_locators);
            _lookupLocators = locatorsStr;
        }
    }

    public String getLicenseMessage() {
        return _licenseMessage;
    }

    public PlatformVersion getPlatformVersion() {
        return _plaformVersion;
    }

    public boolean isSecured() {
        return _isSecured;
    }

    public long getSessionTimeout() {
        return _sessionTimeout;
    }

    public void setWebAdmin(WebAdmin webAdmin) {
        // Forwards to the dashboard, which keeps the WebAdmin that logout and reconnect read back.
        _mainDashboard.setWebAdmin(webAdmin);
    }

    public void logout() {

        // User details and all widgets are dropped before the server is asked, so the viewport is
        // empty whatever the outcome.
        setUserDetails(null);

        this.removeAll();
        AdminServiceAsync adminService = AdminService.App.getInstance();
        long clientId = -1;
        WebAdmin webAdmin = _mainDashboard.getWebAdmin();
        // When there is no WebAdmin, no server logout is sent and the viewport is simply left
        // empty.
        if (webAdmin != null) {
            clientId = webAdmin.getClientId();

            // The client id was read before this local logout runs, and that id is what the server
            // call receives.
            webAdmin.logout();

            adminService.logout(clientId, new AsyncCallback<Void>() {
                @Override
                public void onFailure(Throwable caught) {
                    handleLogoutError(caught);
                }

                @Override
                public void onSuccess(Void result) {
                    if (_conf == null) {
                        // No configuration is available for the redirect, and every widget is
                        // already removed, so the page is reloaded.
                        Window.Location.reload();
                        return;
                    }
                    String path = Window.Location.getPath();
                    // Keeps the path up to its last slash and appends the configured suffix, e.g.
                    // /admin/index.html with suffix /logout gives /admin/logout.
                    path = path.substring(0, path.lastIndexOf("/")) + _conf.getLoginConf().getLogoutRedirectSuffix();
                    Window.Location.assign(path);

                }
            });

        }
    }

    /**
     * Asks the server to reconnect the current client.
     */
    public void reconnect() {

        AdminServiceAsync adminService = AdminService.App.getInstance();
        WebAdmin webAdmin = _mainDashboard.getWebAdmin();

        if (webAdmin != null) {

            // The id is used only in the console messages; the reconnect request itself carries no
            // id.
            final long clientId = webAdmin.getClientId();
            System.out.println("Client id=" + clientId);

            adminService.reconnect(new AsyncCallback<Void>() {
                @Override
                public void onFailure(Throwable caught) {
                    handleReconnectError(caught);
                }

                @Override
                public void onSuccess(Void result) {
                    System.out.println("Client [" + clientId + "] reconnected...");
                }
            });
        }
    }

    /**
     * Static, unlike the logout handlers; the alert it shows has a listener that does nothing on
     * close, so the page stays as it is.
     */
    private static void handleReconnectError(Throwable e) {
        String message = e.getMessage();

        showReconnectErrorMessage(message);
    }

    private static void showReconnectErrorMessage(String exceptionMessage) {
        MessageBox.alert(I18N.CONSTANTS.errorMessage(), I18N.MESSAGES.reconnectError(exceptionMessage),
                new Listener<MessageBoxEvent>() {

                    @Override
                    public void handleEvent(MessageBoxEvent be) {

                    }
                });
    }

    private void handleLogoutError(Throwable e) {
        e.printStackTrace();
        String message = e.getMessage();

        showLogoutErrorMessage(message);
    }

    /**
     * Closing this alert reloads the page, which matters because logout already removed every
     * widget.
     */
    private void showLogoutErrorMessage(String exceptionMessage) {
        MessageBox.alert(I18N.CONSTANTS.errorMessage(), I18N.MESSAGES.springLogoutError(exceptionMessage),
                new Listener<MessageBoxEvent>() {

                    @Override
                    public void handleEvent(MessageBoxEvent be) {
                        Window.Location.reload();
                    }
                });
    }


    /**
     * JavaScript overlay type: getLatestVersion reads the latestVersion property of the wrapped JS
     * object directly through JSNI.
     */
    private static class LatestVersionOverlay extends JavaScriptObject {
        // Overlay types always have protected, zero argument constructors.
        protected LatestVersionOverlay() {
        }

        // JSNI accessor.
        public final native int getLatestVersion() /*-{ return this.latestVersion; }-*/;
    }
}
