/*
 * Shows a grid with one row per machine that hosts services for the selected processing unit or
 * application, with a details panel beside it, and keeps both in step with admin lifecycle, OS
 * statistics and alert events. setObject empties the grid, resolves the processing unit and
 * registers the admin listeners. Those listeners add rows through retrieveMachineGridNode and drop
 * them through attemptToRemoveMachineGridNode once a node reports no current services. Each row
 * lives in the store, in _machinesNodesMap by machine uid and in _machineOsNodesMap by OS uid.
 * onRender must run before setObject, since it creates the store and the details panel.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.physical;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelKeyProvider;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridView;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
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
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AlertStateWrapper;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.GSColumnModel;
import com.mileren.admin.webui.client.ui.utils.GSPopupPanel;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.SimpleQTipGridCellRenderer;
import com.mileren.admin.webui.client.ui.utils.grid.GsGrid;
import com.mileren.admin.webui.client.ui.utils.stores.GSListStore;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.topology.detailspanel.DetailsPanel;
import com.mileren.admin.webui.client.ui.views.topology.detailspanel.DetailsPanelTabs;
import com.mileren.admin.webui.client.ui.views.topology.events.MachineColorSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.TopologyView;
import com.mileren.admin.webui.client.ui.views.topology.utils.VisibilityAwareTopologyView;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.clientbundle.client.images.ImageRepository;
import com.mileren.svgcomponents.client.colorboxes.PopupConfig;
import com.mileren.svgcomponents.client.colorboxes.events.PopupListener;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.PopupPanel;
import com.javaconstructors.colorpalette.client.colorwheels.BaseColorWheel;
import com.javaconstructors.colorpalette.client.colorwheels.ColorWheels;
import com.javaconstructors.colorpalette.client.ext.StepIterator;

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
 * One instance serves as the listener for every admin collection it implements; addAdminListeners
 * registers it and clearGrid unregisters it from the same set.
 */
public class PhysicalTabularPanel extends LayoutContainer implements Constants,
		GSBasicComponentActions, ProcessingUnitInstanceLifecycleEventListener,
		ProcessingUnitLifecycleEventListener, GSALifecycleEventListener,
		GSMLifecycleEventListener, GSCLifecycleEventListener,
		ESMLifecycleEventListener, MachineLifecycleEventListener,
		OperatingSystemStatisticsChangedEventListener,
		AlertTriggeredEventListener, PopupListener,
		TopologyApplicationSelectionChangeEventHandler,
		VisibilityAwareTopologyView {

	private final WebAdmin _webAdmin;
	/**
	 * Created in onRender, so it stays null until the panel is rendered; visibilityOnScreenChanged
	 * and updateModelsSetRendering check for that.
	 */
	private ListStore<MachineGridNode> _gridStore;

	/**
	 * Relevant model maps.
	 */
	private Map<String, MachineGridNode> _machinesNodesMap = new HashMap<String, MachineGridNode>();
	/**
	 * Maps an operating system uid to its machine row, so operatingSystemStatisticsChanged, which
	 * receives only the OS uid, can find the row; filled in addOperatingSystemStatisticsListener
	 * and emptied along with the machine map.
	 */
	private Map<String, MachineGridNode> _machineOsNodesMap = new HashMap<String, MachineGridNode>();

	/**
	 * Checkbox column bound to "chart_selection"; onRender also adds it as a grid plugin, and its
	 * edits reach the store listener that assigns machine colors.
	 */
	private CheckColumnConfig _chartColumn;
	/**
	 * Narrow column bound to "selected_color", placed last in the column list.
	 */
	private ColumnConfig _selMachineColorColumn;
	/**
	 * Set by setObject and reset by clearGrid; it decides which managers and ESMs get rows and is
	 * passed to every new MachineGridNode.
	 */
	private WebProcessingUnit _curProcessingUnit; // it is relevant only if a
													// processing unit is
													// selected

	private Grid<MachineGridNode> _grid;

	// holds machine to color
	private Map<String, String> _machineColors = new HashMap<String, String>();

	// color wheel to choose machine colors
	private final BaseColorWheel _colorWheel;

	// popup menu grid panel
	private PUIsGridPanel _instancesPopupGridPanel;
	/**
	 * Wraps _instancesPopupGridPanel; popupActivated refills that grid and positions this popup on
	 * each call.
	 */
	private final GSPopupPanel _popupPanel;

	/**
	 * Starts as a non-null marker, so until an applicationChanged event arrives,
	 * getSelectedServiceGSMs and getSelectedProcessingUnit take their application branch and look
	 * up an application by this name; a null name switches them to their other branches.
	 */
	private String _applicationName = "_NOT_INITIALIZED_";

	/**
	 * Rows that were selected when clearGrid ran without an application change;
	 * retrieveMachineGridNode restores their selection and color when the same machine gets a row
	 * again.
	 */
	private Map<String, MachineGridNode> _prevSelectedMachinesMap = new HashMap<String, MachineGridNode>();

	private DetailsPanel _detailsPanel;

	/**
	 * Changed only through setVisibleOnScreen; read by OS statistics updates and by
	 * updateModelsSetRendering.
	 */
	private boolean _visibleOnScreen;

	/**
	 * Read once in the constructor; when true, addGSM, addGSA and esmAdded return at once, so
	 * those components never add rows.
	 */
	private final boolean _isPlatformVersionCloudify;

	/**
	 * Constructor.
	 */
	public PhysicalTabularPanel(WebAdmin webAdmin) {
		_webAdmin = webAdmin;
		_isPlatformVersionCloudify = webAdmin.getPlatformVersion()
				.isCloudify();

		// getMachineColor draws colors with next() from this wheel, stepping with the StepIterator
		// set on it.
		this._colorWheel = ColorWheels.PURE;
		this._colorWheel.setIterator(new StepIterator());

		// The popup grid and its popup are built once here and reused by every popupActivated
		// call.
		_instancesPopupGridPanel = new PUIsGridPanel();
		_popupPanel = new GSPopupPanel(_instancesPopupGridPanel);
		_visibleOnScreen = false;

	}

	/**
	 * Render the container and whatever is necessary for it.
	 */
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);

		setLayout(new BorderLayout());

		this.addStyleName("gs-app-background");

		// init the data store.
		_gridStore = new GSListStore<MachineGridNode>(this,
				MainNavigationView.TOPOLOGY);

		// Building the column model also assigns _chartColumn, which is added as a grid plugin
		// further down, so this call must come first.
		ColumnModel columnModel = createColumnModel();

		this._grid = new GsGrid<MachineGridNode>(this._gridStore, columnModel,
				true);
		this._grid.setTrackMouseOver(false);
		this._grid.disableTextSelection(false);

		// Records are keyed by machine name, so the store identifies rows by that name.
		this._gridStore.setKeyProvider(new ModelKeyProvider<MachineGridNode>() {
			public String getKey(MachineGridNode model) {
				return model.getName();
			}
		});

		// Only EDIT operations are handled, which come from the chart checkbox. A selected row
		// gets a color from getMachineColor, created if the machine has none. A deselected row
		// releases its color in _machineColors, so another machine can reuse it, and the node's
		// color is cleared.
		this._gridStore.addStoreListener(new StoreListener<MachineGridNode>() {
			public void storeUpdate(final StoreEvent<MachineGridNode> se) {
				if (se.getOperation() != null
						&& se.getOperation().equals(
								Record.RecordUpdate.EDIT)) {
					final MachineGridNode machineGridNode = (MachineGridNode) se
							.getModel();

					final WebMachine machine = machineGridNode.getMachine();
					final boolean isSelected = machineGridNode.isSelected();
					String color = null;
					if (isSelected) {
						color = getMachineColor(machine, true);
					}
					if (isSelected) {
						machineGridNode.setColor(color);
					} else {
						PhysicalTabularPanel.this.removeMachineColor(machine);
						machineGridNode.clearColor();
					}
					// Issue event
					final String fcolor = color;
					final Timer timer = new Timer() {
						public void run() {
							EventsUtils.EVENT_BUS
									.fireEvent(new MachineColorSelectionChangeEvent(
											machine, fcolor, isSelected));
						}
					};
					// on the next loop to let the object update its state
					// first (commit changes)
					timer.schedule(50);
				}
			}
		});

		// The name column takes whatever width the fixed-width columns leave over.
		this._grid.setAutoExpandColumn("name");
		// The check column must be a plugin so that clicks on its cells toggle the model value.
		this._grid.addPlugin(this._chartColumn);
		this._grid.setId("gs-physical-grid");

		GridView view = this._grid.getView();
		// PhysicalGridViewConfig adds the highlight class to alternate rows.
		view.setViewConfig(new PhysicalGridViewConfig());
		// Hides the dirty-cell marker that edits such as the chart checkbox would otherwise leave
		// on cells.
		view.setShowDirtyCells(false);
		view.setAutoFill(true);

		// add a tool tip so the full name of a server is shown on a hover.
		new GSQuickTip(_grid);

		// The grid sits in a FitLayout container with a 4-pixel margin, so it fills the center
		// region.
		LayoutContainer gridPanel = new LayoutContainer(new FitLayout());
		gridPanel.add(this._grid, new FitData(4));
		gridPanel.addStyleName("gs-container-1 gs-rounded-corners-5px");

		_detailsPanel = new DetailsPanel(
				_webAdmin,
				DetailsPanelTabs.ComparisonType.PHYSICAL,
				DetailsPanelTabs.DetailsPanelTabType.COMPARISON_CHARTS);
		// The details panel takes 0.265 of the width on the east side, with a 4-pixel gap on its
		// left next to the grid.
		BorderLayoutData eastData = new BorderLayoutData(Style.LayoutRegion.EAST,
				0.265f);
		eastData.setMargins(new Margins(0, 0, 0, 4));
		this.add(gridPanel, new BorderLayoutData(Style.LayoutRegion.CENTER));
		this.add(_detailsPanel, eastData);

		// The machine and application-selection listeners are registered once here and clearGrid
		// never removes them, unlike the admin listeners, which setObject re-adds on every call.
		_webAdmin.getMachines().addMachineLifecycleListener(this);
		EventsUtils.EVENT_BUS.addHandler(
				TopologyApplicationSelectionChangeEvent.TYPE, this);

	}

	/**
	 * Returns the stored color. With createIfDoesNotExist it draws from the wheel until it gets a
	 * color no other machine holds, making at most getSize() draws. Example: if the next two draws
	 * yield colors held by other machines and the third is free, the loop runs three times and
	 * stores the third. If every draw is taken, the last drawn color is stored anyway; with a size
	 * of zero, null is stored.
	 */
	private String getMachineColor(WebMachine machine,
			boolean createIfDoesNotExist) {
		final String machineUid = machine.getUid();
		String color = this._machineColors.get(machineUid);
		if (color == null && createIfDoesNotExist) {
			final int colorsSize = this._colorWheel.getSize();
			int counter = 0;
			while ((color == null || isColorUsed(color))
					&& counter < colorsSize) {
				color = this._colorWheel.next().toStringCSSValue();
				counter++;
			}
			this._machineColors.put(machineUid, color);
			return color;
		}
		return color;
	}

	/**
	 * Frees the machine's color so isColorUsed no longer counts it.
	 */
	private void removeMachineColor(WebMachine machine) {
		final String machineUid = machine.getUid();
		this._machineColors.remove(machineUid);
	}

	/**
	 * Checks the values, not the keys, so a color counts as used whichever machine holds it.
	 */
	private boolean isColorUsed(String color) {
		return this._machineColors.containsValue(color);
	}

	/**
	 * Registers with the admin-wide collections; clearGrid removes these same listeners, so
	 * setObject re-adds them after each clear.
	 */
	private void addAdminListeners() {
		_webAdmin.getProcessingUnitInstances()
				.addProcessingUnitInstanceLifecycleListener(this);
		_webAdmin.getGridServiceContainers().addGSCLifecycleListener(this);
		_webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
		_webAdmin.getGridServiceAgents().addGSALifecycleListener(this);
		_webAdmin.getElasticServiceManagers()
				.addESMLifecycleListener(this);
		_webAdmin.getProcessingUnits()
				.addProcessingUnitLifecycleListener(this);
		_webAdmin.getAlertManager().addAlertTriggeredEventListener(
				this);

	}

	/**
	 * Toggles highlight and sets 'selected' property to first color box in row
	 * 
	 * @param processingUnitName
	 */
	private void toggleHighlightFirstBox(String processingUnitName) {
		// With a null name nothing is highlighted.
		if (processingUnitName != null) {
			updateModelsSetSelectedPU(processingUnitName);
		}
	}

	/**
	 * Tells the color-box canvas of every row already in the store which processing unit is
	 * selected.
	 */
	private void updateModelsSetSelectedPU(String processingUnitName) {
		final List<MachineGridNode> models = this._gridStore
				.getModels();
		for (final MachineGridNode m : models) {
			m.updateColorBoxCanvasSetSelected(processingUnitName);
		}
	}

	/**
	 * An instance of an applicable processing unit creates its machine row if needed, and its
	 * container counts as displayed. Any other instance only updates an existing row, with the
	 * container marked as not displayed. The store is refreshed only when the node reports that
	 * its instance count changed.
	 */
	public void processingUnitInstanceAdded(WebProcessingUnitInstance puInstance) {

		WebMachine machine = puInstance.getMachine();
		WebGSC gsc = puInstance.getGridServiceContainer();
		boolean isPuInstancesCountUpdated = false;

		MachineGridNode machineGridNode = null;
		boolean isDisplay = true;
		
		if (Helper.isProcessingUnitApplicable(_applicationName, _curProcessingUnit, puInstance.getProcessingUnit())) {
			machineGridNode = retrieveMachineGridNode(machine);
		} else {
			machineGridNode = _machinesNodesMap.get(machine.getUid());
			isDisplay = false;
		}


		if (machineGridNode != null) {
			isPuInstancesCountUpdated = machineGridNode.handlePUInstanceAddition(puInstance);
			machineGridNode.handleGscAddition(gsc, isDisplay);
		}

		// The flag is set only inside the null check above, so machineGridNode is non-null
		// whenever this branch runs.
		if (isPuInstancesCountUpdated) {
			_gridStore.update(machineGridNode);
		}
	}

	/**
	 * Gets or creates the row for a machine. A new row is added to the store and the map,
	 * subscribed to OS statistics, and this panel also listens to the machine's own instance
	 * collection. If clearGrid remembered the machine as selected, the new row takes back the old
	 * selection and color, and the color event is fired directly instead of through the edit
	 * listener.
	 */
	private MachineGridNode retrieveMachineGridNode(final WebMachine machine) {
		final String machineUid = machine.getUid();
		MachineGridNode machineGridNode = _machinesNodesMap.get(machineUid);
		if (machineGridNode == null) {
			machineGridNode = new MachineGridNode(_webAdmin, machine,
					this._applicationName, this._curProcessingUnit,
					this);
			_gridStore.add(machineGridNode);
			_machinesNodesMap.put(machineUid, machineGridNode);
			addOperatingSystemStatisticsListener(machineGridNode);
			machine.getProcessingUnitInstances()
					.addProcessingUnitInstanceLifecycleListener(this);

			// if this node was previously in selected state, then reselect it
			if (this._prevSelectedMachinesMap.containsKey(machineUid)) {
				machineGridNode.setSelected(true);
				String color = this._prevSelectedMachinesMap.get(machineUid)
						.getColor();
				machineGridNode.setColor(color);
				// Issue event
				EventsUtils.EVENT_BUS
						.fireEvent(new MachineColorSelectionChangeEvent(
								machine, color, true));
			}
		}
		return machineGridNode;
	}

	/**
	 * Gathers the managers of whatever is in scope: the current processing unit, else every
	 * processing unit of the named application, else every processing unit with no application
	 * name. The set drops duplicates when units share a manager, and an unknown application name
	 * gives an empty set.
	 */
	private Set<WebGSM> getSelectedServiceGSMs() {
		// retrieve GSM's for selected processing unit, selected application,
		// or processing units without an application if application is null
		Set<WebGSM> gsmSet = new HashSet<WebGSM>();
		if (_curProcessingUnit != null) {
			gsmSet.addAll(AdminHelper.getProcessingUnitManagers(_curProcessingUnit));
		} else if (_applicationName != null) {
			WebApplication application = _webAdmin.getApplications().getApplication(_applicationName);
			if (application != null) {
				WebProcessingUnits processingUnits = application.getProcessingUnits();
				for (WebProcessingUnit pu : processingUnits) {
					gsmSet.addAll(AdminHelper.getProcessingUnitManagers(pu));
				}
			}
		} else {
			WebProcessingUnits processingUnits = _webAdmin.getProcessingUnits();
			for (WebProcessingUnit pu : processingUnits) {
				if (pu.getApplicationName() == null) {
					gsmSet.addAll(AdminHelper.getProcessingUnitManagers(pu));
				}
			}
		}
		return gsmSet;
	}

	/**
	 * Maps the OS uid to the row and registers this panel for that OS's statistics; removeMachine
	 * and removeListeners undo both steps.
	 */
	private void addOperatingSystemStatisticsListener(
			MachineGridNode machineGridNode) {
		final WebMachine machine = machineGridNode.getMachine();
		final String osUid = machine.getOperatingSystem().getUid();
		this._machineOsNodesMap.put(osUid, machineGridNode);
		machine.getOperatingSystem()
				.addOperatingSystemStatisticsChangeListener(this, true);
	}

	/** ProcessingUnitInstanceLifecycleEventListener **/
	public void processingUnitInstanceRemoved(
			WebProcessingUnitInstance processingUnitInstance,
			long adminTimestamp) {

		// Only machines that already have a row matter; after the removal the row is dropped if it
		// no longer hosts anything for the current selection.
		final WebMachine machine = processingUnitInstance.getMachine();
		final String machineUid = machine.getUid();
		final MachineGridNode machineGridNode = this._machinesNodesMap
				.get(machineUid);
		if (machineGridNode != null) {
			final boolean isChanged = machineGridNode
					.handlePUInstanceRemove(processingUnitInstance);
			if (isChanged) {
				// The store is updated before the possible removal, so a row that stays shows the
				// new count.
				this._gridStore.update(machineGridNode);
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
	 * Agents reported through the admin-wide listener never create rows, because hasCurPuDeployed
	 * is false.
	 */
	public void gsaAdded(WebGSA gridServiceAgent) {
		addGSA(gridServiceAgent, false);
	}

	public void gsaRemoved(WebGSA gsa) {
		removeGSA(gsa);
	}

	// ManagingGridServiceManagerChangedEventListener
	public void processingUnitManagingGridServiceManagerChanged(
			ManagingGridServiceManagerChangedEvent event) {
		// Acts only for the current processing unit. The previous manager is removed before the
		// new one is added, so a row that depended only on the old manager may be dropped and then
		// created again.
		final String processingUnitName = event.getProcessingUnitName();
		if ((_curProcessingUnit != null)
				&& _curProcessingUnit.getName().equals(processingUnitName)) {
			// Remove old GSM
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

	// BackupGridServiceManagerChangedEventListener
	public void processingUnitBackupGridServiceManagerChanged(
			BackupGridServiceManagerChangedEvent event) {
		// Any event type other than ADDED is treated as a removal, and a null manager is skipped
		// there.
		final String processingUnitName = event.getProcessingUnitName();
		if ((_curProcessingUnit != null)) {
			if (_curProcessingUnit.getName().equals(processingUnitName)) {
				final BackupGridServiceManagerChangedEvent.Type type = event.getType();
				final WebGSM gsm = event.getGSM();
				if (type.equals(BackupGridServiceManagerChangedEvent.Type.ADDED)) {
					addGSM(gsm);
				} else {
					if (gsm != null) {
						removeGSM(gsm);
					}
				}
			}
		}
	}

	/**
	 * A manager of something in scope creates its machine row if needed and is shown. Its agent is
	 * then added with hasCurPuDeployed true, so the agent's machine gets a row too. Any other
	 * manager only updates an existing row and is marked as not shown. The in-scope set is rebuilt
	 * from getSelectedServiceGSMs on every call.
	 */
	private void addGSM(WebGSM gsm) {
		if (this._isPlatformVersionCloudify) {
			return;
		}

		String gsmUid = gsm.getUid();
		WebMachine machine = gsm.getMachine();

		Set<WebGSM> currentApplicationGSMs = getSelectedServiceGSMs();
		Set<String> allGsmUids = new HashSet<String>();
		for (WebGSM manager : currentApplicationGSMs) {
			allGsmUids.add(manager.getUid());
		}

		// display only GSMs managing the selected processing units
		boolean isChangedPuGsm = false;
		if (allGsmUids.contains(gsmUid)) {
			MachineGridNode machineGridNode = retrieveMachineGridNode(machine);
			if (machineGridNode != null) {
				machineGridNode.handleGsmAddition(gsm, true);
			}
			
			// add new GSA if not already added
			WebGSA gsa = gsm.getGridServiceAgent();
			if (gsa != null) {
				addGSA(gsa, true);
			}

		} else {

			MachineGridNode machineGridNode = this._machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsmAddition(gsm, false);
			}

		}
	}

	/**
	 * With hasCurPuDeployed true the machine row is created if missing; with false only an
	 * existing row is updated. Returns false only when _isPlatformVersionCloudify is set, and the
	 * callers here ignore the result.
	 */
	private boolean addGSA(WebGSA gsa, boolean hasCurPuDeployed) {
		if (this._isPlatformVersionCloudify) {
			return false;
		}
		
		WebMachine machine = gsa.getMachine();
		if (hasCurPuDeployed) {
			MachineGridNode machineGridNode = retrieveMachineGridNode(machine);
			if (machineGridNode != null) {
				machineGridNode.handleGsaAddition(gsa, hasCurPuDeployed);
			}
		} else {
			MachineGridNode machineGridNode = this._machinesNodesMap.get(machine
					.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsaAddition(gsa, hasCurPuDeployed);
			}
		}

		return true;
	}

	/**
	 * Containers never create rows here; an existing row records the container as not displayed.
	 */
	private void addGSC(WebGSC gsc) {
		final WebMachine machine = gsc.getMachine();
		final String machineUid = machine.getUid();

		final MachineGridNode machineGridNode = this._machinesNodesMap
				.get(machineUid);
		if (machineGridNode != null) {
			machineGridNode.handleGscAddition(gsc, false);
		}
	}

	/**
	 * A null machine means there is no row to update.
	 */
	private void removeGSM(WebGSM gsm) {
		final WebMachine machine = gsm.getMachine();
		if (machine != null) {
			final MachineGridNode machineGridNode = this._machinesNodesMap
					.get(machine.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsmRemove(gsm);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}

	private void removeGSA(WebGSA gsa) {
		final WebMachine machine = gsa.getMachine();
		if (machine != null) {
			final MachineGridNode machineGridNode = this._machinesNodesMap
					.get(machine.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGsaRemove(gsa);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}

	/**
	 * Drops the row, its listeners and its OS mapping when the node reports no services for the
	 * current selection.
	 */
	private void attemptToRemoveMachineGridNode(
			MachineGridNode machineGridNode) {
		if (!machineGridNode.hasCurrentProcessingUnitServices()) {
			removeMachine(machineGridNode.getMachine());
		}
	}

	/**
	 * Tears down all rows and admin listeners. Each selected row first gets a deselect event so
	 * charts drop it, and when isApplicationChanged is false it is remembered for reselection.
	 * Colors, both maps and the store are then emptied and the processing unit is reset; the
	 * listeners registered in onRender remain.
	 */
	private void clearGrid(boolean isApplicationChanged) {

		// Emptied first, so only the selections from this clear survive, not older ones.
		_prevSelectedMachinesMap.clear();

		final Iterator<MachineGridNode> iterator = _machinesNodesMap.values()
				.iterator();
		while (iterator.hasNext()) {

			final MachineGridNode machineGridNode = iterator.next();
			final WebMachine machine = machineGridNode.getMachine();
			final boolean isSelected = machineGridNode.isSelected();
			if (isSelected) {
				// Fire event to clear selection
				EventsUtils.EVENT_BUS
						.fireEvent(new MachineColorSelectionChangeEvent(
								machine, null, false));
				// Remember as selected machine
				if (!isApplicationChanged) {
					_prevSelectedMachinesMap.put(machine.getUid(),
							machineGridNode);
				}
			}
			removeListeners(machine);
		}

		// Colors are dropped even for remembered rows; they keep their color on the node held in
		// _prevSelectedMachinesMap.
		this._machineColors.clear();
		_machinesNodesMap.clear();
		_machineOsNodesMap.clear();
		_gridStore.removeAll();
		_curProcessingUnit = null;

		_webAdmin.getGridServiceAgents()
				.removeGSALifecycleListener(this);
		_webAdmin.getGridServiceContainers()
				.removeGSCLifecycleListener(this);
		_webAdmin.getElasticServiceManagers().removeESMLifecycleListener(
				this);
		_webAdmin.getProcessingUnitInstances()
				.removeProcessingUnitInstanceLifecycleListener(this);
		_webAdmin.getProcessingUnits()
				.removeProcessingUnitLifecycleListener(this);
		_webAdmin.getGridServiceManagers().removeGSMLifecycleListener(
				this);
		_webAdmin.getAlertManager().removeAlertTriggeredEventListener(
				this);
	}

	private ColumnModel createColumnModel() {
		List<ColumnConfig> allColumns = createAllColumns();
		ColumnModel columnModel = new GSColumnModel(allColumns);
		return columnModel;
	}

	/**
	 * The renderer returns the node's memory meter widget instead of a property value.
	 */
	private void addMemoryColumnCellRenderer(ColumnConfig memoryColumn) {
		memoryColumn.setRenderer(new GridCellRenderer<MachineGridNode>() {

			@Override
			public Object render(MachineGridNode model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {
				return model.getMeterBarMemory();
			}
		});
		
	}

	/**
	 * The renderer returns the node's CPU meter widget instead of a property value.
	 */
	private void addCpuColumnCellRenderer(ColumnConfig cpuColumn) {
		cpuColumn.setRenderer(new GridCellRenderer<MachineGridNode>() {

			@Override
			public Object render(MachineGridNode model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {
				return model.getMeterBarCpu();
			}
		});
		
	}

	/**
	 * The renderer returns the node's color-box canvas, the same object updateModelsSetSelectedPU
	 * marks for the selected unit.
	 */
	private void addPUIsColumnCellRenderer(ColumnConfig puisColumn) {
		puisColumn.setRenderer(new GridCellRenderer<MachineGridNode>() {

			@Override
			public Object render(MachineGridNode model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {
				return model.getColorBoxCanvasPUIs();
			}
		});
		
	}

	/**
	 * Titles of the different columns to load into the headers of the grid.
	 */
	private List<ColumnConfig> createAllColumns() {
		// Also assigns _chartColumn and _selMachineColorColumn, so it must run before onRender
		// adds the chart plugin. The order of the returned list is the order of the columns on
		// screen, with the chart header showing an icon's HTML instead of text.
		ColumnConfig statusColumn = new ColumnConfig("status", "", 35);
		statusColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		ColumnConfig osColumn = new ColumnConfig("os_type",
				I18N.CONSTANTS.osName(), 35);
		osColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		ColumnConfig nameColumn = new ColumnConfig("name",
				I18N.CONSTANTS.hostName(), 120);
		nameColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

		ColumnConfig publicIPColumn = new ColumnConfig("publicIP",
				I18N.CONSTANTS.publicIP(), 90);
		publicIPColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

		ColumnConfig privateIPColumn = new ColumnConfig("privateIP",
				I18N.CONSTANTS.privateIP(), 90);
		privateIPColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());

		ColumnConfig instaceIdColumn = new ColumnConfig("machineInstanceId",
				I18N.CONSTANTS.instanceId(), 90);
		instaceIdColumn.setRenderer(SimpleQTipGridCellRenderer.getInstance());
		
		ColumnConfig cpuColumn = new ColumnConfig("cpuUtilization",
				I18N.CONSTANTS.cpu(), 130);
		ColumnConfig memoryColumn = new ColumnConfig("memoryUtilization",
				I18N.CONSTANTS.memoryGB(), 140);

		addCpuColumnCellRenderer(cpuColumn);
		addMemoryColumnCellRenderer(memoryColumn);

		ColumnConfig coreCpusColumn = new ColumnConfig("corecpus",
				I18N.CONSTANTS.coreCpus(), 60);
		coreCpusColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		ColumnConfig puisColumn = new ColumnConfig(
				"processing_unit_instances", I18N.CONSTANTS.puInstances(), 100);

		addPUIsColumnCellRenderer(puisColumn);

		// create selection column
		this._chartColumn = new CheckColumnConfig("chart_selection",
				AbstractImagePrototype.create(ImageRepository.IMAGES.chart()).getHTML(), 45);
		this._chartColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		// create selection color box column
		this._selMachineColorColumn = new ColumnConfig("selected_color",
				"", 20);
		this._selMachineColorColumn.setAlignment(Style.HorizontalAlignment.CENTER);

		// create Actions column
		final ColumnConfig toolsColumn = new ColumnConfig("actions", 30);
		// The renderer builds a new menu for each cell, so each SSH item is bound to that row's
		// machine.
		final GridCellRenderer<MachineGridNode> toolButtonRenderer = getToolButtonRenderer();
		toolsColumn.setRenderer(toolButtonRenderer);

		final List<ColumnConfig> columnList = new ArrayList<ColumnConfig>(
				Arrays.asList(statusColumn, osColumn, nameColumn, 
						publicIPColumn, privateIPColumn, instaceIdColumn, 
						cpuColumn, memoryColumn,
						coreCpusColumn, puisColumn, toolsColumn,
						this._chartColumn, this._selMachineColorColumn));

		return columnList;
	}

	private GridCellRenderer<MachineGridNode> getToolButtonRenderer() {
		final GridCellRenderer<MachineGridNode> toolButtonRenderer = new GridCellRenderer<MachineGridNode>() {
			@Override
			public Object render(MachineGridNode model, String property,
					ColumnData config, int rowIndex, int colIndex,
					ListStore<MachineGridNode> store,
					Grid<MachineGridNode> grid) {
				final String tooltip = I18N.CONSTANTS.hostsActions();
				final List<MenuItem> menuItems = new ArrayList<MenuItem>();
				final WebMachine machine = model.getMachine();

				// menu items - SSH
				menuItems.add(createSshMenuItem(machine));
				return Helper.initActionsButton(model, tooltip, menuItems);
			}
		};
		return toolButtonRenderer;
	}

	/**
	 * The listener keeps the machine passed in at render time and opens the SSH applet for it when
	 * the item is picked.
	 */
	protected MenuItem createSshMenuItem(final WebMachine machine) {

		MenuItem menuItem = new GSMenuItem();
		menuItem.setText(I18N.CONSTANTS.openSSHTerminal());
		menuItem.setId("gs-physical-open-ssh");
		
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {

			@Override
			public void componentSelected(MenuEvent ce) {
				Helper.openSSHApplet(machine);
			}

			
		});

		return menuItem;
	}

	/** ProcessingUnitLifecycleEventListener **/
	public void processingUnitAdded(WebProcessingUnit processingUnit) {
		// NA
	}

	/**
	 * Left empty; rows follow instance, manager, agent, container, ESM and machine events instead.
	 */
	public void processingUnitRemoved(WebProcessingUnit processingUnit,
			long adminTimestamp) {
		// NA
	}

	public void processingUnitStatusChanged(String puName, String prevStatus,
			String newStatus) {
		// NA
	}

	public void plannedInstancesChanged(String puName, int numOfBackups,
			int numOfInstances) {
		// NA
	}

	/**
	 * GSBasicComponentActions implementation
	 */
	@Override
	public void setObject(Object object) {
		// The argument is a processing unit name or null. The grid is cleared first, keeping
		// selections for reselection, and an unknown name leaves _curProcessingUnit null.
		// Listeners are added only after _curProcessingUnit is set, because the events they handle
		// read it to decide which rows to create.
		clearGrid(false);
		WebProcessingUnit processingUnit = null;
		if (object != null) {
			String processingUnitName = (String) object;
			processingUnit = _webAdmin.getProcessingUnits()
					.getProcessingUnit(processingUnitName);
		}
		_curProcessingUnit = processingUnit;

		addAdminListenersAndCommitStore();
		// Highlighting runs after the rows are pushed, so existing rows learn the selected unit;
		// the details panel is told the same name.
		if (object != null) {
			toggleHighlightFirstBox((String) object);
			_detailsPanel.nodeSelected((String) object);
		}
	}

	@Override
	public void refresh() {
		// NA for now

	}

	@Override
	public void clear() {
		// Only clears the details panel selection; the grid keeps its rows.
		_detailsPanel.selectionCleared();
	}

	@Override
	public void machineAdded(WebMachine machine) {
		// NA
	}

	@Override
	public void machineRemoved(WebMachine machine) {
		// Removing a machine drops its row whatever services it still had.
		removeMachine(machine);
	}

	/**
	 * Also runs for machines without a row: the store is left alone, but listeners and the OS
	 * mapping are still removed.
	 */
	private void removeMachine(WebMachine machine) {
		MachineGridNode removedMachineNode = _machinesNodesMap.remove(machine
				.getUid());
		if (removedMachineNode != null) {
			_gridStore.remove(removedMachineNode);
		}

		removeListeners(machine);
		WebOperatingSystem operatingSystem = machine.getOperatingSystem();
		String osUid = operatingSystem.getUid();
		_machineOsNodesMap.remove(osUid);
	}

	/**
	 * Undoes the two registrations made in retrieveMachineGridNode.
	 */
	private void removeListeners(WebMachine machine) {
		WebOperatingSystem operatingSystem = machine.getOperatingSystem();
		operatingSystem.removeOperatingSystemStatisticsChangeListener(this);
		machine.getProcessingUnitInstances()
				.removeProcessingUnitInstanceLifecycleListener(this);
	}

	
	
	@Override
	public void gscAdded(WebGSC gsc) {
		addGSC(gsc);
	}

	@Override
	public void gscRemoved(WebGSC gsc) {
		final WebMachine machine = gsc.getMachine();
		if (machine != null) {
			final MachineGridNode machineGridNode = this._machinesNodesMap
					.get(machine.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleGscRemove(gsc);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}

	// / ---- OS Statistics changed event listener
	@Override
	public void operatingSystemStatisticsChanged(
			WebOperatingSystemStatistics osStatistics) {
		// The node gets the current visibility flag with the statistics, and the store is updated
		// only when the node reports a change.
		final String osUid = osStatistics.getOSUid();
		final MachineGridNode machineGridNode = this._machineOsNodesMap
				.get(osUid);
		final boolean isVisible = isVisibleOnScreen();
		if (machineGridNode != null) {
			boolean isChanged = machineGridNode.updateOSStatistics(
					osStatistics, isVisible);
			if (isChanged) {
				this._gridStore.update(machineGridNode);
			}
		}
	}

	// / -- alert manager event listener
	@Override
	public void alertTriggered(WebAlert alert) {
		// Picks the machine key for each alert type: a component uid for CPU and physical memory,
		// a host address for the other handled types, and both source and target for a
		// disconnected replication channel. Other types set no key and are ignored. Each key is
		// looked up in _machinesNodesMap, and handleMachineAlert skips a key with no row.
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
			// NA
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
	 * Adds the alert to the node, then recomputes the row status from all of the node's alert
	 * wrappers and writes it to the store.
	 */
	private void handleMachineAlert(MachineGridNode machineGridNode,
			WebAlert alert) {
		if (machineGridNode != null) {
			machineGridNode.addAlert(alert);
			Collection<AlertStateWrapper> values = machineGridNode
					.getAlertWrappers();
			Helper.updateModelDataStatus(values,
					machineGridNode, _gridStore);
		}
	}

	@Override
	public String getApplicationName() {
		// N/A
		return null;
	}

	
	/**
	 * Refreshes every row's meters and commits, so the grid shows current values, then refreshes
	 * the details panel.
	 */
	private void updateVisibleView() {
		final List<MachineGridNode> models = this._gridStore.getModels();

		for (MachineGridNode m : models) {
			m.updateMeters();
		}
		this._gridStore.commitChanges();
		
		_detailsPanel.updateView();

	}

	/**
	 * Returns a one-element array for the current unit, else the named application's units, else
	 * null, which also covers an unknown application; esmAdded treats null as nothing in scope.
	 * Unlike getSelectedServiceGSMs, there is no branch for units without an application.
	 */
	private WebProcessingUnit[] getSelectedProcessingUnit() {
		WebProcessingUnit[] retProcessingUnits = null;
		if (_curProcessingUnit != null) {
			retProcessingUnits = new WebProcessingUnit[1];
			retProcessingUnits[0] = _curProcessingUnit;
		} else if (_applicationName != null) {
			WebApplication application = _webAdmin.getApplications().getApplication(_applicationName);
			if (application != null) {
				retProcessingUnits = application.getProcessingUnits()
						.getProcessingUnits();
			}
		}
		return retProcessingUnits;
	}

	/**
	 * GridViewConfig override which sets the style of the grid rows.
	 * Interface called from the grid framework.
	 */
	@SuppressWarnings("serial")
	private static class PhysicalGridViewConfig extends GridViewConfig {
		public PhysicalGridViewConfig() {
		}

		@Override
		public String getRowStyle(ModelData model, int rowIndex,
				ListStore<ModelData> ds) {

			StringBuilder styleStringBuilder = new StringBuilder(
					"gs-text-content-1");
			// Odd rows get the highlight class; for rowIndex 3 the result is "gs-text-content-1
			// x-grid-highlight-color gs-physical-grid-row-", and for rowIndex 2 the middle class
			// is left out.
			if ((rowIndex & 1) == 1) {
				styleStringBuilder.append(" ").append("x-grid-highlight-color");
			}
			styleStringBuilder.append(" ").append("gs-physical-grid-row-");
			return styleStringBuilder.toString();
		}
	}

	/********* Popup listener ******************/
	public void popupActivated(final PopupConfig popupConfig) {
		// The config carries the processing unit names and, as its context, the machine name; the
		// shared popup grid is emptied and refilled before it is shown.
		String[] puNames = popupConfig.names();
		String machineName = popupConfig.context();

		_instancesPopupGridPanel.clearGrid();
		_instancesPopupGridPanel.populateGrid(_webAdmin, machineName, puNames);

		// The callback places the popup at the config's x and y.
		_popupPanel.setPopupPositionAndShow(new PopupPanel.PositionCallback() {

			public void setPosition(int offsetWidth, int offsetHeight) {
				_popupPanel.setPopupPosition(popupConfig.x(), popupConfig.y());
			}
		});

		// With one row or fewer the popup gets the gs-popup-min style; otherwise the style is
		// removed, because the same popup is reused between calls.
		if (_instancesPopupGridPanel.getStore().getCount() <= 1){
			_popupPanel.addStyleName("gs-popup-min");
		}else{
			_popupPanel.removeStyleName("gs-popup-min");
		}
		
	}

	/**
	 * Pushes every existing row to the store after the listeners are registered, then commits
	 * pending changes.
	 */
	private void addAdminListenersAndCommitStore() {
		addAdminListeners();
		for (MachineGridNode machineGridNode : _machinesNodesMap.values()) {
			this._gridStore.update(machineGridNode);
		}

		this._gridStore.commitChanges();
	}

	@Override
	public void applicationChanged(
			TopologyApplicationSelectionChangeEvent event) {
		// Only stores the name, which setObject and later event handling read; rows already shown
		// are not touched here.
		_applicationName = event.getApplicationName();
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
		// _gridStore is null until onRender, so a visibility change before rendering skips the
		// refresh.
		if (visibleOnScreen && this._gridStore != null) {
			updateVisibleView();
		}
		updateModelsSetRendering();
		if (_detailsPanel != null) {
			_detailsPanel.visibilityOnScreenChanged(visibleOnScreen);
		}
	}

	private void updateModelsSetRendering() {
		if (this._gridStore == null) {
			return;
		}
		final List<MachineGridNode> models = this._gridStore.getModels();

		for (MachineGridNode m : models) {
			// Uses isVisibleOnScreen, not the argument given to visibilityOnScreenChanged, so the
			// flag last set through setVisibleOnScreen decides.
			m.setRendering(isVisibleOnScreen());
		}
	}

	@Override
	public TopologyView getTopologyView() {
		return TopologyView.INFRASTRUCTURE;
	}

	@Override
	public void esmAdded(WebESM esm) {

		// An ESM gets a row only when at least one processing unit in scope has elastic
		// properties; with nothing in scope the method returns early.
		if (this._isPlatformVersionCloudify) {
			return;
		}

		// Make sure PU with elastic properties exists.
		boolean isApplicable = false;
		WebProcessingUnit[] selectedProcessingUnits = getSelectedProcessingUnit();
		if (selectedProcessingUnits == null) {
			return;
		}
		// take all processing units from selected application
		for (WebProcessingUnit processingUnit : selectedProcessingUnits) {
			if (!processingUnit.getElasticProperties().isEmpty()) {
				isApplicable = true;
				break;
			}
		}
		if (isApplicable) {
			MachineGridNode machineGridNode = retrieveMachineGridNode(esm
					.getMachine());
			if (machineGridNode != null) {
				machineGridNode.handleEsmAddition(esm, true);
			}
		}
	}

	@Override
	public void esmRemoved(WebESM esm) {
		// Mirrors the other removals: the node drops the ESM and the row goes if nothing for the
		// current selection remains.
		final WebMachine machine = esm.getMachine();
		if (machine != null) {
			final MachineGridNode machineGridNode = this._machinesNodesMap
					.get(machine.getUid());
			if (machineGridNode != null) {
				machineGridNode.handleEsmRemove(esm);
				attemptToRemoveMachineGridNode(machineGridNode);
			}
		}
	}

	@Override
	public GSBasicMediator getMediator() {
		return null;
	}

}
