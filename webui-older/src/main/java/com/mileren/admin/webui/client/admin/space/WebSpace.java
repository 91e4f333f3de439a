/*
 * Models one space: its instances keyed by UID, a bounded history of whole-space statistics and of
 * primaries-only statistics, and the listeners for each. Lifecycle, mode, replication and
 * per-instance statistics events are delegated to a WebSpaceInstances object created in the
 * constructor. addInstance and removeInstance keep that object in step with the UID map.
 * Statistics arrive through addSpaceStatistics or addPrimariesSpaceStatistics, are appended to
 * their history, trimmed to statisticsHistorySize and pushed to the matching listeners. A listener
 * registered with includeExisting first receives the stored history.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.space.listeners.ReplicationStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceStatisticsChangedEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebSpace implements Iterable<WebSpaceInstance> {

    private final String _uid;
    private final String _name;

    /**
     * Source for getInstances, getSize, isEmpty and iteration; WebSpaceInstances is kept alongside
     * it for the delegated events.
     */
    private final Map<String, WebSpaceInstance> _spaceInstancesByUID = new HashMap<String, WebSpaceInstance>();
    private final WebSpaceInstances _spaceInstances;
    /**
     * -1 means not yet known; both values are filled lazily from the first instance and then
     * cached.
     */
    private int _numberOfInstances = -1;
    private int _numberOfBackups = -1;
    private List<SpaceStatisticsChangedEventListener> _statisticsListeners = new ArrayList<SpaceStatisticsChangedEventListener>();
    private List<SpaceStatisticsChangedEventListener> _primariesStatisticsListeners = new ArrayList<SpaceStatisticsChangedEventListener>();

    /**
     * Oldest entry at index 0 and newest at the end, which is the one getStatistics reads.
     */
    private List<WebSpaceStatistics> _spaceStatisticsList =  new ArrayList<WebSpaceStatistics>();
    private List<WebSpaceStatistics> _primariesSpaceStatisticsList =  new ArrayList<WebSpaceStatistics>();
    private final int _statisticsHistorySize;

    public WebSpace(String uid, String name, int statisticsHistorySize) {
        this._uid = uid;
        this._name = name;
        this._statisticsHistorySize = statisticsHistorySize;
        this._spaceInstances = new WebSpaceInstances();
    }

    public String getUid() {
        return _uid;
    }

    public String getName() {
        return _name;
    }

    /**
     * Once a value other than -1 is cached, it is returned from then on, even if the instances
     * change later. With no instances the result stays -1 and the next call tries again.
     */
    public int getNumberOfInstances() {
        if (_numberOfInstances != -1)
            return _numberOfInstances;
        WebSpaceInstance[] spaceInstances = _spaceInstances.getSpaceInstances();
        if (spaceInstances.length > 0)
            _numberOfInstances = spaceInstances[0].getNumberOfInstances();
        return _numberOfInstances;
    }

    public int getNumberOfBackups() {
        if (_numberOfBackups != -1)
            return _numberOfBackups;
        WebSpaceInstance[] spaceInstances = _spaceInstances.getSpaceInstances();
        if (spaceInstances.length > 0)
            _numberOfBackups = spaceInstances[0].getNumberOfBackups();
        return _numberOfBackups;
    }

    /**
     * Partitions times copies per partition; for example, 2 instances with 1 backup gives 2 * (1 +
     * 1) = 4.
     */
    public int getTotalNumberOfInstances() {
        return getNumberOfInstances() * (getNumberOfBackups() + 1);
    }

    public WebSpaceInstance[] getInstances() {
        // Snapshot array of the UID map values.
        return _spaceInstancesByUID.values().toArray(new WebSpaceInstance[0]);
    }

    /**
     * Live view of the map values, not a copy.
     */
    public Collection<WebSpaceInstance> getInstancesCollection() {return _spaceInstancesByUID.values();}

    /**
     * Wrapped as unmodifiable, so calling remove through this iterator throws
     * UnsupportedOperationException; instances leave only through removeInstance.
     */
    public Iterator<WebSpaceInstance> iterator() {
        return Collections.unmodifiableCollection(_spaceInstancesByUID.values()).iterator();
    }

    public void addReplicationStatusChangeListener(ReplicationStatusChangedEventListener eventListener) {
        _spaceInstances.addReplicationStatusChangeListener(eventListener);
    }

    public void removeReplicationStatusChangeListener(ReplicationStatusChangedEventListener eventListener) {
        _spaceInstances.removeReplicationStatusChangeListener(eventListener);
    }

    /**
     * With includeExisting, the history is replayed oldest first with the flag false, then
     * redrawListenerComponent is called once. Later live updates pass true and trigger no redraw
     * from here.
     */
    public void addSpaceStatisticsListener(SpaceStatisticsChangedEventListener spaceStatisticsListener, boolean includeExisting) {
        _statisticsListeners.add(spaceStatisticsListener);
        if (includeExisting) {
            for (WebSpaceStatistics spaceStatsitics : _spaceStatisticsList)
                spaceStatisticsListener.spaceStatisticsChanged(spaceStatsitics,false);
            spaceStatisticsListener.redrawListenerComponent();
        }
    }

    private void fireAllHistorySpaceStatistics(SpaceStatisticsChangedEventListener statisticsListener) {
        for (WebSpaceStatistics spaceStatistics : _spaceStatisticsList) {
            statisticsListener.spaceStatisticsChanged(spaceStatistics, false);
        }
        statisticsListener.redrawListenerComponent();
    }

    /**
     * With a history size of 3, adding a fourth entry makes the list 4 long and drops index 0,
     * leaving the latest three. A size of 0 drops each entry right after adding it, so
     * getStatistics returns null, though listeners are still notified.
     */
    public void addSpaceStatistics(WebSpaceStatistics spaceStatistics) {
        _spaceStatisticsList.add(spaceStatistics);
        if (_spaceStatisticsList.size() > _statisticsHistorySize)
            _spaceStatisticsList.remove(0);

        fireSpaceStatisticsChanged(spaceStatistics);
    }

    /**
     * Iterates the live list, so a listener must not add or remove statistics listeners during
     * this callback.
     */
    private void fireSpaceStatisticsChanged(WebSpaceStatistics spaceStatistics) {
        for (SpaceStatisticsChangedEventListener statisticsListener : _statisticsListeners)
            statisticsListener.spaceStatisticsChanged(spaceStatistics, true);
    }

    /**
     * Mode changes for instances that WebSpaceInstances does not contain are dropped.
     */
    public void spaceModeChanged(WebSpaceInstance spaceInstance, WebSpaceMode previousSpaceMode, WebSpaceMode newSpaceMode) {
        if (_spaceInstances.contains(spaceInstance))
            _spaceInstances.fireSpaceModeChanged(spaceInstance, previousSpaceMode, newSpaceMode);
    }

    public void removeSpaceStatisticsListener(SpaceStatisticsChangedEventListener eventListener) {
        _statisticsListeners.remove(eventListener);
    }

    public void addSpaceInstanceStatisticsListener(SpaceInstanceStatisticsChangedEventListener spaceInstanceStatistics, boolean includeExisting) {
        _spaceInstances.addStatisticsListener(spaceInstanceStatistics, includeExisting);
    }

    public void removeSpaceInstanceStatisticsListener(SpaceInstanceStatisticsChangedEventListener spaceInstanceListener) {
        _spaceInstances.removeStatisticsListener(spaceInstanceListener);
    }

    /**
     * Null until the first statistics arrive.
     */
    public WebSpaceStatistics getStatistics() {
        return _spaceStatisticsList.size() > 0 ? _spaceStatisticsList.get(_spaceStatisticsList.size()-1) : null;
    }

    public WebSpaceStatistics getPrimariesStatistics() {
        return _primariesSpaceStatisticsList.size() > 0 ? _primariesSpaceStatisticsList.get(_primariesSpaceStatisticsList.size()-1) : null;
    }

    /**
     * Same replay as addSpaceStatisticsListener, but over the primaries-only history and listener
     * list.
     */
    public void addPrimariesSpaceStatisticsListener(SpaceStatisticsChangedEventListener eventListener, boolean includeExisting) {
        _primariesStatisticsListeners.add(eventListener);
        if (includeExisting) {
            for (WebSpaceStatistics spaceStatsitics : _primariesSpaceStatisticsList)
                eventListener.spaceStatisticsChanged(spaceStatsitics,false);
            eventListener.redrawListenerComponent();
        }
    }

    private void fireAllHistoryPrimariesSpaceStatistics(SpaceStatisticsChangedEventListener statisticsListener) {
        for (WebSpaceStatistics spaceStatistics : _primariesSpaceStatisticsList) {
            statisticsListener.spaceStatisticsChanged(spaceStatistics, false);
        }
        statisticsListener.redrawListenerComponent();
    }

    /**
     * Trimmed by the same statisticsHistorySize as the whole-space history.
     */
    public void addPrimariesSpaceStatistics(WebSpaceStatistics spaceStatistics) {
        _primariesSpaceStatisticsList.add(spaceStatistics);
        if (_primariesSpaceStatisticsList.size() > _statisticsHistorySize)
            _primariesSpaceStatisticsList.remove(0);

        firePrimariesSpaceStatisticsChanged(spaceStatistics);
    }

    private void firePrimariesSpaceStatisticsChanged(WebSpaceStatistics spaceStatistics) {
        for (SpaceStatisticsChangedEventListener statisticsListener : _primariesStatisticsListeners)
            statisticsListener.spaceStatisticsChanged(spaceStatistics, true);
    }

    public void removePrimariesSpaceStatisticsListener(SpaceStatisticsChangedEventListener eventListener) {
        _primariesStatisticsListeners.remove(eventListener);
    }

    /**
     * A repeated UID replaces the map entry but is not passed to WebSpaceInstances again.
     */
    public void addInstance(WebSpaceInstance spaceInstance) {
        WebSpaceInstance  existing = _spaceInstancesByUID.put(spaceInstance.getUid(),spaceInstance);
        if (existing == null)
            _spaceInstances.addSpaceInstance(spaceInstance);
    }

    /**
     * The removal is passed to WebSpaceInstances even when the UID was unknown; returns the
     * removed instance, or null.
     */
    public WebSpaceInstance removeInstance(String uid) {
        WebSpaceInstance spaceInstance = _spaceInstancesByUID.remove(uid);
        _spaceInstances.removeSpaceInstance(uid);
        return spaceInstance;
    }

    public int getSize() { return this._spaceInstancesByUID.size();}

    public boolean isEmpty() { return this._spaceInstancesByUID.size() == 0;}

    public WebSpaceInstances getSpaceInstances() {return _spaceInstances;}

    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstances.addLifecycleListener(eventListener);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstances.removeLifecycleListener(eventListener);
    }
}
