/*
 * Carries the DataConsoleNetworkView whose tab was selected to each handler registered under the
 * shared TYPE. dispatch hands the event to the handler through viewChanged, where
 * getDataConsoleNetworkView returns the view given at construction.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.DataConsoleNetworkView;

/**
 * Convenience event to signify selection change in a
 * {@link DataConsoleNetworkView}
 * 
 */
public class DataConsoleNetworkTabSelectionChangeEvent extends
		GSEvent<DataConsoleNetworkTabSelectionChangeEventHandler> {
	/**
	 * One instance serves every event of this kind; getAssociatedType returns it so that handlers
	 * registered under it receive these events.
	 */
	public static Type<DataConsoleNetworkTabSelectionChangeEventHandler> TYPE = new Type<DataConsoleNetworkTabSelectionChangeEventHandler>();

	private DataConsoleNetworkView _dataConsoleNetworkView;

	/**
	 * Instantiates a new DataConsoleNetworkTabSelectionChangeEvent.
	 * 
	 * @param dataConsoleNetworkView
	 *            the selected view
	 */
	public DataConsoleNetworkTabSelectionChangeEvent(
			DataConsoleNetworkView dataConsoleNetworkView) {
		this._dataConsoleNetworkView = dataConsoleNetworkView;
	}

	public DataConsoleNetworkView getDataConsoleNetworkView() {
		return _dataConsoleNetworkView;
	}

	@Override
	public Type<DataConsoleNetworkTabSelectionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(DataConsoleNetworkTabSelectionChangeEventHandler handler) {
		handler.viewChanged(this);
	}
}
