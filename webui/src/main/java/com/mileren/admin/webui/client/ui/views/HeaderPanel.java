/*
 * Builds the application header when it renders, from three FlowPanels added in order: the logo,
 * one toggle button per main navigation tab, and the user label with the action icons. The
 * constructor only stores its collaborators, so the tab buttons, the button map and the
 * current-selection field stay empty until onRender runs. A tab button click goes through
 * selectTitleButton, which switches the tab in MainNavigation and moves the pressed state and the
 * selected style between buttons. onRender also registers a GSM listener. When a GSM appears and
 * the monitoring state is still uninitialized, that listener asks the server for the state and
 * enables the monitoring tab button.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.event.IconButtonEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.IconButton;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.LoginDetails;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.GsImageButton;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.monitoring.MonitoringStateRepository;
import com.mileren.admin.webui.client.utils.ClientCache;
import com.mileren.admin.webui.shared.MonitoringState;
import com.mileren.admin.webui.shared.PlatformVersion;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the header panel that consists of 3 parts: 
 * - GS logo
 * - Title buttons to switch between tabs
 * - Actions
 * 
 */
@SuppressWarnings("deprecation")
public class HeaderPanel extends LayoutContainer {
	
	public static final int APP_HEADER_HEIGHT = 41;
	public static final int TOOLBAR_HEIGHT = 41;
	
	private Gs_webui _webui;
	private MainNavigation _mainNav;
    private WebAdmin _webAdmin;
	private FlowPanel _logoPanel;
	private FlowPanel _compositePanel;
	private FlowPanel _tabButtonsPanel;
	/**
	 * Holds the button carrying the selected style. It starts as the first tab's button and then
	 * becomes whatever button selectTitleButton was last called with.
	 */
	private ToggleButton _curSelectedTitleButton;
    /**
     * Maps tab ids to their buttons; the GSM listener uses it to find the monitoring tab button.
     * If two descriptors share an id, only the later button is kept.
     */
    private Map<String, ToggleButton> _allTabButtons = new HashMap<String, ToggleButton>();

    public HeaderPanel(Gs_webui webui, WebAdmin webAdmin, MainNavigation mainNav) {
		_webAdmin = webAdmin;
		_webui = webui;
		_mainNav = mainNav;
	}

	/**
	 * Creates one ToggleButton per descriptor, in descriptor order, and hands each button back to
	 * its descriptor. The first button is styled as selected to match the tab shown first. Clicks
	 * pass selectButton as false because a ToggleButton already toggles its own down state on
	 * click.
	 */
	private FlowPanel buildTabButtons() {
		FlowPanel c = new FlowPanel();
		
		MainNavigation.MainTabDescriptor[] tabDescriptors = _mainNav.getTabDescriptors();
		
		for (int tabIndex=0;  tabIndex < tabDescriptors.length; tabIndex++) {
			MainNavigation.MainTabDescriptor tabDescriptor = tabDescriptors[tabIndex];
			final String tabTitle = tabDescriptor.getTabTitle();
			final String tabId = tabDescriptor.getTabId();
			final ToggleButton titleButton = new ToggleButton(tabTitle);
			tabDescriptor.setTitleButton(titleButton);
			titleButton.getElement().setId(tabDescriptor.getTabButtonId());
            titleButton.setEnabled(tabDescriptor.isEnabled());
            _allTabButtons.put(tabId, titleButton);
			
			if(tabIndex == 0){
				titleButton.addStyleName("gs-main-navigation-btn-selected");
                titleButton.addStyleName("gs-main-navigation-btn");
				_curSelectedTitleButton = titleButton;
			} else {
                titleButton.addStyleName("gs-main-navigation-btn");
            }

			titleButton.addClickHandler(new ClickHandler() {				
				public void onClick(ClickEvent clickEvent) {
					selectTitleButton(titleButton,tabId,false);
				}
			});
			
			c.add(titleButton);
            // These style names are re-added on every pass, but GWT skips a style name that is
            // already present, so the panel ends up with each name once.
            c.addStyleName("gs-main-navigation-menu");
            c.addStyleName("gs-main-navigation-item");
		}
		
		return c;
	}

	/**
	 * If the requested tab is already selected in MainNavigation, only the current-button field is
	 * updated. Otherwise it selects the tab, presses the button when selectButton is true (for
	 * callers other than a click), releases the previously pressed button and moves the selected
	 * style.
	 */
	public void selectTitleButton(final ToggleButton titleButton, final String tabId, boolean selectButton){
		final TabItem selectedItem = _mainNav.getSelectedItem();
		if(selectedItem==null || !(selectedItem.getId().equals(tabId))){
			_mainNav.selectTab(tabId);
			if(selectButton) titleButton.setDown(true);
			if(_curSelectedTitleButton!=null && !_curSelectedTitleButton.equals(titleButton)){
				_curSelectedTitleButton.setDown(false);
			}
    		titleButton.addStyleName("gs-main-navigation-btn-selected");
    		_curSelectedTitleButton.removeStyleName("gs-main-navigation-btn-selected");
		}
		// Updated even when the tab did not change, so the next call compares against the button
		// just used.
		_curSelectedTitleButton = titleButton;
	}

    @Override
    protected void onRender(com.google.gwt.user.client.Element parent, int index) {
        super.onRender(parent, index);
        // The panels are built here rather than in the constructor, and the order of the add calls
        // fixes their order in the header.
        this._tabButtonsPanel = buildTabButtons();
        this._logoPanel = buildLogoPanel();
        this._compositePanel = buildCompositePanel();
        add(this._logoPanel);
        add(this._tabButtonsPanel);
        add(this._compositePanel);
        addStyleName("gs-app-header");
        _webAdmin.getGridServiceManagers().addGSMLifecycleListener(new GSMLifecycleEventListener() {
            @Override
            public void gsmAdded(WebGSM newGSM) {
                // Only asks the server while the state is NOT_INITIALIZED, so GSMs added after a
                // state has been stored do not trigger another request.
                if (MonitoringStateRepository.getInstance().getMonitoringState() == MonitoringState.NOT_INITIALIZED) {
                    AdminService.App.getInstance().getMonitoringState(_webAdmin.getClientId(), new AsyncCallback<MonitoringState>() {
                        public void onFailure(Throwable caught) {
                            caught.printStackTrace();
                            // On failure it stores GRAFANA_DB_NOT_DEFINED, which takes the state
                            // out of NOT_INITIALIZED and leaves the monitoring button's enabled
                            // state unchanged.
                            MonitoringStateRepository.getInstance().setMonitoringState(MonitoringState.GRAFANA_DB_NOT_DEFINED);
                        }


                        @Override
                        public void onSuccess(MonitoringState result) {
                            // The result is stored only when a monitoring tab button exists.
                            // Without that button, the state stays NOT_INITIALIZED and the next
                            // added GSM asks the server again.
                            ToggleButton monitoringButton = _allTabButtons.get("gs-tab-item-monitoring");
                            if (monitoringButton != null) {
                                MonitoringStateRepository.getInstance().setMonitoringState(result);
                                monitoringButton.setEnabled(true);
                            }
                        }
                    });
                }
            }

            @Override
            public void gsmRemoved(WebGSM gsm) {
            }
        });
    }

    private FlowPanel buildLogoPanel() {
        FlowPanel logoPanelWrapper = new FlowPanel();
        FlowPanel logoPanel = new FlowPanel();
        logoPanel.addStyleName("gs-app-header-logo");
        logoPanelWrapper.addStyleName("gs-app-header-logo-wrapper");
        logoPanelWrapper.addStyleName("gs-main-navigation-item");
        logoPanelWrapper.add(logoPanel);
        return logoPanelWrapper;
    }

    /**
     * Puts the username label first, then the icons in this order: reconnect, about, help, logout
     * (only when the UI is secured) and the miscellaneous menu. Each icon gets the session-actions
     * style.
     */
    private FlowPanel buildCompositePanel() {
        FlowPanel c = new FlowPanel();
        c.add(createUsernameLabel());
        List<Widget> widgets = new LinkedList<Widget>();
        widgets.add(createReconnectIconButton());
        widgets.add(createAboutIconButton());
        widgets.add(createHelpIconButton());
        if(_webui.isSecured()){
            widgets.add(createLogoutIconButton());
        }
        widgets.add(createMiscellaneousIconButton());
        for (Widget widget : widgets) {
            widget.addStyleName("gs-main-navigation-session-actions");
            c.add(widget);
        }
        c.addStyleName("gs-main-navigation-actions");
        c.addStyleName("gs-main-navigation-item");
        return c;
    }

    private IconButton createAboutIconButton() {
        IconButton aboutIconButton = new IconButton("icon-xap-info");
        aboutIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                about();
            }
        });
        aboutIconButton.setId("gs-about-button");
        aboutIconButton.setToolTip(I18N.CONSTANTS.aboutBtnToolTip());
        return aboutIconButton;
    }

    private IconButton createHelpIconButton() {
        IconButton helpIconButton = new IconButton("icon-xap-help");
        helpIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                help();
            }
        });
        helpIconButton.setId("gs-help-button");
        helpIconButton.setToolTip(I18N.CONSTANTS.helpBtnToolTip());
        return helpIconButton;
    }

    private IconButton createLogoutIconButton() {
        IconButton logoutIconButton = new IconButton("icon-xap-logout");
        logoutIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                logout();
            }
        });
        logoutIconButton.setId("gs-logout-button");
        logoutIconButton.setToolTip(I18N.CONSTANTS.logoutBtnToolTip());
        return logoutIconButton;
    }

    private IconButton createReconnectIconButton() {
        IconButton reconnectIconButton = new IconButton("icon-xap-reconnect");
        reconnectIconButton.addSelectionListener(new SelectionListener<IconButtonEvent>() {
            @Override
            public void componentSelected(IconButtonEvent ce) {
                reconnect();
            }
        });
        reconnectIconButton.setToolTip(I18N.CONSTANTS.reconnectBtnToolTip());
        return reconnectIconButton;
    }

    /**
     * Uses a GsImageButton with a one-item menu for resetting layouts; setNoArrow hides the
     * drop-down arrow.
     */
    private Button createMiscellaneousIconButton() {
        GsImageButton miscIconButton = new GsImageButton();
        miscIconButton.addStyleName("icon-xap-menu-misc");
        Menu menu = new Menu();
        MenuItem resetLayoutsItem = new MenuItem(I18N.CONSTANTS.resetLayouts());
        resetLayoutsItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                resetLayouts();
            }
        });
        menu.add(resetLayoutsItem);
        miscIconButton.setMenu(menu);
        miscIconButton.setNoArrow(true);
        miscIconButton.setId("gs-miscellaneous-button");
        miscIconButton.setToolTip(I18N.CONSTANTS.miscellaneousBtnToolTip());
        return miscIconButton;
    }

    /**
     * Clears the three cached region sizes before asking MainNavigation to reset its layouts.
     */
    private void resetLayouts() {
        removeLayoutCachedState();
        _mainNav.resetLayouts();
    }

    private void removeLayoutCachedState() {
        ClientCache.remove("layout_region_size_application_map");
        ClientCache.remove("layout_region_size_host_details");
        ClientCache.remove("layout_region_size_data_grid_slider");
    }

    private Label createUsernameLabel() {
        final String loginName = _webAdmin.getLoginDetails().getLoginName();
        // A null or all-whitespace login name, such as "  ", falls back to the localized
        // empty-text username.
        final String username = loginName != null && loginName.trim().length() != 0 ? _webAdmin.getLoginDetails().getLoginName() : com.mileren.admin.webui.client.ui.i18n.I18N.CONSTANTS.loginFormTextFieldEmptyTextUsername();
        Label usernameLabel = new Label(I18N.MESSAGES.loggedInUsername("<B>"+ username + "</B>"));
        usernameLabel.addStyleName("gs-user-login-label");
        return usernameLabel;
    }

    /**
     * Builds the HTML for an info box showing the bold app title, the version and the edition. A
     * lookup groups line and a locators line are appended only when their sets are non-empty, each
     * as a comma-delimited list in bold.
     */
    private void about() {
        PlatformVersion platformVersion = _webAdmin.getPlatformVersion();
        String productVersion = platformVersion.getVersion();
        String edition = platformVersion.getEdition();

        String text = "<b>"+ I18N.DYNAMIC_CONSTANTS.appTitle()+"</b><br />"+I18N.CONSTANTS.aboutDialogVersion() + ": <i>"+ productVersion +"</i><br />"
                +I18N.CONSTANTS.aboutDialogEdition() + ": <i>"+ edition+"</i>";
        final LoginDetails loginDetails = _webAdmin.getLoginDetails();
        Set<String> jiniGroupsSet = loginDetails.getJiniGroupsSet();
        if (!jiniGroupsSet.isEmpty()) {
            String delimeteredStr = Helper.arrayToCommaDelimitedString(jiniGroupsSet.toArray(new String[jiniGroupsSet.size()]));
            final String lookupGroupsInfo = I18N.MESSAGES.usedLookupGroups("<B class=\"gs-groups-label\">"+ delimeteredStr +"</B>");
            text += "<BR>"+ lookupGroupsInfo;
        }

        Set<String> locatorsSet = loginDetails.getLocatorsSet();
        if (!locatorsSet.isEmpty()) {
            String delimeteredStr = Helper.arrayToCommaDelimitedString(locatorsSet.toArray(new String[locatorsSet.size()]));
            final String locatorsInfo = I18N.MESSAGES.usedLookupLocators("<B class=\"gs-locators-label\">"+ delimeteredStr +"</B>");
            text += "<BR>"+ locatorsInfo;
        }

        // Passing a null listener means nothing runs when the box closes.
        MessageBox.info(I18N.CONSTANTS.aboutDialogAbout(), text, null);
    }

    private void logout() {
        MessageBox.confirm(I18N.CONSTANTS.confirmLogout(), I18N.MESSAGES.confirmLogout(),
                new Listener<MessageBoxEvent>() {
                    public void handleEvent(MessageBoxEvent be) {
                        Button btn = be.getButtonClicked();
                        // Logs out only when the clicked button's HTML matches GXT's localized Yes
                        // text; any other answer does nothing.
                        if(btn.getHtml().equals(GXT.MESSAGES.messageBox_yes())){
                        	_webui.logout();
                        }
                    }
                }
        );
    }

    private void help() {
        final PlatformVersion platformVersion = _webAdmin.getPlatformVersion();
        // Opens the product help URL, with its parameters, in a new browser window or tab.
        Window.open(platformVersion.getProductHelpUrlWithParameters(), "_blank", "");
    }

    private void reconnect() {
        _webui.reconnect();
    }

}
