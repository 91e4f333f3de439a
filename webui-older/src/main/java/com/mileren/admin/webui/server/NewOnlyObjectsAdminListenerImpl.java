package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.admin.utils.ServerEvent;
import com.mileren.admin.webui.client.admin.utils.ServerEventType;

import java.util.HashMap;
import java.util.LinkedList;

import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEventListener;

/**
 * Holds a list of all the new events that we should handle (new PU deployed, new PU Instance added, etc...)
 * and provides a function from fetching those new events and clearing the list so that only new events will be kept
 * (and exposed) 
 * */
public class NewOnlyObjectsAdminListenerImpl implements ProcessingUnitAddedEventListener,
ProcessingUnitInstanceAddedEventListener, ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener,
ProcessingUnitInstanceProvisionStatusChangedEventListener {


	private final LinkedList<ServerEvent> _eventsList = 
		new LinkedList<ServerEvent>();


	/**
	 * Adds a new PU instance added event to the list of events
	 */
	public void processingUnitInstanceAdded(
			ProcessingUnitInstance puInstance) {

		HashMap<String, String> parametersMap = 
			AdminEventsHandler.createProcessingUnitInstanceParametersMap(puInstance, false);
		
		ServerEvent event = new ServerEvent(ServerEventType.NEW_PU_INST_ADDED, parametersMap);
		synchronized (this) { _eventsList.add(event); }
	}

	/**
	 * Adds a new PU added event to the list of events
	 */
	public void processingUnitAdded(ProcessingUnit processingUnit) {

		HashMap<String, String> parametersMap = 
			AdminEventsHandler.createProcessingUnitParametersMap(processingUnit, false);
		
		ServerEvent event = new ServerEvent(ServerEventType.NEW_PU_ADDED, parametersMap);
		synchronized (this) { _eventsList.add(event); }
	}
	
	/**
	 * Adds a new PU instance provision status change event to the list of events
	 */
	public void processingUnitInstanceProvisionStatusChanged(
			ProcessingUnitInstanceProvisionStatusChangedEvent event) {

		HashMap<String, String> parametersMap = 
			AdminEventsHandler.createProcessingUnitInstanceProvisionStatusChangedParametersMap(event);
		
		ServerEvent serverEvent = new ServerEvent(ServerEventType.NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED, parametersMap);
		synchronized (this) { _eventsList.add(serverEvent); }
	}
	
	/**
	 * Adds a new PU instance member alive indicator status change event to the list of events
	 */
	public void processingUnitInstanceMemberAliveIndicatorStatusChanged(
			ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {
		
		HashMap<String, String> parametersMap = AdminEventsHandler
			.createProcessingUnitInstanceMemberAliveIndicatorStatusChangedParametersMap(event);
		ServerEvent serverEvent = new ServerEvent(
				ServerEventType.NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED, 
					parametersMap);
		synchronized (this) { _eventsList.add(serverEvent); }
	}

	/**
	 * Clears the list of events keeping only new events to expose 
	 * 
	 * @return LinkedList<ServerEvent>
	 * The saved list of events collected since the previous invocation of this function
	 * */
	public synchronized LinkedList<ServerEvent> clearAndGetEventsList() {
		LinkedList<ServerEvent> retVal = new LinkedList<ServerEvent>(_eventsList);
		_eventsList.clear();
		return retVal;
	}           
}
