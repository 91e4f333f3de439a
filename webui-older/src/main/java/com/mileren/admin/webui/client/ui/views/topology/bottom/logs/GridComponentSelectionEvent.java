/*
 * Immutable value handed to GridComponentSelectionChangeListener. It carries the panel that fired
 * it, the chosen grid component and its service type, and whether the selection was cleared.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.logs;

import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.shared.ServiceType;

public class GridComponentSelectionEvent {
	
	private final Object _source;
	private final WebAbstractGridComponent _gridComponent;
	private final ServiceType _selServiceType;
	/**
	 * As fired by AbstractServicesSelectionPanel, this is true only when no tree item is selected,
	 * and the component and type are then null.
	 */
	private final boolean _isServiceSelectionCleared;
	
	public GridComponentSelectionEvent(Object source, WebAbstractGridComponent gridComponent, ServiceType selServiceType, boolean isServiceSelectionCleared) {
		
		_source = source;
		_gridComponent = gridComponent;
		_selServiceType = selServiceType;
		_isServiceSelectionCleared = isServiceSelectionCleared;

	}

	
	public Object getSource() {
		return _source;
	}

	
	public WebAbstractGridComponent getGridComponent() {
		return _gridComponent;
	}

	
	public ServiceType getSelServiceType() {
		return _selServiceType;
	}

	
	public boolean isServiceSelectionCleared() {
		return _isServiceSelectionCleared;
	}
	
}
