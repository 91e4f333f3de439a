/*
 * Keeps a log-selection tree in step with live grid events. Each processing unit is a root node,
 * and the machines hosting its services sit below it. Under each machine sit nodes for agents,
 * managers, containers and elastic managers, and instance nodes sit under their container node, or
 * directly under the machine node on the Cloudify platform, where no service nodes are ever
 * created. Listener callbacks and provision-status events feed per-unit maps that index the tree
 * nodes by unit name and by component or machine uid, so later events can find the node they must
 * change. The tree is built either for a whole application, through setObject(null) and unit
 * lifecycle events, or for one unit named in setObject. Before either build, clearTree resets
 * every map, the store and the listeners added by addAdminListeners.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.mileren.admin.webui.client.admin.WebAdmin;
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
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.WebProvisionStatus;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceProvisionStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.events.SpaceSuspendTypeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.BasicTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.PUTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.GSBasicComponentActions;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.ExtESMTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.ExtGSATreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.ExtGSCTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.ExtGSMTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.MachineTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.bottom.logs.treenodes.ProcessingUnitInstanceTreeNode;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEvent;
import com.mileren.admin.webui.client.ui.views.topology.events.TopologyApplicationSelectionChangeEventHandler;
import com.google.gwt.user.client.Element;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements every listener interface itself, so this one object is registered with each admin
 * source. All callbacks edit the same maps and tree store, and they assume those structures stay
 * consistent with each other.
 */
public class ServicesLogSelectionPanel extends AbstractServicesSelectionPanel implements GSBasicComponentActions,
    ProcessingUnitInstanceLifecycleEventListener, ProcessingUnitLifecycleEventListener, GSALifecycleEventListener,
    GSMLifecycleEventListener, GSCLifecycleEventListener, ESMLifecycleEventListener, MachineLifecycleEventListener,
    TopologyApplicationSelectionChangeEventHandler, SpaceInstanceLifecycleEventListener,
    ProcessingUnitInstanceProvisionStatusChangedEventListener {

    /**
     * _puNodesMap, _puServicesMap and _puMachinesMap gain an entry for a unit together in
     * addProcessingUnit and lose it together in removeProcessingUnit. A unit present in one is
     * therefore present in all three, which containsProcessingUnit and the removal helpers rely
     * on.
     */
    private Map<String, PUTreeNode> _puNodesMap = new HashMap<String, PUTreeNode>();
    /**
     * Per unit, service nodes keyed by component uid, so each component has one node per unit.
     * Filled by handleGridServiceAddition and emptied by handleGridServiceRemoving.
     */
    private Map<String, Map<String, ServiceTreeNode>> _puServicesMap = new HashMap<String, Map<String, ServiceTreeNode>>();
    /**
     * Per unit, machine nodes keyed by machine uid. Its key set is walked by the removal paths for
     * managers, agents, elastic managers and containers to reach every unit in the tree.
     */
    private Map<String, Map<String, MachineTreeNode>> _puMachinesMap = new HashMap<String, Map<String, MachineTreeNode>>();
    /**
     * Live instance nodes keyed by instance uid. Used to skip duplicate additions, to update space
     * icons and to select an instance on request.
     */
    private Map<String, ProcessingUnitInstanceTreeNode> _puInstanceTreeNodesMap = new HashMap<String, ProcessingUnitInstanceTreeNode>();
    /**
     * Instance nodes already marked removed, keyed by createPUInstanceKey. A later instance with
     * the same parent name and instance name replaces the stale node and inherits its selection.
     */
    private Map<String, ProcessingUnitInstanceTreeNode> _removedPuInstanceTreeNodesMap = new HashMap<String, ProcessingUnitInstanceTreeNode>();
    /**
     * Sentinel start value that differs from any real application name, including null, so the
     * first comparison in appChanged counts as a change.
     */
    private String _applicationName = "_NOT_INITIALIZED_";
    /**
     * Set by setObject when it loads a single named unit; while true, processingUnitAdded ignores
     * new units. clearTree resets it to false.
     */
    private boolean _isPuSelectionMode = false;
    /**
     * When true, instance nodes hang directly under machine nodes and no agent, manager, container
     * or elastic manager nodes are created.
     */
    private boolean _isPlatformVersionCloudify; 

    /**
     * Constructor.
     * @param webAdmin - The administration.
     */
    public ServicesLogSelectionPanel(final WebAdmin webAdmin) {
        super(webAdmin, "gs-services-logs-selection-tree");
        // The platform flavour is read once and stays fixed for the lifetime of the panel.
        this._isPlatformVersionCloudify = webAdmin.getPlatformVersion().isCloudify();
    }

    @Override
    protected void onRender(Element parent, int pos) {
        // The machine lifecycle listener and the event bus handler are registered only here.
        // clearTree does not remove them, so unlike the listeners added in addAdminListeners they
        // survive every tree rebuild.
        super.onRender(parent, pos);
        //add admin listeners
        _webAdmin.getMachines().addMachineLifecycleListener(this);

        EventsUtils.EVENT_BUS.addHandler(TopologyApplicationSelectionChangeEvent.TYPE, this);
    }


    @Override
    protected void addAdminListeners(boolean applicationOnlySelected) {
        // The flag only changes the order of registration. With true, as appChanged passes, unit
        // lifecycle and provision listeners come before the instance and service listeners; with
        // false, as setObject passes after adding its unit by hand, they come last.
        // processingUnitInstanceAdded drops instances of units not yet in _puNodesMap.
        if (applicationOnlySelected) {
            _webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
            _webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceProvisionListener(this);
        }

        _webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
        _webAdmin.getGridServiceContainers().addGSCLifecycleListener(this);
        _webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
        _webAdmin.getGridServiceAgents().addGSALifecycleListener(this);
        _webAdmin.getElasticServiceManagers().addESMLifecycleListener(this);
        _webAdmin.getSpaceInstances().addLifecycleListener(this);

        if (!applicationOnlySelected) {
            _webAdmin.getProcessingUnits().addProcessingUnitLifecycleListener(this);
            _webAdmin.getProcessingUnitInstances().addProcessingUnitInstanceProvisionListener(this);
        }

    }


    @Override
    public void processingUnitInstanceAdded(WebProcessingUnitInstance puInstance) {

        // A uid already in the map means its node exists, so a repeated addition of the same
        // instance changes nothing.
        if (_puInstanceTreeNodesMap.containsKey(puInstance.getUid())) {
            return;
        }
        WebMachine machine = puInstance.getMachine();
        WebGSC gsc = puInstance.getGridServiceContainer();
        String puName = puInstance.getName();

        MachineTreeNode machineTreeNode = null;
        // check tree
        if (containsProcessingUnit(puName)) {
            // May create the machine node under the unit node. Returns null if the unit has no
            // machine map or no unit node.
            machineTreeNode = retrieveMachineTreeNode(machine, puInstance.getProcessingUnit());

            if (machineTreeNode != null) {
                machineTreeNode.handlePUInstanceAddition(puInstance);
                // handleGscAddition reports whether the container is new for this machine node.
                // Only then, and never on Cloudify, is a container service node created, along
                // with the node for the agent of the container's host.
                if (machineTreeNode.handleGscAddition(gsc) && !_isPlatformVersionCloudify) {
                    handleGridServiceAddition(machineTreeNode, gsc, puName);

                    //update GSAs for the gsc's machine
                    WebGSA gsa = gsc.getGridServiceAgent();
                    if (gsa != null) {
                        addGSA(gsa, puInstance.getProcessingUnit());
                    }

                }
            }

            //Try add PI tree node
            Map<String, ServiceTreeNode> servicesMap = _puServicesMap.get(puName);
            // Outside Cloudify, the container node normally exists by now because it was created
            // just above the first time the container was seen. On Cloudify it is not needed,
            // since the machine node becomes the parent.
            ExtGSCTreeNode gscTreeeNode = (ExtGSCTreeNode) servicesMap.get(gsc.getUid());
            if (gscTreeeNode != null || _isPlatformVersionCloudify) {
                BasicTreeNode parentTreeNode = _isPlatformVersionCloudify ? machineTreeNode : gscTreeeNode;

                WebSpaceInstance spaceInstance = puInstance.getSpaceInstance();

                // The instance node gets the space mode so it can reflect it, or null when the
                // instance hosts no space.
                ProcessingUnitInstanceTreeNode puInstanceTreeNode = new ProcessingUnitInstanceTreeNode(puInstance, spaceInstance == null ? null
                                                                                                                                          : spaceInstance.getSpaceMode());
                // Example: a parent named "gsc-1" and an instance named "pu [1]" give the key
                // "gsc-1_pu [1]". This is the same key processingUnitInstanceRemoved stored when
                // it marked the old node removed.
                String key = createPUInstanceKey(parentTreeNode, puInstanceTreeNode);
                ProcessingUnitInstanceTreeNode removedTreeNode = _removedPuInstanceTreeNodesMap.remove(key);
                boolean isRemovedPuInstanceTreeNodeSelected = false;

                // The stale node's selection state is read before it leaves the store, so the
                // replacement node can take over the selection.
                if (removedTreeNode != null) {
                    isRemovedPuInstanceTreeNodeSelected = _treePanel.getSelectionModel().isSelected(removedTreeNode);
                    _treeStore.remove(parentTreeNode, removedTreeNode);
                }

                // The child count is taken before adding, so a parent receiving its first child is
                // expanded while later additions leave the user's expand state alone.
                int servicesCount = _treeStore.getChildCount(parentTreeNode);
                _treeStore.add(parentTreeNode, puInstanceTreeNode, true);
                if (isRemovedPuInstanceTreeNodeSelected) {
                    _treePanel.getSelectionModel().select(puInstanceTreeNode, false);
                }

                _puInstanceTreeNodesMap.put(puInstance.getUid(), puInstanceTreeNode);

                if (servicesCount == 0) {
                    _treePanel.setExpanded(parentTreeNode, true);
                }
            }

        }

    }


    /**
     * @param puName
     *            - The processing unit name.
     * @return <code>true</code> if the processing unit is found, <code>false</code> otherwise.
     */
    private boolean containsProcessingUnit(String puName) {
        return _puNodesMap.containsKey(puName);
    }

    /**
     * Returns the machine node for this unit and machine, creating it under the unit node on first
     * use and expanding the unit node when this is its first machine. Returns null only when the
     * unit is not in the tree.
     */
    private MachineTreeNode retrieveMachineTreeNode(WebMachine machine, WebProcessingUnit processingUnit) {

        // Add machine node
        String machineUid = machine.getUid();
        Map<String, MachineTreeNode> machinesMap = _puMachinesMap.get(processingUnit.getName());
        MachineTreeNode machineTreeNode = null;
        if (machinesMap != null) {
            machineTreeNode = machinesMap.get(machineUid);
            if (machineTreeNode == null) {
                String puName = processingUnit.getName();
                PUTreeNode puTreeNode = _puNodesMap.get(puName);
                if (puTreeNode != null) {
                    machineTreeNode = new MachineTreeNode(machine, processingUnit);
                    int machinesCount = _treeStore.getChildCount(puTreeNode);
                    _treeStore.add(puTreeNode, machineTreeNode, true);
                    if (machinesCount == 0) {
                        _treePanel.setExpanded(puTreeNode, true);
                    }
                    // The node is stored only after it is in the tree store, so later calls return
                    // this node instead of adding a second one.
                    machinesMap.put(machineUid, machineTreeNode);
                }
            }
        }
        return machineTreeNode;

    }


    @Override
    public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {

        WebMachine machine = processingUnitInstance.getMachine();
        String machineUid = machine.getUid();
        String puName = processingUnitInstance.getName();

        Map<String, MachineTreeNode> machinesMap = _puMachinesMap.get(puName);
        if (machinesMap != null) {
            MachineTreeNode machineTreeNode = machinesMap.get(machineUid);
            if (machineTreeNode != null) {

                // handlePUInstanceRemove reports whether the machine node was still tracking this
                // instance; when it was not, nothing else happens.
                boolean isChanged = machineTreeNode.handlePUInstanceRemove(processingUnitInstance);
                if (isChanged) {
                    // remove pui from tree
                    WebGSC gscOwner = processingUnitInstance.getGridServiceContainer();
                    if (gscOwner != null) {
                        Map<String, ServiceTreeNode> servicesMap = _puServicesMap.get(puName);
                        // The parent choice mirrors processingUnitInstanceAdded, so
                        // createPUInstanceKey yields the same key in both places.
                        BasicTreeNode parentTreeeNode = _isPlatformVersionCloudify ? machineTreeNode : servicesMap.get(gscOwner.getUid());
                        if (parentTreeeNode != null) {
                            ProcessingUnitInstanceTreeNode puInstanceTreeNode = _puInstanceTreeNodesMap.remove(processingUnitInstance.getUid());
                            puInstanceTreeNode.setRemoved(true);

                            String key = createPUInstanceKey(parentTreeeNode, puInstanceTreeNode);
                            _removedPuInstanceTreeNodesMap.put(key, puInstanceTreeNode);

                            // Updating rather than removing keeps the node in the store in its
                            // removed state.
                            _treeStore.update(puInstanceTreeNode);
                        }

                    }

                }
            }

        }
    }


    /**
     * Keys are built from display names, not uids. A new instance with a different uid but the
     * same name and parent therefore matches the parked node.
     */
    private static String createPUInstanceKey(BasicTreeNode parentTreeeNode,
                                              ProcessingUnitInstanceTreeNode puInstanceTreeNode) {
        return parentTreeeNode.getName() + "_" + puInstanceTreeNode.getName();
    }


    @Override
    public void gsmAdded(WebGSM gsm) {

        //Check if some machine support the new gsm
        Iterator<String> puNameIterator = _puMachinesMap.keySet().iterator();
        while (puNameIterator.hasNext()) {
            String puName = puNameIterator.next();
            // Every unit in the tree is offered the new manager; addGSM keeps it only for units it
            // manages or backs up.
            addGSM(gsm, puName);
        }

    }


    @Override
    public void gsmRemoved(WebGSM gsm) {
        // True means a manager removal event: the removal is applied to every unit in the tree and
        // the unit name is unused.
        removeGSM(gsm, true, null);
    }


    @Override
    public void gsaAdded(WebGSA gridServiceAgent) {
        // Nothing to do
    }


    @Override
    public void gsaRemoved(WebGSA gsa) {
        // Agent removal always covers every unit in the tree.
        removeGSA(gsa, true, null);
    }


    @Override
    public void processingUnitManagingGridServiceManagerChanged(
                                                                ManagingGridServiceManagerChangedEvent event) {
        // A change of managing manager affects this unit only. The previous manager is taken off
        // the unit's machine node and the new one is added, each step skipped when its manager is
        // null.
        String processingUnitName = event.getProcessingUnitName();
        if (containsProcessingUnit(processingUnitName)) {

            WebGSM newGridServiceManager = event.getNewGridServiceManager();
            WebGSM prevGridServiceManager = event.getPrevGridServiceManager();
            if (prevGridServiceManager != null) {
                // The containsProcessingUnit check above guarantees the unit has a machine map,
                // which performRemoveGsm reads without a null check.
                removeGSM(prevGridServiceManager, false, processingUnitName);
            }

            if (newGridServiceManager != null) {
                addGSM(newGridServiceManager, processingUnitName);
            }
        }

    }


    @Override
    public void processingUnitBackupGridServiceManagerChanged(
                                                              BackupGridServiceManagerChangedEvent event) {
        String processingUnitName = event.getProcessingUnitName();
        if (containsProcessingUnit(processingUnitName)) {

            BackupGridServiceManagerChangedEvent.Type type = event.getType();
            WebGSM gsm = event.getGSM();
            // Any event type other than ADDED is treated as a removal, as long as the event
            // carries a manager.
            if (type.equals(BackupGridServiceManagerChangedEvent.Type.ADDED)) {
                addGSM(gsm, processingUnitName);
            } else if (gsm != null) {
                removeGSM(gsm, false, processingUnitName);
            }
        }

    }


    /**
     * Add (if needed) a gsm to the tree.
     */
    private void addGSM(WebGSM gsm, String puName) {

        // On Cloudify no manager nodes are shown.
        if (_isPlatformVersionCloudify) {
            return;
        }

        //first check if its a gsm that manages this pu
        String gsmUid = gsm.getUid();
        WebMachine machine = gsm.getMachine();
        WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
        WebGSM managingGSM = processingUnit.getManagingGridServiceManager();
        WebGSM[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
        // Collects the unit's managing and backup manager uids; a manager outside this set is
        // never shown for the unit.
        Set<String> allGsmUids = new HashSet<String>();
        if (managingGSM != null) {
            allGsmUids.add(managingGSM.getUid());
        }
        for (WebGSM backupGsm : backupGridServiceManagers) {
            allGsmUids.add(backupGsm.getUid());
        }

        boolean isChangedPuGsm = false;
        MachineTreeNode machineTreeNode = null;
        if (allGsmUids.contains(gsmUid)) {

            machineTreeNode = retrieveMachineTreeNode(machine, processingUnit);
            if (machineTreeNode != null) {

                isChangedPuGsm = machineTreeNode.handleGsmAddition(gsm);
                if (isChangedPuGsm) {
                    handleGridServiceAddition(machineTreeNode, gsm, puName);
                }

            }

            // The agent of the manager's host is offered whenever the manager belongs to the unit,
            // even if the manager node already existed. addGSA creates a node only when
            // handleGsaAddition reports the agent as new.
            WebGSA gsa = gsm.getGridServiceAgent();
            if (gsa != null) {
                addGSA(gsa, processingUnit);
            }
        }
    }




    /**
     * Creates a service node under the machine node when the component has none yet for this unit,
     * and returns true only in that case. The unit's services map must exist, which holds for
     * every unit added by addProcessingUnit.
     */
    private boolean handleGridServiceAddition(MachineTreeNode machineTreeNode,
                                              WebAbstractGridComponent gridComponent, String puName) {

        boolean isChanged = false;
        if (machineTreeNode != null) {

            Map<String, ServiceTreeNode> map = _puServicesMap.get(puName);
            ServiceTreeNode serviceTreeNode = map.get(gridComponent.getUid());

            if (serviceTreeNode == null) {
                //create the node and add it to machine node's children
                serviceTreeNode = createGridServiceTreeNode(gridComponent, puName);
                int servicesCount = _treeStore.getChildCount(machineTreeNode);
                _treeStore.add(machineTreeNode, serviceTreeNode, true);
                if (servicesCount == 0) {
                    _treePanel.setExpanded(machineTreeNode, true);
                }
                // Recording the node after adding it makes any later addition for the same uid a
                // no-op.
                map.put(gridComponent.getUid(), serviceTreeNode);
                isChanged = true;
            }
        }

        return isChanged;

    }


    /**
     * Counterpart of handleGridServiceAddition. It drops the component from the unit's services
     * map and, if the component had a node, removes that node from under the machine node,
     * returning true only then.
     */
    private boolean handleGridServiceRemoving(MachineTreeNode machineTreeNode,
                                              WebAbstractGridComponent gridComponent, String puName) {

        boolean isChanged = false;
        if (machineTreeNode != null) {

            Map<String, ServiceTreeNode> map = _puServicesMap.get(puName);
            ServiceTreeNode serviceTreeNode = map.remove(gridComponent.getUid());

            if (serviceTreeNode != null) {
                _treeStore.remove(machineTreeNode, serviceTreeNode);
                isChanged = true;
            }
        }

        return isChanged;

    }

    /**
     * Add (if needed) a gsa to the tree.
     */
    private boolean addGSA(WebGSA gsa, WebProcessingUnit processingUnit) {

        if (_isPlatformVersionCloudify) {
            return false;
        }

        boolean isChangedPuGsa = false;
        WebMachine machine = gsa.getMachine();
        // Looking up the machine node may itself add a machine node for the agent's host under the
        // unit.
        MachineTreeNode machineTreeNode = retrieveMachineTreeNode(machine, processingUnit);
        if (machineTreeNode != null) {
            isChangedPuGsa = machineTreeNode.handleGsaAddition(gsa);
            if (isChangedPuGsa) {
                handleGridServiceAddition(machineTreeNode, gsa, processingUnit.getName());
            }
        }
        return isChangedPuGsa;
    }

    @Override
    public void esmAdded(WebESM esm) {

        if (_isPlatformVersionCloudify) {
            return;
        }

        //Check if some machine support the new esm
        Iterator<String> iterator = _puMachinesMap.keySet().iterator();
        while (iterator.hasNext()) {
            String puName = iterator.next();
            WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
            // Elastic managers are attached only to units whose elastic properties are not empty.
            if (!processingUnit.getElasticProperties().isEmpty()) {
                WebMachine machine = esm.getMachine();
                MachineTreeNode machineTreeNode = retrieveMachineTreeNode(machine, processingUnit);
                if (machineTreeNode != null) {
                    // Unlike the manager path, the host's agent is offered here only when the
                    // elastic manager was new to the machine node.
                    if (machineTreeNode.handleEsmAddition(esm)) {
                        handleGridServiceAddition(machineTreeNode, esm, puName);
                        WebGSA gsa = esm.getGridServiceAgent();
                        if (gsa != null) {
                            addGSA(gsa, processingUnit);
                        }

                    }

                }
            }
        }

    }


    /**
     * Remove the esm from the tree.
     */
    @Override
    public void esmRemoved(WebESM esm) {
        WebMachine machine = esm.getMachine();
        // The removal is applied to every unit in the tree; an elastic manager that reports no
        // machine is ignored.
        if (machine != null) {
            Iterator<String> iterator = _puMachinesMap.keySet().iterator();
            while (iterator.hasNext()) {
                String processngUnitName = iterator.next();
                performRemoveEsm(esm, processngUnitName);
            }
        }
    }

    private void performRemoveEsm(WebESM esm, String puName) {
        Map<String, MachineTreeNode> machinesMap = _puMachinesMap.get(puName);
        WebMachine machine = esm.getMachine();
        // puName comes from the key set of _puMachinesMap, so machinesMap is never null here.
        MachineTreeNode machineTreeNode = machinesMap.get(machine.getUid());
        if (machineTreeNode != null) {
            //first delete the node
            boolean isChanged = machineTreeNode.handleEsmRemove(esm);
            if (isChanged) {
                handleGridServiceRemoving(machineTreeNode, esm, puName);

                // Once the machine node holds nothing more for this unit, it is taken out of the
                // tree.
                attemptToRemoveMachineGridNode(machineTreeNode, puName);
            }
        }
    }


    /**
     * Remove the gsm from the tree.
     * If there is no other gsm's that manage this machine, remove the machine from the tree as well.
     */
    private void removeGSM(WebGSM gsm, boolean isServiceRemoveEvent, String puName) {
        WebMachine machine = gsm.getMachine();
        if (machine != null) {
            // A manager removal event touches every unit, while the managing-manager and
            // backup-manager change events touch only the named unit.
            if (isServiceRemoveEvent) {
                Iterator<String> iterator = _puMachinesMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String processngUnitName = iterator.next();
                    performRemoveGsm(gsm, processngUnitName);
                }
            }
            else {
                performRemoveGsm(gsm, puName);
            }

        }
    }

    private void performRemoveGsm(WebGSM gsm, String puName) {
        Map<String, MachineTreeNode> machinesMap = _puMachinesMap.get(puName);
        WebMachine machine = gsm.getMachine();
        // puName is either a key of _puMachinesMap or a unit already checked with
        // containsProcessingUnit, so machinesMap exists here.
        MachineTreeNode machineTreeNode = machinesMap.get(machine.getUid());
        if (machineTreeNode != null) {
            //first delete the node
            boolean isChanged = machineTreeNode.handleGsmRemove(gsm);
            if (isChanged) {
                handleGridServiceRemoving(machineTreeNode, gsm, puName);

                attemptToRemoveMachineGridNode(machineTreeNode, puName);
            }
        }
    }


    /**
     * Remove a gsa from the tree. If there is no other gsa's for the machine, remove the machine from the tree as well.
     *
     * @param gsa
     *            - The gsa.
     */
    private void removeGSA(WebGSA gsa, boolean isServiceRemoveEvent, String puName) {
        WebMachine machine = gsa.getMachine();
        if (machine != null) {
            if (isServiceRemoveEvent) {
                Iterator<String> iterator = _puMachinesMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String processngUnitName = iterator.next();
                    performRemoveGsa(gsa, processngUnitName);
                }
            }
            else {
                performRemoveGsa(gsa, puName);
            }
        }
    }

    private void performRemoveGsa(WebGSA gsa, String puName) {
        Map<String, MachineTreeNode> machinesMap = _puMachinesMap.get(puName);
        WebMachine machine = gsa.getMachine();
        // Callers pass names taken from the key set of _puMachinesMap, so machinesMap exists here.
        MachineTreeNode machineTreeNode = machinesMap.get(machine.getUid());
        if (machineTreeNode != null) {
            //first delete the node
            boolean isChanged = machineTreeNode.handleGsaRemove(gsa);
            if (isChanged) {
                handleGridServiceRemoving(machineTreeNode, gsa, puName);

                attemptToRemoveMachineGridNode(machineTreeNode, puName);
            }

        }
    }


    /**
     * The removal goes through removeMachine, which edits only the unit's inner machine map.
     * Callers iterating the key set or entry set of _puMachinesMap can therefore keep iterating.
     */
    private void attemptToRemoveMachineGridNode(MachineTreeNode machineTreeNode, String puName) {
        //if there are no more machine's children's remove the machine from the tree
        if (!machineTreeNode.hasCurrentProcessingUnitServices()) {
            removeMachine(machineTreeNode.getMachine(), puName, false);
        }
    }

    /**
     * Clear the tree.
     */
    private void clearTree() {
        // Resets selection mode, every index map and the store, then unregisters the listeners
        // that addAdminListeners adds. The machine listener and the event bus handler from
        // onRender stay registered, and callers re-register the rest with addAdminListeners
        // afterwards.
        _isPuSelectionMode = false;
        _puNodesMap.clear();
        _puServicesMap.clear();
        _puMachinesMap.clear();
        _puInstanceTreeNodesMap.clear();
        _removedPuInstanceTreeNodesMap.clear();
        _treeStore.removeAll();

        //remove admin listeners
        _webAdmin.getGridServiceAgents().removeGSALifecycleListener(this);
        _webAdmin.getGridServiceContainers().removeGSCLifecycleListener(this);
        _webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
        _webAdmin.getProcessingUnits().removeProcessingUnitLifecycleListener(this);
        _webAdmin.getProcessingUnitInstances().removeProcessingUnitInstanceProvisionListener(this);
        _webAdmin.getGridServiceManagers().removeGSMLifecycleListener(this);
        _webAdmin.getSpaceInstances().removeLifecycleListener(this);
        _webAdmin.getElasticServiceManagers().removeESMLifecycleListener(this);
    }


    @Override
    public void processingUnitAdded(WebProcessingUnit processingUnit) {
        // In single-unit mode new units are ignored. In application mode a unit is added only when
        // its application name matches _applicationName, compared through Helper.isObjectEquals
        // rather than by calling equals on either name.
        if (!_isPuSelectionMode) {
            String applicationName = processingUnit.getApplicationName();
            if (Helper.isObjectEquals(applicationName, _applicationName)) {
                addProcessingUnit(processingUnit);
            }
        }
    }


    @Override
    public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        // Not gated by selection mode; removeProcessingUnit does nothing for a unit that has no
        // node.
        String applicationName = processingUnit.getApplicationName();
        if (Helper.isObjectEquals(applicationName, _applicationName)) {
            removeProcessingUnit(processingUnit);
        }

    }


    @Override
    public void processingUnitStatusChanged(String puName, String prevStatus, String newStatus) {
        // NOT INTEREST IN THIS EVENT

    }


    @Override
    public void plannedInstancesChanged(String puName, int plannedInstances) {
        // NOT INTEREST IN THIS EVENT

    }


    @Override
    public void setObject(Object object) {

        // A non-null object is taken as a unit name, and the tree is rebuilt for that unit alone,
        // with listeners registered after its node exists. Null rebuilds the current application
        // through appChanged. Either way, the first instance node in store order is then selected,
        // if there is one.
        if (object != null) {
            clearTree();
            _isPuSelectionMode = true;
            // Any non-null object other than a String makes this cast throw ClassCastException.
            String processingUnitName = (String) object;
            WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(processingUnitName);
            addProcessingUnit(processingUnit);
            addAdminListeners(false);
        } else {
            appChanged(_applicationName, false);
        }

        selectFirstInstance();
    }

    /**
     * Walks the store's models in the order getModels returns them and selects only the first
     * instance node; nothing is selected when there is none.
     */
    private void selectFirstInstance() {
        List<BasicTreeNode> models = _treeStore.getModels();
        for (BasicTreeNode treeNode : models) {
            if (treeNode instanceof ProcessingUnitInstanceTreeNode) {
                _treePanel.getSelectionModel().select(treeNode, false);
                break;
            }
        }
    }


    /**
     * Creates the root node together with the unit's two empty maps, keeping the three per-unit
     * maps in step for the instance, service and machine handlers.
     */
    private void addProcessingUnit(WebProcessingUnit processingUnit) {
        String processingUnitName = processingUnit.getName();
        PUTreeNode puTreeNode = new PUTreeNode(processingUnit, true);
        _treeStore.add(puTreeNode, true);
        _puNodesMap.put(processingUnitName, puTreeNode);
        _puServicesMap.put(processingUnitName, new HashMap<String, ServiceTreeNode>());
        _puMachinesMap.put(processingUnitName, new HashMap<String, MachineTreeNode>());
    }


    /**
     * Removes service nodes from their machine nodes, then machine nodes from the unit node, then
     * the unit root node itself. A service node's machine node is found by its component's machine
     * uid in the machine map just detached.
     */
    private void removeProcessingUnit(WebProcessingUnit processingUnit) {
        String processingUnitName = processingUnit.getName();
        PUTreeNode removedPuTreeNode = _puNodesMap.remove(processingUnitName);

        if (removedPuTreeNode != null) {
            Map<String, ServiceTreeNode> services = _puServicesMap.remove(processingUnitName);
            Map<String, MachineTreeNode> removedMachineTreeNodes = _puMachinesMap.remove(processingUnitName);

            Iterator<ServiceTreeNode> servicesTreeNodesIterator = services.values().iterator();
            while (servicesTreeNodesIterator.hasNext()) {
                ServiceTreeNode serviceTreeNode = servicesTreeNodesIterator.next();
                String machineUid = serviceTreeNode.getGridComponent().getMachine().getUid();
                MachineTreeNode machineTreeNode = removedMachineTreeNodes.get(machineUid);
                _treeStore.remove(machineTreeNode, serviceTreeNode);
            }

            Iterator<MachineTreeNode> machineTreeNodesiterator = removedMachineTreeNodes.values().iterator();
            while (machineTreeNodesiterator.hasNext()) {
                MachineTreeNode machineTreeNode = machineTreeNodesiterator.next();
                _treeStore.remove(removedPuTreeNode, machineTreeNode);
            }
            _treeStore.remove(removedPuTreeNode);
        }

    }

    @Override
    public GSBasicMediator getMediator() {
        return null;
    }


    @Override
    public void refresh() {
        // NOT IN USE

    }


    @Override
    public void clear() {
        // NOT IN USE

    }


    @Override
    public void machineAdded(WebMachine machine) {
        // NOT IN USE
        // service panel has no reason to wait for new machine
        // will be updated on coming events

    }


    @Override
    public void machineRemoved(WebMachine machine) {
        removeMachine(machine, null, true);
    }


    /**
     * Removes the unit's machine node from both the map and the tree, and does nothing when the
     * unit has no machine map. Once the map entry is gone, retrieveMachineTreeNode creates a fresh
     * node the next time this machine is needed.
     */
    private void removeMachine(WebMachine machine, String puName, boolean isRemoveMachineEvent) {
        Map<String, MachineTreeNode> machinesMap = _puMachinesMap.get(puName);
        if (machinesMap == null) {
            return;
        }
        MachineTreeNode removedMachineNode = machinesMap.remove(machine.getUid());
        if (removedMachineNode != null) {
            PUTreeNode puTreeNode = _puNodesMap.get(puName);
            if (puTreeNode != null) {
                _treeStore.remove(puTreeNode, removedMachineNode);
            }
        }

    }


    @Override
    public void gscAdded(WebGSC gsc) {
        // NOT IN USE

    }


    @Override
    public void gscRemoved(WebGSC gsc) {
        // Walks the entry set so each unit's machine map is at hand. The container is removed from
        // the machine node of every unit on its host, and a machine node left with nothing for its
        // unit is removed too.
        WebMachine machine = gsc.getMachine();
        if (machine != null) {
            String machineUid = machine.getUid();
            Iterator<Map.Entry<String, Map<String, MachineTreeNode>>> iterator = _puMachinesMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, MachineTreeNode>> puMapEntry = iterator.next();
                String puName = puMapEntry.getKey();
                Map<String, MachineTreeNode> machinesMap = puMapEntry.getValue();
                MachineTreeNode machineTreeNode = machinesMap.get(machineUid);
                if (machineTreeNode != null) {
                    boolean isChanged = machineTreeNode.handleGscRemove(gsc);
                    if (isChanged) {
                        handleGridServiceRemoving(machineTreeNode, gsc, puName);

                        attemptToRemoveMachineGridNode(machineTreeNode, puName);
                    }
                }
            }
        }

    }


    public String getApplicationName() {
        return null; // not used

    }


    public void updateView() {
        // NOT IN USE

    }


    private void appChanged(String applicationName, boolean isEvent) {

        // The new name is stored first. The tree is then rebuilt when the name differs or when the
        // call is not from an event; with isEvent false, as setObject passes, it always rebuilds.
        // A null name gets the unassigned-services heading.
        boolean isAppChanged = !Helper.isObjectEquals(applicationName, _applicationName);
        _applicationName = applicationName;

        if (isAppChanged || !isEvent) {
            clearTree();
            setHeadingHtml(_applicationName != null ? _applicationName : I18N.CONSTANTS.unassignedServices());
            addAdminListeners(true);
        }

    }


    /******************************************************************************************
     *                                                                                         *
     * * * * CREATE TREE NODES * * * *
     * *
     *******************************************************************************************/

    /**
     * Create the tree node matching the given grid service component.
     */
    public static ServiceTreeNode createGridServiceTreeNode(WebAbstractGridComponent gridComponent,
                                                            String puName) {

        // Picks the node class from the component's runtime type; for any type other than the four
        // handled here, null is returned.
        ServiceTreeNode serviceTreeNode = null;

        if (gridComponent instanceof WebGSA) {
            serviceTreeNode = new ExtGSATreeNode((WebGSA) gridComponent, puName);

        } else if (gridComponent instanceof WebGSM) {
            serviceTreeNode = new ExtGSMTreeNode((WebGSM) gridComponent, puName);

        } else if (gridComponent instanceof WebGSC) {
            serviceTreeNode = new ExtGSCTreeNode((WebGSC) gridComponent, puName);

        } else if (gridComponent instanceof WebESM) {
            serviceTreeNode = new ExtESMTreeNode((WebESM) gridComponent, puName);
        }

        return serviceTreeNode;

    }


    @Override
    public void spaceInstanceAdded(WebSpaceInstance spaceInstance) {
        // A new space instance may belong to an instance node already in the tree, so that node's
        // icon is refreshed from the space mode.
        updateSpaceMode(spaceInstance);
    }

    @Override
    public void spaceInstanceRemoved(WebSpaceInstance spaceInstance) {

    }

    @Override
    public void spaceSuspendTypeChanged(SpaceSuspendTypeChangedEvent event) {
    }

    @Override
    public void spaceModeChanged(SpaceModeChangedEvent event) {
        // Mode changes take the same path as space additions.
        WebSpaceInstance spaceInstance = event.getSpaceInstance();
        updateSpaceMode(spaceInstance);

    }


    public void selectProcessingUnitInstance(WebProcessingUnitInstance puInstance) {

        // Selects the instance node when present. Otherwise it falls back to the node of the
        // container hosting the instance, provided the unit is in the tree and that container has
        // a node; when neither exists, nothing is selected.
        String uid = puInstance.getUid();
        ProcessingUnitInstanceTreeNode puInstanceTreeNode = _puInstanceTreeNodesMap.get(uid);
        if (puInstanceTreeNode != null) {
            clear();
            _treePanel.getSelectionModel().select(puInstanceTreeNode, false);
        } else {
            WebGSC gridServiceContainer = puInstance.getGridServiceContainer();
            String puName = puInstance.getName();

            Map<String, ServiceTreeNode> servicesMap = _puServicesMap.get(puName);
            if (servicesMap != null) {
                ExtGSCTreeNode gscTreeNode = (ExtGSCTreeNode) servicesMap.get(gridServiceContainer.getUid());
                if (gscTreeNode != null) {
                    clear();
                    _treePanel.getSelectionModel().select(gscTreeNode, false);
                }
            }
        }

    }


    private void updateSpaceMode(WebSpaceInstance spaceInstance) {

        // Finds the owning instance by a linear scan over all instances, stopping at the first
        // that hosts this space uid.
        String spaceUid = spaceInstance.getUid();
        String processingUnitInstanceUid = null;

        WebProcessingUnitInstances processingUnitInstances = _webAdmin.getProcessingUnitInstances();
        for (WebProcessingUnitInstance processingUnitInstance : processingUnitInstances) {
            if (processingUnitInstance.getSpaceInstancesInstance().hasSpaceInstance(spaceUid)) {
                processingUnitInstanceUid = processingUnitInstance.getUid();
                break;
            }
        }

        if (processingUnitInstanceUid != null) {

            ProcessingUnitInstanceTreeNode puInstanceTreeNode = _puInstanceTreeNodesMap.get(processingUnitInstanceUid);

            // The store is updated only when setIcon reports a change, so repeated events carrying
            // the same mode cause no store update.
            if (puInstanceTreeNode != null && puInstanceTreeNode.setIcon(spaceInstance.getSpaceMode())) {
                _treeStore.update(puInstanceTreeNode);
            }

        }

    }


    @Override
    public void processingUnitInstanceProvisionStatusChanged(WebProcessingUnitInstanceProvisionStatusChangedEvent event) {
        WebProvisionStatus newProvisionStatus = event.getNewProvisionStatus();

        // Only ATTEMPT, FAILURE and PENDING are handled; any other status leaves the tree
        // unchanged.
        switch (newProvisionStatus) {
            case ATTEMPT:
                attempt(event);
                break;
            case FAILURE:
                failure(event);
                break;
            case PENDING:
                pending(event);
                break;
            default:
                break;
        }

    }

    /**
     * ATTEMPT and FAILURE both add the container named in the event, and events without a
     * container are ignored.
     */
    private void attempt(WebProcessingUnitInstanceProvisionStatusChangedEvent event) {
        WebProcessingUnit processingUnit = event.getProcessingUnit();
        WebGSC gsc = event.getGridServiceContainer();
        if (gsc != null) {
            WebMachine machine = gsc.getMachine();
            handleProvisionEvent(processingUnit, gsc, machine);
        }

    }

    private void failure(WebProcessingUnitInstanceProvisionStatusChangedEvent event) {
        WebProcessingUnit processingUnit = event.getProcessingUnit();
        WebGSC gsc = event.getGridServiceContainer();
        if (gsc != null) {
            WebMachine machine = gsc.getMachine();
            handleProvisionEvent(processingUnit, gsc, machine);
        }

    }

    /**
     * A pending status carries no container of its own, so the container that failed in the
     * previous status, if any, is shown instead.
     */
    private void pending(WebProcessingUnitInstanceProvisionStatusChangedEvent event) {
        WebProcessingUnit processingUnit = event.getProcessingUnit();
        WebProvisionStatus prevProvisionStatus = event.getPrevProvisionStatus();

        if (prevProvisionStatus != null) {
            WebGSC failedToProvisionGsc = prevProvisionStatus.getFailedToProvisionGsc();
            if (failedToProvisionGsc != null) {
                WebMachine machine = failedToProvisionGsc.getMachine();
                handleProvisionEvent(processingUnit, failedToProvisionGsc, machine);
            }
        }

    }

    /**
     * Add (if needed) the provisioning gsc under its machine node of the processing unit.
     */
    private void handleProvisionEvent(WebProcessingUnit processingUnit, WebGSC gsc, WebMachine machine) {

        String puName = processingUnit.getName();
        // Only the container node is created here, not its agent node, so a container can appear
        // under its machine before any instance of the unit is placed on it. On Cloudify the
        // machine node still records the container, but no node is shown.
        if (containsProcessingUnit(puName)) {

            MachineTreeNode machineTreeNode = retrieveMachineTreeNode(machine, processingUnit);
            if (machineTreeNode != null) {
                if (machineTreeNode.handleGscAddition(gsc) && !_isPlatformVersionCloudify) {
                    handleGridServiceAddition(machineTreeNode, gsc, puName);
                }
            }
        }

    }

    @Override
    public void applicationChanged(TopologyApplicationSelectionChangeEvent event) {
        // Only records the selected name. The tree is rebuilt for it when setObject(null) passes
        // the name on to appChanged.
        _applicationName = event.getApplicationName();
    }


}
