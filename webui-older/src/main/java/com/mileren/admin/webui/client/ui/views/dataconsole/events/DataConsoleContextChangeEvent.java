/*
 * Announces the data console's current context, which is the application name plus the processing
 * unit and instance selected in the slider grids, or reports that the context was cleared.
 * DataConsoleContextMediator builds it from the grid selections each time its own slider reports a
 * context change. It then fires it on the shared bus, where dispatch calls contextChanged on the
 * handler.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class DataConsoleContextChangeEvent extends GSEvent<DataConsoleContextChangeEventHandler> {
	
	public static Type<DataConsoleContextChangeEventHandler> TYPE = new Type<DataConsoleContextChangeEventHandler>();
	
	private final String _applicationName;
	private final WebProcessingUnit _processingUnit;
	private final WebProcessingUnitInstance _processingUnitInstance;
	/**
	 * True when the slider context was cleared; in that case the mediator that fires the event
	 * does not refresh the current node's runtime details.
	 */
	private boolean _isContextCleared;
	
	public DataConsoleContextChangeEvent(
			String applicationName,
			WebProcessingUnit processingUnit, 
			WebProcessingUnitInstance processingUnitInstance, 
			boolean isContextCleared) {
		
		this._applicationName = applicationName;
		this._processingUnit = processingUnit;
		this._processingUnitInstance = processingUnitInstance;
		this._isContextCleared = isContextCleared;
	}
	
	public String getApplicationName() {
		return _applicationName;
	}
	
	public WebProcessingUnit getProcessingUnit() {
		return _processingUnit;
	}
	
	public WebProcessingUnitInstance getProcessingUnitInstance() {
		return _processingUnitInstance;
	}
	
	public boolean isContextCleared() {
		return this._isContextCleared;
	}

	@Override
	public Type<DataConsoleContextChangeEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(DataConsoleContextChangeEventHandler handler) {
		handler.contextChanged(this);
	}

	@Override
	public String toString() {
		return "DataConsoleContextChangeEvent [_applicationName="
				+ _applicationName + ", _processingUnit=" + _processingUnit
				+ ", _processingUnitInstance=" + _processingUnitInstance
				+ ", _isContextCleared=" + _isContextCleared + "]";
	}	
}
