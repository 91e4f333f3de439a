/*
 * Collects processing-unit and instance events from four admin listener callbacks into one queue
 * that a caller drains in batches. Each callback turns its source into a string parameter map
 * through AdminEventsHandler and appends a ServerEvent of the matching type. clearAndGetEventsList
 * returns everything gathered so far and empties the queue. All access goes through this object's
 * monitor, so callbacks and draining never interleave.
 */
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

public class NewOnlyObjectsAdminListenerImpl implements
										   ProcessingUnitAddedEventListener,
										   ProcessingUnitInstanceAddedEventListener,
										   ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener,
										   ProcessingUnitInstanceProvisionStatusChangedEventListener{

	/**
	 * Holds events in arrival order and grows until clearAndGetEventsList drains it.
	 */
	private final LinkedList<ServerEvent> _eventsList = new LinkedList<ServerEvent>();
	
	@Override
	synchronized public void processingUnitInstanceAdded(
			ProcessingUnitInstance puInstance) {
		HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceParametersMap(puInstance, false);
		ServerEvent event = new ServerEvent(ServerEventType.NEW_PU_INST_ADDED, parametersMap);
		_eventsList.add(event);
	}

	@Override
	synchronized public void processingUnitAdded(ProcessingUnit processingUnit) {
		HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitParametersMap(processingUnit,false);
		ServerEvent event = new ServerEvent(ServerEventType.NEW_PU_ADDED, parametersMap);
		_eventsList.add(event);
	}

	@Override
	synchronized public void  processingUnitInstanceProvisionStatusChanged(
			ProcessingUnitInstanceProvisionStatusChangedEvent event) {
		HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceProvisionStatusChangedParametersMap(event);
		ServerEvent serverEvent = new ServerEvent(ServerEventType.NEW_PU_INSTANCE_PROVISION_STATUS_CHANGED, parametersMap);
		_eventsList.add(serverEvent);		
	}

	@Override
	synchronized public void processingUnitInstanceMemberAliveIndicatorStatusChanged(
			ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {
		HashMap<String, String> parametersMap = AdminEventsHandler.createProcessingUnitInstanceMemberAliveIndicatorStatusChangedParametersMap(event);
		ServerEvent serverEvent = new ServerEvent(ServerEventType.NEW_PU_INSTANCE_MEMBER_ALIVE_INDICATOR_STATUS_CHANGED, parametersMap);
		_eventsList.add(serverEvent);		
	}
	
	/**
	 * Copy and clear happen under one lock, so an event arriving concurrently lands in this batch
	 * or the next and is never lost between the two steps; an empty queue gives an empty list.
	 */
	public synchronized LinkedList<ServerEvent> clearAndGetEventsList(){
		LinkedList<ServerEvent> retVal = new LinkedList<ServerEvent>( _eventsList );
		_eventsList.clear();
		return retVal;
	}
	
	/**
	 * Reports pending events without draining them, so the count can be stale by the time a
	 * following drain runs.
	 */
	public synchronized int getEventListSize() {
		return _eventsList.size();
	}
}
