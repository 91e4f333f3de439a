/*
 * Builds the main tab panel with three tabs: hosts and services, processing units, and the data
 * console. The constructor only stores its collaborators and builds the tab descriptors. onRender
 * then creates one tab item per descriptor, fills the tabs with their panels, creates a filter
 * field over each panel's store, and registers select listeners that publish
 * MainNavigationTabSelectionChangeEvent on the event bus. It also registers a document-wide
 * Ctrl+F8 shortcut. Tab item i and _tabDescriptors[i] are paired by index, so the ConstantsUI
 * indices must match the descriptor order. The panels, filters and tab items stay null until
 * onRender has run.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.TabPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.GSStoreFilterField;
import com.mileren.admin.webui.client.ui.utils.LayoutStateAware;
import com.mileren.admin.webui.client.ui.views.dataconsole.DataConsole;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.processingunits.ProcessingUnitsPanel;
import com.mileren.admin.webui.client.ui.views.processingunits.ProcessingUnitsStoreFilterField;
import com.mileren.admin.webui.client.ui.views.services.HostsAndServicesStoreFilterField;
import com.mileren.admin.webui.client.ui.views.services.ServicesPanel;
import com.google.gwt.query.client.Function;
import com.google.gwt.query.client.GQuery;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class MainNavigation extends TabPanel implements ConstantsUI {
    
    private Gs_webui _webui;

    private WebAdmin _webAdmin;
    
    /**
     * One descriptor per tab, in the order the tabs are added; selectNextTab also matches their
     * titles against the selected tab's header text.
     */
    private final MainTabDescriptor[] _tabDescriptors;
    
    /**
     * Applied as both the minimum and the fixed tab width, so every tab header is the same width.
     */
    private final int TAB_WIDTH = 100;
    
    /**
     * Both filters are created in onRender over their panel's store and handed out in the
     * selection events for the matching tab.
     */
    private GSStoreFilterField _hostsAndServicesFilter;
    private GSStoreFilterField _processingUnitsFilter;

    private DataConsole _dataConsole;

    private final MainView _mainView;

    private ServicesPanel _servicesPanel;

    private ProcessingUnitsPanel _processingUnitsPanel;
    /**
     * Resolved by ConstantsUI index only after addTab has created every item.
     */
    private TabItem _servicesTabItem;
    private TabItem _processingUnitsTabItem;

    /**
     * No widgets are created here; all tab content is built in onRender.
     */
    public MainNavigation(final Gs_webui webui, WebAdmin webAdmin, MainView mainView) {
        
        _webui = webui;
        _webAdmin = webAdmin;
        _mainView = mainView;
        
        // constructs each tab descriptor
        List<MainTabDescriptor> tabsDescriptors = new ArrayList<MainTabDescriptor>(4);
		// selectNextTab finds the current tab by comparing header text with these titles, so the
		// titles need to differ from one another.
		tabsDescriptors.add(new MainTabDescriptor("gs-tab-item-services", I18N.CONSTANTS.mainNavHosts(), "gs-tab-item-services-button"));
		tabsDescriptors.add(new MainTabDescriptor("gs-tab-item-processing-units", I18N.CONSTANTS.mainNavProcessingUnits(), "gs-tab-item-processing-unis-button"));
		tabsDescriptors.add(new MainTabDescriptor("gs-tab-item-console", I18N.CONSTANTS.mainNavConsole(), "gs-tab-item-console-button"));

		// The array order fixes the tab order and the index of each tab.
		_tabDescriptors = tabsDescriptors.toArray(new MainTabDescriptor[tabsDescriptors.size()]);
    }
    
    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        
        setMinTabWidth(TAB_WIDTH);
        setTabWidth(TAB_WIDTH);
        
        addStyleName("gs-main-nav");
        // el() exists only after super.onRender, which is why this styling follows that call.
        el().down(".x-tab-panel-header").addStyleName("gs-main-nav-header");
        el().down(".x-tab-panel-body").addStyleName("gs-main-nav-body");

        // The index is incremented inside the call, so addTab receives 0, 1 and 2 in turn.
        for (int tabIndex = 0; tabIndex < _tabDescriptors.length;) {
            addTab(tabIndex++);
        }
        
		TabItem firstTabItem = getItem(0);
		firstTabItem.getHeader().addStyleName("gs-first-tab-item"); 
        _servicesTabItem = getItem(ConstantsUI.MAIN_NAV_SERVICES_INDEX);
        _processingUnitsTabItem = getItem(ConstantsUI.MAIN_NAV_PROCESSING_UNITS_INDEX);
        _servicesTabItem.setId(_tabDescriptors[ConstantsUI.MAIN_NAV_SERVICES_INDEX].getTabId());
        // Guards the case where getItem yields no item for the processing units index.
        if (_processingUnitsTabItem != null) {
            _processingUnitsTabItem.setId(_tabDescriptors[ConstantsUI.MAIN_NAV_PROCESSING_UNITS_INDEX].getTabId());
        }

        // Both panels are created even when a tab is missing, because the filter fields below are
        // built over their stores.
        _servicesPanel = new ServicesPanel(_webAdmin, this);
        _processingUnitsPanel = new ProcessingUnitsPanel(_webAdmin, this);
        _servicesTabItem.add(_servicesPanel);
        if (_processingUnitsTabItem != null) {
            _processingUnitsTabItem.add(_processingUnitsPanel);
        }

        TabItem dataConsoleTabItem = getItem(ConstantsUI.MAIN_NAV_DATA_CONSOLE_INDEX);
        dataConsoleTabItem.setId(_tabDescriptors[ConstantsUI.MAIN_NAV_DATA_CONSOLE_INDEX].getTabId());
        // Hidden off screen rather than not displayed: the console's slider places its nodes in page
        // coordinates, and slides back when a space it shows is removed while another tab is shown.
        dataConsoleTabItem.setHideMode(Style.HideMode.OFFSETS);
        _dataConsole = new DataConsole(_webAdmin);
        dataConsoleTabItem.add(_dataConsole);
                
        // initially show services panel
        setSelection(_servicesTabItem);
        
        // creates the hosts and services filter field
        _hostsAndServicesFilter = new HostsAndServicesStoreFilterField(_servicesPanel.getStore()); 
        
        // creates the processing units filter field
        _processingUnitsFilter = new ProcessingUnitsStoreFilterField(_processingUnitsPanel.getStore());
        
        // fires a tab selection change event when each tab item is selected
        _servicesTabItem.addListener(Events.Select, new Listener<BaseEvent>() {
            // Runs on every selection of the services tab; the listeners are added after the
            // initial setSelection, so that first selection publishes no event from here.
            public void handleEvent(BaseEvent be) {
                // Carries the panel's store and filter so receivers can act on the list that is
                // now shown.
                EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(MainNavigationView.SERVICES, _servicesPanel.getStore(), _hostsAndServicesFilter));
            }
        });
        
        dataConsoleTabItem.addListener(Events.Select, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                // The console has no store or filter, so receivers get null for both.
                EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(MainNavigationView.DATA_CONSOLE, null, null));
            }
        });
        
        if (_processingUnitsTabItem != null) {
            // Publishes the processing units store and its filter, in the same way as the services
            // tab.
            _processingUnitsTabItem.addListener(Events.Select, new Listener<BaseEvent>() {
                public void handleEvent(BaseEvent be) {
                    EventsUtils.EVENT_BUS.fireEvent(new MainNavigationTabSelectionChangeEvent(MainNavigationView.PROCESSING_UNITS, _processingUnitsPanel.getStore(), _processingUnitsFilter));
                }
            });
        }

        // Runs on each render, so a second render would register a second key handler.
        assignKeyCommands();
    }

    /**
     * Returns the internal array itself, so callers can change the descriptors, e.g. through
     * setTitleButton.
     */
    public MainTabDescriptor[] getTabDescriptors() {
        return _tabDescriptors;
    }

    /**
     * Only acts when the services or processing units tab is selected; nothing happens while the
     * data console is shown.
     */
    public void expandAll() {
        TabItem selectedItem = getSelectedItem();
        if (_servicesTabItem == selectedItem) {
            _servicesPanel.expandAll();
        } else if (_processingUnitsTabItem == selectedItem) {
            _processingUnitsPanel.expandAll();
        }
    }
    /**
     * Mirrors expandAll: only the panel of the selected tab is collapsed.
     */
    public void collapseAll() {
        TabItem selectedItem = getSelectedItem();
        if (_servicesTabItem == selectedItem) {
            _servicesPanel.collapseAll();
        } else if (_processingUnitsTabItem == selectedItem) {
            _processingUnitsPanel.collapseAll();
        }
    }

    /**
     * Each item gets a FitLayout so its single panel fills the tab body.
     */
    private void addTab(int tabIndex) {
        TabItem item = new TabItem();
        item.setText(_tabDescriptors[tabIndex].getTabTitle());
        item.addStyleName("gs-main-nav-content");
        item.getHeader().addStyleName("gs-main-nav-item");
        item.setLayout(new FitLayout());
        add(item);
    }

    private static Element createMessageElement(String message, String labelStyle) {
        Element label = DOM.createDiv();
        label.setInnerHTML(message);
        label.addClassName(labelStyle + ' ' + "gs-text-content-1");
        return label;
    }

    /**
     * Assigns some shortcut keys commands to this view's components. 
     */
    private void assignKeyCommands() {
        // Bound to the whole document, so the shortcut works wherever the focus is.
        GQuery.$(GQuery.document).keyup(new Function() {
            public boolean f(Event e) {
                // Ctrl+F8 selects the next tab
                if (e.getCtrlKey() && e.getKeyCode() == 119) {
                    e.preventDefault();
                    selectNextTab();
                    return true;
                }
                // Both branches return true, so the handler's result does not depend on the key.
                return true;
            }
        });
    }

    /**
     * Finds the selected tab's position by title, then moves to the next one and wraps at the end.
     * From the console (2): 2 < 2 is false, so index 0 is selected. If no title matches, the loop
     * ends at length, which also leads to 0.
     */
    private void selectNextTab() {
        String selectedText = getSelectedItem().getHtml();
        int selectedIndex;
        for (selectedIndex = 0; selectedIndex < _tabDescriptors.length; selectedIndex++) {
            String text = _tabDescriptors[selectedIndex].getTabTitle();
            if (selectedText.equals(text)) {
                break;
            }
        }
        if (selectedIndex < _tabDescriptors.length - 1) {
            selectedIndex++;
        } else {
            selectedIndex = 0;
        }
        setSelection(getItem(selectedIndex));
    }

    /**
     * Looks up by item id; the tab ids set in onRender come from the descriptors' getTabId.
     */
    public TabItem selectTab(String tabItemId) {
        TabItem item = getItemByItemId(tabItemId);
        setSelection(item);
        return item;
    }

    /**
     * Passes -1 as the sub-view index.
     */
    public void selectDataGrid(String appName, String spaceUid, String spaceInstanceUid, int selBottomIndex) {
        selectDataGrid(appName, spaceUid, spaceInstanceUid, selBottomIndex, -1);
    }
    public void selectDataGrid(String appName, String spaceUid, String spaceInstanceUid, int selBottomIndex, int selBottomSubViewIndex) {
        // The data console descriptor's title button stays null until setTitleButton has been called.
        MainTabDescriptor dataConsoleTabDescriptor = _tabDescriptors[ConstantsUI.MAIN_NAV_DATA_CONSOLE_INDEX];
        ToggleButton titleButton = dataConsoleTabDescriptor.getTitleButton();
        // Highlights the console's button in the header first, then tells the console which space
        // and view to show.
        _mainView.selectTitleButton(titleButton, dataConsoleTabDescriptor.getTabId());
        _dataConsole.select(appName, spaceUid, spaceInstanceUid, selBottomIndex, selBottomSubViewIndex);
    }

    /**
     * Only the first child of each tab is checked, and only children that implement
     * LayoutStateAware are reset.
     */
    public void resetLayouts() {
        List<TabItem> items = getItems();
        for (TabItem item : items) {
            Component panel = item.getItem(0);
            if (panel instanceof LayoutStateAware) {
                ((LayoutStateAware)panel).resetLayout();
            }
        }
    }

    /**
     * Holds a tab's id, title, button id and enabled flag, all fixed at construction, plus a title
     * button that is attached later.
     */
    public static class MainTabDescriptor {
        
        private final String _tabId;
        private final String _tabTitle;
        private final String _tabButtonId;
        private final boolean _enabled;
        
        /**
         * The only field that can change; it is null until setTitleButton is called.
         */
        private ToggleButton _titleButton;
        
        
        /**
         * Descriptors built through this constructor are always enabled.
         */
        public MainTabDescriptor(String tabId, String tabTitle, String tabButtionId) {
            this(tabId, tabTitle, tabButtionId, true);
        }
        
        /**
         * Constructs a new tab descriptor.
         */
        public MainTabDescriptor(String tabId, String tabTitle, String tabButtionId, boolean enabled) {
            _tabId = tabId;
            _tabTitle = tabTitle;
            _tabButtonId = tabButtionId;
            _enabled = enabled;
        }

        public String getTabId() {
            return _tabId;
        }

        public String getTabTitle() {
            return _tabTitle;
        }
        
        public String getTabButtonId() {
            return _tabButtonId;
        }

        public boolean isEnabled() {
            return _enabled;
        }
        
        public ToggleButton getTitleButton() {
            return _titleButton;
        }
        
        public void setTitleButton(ToggleButton titleButton){
            this._titleButton = titleButton;
        }
    }
}
