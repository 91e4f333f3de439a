/*
 * Follows the processing unit selected in the data console and, when one of its instances appears,
 * looks up that instance's gateway and publishes the gateway's inbound sink sources on the shared
 * event bus as a SinkSourcesChangedEvent, which the inbound grid panel turns into rows. setObject
 * picks the unit, setProcessingUnit moves the instance lifecycle listener to it and empties the
 * grid, and processingUnitInstanceAdded loads the sources once per selection, guarded by
 * _gatewayName. The mediator writes no rows itself; all data reaches the panel through the event
 * bus.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.inbound;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gateway.WebGateway;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayProcessingUnit;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.ui.events.EventsUtils;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.GatewayViewConstants;
import com.mileren.admin.webui.client.ui.views.dataconsole.events.SinkSourcesChangedEvent;

import java.util.ArrayList;
import java.util.List;

public class InboundGatewaysMediator implements GSBasicMediator, GatewayViewConstants, ProcessingUnitInstanceLifecycleEventListener {

	private final InboundGatewaysGridPanel _inboundGatewayGridPanel;
	/**
	 * Starts false and is passed to the panel by updateVisibilityOnScreen.
	 */
	private boolean _visibleOnScreen;
	private Object _curObject;
	private WebProcessingUnit _curProcessingUnit;
	private WebAdmin _webAdmin;
	private String _gatewayName;

	public InboundGatewaysMediator(WebAdmin webAdmin, InboundGatewaysGridPanel inboundSpaceGatewaysPanel) {
		_inboundGatewayGridPanel = inboundSpaceGatewaysPanel;
		_webAdmin = webAdmin;
		_visibleOnScreen = false;
	}

	/**
	 * The panel commits its pending store changes only when this flag is true.
	 */
	private void updateVisibilityOnScreen() {
		_inboundGatewayGridPanel.visibilityOnScreenChanged(_visibleOnScreen);
	}

	@Override
	public void setObject(Object object) {
		// A null selection detaches from the current unit and empties the grid, then falls through
		// to the equality check, which records null as the current object.
		if (object == null) {
			removeAdminListeners();
			EventsUtils.EVENT_BUS.fireEvent(new SinkSourcesChangedEvent(new WebGatewaySink.WebGatewaySinkSource[0]));
		}
		// Selecting the same object again does nothing, so listeners are not registered twice and
		// sources already loaded stay shown.
		if (_curObject == null || !_curObject.equals(object)) {
			_curObject = object;
			if (object instanceof WebProcessingUnit) {
				setProcessingUnit((WebProcessingUnit) object);
			} else if (object instanceof WebProcessingUnitInstance) {
				// do nothing
			}
		}
	}

	private void setProcessingUnit(WebProcessingUnit processingUnit) {
		System.out.println("SET Processing Unit!!!");
		// The listener must be removed while _curProcessingUnit still points to the old unit;
		// reassigning first would leave the old unit calling this mediator.
		removeAdminListeners();
		_curProcessingUnit = processingUnit;
		// Resetting the name lets the first instance of the new unit trigger a fresh gateway
		// lookup.
		_gatewayName = null;
		// Empties the grid at once, so rows of the previous unit are not shown while the new one's
		// instances are awaited.
		EventsUtils.EVENT_BUS.fireEvent(new SinkSourcesChangedEvent(new WebGatewaySink.WebGatewaySinkSource[0]));
		addAdminListeners();
	}

	private void addAdminListeners() {
		if (_curProcessingUnit != null) {
			_curProcessingUnit.getProcessingUnitInstances().addProcessingUnitInstanceLifecycleListener(this);
		}
	}

	private void removeAdminListeners() {
		if (_curProcessingUnit != null) {
			_curProcessingUnit.getProcessingUnitInstances().removeProcessingUnitInstanceLifecycleListener(this);
		}
	}

	@Override
	public void processingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
		// Only the first instance that yields a gateway name loads the sources. If extraction
		// returns null, the next instance retries. If the gateway lookup returns null, the name
		// is reset and the next instance retries.
		if (_gatewayName == null) {
			_gatewayName = AdminHelper.extractGatewayName(processingUnitInstance);
			if (_gatewayName != null) {
				WebGateway gateway = _webAdmin.getGateways().getGateway(_gatewayName);
				if (gateway != null) {
					WebGatewayProcessingUnit[] gatewayProcessingUnits = gateway.getGatewayProcessingUnits();
					List<WebGatewaySink.WebGatewaySinkSource> resultSinkSourcesList = new ArrayList<WebGatewaySink.WebGatewaySinkSource>();
					// Sources from every gateway processing unit that has a sink are flattened in
					// order. For example, one unit whose sink has two sources plus one unit
					// without a sink yield an array of two.
					for (WebGatewayProcessingUnit gatewayProcessingUnit : gatewayProcessingUnits) {
						WebGatewaySink sink = gatewayProcessingUnit.getSink();
						if (sink != null) {
							WebGatewaySink.WebGatewaySinkSource[] sources = sink.getSources();
							for (WebGatewaySink.WebGatewaySinkSource sinkSource : sources) {
								resultSinkSourcesList.add(sinkSource);
							}
						}
					}
					WebGatewaySink.WebGatewaySinkSource[] sinkSourcesArray = resultSinkSourcesList.toArray(new WebGatewaySink.WebGatewaySinkSource[resultSinkSourcesList.size()]);
					EventsUtils.EVENT_BUS.fireEvent(new SinkSourcesChangedEvent(sinkSourcesArray));
				} else {
					_gatewayName = null;
				}
			}
		}
	}

	@Override
	public void processingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {

	}

}
