/*
 * Keeps an events grid bound to a single processing unit, chosen by name through setObject.
 * setObject first empties the grid and detaches the admin listeners, then looks up the unit by
 * name and stores it. It then reattaches the listeners. Each incoming unit is then filtered by
 * isProcessingUnitApplicable, which passes the stored unit and the application name to Helper.
 */
package com.mileren.admin.webui.client.ui.views.topology.bottom.events.grid;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.ui.utils.GSBasicMediator;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridMediator;
import com.mileren.admin.webui.client.ui.utils.events.grid.EventsGridPanel;

/**
 * Mediates the interaction with the events grid of the selected processing unit.
 * 
 */
public class TopologyEventsGridMediator extends EventsGridMediator implements GSBasicMediator {

	private String _applicationName = "_NOT_INITIALIZED_";
	private WebProcessingUnit _curProcessingUnit;

	public TopologyEventsGridMediator(WebAdmin webadmin,
			EventsGridPanel eventsPanel) {
		super(webadmin, eventsPanel);
	}


	@Override
	protected boolean isProcessingUnitApplicable(
			WebProcessingUnit processingUnit) {
		return Helper.isProcessingUnitApplicable(_applicationName, _curProcessingUnit, processingUnit, false);
	}


	@Override
	public void setObject(Object object) {
		//Clean screen
		clearGrid();
		
		//Get new processing unit  
		WebProcessingUnit processingUnit = null;
		if (object != null) {
			// The object must be a String holding the unit name; any other type throws
			// ClassCastException here.
			String processingUnitName = (String)object; 
			processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(processingUnitName);
		}
		
		// A null object leaves the current unit null, yet the listeners are still added below.
		_curProcessingUnit = processingUnit;
		
		//Add listeners
		addAdminListeners();
		
		
	}	
	
	private void clearGrid() {
		_eventsGridPanel.clearData();
		// Detaching here means that the addAdminListeners call in setObject attaches listeners for
		// the new unit only, without stacking them on top of those of the previous selection.
		removeAdminListeners();
	}


	@Override
	protected boolean isTooltipsStyled() {
		return false;
	}

}
