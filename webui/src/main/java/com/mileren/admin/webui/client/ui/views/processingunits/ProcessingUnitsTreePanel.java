/*
 * Shows processing units as a tree grid: a root node per unit, its instances beneath, and under
 * each instance its space instance and any event container, remote service, local view, local
 * cache or remote space nodes. Admin lifecycle and VM statistics callbacks, registered in onRender
 * and removed on detach, build and update the tree, finding and deduplicating nodes through name
 * and uid keyed maps. Column visibility is kept in a cookie. Each node type has one shared actions
 * menu acting on the current selection; selection changes refresh those items and are published on
 * the event bus, and bus filter events filter the store.
 */
package com.mileren.admin.webui.client.ui.views.processingunits;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.data.TreeModel;
import com.extjs.gxt.ui.client.event.ColumnModelEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceRemovedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebRemotingServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceState;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceMode;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;
import com.mileren.admin.webui.client.admin.space.WebSuspendType;
import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.events.SpaceSuspendTypeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicActionsTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.SpaceInstanceTreeNode;
import com.mileren.admin.webui.client.ui.utils.ConstantsUI;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.BasicColumnConfig;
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
import com.mileren.admin.webui.client.ui.views.processingunits.events.ProcessingUnitsTreeSelectionChangedEvent;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.EventContainersTreeNode;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.ExtProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.LocalCachesTreeNode;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.LocalViewsTreeNode;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.RemoteServicesTreeNode;
import com.mileren.admin.webui.client.ui.views.processingunits.treenodes.RemoteSpaceTreeNode;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.svgcomponents.client.meters.LabeledMeterBar;
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the listener for processing unit, instance, space instance, VM statistics
 * and filter events, so every model change arrives through one of the callback methods below and
 * becomes an add, remove or update on the tree store; the node maps held as fields are how those
 * callbacks find nodes that already exist.
 */
public class ProcessingUnitsTreePanel extends ViewPanel implements Constants, ProcessingUnitLifecycleEventListener,
        VirtualMachineStatisticsChangedListener, ProcessingUnitInstanceAddedEventListener,
        ProcessingUnitInstanceRemovedEventListener, SpaceInstanceLifecycleEventListener, FilterChangedEventHandler {

    /**
     * Used only by showInDataGrid to switch the main view to the data grid for a chosen space
     * instance.
     */
    private final MainNavigation _mainNavigation;
    private WebAdmin _webAdmin;
    /**
     * Tree store shared with the grid and passed along in selection events; created in the
     * constructor so it exists before onRender installs its key provider and sorter.
     */
    private GSTreeStore<ModelData> _store;
    private ProcessingUnitsTreeGrid _treeGrid;
    /**
     * Hold map of a processing unit name(key) and the corresponding treeNode(value)
     */
    private final Map<String, PUTreeNode> _processingUnitsTreeNodesMap = new HashMap<String, PUTreeNode>(3);

    /**
     * Instance nodes keyed by processing unit instance uid; besides deduplicating adds, it is
     * scanned by getSpaceInstanceParentNode to find which instance owns a space instance, so an
     * instance must be put here before its space instance is added.
     */
    private final Map<String, ExtProcessingUnitInstanceTreeNode> _puInstanceTreeNodesMap = new HashMap<String, ExtProcessingUnitInstanceTreeNode>();
    /**
     * Space instance nodes keyed by space instance uid, used to ignore duplicate adds and to
     * locate the node when a mode or suspend type change arrives.
     */
    private final Map<String, SpaceInstanceTreeNode> _spaceInstancesTreeNodesMap = new HashMap<String, SpaceInstanceTreeNode>();
    /**
     * Meter bar widgets for the CPU and used heap cells, keyed by the model key from
     * Helper.createModelKey so each cell keeps reusing one widget across renders.
     */
    private final Map<String, LabeledMeterBar> _meterBarMap = new HashMap<String, LabeledMeterBar>();
    /**
     * Hold map of a virtual machine UID(key) and the tree nodes of its processing unit instances(value)
     */
    private final Map<String, List<ExtProcessingUnitInstanceTreeNode>> _vmMap = new HashMap<String, List<ExtProcessingUnitInstanceTreeNode>>();
    /**
     * Column ids to show; filled from the cookie or the defaults before the column model is built,
     * and read when the columns are created to set each one's hidden flag.
     */
    private Set<String> _visibleColumnIdSet = new HashSet<String>();
    /**
     * Every column id that createAllColumns produces, used to detect cookie entries that do not
     * match a known column.
     */
    private Set<String> _allColumnIdSet = new HashSet<String>();
    /**
     * Cookie holding the comma separated ids of the columns that are not hidden.
     */
    private static final String COLUMNS_COOKIE_NAME = "processing_units_columns";
    private GSColumnModel _columnModel;
    /**
     * True when the visible set came from the cookie, which is the only case where its ids are
     * checked against the real columns.
     */
    private boolean _isColumnsLoadedFromCookies = false;
    /**
     * Taken from the grid at the end of createHostsTreeTable; the context menu handlers read the
     * selected node from it, so those menus work only after the panel has rendered.
     */
    private GridSelectionModel<ModelData> _treeSelectionModel;

    /**
     * Created in onRender and shared by both Generate dump menu items.
     */
    private ServicesDumpWindow _servicesDumpWindow;
    // context menus
    private Menu _contextMenuProcessingUnit;
    private Menu _contextMenuSpaceInstance;
    private Menu _contextMenuProcessingUnitInstance;
    private Menu _contextMenuLocalViews;
    private Menu _contextMenuLocalCaches;
    private Menu _contextMenuEventContainers;
    private Menu _contextMenuRemoteServices;
    private Menu _contextMenuRemoteSpace;

    /**
     * One quiesce item serves every processing unit row, so its text and enabled state are
     * rewritten each time a processing unit node is selected.
     */
    private MenuItem _quiesceMenuItem;
    /**
     * One demote item serves every space instance row; handleDemoteMenuState recomputes its
     * enabled state on selection and on mode or suspend type changes.
     */
    private MenuItem _demoteMenuItem;
    /**
     * Kept so the filter handler can be removed on detach; null when not registered.
     */
    private HandlerRegistration _filterChangedHandlerRegistration;

    /**
     * Only prepares state: reads the column cookie and creates the store. The grid, menus and
     * model listeners are created in onRender, so nothing is added to the store before its key
     * provider is set.
     */
    public ProcessingUnitsTreePanel(WebAdmin webAdmin, MainNavigation mainNavigation) {
        super("", WindowPanelStyles.getInstance(), "gs-white-background");
        this.setHeaderVisible(false);
        this._webAdmin = webAdmin;
        this._mainNavigation = mainNavigation;
        // Replaced by a FitLayout in onRender before the grid is added.
        setLayout(new BorderLayout());
        // Must run before onRender, because createAllColumns reads the visible set to decide each
        // column's hidden flag.
        initVisibleColumns();
        this._store = new GSTreeStore<ModelData>(this, MainNavigationView.PROCESSING_UNITS);
        // For applying style classes on entire grid's cells
        this.addStyleName("gs-main-tree-grid-view");
        this.addStyleName("gs-main-processing-units-tree-grid-view");
    }

    /**
     * Detaching unregisters the listeners and empties the store and maps, so a later render starts
     * from fresh admin events instead of leftover nodes.
     */
    @Override
    protected void onDetach() {
        super.onDetach();
        clearAndRemoveListeners();
    }

    /**
     * Splits the cookie into the visible set; for example "name,status," yields name and status,
     * since Java's split drops the trailing empty element. With no cookie the defaults are used
     * instead.
     */
    private void initVisibleColumns() {
        final String savedSelectedColumns = Cookies.getCookie(COLUMNS_COOKIE_NAME);
        if (savedSelectedColumns != null) {
            String[] columns = savedSelectedColumns.split(",");
            for (String columnName : columns) {
                _visibleColumnIdSet.add(columnName);
            }
            _isColumnsLoadedFromCookies = true;
        } else {
            defineDefaultVisibleColumns();
        }
    }

    /**
     * Writes the ids of all columns that are not hidden as a comma list with a trailing comma, for
     * example "name,status,cpuUtilization,", and sets the cookie to expire thirty days from now;
     * runs once the column model is built and on every hide or show of a column.
     */
    private void saveCurrentSelectedColumns() {
        List<ColumnConfig> currentSelectedColumns = getCurrentSelectedColumns();
        StringBuilder strBuilder = new StringBuilder();
        for (ColumnConfig columnConfig : currentSelectedColumns) {
            strBuilder.append(columnConfig.getId());
            strBuilder.append(",");
        }
        String stringPresentation = strBuilder.toString();
        // a month
        final long DURATION = 1000L * 60 * 60 * 24 * 30;
        Date durationDate = new Date(System.currentTimeMillis() + DURATION);
        Cookies.setCookie(COLUMNS_COOKIE_NAME, stringPresentation, durationDate);
    }

    /**
     * Returns the columns that are not hidden, in column model order; visibility is the only
     * column state persisted.
     */
    private List<ColumnConfig> getCurrentSelectedColumns() {
        List<ColumnConfig> columns = this._columnModel.getColumns();
        List<ColumnConfig> savedColumns = new ArrayList<ColumnConfig>();
        for (ColumnConfig columnConfig : columns) {
            if (!columnConfig.isHidden()) {
                savedColumns.add(columnConfig);
            }
        }
        return savedColumns;
    }

    /**
     * Builds the grid, adds it, then registers the model listeners; the order matters because the
     * callbacks add to the store and read the grid's selection model, which must already exist
     * when the first event arrives.
     */
    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        createHostsTreeTable();
        this._servicesDumpWindow = new ServicesDumpWindow(this._webAdmin);
        setLayout(new FitLayout());
        this.add(this._treeGrid, new FitData(4));
        // Each add callback is deduplicated through the node maps, so repeated notifications for
        // the same unit or instance do not create duplicate nodes.
        this._webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
        this._webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceAdded().addListener(this);
        this._webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceRemoved().addListener(this);
        this._webAdmin.getSpaceInstances().addLifecycleListener(this);
        // The returned registration is kept so the bus handler can be removed on detach.
        this._filterChangedHandlerRegistration = EventsUtils.EVENT_BUS.addHandler(FilterChangedEvent.TYPE, this);
    }

    /**
     * Sets up the store's key provider, the column model with its cookie listener, the grid, the
     * context menus and the selection, icon and sort behaviour; the key provider is set first so
     * every node added later gets a key.
     */
    private void createHostsTreeTable() {
        this._store.setKeyProvider(new ModelKeyProvider<ModelData>() {
            @Override
            public String getKey(ModelData model) {
                // The key joins the node id, the simple class name and the hash code, for example
                // a PUTreeNode with id "pu1" and hash code 42 gives "pu1__PUTreeNode-42", which
                // keeps nodes of different types with the same id apart; lastIndexOf gives -1 for
                // a name with no dot, so the whole name is used then.
                String className = model.getClass().getName();
                String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
                return ((BasicTreeNode) model).getId() + "__" + simpleClassName + "-" + model.hashCode();
            }
        });

        createTreeTableColumnModel();

        // Any hide or show of a column rewrites the cookie with the new visible set.
        this._columnModel.addListener(Events.HiddenChange, new Listener<ColumnModelEvent>() {
            public void handleEvent(ColumnModelEvent cme) {
                saveCurrentSelectedColumns();
            };
        });

        this._treeGrid = new ProcessingUnitsTreeGrid(this._store, this._columnModel);
        // Created right after the grid and before it renders, so the actions renderer finds a menu
        // for each node type on its first pass.
        createContextMenus();
        // The name column absorbs leftover width and force fit scales all columns to the grid
        // width, so the fractional widths from createAllColumns act as proportions.
        this._treeGrid.setAutoExpandColumn("name");
        this._treeGrid.getView().setForceFit(true);
        // On each selection change, refreshes the shared menu items for the selected type and
        // fires ProcessingUnitsTreeSelectionChangedEvent with the selected node, its owning
        // processing unit node and the store; the owner is found for instance nodes and for space
        // instance nodes whose parent is an instance node, and stays null for processing unit
        // nodes and other children.
        this._treeGrid.getSelectionModel().addListener(Events.SelectionChange,
                new Listener<SelectionChangedEvent<BasicActionsTreeNode>>() {
            public void handleEvent(SelectionChangedEvent<BasicActionsTreeNode> be) {
                BasicActionsTreeNode selectedItem = be.getSelectedItem();

                PUTreeNode puOwnerTreeNode = null;
                ExtProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode = null;
                // A space instance reaches its owner through its parent instance node; the demote
                // item is recomputed here because one item serves all space instance rows.
                if (selectedItem instanceof SpaceInstanceTreeNode) {
                    ModelData parentTreeNode = ProcessingUnitsTreePanel.this._store.getParent(selectedItem);
                    if (parentTreeNode instanceof ExtProcessingUnitInstanceTreeNode) {
                        processingUnitInstanceTreeNode = (ExtProcessingUnitInstanceTreeNode) parentTreeNode;
                    }
                    handleDemoteMenuState((SpaceInstanceTreeNode) selectedItem);
                } else if (selectedItem instanceof ExtProcessingUnitInstanceTreeNode) {
                    processingUnitInstanceTreeNode = (ExtProcessingUnitInstanceTreeNode) selectedItem;
                } else if (selectedItem instanceof PUTreeNode) {
                    updateQuiesceMenuItems((PUTreeNode) selectedItem);

                    handleQuiesceMenuItemState((PUTreeNode) selectedItem);
                }

                // addProcessingUnitInstance adds instance nodes directly under their processing
                // unit node, which is what makes the parent cast to PUTreeNode hold.
                if (processingUnitInstanceTreeNode != null) {
                    puOwnerTreeNode = (PUTreeNode) ProcessingUnitsTreePanel.this._store
                    .getParent(processingUnitInstanceTreeNode);
                }
                EventsUtils.EVENT_BUS.fireEvent(new ProcessingUnitsTreeSelectionChangedEvent()
                .setSelectedModel(selectedItem).setPuTreeNodeOwner(puOwnerTreeNode)
                .setStore(ProcessingUnitsTreePanel.this._store));
            }
        });
        // Uses the node's "icon" property when set; returning null gives the row no icon from this
        // provider.
        this._treeGrid.setIconProvider(new ModelIconProvider<ModelData>() {
            public AbstractImagePrototype getIcon(ModelData model) {
                if (model.get("icon") != null) {
                    return (AbstractImagePrototype) model.get("icon");
                }
                return null;
            }
        });
        // Delegates to the default comparison on the given property.
        this._store.setStoreSorter(new StoreSorter<ModelData>() {
            @Override
            public int compare(Store<ModelData> store, ModelData treeNode1, ModelData treeNode2, String property) {
                return super.compare(store, treeNode1, treeNode2, property);
            }
        });

        this._treeSelectionModel = this._treeGrid.getSelectionModel();
    }

    /**
     * Offers the opposite of the current state: Quiesce for UNQUIESCED units and Unquiesce for
     * QUIESCED ones; any other state leaves the previous text in place.
     */
    private void updateQuiesceMenuItems(PUTreeNode selectedItem) {
        WebProcessingUnit pu = selectedItem.getProcessingUnit();
        WebQuiesceState quiesceState = pu.getQuiesceDetails().getQuiesceState();
        if (quiesceState == WebQuiesceState.UNQUIESCED) {
            _quiesceMenuItem.setText(I18N.CONSTANTS.quiesceAction());
        } else if (quiesceState == WebQuiesceState.QUIESCED) {
            _quiesceMenuItem.setText(I18N.CONSTANTS.unquiesceAction());
        }
    }

    /**
     * Returns the live store object, so changes made through it show up in this tree.
     */
    public TreeStore<ModelData> getStore() {
        return this._store;
    }

    public GsTreeGrid<ModelData> getTreeGrid() {
        return this._treeGrid;
    }

    /**
     * Creates one menu per node type, shared by all rows of that type, which getActionsMenu picks
     * between; Generate dump is created twice so each of its two menus gets its own item, and the
     * quiesce and demote items are kept in fields for later state changes.
     */
    private void createContextMenus() {
        this._contextMenuProcessingUnit = new Menu();
        this._contextMenuSpaceInstance = new Menu();
        this._contextMenuProcessingUnitInstance = new Menu();
        this._contextMenuEventContainers = new Menu();
        this._contextMenuRemoteServices = new Menu();
        this._contextMenuLocalViews = new Menu();
        this._contextMenuLocalCaches = new Menu();
        this._contextMenuRemoteSpace = new Menu();

        this._contextMenuProcessingUnit.add(createGenerateDumpMenuItem());
        this._contextMenuProcessingUnit.add(createUndeployMenuItem());
        this._contextMenuProcessingUnit.add(createQuiesceMenuItem());

        this._contextMenuSpaceInstance.add(createViewInDataGridMenuItem());
        this._demoteMenuItem = createDemoteMenuItem();
        this._contextMenuSpaceInstance.add(_demoteMenuItem);

        this._contextMenuProcessingUnitInstance.add(createRestartPuInstanceMenuItem());
        this._contextMenuProcessingUnitInstance.add(createRelocatePuInstanceMenuItem());
        this._contextMenuProcessingUnitInstance.add(createGenerateDumpMenuItem());

        this._contextMenuEventContainers.add(createEventContainersInDataGridMenuItem());
        this._contextMenuRemoteServices.add(createRemoteServicesInDataGridMenuItem());
        this._contextMenuLocalViews.add(createLocalViewsInDataGridMenuItem());
        this._contextMenuLocalCaches.add(createLocalCachesInDataGridMenuItem());
        this._contextMenuRemoteSpace.add(createRemoteSpaceInDataGridMenuItem());
    }

    /**
     * Opens the data grid for the selected local cache node's space instance with bottom index 5
     * and sub view index 0; showInDataGrid does nothing when the uid lookup yields null.
     */
    private Component createLocalCachesInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("local_caches_in_data_grid_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof LocalCachesTreeNode) {
                    WebProcessingUnitInstance puInstance = ((LocalCachesTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    String spaceInstanceUid = ((LocalCachesTreeNode) selectedItem).getSpaceInstanceUid();
                    WebSpaceInstance spaceInstance = ProcessingUnitsTreePanel.this._webAdmin.getSpaceInstances()
                            .getSpaceInstance(spaceInstanceUid);
                    showInDataGrid(puInstance, spaceInstance, 5, 0);
                }
            }
        });
        return menuItem;
    }

    /**
     * Same as the local caches item but with sub view index 1; a space instance missing from the
     * admin's collection ends the handler early.
     */
    private Component createLocalViewsInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("local_views_in_data_grid_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof LocalViewsTreeNode) {
                    WebProcessingUnitInstance puInstance = ((LocalViewsTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    String spaceInstanceUid = ((LocalViewsTreeNode) selectedItem).getSpaceInstanceUid();
                    WebSpaceInstance spaceInstance = ProcessingUnitsTreePanel.this._webAdmin.getSpaceInstances()
                            .getSpaceInstance(spaceInstanceUid);
                    if (spaceInstance == null) {
                        return;
                    }
                    showInDataGrid(puInstance, spaceInstance, 5, 1);
                }
            }
        });
        return menuItem;
    }

    /**
     * Looks the space instance up by the uid stored in the remote space node and opens the data
     * grid with bottom index 0 and sub view index -1.
     */
    private Component createRemoteSpaceInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("remote_space_in_data_grid_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof RemoteSpaceTreeNode) {
                    WebProcessingUnitInstance puInstance = ((RemoteSpaceTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    String spaceInstanceUid = ((RemoteSpaceTreeNode) selectedItem).getSpaceInstanceUid();
                    WebSpaceInstance spaceInstance = ProcessingUnitsTreePanel.this._webAdmin.getSpaceInstances()
                            .getSpaceInstance(spaceInstanceUid);
                    // select the first view inside up bottom tab view
                    showInDataGrid(puInstance, spaceInstance, 0, -1);
                }
            }
        });
        return menuItem;
    }

    /**
     * Uses the instance's own space instance rather than a uid lookup and does nothing when the
     * instance or its space instance is null; both indices passed on are -1.
     */
    private Component createRemoteServicesInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("remote_services_in_data_grid_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof RemoteServicesTreeNode) {
                    WebProcessingUnitInstance puInstance = ((RemoteServicesTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    if (puInstance != null && (puInstance.getSpaceInstance() != null)) {
                        WebSpaceInstance spaceInstance = puInstance.getSpaceInstance();
                        showInDataGrid(puInstance, spaceInstance, -1, -1);
                    }
                }
            }
        });
        return menuItem;
    }

    /**
     * Like the remote services item, taking the space instance from the processing unit instance,
     * but with bottom index 6.
     */
    private Component createEventContainersInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("event_containers_in_data_grid_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof EventContainersTreeNode) {
                    WebProcessingUnitInstance puInstance = ((EventContainersTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    if (puInstance != null && (puInstance.getSpaceInstance() != null)) {
                        WebSpaceInstance spaceInstance = puInstance.getSpaceInstance();
                        // select the appropriate tab bottom tab view
                        showInDataGrid(puInstance, spaceInstance, 6, -1);
                    }
                }

            }
        });
        return menuItem;
    }

    /**
     * Passes the selected processing unit's name to Helper.handleProcessingUnitUndeploy;
     * selections of other node types are ignored.
     */
    private MenuItem createUndeployMenuItem() {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.DYNAMIC_CONSTANTS.undeployAction());
        menuItem.setId("gs-menu-item-uninstall");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selTreeNode = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }
                if (selTreeNode instanceof PUTreeNode) {
                    PUTreeNode puTreeNode = (PUTreeNode) selTreeNode;
                    Helper.handleProcessingUnitUndeploy(puTreeNode.getProcessingUnit().getName());
                }
            }
        });
        return menuItem;
    }

    /**
     * Acts on the unit's state at click time rather than on the item's text: QUIESCED units are
     * unquiesced and UNQUIESCED ones quiesced, any other state does nothing, and the panel and
     * node are handed to Helper along with the unit.
     */
    private MenuItem createQuiesceMenuItem() {
        this._quiesceMenuItem = new GSMenuItem();
        _quiesceMenuItem.setText(I18N.CONSTANTS.quiesceAction());
        _quiesceMenuItem.setId("gs-menu-item-quiesce");
        _quiesceMenuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selTreeNode = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }
                if (selTreeNode instanceof PUTreeNode) {
                    PUTreeNode puTreeNode = (PUTreeNode) selTreeNode;
                    WebProcessingUnit processingUnit = puTreeNode.getProcessingUnit();
                    WebQuiesceDetails quiesceDetails = processingUnit.getQuiesceDetails();

                    WebQuiesceState curQuiesceState = quiesceDetails.getQuiesceState();
                    if (curQuiesceState == WebQuiesceState.QUIESCED) {
                        Helper.handleProcessingUnitUnquiesce(processingUnit, ProcessingUnitsTreePanel.this, puTreeNode);
                    } else if (curQuiesceState == WebQuiesceState.UNQUIESCED) {
                        Helper.handleProcessingUnitQuiesce(processingUnit, ProcessingUnitsTreePanel.this, puTreeNode);
                    }
                }
            }
        });
        return _quiesceMenuItem;
    }

    /**
     * The deploying instance comes from Helper.findDeployer, cast to WebProcessingUnitInstance; if
     * it or the space instance is null, showInDataGrid returns without navigating.
     */
    private MenuItem createViewInDataGridMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.showInDataGrid());
        menuItem.setId("view_in_data_grid_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof SpaceInstanceTreeNode) {
                    WebSpaceInstance spaceInstance = ((SpaceInstanceTreeNode) selectedItem).getSpaceInstance();
                    WebProcessingUnitInstance puInstance = (WebProcessingUnitInstance) Helper.findDeployer(
                            ProcessingUnitsTreePanel.this._webAdmin, spaceInstance);
                    showInDataGrid(puInstance, spaceInstance, 0, -1);
                }
            }
        });
        return menuItem;
    }

    /**
     * Restarts the selected instance through AdminActionsHelper, passing true as its last
     * argument; other node types are ignored.
     */
    private MenuItem createRestartPuInstanceMenuItem() {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.restart());
        menuItem.setId("restart_pu_instance_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {

                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof ExtProcessingUnitInstanceTreeNode) {
                    WebProcessingUnitInstance processingUnitInstance = ((ExtProcessingUnitInstanceTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    AdminActionsHelper.restartProcessingUnitInstance(ProcessingUnitsTreePanel.this._webAdmin,
                            processingUnitInstance, true);
                }
            }
        });
        return menuItem;
    }

    /**
     * Opens a new RelocateInstanceDialog for the selected instance on each click.
     */
    private MenuItem createRelocatePuInstanceMenuItem() {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.relocate());
        menuItem.setId("relocate_pu_instance_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selectedItem = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof ExtProcessingUnitInstanceTreeNode) {
                    WebProcessingUnitInstance processingUnitInstance = ((ExtProcessingUnitInstanceTreeNode) selectedItem)
                            .getProcessingUnitInstance();
                    RelocateInstanceDialog relocateInstanceDialog = new RelocateInstanceDialog(
                            ProcessingUnitsTreePanel.this._webAdmin, processingUnitInstance);
                    relocateInstanceDialog.show();
                }
            }
        });
        return menuItem;
    }

    /**
     * Reads the selection from the grid's selection model directly, the same model
     * _treeSelectionModel was taken from, and passes the admin's client id and the space instance
     * to Helper.handleSpaceInstanceDemote.
     */
    private MenuItem createDemoteMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.demote());
        menuItem.setId("space_demote_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selTreeNode = ProcessingUnitsTreePanel.this._treeGrid.getSelectionModel().getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }
                if (selTreeNode instanceof SpaceInstanceTreeNode) {
                    Helper.handleSpaceInstanceDemote(ProcessingUnitsTreePanel.this._webAdmin.getClientId(), ((SpaceInstanceTreeNode) selTreeNode).getSpaceInstance());
                }
            }
        });
        return menuItem;
    }

    /**
     * Navigates the main view to the data grid for the space and space instance, passing the
     * bottom and sub view indices through unchanged; a null argument ends the call with no
     * navigation, and a unit without an application name is filed under the unassigned services
     * label.
     */
    private void showInDataGrid(WebProcessingUnitInstance puInstance, WebSpaceInstance spaceInstance,
            int selBottomIndex, int selBottomSubViewIndex) {
        if (spaceInstance == null || puInstance == null) {
            return;
        }
        String spaceInstanceUid = spaceInstance.getUid();
        String spaceUid = spaceInstance.getSpace().getUid();
        String applicationName = puInstance.getProcessingUnit().getApplicationName();
        if (applicationName == null) {
            applicationName = I18N.CONSTANTS.unassignedServices();
        }
        _mainNavigation.selectDataGrid(applicationName, spaceUid, spaceInstanceUid, selBottomIndex,
                selBottomSubViewIndex);
    }

    /**
     * For a processing unit node the dump window targets the unit by name; for an instance node it
     * targets the instance's container, labelled with the instance name, two spaces and the
     * container name, for example "pu-1  gsc-2".
     */
    private MenuItem createGenerateDumpMenuItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.setText(I18N.CONSTANTS.generateDump());
        menuItem.setId("genereate_dump_menu_item");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                ModelData selTreeNode = ProcessingUnitsTreePanel.this._treeSelectionModel.getSelectedItem();
                if (selTreeNode == null) {
                    return;
                }
                if (selTreeNode instanceof PUTreeNode) {
                    PUTreeNode puTreeNode = (PUTreeNode) selTreeNode;
                    ProcessingUnitsTreePanel.this._servicesDumpWindow.setProcessingUnitNameForDump(puTreeNode
                            .getProcessingUnit().getName());
                    ProcessingUnitsTreePanel.this._servicesDumpWindow.show();
                } else if (selTreeNode instanceof ExtProcessingUnitInstanceTreeNode) {
                    ProcessingUnitInstanceTreeNode puInstanceTreeNode = (ProcessingUnitInstanceTreeNode) selTreeNode;
                    WebProcessingUnitInstance processingUnitInstance = puInstanceTreeNode.getProcessingUnitInstance();
                    WebGSC gsc = processingUnitInstance.getGridServiceContainer();
                    ProcessingUnitsTreePanel.this._servicesDumpWindow.setDumpProviders(processingUnitInstance
                            .getInstanceSimpleName()
                            + "  " + gsc.getName(), false, gsc);
                    ProcessingUnitsTreePanel.this._servicesDumpWindow.show();
                }
            }
        });
        return menuItem;
    }

    /**
     * Builds the columns and records their ids; if any cookie id is unknown, the defaults are
     * added to the visible set and the columns are built once more. The set is not cleared, so
     * known cookie ids stay visible alongside the defaults, and a cookie "name,oldCol," ends with
     * all nine default columns shown. The cookie is then rewritten from the resulting model.
     */
    private void createTreeTableColumnModel() {
        List<ColumnConfig> allColumns = createAllColumns();
        for (ColumnConfig columnConfig : allColumns) {
            this._allColumnIdSet.add(columnConfig.getId());
        }
        if (_isColumnsLoadedFromCookies) {
            for (String columnId : _visibleColumnIdSet) {
                if (!_allColumnIdSet.contains(columnId)) {
                    defineDefaultVisibleColumns();
                    allColumns = createAllColumns();
                    break;
                }
            }
        }
        this._columnModel = new GSColumnModel(allColumns);
        saveCurrentSelectedColumns();
    }

    private List<ColumnConfig> createAllColumns() {
        // Widths are fractions of the window width minus the right menu; at 1000 px this gives
        // name 170, status 90, pid 80 and actions 40. The fractions sum to 0.98 and force fit
        // rescales them.
        int clientWidth = Window.getClientWidth() - ConstantsUI.RIGHT_MENU_WITH;
        System.out.println(">>>clientWidth=" + clientWidth);
        // Each column is hidden unless its id is in the visible set, so the cookie or the defaults
        // decide the initial layout.
        ColumnConfig nameColumn = new BasicColumnConfig("name", I18N.CONSTANTS.hostsTableHeadingName(),
                (int) (clientWidth * 0.17), !this._visibleColumnIdSet.contains("name"));
        nameColumn.setRenderer(new StyledQTipTreeGridCellRenderer("gs-text-content-1"));

        ColumnConfig puStatusColumn = new BasicColumnConfig("status",
                I18N.CONSTANTS.processingUnitsColumnStatus(), (int) (clientWidth * 0.09), !this._visibleColumnIdSet
                .contains("status"));
        puStatusColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig pidColumn = new BasicColumnConfig("pid", I18N.CONSTANTS.pid(), (int) (clientWidth * 0.08),
                !this._visibleColumnIdSet.contains("pid"));
        pidColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig hostNameColumn = new BasicColumnConfig("hostName",
                I18N.CONSTANTS.processingUnitsTableHeadingHostName(), (int) (clientWidth * 0.09),
                !this._visibleColumnIdSet.contains("hostName"));
        hostNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig puTypeColumn = new BasicColumnConfig("puType", I18N.CONSTANTS.hostsTableHeadingPuType(),
                (int) (clientWidth * 0.09), !this._visibleColumnIdSet.contains("puType"));
        puTypeColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig applicationNameColumn = new BasicColumnConfig("applicationName",
                I18N.CONSTANTS.hostsTableHeadingApplication(), (int) (clientWidth * 0.10), !this._visibleColumnIdSet
                .contains("applicationName"));
        applicationNameColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig zonesColumn = new BasicColumnConfig("zones", I18N.CONSTANTS.hostsTableHeadingZones(),
                (int) (clientWidth * 0.11), !this._visibleColumnIdSet.contains("zones"));
        zonesColumn.setRenderer(new StyledQTipGridCellRenderer("gs-text-content-1"));

        ColumnConfig cpuColumn = new BasicColumnConfig("cpuUtilization", I18N.CONSTANTS.hostsTableHeadingCPU(),
                (int) (clientWidth * 0.10), !this._visibleColumnIdSet.contains("cpuUtilization"));
        cpuColumn.setRenderer(getCpuColumnRenderer());

        ColumnConfig usedHeapColumn = new BasicColumnConfig("usedHeap",
                I18N.CONSTANTS.hostsTableHeadingUsedHeap(), (int) (clientWidth * 0.11), !this._visibleColumnIdSet
                .contains("usedHeap"));
        usedHeapColumn.setRenderer(getUsedHeapColumnRenderer());

        // The actions column takes no visibility flag or heading and is fixed: no sorting, header
        // menu or resizing.
        BasicColumnConfig actionsColumn = new BasicColumnConfig("actions", (int) (clientWidth * 0.04));
        actionsColumn.setRenderer(getActionsColumnRenderer());
        actionsColumn.setSortable(false);
        actionsColumn.setMenuDisabled(true);
        actionsColumn.setResizable(false);
        actionsColumn.setFixed(true);

        // This list order is the display order, with the actions column last.
        return Arrays.asList(nameColumn, puStatusColumn, puTypeColumn, hostNameColumn, pidColumn,
                applicationNameColumn, zonesColumn, cpuColumn, usedHeapColumn, actionsColumn);
    }

    /**
     * Reuses the node's existing actions button when it has one, otherwise builds one through
     * Helper with the menu for the node's type; nodes without a menu, or for which no button
     * results, render as an empty cell.
     */
    private GridCellRenderer<BasicActionsTreeNode> getActionsColumnRenderer() {
        return new GridCellRenderer<BasicActionsTreeNode>() {
            public Object render(final BasicActionsTreeNode model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<BasicActionsTreeNode> store, Grid<BasicActionsTreeNode> grid) {
                final Menu menu = getActionsMenu(model);
                if (menu == null) {
                    return "";
                }
                Button actionsButton = model.getActionsButton();
                if (actionsButton == null) {
                    String tooltip = I18N.CONSTANTS.actionsToolTip();
                    actionsButton = Helper.initActionsButton(model, tooltip, menu, null);
                }
                if (actionsButton == null) {
                    return "";
                } else {
                    return actionsButton;
                }
            }
        };
    }

    /**
     * Maps the node's runtime type to its shared menu through independent instanceof checks tried
     * in this order, returning null for types that have no actions.
     */
    private Menu getActionsMenu(BasicTreeNode model) {
        if (model instanceof PUTreeNode) {
            return this._contextMenuProcessingUnit;
        }
        if (model instanceof SpaceInstanceTreeNode) {
            return this._contextMenuSpaceInstance;
        }
        if (model instanceof ExtProcessingUnitInstanceTreeNode) {
            return this._contextMenuProcessingUnitInstance;
        }
        if (model instanceof LocalCachesTreeNode) {
            return this._contextMenuLocalCaches;
        }
        if (model instanceof LocalViewsTreeNode) {
            return this._contextMenuLocalViews;
        }

        if (model instanceof EventContainersTreeNode) {
            return this._contextMenuEventContainers;
        }
        if (model instanceof RemoteSpaceTreeNode) {
            return this._contextMenuRemoteSpace;
        }
        if (model instanceof RemoteServicesTreeNode) {
            return this._contextMenuRemoteServices;
        }
        return null;
    }

    /**
     * Renders an empty cell for a missing value and the not available label as styled text;
     * otherwise shows a meter bar whose fill is the instance node's CPU percentage and whose label
     * is the cell's string value, with rows other than instance nodes filled at 0.
     */
    private GridCellRenderer<ModelData> getCpuColumnRenderer() {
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
                double cpu = 0;
                if (model instanceof ExtProcessingUnitInstanceTreeNode) {
                    cpu = ((ExtProcessingUnitInstanceTreeNode) model).getCpuPerc();
                }
                LabeledMeterBar meterBar = getMeterBar(model, rowIndex, colIndex);
                meterBar.animate(cpu, val);

                return meterBar;
            }

        };
    }

    /**
     * Same flow as the CPU renderer, with the fill taken from the instance node's used heap
     * percentage.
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
                if (model instanceof ExtProcessingUnitInstanceTreeNode) {
                    usedMemoryHeap = ((ExtProcessingUnitInstanceTreeNode) model).getMemoryHeapUsedPerc();
                }
                LabeledMeterBar meterBar = getMeterBar(model, rowIndex, colIndex);
                meterBar.animate(usedMemoryHeap, val);
                return meterBar;
            }
        };
    }

    /**
     * Returns the bar cached under the cell's key, creating and styling one on first use, so
     * re-rendering a row updates the same widget instead of creating a new one.
     */
    private LabeledMeterBar getMeterBar(ModelData model, int rowIndex, int colIndex) {
        String key = Helper.createModelKey(this._store, model, rowIndex, colIndex);
        LabeledMeterBar meterBar = this._meterBarMap.get(key);
        if (meterBar == null) {
            meterBar = new LabeledMeterBar();
            meterBar.setLabelStyleName("gs-text-content-1");
            this._meterBarMap.put(key, meterBar);

        }
        return meterBar;
    }

    @SuppressWarnings("unused")
    private LabeledMeterBar getExistingMeterBar(ModelData model, int rowIndex, int colIndex) {
        String key = Helper.createModelKey(this._store, model, rowIndex, colIndex);
        return this._meterBarMap.get(key);
    }

    /**
     * Default visible set: every data column id from createAllColumns; only the actions id is left
     * out.
     */
    private void defineDefaultVisibleColumns() {
        this._visibleColumnIdSet.add("name");
        this._visibleColumnIdSet.add("status");
        this._visibleColumnIdSet.add("cpuUtilization");

        this._visibleColumnIdSet.add("puType");
        this._visibleColumnIdSet.add("applicationName");

        this._visibleColumnIdSet.add("zones");
        this._visibleColumnIdSet.add("usedHeap");
        this._visibleColumnIdSet.add("pid");
        this._visibleColumnIdSet.add("hostName");
    }

    /**
     * Adds one root node per unit name, ignoring a name already present, and tells the filter
     * combo about the new node over the event bus.
     */
    private void addProcessingUnit(WebProcessingUnit processingUnit) {
        String puName = processingUnit.getName();
        if (this._processingUnitsTreeNodesMap.containsKey(puName)) {
            return; // already exist
        }
        PUTreeNode puTreeNode = new PUTreeNode(processingUnit, false);
        // Added as a root; the map entry is what addProcessingUnitInstance uses to find the parent
        // for the unit's instances.
        this._store.add(puTreeNode, true);
        this._processingUnitsTreeNodesMap.put(puName, puTreeNode);
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueAddedEvent(puTreeNode));
    }

    /**
     * Removes the unit's node from the map and the store and tells the filter combo; the name is
     * expected to be in the map, since the node it returns is dereferenced.
     */
    private void removeProcessingUnit(String processingUnitName) {
        PUTreeNode removedPuTreeNode = this._processingUnitsTreeNodesMap.remove(processingUnitName);
        WebProcessingUnit processingUnit = removedPuTreeNode.getProcessingUnit();
        final boolean isSelectedPu = this._treeGrid.getSelectionModel().isSelected(removedPuTreeNode);

        this._store.remove(removedPuTreeNode);
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueRemovedEvent(removedPuTreeNode));
    }

    /**
     * Unknown or already removed uids return at once, so repeated remove events do nothing.
     * Otherwise the node leaves the VM map, possibly unregistering the VM listener, then the
     * filter combo, its parent's child list and the store.
     */
    private void removeProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        ExtProcessingUnitInstanceTreeNode puInstanceTreeNode = this._puInstanceTreeNodesMap
        .remove(processingUnitInstance.getUid());
        if (puInstanceTreeNode == null) {
            return;
        }
        removeProcessingUnitInstanceTreeNodeFromJVMMap(puInstanceTreeNode);
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueRemovedEvent(puInstanceTreeNode));
        ModelData parentTreeNode = this._store.getParent(puInstanceTreeNode);
        // The node is detached from both the parent model and the store so the two stay
        // consistent; a node without a parent is removed as a root.
        if (parentTreeNode != null) {
            ((TreeModel) parentTreeNode).remove(puInstanceTreeNode);
            this._store.remove(parentTreeNode, puInstanceTreeNode);
        } else {
            this._store.remove(puInstanceTreeNode);
        }
    }

    /**
     * Adds an instance node under its unit's node, keyed by instance uid; duplicates and instances
     * whose unit has no node yet are dropped. It then adds the instance's space instance,
     * registers for its VM statistics and adds event container, remote service and space service
     * children.
     */
    private void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        String uid = processingUnitInstance.getUid();
        if (this._puInstanceTreeNodesMap.containsKey(uid)) {
            return; // already exist
        }
        // The instance's getName is used as the unit name key, matching the key addProcessingUnit
        // stored.
        PUTreeNode puParentNode = this._processingUnitsTreeNodesMap.get(processingUnitInstance.getName());
        if (puParentNode == null) {
            return;
        }
        WebSpaceInstance spaceInstance = processingUnitInstance.getSpaceInstance();

        // The node gets the space instance's current mode, or null when the instance has no space
        // instance.
        ExtProcessingUnitInstanceTreeNode puInstanceNode = new ExtProcessingUnitInstanceTreeNode(
                processingUnitInstance, spaceInstance != null ? spaceInstance.getSpaceMode() : null);
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueAddedEvent(puParentNode));
        // The map entry must come before addSpaceInstance, which finds the parent by scanning this
        // map; putting it later would leave the space instance without a parent.
        this._puInstanceTreeNodesMap.put(uid, puInstanceNode);
        this._store.add(puParentNode, puInstanceNode, true);

        if (spaceInstance != null) {
            addSpaceInstance(spaceInstance);
        }

        addVMStatisticsListener(puInstanceNode);
        addEventContainersIfNeeded(processingUnitInstance, puInstanceNode);
        addRemoteServicesIfNeeded(processingUnitInstance, puInstanceNode);

        addServicesIfNeeded(processingUnitInstance, puInstanceNode);
    }

    /**
     * Only for units whose type is not STATEFUL, adds one child per space service detail of type
     * LOCAL_VIEW, LOCAL_CACHE or REMOTE; other detail classes and space types add nothing, so two
     * local view details give two LocalViewsTreeNode children.
     */
    private void addServicesIfNeeded(WebProcessingUnitInstance processingUnitInstance,
            ExtProcessingUnitInstanceTreeNode puInstanceParentNode) {
        if (!processingUnitInstance.getProcessingUnit().getType().equals(WebProcessingUnitType.STATEFUL)) {
            WebServiceDetails[] serviceDetails = processingUnitInstance.getServiceDetails();
            for (WebServiceDetails serviceDetail : serviceDetails) {
                if (serviceDetail instanceof WebSpaceServiceDetails) {
                    WebSpaceServiceDetails spaceServiceDetails = (WebSpaceServiceDetails) serviceDetail;
                    WebSpaceType spaceType = spaceServiceDetails.getSpaceType();
                    if (spaceType.equals(WebSpaceType.LOCAL_VIEW)) {
                        this._store.add(puInstanceParentNode, new LocalViewsTreeNode(processingUnitInstance,
                                spaceServiceDetails), true);
                    } else if (spaceType.equals(WebSpaceType.LOCAL_CACHE)) {
                        this._store.add(puInstanceParentNode, new LocalCachesTreeNode(processingUnitInstance,
                                spaceServiceDetails), true);
                    }else if(spaceType.equals(WebSpaceType.REMOTE)){
                        this._store.add(puInstanceParentNode,new RemoteSpaceTreeNode(processingUnitInstance,spaceServiceDetails),true);
                    }
                }
            }
        }

    }

    /**
     * At most one event containers node per instance, added only when the details map has entries.
     */
    private void addEventContainersIfNeeded(WebProcessingUnitInstance processingUnitInstance,
            ExtProcessingUnitInstanceTreeNode puInstanceParentNode) {
        Map<String, WebEventContainerServiceDetails> eventContainerDetails = processingUnitInstance
        .getEventContainerDetails();
        boolean isEmpty = eventContainerDetails.isEmpty();
        if (!isEmpty) {
            EventContainersTreeNode eventContainersTreeNode = new EventContainersTreeNode(processingUnitInstance);
            this._store.add(puInstanceParentNode, eventContainersTreeNode, true);
        }
    }

    /**
     * At most one remote services node per instance, added only when remoting details exist and
     * list at least one remote service.
     */
    private void addRemoteServicesIfNeeded(WebProcessingUnitInstance processingUnitInstance,
            ExtProcessingUnitInstanceTreeNode puInstanceParentNode) {
        WebRemotingServiceDetails remotingServiceDetails = processingUnitInstance.getRemotingServiceDetails();
        if (remotingServiceDetails != null) {
            WebRemotingServiceDetails.RemoteService[] remoteServices = remotingServiceDetails.getRemoteServices();
            int remoteServicesSize = remoteServices.length;
            if (remoteServicesSize > 0) {
                RemoteServicesTreeNode remoteServicesTreeNode = new RemoteServicesTreeNode(processingUnitInstance);
                this._store.add(puInstanceParentNode, remoteServicesTreeNode, true);
            }
        }
    }

    /**
     * Unknown uids return; otherwise the node is detached from its parent model and the store, or
     * removed as a root, and then removed from the filter combo.
     */
    private void removeSpaceInstance(WebSpaceInstance spaceInstance) {
        SpaceInstanceTreeNode spaceInstanceTreeNode = this._spaceInstancesTreeNodesMap.remove(spaceInstance.getUid());
        if (spaceInstanceTreeNode == null) {
            return;
        }
        ModelData parentTreeNode = this._store.getParent(spaceInstanceTreeNode);
        if (parentTreeNode != null) {
            ((TreeModel) parentTreeNode).remove(spaceInstanceTreeNode);
            this._store.remove(parentTreeNode, spaceInstanceTreeNode);
        } else {
            this._store.remove(spaceInstanceTreeNode);
        }
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueRemovedEvent(spaceInstanceTreeNode));
    }

    /**
     * Adds a space instance node under the instance node that contains it; duplicates are ignored,
     * and a space instance with no instance node yet is skipped here. It is added later only if
     * addProcessingUnitInstance finds it as its instance's getSpaceInstance.
     */
    private void addSpaceInstance(WebSpaceInstance spaceInstance) {
        String uid = spaceInstance.getUid();
        if (this._spaceInstancesTreeNodesMap.containsKey(uid)) {
            return; // already exist
        }
        BasicTreeNode spaceInstanceParentNode = getSpaceInstanceParentNode(spaceInstance);
        if (spaceInstanceParentNode == null) {
            return;
        }
        SpaceInstanceTreeNode spaceInstanceNode = new SpaceInstanceTreeNode(spaceInstance, ImageRepository.IMAGES
                .space());
        this._spaceInstancesTreeNodesMap.put(uid, spaceInstanceNode);
        this._store.add(spaceInstanceParentNode, spaceInstanceNode, true);
        // The filter combo event carries the parent instance node, not the new space instance
        // node.
        EventsUtils.EVENT_BUS.fireEvent(new FilterComboValueAddedEvent(spaceInstanceParentNode));
    }

    /**
     * Linear scan over all instance nodes that returns the first whose instance contains the space
     * instance, or null; HashMap iteration order is unspecified.
     */
    private ExtProcessingUnitInstanceTreeNode getSpaceInstanceParentNode(WebSpaceInstance spaceInstance) {
        for (ExtProcessingUnitInstanceTreeNode puInstanceTreeNode : this._puInstanceTreeNodesMap.values()) {
            if (puInstanceTreeNode.getProcessingUnitInstance().containsSpaceInstance(spaceInstance)) {
                return puInstanceTreeNode;
            }
        }
        return null;
    }

    @Override
    public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
        addProcessingUnitInstance(processingUnitInstance);
    }

    @Override
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
        removeProcessingUnitInstance(processingUnitInstance);
    }

    @Override
    public void spaceInstanceAdded(WebSpaceInstance spaceInstance) {
        addSpaceInstance(spaceInstance);
    }

    @Override
    public void spaceInstanceRemoved(WebSpaceInstance spaceInstance) {
        removeSpaceInstance(spaceInstance);
    }

    /**
     * Sets the owning instance node's icon to the new mode and refreshes the demote item when this
     * space instance's node is the current selection; handleDemoteMenuState reads the mode from
     * the space instance itself, not from the event.
     */
    @Override
    public void spaceModeChanged(SpaceModeChangedEvent event) {
        WebSpaceInstance spaceInstance = event.getSpaceInstance();
        String uid = spaceInstance.getUid();

        ExtProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode = getSpaceInstanceParentNode(spaceInstance);
        if (processingUnitInstanceTreeNode != null) {
            WebSpaceMode spaceMode = event.getNewMode();
            processingUnitInstanceTreeNode.setIcon(spaceMode);
            this._store.update(processingUnitInstanceTreeNode);
        }

        SpaceInstanceTreeNode spaceInstanceTreeNode = this._spaceInstancesTreeNodesMap.get(uid);
        if (spaceInstanceTreeNode != null && isModelSelected(spaceInstanceTreeNode)) {
            handleDemoteMenuState(spaceInstanceTreeNode);
        }
    }

    /**
     * Fans one VM's statistics out to every instance node on that VM, refreshing only rows whose
     * updateVMStatistics reports a change; VMs without nodes are ignored.
     */
    @Override
    public void virtualMachinesStatisticsChanged(WebVirtualMachineStatistics vmStatistics) {
        String vmUid = vmStatistics.getVirtualMachineUid();
        List<ExtProcessingUnitInstanceTreeNode> treeNodesList = this._vmMap.get(vmUid);
        if (treeNodesList != null && treeNodesList.size() > 0) {
            for (ExtProcessingUnitInstanceTreeNode puInstanceTreeNode : treeNodesList) {
                if (puInstanceTreeNode.updateVMStatistics(vmStatistics)) {
                    this._store.update(puInstanceTreeNode);
                }
            }
        }
    }

    /**
     * Refreshes a unit node after a quiesce change: recomputes the node, updates and commits it in
     * the store, and rewrites the quiesce menu text to the new opposite action.
     */
    public void updatePuQuiesceState(PUTreeNode puTreeNode) {
        puTreeNode.updateQuiesceState();
        this._store.update(puTreeNode);
        this._store.commitChanges();
        updateQuiesceMenuItems(puTreeNode);
    }

    /**
     * Groups instance nodes by VM uid and registers this panel with a VM only for its first node,
     * so each VM has one registration however many instances it hosts; two instances on VM v1 give
     * one registration and a list of size two.
     */
    private void addVMStatisticsListener(ExtProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode) {
        WebVirtualMachine virtualMachine = processingUnitInstanceTreeNode.getProcessingUnitInstance()
        .getVirtualMachine();
        String vmUid = virtualMachine.getUid();
        List<ExtProcessingUnitInstanceTreeNode> treeNodesList = this._vmMap.get(vmUid);
        if (treeNodesList == null) {
            treeNodesList = new ArrayList<ExtProcessingUnitInstanceTreeNode>();
            this._vmMap.put(vmUid, treeNodesList);
            virtualMachine.addVirtualMachineStatisticsChangeListener(this, false);
        }
        treeNodesList.add(processingUnitInstanceTreeNode);
    }

    /**
     * Reverse of addVMStatisticsListener: with two nodes on v1, removing one keeps the listener,
     * and removing the second drops both the map entry and the registration.
     */
    private void removeProcessingUnitInstanceTreeNodeFromJVMMap(
            ExtProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode) {
        WebVirtualMachine virtualMachine = processingUnitInstanceTreeNode.getProcessingUnitInstance()
        .getVirtualMachine();
        String vmUid = virtualMachine.getUid();
        List<ExtProcessingUnitInstanceTreeNode> list = this._vmMap.get(vmUid);
        list.remove(processingUnitInstanceTreeNode);
        if (list.isEmpty()) {
            this._vmMap.remove(vmUid);
            virtualMachine.removeVirtualMachineStatisticsChangeListener(this);
        }
    }

    /**
     * Called on detach: unregisters the model and bus listeners, then the VM statistics listeners,
     * then empties the store and node maps. The filter registration is nulled, so a second call
     * skips it, and VM removal runs once per instance node, so a VM with three nodes is asked
     * three times.
     */
    public void clearAndRemoveListeners() {
        // remove listeners

        this._webAdmin.getSpaceInstances().removeLifecycleListener(this);
        this._webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceAdded().removeListener(this);
        this._webAdmin.getProcessingUnitInstances().getProcessingUnitInstanceRemoved().removeListener(this);
        this._webAdmin.getProcessingUnits().removeProcessingUnitLifecycleListener(this);
        if (this._filterChangedHandlerRegistration != null) {
            this._filterChangedHandlerRegistration.removeHandler();
            this._filterChangedHandlerRegistration = null;
        }
        Iterator<List<ExtProcessingUnitInstanceTreeNode>> vmIterator = this._vmMap.values().iterator();
        while (vmIterator.hasNext()) {
            List<ExtProcessingUnitInstanceTreeNode> processingUnitInstanceTreeNodesList = vmIterator.next();
            for (ExtProcessingUnitInstanceTreeNode processingUnitInstanceTreeNode : processingUnitInstanceTreeNodesList) {
                processingUnitInstanceTreeNode.getProcessingUnitInstance().getVirtualMachine()
                .removeVirtualMachineStatisticsChangeListener(this);
            }
        }

        // The maps are cleared with the store so that later adds are not rejected as duplicates of
        // nodes no longer shown.
        this._store.removeAll();
        this._processingUnitsTreeNodesMap.clear();
        this._spaceInstancesTreeNodesMap.clear();
        this._puInstanceTreeNodesMap.clear();
        this._vmMap.clear();
    }

    /**
     * Clears the node maps and the store and removes the per-VM statistics listeners, but leaves
     * the model listeners registered.
     */
    public void reset() {
        // VM listeners are removed before _vmMap is cleared, because the map is the only record of
        // which VMs this panel registered with.
        for (List<ExtProcessingUnitInstanceTreeNode> treeNodesList : this._vmMap.values()) {
            for (ExtProcessingUnitInstanceTreeNode treeNode : treeNodesList) {
                treeNode.getProcessingUnitInstance().getVirtualMachine()
                .removeVirtualMachineStatisticsChangeListener(this);
            }
        }
        this._processingUnitsTreeNodesMap.clear();
        this._spaceInstancesTreeNodesMap.clear();
        this._puInstanceTreeNodesMap.clear();
        this._vmMap.clear();
        this._store.removeAll();
    }

    /**
     * Ignores filter events for other views; for this view adds the event's store filter, sets its
     * filter value and applies filtering on the name property.
     */
    public void onFilterChange(FilterChangedEvent event) {
        if (event.getMainNavigationView().equals((MainNavigationView.PROCESSING_UNITS))) {
            this._store.addFilter(event.getStoreFilter());
            this._store.setFilter(event.getFilter());
            this._store.applyFilters("name");
        }
    }

    /**
     * Empty, so changes of backup or managing grid service manager leave the tree unchanged.
     */
    @Override
    public void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
    }

    @Override
    public void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
    }

    @Override
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        addProcessingUnit(processingUnit);
    }

    /**
     * Empty, so planned instance counts leave the tree unchanged.
     */
    @Override
    public void plannedInstancesChanged(String puName, int plannedNumOfInstances) {
    }

    /**
     * Removal is keyed by the unit name; adminTimestamp is not used.
     */
    @Override
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        removeProcessingUnit(processingUnit.getName());
    }

    /**
     * Status changes for unknown names are ignored; otherwise the node recomputes its own status
     * and the row is refreshed, without using the status strings passed in.
     */
    @Override
    public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
        PUTreeNode puTreeNode = this._processingUnitsTreeNodesMap.get(puName);
        if (puTreeNode != null) {
            puTreeNode.updateProcessingUnitStatus();
            this._store.update(puTreeNode);
        }
    }

    public void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent event) {
        updateSuspendType(event.getSpaceInstance(), event.getNewSuspendType());
    }

    /**
     * The demote item is refreshed whenever this space node is selected, even when the suspend
     * type did not change; the store is updated and committed only when updateSuspendType reports
     * a change.
     */
    private void updateSuspendType(WebSpaceInstance spaceInstance, WebSuspendType newSuspendType) {
        SpaceInstanceTreeNode spaceInstanceTreeNode = this._spaceInstancesTreeNodesMap.get(spaceInstance.getUid());
        if (spaceInstanceTreeNode != null) {
            final boolean isChanged = spaceInstanceTreeNode.updateSuspendType(newSuspendType);
            if (isModelSelected(spaceInstanceTreeNode)) {
                handleDemoteMenuState(spaceInstanceTreeNode);
            }
            if (isChanged) {
                this._store.update(spaceInstanceTreeNode);
                this._store.commitChanges();
            }
        }
    }

    /**
     * Quiesce is enabled only for STATEFUL units; other types get a disabled item.
     */
    private void handleQuiesceMenuItemState(PUTreeNode puTreeNode) {
        this._quiesceMenuItem.setEnabled(puTreeNode.getProcessingUnit().getType() == WebProcessingUnitType.STATEFUL);
    }

    /**
     * Disabled for BACKUP space instances. Otherwise enabled when the suspend type is null or NONE
     * and every grid service manager has a managers config, with zero managers leaving it enabled;
     * a primary with suspend NONE and two managers, one lacking the config, gives disabled.
     */
    private void handleDemoteMenuState(SpaceInstanceTreeNode spaceInstanceTreeNode) {
        WebSpaceMode spaceMode = spaceInstanceTreeNode.getSpaceInstance().getSpaceMode();
        if (spaceMode.equals(WebSpaceMode.BACKUP)) { // if cluster member is backup
            this._demoteMenuItem.setEnabled(false);
        } else {
            boolean menuItemEnabled;
            WebSuspendType suspendType = spaceInstanceTreeNode.getSuspendType();
            menuItemEnabled = suspendType == null || suspendType.equals(WebSuspendType.NONE);
            if (menuItemEnabled) { // every grid service manager must have managers config
                for (WebGSM gridServiceManager : this._webAdmin.getGridServiceManagers()) {
                    if (!gridServiceManager.hasManagersConfig()) {
                        menuItemEnabled = false;
                        break;
                    }
                }
            }
            this._demoteMenuItem.setEnabled(menuItemEnabled);
        }
    }

    /**
     * True only when a selection model exists, something is selected and the selection equals the
     * given node.
     */
    private boolean isModelSelected(SpaceInstanceTreeNode spaceInstanceTreeNode) {
        return this._treeGrid.getSelectionModel() != null
        && this._treeGrid.getSelectionModel().getSelectedItem() != null
        && this._treeGrid.getSelectionModel().getSelectedItem().equals(spaceInstanceTreeNode);
    }

}
