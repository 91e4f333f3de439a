/*
 * Builds the application's top-level tab panel, with Dashboard, Topology and Services tabs always
 * present and a fourth tab that depends on the platform and a feature flag. The constructor fixes
 * the ordered tab titles, and onRender then creates one tab per title and fills each by its
 * position, so title order and the indices used in onRender must agree. Each tab's Select listener
 * publishes a MainNavigationTabSelectionChangeEvent on the shared event bus. A document-wide key
 * handler cycles through the tabs, and static helpers derive the tab content size from the browser
 * window size.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.dashboard.Dashboard;
import com.mileren.admin.webui.client.ui.views.dataconsole.DataConsole;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.recipesrepository.RecipesRepositoryPanel;
import com.mileren.admin.webui.client.ui.views.topology.Topology;
import com.google.gwt.query.client.Function;
import com.google.gwt.query.client.GQuery;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;

import java.util.ArrayList;
import java.util.List;

/*
 * Main navigation view. Contains the tabs of the high level views: Dashboard,
 * Topology, Services and either the recipes repository or the data console.
 */
public class MainNavigation extends TabPanel implements ConstantsUI {

    private Gs_webui _webui;

    private WebAdmin _webAdmin;

    /**
     * Ordered tab titles; index i is the title of tab i, and selectNextTab finds the current tab
     * by matching its text against this array, so the array holds 3 or 4 entries.
     */
    private final String[] _tabTitles;

    /**
     * Used as both the minimum and the fixed tab width, so every tab header is exactly this wide.
     */
    private final int TAB_WIDTH = 100;
    /**
     * These three constants are read only by the static size calculators below.
     */
    private static final int MAIN_NAV_HEADER_HEIGHT = 32;
    private static final int MAIN_NAV_CONTENT_V_PADDING = 8;
    private static final int MAIN_NAV_CONTENT_H_PADDING = 16;

    private final boolean _isCloudify;
    private boolean _isRecipesRepositoryOn;

    public MainNavigation(final Gs_webui webui, final WebAdmin webAdmin) {
        super();
        _webui = webui;
        _webAdmin = webAdmin;

        // Both flags are read once, before the titles are built, because together they decide
        // whether a fourth tab exists and which one it is.
        _isRecipesRepositoryOn = Helper.shouldActivateRecipesRepository();
        _isCloudify = _webAdmin.getPlatformVersion().isCloudify();
        // A capacity of 4 is the most titles this constructor can add.
        List<String> titlesList = new ArrayList<String>(4);
        titlesList.add(I18N.CONSTANTS.mainNavDashboard());
        titlesList.add(I18N.CONSTANTS.mainNavTopology());
        titlesList.add(I18N.CONSTANTS.mainNavHosts());
        // On Cloudify the recipes tab appears only when the flag is on, giving 3 or 4 tabs; on any
        // other platform the console tab is always added, giving 4.
        if (_isCloudify) {
            if (_isRecipesRepositoryOn) {
                titlesList.add(I18N.CONSTANTS.mainNavRecipes());
            }
        } else {
            titlesList.add(I18N.CONSTANTS.mainNavConsole());
        }
        _tabTitles = titlesList.toArray(new String[0]);
    }

    @Override
    protected void onRender(final Element target, final int index) {
        // The superclass render must run first, because the el().down() lookups below need the
        // panel's rendered header and body elements.
        super.onRender(target, index);

        // enforce fixed width on tabs
        setMinTabWidth(TAB_WIDTH);
        setTabWidth(TAB_WIDTH);

        // append style to the panel's top div
        addStyleName("gs-main-nav");

        // append style to the panel's tabs header area
        el().down(".x-tab-panel-header")
                .addStyleName("gs-main-nav-header");

        el().down(".x-tab-panel-body")
                .addStyleName("gs-main-nav-body");

        // add tabs
        int tabIndex = 0;
        // Tabs are added in title order, so getItem(i) holds _tabTitles[i]; the fixed indices used
        // below depend on this.
        while (tabIndex < _tabTitles.length) {
            addTab(tabIndex++);
        }

        // the first tab has an additional special style
        getItem(0).getHeader().addStyleName(
                "gs-first-tab-item");

        // add ids to tab items and tab item headers
        final TabItem dashboardTabItem = getItem(0);
        // Indices 0 to 2 always exist because the first three titles are added unconditionally.
        final TabItem topologyTabItem = getItem(1);
        final TabItem servicesTabItem = getItem(2);

        dashboardTabItem.setId("gs-tab-item-dashboard");
        topologyTabItem.setId("gs-tab-item-topology");
        servicesTabItem.setId("gs-tab-item-services");

        dashboardTabItem.getHeader().setId("gs-tab-item-dashboard-button");
        topologyTabItem.getHeader().setId("gs-tab-item-topology-button");
        servicesTabItem.getHeader().setId("gs-tab-item-services-button");

        // add content to tab items
        Dashboard dashboard = new Dashboard(_webAdmin);
        Topology topology = new Topology(_webAdmin);
        ServicesPanel services = new ServicesPanel(_webAdmin);

        dashboardTabItem.add(dashboard);
        topologyTabItem.add(topology);
        servicesTabItem.add(services);

        TabItem recipesTabItem = null;
        TabItem dataConsoleTabItem = null;
        if (_isCloudify) {
            if (_isRecipesRepositoryOn) {
                // add & configure recipe repository tab item
                recipesTabItem = getItem(3);
                recipesTabItem.setId("gs-tab-item-recipes");
                recipesTabItem.getHeader().setId("gs-tab-item-recipes-button");

                // add content to tab item
                RecipesRepositoryPanel appEditorPanel = new RecipesRepositoryPanel(this);
                recipesTabItem.add(appEditorPanel);
            }
        } else {
            // add & configure data console tab item
            dataConsoleTabItem = getItem(3);
            dataConsoleTabItem.setId("gs-tab-item-console");
            dataConsoleTabItem.getHeader().setId("gs-tab-item-console-button");

            // add content to tab item
            DataConsole dataConsole = new DataConsole(_webAdmin);
            dataConsoleTabItem.add(dataConsole);
        }

        // select the first tab
        setSelection(dashboardTabItem);

        // load the license message if it is set
        loadLicenseMessage();

        /*
         * add a listener to the select event of tab items so that we may fire
         * our global tab selection change events
         */
        Listener<BaseEvent> tabItemSelectionListener = new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                // Each tab gets its own listener so that the event carries the MainNavigationView
                // value matching that tab.
                EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(
                        MainNavigationView.DASHBOARD));
            }
        };
        dashboardTabItem.addListener(Events.Select, tabItemSelectionListener);

        tabItemSelectionListener = new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(
                        MainNavigationView.TOPOLOGY));
            }
        };
        topologyTabItem.addListener(Events.Select, tabItemSelectionListener);

        tabItemSelectionListener = new Listener<BaseEvent>() {
            @Override
            public void handleEvent(BaseEvent be) {
                EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(
                        MainNavigationView.SERVICES));
            }
        };
        servicesTabItem.addListener(Events.Select, tabItemSelectionListener);

        if (_isCloudify) {
            if (_isRecipesRepositoryOn) {
                tabItemSelectionListener = new Listener<BaseEvent>() {
                    @Override
                    public void handleEvent(BaseEvent be) {
                        EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(
                                MainNavigationView.RECIPES_REPO));
                    }
                };
                recipesTabItem.addListener(Events.Select, tabItemSelectionListener);
            }
        } else {
            tabItemSelectionListener = new Listener<BaseEvent>() {
                @Override
                public void handleEvent(BaseEvent be) {
                    EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(
                            MainNavigationView.DATA_CONSOLE));
                }
            };
            dataConsoleTabItem.addListener(Events.Select, tabItemSelectionListener);
        }

        // assign key commands
        assignKeyCommands();

    }

    private void addTab(final int tabIndex) {
        TabItem t = new TabItem();
        t.setText(_tabTitles[tabIndex]);
        t.addStyleName("gs-main-nav-content");
        t.getHeader().addStyleName("gs-main-nav-item");
        t.setLayout(new FitLayout());

        add(t);
    }

    /**
     * The 36 is the app header height, matching the north region in MainView; for example, an 800
     * pixel window gives 800 - 36 - 32 - 8 = 724.
     */
    public static int calculateTabContentHeight() {
        return
        // take the client window height
        Window.getClientHeight()
        // subtract the app header height
        - 36
        // subtract the main nav header height
        - MAIN_NAV_HEADER_HEIGHT
        // subtract the tab content vertical padding
        - MAIN_NAV_CONTENT_V_PADDING;
    }

    /**
     * For example, a 1280 pixel wide window gives 1280 - 16 = 1264.
     */
    public static int calculateTabContentWidth() {
        return
        // take the client window width
        Window.getClientWidth()
        // subtract the horizontal padding
        - MAIN_NAV_CONTENT_H_PADDING;
    }

    // ======
    // license message
    // ======

    // append the license message, if one is set, to the tabs header area
    private void loadLicenseMessage() {
        // With no license message nothing is appended and the header stays unchanged.
        if (_webui.getLicenseMessage() != null) {
            final String licenseMessage = _webui.getLicenseMessage();
            if (licenseMessage != null) {
                Element licenseMessageEl = createLicenseMessageElement(licenseMessage);

                el().down(".x-tab-panel-header").appendChild(licenseMessageEl);
            }
        }
    }

    private Element createLicenseMessageElement(final String licenseMessage) {
        Element el = DOM.createDiv();
        // The message is inserted as HTML markup, not as plain text.
        el.setInnerHTML(licenseMessage);
        el.addClassName("gs-license-message-label gs-text-content-1");
        return el;
    }

    // ======
    // key events
    // ======

    private void assignKeyCommands() {
        // handle ctrl-f8 to hop to the next main tab
        GQuery.$(GQuery.document).keyup(new Function() {
            @Override
            public boolean f(Event event) {
                // Only this Ctrl key combination moves to the next tab and suppresses the browser
                // default; the handler is bound to the whole document, so it works wherever focus
                // is, and it returns true in both branches.
                if (event.getCtrlKey() && event.getKeyCode() == 119) {
                    event.preventDefault();
                    selectNextTab();
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Finds the selected tab's position by comparing its text with the titles; if none match, the
     * loop ends at the array length and the else branch wraps to 0. With 4 tabs, index 1 moves to
     * 2 and index 3 wraps to 0.
     */
    private void selectNextTab() {
        int selectedIndex = 0;
        String selectedText = getSelectedItem().getText();
        for (selectedIndex = 0; selectedIndex < _tabTitles.length; selectedIndex++) {
            String text = _tabTitles[selectedIndex];
            if (selectedText.equals(text)) {
                break;
            }
        }

        // select the next tab
        if (selectedIndex < _tabTitles.length - 1) {
            ++selectedIndex;
        } else {
            // roll over to the first tab
            selectedIndex = 0;
        }

        setSelection(getItem(selectedIndex));
    }

    // ======
    // api
    // ======

    // select a tab item by its id and return it
    public TabItem selectTab(final String tabItemId) {
        // Ids are the ones set in onRender, such as "gs-tab-item-topology", so this works only
        // after rendering.
        TabItem tabItem = (TabItem) getItemByItemId(tabItemId);
        setSelection(tabItem);
        return tabItem;
    }

    public Topology toApplications() {
        TabItem tabItem = selectTab("gs-tab-item-topology");
        // The Topology view is the only widget onRender adds to that tab, so index 0 returns it.
        return (Topology) tabItem.getWidget(0);
    }

}
