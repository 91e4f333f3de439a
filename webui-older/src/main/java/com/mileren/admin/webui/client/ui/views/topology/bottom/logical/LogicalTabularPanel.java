/*
 * Shows the service instances of the selected application as a grid with a details panel to its
 * right, and keeps that grid current from admin events. The grid and its store are built in
 * onRender, so that must run before the other methods. setObject and applicationChanged clear
 * everything. setObject then rebuilds the rows for one processing unit, the current application or
 * the units without an application. Lifecycle, statistics, alert and space-mode callbacks then
 * change rows through shared indexes keyed by instance, VM and machine uid. Ticking a chart
 * checkbox checks the types against the current selection, assigns a colour and posts colour
 * events.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logical;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebCpuUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebGarbageCollectionAlert;
import com.mileren.admin.webui.client.admin.alert.WebHeapMemoryUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebMirrorPersistenceFailureAlert;
import com.mileren.admin.webui.client.admin.alert.WebPhysicalMemoryUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationChannelDisconnectedAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationRedoLogOverflowToDiskAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationRedoLogSizeAlert;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachineStatistics;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.GSURLGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.SimpleQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GSGridView;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ServicesDumpWindow;
import com.mileren.admin.webui.client.ui.views.topology.bottom.TopologyBottomTabPanel;
import com.mileren.admin.webui.client.ui.views.topology.detailspanel.DetailsPanel;
import com.mileren.admin.webui.client.ui.views.topology.detailspanel.DetailsPanelTabs;
import com.mileren.admin.webui.client.ui.views.topology.events.PuInstanceColorSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.PuInstanceSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.javaconstructors.colorpalette.client.colorwheels.BaseColorWheel;
import com.javaconstructors.colorpalette.client.colorwheels.ColorWheels;
import com.javaconstructors.colorpalette.client.ext.StepIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The panel registers itself directly as the listener for instance lifecycle, VM statistics,
 * alerts, space lifecycle and application selection, so each of those callbacks runs on this
 * object and shares its maps.
 */
public class LogicalTabularPanel extends LayoutContainer implements Constants, GSBasicComponentActions, ProcessingUnitInstanceLifecycleEventListener,
        VirtualMachineStatisticsChangedListener, AlertTriggeredEventListener, SpaceInstanceLifecycleEventListener,
        TopologyApplicationSelectionChangeEventHandler, VisibilityAwareTopologyView {

    private final WebAdmin _webAdmin;
    /**
     * Rows currently shown in the grid, keyed by instance name through the key provider set in
     * onRender. The store is created in onRender, so any method that uses it needs the panel to
     * have been rendered.
     */
    private ListStore<PUInstanceGridNode> _gridStore;
    /**
     * The chart-selection checkbox column. It is created in createAllColumns and registered as a
     * grid plugin, and its toggles reach the store listener as EDIT updates.
     */
    private CheckColumnConfig _chartColumn;
    /**
     * When non-null, only instances of this unit are displayed. When null, every instance that
     * passes the application filter is displayed.
     */
    private WebProcessingUnit _curProcessingUnit;
    private Grid<PUInstanceGridNode> _grid;
    /**
     * Every node built by retrievePUInstanceGridNode, keyed by instance uid. It includes nodes
     * that are indexed but not added to the store because the unit filter hides them.
     */
    private Map<String, PUInstanceGridNode> _puiNodesMap = new HashMap<String, PUInstanceGridNode>();
    /**
     * Index from VM uid to the nodes running on it. It routes VM statistics and VM-scoped alerts.
     * The first node of a VM subscribes to that VM's statistics, and removing its last node
     * unsubscribes.
     */
    private Map<String, List<PUInstanceGridNode>> _vmPuiTreeGridNodesMap = new HashMap<String, List<PUInstanceGridNode>>();
    /**
     * Index from machine uid to the nodes running on it, used only to route machine-scoped alerts.
     */
    private Map<String, List<PUInstanceGridNode>> _machinePuiTreeGridNodesMap = new HashMap<String, List<PUInstanceGridNode>>();
    /**
     * Chart colour per instance uid, as a CSS value. isColorUsed scans these values so that a new
     * selection avoids a colour that is already taken.
     */
    private Map<String, String> _puInstancesColors = new HashMap<String, String>();
    /**
     * The wheel obtained from ColorWheels.PURE. The constructor replaces its iterator, and
     * getPuInstanceColor draws successive colours from it.
     */
    private final BaseColorWheel _colorWheel;
    private final TopologyBottomTabPanel _tabPanel;
    private ServicesDumpWindow _servicesDumpWindow;
    /**
     * A non-null placeholder until the first application change. Because it is non-null, listener
     * setup and row filtering take the named-application branch and act only if an application
     * with this name is found. Null means the units that have no application.
     */
    private String _applicationName = "_NOT_INITIALIZED_";
    /**
     * Chart-selected instances grouped by processing unit. An empty list is removed, so any key
     * present has at least one selected instance. The keys drive the type-compatibility check in
     * isPuInstanceSelectionValid.
     */
    private Map<WebProcessingUnit, List<WebProcessingUnitInstance>> _selectedPuInstancesMap = new HashMap<WebProcessingUnit, List<WebProcessingUnitInstance>>();
    private DetailsPanel _detailsPanel;
    /**
     * Set through setVisibleOnScreen. It is passed to new nodes and to statistics updates, and
     * becoming visible triggers updateVisibleView.
     */
    private boolean _visibleOnScreen;
    /**
     * Icon widgets cached per node id by the icon renderer. An entry is evicted when the instance
     * is removed or its space mode changes, so the next render rebuilds the icon and its tooltip.
     */
    protected Map<String, Image> _puIconCacheMap = new HashMap<String, Image>();

    /**
     * Stores collaborators and prepares the colour wheel only. No widgets exist until onRender.
     */
    public LogicalTabularPanel(WebAdmin webAdmin, TopologyBottomTabPanel tabPanel) {
        _webAdmin = webAdmin;
        _tabPanel = tabPanel;
        _colorWheel = ColorWheels.PURE;
        // Configures the wheel object in place, so every later colour comes from this step
        // iterator.
        _colorWheel.setIterator(new StepIterator());
        _visibleOnScreen = false;
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);
        setLayout(new BorderLayout());
        addStyleName("gs-app-background");
        // creating a Grid
        _servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
        ColumnModel columnModel = createColumnModel();
        GridView gridView = new GSGridView();
        _gridStore = new GSListStore<PUInstanceGridNode>(this, MainNavigationView.TOPOLOGY);
        gridView.setViewConfig(new LogicalGridViewConfig());
        _grid = new GsGrid<PUInstanceGridNode>(_gridStore, columnModel, true, gridView);
        _grid.setTrackMouseOver(false);
        _grid.disableTextSelection(false);
        // records are keyed by the instance name
        _gridStore.setKeyProvider(new ModelKeyProvider<PUInstanceGridNode>() {
            public String getKey(PUInstanceGridNode model) {
                return model.getName();
            }
        });
        // Needs _gridStore, which is assigned a few lines above.
        addCheckBoxListener();

        // Must match the id of the name column so that this column takes the remaining width.
        _grid.setAutoExpandColumn("name");
        // Registered as a plugin so that clicking the checkbox flips the model's boolean and
        // raises the store EDIT update handled in addCheckBoxListener.
        _grid.addPlugin(_chartColumn);
        _grid.setId("gs-logical-grid");

        GridSelectionModel<PUInstanceGridNode> selectionModel = _grid.getSelectionModel();
        // At most one row is selected. A cleared selection is published as an event carrying a
        // null instance.
        selectionModel.setSelectionMode(Style.SelectionMode.SINGLE);
        selectionModel.addSelectionChangedListener(new SelectionChangedListener<PUInstanceGridNode>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<PUInstanceGridNode> se) {
                PUInstanceGridNode selectedItem = se.getSelectedItem();
                EventsUtils.EVENT_BUS.fireEvent(new PuInstanceSelectionChangeEvent(selectedItem==null ? null : selectedItem.getPuInstance()));
            }
        });
        new GSQuickTip(_grid);

        LayoutContainer gridPanel = new LayoutContainer(new FitLayout());
        gridPanel.add(_grid, new FitData(4));
        gridPanel.addStyleName("gs-container-1 gs-rounded-corners-5px");
        _detailsPanel = new DetailsPanel(_webAdmin, DetailsPanelTabs.ComparisonType.LOGICAL, DetailsPanelTabs.DetailsPanelTabType.SERVICE_DETAILS, DetailsPanelTabs.DetailsPanelTabType.COMPARISON_CHARTS);
        // The details panel takes 0.265 of the width, about a quarter, with a 4 px gap on its
        // left.
        BorderLayoutData eastData = new BorderLayoutData(Style.LayoutRegion.EAST, 0.265f);
        eastData.setMargins(new Margins(0,0,0,4));
        add(gridPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));
        add(_detailsPanel, eastData);

        // Admin listeners are not added here. They are added by setObject, after the first
        // rebuild.
        EventsUtils.EVENT_BUS.addHandler(TopologyApplicationSelectionChangeEvent.TYPE, this);
    }

    /**
     * Reacts only to EDIT updates, which come from the chart checkbox. A valid toggle updates the
     * selection map and the colour, then posts a colour event. A rejected toggle is undone: the
     * instance is dropped from the selection map, the node is unchecked and the row is pushed back
     * to the store.
     */
    private void addCheckBoxListener() {
        StoreListener<PUInstanceGridNode> storeListener = new StoreListener<PUInstanceGridNode>() {
            @Override
            public void storeUpdate(StoreEvent<PUInstanceGridNode> se) {
                if (se.getOperation() != null && se.getOperation().equals(Record.RecordUpdate.EDIT)) {
                    final PUInstanceGridNode puInstanceGridNode = se.getModel();
                    final WebProcessingUnitInstance puInstance = puInstanceGridNode.getPuInstance();
                    boolean isSelected = puInstanceGridNode.isSelected();
                    if (isPuInstanceSelectionValid(isSelected, puInstance)) {
                        handleProcessingUnitInstanceSelection(puInstance, isSelected);
                        // The colour is fetched only when checking. The true argument allocates a
                        // new colour if the instance has none.
                        String color = isSelected ? getPuInstanceColor(puInstance, true) : null;
                        if (isSelected) {
                            puInstanceGridNode.setColor(color);
                        }
                        else {
                            removePuInstanceColor(puInstance);
                            puInstanceGridNode.clearColor();
                        }
                        // The colour event is posted from a timer 50 ms later rather than
                        // synchronously, so its handlers run after this store update has returned.
                        Timer timer = new Timer() {

                            @Override
                            public void run() {
                                EventsUtils.EVENT_BUS.fireEvent(new PuInstanceColorSelectionChangeEvent(puInstance, color, isSelected));
                            }
                        };
                        timer.schedule(50);
                    }
                    else {
                        // Validation fails only when checking, so this branch always reverts a
                        // tick the user just made.
                        handleProcessingUnitInstanceSelection(puInstance, false);
                        puInstanceGridNode.setSelected(false);
                        _gridStore.update(puInstanceGridNode);
                    }
                }
            }
        };

        _gridStore.addStoreListener(storeListener);
    }

    /**
     * Checks whether a tick fits the current chart selection. Unchecking, or an empty selection
     * map, is always valid. When checking, each selected unit must either be UNIVERSAL and the
     * very same unit, or have the same type as the new instance's unit. Example: with a STATEFUL
     * unit A selected, ticking an instance of STATEFUL unit B passes. If A were UNIVERSAL, B would
     * be rejected and the message box shown.
     */
    protected boolean isPuInstanceSelectionValid(boolean isSelected, WebProcessingUnitInstance puInstance) {
        WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
        WebProcessingUnitType processingUnitType = processingUnit.getType();
        if (isSelected) {
            // check compatible pus and current selection
            for (WebProcessingUnit pu : _selectedPuInstancesMap.keySet()) {
                WebProcessingUnitType type = pu.getType();
                if (type.equals(WebProcessingUnitType.UNIVERSAL)) {
                    // pu type is universal, check that it's the same processing unit
                    if (!pu.equals(processingUnit)) {
                        showDifferentTypeMessage();
                        return false;
                    }
                }
                // otherwise the types must match
                else if (!type.equals(processingUnitType)) {
                    showDifferentTypeMessage();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps _selectedPuInstancesMap in step with the checkboxes. The list is created on the first
     * selection for a unit, and the unit key is dropped once its list empties. Removing an
     * instance that is not listed changes nothing.
     */
    private void handleProcessingUnitInstanceSelection(WebProcessingUnitInstance puInstance, boolean isSelected) {
        WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
        List<WebProcessingUnitInstance> instancesList = _selectedPuInstancesMap.get(processingUnit);
        if (isSelected) {
            if (instancesList == null) {
                instancesList = new ArrayList<WebProcessingUnitInstance>();
                _selectedPuInstancesMap.put(processingUnit, instancesList);
            }
            instancesList.add(puInstance);
        }
        else {
            if (instancesList != null) {
                instancesList.remove(puInstance);
                if (instancesList.size() == 0) {
                    _selectedPuInstancesMap.remove(processingUnit);
                }
            }
        }
    }

    /**
     * Informs the user through a single dialog whose two localized parts are joined with an HTML
     * line break.
     */
    private static void showDifferentTypeMessage() {
        // alert different types
        String title = I18N.CONSTANTS.selectionValidation();
        String servicesName = I18N.DYNAMIC_CONSTANTS.serviceInstancesName();
        MessageBox.info(title, I18N.MESSAGES.differentTypesServicesSelectionPart1(servicesName) + "<BR>" + I18N.MESSAGES.differentTypesServicesSelectionPart2(servicesName), null);
    }

    /**
     * Returns the stored colour for the instance. When there is none and createIfDoesNotExist is
     * true, it draws from the wheel until it gets an unused colour, at most getSize() times, and
     * stores the result. Example: a wheel of size 12 with 11 colours in use stops at the free one.
     * If all 12 are in use, the twelfth colour drawn is kept even though it is taken. With
     * createIfDoesNotExist false, a missing colour yields null.
     */
    private String getPuInstanceColor(WebProcessingUnitInstance puInstance, boolean createIfDoesNotExist) {
        String puInstanceUid = puInstance.getUid();
        String color = _puInstancesColors.get(puInstanceUid);
        if (color == null && createIfDoesNotExist) {
            int colorsSize = _colorWheel.getSize();
            int counter = 0;
            while ((color == null || isColorUsed(color)) && counter < colorsSize) {
                color = _colorWheel.next().toStringCSSValue();
                counter++;
            }
            _puInstancesColors.put(puInstanceUid, color);
        }
        return color;
    }

    /**
     * Releases the colour so that isColorUsed no longer counts it for later selections.
     */
    private void removePuInstanceColor(WebProcessingUnitInstance puInstance) {
        String puInstanceUid = puInstance.getUid();
        _puInstancesColors.remove(puInstanceUid);
    }

    /**
     * A linear scan over all assigned colours.
     */
    private boolean isColorUsed(String color) {
        return _puInstancesColors.containsValue(color);
    }

    /**
     * Subscribes to instance lifecycle either on the named application, if it is found, or
     * admin-wide when the application name is null. Space instance lifecycle and alerts are always
     * subscribed admin-wide.
     */
    private void addAdminListeners() {
        if (_applicationName != null) {
            WebApplication application = _webAdmin.getApplications().getApplication(_applicationName);
            // null when the application is not known
            if (application != null) {
                application.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this, false);
            }
        }
        else {
            _webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this, false);
        }
        _webAdmin.getSpaceInstances().addLifecycleListener(this, false);
        _webAdmin.getAlertManager().addAlertTriggeredEventListener(this, false);
    }

    /**
     * Mirrors addAdminListeners against the current _applicationName. If the application lookup
     * fails, no instance-listener removal is attempted, which is why the name must still be the
     * old one when this runs.
     */
    private void removeAdminListeners() {
        if (_applicationName != null) {
            WebApplication application = _webAdmin.getApplications().getApplication(_applicationName);
            // null when the application is no longer known
            if (application != null) {
                application.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
            }
        }
        else {
            _webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
        }
        _webAdmin.getAlertManager().removeAlertTriggeredEventListener(this);
        _webAdmin.getSpaceInstances().removeLifecycleListener(this);
    }

    /**
     * A new instance becomes a row straight away if it passes the application and unit filters.
     * The current visibility is passed so the node knows whether to build its view data.
     */
    public void processingUnitInstanceAdded(
            WebProcessingUnitInstance puInstance) {
        retrievePUInstanceGridNode(puInstance, isVisibleOnScreen(), true);
    }

    /**
     * Returns the existing grid node of the instance, otherwise creates it and, if allowed, adds it to the store.
     * Returns null when the instance belongs to a different application.
     */
    private PUInstanceGridNode retrievePUInstanceGridNode(WebProcessingUnitInstance puInstance, boolean isVisible, boolean canBeAddedToStore) {
        // Instances from units of another application return null and are never indexed.
        WebProcessingUnit processingUnit = puInstance.getProcessingUnit();
        String applicationName = processingUnit.getApplicationName();
        boolean isApplicationsEqual = Helper.isObjectEquals(applicationName, _applicationName);
        if (!isApplicationsEqual) {
            return null;
        }
        // Same display rule as in addProcessingUnitsInstancesTreeNodes: there is no unit filter,
        // or this is the filtered unit.
        boolean displayPuInstance = _curProcessingUnit == null || _curProcessingUnit.equals(processingUnit);
        String puInstanceUid = puInstance.getUid();
        PUInstanceGridNode puInstanceGridNode = _puiNodesMap.get(puInstanceUid);
        // An existing node is returned unchanged. Only a new node is stored, optionally shown and
        // indexed by VM and machine.
        if (puInstanceGridNode == null) {
            puInstanceGridNode = new PUInstanceGridNode(puInstance, isVisible);
            _puiNodesMap.put(puInstanceUid, puInstanceGridNode);

            if (displayPuInstance) {
                if (canBeAddedToStore) {
                    _gridStore.add(puInstanceGridNode);
                    // Select the first pu Instance in the list
                    if (_grid.getSelectionModel().getSelectedItem() == null) {
                        // Selects row 0, the first row in the store, which is not necessarily the
                        // node just added.
                        _grid.getSelectionModel().select(0, false);
                    }
                }
            }
            WebVirtualMachine virtualMachine = puInstance.getVirtualMachine();
            String machineUid = virtualMachine.getMachine().getUid();
            String vmUid = virtualMachine.getUid();
            List<PUInstanceGridNode> puiNodesListInVM = _vmPuiTreeGridNodesMap.get(vmUid);
            // The first node seen on this VM subscribes the panel to that VM's statistics. Later
            // nodes on the same VM reuse the subscription.
            if (puiNodesListInVM == null) {
                puiNodesListInVM = new ArrayList<PUInstanceGridNode>();
                _vmPuiTreeGridNodesMap.put(vmUid, puiNodesListInVM);
                virtualMachine.addVirtualMachineStatisticsChangeListener(this, true);
            }
            puiNodesListInVM.add(puInstanceGridNode);

            List<PUInstanceGridNode> puiNodesListInMachine = _machinePuiTreeGridNodesMap.get(machineUid);
            if (puiNodesListInMachine == null) {
                puiNodesListInMachine = new ArrayList<PUInstanceGridNode>();
                _machinePuiTreeGridNodesMap.put(machineUid, puiNodesListInMachine);
            }
            puiNodesListInMachine.add(puInstanceGridNode);
        }
        return puInstanceGridNode;
    }

    /**
     * Reverses retrievePUInstanceGridNode for a known instance: it clears the VM and machine
     * indexes, drops the statistics subscription with the VM's last node, and releases the
     * selection, colour, node and cached icon. An unknown uid does nothing. A colour-cleared event
     * is always posted for a known node, even if it was never checked.
     */
    public void processingUnitInstanceRemoved(
            WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
        PUInstanceGridNode puInstanceGridNode = _puiNodesMap.get(processingUnitInstance.getUid());
        if (puInstanceGridNode != null) {
            WebVirtualMachine virtualMachine = processingUnitInstance.getVirtualMachine();
            // The machine uid is read from the instance here, while retrievePUInstanceGridNode
            // reads it through the VM. Both are keys into the same index.
            String machineUid = processingUnitInstance.getMachine().getUid();
            String vmUid = virtualMachine.getUid();
            List<PUInstanceGridNode> list = _vmPuiTreeGridNodesMap.get(vmUid);
            if (list != null) {
                list.remove(puInstanceGridNode);
                if (list.size() == 0) {
                    _vmPuiTreeGridNodesMap.remove(vmUid);
                    virtualMachine.removeVirtualMachineStatisticsChangeListener(this);
                }
            }
            list = _machinePuiTreeGridNodesMap.get(machineUid);
            if (list != null) {
                list.remove(puInstanceGridNode);
                if (list.size() == 0) {
                    _machinePuiTreeGridNodesMap.remove(machineUid);
                }
            }
            handleProcessingUnitInstanceSelection(processingUnitInstance, false);
            _puiNodesMap.remove(processingUnitInstance.getUid());
            removePuInstanceColor(processingUnitInstance);
            // Read before the store removal, because the selection model no longer reports the row
            // once it is removed.
            boolean isSelected = _grid.getSelectionModel().isSelected(puInstanceGridNode);
            _gridStore.remove(puInstanceGridNode);
            _puIconCacheMap.remove(puInstanceGridNode.getId());
            // If the removed row was the selected one, selection moves to the first remaining row,
            // or stays empty when none remain.
            if (isSelected) {
                if (_gridStore.getModels().size() > 0) {
                    _grid.getSelectionModel().select(0, false);
                }
            }
            // announce that the instance no longer has a selection color
            EventsUtils.EVENT_BUS.fireEvent(new PuInstanceColorSelectionChangeEvent(processingUnitInstance, null, false));
        }
    }


    /**
     * Resets all panel state. clearSelectedInstancesColorsAndCharts must run before _puiNodesMap
     * is cleared, because it iterates that map. removeAdminListeners runs last and uses the
     * current _applicationName, which is why appChanged calls this method before storing the new
     * name.
     */
    private void clearGrid() {
        clearSelectedInstancesColorsAndCharts();
        _machinePuiTreeGridNodesMap.clear();
        _puiNodesMap.clear();
        _puInstancesColors.clear();
        _selectedPuInstancesMap.clear();
        clearVmMap();
        _puIconCacheMap.clear();
        _gridStore.removeAll();
        _curProcessingUnit = null;
        removeAdminListeners();
    }

    /**
     * Posts a colour-cleared event for each checked node, so listeners drop those instances before
     * the nodes are discarded.
     */
    private void clearSelectedInstancesColorsAndCharts() {
        Iterator<PUInstanceGridNode> iterator = _puiNodesMap.values().iterator();
        while (iterator.hasNext()) {
            PUInstanceGridNode puiGridNode = iterator.next();
            boolean isSelected = puiGridNode.isSelected();
            if (isSelected) {
                puiGridNode.clearColor();
                EventsUtils.EVENT_BUS.fireEvent(new PuInstanceColorSelectionChangeEvent(puiGridNode.getPuInstance(), null, false));
            }
        }
    }

    /**
     * Unsubscribes from every VM that still has nodes indexed. VMs the admin no longer knows are
     * skipped, and the index is emptied either way.
     */
    private void clearVmMap() {
        Iterator<String> iterator = _vmPuiTreeGridNodesMap.keySet().iterator();
        while (iterator.hasNext()) {
            String vmUid = iterator.next();
            WebVirtualMachine virtualMachine = _webAdmin.getVirtualMachines().getVirtualMachineByUID(vmUid);
            if (virtualMachine != null) {
                virtualMachine.removeVirtualMachineStatisticsChangeListener(this);
            }
        }
        _vmPuiTreeGridNodesMap.clear();
    }

    /**
     * builds the column model, ids must match the fields of the ModelData
     */
    private ColumnModel createColumnModel() {
        // Wraps the columns in GSColumnModel, in the order createAllColumns lists them.
        List<ColumnConfig> allColumns = createAllColumns();
        return new GSColumnModel(allColumns);
    }

    /**
     * The memory cell shows the node's meter-bar widget instead of the raw usedHeap value.
     */
    private static void addMemoryColumnCellRenderer(ColumnConfig memoryColumn) {
        memoryColumn.setRenderer(new GridCellRenderer<PUInstanceGridNode>() {

            public Object render(PUInstanceGridNode model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<PUInstanceGridNode> store,
                    Grid<PUInstanceGridNode> grid) {
                return model.getMeterBarMemory();
            }
        });
    }

    /**
     * The CPU cell shows the node's meter-bar widget instead of the raw usedCPU value.
     */
    private static void addCpuColumnCellRenderer(ColumnConfig cpuColumn) {
        cpuColumn.setRenderer(new GridCellRenderer<PUInstanceGridNode>() {

            @Override
            public Object render(PUInstanceGridNode model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<PUInstanceGridNode> store,
                    Grid<PUInstanceGridNode> grid) {
                return model.getMeterBarCpu();
            }
        });
    }

    /**
     * Builds the per-row actions button on every render. The menu holds log navigation, restart
     * when createRestartMenuItem returns an item, and the dump action.
     */
    private GridCellRenderer<PUInstanceGridNode> getToolButtonRenderer() {
        GridCellRenderer<PUInstanceGridNode> toolButtonRenderer = new GridCellRenderer<PUInstanceGridNode>() {
            public Object render(PUInstanceGridNode model, String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<PUInstanceGridNode> store,
                    Grid<PUInstanceGridNode> grid) {
                String tooltip = I18N.MESSAGES.serviceInstanceActions(I18N.DYNAMIC_CONSTANTS.serviceInstanceName());
                List<MenuItem> menuItems = new ArrayList<MenuItem>();
                WebProcessingUnitInstance puInstance = model.getPuInstance();
                menuItems.add(createNavigationMenuItem(puInstance));
                MenuItem restartMenuItem = createRestartMenuItem(puInstance);
                if (restartMenuItem != null) {
                    menuItems.add(restartMenuItem);
                }
                menuItems.add(createServiceDumpMenuItem(puInstance));
                return Helper.initActionsButton(model, tooltip, menuItems);
            }
        };
        return toolButtonRenderer;
    }

    /**
     * The order of the final list sets the grid's column order. The status and selected_color
     * columns have no renderer, so they show the model properties with those ids directly.
     */
    private List<ColumnConfig> createAllColumns() {
        // Status column
        ColumnConfig statusColumn = new ColumnConfig("status", null, 35);
        statusColumn.setAlignment(Style.HorizontalAlignment.CENTER);

        // Instance icon column
        ColumnConfig instanceIconColumn = new ColumnConfig("icon", null, 35);
        instanceIconColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        GridCellRenderer<PUInstanceGridNode> instanceIconRenderer = getInstanceIconRenderer();
        instanceIconColumn.setRenderer(instanceIconRenderer);

        // Instance name column
        ColumnConfig nameColumn = new ColumnConfig("name", I18N.CONSTANTS.processingUnitInstanceName(), 110);
        nameColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        // Instance url column
        ColumnConfig urlColumn = new ColumnConfig("url", I18N.CONSTANTS.processingUnitInstanceUrl(), 105);
        urlColumn.setRenderer(new GSURLGridCellRenderer(true));

        // CPU column
        ColumnConfig cpuColumn = new ColumnConfig("usedCPU", I18N.CONSTANTS.cpu(), 130);

        // memory column
        ColumnConfig memoryColumn = new ColumnConfig("usedHeap", I18N.CONSTANTS.memoryMB(), 150);

        addCpuColumnCellRenderer(cpuColumn);
        addMemoryColumnCellRenderer(memoryColumn);

        // PID column
        ColumnConfig pidColumn = new ColumnConfig("pid", I18N.CONSTANTS.pid(), 40);
        pidColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        // Host name column
        ColumnConfig hostNameColumn = new ColumnConfig("hostName", I18N.CONSTANTS.puiHostName(), 120);
        hostNameColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        // public IP column
        ColumnConfig publicIPColumn = new ColumnConfig("publicIP", I18N.CONSTANTS.publicIP(), 80);
        publicIPColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        // private IP column
        ColumnConfig privateIPColumn = new ColumnConfig("privateIP", I18N.CONSTANTS.privateIP(), 80);
        privateIPColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        // Instance ID column
        ColumnConfig instanceIdColumn = new ColumnConfig("machineInstanceId", I18N.CONSTANTS.machineInstanceId(), 80);
        instanceIdColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

        // Zones column
        ColumnConfig zonesColumn = new ColumnConfig("zones", I18N.CONSTANTS.zones(), 80);
        zonesColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());
        // hide by default
        zonesColumn.setHidden(true);

        // Chart selection column
        _chartColumn = new CheckColumnConfig("chart_selection", AbstractImagePrototype.create(ImageRepository.IMAGES.chart()).getHTML(), 45);
        _chartColumn.setAlignment(Style.HorizontalAlignment.CENTER);

        // selected service instance color column
        ColumnConfig selServiceColorColumn = new ColumnConfig("selected_color", 15);
        selServiceColorColumn.setAlignment(Style.HorizontalAlignment.CENTER);

        // Action column
        ColumnConfig actionsColumn = new ColumnConfig("actions", 25);
        GridCellRenderer<PUInstanceGridNode> toolButtonRenderer = getToolButtonRenderer();
        actionsColumn.setRenderer(toolButtonRenderer);

        // The columns appear in this order, 15 in all: status, icon, name, pid, url, cpu, memory,
        // host, public IP, private IP, instance id, zones, chart, colour and actions.
        List<ColumnConfig> columnList = new ArrayList<ColumnConfig>(Arrays.asList(statusColumn, instanceIconColumn, nameColumn, pidColumn,
                urlColumn, cpuColumn, memoryColumn,
                hostNameColumn, publicIPColumn, privateIPColumn,
                instanceIdColumn, zonesColumn, _chartColumn, selServiceColorColumn,
                actionsColumn));
        return columnList;
    }

    /**
     * Returns an empty string for nodes without an icon. Otherwise it reuses one Image per node
     * id. The space-mode tooltip is set only when the image is first created, so a changed mode
     * needs the cache entry evicted, which updateSpaceMode does.
     */
    private GridCellRenderer<PUInstanceGridNode> getInstanceIconRenderer() {
        GridCellRenderer<PUInstanceGridNode> renderer = new GridCellRenderer<PUInstanceGridNode>() {
            public Object render(
                    PUInstanceGridNode model, String property,
                    ColumnData config, int rowIndex, int colIndex,
                    ListStore<PUInstanceGridNode> store,
                    Grid<PUInstanceGridNode> grid) {
                ImageResource icon = model.getIcon();
                if (icon == null) {
                    return "";
                }
                String key = model.getId();
                Image image = _puIconCacheMap.get(key);
                if (image == null) {
                    image = AbstractImagePrototype.create(icon).createImage();
                    _puIconCacheMap.put(key, image);
                    if (model.getSpaceMode() != null) {
                        image.getElement().setAttribute("qtip", model.getSpaceMode().getValue());
                    }
                }
                return image;
            }
        };
        return renderer;
    }

    /**
     * The item asks the owning tab panel to switch to the logs view with this instance selected.
     */
    protected MenuItem createNavigationMenuItem(final WebProcessingUnitInstance processingUnitInstance) {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.showLog());
        menuItem.setId("gs-logical-navigate_to_logs");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                _tabPanel.navigateToLogsAndSelectProcessingUnitInstance(processingUnitInstance);
            }
        });
        return menuItem;
    }

    /**
     * Returns null, and so no restart entry, when the platform version check isCloudify() reports
     * true. The caller skips a null item.
     */
    protected MenuItem createRestartMenuItem(final WebProcessingUnitInstance processingUnitInstance) {
        if (_webAdmin.getPlatformVersion().isCloudify()) {
            return null;
        }
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.restart());
        menuItem.setId("gs-logical-restart-pu-instance");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                AdminActionsHelper.restartProcessingUnitInstance(_webAdmin, processingUnitInstance, true);
            }
        });
        return menuItem;
    }

    protected MenuItem createServiceDumpMenuItem(final WebProcessingUnitInstance processingUnitInstance) {
        MenuItem menuItem = new GSMenuItem();
        menuItem.setText(I18N.CONSTANTS.generateDump());
        menuItem.setId("gs-logical-services-dump");
        menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
            @Override
            public void componentSelected(MenuEvent ce) {
                // The dump window is titled with the instance's simple name, two spaces and the
                // container name, and is given that container as its only dump provider.
                WebGSC gsc = processingUnitInstance.getGridServiceContainer();
                _servicesDumpWindow.setDumpProviders(processingUnitInstance.getInstanceSimpleName() + "  " + gsc.getName(), false, gsc);
                _servicesDumpWindow.show();
            }
        });
        return menuItem;
    }

    /**
     * Takes a processing unit name, or null for no unit filter. The steps run in order: clear all
     * state and listeners, resolve the filter, rebuild the rows, resubscribe, commit and inform
     * the details panel. An unknown name resolves to null and shows every instance of the
     * application. clearGrid has already emptied the node map, so this rebuild starts with no
     * previous nodes and every row is new and unchecked.
     */
    public void setObject(Object object) {
        clearGrid();
        WebProcessingUnit processingUnit = object == null ? null : _webAdmin.getProcessingUnits().getProcessingUnit((String) object);
        _curProcessingUnit = processingUnit;
        filterDisplayedProcessingUnitInstances();
        addAdminListeners();
        _gridStore.commitChanges();
        if (object != null) {
            _detailsPanel.nodeSelected((String) object);
        }
    }

    /**
     * Picks the instance source from the current filter: the unit's own instances, or else the
     * named application's instances, or else the instances of every unit without an application.
     * Afterwards, any previous node that is not in the store and was checked has its colour
     * cleared, a cleared event posted and its selection entry released.
     */
    private void filterDisplayedProcessingUnitInstances() {
        // A snapshot taken before rebuilding, used to carry selection and alerts over to the new
        // nodes and to find nodes that are no longer shown.
        Map<String, PUInstanceGridNode> prevPuiNodesMap = new HashMap<String, PUInstanceGridNode>(_puiNodesMap);
        if (_curProcessingUnit != null) {
            WebProcessingUnitInstance[] instances = _curProcessingUnit.getInstances();
            addProcessingUnitsInstancesTreeNodes(instances, prevPuiNodesMap);
        }
        else if (_applicationName != null) {
            WebApplication application = _webAdmin.getApplications().getApplication(_applicationName);
            // null when the application is not known
            if (application != null) {
                addProcessingUnitsInstancesTreeNodes(application.getProcessingUnitInstances().getInstances(), prevPuiNodesMap);
            }
        }
        else {
            WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
            List<WebProcessingUnitInstance> allUnmangedInstances = new ArrayList<WebProcessingUnitInstance>();
            for (WebProcessingUnit processingUnit : processingUnits) {
                String applicationName = processingUnit.getApplicationName();
                if (applicationName == null) {
                    allUnmangedInstances.addAll(processingUnit.getProcessingUnitInstances().getProcessingUnitInstances());
                }
            }
            addProcessingUnitsInstancesTreeNodes(allUnmangedInstances.
                    toArray(new WebProcessingUnitInstance[0]), prevPuiNodesMap);
        }
        int rowCount = _gridStore.getCount();
        // Runs only when the rebuild produced no rows, and resets the empty store.
        if (rowCount == 0) {
            _gridStore.removeAll();
        }
        Collection<PUInstanceGridNode> prevInstancesNodes = prevPuiNodesMap.values();
        for (PUInstanceGridNode puInstanceGridNode : prevInstancesNodes) {
            if (!_gridStore.contains(puInstanceGridNode)) {
                if (puInstanceGridNode.isSelected()) {
                    WebProcessingUnitInstance puInstance = puInstanceGridNode.getPuInstance();
                    puInstanceGridNode.clearColor();
                    EventsUtils.EVENT_BUS.fireEvent(new PuInstanceColorSelectionChangeEvent(puInstance, null, false));
                    handleProcessingUnitInstanceSelection(puInstance, false);
                }
            }
        }
    }

    /**
     * Works in two passes. First it collects displayable nodes through retrievePUInstanceGridNode
     * without touching the store. Then it restores each node's checkbox, colour and alert from its
     * previous node, records checked nodes in the selection map and adds all rows in a single
     * store call.
     */
    private void addProcessingUnitsInstancesTreeNodes(WebProcessingUnitInstance[] processingUnitInstances, Map<String, PUInstanceGridNode> prevPuiNodesMap) {
        boolean isVisible = isVisibleOnScreen();
        List<PUInstanceGridNode> displayedGridNodesList = new ArrayList<PUInstanceGridNode>();
        for (WebProcessingUnitInstance puInstance : processingUnitInstances) {
            PUInstanceGridNode puInstanceGridNode = retrievePUInstanceGridNode(puInstance, isVisible, false);
            if (puInstanceGridNode != null) {
                WebProcessingUnit processingUnit = puInstanceGridNode.getPuInstance().getProcessingUnit();
                boolean displayPuInstance = _curProcessingUnit == null || _curProcessingUnit.equals(processingUnit);
                if (displayPuInstance) {
                    displayedGridNodesList.add(puInstanceGridNode);
                }
            }
        }
        for (PUInstanceGridNode puInstanceGridNode : displayedGridNodesList) {
            WebProcessingUnitInstance puInstance = puInstanceGridNode.getPuInstance();
            // carry over the previous selection and alert state
            PUInstanceGridNode prevPuInstanceGridNode = prevPuiNodesMap.get(puInstance.getUid());
            if (prevPuInstanceGridNode != null) {
                if (prevPuInstanceGridNode.isSelected()) {
                    puInstanceGridNode.setSelected(true);
                    puInstanceGridNode.setColor(prevPuInstanceGridNode.getColor());
                }
                if (prevPuInstanceGridNode.hasAlerts()) {
                    // Only the first alert wrapper of the previous node is replayed onto the new
                    // node.
                    AlertStateWrapper alertStateWrapper = prevPuInstanceGridNode.getAlertWrappers().iterator().next();
                    handleAlert(puInstanceGridNode, alertStateWrapper.getGroupId(), alertStateWrapper.getAlertType(),
                                alertStateWrapper.getAlertSeverity(), alertStateWrapper.getAlertStatus());
                }
            }
            boolean isSelected = puInstanceGridNode.isSelected();
            if (isSelected) {
                handleProcessingUnitInstanceSelection(puInstance, isSelected);
            }
        }
        _gridStore.add(displayedGridNodesList);
    }

    /**
     * Does nothing. The grid is kept current by the admin listener callbacks.
     */
    public void refresh() {
    }

    /**
     * Clears only the details panel's selection. The grid rows and their state remain.
     */
    public void clear() {
        _detailsPanel.selectionCleared();
    }

    @Override
    public void alertTriggered(WebAlert alert) {
        AlertType alertType = alert.getAlertType();
        String vmUid = null;
        String targetVmUid = null;
        String machineUid = null;
        switch (alertType) {
        //machine alerts
        case CPU_UTILIZATION:
            WebCpuUtilizationAlert cpuUtilizationAlert = (WebCpuUtilizationAlert) alert;
            machineUid = cpuUtilizationAlert.getComponentUid();
            break;
        case PHYSYCAL_MEMORY_UTILIZATION:
            WebPhysicalMemoryUtilizationAlert physicalMemoryUtilizationAlert = (WebPhysicalMemoryUtilizationAlert) alert;
            machineUid = physicalMemoryUtilizationAlert.getComponentUid();
            break;

        //virtualMachine alerts:
        case HEAP_MEMORY_UTILIZATION:
            WebHeapMemoryUtilizationAlert heapMemoryUtilizationAlert = (WebHeapMemoryUtilizationAlert) alert;
            vmUid = heapMemoryUtilizationAlert.getComponentUid();
            break;
        case GARBAGE_COLLECTION:
            WebGarbageCollectionAlert garbageCollectionAlert = (WebGarbageCollectionAlert) alert;
            vmUid = garbageCollectionAlert.getComponentUid();
            break;

        //vm and mirror alerts
        case MIRROR_PERSISTENCE_FAILURE:
            WebMirrorPersistenceFailureAlert mirrorPersistenceFailureAlert = (WebMirrorPersistenceFailureAlert) alert;
            vmUid = mirrorPersistenceFailureAlert.getVirtualMachineUid();
            break;

        //Replication alerts
        case REPLICATION_CHANNEL_DISCONNECTED:
            WebReplicationChannelDisconnectedAlert replChannelDisconnectedAlert = (WebReplicationChannelDisconnectedAlert) alert;
            vmUid = replChannelDisconnectedAlert.getSourceVirtualMachineUid();
            targetVmUid = replChannelDisconnectedAlert.getTargetVirtualMachineUid();
            break;
        case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
            WebReplicationRedoLogOverflowToDiskAlert replRedoLogOverflowToDiskAlert = (WebReplicationRedoLogOverflowToDiskAlert) alert;
            vmUid = replRedoLogOverflowToDiskAlert.getVirtualMachineUid();
            break;
        case REPLICATION_REDO_LOG_SIZE:
            WebReplicationRedoLogSizeAlert replRedoLogSizeAlert = (WebReplicationRedoLogSizeAlert) alert;
            vmUid = replRedoLogSizeAlert.getVirtualMachineUid();
            break;
        default:
            break;
        }
        // Only machine-scoped cases set machineUid, and those leave both VM uids null, so the
        // branches never overlap.
        if (machineUid != null) {
            handleAlert(_machinePuiTreeGridNodesMap.get(machineUid), alert);
        }
        else {
            if (vmUid != null) {
                handleAlert(_vmPuiTreeGridNodesMap.get(vmUid), alert);
            }
            if (targetVmUid != null) {
                handleAlert(_vmPuiTreeGridNodesMap.get(targetVmUid), alert);
            }
        }
    }

    /**
     * A null list means no indexed instance runs on that VM or machine, and the alert is then
     * dropped.
     */
    private void handleAlert(List<PUInstanceGridNode> puInstanceNodesList, WebAlert alert) {
        if (puInstanceNodesList != null && puInstanceNodesList.size() > 0) {
            for (PUInstanceGridNode puInstanceGridNode : puInstanceNodesList) {
                handleAlert(puInstanceGridNode, alert);
            }
        }
    }

    private void handleAlert(PUInstanceGridNode puInstanceGridNode, WebAlert alert) {
        handleAlert(puInstanceGridNode, alert.getGroupId(), alert.getAlertType(), alert.getAlertSeverity(), alert.getAlertStatus());
    }

    /**
     * Records the alert on the node, then Helper recomputes the row status from all of the node's
     * alert wrappers and pushes it to the store.
     */
    private void handleAlert(PUInstanceGridNode puInstanceGridNode, String groupId, AlertType alertType, WebAlertSeverity alertSeverity, WebAlertStatus alertStatus) {
        if (puInstanceGridNode != null) {
            puInstanceGridNode.addAlert(groupId, alertType, alertSeverity, alertStatus);
            Collection<AlertStateWrapper> values = puInstanceGridNode.getAlertWrappers();
            Helper.updateModelDataStatus(values, puInstanceGridNode, _gridStore);
        }
    }

    /**
     * Returns null, independent of the application held in _applicationName.
     */
    public String getApplicationName() {
        return null;
    }

    /**
     * Recomputes every row's meters and commits them in one pass, then refreshes the details
     * panel. It runs when the panel becomes visible, because statistics received while hidden were
     * applied with isVisible false.
     */
    private void updateVisibleView() {
        List<PUInstanceGridNode> models = _gridStore.getModels();
        for (PUInstanceGridNode m : models) {
            m.updateMeters();
        }
        _gridStore.commitChanges();
        _detailsPanel.updateView();
    }

    private static class LogicalGridViewConfig extends GridViewConfig {
        @Override
        public String getRowStyle(ModelData model, int rowIndex, ListStore<ModelData> ds) {
            StringBuilder styleStringBuilder = new StringBuilder("gs-text-content-1");
            // Odd rows get the highlight class. For example, rowIndex 3 gives 3 & 1 = 1 and is
            // highlighted, while 2 is not.
            if ((rowIndex & 1) == 1) {
                styleStringBuilder.append(" ").append("x-grid-highlight-color");
            }
            // Appends the row-class prefix with nothing after it, so every row carries the same
            // class.
            styleStringBuilder.append(" ").append("gs-physical-grid-row-");
            return styleStringBuilder.toString();
        }
    }

    @Override
    public void virtualMachinesStatisticsChanged(
            WebVirtualMachineStatistics statistics) {
        // Updates each node indexed on the VM with the new statistics. The store is touched only
        // for nodes that report a change and are actually rows, since nodes hidden by the unit
        // filter are indexed but not in the store.
        boolean isVisible = isVisibleOnScreen();
        String vmUid = statistics.getVirtualMachineUid();
        List<PUInstanceGridNode> puInstanceGridNodesList = _vmPuiTreeGridNodesMap.get(vmUid);
        boolean isChanged = false;
        for (PUInstanceGridNode puInstanceGridNode : puInstanceGridNodesList) {
            boolean isChangedTemp = puInstanceGridNode.updateVMStatistics(statistics, isVisible);
            if (!isChanged && isChangedTemp) {
                isChanged = isChangedTemp;
            }
            if (isChangedTemp) {
                if (_gridStore.contains(puInstanceGridNode)) {
                    _gridStore.update(puInstanceGridNode);
                }
            }
        }
    }

    @Override
    public void spaceModeChanged(SpaceModeChangedEvent e) {
        updateSpaceMode(e.getSpaceInstance());
    }

    @Override
    public void spaceInstanceRemoved(WebSpaceInstance spaceInstance) {
    }

    @Override
    public void spaceInstanceAdded(WebSpaceInstance spaceInstance) {
        updateSpaceMode(spaceInstance);
    }

    /**
     * Searches for the unit holding the space instance within the same scope as the displayed
     * rows: the current unit, or else the named application's units, or else the units without an
     * application. The loops stop at the first unit that contains the instance.
     */
    private void updateSpaceMode(WebSpaceInstance spaceInstance) {
        if (_curProcessingUnit == null) {
            if (_applicationName != null) {
                WebApplication application = _webAdmin.getApplications().getApplication(_applicationName);
                WebProcessingUnits processingUnits = application.getProcessingUnits();
                for (WebProcessingUnit processingUnit : processingUnits) {
                    if (updateSpaceMode(processingUnit, spaceInstance)) {
                        // we found the processing unit containing this
                        // instance
                        break;
                    }
                }
            }
            else {
                WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
                for (WebProcessingUnit processingUnit : processingUnits) {
                    String applicationName = processingUnit.getApplicationName();
                    if (applicationName == null) {
                        if (updateSpaceMode(processingUnit, spaceInstance)) {
                            // we found the processing unit containing this
                            // instance
                            break;
                        }
                    }
                }
            }
        }
        else {
            updateSpaceMode(_curProcessingUnit, spaceInstance);
        }
    }


    /**
     * Only STATEFUL units are searched. The first instance whose space instance equals the given
     * one ends the scan. It returns true on a match even when that instance has no node. If the
     * mode really changed and the node is a row, the cached icon is evicted before the update so
     * that the tooltip is rebuilt.
     */
    private boolean updateSpaceMode(WebProcessingUnit processingUnit, WebSpaceInstance spaceInstance) {
        boolean isFound = false;
        if (processingUnit.getType().equals(WebProcessingUnitType.STATEFUL)) {
            WebProcessingUnitInstances processingUnitInstances = processingUnit.getProcessingUnitInstances();
            for (WebProcessingUnitInstance puInstance : processingUnitInstances) {
                if (puInstance.getSpaceInstance() != null) {
                    if (puInstance.getSpaceInstance().equals(spaceInstance)) {
                        isFound = true;
                        PUInstanceGridNode puInstanceGridNode = _puiNodesMap.get(puInstance.getUid());
                        if (puInstanceGridNode != null) {
                            boolean isSpaceModeChanged = puInstanceGridNode.setSpaceMode(spaceInstance.getSpaceMode());
                            if (isSpaceModeChanged) {
                                if (_gridStore.contains(puInstanceGridNode)) {
                                    _puIconCacheMap.remove(puInstanceGridNode.getId());
                                    _gridStore.update(puInstanceGridNode);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return isFound;
    }

    /**
     * clearGrid runs before the name is replaced, so the listeners it removes are those of the old
     * application.
     */
    private void appChanged(String applicationName) {
        clearGrid();
        _applicationName = applicationName;
    }

    @Override
    public void applicationChanged(TopologyApplicationSelectionChangeEvent event) {
        appChanged(event.getApplicationName());
    }

	@Override
	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	@Override
	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	@Override
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		if (visibleOnScreen) {
			updateVisibleView();
		}
		_detailsPanel.visibilityOnScreenChanged(visibleOnScreen);
	}

	@Override
	public TopologyView getTopologyView() {
		return TopologyView.SERVICES;
	}


	@Override
	public GSBasicMediator getMediator() {
		return null;
	}
}
