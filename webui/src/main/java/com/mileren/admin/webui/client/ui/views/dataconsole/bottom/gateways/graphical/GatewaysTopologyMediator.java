/*
 * Builds a hub-and-spoke gateway graph on a GatewaysTopologyPanel from the admin model. setObject
 * selects a processing unit and subscribes to its instance lifecycle events. The first added
 * instance whose gateway name can be extracted triggers a lookup of that gateway: its sink sources
 * become incoming spokes and its delegator targets become outgoing spokes.
 * updateGatewaysTopologyMap clears the canvas and redraws it, resolving each node's host through
 * the admin's gateway list. The current object, processing unit and gateway name are kept between
 * calls.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.graphical;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gateway.WebGateway;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayDelegator;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayDelegator.WebGatewayDelegatorTarget;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink.WebGatewaySinkSource;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediates between the admin and the gateways topology panel.
 */
public class GatewaysTopologyMediator implements GSBasicMediator, ProcessingUnitInstanceLifecycleEventListener {

	private GatewaysTopologyPanel 			_gatewaysTopologyPanel;
	/**
	 * Last object given to setObject; passing an equal object again does nothing.
	 */
	private Object 							_curObject;
	private WebProcessingUnit				_curProcessingUnit;
	private WebAdmin 						_webAdmin;
	/**
	 * Name of the gateway already drawn for the current processing unit; null means the next added
	 * instance will try again.
	 */
	private String 							_gatewayName;

	/**
	 * Creates an instance of GatewaysTopologyMediator. 
	 * 
	 * webAdmin a WebAdmin instance.
	 * gatewaysTopologyPanel the Panel.
	 */
	public GatewaysTopologyMediator(WebAdmin webAdmin, GatewaysTopologyPanel gatewaysTopologyPanel) {
		_webAdmin = webAdmin;
		_gatewaysTopologyPanel = gatewaysTopologyPanel;
	}
	
	/* (non-Javadoc)
	 * @see com.mileren.admin.webui.client.ui.utils.GSBasicMediator#setObject(java.lang.Object)
	 */
	@Override
	public void setObject(Object object) {
		// A null object detaches from the current processing unit and leaves an empty canvas,
		// because an update with a null gateway only clears.
		if (object == null) {
			removeAdminListeners();
			updateGatewaysTopologyMap(null, null, null);
		}
		// Only a different object resets the view, so selecting the same unit again keeps its
		// listener and its drawn map.
		if (_curObject == null || !_curObject.equals(object)) {
			_curObject = object;
			if (object instanceof WebProcessingUnit) {
				setProcessingUnit((WebProcessingUnit) object);
			} else if (object instanceof WebProcessingUnitInstance) {
			}
		}
	}
	
	private void setProcessingUnit(WebProcessingUnit processingUnit) {
		// Listeners move from the old unit to the new one, and the gateway name is reset so that
		// the new unit's first instance redraws the map.
		removeAdminListeners();
		_curProcessingUnit = processingUnit;
		_gatewayName = null;
		updateGatewaysTopologyMap(null, null, null);
		addAdminListeners();
	}

	private void addAdminListeners() {
		// register admin listener
		if (_curProcessingUnit != null) {
			_curProcessingUnit.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
		}
	}

	private void removeAdminListeners() {
		// remove admin listener
		if (_curProcessingUnit != null) {
			_curProcessingUnit.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
		}
	}

	@Override
	public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
		// Once a gateway has been drawn, further instances change nothing until setProcessingUnit
		// resets the name.
		if (_gatewayName == null) {
			// at least one instance was created, should be enough to extract gateway name and create topology canvas
			_gatewayName = AdminHelper.extractGatewayName(processingUnitInstance);
			if (_gatewayName != null) {
				WebGateway gateway = _webAdmin.getGateways().getGateway(_gatewayName);
				if (gateway != null) {
					WebGatewayProcessingUnit[] gatewayProcessingUnits = gateway.getGatewayProcessingUnits();
					// For example, take two gateway units: one whose sink has sources A and B, and
					// one whose delegator targets C. They give sources [A, B] and targets [C], so
					// A and B are drawn as spokes pointing to the hub, and C as a spoke the hub
					// points to.
					List<WebGatewaySinkSource> resultSinkSourcesList = new ArrayList<WebGatewaySinkSource>();
					List<WebGatewayDelegatorTarget> resultDelegatorTargetsList = new ArrayList<WebGatewayDelegatorTarget>();
					for (WebGatewayProcessingUnit gatewayProcessingUnit : gatewayProcessingUnits) {
						WebGatewaySink sink = gatewayProcessingUnit.getSink();
						if (sink != null) {
							WebGatewaySinkSource[] sources = sink.getSources();
							for (WebGatewaySinkSource sinkSource : sources) {
								resultSinkSourcesList.add(sinkSource);
							}
						}
						WebGatewayDelegator delegator = gatewayProcessingUnit.getDelegator();
						if (delegator != null) {
							WebGatewayDelegatorTarget[] targets = delegator.getDelegationTargets();
							for (WebGatewayDelegatorTarget delegatorTarget : targets) {
								resultDelegatorTargetsList.add(delegatorTarget);
							}
						}
					}
					WebGatewaySinkSource[] sinkSourcesArray = resultSinkSourcesList.toArray(new WebGatewaySinkSource[resultSinkSourcesList.size()]);
					WebGatewayDelegatorTarget[] delegatorTargetsArray = resultDelegatorTargetsList.toArray(new WebGatewayDelegatorTarget[resultDelegatorTargetsList.size()]);
					updateGatewaysTopologyMap(gateway, sinkSourcesArray, delegatorTargetsArray);
				} else {
					// The gateway is unknown, so the name is cleared and a later instance can
					// retry the lookup.
					_gatewayName = null;
				}
			}
		}
	}

	/**
	 * Updates the Gateway Topology map, using information inside gateway, sinkSourcesArray and delegatorTargetsArray.
	 * 
	 * gateway the Gateway.
	 * sinkSourcesArray an array containing relevant Sink Sources related to the Gateway.
	 * delegatorTargetsArray an array containing relevant Delegator Targets related to the Gateway.
	 */
	public void updateGatewaysTopologyMap(WebGateway gateway, WebGatewaySinkSource[] sinkSourcesArray, WebGatewayDelegatorTarget[] delegatorTargetsArray) {
		// The canvas is cleared on every call; with a null gateway nothing is drawn and refreshMap
		// is not called.
		_gatewaysTopologyPanel.clearCanvas();
		List<String> hosts = null;
		boolean refreshNeeded = false;
		if (gateway != null) {
			String hubNodeName = gateway.getName();
			hosts = retrieveGatewayHostAddresses(hubNodeName);
			// The hub must be added first, because the panel's connection methods read the hub
			// name that addHubNode records.
			_gatewaysTopologyPanel.addHubNode(hubNodeName, extractHost(hosts));
			if (sinkSourcesArray != null) {
				for (WebGatewaySinkSource sinkSource : sinkSourcesArray) {
					String sourceGatewayName = sinkSource.getSourceGatewayName();

					hosts = retrieveGatewayHostAddresses(sourceGatewayName);
					// A gateway that appears more than once, for example as both a source and a
					// target, gets only one node, because the panel skips names already on the
					// canvas.
					_gatewaysTopologyPanel.addSpokeNode(sourceGatewayName, extractHost(hosts));
					_gatewaysTopologyPanel.addSpokeToHubConnection(sourceGatewayName);
				}
			}
			if (delegatorTargetsArray != null) {
				for (WebGatewayDelegatorTarget delegatorTarget : delegatorTargetsArray) {
					String targetGatewayName = delegatorTarget.getTargetGatewayName();
					
					hosts = retrieveGatewayHostAddresses(targetGatewayName);
					_gatewaysTopologyPanel.addSpokeNode(targetGatewayName, extractHost(hosts));
					_gatewaysTopologyPanel.addHubToSpokeConnection(targetGatewayName);
				}
			}
			refreshNeeded = true;
		}
		if (refreshNeeded) {
			_gatewaysTopologyPanel.refreshMap();
		}
	}

	private String extractHost(List<String> hosts) {
		// Only the first address is shown; an empty list, from an unknown gateway or one with no
		// units, gives a null host.
		return hosts.size() == 0 ? null : hosts.get(0);
	}

	@Override
	public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
		// not used
	}
	
	private List<String> retrieveGatewayHostAddresses(String gatewayName) {		
		List<String> hosts = new ArrayList<String>();
		// The gateway is looked up by name in the admin; when it is missing, the returned list
		// stays empty.
		WebGateway gateway = _webAdmin.getGateways().getGateway(gatewayName);		
		if (gateway != null) {			
			WebGatewayProcessingUnit[] gatewayProcessingUnits = gateway.getGatewayProcessingUnits();
			for (WebGatewayProcessingUnit gatewayProcessingUnit : gatewayProcessingUnits) {
				WebMachine machine = gatewayProcessingUnit.getMachine();	
				// One address is added per gateway unit, in unit order, so the same host may
				// appear more than once.
				hosts.add(machine.getHostAddress());
			}
		}	
		
		return hosts;	
	}
}
