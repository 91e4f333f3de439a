/*
 * Shows a grid with one row per machine that hosts services of the selected processing unit, with
 * CPU and memory meter bars, a core count and color boxes for the unit instances. setObject
 * empties the grid, resolves a unit name to _curProcessingUnit and registers admin listeners. From
 * then on, lifecycle callbacks create rows through retrieveMachineGridNode and drop them through
 * attemptToRemoveMachineGridNode once a node reports no current services. Each MachineGridNode is
 * shared by two maps, one keyed by machine uid and one by operating system uid, and by the grid
 * store; removeMachine and clearGrid keep all three in step. OS statistics and alerts are routed
 * through these maps to a node, and the node is then pushed to the store so its row repaints.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.physical;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnHeader;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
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
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.listeners.GSALifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemStatistics;
import com.mileren.admin.webui.client.admin.os.listeners.OperatingSystemStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSPopupPanel;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.StyledQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.VisibilityAware;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.svgcomponents.client.colorboxes.PopupConfig;
import com.mileren.svgcomponents.client.colorboxes.events.PopupListener;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.PopupPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the listener for every admin event source it registers with, and as the popup listener
 * for the color boxes drawn in its rows. Most callbacks read or change the shared maps and the
 * store, so all of them depend on onRender having created the store first.
 */
public class PhysicalTabularPanel extends LayoutContainer implements Constants,
		GSBasicComponentActions, ProcessingUnitInstanceLifecycleEventListener,
		ProcessingUnitLifecycleEventListener, GSALifecycleEventListener,
		GSMLifecycleEventListener, GSCLifecycleEventListener,
		ESMLifecycleEventListener, MachineLifecycleEventListener,
		OperatingSystemStatisticsChangedEventListener,
		AlertTriggeredEventListener, PopupListener, VisibilityAware {
	private final WebAdmin _webAdmin;

	// map of all machine node displayed in the grid by the machine uid
	private Map<String, MachineGridNode> _machinesNodesMap;
	// map of all machine node displayed in the grid by the operating system uid
	private Map<String, MachineGridNode> _machineOsNodesMap;

	// ui related members
	private Grid<MachineGridNode> _grid;
	/**
	 * Reused for every popup: popupActivated clears it and fills it again before each showing.
	 */
	private PUIsGridPanel _instancesPopupGridPanel;
	private final GSPopupPanel _popupPanel;
	/**
	 * Created in onRender, so it is null until the panel is rendered. updateModelsSetRendering
	 * checks for that case; the other methods that use it assume rendering has already happened.
	 */
	private ListStore<MachineGridNode> _gridStore;

	// application name and processing unit name filter
	private String NOT_INITIALIZED = "_NOT_INITIALIZED_";
	/**
	 * Application filter passed to each new MachineGridNode and to
	 * Helper.isProcessingUnitApplicable. It starts as a non-null marker value, so the null checks
	 * in getSelectedServiceGSMs and getSelectedProcessingUnit do not take their null branch while
	 * it holds that marker.
	 */
	private String _applicationName = NOT_INITIALIZED;
	/**
	 * Null means no processing unit is selected. setObject sets it after clearGrid has reset it to
	 * null.
	 */
	private WebProcessingUnit _curProcessingUnit;

	/**
	 * Set through setVisibleOnScreen; read when OS statistics arrive and when rows are told
	 * whether to render.
	 */
	private boolean _visibleOnScreen;
	/**
	 * Decides whether createAllColumns appends the processing unit instances column, and so how
	 * many column heads onAttach measures.
	 */
	private final boolean _includeServicesColumn;
	/**
	 * Header height and per-column head heights are measured on the first onAttach and written
	 * back on every later attach.
	 */
	private int _gridHeaderHeight;
	private boolean _isOnAttachInvoked = false;
	private int[] _headerHeadsHeights;

	/**
	 * Only builds the maps and the popup here; the grid and its store wait until onRender. Because
	 * clearGrid empties the store, setObject has to be called after the panel is rendered.
	 */
	public PhysicalTabularPanel(WebAdmin webAdmin, boolean includeServicesColumn) {
		_machinesNodesMap = new HashMap<String, MachineGridNode>();
		_machineOsNodesMap = new HashMap<String, MachineGridNode>();

		_webAdmin = webAdmin;
		_instancesPopupGridPanel = new PUIsGridPanel();
		_popupPanel = new GSPopupPanel(_instancesPopupGridPanel);
		_visibleOnScreen = false;
		_includeServicesColumn = includeServicesColumn;
	}

	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		// The fit layout lets the single grid container fill the whole panel.
		setLayout(new FitLayout());
		addStyleName("gs-app-background");

		// adds PUInstance color boxes grid panel
		_gridStore = new GSListStore<MachineGridNode>(this,
				MainNavigationView.PROCESSING_UNITS);
		ColumnModel columnModel = createColumnModel();
		_grid = new GsGrid<MachineGridNode>(_gridStore, columnModel, true);
		_grid.setTrackMouseOver(false);
		_grid.disableTextSelection(false);
		// The store identifies rows by the node name, so update and remove locate a row by that
		// name and not by object identity.
		_gridStore.setKeyProvider(new ModelKeyProvider<MachineGridNode>() {

			public String getKey(MachineGridNode model) {
				return model.getName();
			}
		});

		// The "name" column takes whatever width is left over; the id has to match the one used in
		// createAllColumns.
		_grid.setAutoExpandColumn("name");
		_grid.setId("gs-physical-grid");

		GridView view = _grid.getView();
		// Gives rows the alternating style and CSS classes defined in PhysicalGridViewConfig.
		view.setViewConfig(new PhysicalGridViewConfig());
		// Hides the modified-cell markers that the frequent store updates from statistics and
		// alerts would otherwise leave on cells.
		view.setShowDirtyCells(false);
		view.setAutoFill(true);

		// Turns on the quick tips that the StyledQTipGridCellRenderer cells provide.
		new GSQuickTip(_grid);

		LayoutContainer gridPanel = new LayoutContainer(new FitLayout());
		// Four-pixel margin around the grid inside its styled, rounded container.
		gridPanel.add(_grid, new FitData(4));
		gridPanel.addStyleName("gs-container-1 gs-rounded-corners-5px");
		gridPanel.addStyleName("gs-physical-grid-panel");

		// Margins are top 3, right 2, bottom 1, left 2.
		add(gridPanel, new FitData(3,2,1,2));

		// Registered once at render time. clearGrid does not remove it, so machineRemoved still
		// drops rows between selections.
		_webAdmin.getMachines().addMachineLifecycleListener(
				PhysicalTabularPanel.this);
	}

	/**
	 * Registers the same set of listeners that clearGrid unregisters, leaving out the machine
	 * listener added in onRender.
	 */
	private void addAdminListeners() {
		_webAdmin.getProcessingUnitInstances()
				.addProcessingUnitInstanceLifecycleListener(this);
		_webAdmin.getGridServiceContainers().addGSCLifecycleListener(this);
		_webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
		_webAdmin.getGridServiceAgents().addGSALifecycleListener(this);
		_webAdmin.getElasticServiceManagers().addESMLifecycleListener(this);
		_webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
		_webAdmin.getAlertManager().addAlertTriggeredEventListener(this);
	}

	/**
	 * With a null name nothing is highlighted.
	 */
	private void toggleHighlightFirstBox(String processingUnitName) {
		if (processingUnitName != null) {
			updateModelsSetSelectedPU(processingUnitName);
		}
	}

	/**
	 * Each row's color box canvas marks the boxes that belong to the named unit as selected.
	 */
	private void updateModelsSetSelectedPU(String processingUnitName) {
		List<MachineGridNode> models = _gridStore.getModels();
		for (MachineGridNode m : models) {
			m.updateColorBoxCanvasSetSelected(processingUnitName);
		}
	}




	/**
	 * A row is created only for an instance whose unit passes the application and unit filter. An
	 * instance of any other unit is recorded on a row that already exists, with its container
	 * marked as not displayed. For example, if unit A is selected and an instance of B starts on a
	 * machine that already shows A, the node records B's instance and container but keeps them
	 * hidden, and no new row is made for a machine that shows nothing yet.
	 */
	public void processingUnitInstanceAdded(
			WebProcessingUnitInstance puInstance) {
		WebMachine machine = puInstance.getMachine();
		WebGSC gsc = puInstance.getGridServiceContainer();

		boolean isPuInstancesCountUpdated = false;
		MachineGridNode machineGridNode = null;
		boolean isDisplay = true;
		if (Helper.isProcessingUnitApplicable(_applicationName,
				_curProcessingUnit, puInstance.getProcessingUnit(), false)) {
			machineGridNode = retrieveMachineGridNode(machine);
		} else {
			machineGridNode = _machinesNodesMap.get(machine.getUid());
			isDisplay = false;
		}

		if (machineGridNode != null) {
			isPuInstancesCountUpdated = machineGridNode
					.handlePUInstanceAddition(puInstance);
			// The container is handed to the node even when the instance count did not change; the
			// row is repainted only when the count did.
			machineGridNode.handleGscAddition(gsc, isDisplay);

		}

		if (isPuInstancesCountUpdated) {
			_gridStore.update(machineGridNode);
		}
	}

	/**
	 * Lazily creates the row for a machine. It adds the node to the store and the uid map, maps
	 * its OS uid for statistics, and listens to that machine's own processing unit instances. A
	 * second call for the same machine returns the existing node without registering anything
	 * again.
	 */
	private MachineGridNode retrieveMachineGridNode(WebMachine machine) {
		String machineUid = machine.getUid();
		MachineGridNode machineGridNode = _machinesNodesMap.get(machineUid);
		if (machineGridNode == null) {
			machineGridNode = new MachineGridNode(_webAdmin, machine,
					_applicationName, _curProcessingUnit, this);
			_gridStore.add(machineGridNode);
			_machinesNodesMap.put(machineUid, machineGridNode);
			addOperatingSystemStatisticsListener(machineGridNode);
			machine.getProcessingUnitInstances()
					.addProcessingUnitInstanceLifecycleListener(this);
		}

		return machineGridNode;
	}

	/**
	 * Collects the managers (GSMs) to show. With a selected unit, that unit's managers are used;
	 * otherwise the managers of every unit in the named application; otherwise the managers of
	 * units that belong to no application. Duplicates collapse in the set.
	 */
	private Set<WebGSM> getSelectedServiceGSMs() {
		Set<WebGSM> gsmSet = new HashSet<WebGSM>();
		if (_curProcessingUnit != null) {
			gsmSet.addAll(AdminHelper.getProcessingUnitManagers(_curProcessingUnit));
		} else if (_applicationName != null) {
			WebApplication application = _webAdmin.getApplications()
					.getApplication(_applicationName);
			WebProcessingUnits processingUnits = application
					.getProcessingUnits();
			for (WebProcessingUnit processingUnit : processingUnits) {
				gsmSet.addAll(AdminHelper.getProcessingUnitManagers(processingUnit));
			}
		} else {
			WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
			for (WebProcessingUnit processingUnit : processingUnits) {
				// Only units without an application are counted in this last branch.
				if (processingUnit.getApplicationName() == null) {
					gsmSet.addAll(AdminHelper.getProcessingUnitManagers(processingUnit));
				}
			}
		}

		return gsmSet;
	}

	/**
	 * Links the OS uid to the node so that operatingSystemStatisticsChanged, which only receives
	 * an OS uid, can find the row.
	 */
	private void addOperatingSystemStatisticsListener(
			MachineGridNode machineGridNode) {
		WebMachine machine = machineGridNode.getMachine();
		String osUid = machine.getOperatingSystem().getUid();
		_machineOsNodesMap.put(osUid, machineGridNode);
		machine.getOperatingSystem().addOperatingSystemStatisticsChangeListener(
				this, true);
	}


	/**
	 * Removal can only drop an existing row and never creates one. The row is repainted and
	 * checked for removal only when the node reports that its instance count changed.
	 */
	public void processingUnitInstanceRemoved(
			WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
		WebMachine machine = processingUnitInstance.getMachine();
		String machineUid = machine.getUid();
		MachineGridNode machineGridNode = _machinesNodesMap.get(machineUid);

		if (machineGridNode != null) {
			boolean isChanged = machineGridNode
					.handlePUInstanceRemove(processingUnitInstance);

			if (isChanged) {
				_gridStore.update(machineGridNode);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}


	public void gsmAdded(WebGSM gsm) {
		addGSM(gsm);
	}


	public void gsmRemoved(WebGSM gsm) {
		removeGSM(gsm);
	}


	/**
	 * Passing false means an agent on its own never creates a row; it only updates a machine that
	 * is already shown.
	 */
	public void gsaAdded(WebGSA gridServiceAgent) {
		addGSA(gridServiceAgent, false);
	}


	public void gsaRemoved(WebGSA gsa) {
		removeGSA(gsa);
	}


	/**
	 * Acts only for the selected unit. The previous manager is removed before the new one is
	 * added, so when both run on the same machine, the row can be dropped and then rebuilt as a
	 * new node.
	 */
	public void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
		String processingUnitName = event.getProcessingUnitName();
		if (_curProcessingUnit != null && _curProcessingUnit.getName().equals(processingUnitName)) {
			WebGSM newGridServiceManager = event.getNewGridServiceManager();
			WebGSM prevGridServiceManager = event.getPrevGridServiceManager();
			
			if (prevGridServiceManager != null) {
				removeGSM(prevGridServiceManager);
			}
			if (newGridServiceManager != null) {
				addGSM(newGridServiceManager);
			}
		}
	}
	

	/**
	 * ADDED adds the manager; any other event type removes it, provided the event carries a
	 * manager.
	 */
	public void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
		String processingUnitName = event.getProcessingUnitName();
		if (_curProcessingUnit != null && _curProcessingUnit.getName().equals(processingUnitName)) {
			BackupGridServiceManagerChangedEvent.Type type = event.getType();
			WebGSM gsm = event.getGSM();
			// The GSM from the event is passed on without a null check on this branch.
			if (type.equals(BackupGridServiceManagerChangedEvent.Type.ADDED)) {
				addGSM(gsm);
			} else {
				if (gsm != null)
					removeGSM(gsm);
			}
		}
	}


	/**
	 * Compares by uid against the managers of the current selection. A manager of the selection
	 * creates its machine row if needed and is shown, and so is its agent. Any other manager only
	 * updates a row that already exists, as hidden.
	 */
	private void addGSM(WebGSM gsm) {
		String gsmUid = gsm.getUid();
		WebMachine machine = gsm.getMachine();
		// collect the uids of the managers of the selected processing units
		Set<WebGSM> currentApplicationGSMs = getSelectedServiceGSMs();
		Set<String> allGsmUids = new HashSet<String>();
		for (WebGSM manager : currentApplicationGSMs) {
			allGsmUids.add(manager.getUid());
		}
		boolean isChangedPuGsm = false;
		if (allGsmUids.contains(gsmUid)) {
			MachineGridNode machineGridNode = retrieveMachineGridNode(machine);
			if (machineGridNode != null) {
				machineGridNode.handleGsmAddition(gsm, true);
			}

			WebGSA gsa = gsm.getGridServiceAgent();
			if (gsa != null) {
				// An agent added here is flagged as hosting the current unit, so it may create the
				// row as well.
				isChangedPuGsm = addGSA(gsa, true);
			}
		} else {
			MachineGridNode machineGridNode = _machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsmAddition(gsm, false);
			}
		}


	}

	

	/**
	 * With hasCurPuDeployed true the machine row is created if missing; with false only an
	 * existing row is updated. The flag is also passed on to the node, and the method returns true
	 * on both paths.
	 */
	private boolean addGSA(WebGSA gsa, boolean hasCurPuDeployed) {
		WebMachine machine = gsa.getMachine();

		if (hasCurPuDeployed) {
			MachineGridNode machineGridNode = retrieveMachineGridNode(machine);
			if (machineGridNode != null) {
				machineGridNode.handleGsaAddition(gsa, hasCurPuDeployed);
			}
		} else {
			MachineGridNode machineGridNode = _machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsaAddition(gsa, hasCurPuDeployed);
			}
		}

		return true;
	}

	/**
	 * A container on its own only updates an existing row, and is marked as not displayed.
	 */
	private void addGSC(WebGSC gsc) {
		WebMachine machine = gsc.getMachine();
		String machineUid = machine.getUid();
		MachineGridNode machineGridNode = _machinesNodesMap.get(machineUid);
		if (machineGridNode != null) {
			machineGridNode.handleGscAddition(gsc, false);
		}
	}

	/**
	 * A manager without a machine is ignored. After the node drops the manager, the row goes away
	 * if nothing current is left on it.
	 */
	private void removeGSM(WebGSM gsm) {
		WebMachine machine = gsm.getMachine();
		if (machine != null) {
			MachineGridNode machineGridNode = _machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsmRemove(gsm);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}

	}

	private void removeGSA(WebGSA gsa) {
		WebMachine machine = gsa.getMachine();
		if (machine != null) {
			MachineGridNode machineGridNode = _machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsaRemove(gsa);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}



	/**
	 * Whether anything current is left on the machine is decided by the node, which knows about
	 * its instances and services.
	 */
	private void attemptToRemoveMachineGridNode(
			MachineGridNode machineGridNode) {
		// if no current processing unit instances, gsa, gsm, etc.. remove from
		// model
		if (!machineGridNode.hasCurrentProcessingUnitServices()) {
			removeMachine(machineGridNode.getMachine());
		}
	}

	/**
	 * Unregisters the per-machine listeners while the uid map still holds the nodes, then empties
	 * both maps and the store, clears the selection and unregisters the admin listeners. Until
	 * setObject registers them again, only machine removals and already-attached OS statistics
	 * listeners reach this panel.
	 */
	private void clearGrid(boolean isApplicationChanged) {
		Iterator<MachineGridNode> iterator = _machinesNodesMap.values()
				.iterator();
		while (iterator.hasNext()) {
			MachineGridNode machineGridNode = iterator.next();
			WebMachine machine = machineGridNode.getMachine();

			// remove listeners
			removeListeners(machine);
		}

		_machinesNodesMap.clear();
		_machineOsNodesMap.clear();
		_gridStore.removeAll();
		_curProcessingUnit = null;

		_webAdmin.getGridServiceAgents().removeGSALifecycleListener(this);
		_webAdmin.getGridServiceContainers().removeGSCLifecycleListener(this);
		_webAdmin.getElasticServiceManagers()
				.removeESMLifecycleListener(this);
		_webAdmin.getProcessingUnitInstances()
				.removeProcessingUnitInstanceLifecycleListener(this);
		_webAdmin.getProcessingUnits().removeProcessingUnitLifecycleListener(
				this);
		_webAdmin.getGridServiceManagers().removeGSMLifecycleListener(this);
		_webAdmin.getAlertManager().removeAlertTriggeredEventListener(this);

	}

	private ColumnModel createColumnModel() {
		List<ColumnConfig> allColumns = createAllColumns();
		return new GSColumnModel(allColumns);
	}

	/**
	 * Each of the three renderers returns a widget owned by the node, instead of text built from
	 * the property value.
	 */
	private void addMemoryColumnCellRenderer(ColumnConfig memoryColumn) {

		memoryColumn.setRenderer(new GridCellRenderer<MachineGridNode>() {
			
			public Object render(
					MachineGridNode model,
					String property,
					ColumnData config,
					int rowIndex,
					int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {

				return model.getMeterBarMemory();
			}
		});
	}

	private void addCpuColumnCellRenderer(ColumnConfig cpuColumn) {

		cpuColumn.setRenderer(new GridCellRenderer<MachineGridNode>() {
			
			public Object render(
					MachineGridNode model,
					String property,
					ColumnData config,
					int rowIndex,
					int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {

				return model.getMeterBarCpu();
			}
		});
	}

	private void addPUIsColumnCellRenderer(ColumnConfig puisColumn) {

		puisColumn.setRenderer(new GridCellRenderer<MachineGridNode>() {
			
			public Object render(
					MachineGridNode model,
					String property,
					ColumnData config,
					int rowIndex,
					int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {

				return model.getColorBoxCanvasPUIs();
			}
		});
	}

	/**
	 * Creates and returns list of all columns to be viewed.
	 * 
	 * @return all columns, used for creating column model.
	 */
	private List<ColumnConfig> createAllColumns() {

		// Status column with an empty header, centred and 35 pixels wide.
		ColumnConfig statusColumn = new ColumnConfig("status", "", 35);
		statusColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		ColumnConfig osColumn = new ColumnConfig("os_type", I18N.CONSTANTS
				.osName(), 35);
		osColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		ColumnConfig nameColumn = new ColumnConfig("name", I18N.CONSTANTS
				.hostName(), 120);
		nameColumn.setRenderer(new StyledQTipGridCellRenderer(
				"gs-text-content-1"));

		ColumnConfig cpuColumn = new ColumnConfig("cpuUtilization",
				I18N.CONSTANTS.cpu(), 130);

		ColumnConfig memoryColumn = new ColumnConfig("memoryUtilization",
				I18N.CONSTANTS.memoryGB(), 140);

		addCpuColumnCellRenderer(cpuColumn);
		addMemoryColumnCellRenderer(memoryColumn);

		ColumnConfig coreCpusColumn = new ColumnConfig("corecpus",
				I18N.CONSTANTS.coreCpus(), 60);
		coreCpusColumn.setRenderer(new StyledQTipGridCellRenderer(
				"gs-text-content-1"));
		coreCpusColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		ColumnConfig puisColumn = new ColumnConfig(
				"processing_unit_instances", I18N.CONSTANTS.puInstances(), 100);

		addPUIsColumnCellRenderer(puisColumn);

		// With services included there are seven columns, ending with the processing unit
		// instances column; without them there are six. This count is also the size of the head
		// height array in onAttach.
		List<ColumnConfig> columnList = _includeServicesColumn ? new ArrayList<ColumnConfig>(
				Arrays.asList(new ColumnConfig[] { statusColumn, osColumn,
						nameColumn, cpuColumn, memoryColumn, coreCpusColumn,
						puisColumn }))

				: new ArrayList<ColumnConfig>(Arrays
						.asList(new ColumnConfig[] { statusColumn, osColumn,
								nameColumn, cpuColumn, memoryColumn,
								coreCpusColumn }));

		return columnList;
	}

	/**
	 * Processing unit lifecycle events leave the rows alone; rows follow the instance, manager,
	 * agent, container and ESM events instead.
	 */
	public void processingUnitAdded(WebProcessingUnit processingUnit) {
	}





	public void processingUnitRemoved(
			WebProcessingUnit processingUnit, long adminTimestamp) {

	}

	public void processingUnitStatusChanged(String puName, String prevStatus,
			String newStatus) {
		
	}

	public void plannedInstancesChanged(String puName, int plannedNumOfInstances) {
	}


	/**
	 * Expects a processing unit name as a String, or null. A null clears the grid and registers no
	 * listeners, so the grid stays empty. Otherwise the order is: clear the grid, resolve the
	 * unit, register listeners and commit the store, then highlight the unit on whatever rows
	 * exist at that point.
	 */
	public void setObject(Object object) {
		clearGrid(false);
		WebProcessingUnit processingUnit = null;
		if (object != null) {
			String processingUnitName = (String) object;
			processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(
					processingUnitName);
		}

		_curProcessingUnit = processingUnit;

		if (object != null) {
			addAdminListenersAndCommitStore();
		}

		if (object != null) {
			toggleHighlightFirstBox((String) object);
		}

	}


	public void refresh() {

	}


	public void clear() {
		
	}

	/**
	 * Machines get a row only when a relevant service appears on them, so a new machine is ignored
	 * here.
	 */
	public void machineAdded(WebMachine machine) {

	}

	public void machineRemoved(WebMachine machine) {
		removeMachine(machine);
	}

	/**
	 * Works even when the machine has no row: the listeners and the OS map entry are removed
	 * regardless.
	 */
	private void removeMachine(WebMachine machine) {
		// remove from machines map and grid view
		MachineGridNode removedMachineNode = _machinesNodesMap.remove(machine
				.getUid());
		if (removedMachineNode != null) {
			_gridStore.remove(removedMachineNode);
		}

		// remove os statistics and processing unit instance listeners
		removeListeners(machine);

		WebOperatingSystem operatingSystem = machine.getOperatingSystem();
		String osUid = operatingSystem.getUid();
		_machineOsNodesMap.remove(osUid);
	}

	/**
	 * Undoes the two registrations that retrieveMachineGridNode and
	 * addOperatingSystemStatisticsListener make for a machine.
	 */
	private void removeListeners(WebMachine machine) {
		WebOperatingSystem operatingSystem = machine.getOperatingSystem();
		operatingSystem.removeOperatingSystemStatisticsChangeListener(this);
		machine.getProcessingUnitInstances()
				.removeProcessingUnitInstanceLifecycleListener(this);
	}

	public void gscAdded(WebGSC gsc) {
		addGSC(gsc);
	}


	/**
	 * After the node drops the container, the row is removed if nothing current is left on the
	 * machine.
	 */
	public void gscRemoved(WebGSC gsc) {
		WebMachine machine = gsc.getMachine();
		if (machine != null) {
			MachineGridNode machineGridNode = _machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGscRemove(gsc);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}


	/**
	 * Statistics are matched to a row by OS uid. The node receives the current visibility and
	 * reports whether anything changed; only then is the row pushed to the store.
	 */
	public void operatingSystemStatisticsChanged(
			WebOperatingSystemStatistics osStatistics) {
		String osUid = osStatistics.getOSUid();
		MachineGridNode machineGridNode = _machineOsNodesMap.get(osUid);
		boolean isVisible = isVisibleOnScreen();
		if (machineGridNode != null) {
			boolean isChanged = machineGridNode.updateOSStatistics(
					osStatistics, isVisible);
			if (isChanged) {
				_gridStore.update(machineGridNode);
			}
		}
	}


	/**
	 * Works out which machine keys an alert refers to. CPU and physical memory alerts use the
	 * component uid, and the other listed types use a host address. A disconnected replication
	 * channel marks both the source and the target. Each key is looked up in the machine uid map;
	 * keys with no row, and alert types not listed, change nothing.
	 */
	public void alertTriggered(WebAlert alert) {
		AlertType alertType = alert.getAlertType();

		String machineUid = null;
		String targetMachineUid = null;
		switch (alertType) {
		case CPU_UTILIZATION:
			WebCpuUtilizationAlert cpuUtilizationAlert = (WebCpuUtilizationAlert) alert;
			machineUid = cpuUtilizationAlert.getComponentUid();
			break;
		case PHYSYCAL_MEMORY_UTILIZATION:
			WebPhysicalMemoryUtilizationAlert physicalMemoryUtilizationAlert = (WebPhysicalMemoryUtilizationAlert) alert;
			machineUid = physicalMemoryUtilizationAlert.getComponentUid();
			break;
		case HEAP_MEMORY_UTILIZATION:
			WebHeapMemoryUtilizationAlert heapMemoryUtilizationAlert = (WebHeapMemoryUtilizationAlert) alert;
			machineUid = heapMemoryUtilizationAlert.getHostAddress();
			break;
		case GARBAGE_COLLECTION:
			WebGarbageCollectionAlert garbageCollectionAlert = (WebGarbageCollectionAlert) alert;
			machineUid = garbageCollectionAlert.getHostAddress();
			break;
		case MIRROR_PERSISTENCE_FAILURE:
			WebMirrorPersistenceFailureAlert mirrorPersistenceFailureAlert = (WebMirrorPersistenceFailureAlert) alert;
			machineUid = mirrorPersistenceFailureAlert.getHostAddress();
			break;
		case REPLICATION_CHANNEL_DISCONNECTED:
			WebReplicationChannelDisconnectedAlert replChannelDisconnectedAlert = (WebReplicationChannelDisconnectedAlert) alert;
			machineUid = replChannelDisconnectedAlert.getSourceHostAddress();
			targetMachineUid = replChannelDisconnectedAlert.getTargetHostAddress();
			break;
		case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
			WebReplicationRedoLogOverflowToDiskAlert replRedoLogOverflowToDiskAlert = (WebReplicationRedoLogOverflowToDiskAlert) alert;
			machineUid = replRedoLogOverflowToDiskAlert.getHostAddress();
			break;
		case REPLICATION_REDO_LOG_SIZE:
			WebReplicationRedoLogSizeAlert replRedoLogSizeAlert = (WebReplicationRedoLogSizeAlert) alert;
			machineUid = replRedoLogSizeAlert.getHostAddress();
			break;
		default:
			break;
		}

		if (machineUid != null) {
			MachineGridNode machineGridNode = _machinesNodesMap
					.get(machineUid);

			handleMachineAlert(machineGridNode, alert);
		}

		if (targetMachineUid != null) {
			MachineGridNode targetMachineGridNode = _machinesNodesMap
					.get(targetMachineUid);

			handleMachineAlert(targetMachineGridNode, alert);
		}
	}

	/**
	 * Appends the alert to the node, then recomputes the row's status from all of the node's alert
	 * wrappers and writes it through the store.
	 */
	private void handleMachineAlert(
			MachineGridNode machineGridNode, WebAlert alert) {
		if (machineGridNode != null) {
			machineGridNode.addAlert(alert);
			Collection<AlertStateWrapper> values = machineGridNode
					.getAlertWrappers();
			Helper.updateModelDataStatus(values, machineGridNode, _gridStore);
		}
	}

	public String getApplicationName() {
		return null;
	}

	/**
	 * Brings each row's meters up to date and commits the pending store changes in a single step.
	 */
	private void updateVisibleView() {
		List<MachineGridNode> models = _gridStore.getModels();
		for (MachineGridNode m : models) {
			m.updateMeters();
		}

		_gridStore.commitChanges();
	}



	/**
	 * Returns the selected unit as a one-element array, otherwise all units of the named
	 * application, otherwise null.
	 */
	private WebProcessingUnit[] getSelectedProcessingUnit() {
		WebProcessingUnit[] retProcessingUnits = null;
		if (_curProcessingUnit != null) {
			retProcessingUnits = new WebProcessingUnit[1];
			retProcessingUnits[0] = _curProcessingUnit;
		} else if (_applicationName != null) {
			WebApplication application = _webAdmin.getApplications()
					.getApplication(_applicationName);

			retProcessingUnits = application.getProcessingUnits()
					.getProcessingUnits();
		}

		return retProcessingUnits;
	}

	/**
	 * Row styling: every row gets the text class, and odd rows also get the highlight class. For
	 * example, rowIndex 3 gives 3&1=1 and is highlighted, while rowIndex 2 gives 0 and is not.
	 */
	private static class PhysicalGridViewConfig extends GridViewConfig {
		@Override
		public String getRowStyle(ModelData model, int rowIndex,
				ListStore<ModelData> ds) {
			StringBuilder styleStringBuilder = new StringBuilder(
					"gs-text-content-1");
			if ((rowIndex & 1) == 1) {
				styleStringBuilder.append(" ").append(
						"x-grid-highlight-color");
			}

			styleStringBuilder.append(" ").append(
					"gs-physical-grid-row-");

			return styleStringBuilder.toString();
		}

	}

	/**
	 * The popup config gives the unit names and, as its context, the machine name. The popup grid
	 * is filled from those before it is shown at the config's x and y. With zero or one row, the
	 * compact "gs-popup-min" style is applied.
	 */
	public void popupActivated(final PopupConfig popupConfig) {
		String[] puNames = popupConfig.names();
		String machineName = popupConfig.context();
		_instancesPopupGridPanel.clearGrid();
		_instancesPopupGridPanel.populateGrid(_webAdmin, machineName, puNames);
		_popupPanel
				.setPopupPositionAndShow(new PopupPanel.PositionCallback() {

					public void setPosition(int offsetWidth, int offsetHeight) {
						_popupPanel.setPopupPosition(popupConfig.x(),
								popupConfig.y());
					}

				});

		if (_instancesPopupGridPanel.getStore().getCount() <= 1) {
			_popupPanel.addStyleName("gs-popup-min");
		} else {
			_popupPanel.removeStyleName("gs-popup-min");
		}
	}

	/**
	 * Listeners come first so that rows created by their callbacks are included; then every row is
	 * pushed and all changes are committed together.
	 */
	private void addAdminListenersAndCommitStore() {
		addAdminListeners();
		for (MachineGridNode machineGridNode : _machinesNodesMap.values()) {
			_gridStore.update(machineGridNode);
		}

		_gridStore.commitChanges();
	}


	public boolean isVisibleOnScreen() {
		return _visibleOnScreen;
	}

	public void setVisibleOnScreen(boolean visibleOnScreen) {
		_visibleOnScreen = visibleOnScreen;
	}

	/**
	 * Meters are refreshed only when the panel becomes visible, while the rendering flag is passed
	 * to every row in both directions.
	 */
	public void visibilityOnScreenChanged(boolean visibleOnScreen) {
		if (visibleOnScreen) {
			updateVisibleView();
		}

		updateModelsSetRendering();
	}

	private void updateModelsSetRendering() {
		if (_gridStore == null) {
			return;
		}

		List<MachineGridNode> models = _gridStore.getModels();
		for (MachineGridNode m : models) {
			m.setRendering(isVisibleOnScreen());
		}
	}



	/**
	 * Shows the ESM once, on its machine, as soon as one selected unit has elastic properties; the
	 * break stops after that first match. If no selected unit is elastic, no row is touched.
	 */
	public void esmAdded(WebESM esm) {
		WebProcessingUnit[] selectedProcessingUnits = getSelectedProcessingUnit();
		// the esm is shown once at least one selected processing unit is elastic
		for (WebProcessingUnit processingUnit : selectedProcessingUnits) {
			if (processingUnit.getElasticProperties().isEmpty()) {
				continue;
			}

			MachineGridNode machineGridNode = retrieveMachineGridNode(esm
					.getMachine());
			if (machineGridNode != null) {
				machineGridNode.handleEsmAddition(esm, true);
			}
			break;
		}
	}

	/**
	 * After the node drops the ESM, the row is removed if nothing current is left on the machine.
	 */
	public void esmRemoved(WebESM esm) {
		WebMachine machine = esm.getMachine();
		if (machine != null) {
			MachineGridNode machineGridNode = _machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleEsmRemove(esm);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}

	}

	public GSBasicMediator getMediator() {
		return null;
	}


	/**
	 * On the first attach the superclass runs first, so the header exists, and its height and each
	 * head's height are measured. On every attach those values are written back to the header. On
	 * later attaches this happens before the superclass runs. The array has one entry per column,
	 * for example seven when the services column is included.
	 */
	@Override
	protected void onAttach() {
		boolean _isOnAttachInvokedLocal = false;
		
		// on first attach remember the header heights, on every attach restore them
		if (!_isOnAttachInvoked) {
			super.onAttach();
			ColumnHeader header = _grid.getView().getHeader();
			_gridHeaderHeight = header.getHeight();
			int columnCount = _grid.getColumnModel().getColumnCount();
			_headerHeadsHeights = new int[columnCount];
			System.out.println("1 _gridHeaderHeight " + _gridHeaderHeight);
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				ColumnHeader.Head head = header.getHead(columnIndex);
				int headHeight = head.getHeight();
				System.out.println("1 Column head [" + columnIndex + "] height:"
						+ headHeight);
				_headerHeadsHeights[columnIndex] = headHeight;

			}
			_isOnAttachInvoked = true;
			_isOnAttachInvokedLocal = true;
		}

		ColumnHeader header = _grid.getView().getHeader();

		int columnCount = _grid.getColumnModel().getColumnCount();
		header.setHeight(_gridHeaderHeight);
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			ColumnHeader.Head head = header.getHead(columnIndex);
			System.out.println("Column head [" + columnIndex + "] height:"
					+ head.getHeight() + ", its saved height="
					+ _headerHeadsHeights[columnIndex] + ", header height:"
					+ header.getHeight());

			head.setHeight(_headerHeadsHeights[columnIndex]);

		}
		if (!_isOnAttachInvokedLocal) {
			super.onAttach();
		}
	}

}
