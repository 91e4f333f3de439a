/*
 * Announces which DataConsoleView tab is now selected. dispatch calls viewChanged on each handler
 * registered under TYPE and passes this event, so the handler can read the view.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;
import com.mileren.admin.webui.client.ui.views.dataconsole.utils.DataConsoleView;

public class DataConsoleTabSelectionChangeEvent extends GSEvent<DataConsoleTabSelectionChangeEventHandler> {
	public static GSEvent.Type<DataConsoleTabSelectionChangeEventHandler> TYPE = new GSEvent.Type<DataConsoleTabSelectionChangeEventHandler>();

	/**
	 * Set only by the constructor; there is no setter.
	 */
	private DataConsoleView _dataConsoleView;

	public DataConsoleTabSelectionChangeEvent(DataConsoleView dataConsoleView) {
		this._dataConsoleView = dataConsoleView;
	}

	public DataConsoleView getDataConsoleView() {
		return _dataConsoleView;
	}

	@Override
	public Type<DataConsoleTabSelectionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(DataConsoleTabSelectionChangeEventHandler handler) {
		handler.viewChanged(this);
	}
}
