/*
 * Builds the admin web UI's header toolbar: deploy and dump menus, alerts and events toggle
 * buttons with live counters, expand/collapse buttons for the navigation tree, and a filter combo
 * tied to the active view's filter field. The constructor only stores collaborators, and onLoad
 * creates every widget and registers every listener. Event-bus messages switch the active view
 * (swapping the filter field, refilling the combo and remembering each view's filter text) and add
 * or remove combo entries. The alert manager and timeline repository call back to update the
 * button counters. The overview download has two steps: an RPC prepares the file, then a hidden
 * GET form carrying the client id fetches it.
 */
package com.mileren.admin.webui.client.ui.views;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.DomEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.KeyboardEvents;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.WindowEvent;
import com.extjs.gxt.ui.client.event.WindowListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.util.Point;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.LabelToolItem;
import com.mileren.admin.webui.client.AdminServicesDumpService;
import com.mileren.admin.webui.client.Gs_webui;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEvent;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventsListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.gridnodes.BasicGridNode;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AlertsWindow;
import com.mileren.admin.webui.client.ui.utils.EventsWindow;
import com.mileren.admin.webui.client.ui.utils.GSStoreFilterField;
import com.mileren.admin.webui.client.ui.utils.GsToggleButton;
import com.mileren.admin.webui.client.ui.utils.events.events.FavoriteSearchParametersChangedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.FavoriteSearchParametersChangedEventHandler;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterChangedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterComboValueAddedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterComboValueAddedEventHandler;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterComboValueRemovedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterComboValueRemovedEventHandler;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSCheckMenuItem;
import com.mileren.admin.webui.client.ui.views.deploy.EDGDeploymentDialog;
import com.mileren.admin.webui.client.ui.views.deploy.PUDeploymentDialog;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.utils.ClientCache;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the bus handlers and listeners it registers in onLoad, so all its callbacks run
 * against widgets that onLoad has already built.
 */
public class HeaderToolBar extends FlowPanel implements MainNavigationTabSelectionChangeEventHandler,
        FilterComboValueAddedEventHandler, FilterComboValueRemovedEventHandler, AlertTriggeredEventListener,
        TimelineEventsListener, Constants.DownloadServicesConstants {

    private Gs_webui _webui;
    private MainNavigation _mainNav;
    private WebAdmin _webAdmin;
    /**
     * Filter field of the current view, taken from the view-change event and attached to this
     * panel only while that view is active. The save button and the favorites menu read it without
     * a null check, so they expect a view with a filter to have been selected first.
     */
    private GSStoreFilterField _curFilter;
    private FilterComboBox _servicesFilterComboBox;
    private SaveFavoriteSearchDialog _savePropDialog;
    private AlertsWindow _alertsWindow;
    private EventsWindow _eventsWindow;
    /**
     * Incremented for each timeline event that arrives while the events window is absent or
     * hidden, and reset to zero when the events button is pressed.
     */
    private int _curUnreadEventsCount;
    /**
     * Store of the current view; its models seed the filter combo when the view becomes active.
     */
    private Store<ModelData> _curStore;
    private ToggleButton _alertsBtn;
    private ToggleButton _eventsBtn;
    private Button _collapseAllBtn;
    private Button _expandAllBtn;
    /**
     * View currently shown. It is null until the first viewChanged, so that first call stores its
     * outgoing filter text under a null key, which HashMap accepts.
     */
    private MainNavigationView _mainNavigationView;
    /**
     * Last filter text of each view, saved when the view is left and restored when it is shown
     * again.
     */
    private Map<MainNavigationView,String> _viewsFilters = new HashMap<MainNavigationView,String>();
    private LabelToolItem _filterComboLabel;
    private Button _manageFavoritesBtn;
    /**
     * Group ids whose latest alert is neither RESOLVED nor NA. The set's size is the number shown
     * on the alerts button, so several alerts in one group count once.
     */
    private Set<String> _openedAlertGroups = new HashSet<String>();
    /**
     * Wrapper returned by addWidget. Hiding the wrapper rather than the button hides the whole
     * toolbar item, styling included.
     */
    private FlowPanel _expandAllWidget;
    private FlowPanel _collapseAllWidget;
    private ServicesDumpWindow _servicesDumpWindow;
    private FormPanel _downloadOverviewFormPanel;
    /**
     * Filled by setClientId just before the hidden form is submitted, so the download request
     * carries the current client id.
     */
    private Hidden _clientIDHiddenField;

    /**
     * Only stores the collaborators; all widgets are created in onLoad.
     */
    public HeaderToolBar(Gs_webui webui, WebAdmin webAdmin, MainNavigation mainNav) {
        super();
        this._webAdmin = webAdmin;
        this._webui = webui;
        this._mainNav = mainNav;

    }

    /**
     * Wraps a widget and adds the wrapper to the panel, the wrapper is the item that will be added to the header
     *
     * @param widget      the widget to add to the wrapper
     * @param hasMenu     does the wrapped has a submenu item
     * @return the wrapper
     */
    public FlowPanel addWidget(Widget widget, boolean hasMenu){
        // The inner panel carries the item styling, plus a dropdown marker when hasMenu is true;
        // the outer panel is the toolbar item appended here. Returning the outer panel lets
        // callers restyle or hide the whole item.
        FlowPanel inner = new FlowPanel();
        inner.addStyleName("gs-header-toolbar-panel-item-inner");
        if (hasMenu)
            inner.addStyleName("gs-header-toolbar-panel-item-inner-with-dropdown");
        inner.add(widget);
        FlowPanel outer = new FlowPanel();
        outer.add(inner);
        outer.addStyleName("gs-header-toolbar-panel-item");
        this.add(outer);
        return outer;
    }

    @Override
    protected void onLoad() {
        // Widgets are appended in display order: deploy, generate dump, alerts, events, expand,
        // collapse, filter, then the hidden download form.
        this.addStyleName("gs-search-panel");
        this.addStyleName("gs-search-toolbar-element");
        Button deployButton = createDeployButton();
        if (deployButton != null) {
            addWidget(deployButton,true);
        }
        Button generateButton = createGenerateDumpButton();
        if (generateButton != null) {
            addWidget(generateButton,true);
        }
        generateButton.setWidth(116);


        _alertsBtn = new GsToggleButton("");
        // Sets the initial label from the empty alert-group set, so the button shows 0 until
        // alerts arrive through the listener registered at the end of onLoad.
        updateAlertsButtonText();
        _alertsBtn.addStyleName("gs-header-toolbar-button");

        _alertsBtn.setIconStyle("gs-header-toolbar-button-icon");
        _alertsBtn.setIconAlign(Style.IconAlign.RIGHT);
        _alertsBtn.setId("alerts-button");
        addWidget(_alertsBtn,true);
        // The window is created here and requested again in the listener; createAlertsWindow
        // builds it only once, so the later call does nothing.
        createAlertsWindow();
        _alertsBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {
                createAlertsWindow();

                // The toggle state decides whether to show or hide. When the window is closed some
                // other way, its hide listener untoggles the button so both stay in step.
                if(_alertsBtn.isPressed()) {
                    _alertsWindow.show();
                } else {
                    _alertsWindow.hide();
                }
            }
        });

        _eventsBtn = new GsToggleButton("");
        updateEventsButtonText();
        _eventsBtn.addStyleName("gs-header-toolbar-button");
        _eventsBtn.setIconStyle("gs-header-toolbar-button-icon");
        _eventsBtn.setIconAlign(Style.IconAlign.RIGHT);
        _eventsBtn.setId("events-button");
        addWidget(_eventsBtn,true);

        _eventsBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {
                // The events window is built on the first press only, with a hide listener that
                // untoggles the button.
                if(_eventsWindow == null) {
                    _eventsWindow = new EventsWindow(_webAdmin, _eventsBtn);
                    _eventsWindow.addWindowListener(new WindowListener() {
                        public void windowHide(WindowEvent we) {
                            _eventsBtn.toggle(false);
                        }
                    });

               }

                if(_eventsBtn.isPressed()) {
                    // Pressing the button marks all events as read. While the window stays
                    // visible, timelineEventAdded does not count new events.
                    _curUnreadEventsCount = 0;
                    updateEventsButtonText();
                    _eventsWindow.show();
                }
                else {
                    _eventsWindow.hide();
                }
            }
        });

        // Both buttons only delegate to the main navigation, which expands or collapses its tree.
        _expandAllBtn = new Button(I18N.CONSTANTS.treeGridExpandAll(),AbstractImagePrototype.create(ImageRepository.IMAGES.expandAll()));
        _collapseAllBtn = new Button(I18N.CONSTANTS.treeGridCollapseAll(),AbstractImagePrototype.create(ImageRepository.IMAGES.collapseAll()));
         _expandAllBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {
                _mainNav.expandAll();
            }
        });
        _collapseAllBtn.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {
                _mainNav.collapseAll();
            }
        });

        _expandAllBtn.addStyleName("gs-header-toolbar-button");
        _collapseAllBtn.addStyleName("gs-header-toolbar-button");
        _expandAllBtn.addStyleName("gs-header-toolbar-expand-collapse-button");
        _collapseAllBtn.addStyleName("gs-header-toolbar-expand-collapse-button");
        // The wrappers are kept so viewChanged can hide these items in views without a tree.
        _expandAllWidget = this.addWidget(_expandAllBtn, false);
        _collapseAllWidget = this.addWidget(_collapseAllBtn, false);

        createFilterComponent();

        // The form is added to the panel so it is in the page when the overview download submits
        // it.
        _downloadOverviewFormPanel = createHiddenFormPanel();
        this.add(_downloadOverviewFormPanel);


        // From here this instance receives view changes and combo value additions and removals
        // posted on the shared bus.
        EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(FilterComboValueAddedEvent.TYPE, this);
        EventsUtils.EVENT_BUS.addHandler(FilterComboValueRemovedEvent.TYPE, this);

        // Alert and timeline callbacks update the counters on the two toggle buttons.
        _webAdmin.getAlertManager().addAlertTriggeredEventListener(this, true);
        _webAdmin.getTimelineEventsRepository().addTimelineEventsListener(this);
        // Created last. The dump menu items built earlier only use it when clicked, and by then it
        // exists.
        _servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
    }



    /**
     * Builds the alerts window on the first call only and wires its hide event to untoggle the
     * alerts button.
     */
    private void createAlertsWindow() {
        if(_alertsWindow == null) {
            _alertsWindow = new AlertsWindow(_webAdmin, _alertsBtn);
            _alertsWindow.addWindowListener(new WindowListener() {
                public void windowHide(WindowEvent we) {
                    _alertsBtn.toggle(false);
                }
            });
        }
    }

    /**
     * Puts the label, the filter combo and the save button together inside one toolbar item.
     */
    private void createFilterComponent() {

        FlowPanel filterPanel = new FlowPanel();
        filterPanel.addStyleName("gs-filter-wrapper");
        FlowPanel filterOuter = addWidget(filterPanel, false);
        filterOuter.addStyleName("gs-filter-wrapper-outer");

        _servicesFilterComboBox = createComboBox();

        _filterComboLabel = new LabelToolItem(I18N.CONSTANTS.servicesFilter());
        _filterComboLabel.addStyleName("gs-filter-label");
        filterPanel.add(_filterComboLabel);
        filterPanel.add(_servicesFilterComboBox);
        _manageFavoritesBtn = new Button(I18N.CONSTANTS.saveButton());
        _manageFavoritesBtn.setId("save-filter");
        filterPanel.add(_manageFavoritesBtn);
        _manageFavoritesBtn.addSelectionListener(new SelectionListener<ButtonEvent>(){

            @Override
            public void componentSelected(ButtonEvent buttonEvent) {
                // The dialog is created on the first click and reused. It is prefilled with the
                // current filter text only when that text is non-null, otherwise it keeps whatever
                // value it held before.
                if(_savePropDialog == null) {
                    _savePropDialog = new SaveFavoriteSearchDialog();
                }


                String filterValue = _curFilter.getFilterValue();
                if (filterValue != null) {
                    _savePropDialog.setCurrentValue(filterValue);

                }

                _savePropDialog.show();
            }
        });

    }

    /**
     * A button with a drop-down menu of two deployment choices; each click opens a newly
     * constructed dialog.
     */
    private Button createDeployButton() {
        Button deployButton = new Button(I18N.CONSTANTS.deployServiceButton());
        deployButton.setId("deploy_button");
        deployButton.addStyleName("gs-header-toolbar-button");
        Menu menu = new Menu();
        MenuItem deployPUMenuItem = new MenuItem(I18N.MESSAGES.serviceNameWith3Dots(I18N.DYNAMIC_CONSTANTS.serviceName()));
        MenuItem deployEDGMenuItem = new MenuItem(I18N.CONSTANTS.deployEDGMenuItem());

        deployPUMenuItem.setId("deploy_processing_unit_menu_item");
        deployEDGMenuItem.setId("deploy_edg_menu_item");

        menu.add(deployPUMenuItem);
        menu.add(deployEDGMenuItem);

        deployButton.setMenu(menu);

        deployPUMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                new PUDeploymentDialog(_webAdmin).show();
            }
        });

        deployEDGMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                new EDGDeploymentDialog(_webAdmin).show();
            }
        });

        return deployButton;
    }


    /**
     * A button whose menu offers two services-dump modes, which share one window, plus an overview
     * download.
     */
    private Button createGenerateDumpButton() {
        Button generateDumpButton = new Button(I18N.CONSTANTS.generateDumpButton());
        generateDumpButton.setId("generate_dump_button");
        generateDumpButton.addStyleName("gs-header-toolbar-button");
        Menu menu = new Menu();

        MenuItem servicesDumpAllMachines = new MenuItem(I18N.CONSTANTS.generateHostsDump());
        MenuItem servicesDumpAllGSCs = new MenuItem(I18N.CONSTANTS.generateGSCDumpOnly());
        final MenuItem snapshotAllHostsMenuItem = new MenuItem(I18N.CONSTANTS.generateOverviewMenuItem());


        servicesDumpAllMachines.setId("generate_all_machines_services_dump_menu_item");
        servicesDumpAllGSCs.setId("generate_gscs_dump_menu_item");
        snapshotAllHostsMenuItem.setId("generate_overview_menu_item");

        menu.add(servicesDumpAllMachines);
        menu.add(servicesDumpAllGSCs);
        menu.add(snapshotAllHostsMenuItem);

        generateDumpButton.setMenu(menu);

        servicesDumpAllMachines.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                System.out.println("servicesDumpAllMachines clicked");
                // Both dump items show the same window; they differ only in the mode flag, false
                // here and true for the GSC item.
                _servicesDumpWindow.setAllHostsDumpMode(false);
                _servicesDumpWindow.show();
            }
        });

        servicesDumpAllGSCs.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                System.out.println("servicesDumpAllGSCs clicked");
                _servicesDumpWindow.setAllHostsDumpMode(true);
                _servicesDumpWindow.show();
            }
        });

        snapshotAllHostsMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {

                // The server generates the overview for this client id. On success the hidden form
                // is submitted to fetch it. On failure only the stack trace is printed, and
                // nothing is downloaded.
                AdminServicesDumpService.App.getInstance().generateAndDownloadOverview(_webAdmin.getClientId(), new AsyncCallback<Void>() {

                    public void onFailure(Throwable caught) {
                        caught.printStackTrace();
                    }

                    @Override
                    public void onSuccess(Void result) {
                        // the overview is ready on the server, download it through the hidden form
                        setClientId();
                        _downloadOverviewFormPanel.submit();
                    }
                });

            }
        });





        return generateDumpButton;
    }

    /**
     * True when the last key released in the combo was Up or Down. onViewClick reads it to accept
     * the highlighted list item even when its text differs from the typed text.
     */
    private boolean downUpKeyPressed = false;
    private FilterComboBox createComboBox()
    {
        // The combo lists models by their "name" property. Type-ahead is off and the trigger
        // action is ALL, although onTriggerClick replaces the drop-down with the favorites menu.
        final FilterComboBox comboBox = new FilterComboBox();
        comboBox.setDisplayField("name");
        comboBox.setWidth(250);
        comboBox.setStore(new ListStore());

        comboBox.setTypeAhead(false);
        comboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
        comboBox.addListener(Events.Select,  new Listener<FieldEvent>() {

               @Override
           public void handleEvent(FieldEvent fieldEvent) {
                   // A selection copies the combo's raw text into the current filter field, then
                   // fires FilterChangedEvent with that text, the filter object and the current
                   // view.
                   String val = comboBox.getRawValue();
                   _curFilter.setRawValue(val);
                   EventsUtils.EVENT_BUS.fireEvent(new FilterChangedEvent(val,_curFilter.getFilter(),_mainNavigationView));
               }



        });
        comboBox.addKeyListener(new KeyListener() {


            public void componentKeyUp(ComponentEvent event) {
                String val = comboBox.getRawValue();

                // Only the most recent key counts: Up or Down sets the flag and any other key
                // clears it.
                if(event.getKeyCode() == KeyboardEvents.Up.getEventCode()) {
                    downUpKeyPressed = true;

                } else if(event.getKeyCode() == KeyboardEvents.Down.getEventCode() ) {
                    downUpKeyPressed = true;
                } else {
                    downUpKeyPressed = false;
                }


                // Enter applies the typed text the same way a selection does, and collapses the
                // list first.
                if(event.getKeyCode() == KeyboardEvents.Enter.getEventCode()) {
                    String filterVal = comboBox.getRawValue();
                    _curFilter.setRawValue(filterVal);
                    comboBox.collapse();
                    EventsUtils.EVENT_BUS.fireEvent(new FilterChangedEvent(filterVal,_curFilter.getFilter(),_mainNavigationView));
                }


            }
        });
        comboBox.addStyleName("gs-filter-combo");


        return comboBox;
    }

    public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
        // Order matters: the outgoing view's filter text is saved under the old view key before
        // _mainNavigationView is replaced.
        String prevFilterValue = null;
        if (_curFilter != null) {
            prevFilterValue = _curFilter.getFilterValue();
        }
        _viewsFilters.put(_mainNavigationView, prevFilterValue);
        this._mainNavigationView = event.getMainNavigationView();
        // DATA_CONSOLE and MONITORING have no filter. For them the combo, label, save button and
        // expand/collapse items are hidden, and the method returns before swapping the filter
        // field or combo contents.
        boolean hideFilterComponents = _mainNavigationView == MainNavigationView.DATA_CONSOLE ||
                _mainNavigationView == MainNavigationView.MONITORING;




        setFilterComponentsVisible(hideFilterComponents);
        _collapseAllWidget.setVisible(!hideFilterComponents);
        _expandAllWidget.setVisible(!hideFilterComponents);
        if (hideFilterComponents)
            return;


        // The combo is emptied and the previous filter field detached before the new one is
        // attached, so only one filter field is a child of this panel.
        _servicesFilterComboBox.removeAllElements();
        if(_curFilter != null) {
            this.remove(_curFilter);
        }

        _curFilter = event.getFilter();
        if(_curFilter != null) {
            this.add(_curFilter);
        }
        // A null store leaves the combo empty.
        _curStore = event.getStore();

        if(_curStore != null) {
            List<ModelData> models = _curStore.getModels();
            _servicesFilterComboBox.addElements(models);
        }

        // restore the filter value last used in this view
        String curViewValue = _viewsFilters.get(_mainNavigationView);
        // A view never visited, or left with a null filter, maps to "", and nothing is restored.
        // For example, leaving a view with "gsc" stores "gsc" for it; on return, a node named
        // "gsc" is set on both the filter field and the combo.
        curViewValue = curViewValue == null ? "" : curViewValue;

        if(curViewValue != null && curViewValue.length() > 0) {




            // Equality and hash code use the "name" property, so this node equals any ModelData
            // with the same name. toString returns that name, which is the text onViewClick
            // compares against the raw value.
            ModelData modelData = new BasicGridNode(curViewValue,curViewValue){
                public String toString(){
                    return get("name");
                }

                @Override
                public boolean equals(Object o) {
                    String name = get("name");
                    return name != null && o instanceof ModelData && name.equals(((ModelData)o).get("name"));
                }

                @Override
                public int hashCode() {
                    return get("name").hashCode();
                }
            };
            if(_curFilter != null) {
                _curFilter.setValue(modelData);
            }

            _servicesFilterComboBox.setValue(modelData);

            
        }





    }

    /**
     * A true argument hides the three filter controls, and false shows them.
     */
    private void setFilterComponentsVisible(boolean hideFilterComponents) {
        _servicesFilterComboBox.setVisible(!hideFilterComponents);
        _filterComboLabel.setVisible(!hideFilterComponents);
        _manageFavoritesBtn.setVisible(!hideFilterComponents);
    }

    /**
     * Keeps the combo in step with models added to the current view's store.
     */
    public void onFilterValueAdded(FilterComboValueAddedEvent filterComboValueAddedEvent) {
        _servicesFilterComboBox.addElement(filterComboValueAddedEvent.getModel());
    }

    /**
     * Removal goes through the store, so it matches the model by its equality.
     */
    public void onFilterValueRemoved(FilterComboValueRemovedEvent filterComboValueRemovedEvent) {
        _servicesFilterComboBox.removeElement(filterComboValueRemovedEvent.getModel());
    }

    /**
     * A group counts as open unless its latest status is RESOLVED or NA, and one such alert closes
     * the whole group. For example, two alerts raised in group g1 give 1, and a RESOLVED alert for
     * g1 then gives 0.
     */
    public void alertTriggered(WebAlert alert) {
        String groupId = alert.getGroupId();
        WebAlertStatus alertStatus = alert.getAlertStatus();
        if(!alertStatus.equals(WebAlertStatus.RESOLVED) && !alertStatus.equals(WebAlertStatus.NA)) {
            _openedAlertGroups.add(groupId);
        }
        else {
            _openedAlertGroups.remove(groupId);
        }

        updateAlertsButtonText();
    }

    /**
     * Only events arriving while the events window is absent or hidden count as unread.
     */
    public void timelineEventAdded(TimelineEvent event) {
        if(_eventsWindow == null || !_eventsWindow.isVisible()) {
            _curUnreadEventsCount++;
            updateEventsButtonText();
        }
    }
    public String getApplicationName() {
        return null;
    }

    private void updateAlertsButtonText() {
        // The count goes into the localized message as an HTML span, so the CSS classes can style
        // the number apart from the text.
        _alertsBtn.setHtml(I18N.MESSAGES.alerts("<SPAN class=\"gs-alerts-events-num-label gs-alerts-num-label\">" + String.valueOf(_openedAlertGroups.size()))+"</SPAN>");
    }

    private void updateEventsButtonText() {
        _eventsBtn.setHtml(I18N.MESSAGES.events("<SPAN class=\"gs-alerts-events-num-label gs-events-num-label\">" + String.valueOf(_curUnreadEventsCount) +"</SPAN>"));
    }

    /**
     * Inner (non-static) class, so it reads the toolbar's current filter, its combo field and the
     * arrow-key flag.
     */
    public class FilterComboBox<FilterModelData> extends ComboBox<ModelData> implements FavoriteSearchParametersChangedEventHandler {

        public FilterComboBox() {
            super();
            this.autoComplete = false;

        }

        @Override
        protected void onRender(Element parent, int index) {
            super.onRender(parent, index);
            this.autoComplete = false;
            // Clears the values when no favorites are stored, then subscribes to favorite changes
            // so the check repeats each time they change.
            handleComboState();


            EventsUtils.EVENT_BUS.addHandler(FavoriteSearchParametersChangedEvent.TYPE, this);
        }

        private void handleComboState() {
            // Favorites live in ClientCache under "favorite_search" as one ";"-separated string. A
            // null or blank string means none, and then both the filter field and the combo are
            // cleared.
            String curValues = ClientCache.get("favorite_search");
            boolean isFavoriteSearchEmpty = curValues == null || curValues.trim().length() == 0;
            if(isFavoriteSearchEmpty) {

                if(_curFilter != null) {
                    _curFilter.setValue(null);
                }
                // Refers to the toolbar's combo field, which holds this instance once
                // createComboBox has returned.
                _servicesFilterComboBox.setValue(null);
            }
        }

        @Override
        protected void onViewClick(DomEvent de, boolean focus) {
            // The index comes from the clicked list element. With no such element, the highlighted
            // item is used only after Up/Down navigation or when its text equals the raw text.
            // Otherwise nothing is selected and the typed text stays, e.g. typed "gs" with "gsc1"
            // highlighted and no arrow key selects nothing.
            int idx = -1;
            Element elem = getListView().findElement(de.getTarget());
            if (elem != null) {
                idx = getListView().indexOf(elem);
            } else {
                ModelData sel = getListView().getSelectionModel().getSelectedItem();
                String rawValue = getRawValue();
                 if (sel != null && (downUpKeyPressed || sel.toString().equals(rawValue))) {
                        idx = store.indexOf(sel);
                    }



            }
            if (idx != -1) {
                ModelData sel = store.getAt(idx);
                this.onSelect(sel, idx);
            }
            if (focus) {
                // Refocusing is deferred so it runs after the current event has finished.
                com.google.gwt.user.client.Command c = new com.google.gwt.user.client.Command() {
                    public void execute() {
                        FilterComboBox.this.focus();
                    }
                };
                DeferredCommand.addCommand(c);
            }
        }

        public void removeAllElements() {
            getStore().removeAll();
        }

        public void addElement(ModelData modelData) {
            getStore().add(modelData);
        }

        public void addElements(List<ModelData> models) {
            getStore().add(models);
        }

        /**
         * Shows the saved favorite searches as a menu instead of the regular drop down list.
         */
        protected void onTriggerClick(ComponentEvent ce) {
            Menu menu = new Menu();
            String curValues = ClientCache.get("favorite_search");
            if(curValues != null && curValues.trim().length() > 0) {
                String[] values = curValues.split(";");
                List<ModelData> valuesModels = new ArrayList<ModelData>(values.length);
                 // Read without a null check, so favorites are expected only while a view with a
                 // filter is active.
                 String filterValue = _curFilter.getFilterValue();
                for(String value : values) {
                    if(value.trim().length() > 0) {
                        CheckMenuItem menuItem = new GSCheckMenuItem(value);




                        if(filterValue != null && filterValue.equals(value)) {
                            menuItem.setChecked(true);
                        }




                         menuItem.addListener(Events.Select, new Listener<MenuEvent>() {

                                public void handleEvent(MenuEvent menuEvent) {
                                    CheckMenuItem selMenuItem = (CheckMenuItem)menuEvent.getItem();
                                    if(selMenuItem != null) {
                                        // The chosen value is read back from the item's HTML,
                                        // which GSCheckMenuItem was built from. A node with that
                                        // name is then set on both the filter field and the combo.
                                        String selectedValue = selMenuItem.getHtml();
                                        ModelData modelData = new BasicGridNode(selectedValue,selectedValue){
                                            public String toString(){
                                                return get("name");
                                            }
                                            @Override
                                            public boolean equals(Object obj) {
                                                return get("name").equals(((ModelData)obj).get("name"));
                                            }

                                            @Override
                                            public int hashCode() {
                                                return get("name").hashCode();
                                            }
                                        };
                                        if(_curFilter != null) {
                                            _curFilter.setValue(modelData);
                                        }
                                        _servicesFilterComboBox.setValue(modelData);
                                    }


                                }


                            });

                        menu.add(menuItem);
                    }

                }
            }

            // The menu is 9 px narrower than the combo, with its right edge at the click x and its
            // top just below the combo. A 250 px combo gives a 241 px menu whose left edge is at x
            // - 241.
            int menuWidth = _servicesFilterComboBox.getWidth() - 9;
            Point position = _servicesFilterComboBox.getPosition(false);

            menu.setWidth(menuWidth);
            menu.showAt(ce.getXY().x-menuWidth,position.y +  _servicesFilterComboBox.getHeight());
        }



        public void removeElement(ModelData modelData) {
            getStore().remove(modelData);
        }

        /**
         * Repeats the empty-favorites check, so removing the last favorite clears the filter and
         * the combo.
         */
        public void favoriteSearchParametersChanged() {
            handleComboState();

        }
    }


    /**
     * Zero-size form hidden by visibility that sends GET requests to the module's
     * rpc/zipFileDownload endpoint with two fields: client_id and a fixed entity_name of
     * "overview".
     */
    private FormPanel createHiddenFormPanel() {
        FormPanel formPanel = new FormPanel();

        formPanel =new FormPanel();


        formPanel.setFieldWidth(0);

        formPanel.setHeaderVisible(false);
        formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
        formPanel.setMethod(FormPanel.Method.GET);
        formPanel.setHideMode(Style.HideMode.VISIBILITY);
        formPanel.setSize(0,0);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeadingHtml("Select Dump Types");
        fieldSet.setEnabled(true);


        FormLayout formLayout = new FormLayout();
        formLayout.setLabelWidth(0);
        fieldSet.setLayout(formLayout);
        System.out.println("header tool bar, client id:" + _webAdmin.getClientId());


        // Left empty here; setClientId fills it just before submit.
        _clientIDHiddenField = new Hidden("client_id");
        fieldSet.add(_clientIDHiddenField);
        Hidden entityNameHiddenField = new Hidden("entity_name","overview");

        fieldSet.add(entityNameHiddenField);
        formPanel.add(fieldSet);
        String moduleBaseURL = GWT.getModuleBaseURL();
        formPanel.setAction(moduleBaseURL+ "rpc/zipFileDownload");

        return formPanel;
    }

    public void setClientId() {
        // The "" prefix turns the client id into a string. It needs the hidden field that
        // createHiddenFormPanel creates during onLoad.
        _clientIDHiddenField.setValue("" + _webAdmin.getClientId());
    }
}
