/*
 * Requests that the default query be run for the named data type. dispatch passes the event to
 * executeQuery on handlers registered under TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class ExecuteDefaultQueryEvent extends GSEvent<ExecuteDefaultQueryEventHandler> {
	public static GSEvent.Type<ExecuteDefaultQueryEventHandler> TYPE = new GSEvent.Type<ExecuteDefaultQueryEventHandler>();
	private final String _dataTypeName;

	/**
	 * The name is stored as given, null included.
	 */
	public ExecuteDefaultQueryEvent(String dataTypeName) {
		_dataTypeName = dataTypeName;
	}

	public String getDataTypeName() {
		return _dataTypeName;
	}

	@Override
	public Type<ExecuteDefaultQueryEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(ExecuteDefaultQueryEventHandler handler) {
		handler.executeQuery(this);
	}
}
