/*
 * An event naming a data type to clear; dispatch hands it to clearDataType on each handler
 * registered under the static TYPE.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class ClearDataTypeEvent extends GSEvent<ClearDataTypeEventHandler> {
	public static GSEvent.Type<ClearDataTypeEventHandler> TYPE = new GSEvent.Type<ClearDataTypeEventHandler>();
	/**
	 * Fixed at construction and read by handlers through getDataTypeName.
	 */
	private final String _dataTypeName;

	public ClearDataTypeEvent(String dataTypeName) {
		_dataTypeName = dataTypeName;
	}

	public String getDataTypeName() {
		return _dataTypeName;
	}

	@Override
	public Type<ClearDataTypeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(ClearDataTypeEventHandler handler) {
		handler.clearDataType(this);
	}
}
