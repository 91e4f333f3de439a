/*
 * Draws a map of processing units as nodes on a GraphCanvas, placed in columns by unit type or
 * service tier, with connectors for declared application dependencies and an extra database node
 * for some mirrors. The panel receives unit and instance lifecycle callbacks, alert callbacks and
 * navigation-tab events, and turns each into node, connector or status updates on the canvas.
 * Listeners are attached either for units outside any application (with filtering on) or for one
 * named application, and the matching unregister call removes them. Clicking a node's actions tool
 * moves a hidden button under that tool and opens its menu. The menu items act on the unit
 * recorded from that click.
 */
package com.mileren.admin.webui.client.ui.views.topology;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebReplicationChannelDisconnectedAlert;
import com.mileren.admin.webui.client.admin.alert.events.AlertTriggeredEventListener;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.DeploymentStatus;
import com.mileren.admin.webui.client.admin.pu.ScaleStrategy;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitPartition;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.WebServiceTierType;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.AdminActionsHelper;
import com.mileren.admin.webui.client.ui.utils.AlertStateParser;
import com.mileren.admin.webui.client.ui.utils.GSQuickTip;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.ProcessingUnitColorMap;
import com.mileren.admin.webui.client.ui.utils.SharedContextImpl;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenu;
import com.mileren.admin.webui.client.ui.utils.styledMenuComponents.GSMenuItem;
import com.mileren.admin.webui.client.ui.utils.viewPanelStyles.SubFramePanelStyles;
import com.mileren.admin.webui.client.ui.views.MainNavigationView;
import com.mileren.admin.webui.client.ui.views.ServicesDumpWindow;
import com.mileren.admin.webui.client.ui.views.ViewPanel;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.events.MainNavigationTabSelectionChangeEventHandler;
import com.mileren.admin.webui.client.ui.views.topology.utils.PuToolTipConfigurerImpl;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.graphs.client.dracula.GraphCanvas;
import com.mileren.graphs.client.dracula.observe.ToolActivationListener;
import com.mileren.graphs.client.dracula.utils.ToolType;
import com.mileren.graphs.client.dracula.vo.BaseNode;
import com.mileren.graphs.client.dracula.vo.BaseTool;
import com.mileren.graphs.client.dracula.vo.Connector;
import com.mileren.graphs.client.dracula.vo.DbNode;
import com.mileren.graphs.client.dracula.vo.PuNode;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Panel that owns one GraphCanvas and keeps it in step with processing-unit, instance and alert
 * events, and with which main navigation tab is selected.
 */
public class ApplicationMapPanel extends ViewPanel
implements ProcessingUnitLifecycleEventListener,
ProcessingUnitInstanceLifecycleEventListener,
ToolActivationListener,
AlertTriggeredEventListener,
MainNavigationTabSelectionChangeEventHandler { 
	
	/**
	 * Source of the global and per-application unit collections, the alert manager and the
	 * platform version checked when building the menu.
	 */
	private final WebAdmin _webAdmin;
	private GraphCanvas _graphCanvas;
	/**
	 * When true, processingUnitAdded skips units whose application name is non-null, so only units
	 * that belong to no application are drawn.
	 */
	private boolean _doFilterAssignedModules;
	/**
	 * Shared singleton mapping node ids to colors: filled on add, read for connector colors,
	 * entries removed on unit removal, cleared by resetMap.
	 */
	private ProcessingUnitColorMap _puColorMap;
	
	// Toolbox buttons
	private Button _nodeToolboxActionsButton;
	/**
	 * Filled by buildActionsToolboxMenu during render; holds the undeploy item only when the
	 * platform is not Cloudify.
	 */
	private List<MenuItem> _actionsMenuItems;
	
	// Toolbox actions menu current selected PU data
	private String _currSimplePuName;
	/**
	 * Node id of the clicked node, which equals the processing unit name; undeploy and dump use
	 * it, while the simple name only appears in the confirmation text.
	 */
	private String _currFullPuName;
	
	// Current application data
	private String _currApplicationName;
	
	// Administrative Action windows
	private ServicesDumpWindow _servicesDumpWindow;
	
	/**
	 * Created on the first attach only, so later re-attaches do not register a second resize
	 * handler.
	 */
	private Listener<BaseEvent> _resizeListener;
	
	/**
	 * Keyed by a dependency name not yet on the canvas; the value holds the node ids that declared
	 * it and still wait for their connector to be drawn once it appears.
	 */
	private HashMap<String, Set<String>> _applicationDependencySourcesCacheMap;
	
	/**
	 * The mirror's node id is appended to this prefix, so addDbNode and removeDbNode derive the
	 * same database node id independently.
	 */
	private final String DGRAPH_NODE_DATABASE_ID_PREFIX = "dGraph-node-database-";
	
	
	/**
	 * Builds the canvas eagerly so getGraphCanvas works before render; menus, the dump window and
	 * the event bus handler wait for onRender.
	 */
	public ApplicationMapPanel(String heading, WebAdmin webAdmin) {
		super(heading, SubFramePanelStyles.getInstance());
		setId("gs-sub-panel-application-map");
		setHeaderVisible(false);
		
		_webAdmin = webAdmin;
		_graphCanvas = createGraphCanvas();
		_puColorMap = ProcessingUnitColorMap.getInstance();
		
		_applicationDependencySourcesCacheMap = new HashMap<String, Set<String>>();
		
		setDoFilterAssignedModules(false);
		
		new GSQuickTip(this); 
	}
	
	/**
	 * Five layout columns, left to right; each inner array lists the unit types and tier types
	 * placed in that column, matching the column type chosen in processingUnitAdded.
	 */
	private GraphCanvas createGraphCanvas() {
		GraphCanvas graphCanvas = new GraphCanvas("gs-graph-application-map");
		graphCanvas.setMatrixLayoutColumns(
				new Enum[][] { 
						{ WebProcessingUnitType.WEB_APP, WebServiceTierType.LOAD_BALANCER }, 
						{ WebProcessingUnitType.STATELESS, WebServiceTierType.WEB_SERVER, WebServiceTierType.SECURITY_SERVER }, 
						{ WebProcessingUnitType.STATEFUL, WebServiceTierType.APP_SERVER }, 
						{ WebProcessingUnitType.MIRROR, WebServiceTierType.ESB_SERVER, WebServiceTierType.MESSAGE_BUS, WebProcessingUnitType.GATEWAY }, 
						{ WebProcessingUnitType.UNIVERSAL, WebServiceTierType.DATABASE, WebServiceTierType.NOSQL_DB, WebServiceTierType.CACHE }
				}
			);
		// Registering the panel as tool listener is what routes node tool clicks to toolActivated
		// and toolDeactivated.
		graphCanvas.supportAutoSelectionMode();
		graphCanvas.supportUserSelectNone();
		graphCanvas.addToolActivationListener(this);
		return graphCanvas;
	}

	public GraphCanvas getGraphCanvas() {
		return _graphCanvas;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		// The dump window, canvas, toolbox button and tab handler are created here, so menu
		// actions and toolActivated rely on the panel having been rendered.
		super.onRender(parent, pos);
		_servicesDumpWindow = new ServicesDumpWindow(_webAdmin);
		add(_graphCanvas);
		buildActionsToolboxMenu();
		EventsUtils.EVENT_BUS.addHandler(MainNavigationTabSelectionChangeEvent.TYPE, this);
	}

	/**
	 * The button is styled hidden and only serves as an anchor: toolActivated moves it under the
	 * clicked tool and opens its menu there.
	 */
	private void buildActionsToolboxMenu() {
		Menu nodeToolboxActionMenu = new GSMenu();
		_actionsMenuItems = new ArrayList<MenuItem>();
		
		MenuItem undeployMenuItem = createUndeployMenuItem();
		if (undeployMenuItem != null) {
			_actionsMenuItems.add(undeployMenuItem);
		}
		_actionsMenuItems.add(createGenerateProcessingUnitDumpMenuItem());
		
		// Populate components action menu
		for (int i=0 ; i<_actionsMenuItems.size() ; i++ ) {
			MenuItem topMenuItem = _actionsMenuItems.get(i);
			nodeToolboxActionMenu.add(topMenuItem);
		}

		_nodeToolboxActionsButton = new Button();
		_nodeToolboxActionsButton.setStyleName("gs-hidden-toolbox-button");
		_nodeToolboxActionsButton.setMenu(nodeToolboxActionMenu);
		add(_nodeToolboxActionsButton);
	}

	/**
	 * Returns null on a Cloudify platform so the undeploy action is left out; the caller skips a
	 * null item.
	 */
	private MenuItem createUndeployMenuItem() {
		if (_webAdmin.getPlatformVersion().isCloudify()) {
			return null;
		}
		
		MenuItem menuItem = new GSMenuItem();
		menuItem.setText(I18N.CONSTANTS.undeploy());
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			
			@Override
			public void componentSelected(MenuEvent ce) {
				Listener<MessageBoxEvent> confirmationListener = new Listener<MessageBoxEvent>() {
					
					@Override
					public void handleEvent(MessageBoxEvent mbe) {
						Button btn = mbe.getButtonClicked();
						// The choice is read from the clicked button's text, compared with "yes"
						// ignoring case.
						if (btn.getText().equalsIgnoreCase("yes")) {
							// Uses whatever node the last tool activation recorded, read when the
							// user confirms rather than when the dialog opened.
							AdminActionsHelper.undeployProcessingUnitAsync(_webAdmin, _currFullPuName);
						}
					}
				};
				
				MessageBox.confirm(I18N.CONSTANTS.confirmUndeploy(), I18N.MESSAGES.confirmUndeploy(_currSimplePuName), confirmationListener);
			}
		});
		return menuItem;
	}

	private MenuItem createGenerateProcessingUnitDumpMenuItem() {
		MenuItem menuItem = new GSMenuItem();
		menuItem.setText(I18N.CONSTANTS.generateDump());
		menuItem.addSelectionListener(new SelectionListener<MenuEvent>() {
			@Override
			public void componentSelected(MenuEvent ce) {
				// The window is given the full unit name each time before showing, since one
				// window instance is reused for every node.
				_servicesDumpWindow.setProcessingUnitNameForDump(_currFullPuName);
				_servicesDumpWindow.show();
			}
		});
		return menuItem;
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		
		if (_resizeListener == null) {
			_resizeListener = new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					// Resizes and then redraws so the graph fills the new panel size.
					_graphCanvas.resize();
					_graphCanvas.redraw();
				}
			};
			addListener(Events.Resize, _resizeListener);
		}
		
		// Publishes the canvas's JavaScript object under a fixed key through the shared context's
		// testing-only hook.
		SharedContextImpl.getInstance().putObjectIfTesting("graphApplicationMap", _graphCanvas.getJso());
	}
	
	/******************* ProcessingUnitLifecycleEventListener *******************/
	
	@Override
	public void processingUnitAdded(final WebProcessingUnit processingUnit) {
		// In unassigned mode, units that belong to an application are left off this map.
		if (isDoFilterAssignedModules() && processingUnit.getApplicationName() != null) {
			return;
		}
		
		String nodeId = processingUnit.getName();
		String label = processingUnit.getSimpleName();
		Enum<?> puType = processingUnit.getType();
		Enum<?> tierType = processingUnit.getTierType();
		// Column follows the unit type, except a UNIVERSAL unit with a defined tier, which goes in
		// its tier's column; for example a UNIVERSAL unit with tier LOAD_BALANCER lands in the
		// first column.
		Enum<?> columnType = puType;
		if (puType.equals(WebProcessingUnitType.UNIVERSAL) && 
			tierType != null && !tierType.equals(WebServiceTierType.UNDEFINED)) {
				columnType = tierType;
		}
		
		// The auto-assigned color is kept in the shared map so connectors drawn from this node
		// later reuse it.
		String nodeColor = _puColorMap.putAutoAssignColor(nodeId);
		int plannedInstances = Helper.calcPuPlannedInstances(processingUnit);
		PuNode puNode = new PuNode(nodeId, label, columnType)
					        	 .nodeColor(nodeColor)
					        	 .plannedInstances(plannedInstances)
					        	 .useTools(ToolType.ACTIONS);
		String[] components = createNodeComponents(puNode, processingUnit);
		puNode.putComponents(components);
		puNode.monitorFirstInstance(true);
		puNode.toolTipConfig(PuToolTipConfigurerImpl.getInstance());
		_graphCanvas.addNode(puNode);
		
		// Runs the same status mapping as later changes, with an empty previous status; it must
		// follow addNode because the mapping looks the node up on the canvas.
		String status = processingUnit.getStatus();
		processingUnitStatusChanged(nodeId, "", status);
		
		// Connections are made after the node exists so sources cached as waiting for this unit
		// can be joined to it now.
		createConnections(processingUnit, nodeId, puType.equals(WebProcessingUnitType.MIRROR));
		
		if (puType.equals(WebProcessingUnitType.MIRROR)) {
			boolean attachDbNode = doAttachDbNodeToMirror(processingUnit);
			if (attachDbNode) {
				addDbNode(nodeId);
			}
		}
	}

	/**
	 * Returns false when any dependency resolves to a unit with DATABASE or NOSQL_DB tier, because
	 * that unit already appears as its own node; dependency names that resolve to no unit are
	 * ignored, and null or empty dependencies give true.
	 */
	private boolean doAttachDbNodeToMirror(WebProcessingUnit processingUnit) {
		boolean doAttach = true;
		String[] dependencies = processingUnit.getApplicationDependencies();
		if (dependencies != null && dependencies.length>0) {
			for(String d : dependencies) {
				WebProcessingUnit dependentPu = _webAdmin.getProcessingUnits().getProcessingUnit(d);
				if (dependentPu != null) {
					WebServiceTierType dependentTierType = dependentPu.getTierType();
					if (dependentTierType != null && 
						(dependentTierType.equals(WebServiceTierType.DATABASE) || dependentTierType.equals(WebServiceTierType.NOSQL_DB))) {
						doAttach = false;
						break;
					}
				}
			}
		}
		
		return doAttach;
	}
	
	/**
	 * Adds a database node for a mirror and a connector to it that starts with the ok status.
	 */
	private void addDbNode(String nodeId) {
		// Add DB node
		String dbNodeId = DGRAPH_NODE_DATABASE_ID_PREFIX + nodeId;
		DbNode dbNode = new DbNode(dbNodeId, WebServiceTierType.DATABASE);
		_graphCanvas.addNode(dbNode);
		
		// Add connector from Mirror to DB
		Connector mirrorToDbConnector = new Connector(nodeId, dbNodeId).status("conn-status-ok");
		_graphCanvas.addConnector(mirrorToDbConnector);
	}

	private void createConnections(WebProcessingUnit processingUnit, String puName, boolean isMirror) {
		// Handle PU dependencies
		String[] applicationDependencies = processingUnit.getApplicationDependencies();
		// A null dependency list is treated as empty so the cached-sources phase still runs.
		connectFromDependencies(puName, applicationDependencies != null ? applicationDependencies : new String[0], isMirror);
	}

	// Connects waiting sources to this PU and this PU to its dependencies; dependencies not yet on the map are cached
	private void connectFromDependencies(String puName, String[] applicationDependencies, boolean isMirror) {
		// First phase: join every waiting source already on the canvas to this unit using the
		// source's color, then drop those sources and the whole key once nothing is left waiting.
		Set<String> puDependencySources = _applicationDependencySourcesCacheMap.get(puName);
		if (puDependencySources != null) {
			List<String> removals = new ArrayList<String>();
			for (String sourceId : puDependencySources) {
				BaseNode<?> sourceNode = _graphCanvas.getNode(sourceId);
				if (sourceNode != null) {
					String color = _puColorMap.get(sourceId);
					Connector connector = new Connector(sourceId, puName, color);
					if (isMirror) {
						connector.status("conn-status-ok");
					}
					_graphCanvas.addConnector(connector);
					removals.add(sourceId);
				}
			}
			for (String r : removals) {
				puDependencySources.remove(r);
			}
			if (puDependencySources.size() == 0) {
				_applicationDependencySourcesCacheMap.remove(puName);
			}
		}
		
		// Second phase: connect this unit to each trimmed dependency already on the canvas;
		// dependencies not found are collected for caching.
		List<String> missingNodes = new ArrayList<String>();
		for (String dependencyName : applicationDependencies) {
			dependencyName = dependencyName.trim();
			BaseNode<?> dependencyNode = _graphCanvas.getNode(dependencyName);
			if (dependencyNode != null) {
				String color = _puColorMap.get(puName);
				Connector connector = new Connector(puName, dependencyName, color);
				// Connectors pointing at a mirror start with the ok status, the same one addDbNode
				// gives mirror-to-database links.
				if (_webAdmin.getProcessingUnits().getProcessingUnit(dependencyName).getType().equals(WebProcessingUnitType.MIRROR)) {
					connector.status("conn-status-ok");
				}
				_graphCanvas.addConnector(connector);
			}
			else {
				// Blank names are skipped so an empty string never becomes a cache key.
				if (dependencyName.trim().length() > 0) {
					missingNodes.add(dependencyName);
				}
			}
		}
		
		// Example: A depends on B and is added first, so the cache becomes {B: {A}}; when B is
		// added, the first phase finds A on the canvas, draws A to B in A's color and deletes the
		// B entry.
		for(String s : missingNodes) {
			Set<String> pds = _applicationDependencySourcesCacheMap.get(s);
			if (pds == null) {
				pds = new HashSet<String>();
				_applicationDependencySourcesCacheMap.put(s, pds);
			}
			// Sources still waiting for this unit are also recorded as waiting for each of its
			// missing dependencies, alongside this unit itself.
			if (puDependencySources != null && puDependencySources.size() > 0) {
				pds.addAll(puDependencySources);
			}
			pds.add(puName);
		}
	}
	
	/**
	 * Picks the icon component keys for a node from the unit type, plus extra shape details for
	 * some types.
	 */
	private String[] createNodeComponents(PuNode puNode, WebProcessingUnit processingUnit) {
		List<String> components = new ArrayList<String>();
		ScaleStrategy scaleStrategy = processingUnit.getScaleStrategy();
		WebProcessingUnitType type = processingUnit.getType();
		switch (type) {
		case WEB_APP:
			components.add("web");
			WebSpace[] spacesArray = processingUnit.getSpaces();
			List<WebSpaceInstance> spaceInstancesList = new ArrayList<WebSpaceInstance>();
			for(WebSpace space : spacesArray) {
				spaceInstancesList.addAll(space.getInstancesCollection());
			}
			WebSpaceInstance[] spaces = spaceInstancesList.toArray(new WebSpaceInstance[0]);
			// A web app with any space instance shows a partition component; otherwise it may show
			// the elastic mark instead.
			if (spaces != null && spaces.length > 0) {
				components.add("partition");
			}
			else {
				addIndicationIfElastic(components, scaleStrategy);
			}
			break;
		case STATELESS:
			components.add("processing");
			addIndicationIfElastic(components, scaleStrategy);
			break;
		case GATEWAY:
			components.add("gateway");
			break;
		case STATEFUL:
			components.add("processing");
			addIndicationIfElastic(components, scaleStrategy);
			String clusterSchema = processingUnit.getClusterSchema();
			WebProcessingUnitPartition[] partitions = processingUnit.getPartitions();
			// Only one stateful layout mark is chosen: for example 4 instances with 1 backup gives
			// partition-ha, 2 instances over 2 partitions and no backups gives partition, and a
			// single instance without backups adds no layout mark.
			boolean hasSingleInstance = (processingUnit.getNumberOfInstances() == 1);
			if(processingUnit.getNumberOfBackups() > 0) {
				components.add("partition-ha");
			}
			else if(processingUnit.getNumberOfInstances() == partitions.length && !hasSingleInstance) {
				components.add("partition");
			}
			else if(!hasSingleInstance && clusterSchema != null ) {
				// Multiple instances with a sync or async replicated schema show replication; any
				// other non-null schema falls back to partition.
				if(clusterSchema.equals("sync_replicated") || clusterSchema.equals("async_replicated")) {
					components.add("replication");
				}
				else {
					components.add("partition");
				}
			}
			break;
		case UNIVERSAL:
			components.add("custom");
			String customIconURL = processingUnit.getCustomIconUrl();
			// A non-empty custom icon URL replaces the default icon of the custom component.
			if (customIconURL != null && customIconURL.length() > 0) {
				puNode.customIconPath(customIconURL);
			}
			break;
		default:
			break;
		}

		return components.toArray(new String[components.size()]);
	}
	
	private void addIndicationIfElastic(List<String> components, ScaleStrategy scaleStrategy) {
		// Only the EAGER scale strategy adds the elastic mark; a null strategy adds nothing.
		if (scaleStrategy != null && scaleStrategy.equals(ScaleStrategy.EAGER)) {
			components.add("elastic");
		}
	}
	
	@Override
	public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
		String nodeId = processingUnit.getName();
		WebProcessingUnitType puType = processingUnit.getType();
		
		// A mirror's database node id is derived from the mirror id, so it is removed here before
		// the mirror node itself.
		if (puType.equals(WebProcessingUnitType.MIRROR)) {
			removeDbNode(nodeId);
		}
		_graphCanvas.removeNode(nodeId);
		// Frees the unit's color in the shared map.
		_puColorMap.remove(nodeId);
	}
	
	private void removeDbNode(String nodeId) {
		String dbNodeId = DGRAPH_NODE_DATABASE_ID_PREFIX + nodeId;
		_graphCanvas.removeNode(dbNodeId);
	}

	@Override
	public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
		// Maps deployment status to a node style: INTACT or UNDEPLOYED to ok, COMPROMISED to warn,
		// BROKEN to critical, SCHEDULED to working; any other value keeps the node's current
		// style.
		BaseNode<?> baseNode = _graphCanvas.getNode(puName);
		if (baseNode != null) {
			PuNode puNode = (PuNode)baseNode;
			String status = puNode.status();
			if (newStatus.equalsIgnoreCase(DeploymentStatus.INTACT.name()) || 
				newStatus.equalsIgnoreCase(DeploymentStatus.UNDEPLOYED.name())) {
					status = "node-status-ok";
			}
			else if (newStatus.equalsIgnoreCase(DeploymentStatus.COMPROMISED.name())) {
				status = "node-status-warn";
			}
			else if (newStatus.equalsIgnoreCase(DeploymentStatus.BROKEN.name())) {
				status = "node-status-critical";
			}
			else if (newStatus.equalsIgnoreCase(DeploymentStatus.SCHEDULED.name())) {
				status = "node-status-working";
			}
			
			// The canvas is only asked to update when the style actually changes.
			if (!status.equalsIgnoreCase(puNode.status())) {
				puNode.status(status);
				_graphCanvas.updateNode(puNode);
			}
		}
	}

	@Override
	public void plannedInstancesChanged(String puName, int numOfBackups, int numOfInstances) {
		BaseNode<?> baseNode = _graphCanvas.getNode(puName);
		if (baseNode != null) {
			PuNode puNode = (PuNode)baseNode;
			// Planned count comes from the same helper used at creation, fed with the new backup
			// and instance numbers; the node updates only if the count differs.
			int plannedInstances = Helper.calcPuPlannedInstances(numOfBackups, numOfInstances);
			if (plannedInstances != puNode.plannedInstances()) {
				puNode.plannedInstances(plannedInstances);
				_graphCanvas.updateNode(puNode);
			}
		}
	}
	
	/******************* ProcessingUnitInstanceLifecycleEventListener *******************/
	
	@Override
	public void processingUnitInstanceAdded(final WebProcessingUnitInstance processingUnitInstance) {
		WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
		String puName = processingUnit.getName();
		BaseNode<?> baseNode = _graphCanvas.getNode(puName);
		if (baseNode != null) {
			PuNode puNode = (PuNode)baseNode;
			// The actual count is taken from the unit's current instance list rather than
			// incremented, so repeated or out-of-order events still give the true number.
			int actualInstances = processingUnit.getInstances().length;
			if (puNode.actualInstances() != actualInstances) {
				// On the first transition from zero to some instances, a stateful unit whose added
				// instance reports any event container gains the messaging component.
				if (puNode.actualInstances() == 0 && actualInstances > 0) {
					WebProcessingUnitType processingUnitType = processingUnit.getType();
					switch (processingUnitType) {
					case STATEFUL:
						Map<String, WebEventContainerServiceDetails> details = processingUnitInstance.getEventContainerDetails();
						if (details.size() > 0) {
							puNode.putComponents("messaging");
						}
						break;
					}
				}
				puNode.actualInstances(actualInstances);
				_graphCanvas.updateNode(puNode);
			}
		}
	}

	@Override
	public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
		WebProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
		String status = processingUnit.getStatus();
		// Removals are ignored unless the unit's status is INTACT; only then is the node's
		// instance count synced to the current list.
		if (!status.equalsIgnoreCase(DeploymentStatus.INTACT.name())) {
			return;
		}
		
		String puName = processingUnit.getName();
		BaseNode<?> baseNode = _graphCanvas.getNode(puName);
		if (baseNode != null) {
			PuNode puNode = (PuNode)baseNode;
			int actualInstances = processingUnit.getInstances().length;
			puNode.actualInstances(actualInstances);
			_graphCanvas.updateNode(puNode);
		}
	}
	
	/******************* Event Listeners *******************/
	
	@Override
	public void processingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {}
	
	@Override
	public void processingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {}
	
	/**
	 * Unassigned mode: clears the application name, turns filtering on and listens on the global
	 * unit and instance collections plus alerts.
	 */
	public void registerUnassignedModulesListeners() {
		setCurrApplicationName(null);		

		setDoFilterAssignedModules(true);
		_webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
		_webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
		
		registerAlertTriggeredListener();
	}
	
	/**
	 * Removes the global listeners and the alert listener, and turns filtering back off.
	 */
	public void unregisterUnassignedModulesListeners() {
		_webAdmin.getProcessingUnits().removeProcessingUnitLifecycleListener(this);
		_webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
		
		setDoFilterAssignedModules(false);
		unRegisterAlertTriggeredListener();
	}
	
	
	/**
	 * Listens only on the named application's unit and instance collections; the name becomes what
	 * getApplicationName returns.
	 */
	public void registerApplicationSpecificListeners(String applicationName) {
		setCurrApplicationName(applicationName);
		WebApplication application = _webAdmin.getApplications().getApplication(applicationName);
		application.getProcessingUnits().addProcessingUnitLifecycleListener(this);
		application.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
		
		registerAlertTriggeredListener();
	}
	
	/**
	 * Removes the instance listener from each unit's own instance collection; if the application
	 * is no longer found, no listener, including the alert listener, is removed.
	 */
	public void unregisterApplicationSpecificListeners(String applicationName) {
		WebApplication application = _webAdmin.getApplications().getApplication(applicationName);
		if (application != null) {
			WebProcessingUnits processingUnits = application.getProcessingUnits();
			processingUnits.removeProcessingUnitLifecycleListener(this);
			for (WebProcessingUnit processingUnit : processingUnits) {
				processingUnit.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
			}
			
			unRegisterAlertTriggeredListener();
		}
	}
	
	public boolean isDoFilterAssignedModules() {
		return _doFilterAssignedModules;
	}

	public void setDoFilterAssignedModules(boolean filter) {
		this._doFilterAssignedModules = filter;
	}
	
	public String getCurrApplicationName() {
		return _currApplicationName;
	}

	public void setCurrApplicationName(String currApplicationName) {
		this._currApplicationName = currApplicationName;
	}

	/**
	 * Empties the canvas and the shared color map.
	 */
	public void resetMap() {
		_graphCanvas.clearCanvas();
		_puColorMap.clear();
	}
	
	@Override
	public void viewChanged(MainNavigationTabSelectionChangeEvent event) {
    	// Rendering is on only while the topology view is the selected main tab.
    	MainNavigationView mainNavigationView = event.getMainNavigationView();
    	if (mainNavigationView.equals(MainNavigationView.TOPOLOGY)) {
    		_graphCanvas.setRendering(true);
    	}
    	else {
    		_graphCanvas.setRendering(false);
    	}
    }

	/******************* BaseTool Listeners *******************/
	
	@Override
	public void toolActivated(BaseTool<?> tool) {
		// Owner names are stored for every tool type, so the menu items act on the last node whose
		// tool was activated.
		_currSimplePuName = tool.ownerNodeLabel();
		_currFullPuName = tool.ownerNodeId();
		switch (tool.type()) {
			case ACTIONS:
				// Places the button just below the tool: for a tool at x 100, y 40 with height 16,
				// the menu opens at (100, 56).
				int x = tool.x();
				int y = (tool.y() + tool.height());
				_nodeToolboxActionsButton.setPosition(x, y);
				_nodeToolboxActionsButton.showMenu();
				break;
		}
	}
	
	@Override
	public void toolDeactivated(ToolType toolType) {
		switch (toolType) {
			case ACTIONS:
				_nodeToolboxActionsButton.hideMenu();
				break;
		}
	}
	
	/******************* AlertTriggeredEventListener *******************/

	@Override
	public void alertTriggered(WebAlert alert) {
		// Recolors connectors of every node in the mirror column; each connector's status comes
		// from the alert's status and severity, and a connector is updated only when that status
		// differs.
		WebAlertStatus status = alert.getAlertStatus();
		WebAlertSeverity severity = alert.getAlertSeverity();
		AlertType alertType = alert.getAlertType();
		
		List<BaseNode<?>> mirrorNodes;
		
		switch (alertType) {
		case MIRROR_PERSISTENCE_FAILURE:
			mirrorNodes = _graphCanvas.getNodesByLayoutColumnType(WebProcessingUnitType.MIRROR);
			for (BaseNode<?> m : mirrorNodes) {
				Set<Connector> connectors = m.connectors();
				for (Connector c : connectors) {
					// For a persistence failure, only connectors leaving the mirror are touched,
					// such as mirror-to-database links.
					if (c.srcNodeId().equals(m.nodeId())) {
						String connStatus = AlertStateParser.toGraphConnectorStatus(status, severity);
						if (!c.status().equals(connStatus)) {
							_graphCanvas.updateConnectorStatus(c.srcNodeId(), c.destNodeId(), connStatus);
						}
					}
				}
			}
			break;
		case REPLICATION_CHANNEL_DISCONNECTED:
			// The cast relies on alerts of this type being built as this subclass; only alerts
			// whose target is a mirror change the map.
			WebReplicationChannelDisconnectedAlert replicationChannelDisconnectedAlert = (WebReplicationChannelDisconnectedAlert) alert;
			boolean targetMirror = replicationChannelDisconnectedAlert.isTargetMirror();
			if (targetMirror) {
				mirrorNodes = _graphCanvas.getNodesByLayoutColumnType(WebProcessingUnitType.MIRROR);
				for (BaseNode<?> m : mirrorNodes) {
					Set<Connector> connectors = m.connectors();
					for (Connector c : connectors) {
						// For a disconnected replication channel, only connectors entering the
						// mirror are touched, that is links from the units that replicate to it.
						if (c.destNodeId().equals(m.nodeId())) {
							String connStatus = AlertStateParser.toGraphConnectorStatus(status, severity);
							if (!c.status().equals(connStatus)) {
								_graphCanvas.updateConnectorStatus(c.srcNodeId(), c.destNodeId(), connStatus);
							}
						}
					}
				}
			}
			break;
		}
	}
	
	@Override
	public String getApplicationName() {
		return getCurrApplicationName();
	}
	
	private void registerAlertTriggeredListener() {
		_webAdmin.getAlertManager().addAlertTriggeredEventListener(this);
	}
	
	private void unRegisterAlertTriggeredListener() {
		_webAdmin.getAlertManager().removeAlertTriggeredEventListener(this);
	}
	
}
