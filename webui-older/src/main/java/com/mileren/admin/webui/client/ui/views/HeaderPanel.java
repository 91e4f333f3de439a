/*
 * Builds the application header: a fixed 190-pixel logo area on the left and, on the right, a
 * strip with the logged-in user's name and about, help and logout buttons, plus a community button
 * when the platform is Cloudify. Both parts are built in the constructor but only added to the
 * container in onRender. The community button opens a CommunityWindow that is created once and
 * then reused. When the first processing unit is reported, the ticker configuration is loaded and
 * a JSONP request is sent to its URL; if that request fails, the community button and its pad are
 * hidden. Logout asks for confirmation before calling Gs_webui.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitAddedEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.views.community.CommunityWindow;
import com.mileren.admin.webui.shared.PlatformVersion;
import com.mileren.admin.webui.shared.beans.TickerConf;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.jsonp.client.JsonpRequestBuilder;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * A header panel, which includes the logo and several other elements.
 *
 */
public class HeaderPanel extends LayoutContainer {

    /**
     * Height in pixels of both header parts; the table cells in the right-hand strip use two
     * pixels less.
     */
    public static final int APP_HEADER_HEIGHT = 36;
    private Gs_webui _webui;
    private WebAdmin _webAdmin;
    private LayoutContainer _logoPanel;
    private LayoutContainer _compositePanel;
    private CommunityWindow communityWindow;

    /**
     * Pixel sizes shared by the label, the pads and the icon buttons in the right-hand strip.
     */
    private final int COMPONENTS_HEIGHT = 22;
    private final int ICONS_WIDTH       = 18;
    private final int PAD_WIDTH         = 20;

    private final boolean _isCloudify;

    /**
     * Null until the first processing unit arrives; once it holds a configuration, later events no
     * longer send the ticker request.
     */
    private TickerConf _tickerConf;
    
    /**
     * Creates a new header panel.
     */
    public HeaderPanel(Gs_webui webui, WebAdmin webAdmin) {
        super(new RowLayout(Style.Orientation.HORIZONTAL));
        this._webAdmin = webAdmin;
        this._webui = webui;
        // Must be assigned before buildCompositePanel runs, because that method uses it to decide
        // whether to add the community button.
        this._isCloudify = this._webAdmin.getPlatformVersion().isCloudify();
        _logoPanel = buildLogoPanel();
        _compositePanel = buildCompositePanel();
    }

    /**
     * The children are added only when the header renders: the logo gets a fixed 190 pixels, and
     * the strip gets a width of 1, which RowLayout treats as all the remaining width.
     */
    @Override
    protected void onRender(Element parent, int index) {
        super.onRender(parent, index);
        add(_logoPanel, new RowData(190, APP_HEADER_HEIGHT));
        add(_compositePanel, new RowData(1, APP_HEADER_HEIGHT));
        addStyleName("gs-app-header");
    }

    /**
     * Logo area of the header.
     */
    private LayoutContainer buildLogoPanel() {
        LayoutContainer logoPanel = new LayoutContainer(new FitLayout());
        logoPanel.addStyleName("gs-app-header-logo");
        return logoPanel;
    }

    /**
     *  Composite of user login-name, logout, help and about icons.
     */
    private LayoutContainer buildCompositePanel() {

        final HorizontalPanel compositePanel = new HorizontalPanel();
        compositePanel.addStyleName("gs-app-header-composite");

        IconButton aboutIconButton = new IconButton("gs-about-button");
        IconButton helpIconButton = new IconButton("gs-help-button");
        IconButton logoutIconButton = new IconButton("gs-logout-button");

        helpIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                help();
            }
        });

        logoutIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                logout();
            }
        });

        aboutIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                about();
            }
        });

        final String loginName = _webAdmin.getLoginDetails().getLoginName();
        // A null or blank login name falls back to the localized username placeholder text; the
        // chosen name is shown in bold inside the localized "logged in" message.
        final String username = (loginName != null && loginName.trim().length() != 0) ? _webAdmin.getLoginDetails().getLoginName() : I18N.CONSTANTS.loginFormTextFieldEmptyTextUsername();
        final Label usernameLabel = new Label(I18N.MESSAGES.loggedInUsername("<B>" + username + "</B>"));
        usernameLabel.setHeight(COMPONENTS_HEIGHT);
        usernameLabel.addStyleName("gs-user-login-label");

        final LayoutContainer usernamePad = new LayoutContainer();
        usernamePad.setSize(PAD_WIDTH, COMPONENTS_HEIGHT);

        aboutIconButton.setSize(ICONS_WIDTH, COMPONENTS_HEIGHT);
        aboutIconButton.setId("gs-about-button");
        aboutIconButton.setToolTip(I18N.CONSTANTS.aboutBtnToolTip());
        helpIconButton.setSize(ICONS_WIDTH, COMPONENTS_HEIGHT);
        helpIconButton.setId("gs-help-button");
        helpIconButton.setToolTip(I18N.CONSTANTS.helpBtnToolTip());
        logoutIconButton.setSize(ICONS_WIDTH, COMPONENTS_HEIGHT);
        logoutIconButton.setId("gs-logout-button");
        logoutIconButton.setToolTip(I18N.CONSTANTS.logoutBtnToolTip());

        // These stay null unless the platform is Cloudify, so the null checks further down leave
        // them out of the strip.
        IconButton communityIconButton = null;
        LayoutContainer communityPad = null;

        if (_isCloudify) {
            communityIconButton = new IconButton("gs-community-button");
            communityIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
                @Override
                 public void componentSelected(IconButtonEvent ce) {
                     openCommunityWindow();
                 }
             });
            communityIconButton.setSize(24, COMPONENTS_HEIGHT);
            communityIconButton.setId("gs-community-button");
            communityIconButton.setToolTip(I18N.CONSTANTS.communityBtnToolTip());

            communityPad = new LayoutContainer();
            communityPad.setSize(PAD_WIDTH, COMPONENTS_HEIGHT);

            // These final copies let the anonymous callbacks below hide the button and the pad.
            final IconButton finalButton = communityIconButton;
            final LayoutContainer finalPad = communityPad;

            // waiting for the first pu to arrive to initiate the ticker
            _webAdmin.getProcessingUnits().getProcessingUnitAdded().addListener(new ProcessingUnitAddedEventListener() {
                @Override
                public void processingUnitAdded(WebProcessingUnit processingUnit) {
                    // Only the first event with no configuration loaded passes this check; the
                    // listener stays registered, but later events skip the request once
                    // _tickerConf is set.
                    if (_tickerConf == null) {
                        _tickerConf = Gs_webui.getConf().getTickerConf();

                        // Creates the community window now, before any click, so
                        // openCommunityWindow reuses this same instance.
                        getCommunityWindow();

                        String url = _tickerConf.url();

                        JsonpRequestBuilder requestBuilder = new JsonpRequestBuilder();
                        requestBuilder.requestObject(url, new AsyncCallback<JavaScriptObject>() {

                            // When the feed cannot be reached, the community button and its pad
                            // are hidden, leaving the name and the other three buttons in the
                            // strip.
                            public void onFailure(Throwable caught) {
                                ConsoleJS.info("got jsonp failure : [ " + caught.getMessage() + " ] ");
                                ConsoleJS.info("feed is not reachable");
                                finalPad.hide();
                                finalButton.hide();
                            }

                            // On success the returned object is only logged; nothing in the header
                            // changes.
                            @Override
                            public void onSuccess(final JavaScriptObject result) {
                                ConsoleJS.info("got jsonp success : [" + result + "]");
                            }
                        });
                    }
                }
            });

        }

        // Every cell shares this one TableData: right-aligned, vertically centred, full width and
        // 34 pixels high. The height is APP_HEADER_HEIGHT - 2 = 34, and Unit.PX.name() appends
        // "PX", giving "34PX".
        TableData td = new TableData(Style.HorizontalAlignment.RIGHT, Style.VerticalAlignment.MIDDLE);
        td.setWidth("100%");
        td.setHeight((APP_HEADER_HEIGHT-2) + com.google.gwt.dom.client.Style.Unit.PX.name());

        compositePanel.add(usernameLabel, td);
        compositePanel.add(usernamePad, td);
        // The strip's order is the name, its pad, the community button and its pad when present,
        // and then the about, help and logout buttons.
        if (communityIconButton != null ) {
            compositePanel.add(communityIconButton, td);
        }
        if (communityPad != null) {
            compositePanel.add(communityPad, td);
        }

        compositePanel.add(aboutIconButton, td);
        compositePanel.add(helpIconButton, td);
        compositePanel.add(logoutIconButton, td);
        compositePanel.layout(true);

        return compositePanel;
    }

    /**
     * Creates the window on first use and returns that same instance on every later call.
     */
    private CommunityWindow getCommunityWindow() {
        if (communityWindow == null) {
            communityWindow = new  CommunityWindow(_webAdmin);
        }
        return communityWindow;
    }

    private void openCommunityWindow() {
        getCommunityWindow().show();
    }

    /**
     * Shows an info box built as HTML, with the localized app title in bold and the platform's
     * version and build number in italics.
     */
    private void about() {
        PlatformVersion platformVersion = _webAdmin.getPlatformVersion();
        String productVersion = platformVersion.getVersion();
        String buildNumber = platformVersion.getBuildNumber();
        final StringBuilder sb = new StringBuilder();
        sb.append("<b>").append(I18N.DYNAMIC_CONSTANTS.appTitle()).append("</b>");
        sb.append("<br />").append(I18N.CONSTANTS.aboutDialogVersion()).append(": <i>").append(productVersion).append("</i>");
        sb.append("<br />").append(I18N.CONSTANTS.aboutDialogBuild()).append(": <i>").append(buildNumber).append("</i>");
        final String text = sb.toString();
        MessageBox.info(I18N.CONSTANTS.aboutDialogAbout(), text, null);
    }

    private void logout() {
        MessageBox.confirm(I18N.CONSTANTS.confirmLogout(), I18N.MESSAGES.confirmLogout(), new Listener<MessageBoxEvent>() {
            public void handleEvent(MessageBoxEvent be) {
                Button btn = be.getButtonClicked();
                // The clicked button's text is compared with GXT's localized "yes" label; any
                // other button leaves the session open.
                if (btn.getText().equals(GXT.MESSAGES.messageBox_yes())) {
                    _webui.logout();
                }
            }
        });
    }

    /**
     * Opens the platform's help URL, with its parameters, in a new browser window or tab.
     */
    private void help() {
        PlatformVersion platformVersion = _webAdmin.getPlatformVersion();
        Window.open(platformVersion.getProductHelpUrlWithParameters(), "_blank", "");
    }

}
