/*
 * Builds a two-level tree for controller logs, with machine nodes at the root, each holding
 * service nodes for the GSMs, ESMs and lookup services on it. Lifecycle callbacks from the admin
 * model drive every change. An add creates the machine node on demand and attaches the service
 * node. A removal detaches the service node and drops the machine node once it has no children
 * left. Two maps keyed by uid mirror the tree, so a repeated add or remove for the same uid
 * changes nothing.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.lus.listeners.LUSLifecycleEventListener;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.listeners.MachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.WebAbstractAgentGridComponent;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.treenodes.HostTreeNode;
import com.mileren.admin.webui.client.ui.treenodes.ServiceTreeNode;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.google.gwt.user.client.Element;

import java.util.HashMap;
import java.util.Map;

public class ControllerLogSelectionPanel extends AbstractServicesSelectionPanel implements GSMLifecycleEventListener, ESMLifecycleEventListener, LUSLifecycleEventListener, MachineLifecycleEventListener {
	
	/**
	 * Each map entry is added and removed together with its tree node, and removeMachine also
	 * purges the machine's service entries.
	 */
	private Map<String, HostTreeNode> _machineTreeNodesMap = new HashMap<String, HostTreeNode>();
	private Map<String, ServiceTreeNode> _serviceTreeNodesMap = new HashMap<String, ServiceTreeNode>();
	
	public ControllerLogSelectionPanel(WebAdmin webAdmin) {
		super(webAdmin, "gs-controller-logs-selection-tree");	
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		setHeadingHtml(I18N.CONSTANTS.controllerLogs());
		setId("gs-controllers-logs");
	}
	
	@Override
	protected void addAdminListeners(boolean applicationOnlySelected) {
		// Registers with four sources; the flag from the base class is not consulted here.
		_webAdmin.getGridServiceManagers().addGSMLifecycleListener(this);
		_webAdmin.getLookupServices().addLUSLifecycleListener(this); 
		_webAdmin.getElasticServiceManagers().addESMLifecycleListener(this);
		_webAdmin.getMachines().addMachineLifecycleListener(this);
	}
	
	@Override
	public void gsmAdded(WebGSM gsm) {
		addGridComponent(gsm);
	}
	
	@Override
	public void gsmRemoved(WebGSM gsm) {
		removeGridComponent(gsm);
	}

	private boolean handleGridServiceAddition(HostTreeNode machineTreeNode, WebAbstractGridComponent gridComponent) {
		
		boolean isChanged = false;
		
		if (machineTreeNode != null) {
            String serviceUid = gridComponent.getUid();
			ServiceTreeNode serviceTreeNode = _serviceTreeNodesMap.get(serviceUid);
			// A uid already in the map means the service is shown, so a repeated add event changes
			// nothing and returns false.
			if (serviceTreeNode == null) {
				serviceTreeNode = Helper.createServiceTreeNode(gridComponent, false);
				// The child count is read before the add, so it is 0 only for a machine's first
				// service, and only then is the machine node expanded.
				int servicesCount = _treeStore.getChildCount(machineTreeNode);
                _treeStore.add(machineTreeNode, serviceTreeNode, true);
				if (servicesCount == 0) {
					_treePanel.setExpanded(machineTreeNode, true);
				}
				_serviceTreeNodesMap.put(serviceUid, serviceTreeNode);
				isChanged = true;
			}
		}
		
		return isChanged;
	}
	
	private boolean handleGridServiceRemoving(HostTreeNode machineTreeNode, WebAbstractGridComponent gridComponent) {
		
		boolean isChanged = false;
		
		if (machineTreeNode != null) {
			// Removing from the map both finds the node and clears its entry; an unknown uid
			// leaves the tree untouched.
			ServiceTreeNode serviceTreeNode = _serviceTreeNodesMap.remove(gridComponent.getUid());
			if (serviceTreeNode != null) {
				_treeStore.remove(machineTreeNode, serviceTreeNode);
				isChanged = true;
			}
		}
		
		return isChanged;
	}

	@Override
	public void esmAdded(WebESM esm) {
		addGridComponent(esm);		
	}
	
	@Override
	public void esmRemoved(WebESM esm) {
		removeGridComponent(esm);
	}
	
	private void removeGSM(WebGSM gsm) {
		
		WebMachine machine = gsm.getMachine();
		
		if (machine != null) {
			HostTreeNode machineTreeNode = _machineTreeNodesMap.get(machine.getUid());
			if (machineTreeNode != null) {
				handleGridServiceRemoving(machineTreeNode, gsm);
				attemptToRemoveMachineGridNode(machineTreeNode);
			}
		}
	}
	
	/**
	 * Called after each service removal, so a machine node left with no services disappears.
	 */
	private void attemptToRemoveMachineGridNode(HostTreeNode machineTreeNode) {
		if (_treeStore.getChildCount(machineTreeNode) == 0) {
			removeMachine(machineTreeNode.getMachine());
		}
	}

	@Override
	public void machineAdded(WebMachine machine) {		
	}

	@Override
	public void machineRemoved(WebMachine machine) {
		removeMachine(machine);
	}
	
	private void removeMachine(WebMachine machine) {
		HostTreeNode removedMachineNode = _machineTreeNodesMap.remove(machine.getUid());
		if (removedMachineNode != null) {
			// The children are read while the node is still in the store and dropped from the
			// service map. A later add for one of those uids then builds a fresh node instead of
			// being ignored.
			_serviceTreeNodesMap.values().removeAll(_treeStore.getChildren(removedMachineNode));
			_treeStore.remove(removedMachineNode);
		}
	}
	
	/**
	 * Returns the existing node for the machine's uid, or creates a new one, adds it at the root
	 * and records it, so it never returns null.
	 */
	private HostTreeNode retrieveMachineTreeNode(WebMachine machine) {
		String machineUid = machine.getUid();
		HostTreeNode machineTreeNode = _machineTreeNodesMap.get(machineUid);
		if (machineTreeNode == null) {
			machineTreeNode = new HostTreeNode(machine);
			_treeStore.add(machineTreeNode, true);
			_machineTreeNodesMap.put(machineUid, machineTreeNode);
		}
		return machineTreeNode;
	}
	
	@Override
	public void lusAdded(WebLUS lus) {
		addGridComponent(lus);		
	}
	
	@Override
	public void lusRemoved(WebLUS lus) {
		removeGridComponent(lus);
	}
	
	private void removeGridComponent(WebAbstractAgentGridComponent gridComponent) {
		WebMachine machine = gridComponent.getMachine();
		
		if (machine != null) {
			HostTreeNode machineTreeNode = _machineTreeNodesMap.get(machine.getUid());
			if (machineTreeNode != null) {
				handleGridServiceRemoving(machineTreeNode, gridComponent);
				attemptToRemoveMachineGridNode(machineTreeNode);
			}
		}
	}

	/**
	 * Shared by GSM, ESM and LUS add events, since each is a WebAbstractAgentGridComponent tied to
	 * a machine.
	 */
	private void addGridComponent(WebAbstractAgentGridComponent gridComponent) {
		WebMachine machine = gridComponent.getMachine();
		HostTreeNode machineTreeNode = retrieveMachineTreeNode(machine);
		if (machineTreeNode != null) {
			handleGridServiceAddition(machineTreeNode, gridComponent);
		}
	}
}
