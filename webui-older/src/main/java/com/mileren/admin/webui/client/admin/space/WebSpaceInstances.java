/*
 * Acts as a registry of space instances keyed by uid. It also keeps a per-instance history of
 * statistics snapshots and sends three kinds of events to separate listener lists. Adding,
 * removing and mode changes go to lifecycle listeners, each added snapshot goes to statistics
 * listeners, and replication notices go to replication listeners. Lifecycle and statistics
 * listeners can ask to have the current state replayed to them when they register, so a late
 * listener still sees existing instances and stored snapshots. Removing an instance also drops its
 * stored statistics. All delivery happens synchronously on the caller's thread, in registration
 * order.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.space.events.SpaceModeChangedEvent;
import com.mileren.admin.webui.client.admin.space.listeners.ReplicationStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebSpaceInstances implements Iterable<WebSpaceInstance> {

    /**
     * Keyed by getUid(), so two instance objects with the same uid cannot both be held.
     */
    private final Map<String, WebSpaceInstance> _spaceInstances = new HashMap<String, WebSpaceInstance>();
    private List<SpaceInstanceLifecycleEventListener> _listeners = new ArrayList<SpaceInstanceLifecycleEventListener>();
    private List<SpaceInstanceStatisticsChangedEventListener> _statisticsListerners = new ArrayList<SpaceInstanceStatisticsChangedEventListener>();
    private List<ReplicationStatusChangedEventListener> _replicationStatusChangeListerners = new ArrayList<ReplicationStatusChangedEventListener>();
    /**
     * Upper bound on snapshots kept per instance, checked after each add in
     * addSpaceInstanceStatistics.
     */
    private final int _statisticsHistorySize;
    /**
     * Keyed by the instance object taken from each snapshot, not by uid, so lookups here depend on
     * how WebSpaceInstance defines equality.
     */
    private Map<WebSpaceInstance, List<WebSpaceInstanceStatistics>> _statisticsMap = new HashMap<WebSpaceInstance, List<WebSpaceInstanceStatistics>>();

    /**
     * Constructs a new WebSpaceInstances object; keeps only 1 statistics whenever statistics are added.
     */
    public WebSpaceInstances() {
        _statisticsHistorySize = 1;
    }

    public void addSpaceInstance(WebSpaceInstance spaceInstance) {
        // put replaces any instance already stored under the same uid. Lifecycle listeners hear
        // only about uids that were new, so a replacement fires no event.
        WebSpaceInstance existing = _spaceInstances.put(spaceInstance.getUid(), spaceInstance);
        if (existing == null) {
            this.fireSpaceInstanceAdded(spaceInstance);
        }
    }

    public WebSpaceInstance removeSpaceInstance(String uid) {
        // An unknown uid returns null and fires nothing.
        WebSpaceInstance existing = _spaceInstances.remove(uid);
        if (existing != null) {
            // Done before the removal event, so a listener reacting to it no longer finds this
            // instance's history in getStatistics.
            _statisticsMap.remove(existing);
            this.fireSpaceInstanceRemoved(existing);
        }
        return existing;
    }

    public void spaceModeChanged(WebSpaceInstance spaceInstance, WebSpaceMode previousSpaceMode,
            WebSpaceMode newSpaceMode){

        if( spaceInstance != null ){
            // The mode is stored before listeners run, so getSpaceMode already returns
            // newSpaceMode inside the callback. The previous mode comes from the caller and is not
            // checked against the instance. A null instance is ignored.
            spaceInstance.setMode(newSpaceMode);
            this.fireSpaceModeChanged(spaceInstance, previousSpaceMode, newSpaceMode);
        }
    }

    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        this.addLifecycleListener(eventListener, true /* includeExisting */);
    }

    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener, boolean includeExisting) {
        // The listener is registered before the replay. The replay then calls spaceInstanceAdded
        // on this listener alone, once for each instance currently held.
        _listeners.add(eventListener);
        if (includeExisting) {
            this.addExistingSpaceInstances(eventListener);
        }
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _listeners.remove(eventListener);
    }

    public void addStatisticsListener(SpaceInstanceStatisticsChangedEventListener eventListener, boolean includeExisting) {
        _statisticsListerners.add(eventListener);
        if (includeExisting) {
            // Replays every stored snapshot of every instance to this listener only. With a
            // history size of 1, that is at most one snapshot per instance.
            this.fireAllHistorySpaceInstanceStatistics(eventListener);
        }
    }

    public boolean hasStatisticsListener(SpaceInstanceStatisticsChangedEventListener eventListener) {
        return _statisticsListerners.contains(eventListener);
    }

    public void removeStatisticsListener(SpaceInstanceStatisticsChangedEventListener eventListener) {
        _statisticsListerners.remove(eventListener);
    }

    public void addReplicationStatusChangeListener(ReplicationStatusChangedEventListener eventListener) {
        _replicationStatusChangeListerners.add(eventListener);
    }

    public void removeReplicationStatusChangeListener(ReplicationStatusChangedEventListener eventListener) {
        _replicationStatusChangeListerners.remove(eventListener);
    }


    private void fireReplicationStatusChanged(WebSpaceInstance sourceSpaceInstance) {
        for(ReplicationStatusChangedEventListener eventListener : _replicationStatusChangeListerners) {
            eventListener.replicationStatusChanged(sourceSpaceInstance);
        }
    }

    /**
     * Stores nothing. It only forwards the given instance to the replication listeners registered
     * on this collection, which are separate from those registered on the instance itself.
     */
    public void addReplicationTarget(WebSpaceInstance sourceSpaceInstance) {
        this.fireReplicationStatusChanged(sourceSpaceInstance);
    }

    /**
     * Notifies all registered listeners
     */
    protected void fireSpaceInstanceStatisticsChanged(WebSpaceInstanceStatistics spaceInstanceStatistics) {
        for (SpaceInstanceStatisticsChangedEventListener statisticsListener : _statisticsListerners) {
            statisticsListener.spaceInstanceStatisticsChanged(spaceInstanceStatistics);
        }
    }
    
    private void fireAllHistorySpaceInstanceStatistics(SpaceInstanceStatisticsChangedEventListener statisticsListener) {
        for(List<WebSpaceInstanceStatistics> spaceStatisticLists : _statisticsMap.values()) {
            for(WebSpaceInstanceStatistics spaceInstanceStatistics : spaceStatisticLists) {
                statisticsListener.spaceInstanceStatisticsChanged(spaceInstanceStatistics);
            }
        }
    }
    
    private void addExistingSpaceInstances(SpaceInstanceLifecycleEventListener eventListener) {
        Collection<WebSpaceInstance> spaceInstancesCollection = _spaceInstances.values();
        Iterator<WebSpaceInstance> iterator = spaceInstancesCollection.iterator();
        while (iterator.hasNext()) {
            eventListener.spaceInstanceAdded(iterator.next());
        }
    }

    private void fireSpaceInstanceAdded(WebSpaceInstance spaceInstance) {
        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceInstanceAdded(spaceInstance);
        }
    }

    private void fireSpaceInstanceRemoved(WebSpaceInstance spaceInstance) {
        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceInstanceRemoved(spaceInstance);
        }
    }

    void fireSpaceModeChanged(WebSpaceInstance spaceInstance, WebSpaceMode previousSpaceMode, WebSpaceMode newSpaceMode) {
        // One event object is built and shared by all lifecycle listeners.
        SpaceModeChangedEvent spaceModeChangedEvent = new SpaceModeChangedEvent(spaceInstance, previousSpaceMode, newSpaceMode);
        for(SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _listeners) {
            spaceInstanceLifecycleEventListener.spaceModeChanged(spaceModeChangedEvent);
        }
    }

    public void addSpaceInstanceStatistics(WebSpaceInstanceStatistics spaceInstanceStatistics) {
        WebSpaceInstance spaceInstance = spaceInstanceStatistics.getSpaceInstance();
        // The list is created on the first snapshot for an instance, even if that instance was
        // never added through addSpaceInstance.
        List<WebSpaceInstanceStatistics> list = _statisticsMap.get(spaceInstance);
        if (list == null) {
            list = new ArrayList<WebSpaceInstanceStatistics>();
            _statisticsMap.put(spaceInstance, list);
        }
        list.add(spaceInstanceStatistics);
        // With a history size of 1, the first snapshot gives [s1], size 1, and nothing is removed.
        // The second gives [s1, s2], size 2 > 1, so index 0 goes and [s2] remains. One removal per
        // add keeps the list at the limit.
        if (list.size() > _statisticsHistorySize) {
            // > 1 since adding once new statistics and cleaning old
            list.remove(0);
        }
        // Listeners run after the history is updated, so reading getStatistics inside the callback
        // already shows this snapshot.
        fireSpaceInstanceStatisticsChanged(spaceInstanceStatistics);
    }

    public WebSpaceInstance getSpaceInstance(String uid) {
        return _spaceInstances.get(uid);
    }

    /* (non-Javadoc)
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public Iterator<WebSpaceInstance> iterator() {
        return _spaceInstances.values().iterator();
    }

    /**
     * @return an array of space instances
     */
    public WebSpaceInstance[] getSpaceInstances() {
        // Copies the current values into a new array sized to the map, so later adds or removes do
        // not affect the returned array.
        return _spaceInstances.values().toArray(new WebSpaceInstance[_spaceInstances.size()]);
    }

    /**
     * @param spaceUid
     * @return true if has Space Instance, otherwise false.
     */
    public boolean hasSpaceInstance(String spaceUid){
        return _spaceInstances.containsKey(spaceUid);
    }

    /**
     * @return the number of space instances
     */
    public int size() {
        return _spaceInstances.size();
    }

    /**
     * The function will return true if an instance of WebSpaceInstance which has the same uid as
     * the given space instance is already contained inside this WebSpaceInstances.
     * @return true if the object exists, otherwise false.
     */
    public boolean contains(WebSpaceInstance spaceInstance) {
        // Matches by uid, not identity, so a different object with the same uid counts as
        // contained. A null argument throws NullPointerException.
        return _spaceInstances.containsKey(spaceInstance.getUid());
    }

    public boolean isMirror(String spaceUid) {
        WebSpaceInstance spaceInstance =  _spaceInstances.get(spaceUid);
        // False for an unknown uid. Otherwise the answer comes from the instance's last
        // statistics.
        return ((spaceInstance != null) && spaceInstance.isMirror());
    }

    public Map<WebSpaceInstance, List<WebSpaceInstanceStatistics>> getStatistics() {
        // Returns the internal map itself, so changes made through it alter the history that
        // replay and removal work on.
        return _statisticsMap;
    }
}
