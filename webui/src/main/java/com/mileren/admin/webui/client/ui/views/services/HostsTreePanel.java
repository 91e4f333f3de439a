/*
 * Shows every host with its grid services in a tree grid and keeps it in step with the admin model
 * through lifecycle and statistics callbacks. Nodes nest host, then agent, then services the agent
 * started, then processing unit instances under their container, then space instances. Services
 * with no agent id hang straight off the host. Events can arrive in any order, so a child whose
 * parent is not yet in the store is recorded in a side map keyed by agent, container or JVM uid
 * and attached once the parent is added. Statistics listeners update node values in place, and
 * cached meter bars redraw them. Per-type action menus trigger dumps, agent control and
 * navigation, and the visible column set is kept in a cookie.
 */
package com.mileren.admin.webui.client.ui.views.services;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.menu.SeparatorMenuItem;
import com.mileren.admin.webui.client.AdminService;
import com.mileren.admin.webui.client.admin.GridComponentsLifecycleEventListener;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceRemovedEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;
import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.events.SpaceSuspendTypeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ESMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSATreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSCTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.GSMTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.LUSTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.SpaceInstanceTreeNode;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.RelocateInstanceDialog;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.StyledQTipTreeGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterChangedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterChangedEventHandler;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterComboValueAddedEvent;
import com.mileren.admin.webui.client.ui.utils.events.events.FilterComboValueRemovedEvent;
import com.mileren.admin.webui.client.ui.utils.grid.GsTreeGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSTreeStore;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.WindowPanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigation;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ServicesDumpWindow;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.services.events.HostsTreeSelectionChangedEvent;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.ServiceType;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each admin callback below delegates to a private add, remove or update helper. Those helpers
 * share the uid-keyed maps declared here, so every change to the store must be matched by the same
 * change in the maps, or later lookups will find stale or missing nodes.
 */
public class HostsTreePanel extends ViewPanel implements Constants, GridComponentsLifecycleEventListener,
        MachineLifecycleEventListener, VirtualMachineStatisticsChangedListener,
        OperatingSystemStatisticsChangedEventListener, ProcessingUnitInstanceAddedEventListener,
        ProcessingUnitInstanceRemovedEventListener, VirtualMachineLifecycleEventListener,
        SpaceInstanceLifecycleEventListener, FilterChangedEventHandler {

    /**
     * Used only to switch to the data grid view from the space instance menu.
     */
    private final MainNavigation _mainNavigation;

    /**
     * Supplies every machine, component and instance shown; this panel registers on it in onRender
     * and unregisters in clearAndRemoveListeners.
     */
    private WebAdmin _webAdmin;

    /**
     * Rows are told apart by the key provider set in createHostsTreeTable, not by equals alone.
     */
    private GSTreeStore<ModelData> _store;
    private HostsTreeGrid _treeGrid;

    /**
     * Host nodes keyed by machine uid; used to find the parent for GSAs and non-agent services and
     * to refresh host count columns.
     */
    private final Map<String, HostTreeNode> _hostsTreeNodesMap = new HashMap<String, HostTreeNode>(3);
    /**
     * GSA nodes keyed by GSA uid, holding only agents already added under their host.
     */
    private final Map<String, GSATreeNode> _gsaTreeNodesMap = new HashMap<String, GSATreeNode>(2);
    /**
     * Non-GSA service nodes that are in the store, keyed by grid component uid: agent-started ones
     * under their GSA and agentless ones under the host. GSC lookups for count refreshes and
     * processing unit parents go through this map.
     */
    private final Map<String, ServiceTreeNode> _serviceTreeNodesMap = new HashMap<String, ServiceTreeNode>(3);
    /**
     * Agent-started service nodes whose GSA node was not in the tree when they arrived, keyed by
     * component uid; removeGridComponent drops the entry when the component goes away.
     */
    private final Map<String, ServiceTreeNode> _notAddedToStoreServiceTreeNodesMap = new HashMap<String, ServiceTreeNode>();
    /**
     * For each parked GSC uid, the processing unit instances that arrived before the GSC could be
     * placed; handleAddingServiceTreeNode attaches them and gscRemoved drops the entry.
     */
    private final Map<String, GSCTreeNodeContainer> _notAddedToStoreGSCs =
            new HashMap<String, GSCTreeNodeContainer>();
    /**
     * Processing unit instance nodes keyed by instance uid; getSpaceInstanceParentNode scans its
     * values to find where a space instance belongs.
     */
    private final Map<String, ProcessingUnitInstanceTreeNode> _puInstanceTreeNodesMap =
            new HashMap<String, ProcessingUnitInstanceTreeNode>();
    /**
     * Space instance nodes keyed by space instance uid, for suspend type, mode and removal
     * updates.
     */
    private final Map<String, SpaceInstanceTreeNode> _spaceInstancesTreeNodesMap =
            new HashMap<String, SpaceInstanceTreeNode>();
    /**
     * Operating system uid to host node; a key is present exactly when this panel was registered
     * as that OS's statistics listener.
     */
    private final Map<String, HostTreeNode> _osMap = new HashMap<String, HostTreeNode>();
    /**
     * JVM uid to the service rows fed by that JVM's statistics; the list is created in the same
     * step that registers the listener, so one registration is made per JVM.
     */
    private final Map<String, List<ServiceTreeNode>> _vmMap = new HashMap<String, List<ServiceTreeNode>>();
    /**
     * Meter bars reused across re-renders of the same cell, keyed by Helper.createModelKey.
     */
    private final Map<String, LabeledMeterBar> _meterBarMap = new HashMap<String, LabeledMeterBar>();
    /**
     * GSA uid to the agent nodes it started, whether placed or parked; addGsa walks this set to
     * place agents that arrived before their GSA.
     */
    private final Map<String, Set<ServiceTreeNode>> _gsaAgentsTreeNodesMap =
            new HashMap<String, Set<ServiceTreeNode>>();
    /**
     * JVM uid to processing unit instance nodes running there; lets a GSC that appears late get
     * back the instances of its JVM.
     */
    private final Map<String, Set<ProcessingUnitInstanceTreeNode>> _vmPuInstancesTreeNodesMap =
            new HashMap<String, Set<ProcessingUnitInstanceTreeNode>>();
    /**
     * JVM uid to space instance nodes running there, re-attached together with the processing unit
     * nodes above.
     */
    private final Map<String, Set<SpaceInstanceTreeNode>> _vmSpaceInstancesTreeNodesMap =
            new HashMap<String, Set<SpaceInstanceTreeNode>>();

    /**
     * Ids of the columns to show; filled from the cookie or the defaults and read by
     * createAllColumns to set each column's hidden flag.
     */
    private Set<String> _visibleColumnIdSet = new HashSet<String>();
    /**
     * Every column id createAllColumns builds, used to spot cookie entries that no longer name a
     * column.
     */
    private Set<String> _allColumnIdSet = new HashSet<String>();

    /**
     * The cookie value is a comma-separated list of visible column ids, each followed by a comma.
     */
    private static final String COLUMNS_COOKIE_NAME = "hostsservices_columns";

    private GSColumnModel _columnModel;

    /**
     * Set only when the cookie existed, which makes createTreeTableColumnModel check the saved
     * ids.
     */
    private boolean _isColumnsLoadedFromCookies = false;

    /**
     * The grid's own selection model, kept so menu handlers can read the current row.
     */
    private GridSelectionModel<ModelData> _treeSelectionModel;

    /**
     * One dump window is reused by every dump menu item; it is created in onRender.
     */
    private ServicesDumpWindow _servicesDumpWindow;

    /**
     * Each context menu serves one kind of node; getActionsMenu picks which one a row's actions
     * button opens.
     */
    private Menu _contextMenuHost;

    private Menu _contextMenuService;

    private Menu _contextMenuGsa;
    
    /**
     * Menu for services run under a GSA, adding terminate and restart on top of the dump item.
     */
    private Menu _contextMenuGsaManagedService;

    private Menu _contextMenuSpaceInstance;

    private Menu _contextMenuProcessingUnitInstance;

    /**
     * Kept so handleDemoteMenuState can enable or disable it when the selection or the space state
     * changes.
     */
    private MenuItem _demoteMenuItem;
    /**
     * Held so the event bus handler can be removed once, and then nulled so a second clear does
     * nothing.
     */
    private HandlerRegistration _filterChangedHandlerRegistration;


    /**
     * Only prepares layout and column visibility; the store, grid and listeners are built in
     * onRender, so no admin event reaches this panel before it is rendered.
     */
    public HostsTreePanel(WebAdmin webAdmin, MainNavigation mainNavigation) {
        super("", WindowPanelStyles.getInstance(), "gs-white-background");
        setHeaderVisible(false);
        _webAdmin = webAdmin;
        _mainNavigation = mainNavigation;

        // Temporary layout; onRender replaces it with a FitLayout once the grid exists.
        BorderLayout treePanelLayout = new BorderLayout();
        setLayout(treePanelLayout);

        // Must run before createAllColumns, which reads _visibleColumnIdSet to decide each
        // column's hidden flag.
        initVisibleColumns();

        addStyleName("gs-main-tree-grid-view");
        addStyleName("gs-main-hosts-tree-grid-view");
    }

    /**
     * Detaching unregisters every listener and empties the store and maps, so the admin model
     * stops calling into a panel that is off screen.
     */
    @Override
    protected void onDetach() {
        super.onDetach();
        clearAndRemoveListeners();
    }

    /**
     * Loads the visible column ids from the cookie, or the defaults when there is no cookie. A
     * cookie value such as "name,zones," yields the ids name and zones.
     */
    private void initVisibleColumns() {
        String savedSelectedColumns = Cookies.getCookie(COLUMNS_COOKIE_NAME);
        if (savedSelectedColumns != null) {
            // String.split drops trailing empty strings, so the comma written after the last id
            // produces no empty id.
            String[] columns = savedSelectedColumns.split(",");
            for (String columnName : columns) {
                _visibleColumnIdSet.add(columnName);
            }
            // Marks the ids as coming from outside, so createTreeTableColumnModel checks that each
            // still names a column.
            _isColumnsLoadedFromCookies = true;
        } else {
            defineDefaultVisibleColumns();
        }
    }

    /**
     * Writes the ids of all non-hidden columns to the cookie, each followed by a comma; with only
     * the name and CPU columns shown the value is "name,cpuUtilization,".
     */
    private void saveCurrentSelectedColumns() {
        List<ColumnConfig> currentSelectedColumns = getCurrentSelectedColumns();
        StringBuilder strBuilder = new StringBuilder();
        for (ColumnConfig columnConfig : currentSelectedColumns) {
            strBuilder.append(columnConfig.getId());
            strBuilder.append(",");
        }
        String stringPresentation = strBuilder.toString();

        //ADD ONE MONTH
        final long DURATION = 1000L * 60 * 60 * 24 * 30;
        // Thirty days is 2,592,000,000 ms, which is more than the largest int, 2,147,483,647; the
        // 1000L literal keeps the whole product in long arithmetic so it does not wrap.
        Date durationDate = new Date(System.currentTimeMillis() + DURATION);
        Cookies.setCookie(COLUMNS_COOKIE_NAME, stringPresentation, durationDate);
    }

    /**
     * Column model order is kept, so the cookie lists ids in display order.
     */
    private List<ColumnConfig> getCurrentSelectedColumns() {
        List<ColumnConfig> columns = _columnModel.getColumns();
        List<ColumnConfig> savedColumns = new ArrayList<ColumnConfig>();
        for (ColumnConfig columnConfig : columns) {
            if (!columnConfig.isHidden()) {
                savedColumns.add(columnConfig);
            }
        }
        return savedColumns;
    }

    /**
     * Builds the store, grid and menus before any listener is added, because each admin callback
     * writes to _store and the maps at once.
     */
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        // Also creates the context menus the actions column renderer returns.
        createHostsTreeTable();
        _servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
        // The grid now fills the whole panel in place of the constructor's border layout.
        setLayout(new FitLayout());
        add(_treeGrid, new FitData(4));

        // Registers for machine, grid component, processing unit instance, space instance and JVM
        // events; clearAndRemoveListeners undoes each of these registrations.
        _webAdmin.getMachines().addMachineLifecycleListener(this);
        _webAdmin.addGridComponentsLifecycleEventListener(this);
        _webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceAdded().addListener(this);
        _webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceRemoved().addListener(this);
        _webAdmin.getSpaceInstances().addLifecycleListener(this);
        _webAdmin.getVirtualMachines().addLifecycleListener(this);

        // The registration is kept so the handler can be removed when the panel is detached.
        _filterChangedHandlerRegistration = EventsUtils.EVENT_BUS.addHandler(FilterChangedEvent.TYPE, this);
    }

    /**
     * Creates the store with its key provider, the column model, the grid with its view settings,
     * the selection and icon hooks, and the context menus.
     */
    private void createHostsTreeTable() {
        _store = new GSTreeStore<ModelData>(this, MainNavigationView.SERVICES);
        // Builds row keys from the node id, the simple class name and the hash code, so nodes of
        // different types that share an id stay distinct. For a node of class a.b.HostTreeNode
        // with id m1 and hash code 42 the key is "m1__HostTreeNode-42".
        _store.setKeyProvider(new ModelKeyProvider<ModelData>() {
            public String getKey(ModelData model) {
                String className = model.getClass().getName();
                // lastIndexOf returns -1 when there is no dot, so adding one starts at index 0 and
                // keeps the whole name.
                String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
                return ((BasicTreeNode) model).getId() + "__" + simpleClassName + "-" + model.hashCode();
            }
        });

        createTreeTableColumnModel();
        // Every show or hide of a column rewrites the cookie, so the choice survives a reload.
        _columnModel.addListener(Events.HiddenChange, new Listener<ColumnModelEvent>() {
            public void handleEvent(ColumnModelEvent cme) {
                saveCurrentSelectedColumns();
            }
        });

        _treeGrid = new HostsTreeGrid(_store, _columnModel);

        // Menus must exist before the actions column renders, since its renderer hands them to
        // each row's button.
        createContextMenus();

        // The name column takes any width the other columns leave.
        _treeGrid.setAutoExpandColumn("name");

        GridView gridView = _treeGrid.getView();
        // Column widths are scaled to fit the grid, so the fractions set in createAllColumns act
        // as proportions.
        gridView.setForceFit(true);

        gridView.setViewConfig(new GridViewConfig() {
            @Override
            public String getRowStyle(ModelData model, int rowIndex, ListStore<ModelData> ds) {
                // A service row uses its name as its CSS style name, so stylesheets can style each
                // service type; other rows keep the default style.
                if (model instanceof ServiceTreeNode) {
                    return ((ServiceTreeNode) model).getName();
                }
                return super.getRowStyle(model, rowIndex, ds);
            }
        });

        // On every selection change, fires HostsTreeSelectionChangedEvent with the selected node,
        // the GSC that owns it and the store.
        _treeGrid.getSelectionModel().addListener(Events.SelectionChange,
                new Listener<SelectionChangedEvent<BasicActionsTreeNode>>() {

                    public void handleEvent(SelectionChangedEvent<BasicActionsTreeNode> be) {
                        BasicActionsTreeNode selectedItem = be.getSelectedItem();

                        GSCTreeNode gscOwnerTreeNode = null;
                        ProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode = null;

                        // For a space instance the owning processing unit is its parent, if that
                        // parent is one; its demote item is refreshed at the same time.
                        if (selectedItem instanceof SpaceInstanceTreeNode) {
                            ModelData parentTreeNode = _store.getParent(selectedItem);
                            if (parentTreeNode instanceof ProcessingUnitInstanceTreeNode) {
                                processingUnitInstanceTreeNode = (ProcessingUnitInstanceTreeNode) parentTreeNode;
                            }
                            handleDemoteMenuState((SpaceInstanceTreeNode) selectedItem);
                        } else if (selectedItem instanceof ProcessingUnitInstanceTreeNode) {
                            processingUnitInstanceTreeNode = (ProcessingUnitInstanceTreeNode) selectedItem;
                        }
                        if (processingUnitInstanceTreeNode != null) {
                            // Processing unit nodes are only added under the node stored for their
                            // GSC uid, so their parent is cast to GSCTreeNode.
                            gscOwnerTreeNode = (GSCTreeNode) _store.getParent(processingUnitInstanceTreeNode);
                        }
                        // The owner stays null for selections that are neither space nor
                        // processing unit instances, and for a space instance whose parent is not
                        // a processing unit instance.
                        EventsUtils.EVENT_BUS.fireEvent(new HostsTreeSelectionChangedEvent()
                                .setSelectedModel(selectedItem).setGscOOwnerModel(gscOwnerTreeNode)
                                .setStore(_store));
                    }
                });

        // Icons are read from each node's "icon" property; a null result means no icon for that
        // row.
        _treeGrid.setIconProvider(new ModelIconProvider<ModelData>() {
            public AbstractImagePrototype getIcon(ModelData model) {
                if (model.get("icon") != null) {
                    return model.get("icon");
                }
                return null;
            }
        });

        // Delegates to the default comparison of the sorted property.
        _store.setStoreSorter(new StoreSorter<ModelData>() {
            public int compare(Store<ModelData> store, ModelData treeNode1, ModelData treeNode2,
                    String property) {
                return super.compare(store, treeNode1, treeNode2, property);
            }
        });

        _treeSelectionModel = _treeGrid.getSelectionModel();
    }

    /**
     * Applies a new suspend type to the node of that space instance; an unknown instance uid is
     * ignored.
     */
    private void updateSuspendType(WebSpaceInstance spaceInstance, WebSuspendType newSuspendType) {
        SpaceInstanceTreeNode spaceInstanceTreeNode =
                _spaceInstancesTreeNodesMap.get(spaceInstance.getUid());

        if (spaceInstanceTreeNode != null) {
            // The node reports whether the value actually changed, so the store is told to redraw
            // only when needed.
            boolean isChanged = spaceInstanceTreeNode.updateSuspendType(newSuspendType);

            // The demote item depends on the suspend type, so it is refreshed whenever this
            // instance is the current selection, changed or not.
            if (isModelSelected(spaceInstanceTreeNode)) {
                handleDemoteMenuState(spaceInstanceTreeNode);
            }

            if (isChanged) {
                _store.update(spaceInstanceTreeNode);
                // Commits the change so the store does not keep it as a pending modification.
                _store.commitChanges();
            }
        }
    }

    /**
     * Demote is disabled for a backup instance. Otherwise it is enabled only when the instance is
     * not suspended (suspend type null or NONE) and every GSM reports a managers config. For
     * example, a primary with type NONE while one of two GSMs has no managers config gets it
     * disabled; with no GSMs at all the loop never runs and it stays enabled.
     */
    private void handleDemoteMenuState(SpaceInstanceTreeNode spaceInstanceTreeNode) {
        WebSpaceMode spaceMode = spaceInstanceTreeNode.getSpaceInstance().getSpaceMode();
        if (spaceMode.equals(WebSpaceMode.BACKUP)) {
            _demoteMenuItem.setEnabled(false);
        } else {
            WebSuspendType suspendType = spaceInstanceTreeNode.getSuspendType();
            boolean menuItemEnabled = suspendType == null || suspendType.equals(WebSuspendType.NONE);
            if (menuItemEnabled) {
                // A single GSM without a managers config is enough to disable demote, so the loop
                // stops there.
                for (WebGSM gridServiceManager : _webAdmin.getGridServiceManagers()) {
                    if (!gridServiceManager.hasManagersConfig()) {
                        menuItemEnabled = false;
                        break;
                    }
                }
            }
            _demoteMenuItem.setEnabled(menuItemEnabled);
        }
    }

    public TreeStore<ModelData> getStore() {
        return _store;
    }

    public GsTreeGrid<ModelData> getTreeGrid() {
        return _treeGrid;
    }

    /**
     * Each menu is given its own item instances, since one component can sit in only one
     * container; that is why a fresh dump item is created for each menu.
     */
    private void createContextMenus() {
        _contextMenuHost = new Menu();
        _contextMenuService = new Menu();
        _contextMenuGsa = new Menu();
        _contextMenuGsaManagedService = new Menu();
        _contextMenuSpaceInstance = new Menu();
        _contextMenuProcessingUnitInstance = new Menu();

        // Hosts can dump every service on the machine or only the GSCs there.
        _contextMenuHost.add(createGenerateDumpMenuItem());
        _contextMenuHost.add(createGenerateGSCsDumpMenuItem());

        _contextMenuService.add(createGenerateDumpMenuItem());

        // GSA menu: shutdown the agent, start one of three service types through it, or dump it.
        _contextMenuGsa.add(createShutdownGSAMenuItem());
        _contextMenuGsa.add(new SeparatorMenuItem());
        _contextMenuGsa.add(createStartAgentMenuItem(ServiceType.GSM, "GSM"));
        _contextMenuGsa.add(createStartAgentMenuItem(ServiceType.GSC, "GSC"));
        _contextMenuGsa.add(createStartAgentMenuItem(ServiceType.LUS, "Lookup"));
        _contextMenuGsa.add(new SeparatorMenuItem());
        _contextMenuGsa.add(createGenerateDumpMenuItem());

        _contextMenuGsaManagedService.add(createTerminateGSAAgentMenuItem());
        _contextMenuGsaManagedService.add(createRestartGSAAgentMenuItem());
        _contextMenuGsaManagedService.add(new SeparatorMenuItem());
        _contextMenuGsaManagedService.add(createGenerateDumpMenuItem());

        _contextMenuSpaceInstance.add(createViewInDataGridMenuItem());
        // Kept in a field so handleDemoteMenuState can change its enabled state.
        _demoteMenuItem = createDemoteMenuItem();
        _contextMenuSpaceInstance.add(_demoteMenuItem);

        _contextMenuProcessingUnitInstance.add(createRestartPuInstanceMenuItem());
        _contextMenuProcessingUnitInstance.add(createRelocatePuInstanceMenuItem());

    }

    /**
     * Builds the demote item, which hands the selected space instance and the client id to
     * Helper.handleSpaceInstanceDemote.
     */
    private MenuItem createDemoteMenuItem() {

        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.demote());
        menuItem.setId("hosts_space_demote_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeGrid.getSelectionModel().getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }

                // Any other selected type is ignored, since this item only sits in the space
                // instance menu.
                if (selTreeNode instanceof SpaceInstanceTreeNode) {
                    Helper.handleSpaceInstanceDemote(_webAdmin.getClientId(), ((SpaceInstanceTreeNode) selTreeNode).getSpaceInstance());
                }
            }
        });

        return menuItem;
    }

    /**
     * Builds the item that opens the data grid on the selected space instance, under the
     * application of the processing unit that deployed it.
     */
    private MenuItem createViewInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("view_in_data_grid_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selectedItem = _treeSelectionModel.getSelectedItem();

                if (selectedItem == null || !(selectedItem instanceof SpaceInstanceTreeNode)) {
                    return;
                }

                WebSpaceInstance spaceInstance = ((SpaceInstanceTreeNode) selectedItem).getSpaceInstance();
                // Helper.findDeployer is expected to give back a processing unit instance here; a
                // null result ends the action quietly.
                WebProcessingUnitInstance processingUnitInstance =
                        (WebProcessingUnitInstance) Helper.findDeployer(_webAdmin, spaceInstance);
                if (processingUnitInstance == null) {
                    return;
                }
                String applicationName = processingUnitInstance.getProcessingUnit().getApplicationName();
                // Instances with no application are listed under the unassigned-services name.
                if (applicationName == null) {
                    applicationName = I18N.CONSTANTS.unassignedServices();
                }

                showInDataGrid(applicationName, spaceInstance.getSpace().getUid(), spaceInstance.getUid());
            }
        });

        return menuItem;
    }

    /**
     * Builds the item that restarts the selected processing unit instance through
     * AdminActionsHelper; selections of any other type do nothing.
     */
    private MenuItem createRestartPuInstanceMenuItem() {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.restart());
        menuItem.setId("restart_pu_instance_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selectedItem = _treeSelectionModel.getSelectedItem();

                if (selectedItem == null || !(selectedItem instanceof ProcessingUnitInstanceTreeNode)) {
                    return;
                }

                WebProcessingUnitInstance processingUnitInstance =
                        ((ProcessingUnitInstanceTreeNode) selectedItem).getProcessingUnitInstance();

                AdminActionsHelper.restartProcessingUnitInstance(_webAdmin, processingUnitInstance, true);
            }
        });

        return menuItem;
    }

    /**
     * Builds the item that opens a relocation dialog for the selected processing unit instance;
     * the dialog does the rest.
     */
    private MenuItem createRelocatePuInstanceMenuItem() {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.relocate());
        menuItem.setId("relocate_pu_instance_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selectedItem = _treeSelectionModel.getSelectedItem();

                if (selectedItem == null || !(selectedItem instanceof ProcessingUnitInstanceTreeNode)) {
                    return;
                }

                WebProcessingUnitInstance processingUnitInstance =
                        ((ProcessingUnitInstanceTreeNode) selectedItem).getProcessingUnitInstance();

                RelocateInstanceDialog relocateInstanceDialog =
                        new RelocateInstanceDialog(_webAdmin, processingUnitInstance);
                relocateInstanceDialog.show();
            }
        });

        return menuItem;
    }

    private void showInDataGrid(String appName, final String spaceUid, String spaceInstanceUid) {
        _mainNavigation.selectDataGrid(appName, spaceUid, spaceInstanceUid, 0);
    }

    /**
     * Builds the dump item. A host selection dumps the whole machine, while any service or GSA
     * dumps its grid component; the false flag marks this as more than a GSC-only dump.
     */
    private MenuItem createGenerateDumpMenuItem() {

        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.generateDump());
        menuItem.setId("genereate_dump_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }

                // Host is checked first so the machine-wide dump is used for host rows.
                if (selTreeNode instanceof HostTreeNode) {
                    HostTreeNode hostTreeNode = (HostTreeNode) selTreeNode;
                    _servicesDumpWindow.setMachineDumpProvider(hostTreeNode.toString(), false, hostTreeNode.getMachine());
                } else if (selTreeNode instanceof ServiceTreeNode) {
                    _servicesDumpWindow.setDumpProviders(selTreeNode.toString(), false, ((ServiceTreeNode) selTreeNode).getGridComponent());
                }
                // The window is shown for any non-null selection.
                _servicesDumpWindow.show();
            }
        });

        return menuItem;
    }

    /**
     * Builds the item that dumps only the GSCs of the selected host, by passing true where the
     * full dump passes false.
     */
    private MenuItem createGenerateGSCsDumpMenuItem() {

        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.generateGSCDumpOnly());
        menuItem.setId("generate_gscs_dump_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }

                if (selTreeNode instanceof HostTreeNode) {
                    HostTreeNode hostTreeNode = (HostTreeNode) selTreeNode;
                    _servicesDumpWindow.setMachineDumpProvider(hostTreeNode.toString(), true, hostTreeNode.getMachine());
                }
                _servicesDumpWindow.show();
            }
        });

        return menuItem;
    }

    /**
     * Builds the item that asks the selected GSA to start one service of the given type. The label
     * and id are built from serviceName; "Lookup" gives the id "start_lookup_menu_item".
     */
    public Component createStartAgentMenuItem(final ServiceType serviceType, final String serviceName) {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.startMenuItemPrefix() + serviceName);
        menuItem.setId("start_" + serviceName.toLowerCase() + "_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                // This item is only placed in the GSA menu, so the selection is cast to
                // GSATreeNode without a check.
                GSATreeNode gsaTreeNode = (GSATreeNode) selTreeNode;
                final String gsaUid = gsaTreeNode.getServiceUid();
                // Nothing is done on success; the new service shows up through the grid component
                // lifecycle events, and a failure shows its message in an alert.
                AdminService.App.getInstance().startAgentGridComponent(_webAdmin.getClientId(), gsaUid, serviceType,
                        new AsyncCallback<Void>() {

                            public void onSuccess(Void result) {

                            }

                            public void onFailure(Throwable caught) {
                                MessageBox.alert("Start " + serviceName, caught.getMessage(), null);
                            }
                        });
            }
        });

        return menuItem;
    }

    /**
     * Builds the terminate item for services under a GSA; after a yes in the confirm dialog it
     * asks the owning GSA to kill the agent with that numeric agent id.
     */
    public Component createTerminateGSAAgentMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.terminate());
        menuItem.setId("terminate_gsa_agent_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                final ServiceTreeNode agentTreeNode = (ServiceTreeNode) selTreeNode;
                final ServiceType serviceType = agentTreeNode.getServiceType();
                final String machineName = agentTreeNode.getHostName();
                final WebAbstractAgentGridComponent gridComponent =
                        (WebAbstractAgentGridComponent) agentTreeNode.getGridComponent();
                // The GSA uid and agent id are read before the dialog opens, so the call still
                // targets this agent if the selection changes while the dialog is up.
                final String gsaUid = gridComponent.getAgentUid();
                final int agentId = gridComponent.getAgentId();

                Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
                    public void handleEvent(MessageBoxEvent ce) {
                        Button btn = ce.getButtonClicked();
                        // Any button other than the one labelled yes closes the dialog without a
                        // call.
                        if (btn.getHtml().equalsIgnoreCase("yes")) {
                            AdminService.App.getInstance().killAgentGridComponent(_webAdmin.getClientId(), gsaUid,
                                    agentId, new AsyncCallback<Void>() {

                                        public void onSuccess(Void result) {
                                            System.out.println(agentTreeNode.getName() + " terminated");
                                        }

                                        public void onFailure(Throwable caught) {
                                            MessageBox.alert("Terminate " + agentTreeNode.getName(), caught.getMessage(), null);
                                        }
                                    });
                        }
                    }
                };
                // The service type and names are placed in the dialog's HTML markup so they stand
                // out.
                MessageBox.confirm("Terminate " + serviceType.name().toUpperCase() + " Confirmation",
                        "Are you sure you want to terminate " + serviceType.name().toUpperCase()
                                + " <B><FONT color=\"blue\">" + agentTreeNode.getName()
                                + "</FONT></B> running on machine <FONT color=\"blue\">" + machineName + "</FONT>?", l);
            }
        });

        return menuItem;
    }

    /**
     * Builds the restart item for services under a GSA; unlike terminate it names the agent by its
     * service uid, not its numeric agent id.
     */
    public Component createRestartGSAAgentMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.restartMenuItem());
        menuItem.setId("restart_gsa_agent_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                final ServiceTreeNode agentTreeNode = (ServiceTreeNode) selTreeNode;
                final ServiceType serviceType = agentTreeNode.getServiceType();
                final String agentUid = agentTreeNode.getServiceUid();
                final String machineName = agentTreeNode.getHostName();
                final WebAbstractAgentGridComponent gridComponent =
                        (WebAbstractAgentGridComponent) agentTreeNode.getGridComponent();
                final String gsaUid = gridComponent.getAgentUid();

                Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
                    public void handleEvent(MessageBoxEvent ce) {
                        Button btn = ce.getButtonClicked();
                        // The restart is sent only after a yes; success is silent because the
                        // restarted service returns through lifecycle events.
                        if (btn.getHtml().equalsIgnoreCase("yes")) {
                            AdminService.App.getInstance().restartAgentGridComponent(_webAdmin.getClientId(), gsaUid,
                                    agentUid, new AsyncCallback<Void>() {

                                        public void onSuccess(Void result) {

                                        }

                                        public void onFailure(Throwable caught) {
                                            MessageBox.alert("Restart " + agentTreeNode.getName(), caught.getMessage(), null);
                                        }
                                    });
                        }
                    }
                };
                MessageBox.confirm("Restart " + serviceType.name().toUpperCase() + " Confirmation",
                        "Are you sure you want to restart " + serviceType.name().toUpperCase()
                                + " <B><FONT color=\"blue\">" + agentTreeNode.getName()
                                + "</FONT></B> running on machine <FONT color=\"blue\">" + machineName + "</FONT>?", l);
            }
        });

        return menuItem;
    }

    /**
     * Builds the shutdown item for a GSA row, which stops the whole agent after a yes in the
     * confirm dialog.
     */
    public Component createShutdownGSAMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.shutdownMenuItem());
        menuItem.setId("gsa_shutdown_menu_item");

        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            public void componentSelected(MenuEvent ce) {

                ModelData selTreeNode = _treeSelectionModel.getSelectedItem();
                final GSATreeNode gsaTreeNode = (GSATreeNode) selTreeNode;
                final String machineName = gsaTreeNode.getHostName();
                final ServiceType serviceType = gsaTreeNode.getServiceType();

                Listener<MessageBoxEvent> l = new Listener<MessageBoxEvent>() {
                    public void handleEvent(MessageBoxEvent ce) {
                        Button btn = ce.getButtonClicked();
                        if (btn.getHtml().equalsIgnoreCase("yes")) {
                            // The GSA uid is read when the user confirms, from the node captured
                            // when the menu was clicked.
                            String gsaUid = gsaTreeNode.getServiceUid();
                            AdminService.App.getInstance().shutdownGridServiceAgent(_webAdmin.getClientId(), gsaUid,
                                    new AsyncCallback<Void>() {

                                        public void onSuccess(Void result) {
                                            System.out.println(gsaTreeNode.getName() + " shutdown succeeded");
                                        }

                                        public void onFailure(Throwable caught) {
                                            MessageBox.alert("Shutdown " + gsaTreeNode.getName(), caught.getMessage(), null);
                                        }
                                    });
                        }
                    }
                };
                MessageBox.confirm(serviceType.name().toUpperCase() + " Shutdown Confirmation",
                        "Are you sure you want to shutdown " + serviceType.name().toUpperCase()
                                + " <B><FONT color=\"blue\">" + gsaTreeNode.getName()
                                + "</FONT></B> running on machine <FONT color=\"blue\">" + machineName + "</FONT>?", l);
            }
        });

        return menuItem;
    }

    /**
     * Builds the column model, falls back to the defaults when the cookie names an unknown column,
     * and then writes the resulting visible set back to the cookie.
     */
    private void createTreeTableColumnModel() {
        List<ColumnConfig> allColumns = createAllColumns();
        for (ColumnConfig columnConfig : allColumns) {
            _allColumnIdSet.add(columnConfig.getId());
        }
        // A cookie value such as "name,foo," holds the unknown id foo; the defaults are then added
        // to the loaded ids and the columns rebuilt so their hidden flags match the enlarged set.
        if (_isColumnsLoadedFromCookies) {
            for (String columnId : _visibleColumnIdSet) {
                if (!_allColumnIdSet.contains(columnId)) {
                    defineDefaultVisibleColumns();
                    allColumns = createAllColumns();
                    break;
                }
            }
        }

        _columnModel = new GSColumnModel(allColumns);

        // The cookie is rewritten even when nothing changed, so ids with no matching column drop
        // out of it; in the example above foo is not written back.
        saveCurrentSelectedColumns();
    }

    /**
     * Sizes each column as a fraction of the browser width minus the right menu. With 1200 pixels
     * left the name column gets (int)(1200 * .14) = 168 and the CPU column (int)(1200 * .09) =
     * 108.
     */
    private List<ColumnConfig> createAllColumns() {
        int clientWidth = Window.getClientWidth();
        clientWidth = clientWidth - ConstantsUI.RIGHT_MENU_WITH;
        System.out.println(">>>clientWidth=" + clientWidth);
        // The last argument is the hidden flag, true when the id is not in the visible set.
        ColumnConfig nameColumn =
                new BasicColumnConfig("name", I18N.CONSTANTS.hostsTableHeadingName(), (int) (clientWidth * .14),
                        !_visibleColumnIdSet.contains("name"));
        nameColumn.setRenderer(new StyledQTipTreeGridCellRenderer("gs-text-content-1"));

        ColumnConfig cpuColumn =
                new BasicColumnConfig("cpuUtilization", I18N.CONSTANTS.hostsTableHeadingCPU(), (int) (clientWidth * .09),
                        !_visibleColumnIdSet.contains("cpuUtilization"));
        cpuColumn.setRenderer(getCpuColumnRenderer());

        ColumnConfig memoryUtilizationColumn =
                new BasicColumnConfig("memoryUtilization", I18N.CONSTANTS.hostsTableHeadingMemUtil(),
                        (int) (clientWidth * .10), !_visibleColumnIdSet.contains("memoryUtilization"));
        memoryUtilizationColumn.setRenderer(getMemoryUtilizationColumnRenderer());

        ColumnConfig puTypeColumn =
                new BasicColumnConfig("puType", I18N.CONSTANTS.hostsTableHeadingPuType(), (int) (clientWidth * .06),
                        !_visibleColumnIdSet.contains("puType"));
        puTypeColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig applicationNameColumn =
                new BasicColumnConfig("applicationName", I18N.CONSTANTS.hostsTableHeadingApplication(),
                        (int) (clientWidth * .08), !_visibleColumnIdSet.contains("applicationName"));
        applicationNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig zonesColumn =
                new BasicColumnConfig("zones", I18N.CONSTANTS.hostsTableHeadingZones(), (int) (clientWidth * .09),
                        !_visibleColumnIdSet.contains("zones"));
        zonesColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig gridServicesCountsColumn =
                new BasicColumnConfig("gridServicesCounts", I18N.CONSTANTS.hostsTableHeadingGridServicesCounts(),
                        (int) (clientWidth * .12), !_visibleColumnIdSet.contains("gridServicesCounts"));
        gridServicesCountsColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig processingUnitInstancesCountsColumn =
                new BasicColumnConfig("processingUnitsInstancesCounts",
                        I18N.CONSTANTS.hostsTableHeadingProcessingUnitInstancesCounts(), (int) (clientWidth * .09),
                        !_visibleColumnIdSet.contains("processingUnitsInstancesCounts"));
        processingUnitInstancesCountsColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig primaryBackupCountsColumn =
                new BasicColumnConfig("primaryBackupsCounts", I18N.CONSTANTS.hostsTableHeadingPrimaryBackupsCounts(),
                        (int) (clientWidth * .06), !_visibleColumnIdSet.contains("primaryBackupsCounts"));
        primaryBackupCountsColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));
        
        ColumnConfig usedHeapColumn =
                new BasicColumnConfig("usedHeap", I18N.CONSTANTS.hostsTableHeadingUsedHeap(), (int) (clientWidth * .10),
                        !_visibleColumnIdSet.contains("usedHeap"));
        usedHeapColumn.setRenderer(getUsedHeapColumnRenderer());

        ColumnConfig threadCountColumn =
                new BasicColumnConfig("threadCount", I18N.CONSTANTS.hostsTableHeadingThreadCount(),
                        (int) (clientWidth * .04), !_visibleColumnIdSet.contains("threadCount"));
        threadCountColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        // The actions column has a fixed width with sorting and its header menu turned off, and
        // its visibility is not tied to the visible set.
        BasicColumnConfig actionsColumn = new BasicColumnConfig("actions", (int) (clientWidth * .04));
        actionsColumn.setAlignment(Style.HorizontalAlignment.LEFT);
        actionsColumn.setRenderer(getActionsColumnRenderer());
        actionsColumn.setSortable(false);
        actionsColumn.setMenuDisabled(true);
        actionsColumn.setFixed(true);

        // List order is display order, so the heap and thread count columns come before the count
        // columns even though they are built later.
        return Arrays.asList(nameColumn, cpuColumn, memoryUtilizationColumn, puTypeColumn, applicationNameColumn,
                zonesColumn, usedHeapColumn, threadCountColumn, gridServicesCountsColumn,
                processingUnitInstancesCountsColumn, primaryBackupCountsColumn, actionsColumn);

    }

    /**
     * Draws the CPU cell as a labelled meter. A null value gives an empty cell and the
     * not-available text gives plain styled text. Otherwise the bar length comes from the node's
     * CPU percentage (0 for rows that are neither hosts nor services) and the label from the
     * property string.
     */
    private GridCellRenderer<ModelData> getCpuColumnRenderer() {
        return new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                BasicTreeNode treeTableNode = (BasicTreeNode) model;

                // The property holds display text, and the numeric percentage is read from the
                // node separately.
                String val = (String) treeTableNode.get(property);
                if (val == null) {
                    return "";
                }
                if (val.equals(I18N.CONSTANTS.notAvailable())) {
                    return Helper.wrapInSpan(I18N.CONSTANTS.notAvailable(), null, "gs-text-content-1");
                }

                double cpu = 0;

                if (model instanceof HostTreeNode) {
                    cpu = ((HostTreeNode) model).getCpuPerc();
                } else if (model instanceof ServiceTreeNode) {
                    cpu = ((ServiceTreeNode) model).getCpuPerc();
                }
                // The bar for this cell is taken from the cache, so a redraw updates the bar
                // already on screen instead of building a new one.
                LabeledMeterBar meterBar = getMeterBar(model, rowIndex, colIndex);
                meterBar.animate(cpu, val);
                return meterBar;
            }

        };
    }

    /**
     * Returns the row's actions button, or an empty cell when getActionsMenu finds no menu for the
     * row's type.
     */
    private GridCellRenderer<BasicActionsTreeNode> getActionsColumnRenderer() {
        return new GridCellRenderer<BasicActionsTreeNode>() {

            @Override
            public Object render(BasicActionsTreeNode model, String property, ColumnData config, int rowIndex,
                                 int colIndex, ListStore<BasicActionsTreeNode> store, Grid<BasicActionsTreeNode> grid) {

                Menu menu = getActionsMenu(model);

                if (menu == null) {
                    return "";
                }

                // A button already kept on the node is reused; otherwise Helper builds one with
                // the tooltip and the chosen menu.
                Button actionsButton = model.getActionsButton();

                if (actionsButton == null) {
                    String tooltip = I18N.CONSTANTS.actionsToolTip();
                    actionsButton = Helper.initActionsButton(model, tooltip, menu, null);
                }

                return actionsButton;
            }
        };
    }

    /**
     * Picks the context menu by node type; a type with no menu gets null.
     */
    private Menu getActionsMenu(BasicActionsTreeNode model) {

        if (model instanceof HostTreeNode) {
            return _contextMenuHost;
        } else if (model instanceof GSATreeNode) {
            return _contextMenuGsa;
        } else if (model instanceof ServiceTreeNode) {
            // A GSC, GSM, lookup or ESM node that reports being managed by a GSA gets the menu
            // with terminate and restart; && binds tighter than ||, so each type test pairs with
            // its own check.
            if (model instanceof GSCTreeNode && ((GSCTreeNode) model).isManagedByGSA() ||
                    model instanceof GSMTreeNode && ((GSMTreeNode) model).isManagedByGSA() ||
                    model instanceof LUSTreeNode && ((LUSTreeNode) model).isManagedByGSA() ||
                    model instanceof ESMTreeNode && ((ESMTreeNode) model).isManagedByGSA()) {
                return _contextMenuGsaManagedService;
            } else {
                return _contextMenuService;
            }
        } else if (model instanceof SpaceInstanceTreeNode) {
            return _contextMenuSpaceInstance;
        } else if (model instanceof ProcessingUnitInstanceTreeNode) {
            return _contextMenuProcessingUnitInstance;
        }

        return null;
    }

    /**
     * Same pattern as the CPU renderer, but the bar length is the heap used percentage and is set
     * only for service rows; other rows get a bar at 0.
     */
    private GridCellRenderer<ModelData> getUsedHeapColumnRenderer() {
        return new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                BasicTreeNode treeTableNode = (BasicTreeNode) model;

                String val = (String) treeTableNode.get(property);
                if (val == null) {
                    return "";
                }
                if (val.equals(I18N.CONSTANTS.notAvailable())) {
                    return Helper.wrapInSpan(I18N.CONSTANTS.notAvailable(), null, "gs-text-content-1");
                }

                double usedMemoryHeap = 0;

                if (model instanceof ServiceTreeNode) {
                    usedMemoryHeap = ((ServiceTreeNode) model).getMemoryHeapUsedPerc();
                }
                LabeledMeterBar meterBar = getMeterBar(model, rowIndex, colIndex);
                meterBar.animate(usedMemoryHeap, val);
                return meterBar;
            }

        };
    }

    /**
     * Same pattern again, with the bar length taken from a host's used memory percentage; non-host
     * rows get a bar at 0.
     */
    private GridCellRenderer<ModelData> getMemoryUtilizationColumnRenderer() {
        return new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                BasicTreeNode treeTableNode = (BasicTreeNode) model;

                String val = (String) treeTableNode.get(property);
                if (val == null) {
                    return "";
                }
                if (val.equals(I18N.CONSTANTS.notAvailable())) {
                    return Helper.wrapInSpan(I18N.CONSTANTS.notAvailable(), null, "gs-text-content-1");
                }

                double usedMemory = 0;

                if (model instanceof HostTreeNode) {
                    usedMemory = ((HostTreeNode) model).getUsedMemoryPerc();
                }
                LabeledMeterBar meterBar = getMeterBar(model, rowIndex, colIndex);
                meterBar.animate(usedMemory, val);

                return meterBar;
            }

        };
    }

    /**
     * Returns the cached bar for this model and cell, creating and storing a new one the first
     * time that cell key is seen.
     */
    private LabeledMeterBar getMeterBar(ModelData model, int rowIndex, int colIndex) {
        String key = Helper.createModelKey(_store, model, rowIndex, colIndex);
        LabeledMeterBar meterBar = _meterBarMap.get(key);
        if (meterBar == null) {
            meterBar = new LabeledMeterBar();
            meterBar.setLabelStyleName("gs-text-content-1");
            _meterBarMap.put(key, meterBar);
        }
        return meterBar;
    }

    private LabeledMeterBar getExistingMeterBar(ModelData model, int rowIndex, int colIndex) {
        String key = Helper.createModelKey(_store, model, rowIndex, colIndex);
        return _meterBarMap.get(key);
    }

    /**
     * The default shows every column except application name; the actions column is not governed
     * by this set.
     */
    private void defineDefaultVisibleColumns() {
        _visibleColumnIdSet.add("name");
        _visibleColumnIdSet.add("cpuUtilization");
        _visibleColumnIdSet.add("memoryUtilization");
        _visibleColumnIdSet.add("puType");
        _visibleColumnIdSet.add("zones");
        _visibleColumnIdSet.add("usedHeap");
        _visibleColumnIdSet.add("threadCount");
        _visibleColumnIdSet.add("gridServicesCounts");
        _visibleColumnIdSet.add("processingUnitsInstancesCounts");
        _visibleColumnIdSet.add("primaryBackupsCounts");
    }

    /**
     * Adds a host as a root node, once per machine uid, starts following its OS statistics and
     * tells the filter combos about it.
     */
    private void addMachine(WebMachine machine) {

        String hostUid = machine.getUid();

        if (_hostsTreeNodesMap.containsKey(hostUid)) {
            return;
        }
        HostTreeNode hostTreeNode = new HostTreeNode(machine);
        // The true flag also adds any child models the node already carries.
        _store.add(hostTreeNode, true);
        _hostsTreeNodesMap.put(hostUid, hostTreeNode);

        // Registration depends on the node being in _hostsTreeNodesMap, since statistics are
        // routed back to it through _osMap.
        addOSStatisticsListener(hostTreeNode);

        // Filter combos are told about every node added to the tree so they can offer it as a
        // filter value.
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueAddedEvent(hostTreeNode));
    }

    /**
     * Removes a host: first its service rows, then the host row, then its OS statistics listener
     * and its filter combo entry.
     */
    private void removeMachine(String machineUid) {

        HostTreeNode removedHostTreeNode = _hostsTreeNodesMap.remove(machineUid);
        WebMachine removedMachine = removedHostTreeNode.getMachine();
        // Services are removed while the host is still in the store, since their parents are
        // looked up there.
        removeHostServices(removedHostTreeNode);

        _treeGrid.getSelectionModel().isSelected(removedHostTreeNode);
        _store.remove(removedHostTreeNode);

        // The OS listener is removed only when the node still holds a machine.
        if (removedMachine != null) {
            removedMachine.getOperatingSystem().removeOperatingSystemStatisticsChangeListener(this);
            _osMap.remove(removedMachine.getOperatingSystem().getUid());
        }

        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueRemovedEvent(removedHostTreeNode));
    }

    /**
     * Removes every service node listed by getAllServiceNodes from the store, each under the
     * parent the store reports for it.
     */
    private void removeHostServices(HostTreeNode hostTreeNode) {
        List<ModelData> serviceNodes = getAllServiceNodes(hostTreeNode);

        int listSize = serviceNodes.size();
        // Walks from the end so removing an entry by index never shifts an entry not yet visited.
        for (int index = (listSize - 1); index >= 0; --index) {
            if (serviceNodes.get(index) instanceof ServiceTreeNode) {
                ServiceTreeNode serviceTreeNode = (ServiceTreeNode) serviceNodes.remove(index);
                _store.remove(_store.getParent(serviceTreeNode), serviceTreeNode);
            }
        }
    }

    /**
     * Lists a host's children and, for each agent with children, those children placed before the
     * agent. A host with agent A (children s1, s2) and a direct service d gives s1, s2, A, d.
     */
    private List<ModelData> getAllServiceNodes(HostTreeNode hostTreeNode) {
        List<ModelData> result = new LinkedList<ModelData>();

        List<ModelData> hostChildrenNodes = _store.getChildren(hostTreeNode);
        if (hostChildrenNodes == null || hostChildrenNodes.isEmpty()) {
            return result;
        }

        for (ModelData hostChildNode : hostChildrenNodes) {
            if (hostChildNode instanceof GSATreeNode) {
                List<ModelData> serviceNodes = _store.getChildren(hostChildNode);
                // an agent without children is left out of the result
                if (serviceNodes == null || serviceNodes.isEmpty()) {
                    continue;
                }
                result.addAll(serviceNodes);
            }
            result.add(hostChildNode);
        }
        return result;
    }

    /**
     * Removes a service or GSA node from the store and from every map that holds it. A component
     * that was only parked leaves just its parked entries to clear.
     */
    private void removeGridComponent(WebAbstractGridComponent gridComponent) {
        String uid = gridComponent.getUid();

        ServiceTreeNode removedServiceTreeNode = null;
        // Cleared up front, whether or not the component ever reached the store.
        ServiceTreeNode parkedServiceTreeNode = _notAddedToStoreServiceTreeNodesMap.remove(uid);

        // The host count is refreshed from the machine before any node is touched, so it runs even
        // for parked or unknown components.
        updateMachineGridServicesCountInfo(gridComponent);

        if (gridComponent instanceof WebAbstractAgentGridComponent) {
            removedServiceTreeNode = _serviceTreeNodesMap.remove(uid);
        } else if (gridComponent instanceof WebGSA) {
            removedServiceTreeNode = _gsaTreeNodesMap.remove(uid);
        }
        // A component with no placed node may still be waiting in its GSA's agent set, which is
        // cleared here; parked nodes always come from agents, so the cast holds.
        if (removedServiceTreeNode == null) {
            if (parkedServiceTreeNode != null) {
                Set<ServiceTreeNode> parkedGsaAgents =
                        _gsaAgentsTreeNodesMap.get(((WebAbstractAgentGridComponent) gridComponent).getAgentUid());
                if (parkedGsaAgents != null) {
                    parkedGsaAgents.remove(parkedServiceTreeNode);
                }
            }
            return;
        }

        // The agent set of its GSA must drop the node, or a later addGsa would put it back into
        // the tree.
        if (gridComponent instanceof WebAbstractAgentGridComponent) {
            String gsaUid = ((WebAbstractAgentGridComponent) gridComponent).getAgentUid();
            Set<ServiceTreeNode> serviceTreeNodes = _gsaAgentsTreeNodesMap.get(gsaUid);
            if (serviceTreeNodes != null) {
                serviceTreeNodes.remove(removedServiceTreeNode);
            }
        }

        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueRemovedEvent(removedServiceTreeNode));

        // The node is removed from the parent model's own child list as well as from the store, so
        // neither keeps it.
        ModelData parentTreeNode = _store.getParent(removedServiceTreeNode);
        if (parentTreeNode != null) {
            ((TreeModel) parentTreeNode).remove(removedServiceTreeNode);
            _store.remove(parentTreeNode, removedServiceTreeNode);
        } else {
            _store.remove(removedServiceTreeNode);
        }
        // Stops statistics updates for this row; the JVM listener itself stays registered.
        removeServiceTreeNodeFromJVMMap(removedServiceTreeNode);
    }

    /**
     * Builds a node for a new service or GSA, places it (or parks it until its parent shows up)
     * and refreshes the host count columns.
     */
    private void addGridComponent(WebAbstractGridComponent gridComponent) {
        ServiceTreeNode serviceTreeNode =
                Helper.createServiceTreeNode(gridComponent, true);
        // Filter combos learn about the node before it is placed, so they list parked services
        // too.
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueAddedEvent(serviceTreeNode));

        if (gridComponent instanceof WebAbstractAgentGridComponent) {
            // Returns true only when the node was placed under a host or GSA; a new GSC then takes
            // back any processing unit and space nodes recorded for its JVM.
            boolean addedToItsParent = addAgentGridComponent(serviceTreeNode);
            if (addedToItsParent) {
                if (gridComponent instanceof WebGSC) {
                    attemptToAddedChildrenTreeNodesToGSC((WebGSC) gridComponent, serviceTreeNode);
                }
            }

        } else if (gridComponent instanceof WebGSA) {
            if (serviceTreeNode instanceof GSATreeNode) {
                addGsa(gridComponent, (GSATreeNode) serviceTreeNode);
            }
        }

        // Runs for every kind of component, including ones that end up parked.
        updateMachineGridServicesCountInfo(gridComponent);
    }

    /**
     * Re-attaches, under a GSC node, the processing unit nodes recorded for the GSC's JVM, and
     * under each of them the space nodes recorded for that JVM. Instances found there were already
     * placed are skipped, so calling this twice for one GSC adds nothing the second time.
     */
    private void attemptToAddedChildrenTreeNodesToGSC(WebGSC gsc, ServiceTreeNode serviceTreeNode) {
        // A GSC and the processing units it hosts share one JVM, which is why the JVM uid selects
        // its children.
        String vmUid = gsc.getVirtualMachine().getUid();
        Set<ProcessingUnitInstanceTreeNode> processingUnitInstanceTreeNodes = _vmPuInstancesTreeNodesMap.get(vmUid);
        if (processingUnitInstanceTreeNodes != null) {
            for (ProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode : processingUnitInstanceTreeNodes) {
                // The store child list is checked first because handleAddingServiceTreeNode may
                // already have run this for the same GSC.
                boolean containsPuInstanceTreeNode = containsTreeNode(serviceTreeNode, processingUnitInstanceTreeNode);
                if (!containsPuInstanceTreeNode) {
                    _store.add(serviceTreeNode, processingUnitInstanceTreeNode, true);
                    Set<SpaceInstanceTreeNode> spaceInstanceTreeNodes = _vmSpaceInstancesTreeNodesMap.get(vmUid);
                    if (spaceInstanceTreeNodes != null) {
                        for (SpaceInstanceTreeNode spaceInstanceTreeNode : spaceInstanceTreeNodes) {
                            boolean containsSpaceInstanceTreeNode = containsTreeNode(processingUnitInstanceTreeNode, spaceInstanceTreeNode);
                            if (!containsSpaceInstanceTreeNode) {
                                _store.add(processingUnitInstanceTreeNode, spaceInstanceTreeNode, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the host's service count columns; a machine with no host node is skipped.
     */
    private void updateMachineGridServicesCountInfo(WebAbstractGridComponent gridComponent) {
        WebMachine machine = gridComponent.getMachine();
        String machineUid = machine.getUid();
        HostTreeNode hostTreeNode = _hostsTreeNodesMap.get(machineUid);
        if (hostTreeNode != null) {
            hostTreeNode.updateMachineGridServicesCountInfo();
            _store.update(hostTreeNode);
        }
    }

    /**
     * Refreshes processing unit counts on the host and both count columns on the owning GSC; nodes
     * not in the maps are skipped.
     */
    private void updateProcessingUnitInstancesCountInfo(WebProcessingUnitInstance processingUnitInstance) {

        WebMachine machine = processingUnitInstance.getMachine();
        String machineUid = machine.getUid();
        HostTreeNode hostTreeNode = _hostsTreeNodesMap.get(machineUid);
        if (hostTreeNode != null) {
            hostTreeNode.updateMachineProcessingUnitInstancesCountInfo();
            _store.update(hostTreeNode);
        }

        WebGSC gridServiceContainer = processingUnitInstance.getGridServiceContainer();
        if (gridServiceContainer != null) {
            String gscUid = gridServiceContainer.getUid();
            // Service nodes are keyed by component uid, so a GSC uid always finds a GSC node when
            // found at all.
            GSCTreeNode gscTreeNode = (GSCTreeNode) _serviceTreeNodesMap.get(gscUid);
            if (gscTreeNode != null) {
                gscTreeNode.updateProcessingUnitInstancesCountInfo();
                gscTreeNode.updatePrimaryBackupCountsInfo();
                _store.update(gscTreeNode);
            }
        }
    }

    /**
     * Refreshes primary and backup counts on the host and on the GSC running in the instance's
     * JVM, when each exists.
     */
    private void updatePrimaryBackupsCountInfo(WebSpaceInstance spaceInstance) {
        WebMachine machine = spaceInstance.getMachine();

        String machineUid = machine.getUid();
        HostTreeNode hostTreeNode = _hostsTreeNodesMap.get(machineUid);
        if (hostTreeNode != null) {
            hostTreeNode.updateMachinePrimaryBackupCountsInfo();
            _store.update(hostTreeNode);
        }

        WebVirtualMachine virtualMachine = spaceInstance.getVirtualMachine();

        if (virtualMachine != null) {

            WebGSC gridServiceContainer = virtualMachine.getGridServiceContainer();
            if (gridServiceContainer != null) {
                String gscUid = gridServiceContainer.getUid();
                GSCTreeNode gscTreeNode = (GSCTreeNode) _serviceTreeNodesMap.get(gscUid);
                if (gscTreeNode != null) {
                    gscTreeNode.updatePrimaryBackupCountsInfo();
                    _store.update(gscTreeNode);
                }
            }
        }
    }

    /**
     * Places an agent-started or agentless service and reports whether it went into the store. A
     * GSC with agent id 3 whose GSA is not yet shown is recorded in its GSA's set, parked, and
     * false is returned; when the GSA arrives, addGsa places it.
     */
    private boolean addAgentGridComponent(ServiceTreeNode serviceTreeNode) {
        WebAbstractGridComponent gridComponent = serviceTreeNode.getGridComponent();
        String uid = gridComponent.getUid();

        WebAbstractAgentGridComponent agentGridComponent = (WebAbstractAgentGridComponent) gridComponent;
        String agentUid = agentGridComponent.getAgentUid();
        int agentId = agentGridComponent.getAgentId();

        // A positive agent id marks a service started by a GSA; it is recorded under that GSA
        // whether or not it can be placed now.
        if (agentId > 0) {
            Set<ServiceTreeNode> gsaAgentsTreeNodes = _gsaAgentsTreeNodesMap.get(agentUid);
            if (gsaAgentsTreeNodes == null) {
                gsaAgentsTreeNodes = new HashSet<ServiceTreeNode>();
                _gsaAgentsTreeNodesMap.put(agentUid, gsaAgentsTreeNodes);
            }
            gsaAgentsTreeNodes.add(serviceTreeNode);
        }

        // A component already placed is not added again and returns false.
        if (!_serviceTreeNodesMap.containsKey(uid)) {

            // Services with agent id zero or less go straight under their host.
            if (agentId <= 0) {
                addNonGsaGridComponents(gridComponent, serviceTreeNode);
                return true;
            } else {
                GSATreeNode gsaTreeNode = _gsaTreeNodesMap.get(agentUid);
                if (gsaTreeNode != null) {
                    handleAddingServiceTreeNode(gsaTreeNode, serviceTreeNode);
                    return true;
                } else {
                    // Parked until its GSA is added; addGsa then finds it through
                    // _gsaAgentsTreeNodesMap.
                    _notAddedToStoreServiceTreeNodesMap.put(gridComponent.getUid(), serviceTreeNode);
                }
            }
        }

        return false;
    }

    /**
     * Puts an agent service under its GSA node, unless the GSA already holds it. It then links the
     * node to JVM statistics and attaches the processing unit instances waiting for a parked GSC.
     */
    private void handleAddingServiceTreeNode(GSATreeNode gsaTreeNode, ServiceTreeNode serviceTreeNode) {

        WebAbstractGridComponent gridComponent = serviceTreeNode.getGridComponent();
        String uid = gridComponent.getUid();

        // Guards against double adds, since both addAgentGridComponent and addGsa reach this
        // method for the same node.
        boolean containsServiceNode = containsTreeNode(gsaTreeNode, serviceTreeNode);
        if (!containsServiceNode) {
            _store.add(gsaTreeNode, serviceTreeNode, true);
            _serviceTreeNodesMap.put(uid, serviceTreeNode);

            if (gridComponent instanceof WebGSC) {
                attemptToAddedChildrenTreeNodesToGSC((WebGSC) gridComponent, serviceTreeNode);
            }

            addVMStatisticsListener(serviceTreeNode);
            // Acts only when the component is a GSA, so for agent services this call changes
            // nothing.
            setGSAPidToAgents(gridComponent);

            // A GSC that was parked may have collected processing unit instances meanwhile; they
            // are attached now that it has a parent.
            GSCTreeNodeContainer gscTreeNodeContainer = _notAddedToStoreGSCs.get(serviceTreeNode.getUid());
            if (gscTreeNodeContainer != null) {
                Set<WebProcessingUnitInstance> puInstances = gscTreeNodeContainer.getPuInstances();

                for (WebProcessingUnitInstance processingUnitInstance : puInstances) {
                    addProcessingUnitInstanceNodeToParent(processingUnitInstance, serviceTreeNode);
                }
                GSCTreeNode gscTreeNode = gscTreeNodeContainer.getGscTreeNode();

                String gscUid = gscTreeNode.getUid();
                // The uid entry is replaced with the node held in the container, whether or not
                // the map already had one.
                if (_serviceTreeNodesMap.containsKey(gscUid)) {
                    _serviceTreeNodesMap.remove(gscUid);
                }
                _serviceTreeNodesMap.put(gscUid, gscTreeNode);
            }
        }
    }

    /**
     * Linear scan of the parent's children in the store, compared with equals, so its cost grows
     * with the number of children.
     */
    private boolean containsTreeNode(BasicTreeNode parentTreeNode, BasicTreeNode childTreeNode) {
        int childCount = _store.getChildCount(parentTreeNode);
        boolean contains = false;
        ModelData child;
        for (int index = 0; index < childCount; index++) {
            child = _store.getChild(parentTreeNode, index);
            if (childTreeNode.equals(child)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Adds a GSA under its host, once per uid, and then places every agent node recorded for it,
     * including ones parked before it arrived.
     */
    private void addGsa(WebAbstractGridComponent gridComponent, GSATreeNode gsaTreeNode) {
        String uid = gridComponent.getUid();
        System.out.println("addGsa, uid=" + uid + ", gsa treeNode=" + gsaTreeNode + ", contains="
                + _gsaTreeNodesMap.containsKey(uid));
        if (!_gsaTreeNodesMap.containsKey(uid)) {
            String machineUid = gridComponent.getMachine().getUid();
            HostTreeNode hostTreeNode = _hostsTreeNodesMap.get(machineUid);

            // The host is looked up by machine uid, so the machine must already have a host node.
            _store.add(hostTreeNode, gsaTreeNode, true);
            _gsaTreeNodesMap.put(uid, gsaTreeNode);

            addVMStatisticsListener(gsaTreeNode);
            setGSAPidToAgents(gridComponent);

            String gsaUid = gridComponent.getUid();
            // Agents that arrived earlier are in this set; handleAddingServiceTreeNode skips those
            // already under the GSA.
            Set<ServiceTreeNode> serviceTreeNodes = _gsaAgentsTreeNodesMap.get(gsaUid);

            if (serviceTreeNodes != null) {
                for (ServiceTreeNode serviceTreeNode : serviceTreeNodes) {
                    handleAddingServiceTreeNode(gsaTreeNode, serviceTreeNode);
                }
            }
        }
    }

    /**
     * Adds an agentless service under its host and starts tracking its JVM statistics; the check
     * is against the GSA map by the same uid.
     */
    private void addNonGsaGridComponents(WebAbstractGridComponent gridComponent, ServiceTreeNode serviceTreeNode) {
        String uid = gridComponent.getUid();

        if (!_gsaTreeNodesMap.containsKey(uid)) {
            String machineUid = gridComponent.getMachine().getUid();
            HostTreeNode hostTreeNode = _hostsTreeNodesMap.get(machineUid);
            _store.add(hostTreeNode, serviceTreeNode, true);
            _serviceTreeNodesMap.put(uid, serviceTreeNode);
            addVMStatisticsListener(serviceTreeNode);
        }
    }

    /**
     * Removes a processing unit instance row and cleans the maps that hold it, refreshing counts
     * even if no row exists.
     */
    private void removeProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        ProcessingUnitInstanceTreeNode puInstanceTreeNode =
                _puInstanceTreeNodesMap.remove(processingUnitInstance.getUid());

        // Counts are refreshed first, so they are updated even when the instance never got a row.
        updateProcessingUnitInstancesCountInfo(processingUnitInstance);

        String parentServiceUid = processingUnitInstance.getGridServiceContainer().getUid();
        // A processing unit instance may still be waiting on a parked GSC; it is removed from that
        // list so it is not attached later.
        GSCTreeNodeContainer gscTreeNodeContainer = _notAddedToStoreGSCs.get(parentServiceUid);
        if (gscTreeNodeContainer != null) {
            gscTreeNodeContainer.removeProcessingUnitInstanceTreeNode(processingUnitInstance);
        }

        // Instances that never reached the tree leave nothing more to clean up.
        if (puInstanceTreeNode == null) {
            return;
        }

        WebVirtualMachine virtualMachine = processingUnitInstance.getVirtualMachine();

        if (virtualMachine != null) {
            String virtualMachineUid = virtualMachine.getUid();
            Set<ProcessingUnitInstanceTreeNode> processingUnitInstanceTreeNodes =
                    _vmPuInstancesTreeNodesMap.get(virtualMachineUid);
            if (processingUnitInstanceTreeNodes != null) {
                processingUnitInstanceTreeNodes.remove(puInstanceTreeNode);
            }
        }

        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueRemovedEvent(puInstanceTreeNode));

        // Detaches from both the parent model and the store when a parent is known, otherwise
        // removes the node straight from the store.
        TreeModel parentTreeNode = (TreeModel) _store.getParent(puInstanceTreeNode);
        if (parentTreeNode == null) {

            String gscUid = processingUnitInstance.getGSCUid();
            ServiceTreeNode node = _serviceTreeNodesMap.get(gscUid);
        }
        if (parentTreeNode != null) {
            parentTreeNode.remove(puInstanceTreeNode);
            _store.remove(parentTreeNode, puInstanceTreeNode);
        } else {
            _store.remove(puInstanceTreeNode);
        }
    }

    /**
     * Places a new processing unit instance under its GSC, or records it to be placed once that
     * GSC leaves parking. Counts are refreshed even when the instance is already known.
     */
    private void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        String uid = processingUnitInstance.getUid();
        updateProcessingUnitInstancesCountInfo(processingUnitInstance);

        if (_puInstanceTreeNodesMap.containsKey(uid)) {
            return;
        }
        String parentServiceUid = processingUnitInstance.getGridServiceContainer().getUid();
        ServiceTreeNode puInstanceParentNode = _serviceTreeNodesMap.get(parentServiceUid);
        // When the GSC is not in the store but is parked, the instance is recorded in that GSC's
        // container and handleAddingServiceTreeNode places it later; with no GSC known at all it
        // is not placed.
        if (puInstanceParentNode == null) {

            ServiceTreeNode puInstanceParentTreeNode =
                    _notAddedToStoreServiceTreeNodesMap.get(parentServiceUid);
            if (puInstanceParentTreeNode != null) {
                GSCTreeNodeContainer gscTreeNodeContainer = _notAddedToStoreGSCs.get(parentServiceUid);
                if (gscTreeNodeContainer == null) {
                    gscTreeNodeContainer =
                            new GSCTreeNodeContainer(parentServiceUid, (GSCTreeNode) puInstanceParentTreeNode);
                    _notAddedToStoreGSCs.put(parentServiceUid, gscTreeNodeContainer);
                }
                gscTreeNodeContainer.addProcessingUnitInstanceTreeNode(processingUnitInstance);
            }
            return;
        }

        addProcessingUnitInstanceNodeToParent(processingUnitInstance, puInstanceParentNode);
    }

    /**
     * Creates the processing unit node with its space mode, registers it under its uid and its
     * JVM, adds it under the given GSC node, and then adds its space instance.
     */
    private void addProcessingUnitInstanceNodeToParent(WebProcessingUnitInstance processingUnitInstance,
            ServiceTreeNode puInstanceParentNode) {
        WebSpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();

        ProcessingUnitInstanceTreeNode puInstanceNode =
                new ProcessingUnitInstanceTreeNode(processingUnitInstance,
                        spaceInstance != null ? spaceInstance.getSpaceMode() : null, true);
        String uid = processingUnitInstance.getUid();

        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueAddedEvent(puInstanceNode));

        _puInstanceTreeNodesMap.put(uid, puInstanceNode);

        // The node is registered in the map even when the parent already holds an equal node, so
        // later lookups find this instance.
        boolean containsPuInstance = containsTreeNode(puInstanceParentNode, puInstanceNode);

        if (!containsPuInstance) {
            // A failure while adding is logged to the browser console, and the JVM map and space
            // instance are still updated afterwards.
            try {
                _store.add(puInstanceParentNode, puInstanceNode, true);
            } catch (Throwable e) {
                ConsoleJS.info("Failed while adding " + puInstanceNode + " under " + puInstanceParentNode
                        + " due:" + e.toString());
            }
        }

        WebVirtualMachine virtualMachine = processingUnitInstance.getVirtualMachine();
        String vmUid = virtualMachine.getUid();
        Set<ProcessingUnitInstanceTreeNode> processingUnitInstanceTreeNodesSet =
                _vmPuInstancesTreeNodesMap.get(vmUid);
        if (processingUnitInstanceTreeNodesSet == null) {
            processingUnitInstanceTreeNodesSet = new HashSet<ProcessingUnitInstanceTreeNode>();
            _vmPuInstancesTreeNodesMap.put(vmUid, processingUnitInstanceTreeNodesSet);
        }
        // Recording the node by JVM lets attemptToAddedChildrenTreeNodesToGSC bring it back if its
        // GSC node is added again.
        processingUnitInstanceTreeNodesSet.add(puInstanceNode);

        // The processing unit node now exists, so a space instance that earlier found no parent
        // can be placed.
        if (spaceInstance != null) {
            addSpaceInstance(spaceInstance);
        }
    }

    /**
     * Removes a space instance row and its JVM entry; primary and backup counts are refreshed
     * first, even for an instance with no row.
     */
    private void removeSpaceInstance(WebSpaceInstance spaceInstance) {
        updatePrimaryBackupsCountInfo(spaceInstance);

        SpaceInstanceTreeNode spaceInstanceTreeNode = _spaceInstancesTreeNodesMap.remove(spaceInstance.getUid());
        if (spaceInstanceTreeNode == null) {
            return;
        }

        WebVirtualMachine virtualMachine = spaceInstance.getVirtualMachine();
        if (virtualMachine != null) {
            String virtualMachineUid = virtualMachine.getUid();
            Set<SpaceInstanceTreeNode> spaceInstanceTreeNodes = _vmSpaceInstancesTreeNodesMap.get(virtualMachineUid);
            if (spaceInstanceTreeNodes != null) {
                spaceInstanceTreeNodes.remove(spaceInstanceTreeNode);
            }
        }

        // Same detach pattern as for services: parent model and store together, or the store alone
        // when there is no parent.
        ModelData parentTreeNode = _store.getParent(spaceInstanceTreeNode);
        if (parentTreeNode != null) {
            ((TreeModel) parentTreeNode).remove(spaceInstanceTreeNode);
            _store.remove(parentTreeNode, spaceInstanceTreeNode);
        } else {
            _store.remove(spaceInstanceTreeNode);
        }
    }

    /**
     * Adds a space instance under the processing unit node that contains it. It returns early if
     * the instance is already shown or if no such node exists yet;
     * addProcessingUnitInstanceNodeToParent calls this again once the processing unit node is
     * added.
     */
    private void addSpaceInstance(WebSpaceInstance spaceInstance) {
        updatePrimaryBackupsCountInfo(spaceInstance);
        String uid = spaceInstance.getUid();
        boolean contains = _spaceInstancesTreeNodesMap.containsKey(uid);
        if (contains) {
            return;
        }
        BasicTreeNode spaceInstanceParentNode = getSpaceInstanceParentNode(spaceInstance);
        if (spaceInstanceParentNode == null) {
            return;
        }

        SpaceInstanceTreeNode spaceInstanceNode =
                new SpaceInstanceTreeNode(spaceInstance, ImageRepository.IMAGES.space());

        // Recorded by JVM so the node can be attached again when a GSC in that JVM is added.
        String vmUid = spaceInstance.getVirtualMachine().getUid();
        Set<SpaceInstanceTreeNode> spaceInstanceTreeNodesSet = _vmSpaceInstancesTreeNodesMap.get(vmUid);
        if (spaceInstanceTreeNodesSet == null) {
            spaceInstanceTreeNodesSet = new HashSet<SpaceInstanceTreeNode>();
            _vmSpaceInstancesTreeNodesMap.put(vmUid, spaceInstanceTreeNodesSet);
        }
        spaceInstanceTreeNodesSet.add(spaceInstanceNode);

        _spaceInstancesTreeNodesMap.put(uid, spaceInstanceNode);
        _store.add(spaceInstanceParentNode, spaceInstanceNode, true);
    }

    /**
     * Scans every processing unit node and returns the first whose instance contains the space
     * instance, or null when none does.
     */
    private ProcessingUnitInstanceTreeNode getSpaceInstanceParentNode(WebSpaceInstance spaceInstance) {
        for (ProcessingUnitInstanceTreeNode puInstanceTreeNode : _puInstanceTreeNodesMap.values()) {
            if (puInstanceTreeNode.getProcessingUnitInstance().containsSpaceInstance(spaceInstance)) {
                return puInstanceTreeNode;
            }
        }
        return null;
    }

    /**
     * When given a GSA, sets the owner process on every placed service node that has none yet and
     * whose agent uid equals the GSA uid; for any other component it does nothing.
     */
    private void setGSAPidToAgents(WebAbstractGridComponent gridComponent) {
        if (gridComponent instanceof WebGSA) {
            WebGSA gsa = (WebGSA) gridComponent;

            String gsaUid = gsa.getUid();

            for (ServiceTreeNode agentServiceTreeNode : _serviceTreeNodesMap.values()) {
                Long gsaOwnerPid = agentServiceTreeNode.getGSAOwnerPid();

                // Nodes that already have an owner are left unchanged.
                if (gsaOwnerPid == null) {
                    WebAbstractGridComponent gridComp = agentServiceTreeNode.getGridComponent();
                    if (gridComp instanceof WebAbstractAgentGridComponent) {

                        String agentUid = ((WebAbstractAgentGridComponent) gridComp).getAgentUid();
                        if (agentUid != null && agentUid.equals(gsaUid)) {
                            agentServiceTreeNode.setGSAOwnerPid(gsa);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each added or removed callback for grid components, machines and instances below passes
     * straight to the matching add or remove helper.
     */
    public void gsaAdded(WebGSA gridServiceAgent) {
        addGridComponent(gridServiceAgent);
    }

    public void gsaRemoved(WebGSA gsa) {
        removeGridComponent(gsa);
    }

    public void gsmAdded(WebGSM gsm) {
        addGridComponent(gsm);
    }

    public void gsmRemoved(WebGSM gsm) {
        removeGridComponent(gsm);
    }

    public void gscAdded(WebGSC gsc) {
        addGridComponent(gsc);
    }

    /**
     * After the node is removed, any list of processing unit instances waiting on this GSC is
     * dropped as well.
     */
    public void gscRemoved(WebGSC gsc) {
        removeGridComponent(gsc);
        _notAddedToStoreGSCs.remove(gsc.getUid());
    }

    public void esmAdded(WebESM esm) {
        addGridComponent(esm);
    }

    public void esmRemoved(WebESM esm) {
        removeGridComponent(esm);
    }

    public void lusAdded(WebLUS lus) {
        addGridComponent(lus);
    }

    public void lusRemoved(WebLUS lus) {
        removeGridComponent(lus);
    }

    public void machineAdded(WebMachine machine) {
        addMachine(machine);
    }

    public void machineRemoved(WebMachine machine) {
        removeMachine(machine.getUid());
    }

    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
        addProcessingUnitInstance(processingUnitInstance);

    }

    /**
     * Only the instance is used; the timestamp is not read.
     */
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {

        removeProcessingUnitInstance(processingUnitInstance);
    }

    public void spaceInstanceAdded(WebSpaceInstance spaceInstance) {
        addSpaceInstance(spaceInstance);
    }

    public void spaceInstanceRemoved(WebSpaceInstance spaceInstance) {
        removeSpaceInstance(spaceInstance);
    }

    /**
     * On a space mode change, refreshes the counts, sets the icon of the owning processing unit
     * node to show the new mode, and refreshes the demote item if this instance is selected.
     */
    public void spaceModeChanged(SpaceModeChangedEvent event) {

        WebSpaceInstance spaceInstance = event.getSpaceInstance();

        updatePrimaryBackupsCountInfo(spaceInstance);

        ProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode = getSpaceInstanceParentNode(spaceInstance);
        if (processingUnitInstanceTreeNode != null) {
            WebSpaceMode spaceMode = event.getNewMode();
            // The processing unit row shows the mode through its icon, so the store must redraw
            // it.
            processingUnitInstanceTreeNode.setIcon(spaceMode);
            _store.update(processingUnitInstanceTreeNode);
        }

        SpaceInstanceTreeNode spaceInstanceTreeNode =
                _spaceInstancesTreeNodesMap.get(spaceInstance.getUid());

        // The selected row must exist and be this instance before the demote item is touched.
        if (spaceInstanceTreeNode != null && isModelSelected(spaceInstanceTreeNode)) {
            handleDemoteMenuState(spaceInstanceTreeNode);
        }

    }

    /**
     * Pushes new JVM statistics into every row fed by that JVM; the store redraws only rows whose
     * values changed.
     */
    public void virtualMachinesStatisticsChanged(WebVirtualMachineStatistics vmStatistics) {
        String vmUid = vmStatistics.getVirtualMachineUid();
        List<ServiceTreeNode> treeNodesList = _vmMap.get(vmUid);

        if (treeNodesList != null && treeNodesList.size() > 0) {

            for (ServiceTreeNode serviceTreeNode : treeNodesList) {
                if (serviceTreeNode.updateVMStatistics(vmStatistics)) {
                    _store.update(serviceTreeNode);
                }
            }
        }
    }

    /**
     * Pushes OS statistics into the host node of that OS, redrawing it only when a value changed.
     */
    public void operatingSystemStatisticsChanged(WebOperatingSystemStatistics osStatistics) {
        String osUid = osStatistics.getOSUid();

        HostTreeNode hostTreeNode = _osMap.get(osUid);
        if (hostTreeNode != null) {
            if (hostTreeNode.updateOSStatistics(osStatistics)) {
                _store.update(hostTreeNode);
            }
        }
    }

    /**
     * Registers for OS statistics once per operating system uid and maps that OS to the host node.
     */
    private void addOSStatisticsListener(HostTreeNode hostTreeNode) {
        WebOperatingSystem operatingSystem = hostTreeNode.getMachine().getOperatingSystem();
        String osUid = operatingSystem.getUid();
        if (!_osMap.containsKey(osUid)) {
            _osMap.put(osUid, hostTreeNode);
            operatingSystem.addOperatingSystemStatisticsChangeListener(this, false);
        }
    }

    /**
     * Adds the row to its JVM's list. The first row for a JVM creates the list and registers the
     * listener, so each JVM is subscribed only once.
     */
    private void addVMStatisticsListener(ServiceTreeNode serviceTreeNode) {
        WebVirtualMachine virtualMachine = serviceTreeNode.getGridComponent().getVirtualMachine();
        String vmUid = virtualMachine.getUid();
        List<ServiceTreeNode> treeNodesList = _vmMap.get(vmUid);
        if (treeNodesList == null) {
            treeNodesList = new ArrayList<ServiceTreeNode>();
            _vmMap.put(vmUid, treeNodesList);
            virtualMachine.addVirtualMachineStatisticsChangeListener(this, false);
        }
        treeNodesList.add(serviceTreeNode);
    }

    /**
     * Stops feeding JVM statistics to a removed row; the list and listener for the JVM stay in
     * place.
     */
    private void removeServiceTreeNodeFromJVMMap(ServiceTreeNode serviceTreeNode) {

        WebAbstractGridComponent gridComponent = serviceTreeNode.getGridComponent();
        WebVirtualMachine virtualMachine = gridComponent.getVirtualMachine();
        String vmUid = virtualMachine.getUid();
        List<ServiceTreeNode> list = _vmMap.get(vmUid);
        if (list != null) {
            list.remove(serviceTreeNode);
        }
    }

    /**
     * Unregisters every admin and event bus listener, then the JVM and OS statistics listeners
     * found through _vmMap and _osMap, then empties the store and maps.
     */
    public void clearAndRemoveListeners() {
        _webAdmin.getSpaceInstances().removeLifecycleListener(this);
        _webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceAdded().removeListener(this);
        _webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceRemoved().removeListener(this);
        _webAdmin.removeGridComponentsLifecycleEventListener(this);
        _webAdmin.getMachines().removeMachineLifecycleListener(this);
        _webAdmin.getVirtualMachines().removeLifecycleListener(this);
        if (_filterChangedHandlerRegistration != null) {
            _filterChangedHandlerRegistration.removeHandler();
            _filterChangedHandlerRegistration = null;
        }

        // Must run before reset, which clears _vmMap; removal is asked once per row, so a JVM with
        // several rows gets several removal calls.
        for (Iterator<List<ServiceTreeNode>> vmIterator = _vmMap.values().iterator(); vmIterator.hasNext();) {
            List<ServiceTreeNode> serviceTreenodesList = vmIterator.next();

            for (ServiceTreeNode serviceTreeNode : serviceTreenodesList) {
                serviceTreeNode.getGridComponent().getVirtualMachine().removeVirtualMachineStatisticsChangeListener(
                        this);
            }

        }

        // Also relies on _osMap before reset clears it.
        for (Iterator<HostTreeNode> osIterator = _osMap.values().iterator(); osIterator.hasNext();) {
            osIterator.next().getMachine().getOperatingSystem().removeOperatingSystemStatisticsChangeListener(this);
        }

        _store.removeAll();
        reset();
    }

    /**
     * Empties the store and the id maps, so nodes added later do not clash with old entries.
     */
    public void reset() {
        _gsaTreeNodesMap.clear();
        _hostsTreeNodesMap.clear();
        _osMap.clear();
        _serviceTreeNodesMap.clear();
        _vmMap.clear();
        _vmPuInstancesTreeNodesMap.clear();
        _vmSpaceInstancesTreeNodesMap.clear();
        _store.removeAll();
        _notAddedToStoreServiceTreeNodesMap.clear();
        _notAddedToStoreGSCs.clear();
        _spaceInstancesTreeNodesMap.clear();
    }

    /**
     * Applies the changed filter to the store when it targets the services view.
     */
    public void onFilterChange(FilterChangedEvent event) {
        // Filters aimed at other views are ignored; the filter is applied to the name property.
        if (event.getMainNavigationView().equals(MainNavigationView.SERVICES)) {
            _store.addFilter(event.getStoreFilter());
            _store.setFilter(event.getFilter());
            _store.applyFilters("name");
        }
    }

    public void virtualMachineAdded(WebVirtualMachine virtualMachine) {
        // nothing to do here
    }

    /**
     * Drops the processing unit, space and statistics lists kept for a JVM that is gone.
     */
    public void virtualMachineRemoved(WebVirtualMachine virtualMachine) {
        String uid = virtualMachine.getUid();

        if (!_vmPuInstancesTreeNodesMap.isEmpty()) {
            _vmPuInstancesTreeNodesMap.remove(uid);
        }
        if (!_vmSpaceInstancesTreeNodesMap.isEmpty()) {
            _vmSpaceInstancesTreeNodesMap.remove(uid);
        }

        _vmMap.remove(uid);
    }

    /**
     * Delegates to updateSuspendType, which also refreshes the demote item when this instance is
     * selected.
     */
    public void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent event) {
        updateSuspendType(event.getSpaceInstance(), event.getNewSuspendType());
    }

    /**
     * True only when a selection model exists, something is selected, and the selection equals the
     * given node.
     */
    private boolean isModelSelected(SpaceInstanceTreeNode spaceInstanceTreeNode) {
        return (_treeGrid.getSelectionModel() != null && _treeGrid.getSelectionModel().getSelectedItem() != null && _treeGrid.getSelectionModel().getSelectedItem().equals(spaceInstanceTreeNode));
    }

    /**
     * Holds a parked GSC node together with the processing unit instances that arrived for it,
     * until handleAddingServiceTreeNode places them.
     */
    private class GSCTreeNodeContainer {
        private String uid;
        private GSCTreeNode gscTreeNode;
        /**
         * A set, so an instance reported twice is kept only once.
         */
        private Set<WebProcessingUnitInstance> puInstances = new HashSet<WebProcessingUnitInstance>();

        public GSCTreeNodeContainer(String uid, GSCTreeNode gscTreeNode) {
            this.uid = uid;
            this.gscTreeNode = gscTreeNode;
        }

        public String getUid() {
            return uid;
        }

        public GSCTreeNode getGscTreeNode() {
            return gscTreeNode;
        }

        public void addProcessingUnitInstanceTreeNode(WebProcessingUnitInstance processingUnitInstance) {
            puInstances.add(processingUnitInstance);
        }

        public void removeProcessingUnitInstanceTreeNode(WebProcessingUnitInstance processingUnitInstance) {
            puInstances.remove(processingUnitInstance);
        }

        public Set<WebProcessingUnitInstance> getPuInstances() {
            return puInstances;
        }

        @Override
        public String toString() {
            return "GSCTreeNodeContainer{" +
                    "gscTreeNode=" + gscTreeNode +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

}
