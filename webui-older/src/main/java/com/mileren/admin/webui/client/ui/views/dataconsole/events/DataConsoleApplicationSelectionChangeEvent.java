/*
 * Carries the name of the application chosen in the data console over the shared event bus;
 * dispatch hands the event to a handler's applicationChanged, which DataConsoleContextMediator
 * uses to reset its slider's context.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class DataConsoleApplicationSelectionChangeEvent extends GSEvent<DataConsoleApplicationSelectionChangeEventHandler> {

	/**
	 * Key that handlers register under on the event bus and that getAssociatedType reports.
	 */
	public static Type<DataConsoleApplicationSelectionChangeEventHandler> TYPE = new Type<DataConsoleApplicationSelectionChangeEventHandler>();
	
	private String _applicationName;
	
	public DataConsoleApplicationSelectionChangeEvent(String applicationName) {
		this._applicationName = applicationName;
	}
	
	public String getApplicationName() {
		return _applicationName;
	}
	
	@Override
	public Type<DataConsoleApplicationSelectionChangeEventHandler> getAssociatedType() {
		return TYPE;
	}
	
	@Override
	protected void dispatch(DataConsoleApplicationSelectionChangeEventHandler handler) {
		handler.applicationChanged(this);
	}

}
