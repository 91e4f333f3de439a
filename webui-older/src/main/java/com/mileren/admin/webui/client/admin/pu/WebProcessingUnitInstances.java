/*
 * Keeps the live set of processing unit instances keyed by uid and sends out four kinds of
 * notification about them: lifecycle add/remove, provision status changes, member-alive indicator
 * changes and statistics updates. addInstance and removeInstance change the map and then notify
 * the added or removed event manager before the registered lifecycle listeners. Removing an
 * instance also drops its stored statistics. Provision and alive-indicator events that are not in
 * a healthy state are kept per instance name, and the latest statistics sample is kept per
 * instance. A listener registered later can first be replayed that kept state before it receives
 * new events.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceAddedEventManager;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceProvisionStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceRemovedEventManager;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebProcessingUnitInstances implements Iterable<WebProcessingUnitInstance>{

    private final WebProcessingUnitInstanceAddedEventManager       _processingUnitInstanceAddedEventManager;
    private final WebProcessingUnitInstanceRemovedEventManager     _processingUnitInstanceRemovedEventManager;
    /**
     * Keyed by the instance uid; a second instance with the same uid replaces the first without a
     * new added event.
     */
    private final Map<String, WebProcessingUnitInstance>          	 _processingUnitInstances     = new HashMap<String, WebProcessingUnitInstance>();
    /**
     * Lifecycle listeners; dispatch loops over a copy of this list, so changes made during a
     * callback only affect later rounds.
     */
    private List<ProcessingUnitInstanceLifecycleEventListener>                   _listenersList								   = new SynchronizedArrayList<ProcessingUnitInstanceLifecycleEventListener>();
    private List<ProcessingUnitInstanceProvisionStatusChangedEventListener>      _provisionEventListenersList                   = new SynchronizedArrayList<ProcessingUnitInstanceProvisionStatusChangedEventListener>();
    private List<ProcessingUnitInstanceStatisticsChangedEventListener> _statisticsListerners = new ArrayList<ProcessingUnitInstanceStatisticsChangedEventListener>();
    /**
     * Set to 1 in the constructor, so each instance keeps only its most recent statistics sample.
     */
    private final int _statisticsHistorySize;
    
    
    /**
     * Keyed by instance name; holds the latest event whose status was not SUCCESS, and a later
     * SUCCESS event for that name clears it.
     */
    private Map<String , WebProcessingUnitInstanceProvisionStatusChangedEvent>  _provisionEventsMap                   = new HashMap<String, WebProcessingUnitInstanceProvisionStatusChangedEvent>();
    /**
     * Keyed by instance simple name; holds the latest non-ALIVE event, cleared by a later ALIVE
     * event or by a SUCCESS provision event stored under the same name string.
     */
    private Map<String , WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent> _memberAliveIndicatorEventsMap = new HashMap<String, WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent>();
    /**
     * Keyed by the instance object itself rather than its uid; an entry is dropped when
     * removeInstance removes that instance.
     */
    private Map<WebProcessingUnitInstance, List<WebProcessingUnitInstanceStatistics>> _statisticsMap = new HashMap<WebProcessingUnitInstance, List<WebProcessingUnitInstanceStatistics>>();

    private List<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener> _memberAliveIndicatorListeners = new ArrayList<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener>();

    
    public WebProcessingUnitInstances(){
    	_statisticsHistorySize = 1;
        _processingUnitInstanceAddedEventManager = new WebProcessingUnitInstanceAddedEventManager(this);
        _processingUnitInstanceRemovedEventManager = new WebProcessingUnitInstanceRemovedEventManager();
    }
       
    public WebProcessingUnitInstanceAddedEventManager getProcessingUnitInstanceAdded()
    {
        return _processingUnitInstanceAddedEventManager;
    }

    public WebProcessingUnitInstanceRemovedEventManager getProcessingUnitInstanceRemoved()
    {
        return _processingUnitInstanceRemovedEventManager;
    }
    
	/**
	 * Same as the two-argument form with includExisting true, so the new listener immediately gets
	 * processingUnitInstanceAdded for every instance already held.
	 */
	public void addProcessingUnitInstanceLifecycleListener(ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener) {
		addProcessingUnitInstanceLifecycleListener(processingUnitInstanceLifecycleEventListener, true);
	}

	public void addProcessingUnitInstanceLifecycleListener(ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener, boolean includExisting) {
		_listenersList.add(processingUnitInstanceLifecycleEventListener);
		// The replay goes only to this new listener, not to the listeners registered earlier.
		if (includExisting) {
			addExistingProcessingUnitInstances(processingUnitInstanceLifecycleEventListener);
		}
	}
	
	/**
	 * Replay is unconditional here: the new listener first receives every kept non-SUCCESS
	 * provision event, one per instance name, in HashMap order.
	 */
	public void addProcessingUnitInstanceProvisionListener(ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener) {
        _provisionEventListenersList.add(puInstanceProvisionEventListener);
        fireProvisionEvents(puInstanceProvisionEventListener);
}

    private void fireProvisionEvents(ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener) {
        Iterator<WebProcessingUnitInstanceProvisionStatusChangedEvent> iterator = _provisionEventsMap.values().iterator();
        while (iterator.hasNext()) {
            WebProcessingUnitInstanceProvisionStatusChangedEvent provisionEvent = iterator.next();
            puInstanceProvisionEventListener.processingUnitInstanceProvisionStatusChanged(provisionEvent);
        }
    }

    public void removeProcessingUnitInstanceProvisionListener(ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener) {
        _provisionEventListenersList.remove(puInstanceProvisionEventListener);
    }
    
    /**
     * With includeExisting true the listener is replayed every kept sample; with a history size of
     * 1 that is one sample per instance that has reported statistics.
     */
    public void addProcessingUnitInstanceStatisticsChangedListener(ProcessingUnitInstanceStatisticsChangedEventListener listener, boolean includeExisting){
        _statisticsListerners.add(listener);
        if (includeExisting) {
            fireAllProcessingUnitInstanceHistoryInstanceStatistics(listener);
        }
    }
    
    /**
     * Membership uses the listener's equals through List.contains.
     */
    public boolean hasProcessingUnitInstanceStatisticsChangedListener(ProcessingUnitInstanceStatisticsChangedEventListener listener){
        return _statisticsListerners.contains(listener);
    }
    
    public void removeProcessingUnitInstanceStatisticsChangedListener(ProcessingUnitInstanceStatisticsChangedEventListener listener){
        _statisticsListerners.remove(listener);
    }
    
	private void addExistingProcessingUnitInstances(ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener) {
		Collection<WebProcessingUnitInstance> puInstancesCollection = _processingUnitInstances.values();
		Iterator<WebProcessingUnitInstance> iterator = puInstancesCollection.iterator();
		while (iterator.hasNext()) {
		    processingUnitInstanceLifecycleEventListener.processingUnitInstanceAdded(iterator.next());
		}
	}

	public void removeProcessingUnitInstanceLifecycleListener(ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener) {
		_listenersList.remove(processingUnitInstanceLifecycleEventListener);
	}

	/**
	 * HashMap.put returns the previous value for the uid. Events fire only when that value is
	 * null, meaning a new uid, so re-adding a known uid swaps the stored object silently.
	 */
	public void addInstance(WebProcessingUnitInstance processingUnitInstance) {
		WebProcessingUnitInstance existingPU = _processingUnitInstances.put(processingUnitInstance.getUid(), processingUnitInstance);
		if (existingPU == null) {
			fireProcessingUnitInstanceAdded(processingUnitInstance);
		}
	}

	
	/**
	 * Returns the removed instance, or null for an unknown uid; in that case no statistics are
	 * touched and no event fires. The timestamp is only passed through to the removed event
	 * manager and the listeners.
	 */
	public WebProcessingUnitInstance removeInstance(String uid, long adminTimestamp) {
		WebProcessingUnitInstance processingUnitInstance = _processingUnitInstances.remove(uid);
		if (processingUnitInstance != null) {
			_statisticsMap.remove(processingUnitInstance);
			fireProcessingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);
		}
		return processingUnitInstance;
	}

	
	public WebProcessingUnitInstance getInstance(String uid) {
		return _processingUnitInstances.get(uid);
	}

	/**
	 * Notifies the added event manager first, then each lifecycle listener.
	 */
	private void fireProcessingUnitInstanceAdded(WebProcessingUnitInstance processingUnitInstance) {
	    _processingUnitInstanceAddedEventManager.processingUnitInstanceAdded(processingUnitInstance);
		// Copying the list means a listener that registers or unregisters from inside its callback
		// does not change who is called in this round.
		List<ProcessingUnitInstanceLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitInstanceLifecycleEventListener>(_listenersList);
		for (ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener : clonedListeners) {
			processingUnitInstanceLifecycleEventListener.processingUnitInstanceAdded(processingUnitInstance);
		}
	}
	
	private void fireProcessingUnitInstanceRemoved(WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
	    _processingUnitInstanceRemovedEventManager.processingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);
		List<ProcessingUnitInstanceLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitInstanceLifecycleEventListener>(_listenersList);
		for (ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener : clonedListeners) {
			processingUnitInstanceLifecycleEventListener.processingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);
		}
	}

    @Override
    public Iterator<WebProcessingUnitInstance> iterator()
    {
        return _processingUnitInstances.values().iterator();
    }

    /**
     * Returns the map's live values view, so it reflects later adds and removes; the iterator
     * above walks the same view.
     */
    public Collection<WebProcessingUnitInstance> getProcessingUnitInstances()
    {
        return _processingUnitInstances.values();
    }

    /**
     * Snapshot array sized to the map; its order follows HashMap iteration and is not defined.
     */
    public WebProcessingUnitInstance[] getInstances()
    {
        return _processingUnitInstances.values().toArray(new WebProcessingUnitInstance[_processingUnitInstances.size()]);
    }

    public int size()
    {
        return _processingUnitInstances.size();
    }

    /**
     * Matches by uid through a linear scan of all instances, so a different object that carries
     * the same uid counts as contained.
     */
    public boolean contains(WebProcessingUnitInstance processingUnitInstance)
    {
        for (WebProcessingUnitInstance it : _processingUnitInstances.values()) {
            
            if (it.getUid().equals(processingUnitInstance.getUid()))
                return true;
        }
        return false;
    }

    /**
     * Filters on exact name equality and returns an empty array, not null, when no instance has
     * that name.
     */
    public WebProcessingUnitInstance[] getInstances(String processingUnitName)
    {
        ArrayList<WebProcessingUnitInstance> retVal = new ArrayList<WebProcessingUnitInstance>();
        for (WebProcessingUnitInstance instance : _processingUnitInstances.values()) {
									
            if (instance.getName().equals(processingUnitName))
                retVal.add(instance);
        }
        return retVal.toArray(new WebProcessingUnitInstance[retVal.size()]);
    }

    /**
     * Keeps a bounded history per instance: the sample is appended and, if the list then exceeds
     * _statisticsHistorySize, the oldest is dropped. With a size of 1, a list [a] becomes [a, b]
     * and then [b]. Listeners are notified only after the list is updated.
     */
    public void addProcessingUnitInstanceStatistics(WebProcessingUnitInstanceStatistics puInstanceStatistics){
    	WebProcessingUnitInstance processingUnitInstance = puInstanceStatistics.getProcessingUnitInstance();
    	
        List<WebProcessingUnitInstanceStatistics> list = _statisticsMap.get(processingUnitInstance);
        if (list == null){
            list = new ArrayList<WebProcessingUnitInstanceStatistics>();
            _statisticsMap.put(processingUnitInstance, list);
        }
        
        list.add(puInstanceStatistics);
        
        if (list.size() > _statisticsHistorySize){
            list.remove(0);
        }
        
        fireProcessingUnitInstanceStatisticsChanged(puInstanceStatistics);
    }
    
    /**
     * Walks every kept sample of every instance, in HashMap order across instances and in
     * insertion order within each list.
     */
    private void fireAllProcessingUnitInstanceHistoryInstanceStatistics(ProcessingUnitInstanceStatisticsChangedEventListener statisticsListener){
		for (List<WebProcessingUnitInstanceStatistics> statisticsList : _statisticsMap.values()) {
			for (WebProcessingUnitInstanceStatistics statistics : statisticsList) {
				statisticsListener.processingUnitInstanceStatisticsChanged(statistics);
			}
		}
    }
    
    private void fireProcessingUnitInstanceStatisticsChanged(WebProcessingUnitInstanceStatistics puInstanceStatistics) {
        // Loops over the live listener list rather than a copy.
        for (ProcessingUnitInstanceStatisticsChangedEventListener statisticsListener : _statisticsListerners) {
			statisticsListener.processingUnitInstanceStatisticsChanged(puInstanceStatistics);
		}

	}
    
    public void addMemberAliveIndicatorListener(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener){
        _memberAliveIndicatorListeners.add(listener);
        fireMemberAliveIndicatorEvents(listener);
    }
    
    public void removeMemberAliveIndicatorListener(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener){
        _memberAliveIndicatorListeners.remove(listener);
    }
    
    /**
     * Delivers one event for each instance simple name whose latest status was not ALIVE.
     */
    private void fireMemberAliveIndicatorEvents(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener){
        //when a listener is being added, we want to get all the current events that were triggered.
        Iterator<WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent> iterator = _memberAliveIndicatorEventsMap.values().iterator();
        while (iterator.hasNext()) {
            WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event = iterator.next();
            listener.processingUnitInstanceMemberAliveIndicatorStatusChanged(event);
        }
    }
    
    
    /**
     * Builds the event, updates the kept map, then notifies a copy of the alive-indicator
     * listeners. An ALIVE status clears the event kept for the instance; any other status
     * overwrites it. As a result, only the latest non-ALIVE event per simple name is replayed to
     * later listeners.
     */
    public void fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(String instanceSimpleName,
            String applicationName, WebProcessingUnit processingUnit, String gscName, String machineName,
            String machineAddress, MemberAliveIndicatorStatus newStatus, MemberAliveIndicatorStatus previousStatus, 
            long adminTimestamp) {
        WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event =
            new WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName,
                    applicationName, processingUnit, gscName, machineName,
                    machineAddress, newStatus, previousStatus, adminTimestamp);
        
        if (MemberAliveIndicatorStatus.ALIVE.equals(newStatus)) {
            _memberAliveIndicatorEventsMap.remove(instanceSimpleName);
        }
        else {
            _memberAliveIndicatorEventsMap.put(instanceSimpleName, event);
        }
        
        List<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener> clonedListeners = new ArrayList<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener>(_memberAliveIndicatorListeners);
        for (ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener : clonedListeners) {
            listener.processingUnitInstanceMemberAliveIndicatorStatusChanged(event);
        }
        
        
    }
    
    /**
     * SUCCESS clears both the kept provision event and the kept alive-indicator event stored under
     * the same puInstanceName; any other status overwrites the kept provision event. Every
     * registered provision listener then receives the new event, whatever status it carries.
     */
    public void fireProcessingUnitInstanceProvisionStatusChangedEvent(WebProcessingUnit processingUnit, String puInstanceName, 
                                                                            WebProvisionStatus newStatusChanged, WebProvisionStatus prevStatusChanged, 
                                                                            WebProcessingUnitInstance instance, WebGSC gsc, String gscName,
                                                                            String machineName, String machineAddress,
                                                                            long adminTimestamp) {
        WebProcessingUnitInstanceProvisionStatusChangedEvent webProcessingUnitInstanceProvisionStatusChangedEvent =
            new WebProcessingUnitInstanceProvisionStatusChangedEvent(processingUnit, puInstanceName,
                                                                           newStatusChanged, prevStatusChanged,
                                                                           instance, gsc,
                                                                           gscName, machineName, machineAddress,
                                                                           adminTimestamp);
        
        if (WebProvisionStatus.SUCCESS.equals(newStatusChanged)) {
            _provisionEventsMap.remove(puInstanceName);
            _memberAliveIndicatorEventsMap.remove(puInstanceName);
        }
        else {
            _provisionEventsMap.put(puInstanceName, webProcessingUnitInstanceProvisionStatusChangedEvent);
        }
        
        for (ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener : _provisionEventListenersList ) {
            puInstanceProvisionEventListener.processingUnitInstanceProvisionStatusChanged(webProcessingUnitInstanceProvisionStatusChangedEvent);
        }
    }

	/**
	 * Returns the internal map itself, so callers see, and can change, the same per-instance
	 * histories that this class trims.
	 */
	public Map<WebProcessingUnitInstance, List<WebProcessingUnitInstanceStatistics>> getStatisticsMap() {
		return _statisticsMap;
	}
}
