/*
 * Event that carries the DataConsoleGatewaysView whose gateway tab selection changed. dispatch
 * passes the event to each handler's viewChanged, and the shared static TYPE is the key handlers
 * register under.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.gateways.DataConsoleGatewaysView;

public class DataConsoleGatewayTabSelectionChangeEvent extends GSEvent<DataConsoleGatewayTabSelectionChangeEventHandler> {

	/**
	 * One Type object serves every event of this class, so registering and firing must both use
	 * this same instance.
	 */
	public static GSEvent.Type<DataConsoleGatewayTabSelectionChangeEventHandler> TYPE = new GSEvent.Type<DataConsoleGatewayTabSelectionChangeEventHandler>();
	
	private DataConsoleGatewaysView _dataConsoleGatewaysView;
	
	public DataConsoleGatewayTabSelectionChangeEvent(DataConsoleGatewaysView dataConsoleGatewaysView) {
		_dataConsoleGatewaysView = dataConsoleGatewaysView;
	}

	public DataConsoleGatewaysView getDataConsoleGatewaysView() {
		return _dataConsoleGatewaysView;
	}

	@Override
	public Type<DataConsoleGatewayTabSelectionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(DataConsoleGatewayTabSelectionChangeEventHandler handler) {
		handler.viewChanged(this);		
	}
}
