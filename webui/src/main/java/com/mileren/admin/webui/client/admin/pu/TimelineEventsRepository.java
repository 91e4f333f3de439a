/*
 * Collects processing unit, instance, provision, liveness and elastic events from the admin model
 * into one list of TimelineEvent objects and pushes each one to registered
 * TimelineEventsListeners. The constructor subscribes the repository to eight admin event sources.
 * Each callback builds its event through one of two createEvent overloads. Every event then passes
 * through proceedNewEvent, which appends it, prunes head entries more than twelve hours older than
 * it, and only then notifies listeners. A listener added later first receives the whole retained
 * backlog in list order, then new events as they arrive.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticDecisionEvent;
import com.mileren.admin.webui.client.admin.machine.events.WebElasticFailureEvent;
import com.mileren.admin.webui.client.admin.machine.listeners.WebElasticDecisionEventListener;
import com.mileren.admin.webui.client.admin.machine.listeners.WebElasticFailureEventListener;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceProvisionStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitAddedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitRemovedEventListener;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEvent;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventDataProvider;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventType;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventsListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TimelineEventsRepository implements
        ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener,
        ProcessingUnitAddedEventListener, ProcessingUnitRemovedEventListener,
        ProcessingUnitInstanceLifecycleEventListener,
        ProcessingUnitInstanceProvisionStatusChangedEventListener,
        WebElasticFailureEventListener, WebElasticDecisionEventListener {

	/**
	 * Source of every subscription, and of the by-name processing unit lookup used for elastic
	 * events.
	 */
	private WebAdmin _webAdmin;
	/**
	 * Holds events in arrival order; pruning inspects only the head, so it relies on the oldest
	 * entries sitting first. A LinkedList keeps tail appends and head removals cheap.
	 */
	private List<TimelineEvent> _eventsList = new LinkedList<TimelineEvent>();
	/**
	 * Notified in registration order; because add does not check for duplicates, a listener
	 * registered twice receives each event twice.
	 */
	private List<TimelineEventsListener> _listenersList = new ArrayList<TimelineEventsListener>();
	/**
	 * 3,600,000 ms; removeOldEvents multiplies it by 12, giving a 43,200,000 ms window that still
	 * fits in an int.
	 */
	private static final int MILLIS_IN_HOUR = 1000 * 60 * 60;
    
	/**
	 * Subscribes immediately, so events accumulate from construction even before any timeline
	 * listener exists; each later listener gets them replayed.
	 */
	public TimelineEventsRepository(WebAdmin webadmin){
		
		_webAdmin = webadmin;
		addAdminListeners();
	}

	/**
	 * Unit and instance additions come from the new-only collections, while removals come from the
	 * full collections. Provision and alive-indicator changes are also taken from the new-only
	 * instances, and elastic failures and decisions from the machines.
	 */
	private void addAdminListeners() {
		_webAdmin.getNewOnlyProcessingUnits().getProcessingUnitAdded()
				.addListener(this);
		_webAdmin.getNewOnlyProcessingUnitInstances()
				.getProcessingUnitInstanceAdded().addListener(this);

		_webAdmin.getProcessingUnits().getProcessingUnitRemoved().addListener(
		        this);
		_webAdmin.getProcessingUnitInstances()
				.getProcessingUnitInstanceRemoved().addListener(this);

		_webAdmin.getNewOnlyProcessingUnitInstances()
				.addProcessingUnitInstanceProvisionListener(this);

		_webAdmin.getNewOnlyProcessingUnitInstances()
				.addMemberAliveIndicatorListener(this);
		
		_webAdmin.getMachines().getElasticFailureEventChanged().addListener(this);
		_webAdmin.getMachines().getElasticDecisionEventChanged().addListener(this);
	}

	
	
	/**
	 * An arriving instance adds no entry here; instance-level entries come from the removal,
	 * provision and alive-indicator callbacks.
	 */
	@Override
	public void processingUnitInstanceAdded(
	        WebProcessingUnitInstance processingUnitInstance) {
	}

	@Override
	public void processingUnitInstanceRemoved(
	        WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
		// Host name and address come from the machine of the instance's container, and the
		// removal's admin timestamp also drives pruning.
		WebGSC gsc = processingUnitInstance.getGridServiceContainer();
		WebMachine machine = gsc.getMachine();
		String serviceName = processingUnitInstance.getInstanceSimpleName();
		WebProcessingUnit processingUnit = processingUnitInstance
		        .getProcessingUnit();
		createEvent(adminTimestamp, machine.getHostName(), machine
		        .getHostAddress(), gsc.getName(), processingUnit, serviceName,
		        TimelineEventType.PUI_REMOVED, null);
	}

	@Override
	public void processingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
		// Unit-level removal has no host, address or container, so those are passed as null, along
		// with the previous status.
		String serviceName = processingUnit.getSimpleName();
		createEvent(adminTimestamp, null, null, null, processingUnit,
		        serviceName, TimelineEventType.PU_REMOVED, null);
	}

	@Override
	public void processingUnitAdded(WebProcessingUnit processingUnit) {
		String serviceName = processingUnit.getSimpleName();
		// The unit's creation time is both the event time and the pruning reference. If it is
		// earlier than the head event, the difference is negative and nothing is pruned. The entry
		// is still appended after newer ones, so the list is then not strictly chronological.
		long creationTime = processingUnit.getCreationTime();
		createEvent(creationTime, null, null, null, processingUnit,
		        serviceName, TimelineEventType.PU_ADDED, null);
	}

	@Override
	public void processingUnitInstanceMemberAliveIndicatorStatusChanged(
	        WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {
		String instanceSimpleName = event.getInstanceSimpleName();
		String gscName = event.getGscName();
		String machineName = event.getMachineName();
		String machineAddress = event.getMachineAddress();
		MemberAliveIndicatorStatus newStatus = event.getNewStatus();
		long adminTimestamp = event.getAdminTimestamp();
		WebProcessingUnit processingUnit = event.getProcessingUnit();

		// Each of the three statuses gets its own event type, and the previous status travels
		// along as an untyped Object.
		TimelineEventType timelineEventType = null;
		switch (newStatus) {
		case ALIVE:
			timelineEventType = TimelineEventType.MEMBER_ALIVE_INDICATOR_ALIVE;
			break;
		case DETECTED_FAILURE:
			timelineEventType = TimelineEventType.MEMBER_ALIVE_INDICATOR_DETECTED_FAILURE;
			break;
		case SUSPECTING_FAILURE:
			timelineEventType = TimelineEventType.MEMBER_ALIVE_INDICATOR_SUSPECTING_FAILURE;
			break;
		}

		createEvent(adminTimestamp, machineName, machineAddress, gscName,
		        processingUnit, instanceSimpleName, timelineEventType,
		        event.getPreviousStatus());
	}

	@Override
	public void processingUnitInstanceProvisionStatusChanged(
	        WebProcessingUnitInstanceProvisionStatusChangedEvent event) {
		WebProvisionStatus newProvisionStatus = event.getNewProvisionStatus();
		WebProcessingUnit processingUnit = event.getProcessingUnit();

		// The four handled provision outcomes map to their own types, and the instance name, not
		// the unit name, becomes the service name.
		TimelineEventType timelineEventType = null;
		String gscName = event.getGscName();
		String machineName = event.getMachineName();
		String machineAddress = event.getMachineAddress();

		switch (newProvisionStatus) {
		case ATTEMPT:
			timelineEventType = TimelineEventType.PUI_PROVISION_ATTEMPT;
			break;
		case FAILURE:
			timelineEventType = TimelineEventType.PUI_PROVISION_FAILURE;
			break;
		case PENDING:
			timelineEventType = TimelineEventType.PUI_PROVISION_PENDING;
			break;
		case SUCCESS:
			timelineEventType = TimelineEventType.PUI_PROVISION_SUCCESS;
			break;
		}
		createEvent(event.getAdminTimestamp(), machineName, machineAddress,
		        gscName, processingUnit, event.getProcessingUnitInstanceName(),
		        timelineEventType, event.getPrevProvisionStatus());
	}

	/**
	 * Used by the elastic callbacks, whose service name, title and description come from a data
	 * provider instead of host and container fields.
	 */
	private void createEvent(long adminTimestamp,
	        TimelineEventDataProvider timelineEventDataProvider,
	        WebProcessingUnit processingUnit,
	        TimelineEventType timelineEventType) {

		TimelineEvent timelineEvent = new TimelineEvent(adminTimestamp,
		        processingUnit, timelineEventDataProvider, timelineEventType);

		proceedNewEvent(timelineEvent, adminTimestamp);
	}

	
	/**
	 * Field-based variant for unit, instance, provision and alive-indicator events; host, address,
	 * container and previous status are null for unit-level events.
	 */
	private void createEvent(long adminTimestamp, String hostName,
	        String hostAddress, String gscName, WebProcessingUnit processingUnit,
	        String serviceName, TimelineEventType timelineEventType, Object previousStatus) {

		TimelineEvent timelineEvent = new TimelineEvent(adminTimestamp,
		        hostName, hostAddress, gscName, processingUnit, serviceName,
		        timelineEventType, previousStatus);

		proceedNewEvent(timelineEvent,adminTimestamp);
	}

	/**
	 * The event is appended, then the list is pruned against this timestamp, then the event is
	 * announced. Listeners therefore hear of an event only after stale entries have left the list,
	 * and they receive no notice for the pruned ones.
	 */
	private void proceedNewEvent(TimelineEvent timelineEvent, long adminTimestamp) {
		_eventsList.add(timelineEvent);
		removeOldEvents(adminTimestamp);
		fireEvent(timelineEvent);
	}
	

	/**
	 * Registers the listener and immediately replays every retained event to it alone,
	 * oldest-appended first, so it sees the same backlog as earlier listeners minus whatever was
	 * already pruned.
	 */
	public void addTimelineEventsListener(
	        TimelineEventsListener timelineEventsListener) {
		_listenersList.add(timelineEventsListener);
		fireAllExistingEvents(timelineEventsListener);		
	}

	public void removeTimelineEventsListener(
	        TimelineEventsListener timelineEventsListener) {
		// ArrayList.remove drops only the first equal entry, so a listener registered twice stays
		// subscribed once.
		_listenersList.remove(timelineEventsListener);
	}

	private void fireAllExistingEvents(
	        TimelineEventsListener timelineEventsListener) {
	   for (TimelineEvent timelineEvent : _eventsList) {
		   timelineEventsListener.timelineEventAdded(timelineEvent);
	   }		
	}	
	
	private void fireEvent(TimelineEvent timelineEvent) {
		// Listeners run synchronously in registration order, so a slow listener delays the admin
		// callback that produced the event.
		for (TimelineEventsListener timelineEventsListener : _listenersList) {
			timelineEventsListener.timelineEventAdded(timelineEvent);
		}
	}

	// Drops events older than 12 hours relative to the given timestamp
	private void removeOldEvents(long adminTimestamp) {
		// Only the head is checked, and the loop stops at the first event inside the window even
		// if later entries are older. Example: with a head at 0 and a new timestamp of 43,200,000,
		// the difference equals the limit and the head is kept; at 43,200,001 it is removed and
		// the next head is tested.
		while(_eventsList.get(0) != null){
			if ((adminTimestamp - _eventsList.get(0).getAdminTimestamp()) > MILLIS_IN_HOUR*12){
				_eventsList.remove(0);
			}else{
				return;
			}
		}		
	}



	@Override
	public void elasticDecisionChanged(WebElasticDecisionEvent event) {
		long adminTimestamp = event.getAdminTimestamp();
		final String puName = event.getProcessingUnitName();
		final String decisionDecription = event.getDecisionDecription();		
		// The unit is looked up by name in the full collection, and the decision text serves as
		// both title and description of the entry.
		WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
		
		// The anonymous provider captures the final locals, so the entry reports these strings
		// whenever it is asked.
		TimelineEventDataProvider timelineEventDataProvider = new TimelineEventDataProvider() {
			
			@Override
			public String getServiceName() {
				return puName;
			}
			@Override
			public String getEventTitle() {
				return decisionDecription;
			}
			@Override
			public String getEventDescription() {
				return decisionDecription;
			}
		};
		
		createEvent(adminTimestamp, timelineEventDataProvider, processingUnit, TimelineEventType.ELASTIC_DECISION_CHANGED);
	
	}



	@Override
	public void elasticFailureChanged(WebElasticFailureEvent event) {
		long adminTimestamp = event.getAdminTimestamp();
		final String puName = event.getProcessingUnitName();
		final String failureDescription = event.getFailureDescription();		
		// Same lookup as for decisions; the failure text becomes both title and description.
		WebProcessingUnit processingUnit = _webAdmin.getProcessingUnits().getProcessingUnit(puName);
		
		TimelineEventDataProvider timelineEventDataProvider = new TimelineEventDataProvider() {
			
			@Override
			public String getServiceName() {
				return puName;
			}
			@Override
			public String getEventTitle() {
				return failureDescription;
			}
			@Override
			public String getEventDescription() {
				return failureDescription;
			}
		};
		
		// Routed through the provider-based overload, so it is pruned and announced exactly like
		// the field-based events.
		createEvent(adminTimestamp, timelineEventDataProvider, processingUnit, TimelineEventType.ELASTIC_FAILURE_CHANGED);
	
	}

	/**
	 * Counts retained entries, which reflects the pruning done when the latest event arrived.
	 */
	public int getEventsCount() {
		return _eventsList.size();
	}

}
