/*
 * Keeps the client-side registry of spaces, indexed both by UID and by name, and of space
 * instances, indexed by UID. It also keeps two bounded histories of space statistics, one for all
 * statistics and one for primaries only. Each new snapshot is appended to its history, the oldest
 * entry is dropped once the configured size is passed, the snapshot is forwarded to its space and
 * then every matching listener is told. Listeners registering for statistics can ask to have the
 * stored history replayed. Lifecycle listeners are always sent the spaces or instances already
 * present. Only addSpace and removeSpace are synchronized; the listener lists and history lists
 * are plain ArrayLists with no locking.
 */
package com.mileren.admin.webui.client.admin.space;

import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Iteration runs over the UID index, so each registered space is visited once even if it has been
 * displaced in the name index.
 */
public class WebSpaces implements Iterable<WebSpace> {

    private final Map<String, WebSpace> _spacesByUID;
    /**
     * When two spaces with different UIDs share a name, the one added last owns the name entry.
     */
    private final Map<String, WebSpace> _spacesByName;
    private final Map<String, WebSpaceInstance> _spacesInstances;
    private List<SpaceInstanceLifecycleEventListener> _spaceInstanceListeners;
    /**
     * Cap for each history list separately; with a cap of 3, adding a fourth snapshot drops the
     * one at index 0.
     */
    private final int _statisticsHistorySize;
    private List<SpaceLifecycleEventListener> _spaceListeners;
    private List<SpaceStatisticsChangedEventListener> _primariesStatisticsListerners;
    private List<SpaceStatisticsChangedEventListener> _statisticsListerners;
    private List<WebSpaceStatistics> _statisticsList;
    private List<WebSpaceStatistics> _primariesStatisticsList;

    public WebSpaces(int statisticsHidtorySize) {


        _spaceInstanceListeners = new ArrayList<SpaceInstanceLifecycleEventListener>();
        _spaceListeners = new ArrayList<SpaceLifecycleEventListener>();
        _statisticsListerners = new ArrayList<SpaceStatisticsChangedEventListener>();
        _primariesStatisticsListerners = new ArrayList<SpaceStatisticsChangedEventListener>();
        _statisticsList = new ArrayList<WebSpaceStatistics>();
        _primariesStatisticsList = new ArrayList<WebSpaceStatistics>();
        _spacesByUID = new HashMap<String, WebSpace>();
        _spacesByName = new HashMap<String, WebSpace>();
        _spacesInstances = new HashMap<String, WebSpaceInstance>();


        _statisticsHistorySize = statisticsHidtorySize;
    }

    /**
     * Looks the target space up by the instance's name rather than its UID. The snapshot is
     * silently dropped when it has no instance or no space is registered under that name, and no
     * listener in this class is notified.
     */
    public void addSpaceInstanceStatistics(WebSpaceInstanceStatistics spaceInstanceStatistics) {
        WebSpaceInstance spaceInstance = spaceInstanceStatistics.getSpaceInstance();
        if (spaceInstance != null) {
            WebSpace space = getSpaceByName(spaceInstance.getName());
            if (space != null) {
                space.getSpaceInstances().addSpaceInstanceStatistics(spaceInstanceStatistics);
            }
        }
    }

    /**
     * Removes at most one entry per call, which keeps the list within the cap because this is the
     * only method that adds to it. With a cap of 0, each snapshot is added and removed at once,
     * yet listeners are still notified. The space is updated before listeners run, so they see the
     * space already holding the new snapshot.
     */
    public void addSpaceStatistics(WebSpaceStatistics spaceStatistics) {
        _statisticsList.add(spaceStatistics);
        if (_statisticsList.size() > _statisticsHistorySize)
            _statisticsList.remove(0);

        WebSpace space = spaceStatistics.getSpace();
        if (space != null) {
            space.addSpaceStatistics(spaceStatistics);
        }
        fireSpaceStatisticsChanged(spaceStatistics);
    }

    /**
     * Same append, trim, forward and notify sequence as addSpaceStatistics, but using the
     * primaries history, the space's primaries store and the primaries listener list.
     */
    public void addPrimariesSpaceStatistics(WebSpaceStatistics spaceStatistics) {
        _primariesStatisticsList.add(spaceStatistics);
        if (_primariesStatisticsList.size() > _statisticsHistorySize)
            _primariesStatisticsList.remove(0);

        WebSpace space = spaceStatistics.getSpace();
        if (space != null) {
            space.addPrimariesSpaceStatistics(spaceStatistics);
        }
        firePrimariesSpaceStatisticsChanged(spaceStatistics);
    }

    /**
     * Touches only the all-statistics history; the primaries history, the space and listeners are
     * left unchanged.
     */
    public void removeSpaceStatistics(WebSpaceStatistics spaceStatistics) {
        _statisticsList.remove(spaceStatistics);
    }

    /**
     * The listener is registered before the replay, and replayed entries arrive oldest first, each
     * with the flag set to true, the same flag used for live updates.
     */
    public void addSpaceStatisticsListener(SpaceStatisticsChangedEventListener spaceStatisticsListener, boolean includeExisting) {
        _statisticsListerners.add(spaceStatisticsListener);
        if (includeExisting)
            fireAllHistorySpaceStatistics(spaceStatisticsListener);
    }

    public void removeSpaceStatisticsListener(SpaceStatisticsChangedEventListener spaceStatisticsListener) {
        _statisticsListerners.remove(spaceStatisticsListener);
    }

    public void addPrimariesSpaceStatisticsListener(SpaceStatisticsChangedEventListener spaceStatisticsListener, boolean includeExisting) {
        _primariesStatisticsListerners.add(spaceStatisticsListener);
        if (includeExisting)
            fireAllHistoryPrimariesSpaceStatistics(spaceStatisticsListener);
    }

    /**
     * Replays in list order, which is oldest to newest because trimming removes from the front.
     */
    private void fireAllHistorySpaceStatistics(SpaceStatisticsChangedEventListener spaceStatisticsListener) {
        for (WebSpaceStatistics spaceStatistics : _statisticsList) {
            spaceStatisticsListener.spaceStatisticsChanged(spaceStatistics, true);
        }
    }

    private void fireAllHistoryPrimariesSpaceStatistics(SpaceStatisticsChangedEventListener spaceStatisticsListener) {
        for (WebSpaceStatistics spaceStatistics : _primariesStatisticsList) {
            spaceStatisticsListener.spaceStatisticsChanged(spaceStatistics, true);
        }
    }

    public void removePrimariesSpaceStatisticsListener(SpaceStatisticsChangedEventListener spaceStatisticsListener) {
        _primariesStatisticsListerners.remove(spaceStatisticsListener);
    }

    /**
     * The flag passed is always true here; the replay that passes false follows below.
     */
    private void fireSpaceStatisticsChanged(WebSpaceStatistics spaceStatistics) {
        for (SpaceStatisticsChangedEventListener statisticsListener : _statisticsListerners) {
            statisticsListener.spaceStatisticsChanged(spaceStatistics, true);
        }
    }

    private void firePrimariesSpaceStatisticsChanged(WebSpaceStatistics spaceStatistics) {
        for (SpaceStatisticsChangedEventListener statisticsListener : _primariesStatisticsListerners) {
            statisticsListener.spaceStatisticsChanged(spaceStatistics, true);
        }
    }

    /**
     * Replays the full history with the flag set to false for each entry, then makes a single
     * redrawListenerComponent call after the loop.
     */
    private void fireAllHistorySpaceInstanceStatistics(SpaceStatisticsChangedEventListener statisticsListener) {
        for (WebSpaceStatistics spaceStatistics : _statisticsList) {
            statisticsListener.spaceStatisticsChanged(spaceStatistics, false);
        }
        statisticsListener.redrawListenerComponent();
    }

    public WebSpace[] getSpaces() {
        // Array order follows HashMap iteration, not the order in which spaces were added.
        return _spacesByUID.values().toArray(new WebSpace[0]);
    }

    public WebSpace getSpaceByUID(String uid) {
        return _spacesByUID.get(uid);
    }

    public WebSpace getSpaceByName(String name) {
        return _spacesByName.get(name);
    }

    public Map<String, WebSpace> getNames() {
        // Read-only view over the live map, so later addSpace and removeSpace calls show through
        // it.
        return Collections.unmodifiableMap(_spacesByName);
    }

    @Override
    public Iterator<WebSpace> iterator() {
        // The iterator works over a live view; its remove throws UnsupportedOperationException,
        // and changing the map during iteration can fail.
        return Collections.unmodifiableCollection(_spacesByUID.values()).iterator();
    }

    /**
     * Collects instances by iterating each registered space, not from _spacesInstances, so the
     * result reflects what the spaces hold.
     */
    public WebSpaceInstance[] getSpaceInstances() {
        List<WebSpaceInstance> spaceInstances = new ArrayList<WebSpaceInstance>();
        for (WebSpace space : this) {
            for (WebSpaceInstance spaceInstance : space) {
                spaceInstances.add(spaceInstance);
            }
        }
        return spaceInstances.toArray(new WebSpaceInstance[spaceInstances.size()]);
    }

    /**
     * The listener is told about every instance already present through spaceInstanceAdded, so it
     * does not need to tell existing instances apart from new ones.
     */
    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstanceListeners.add(eventListener);
        addExistingSpaceInstances(eventListener);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstanceListeners.remove(eventListener);
    }

    public void addLifecycleListener(SpaceLifecycleEventListener eventListener) {
        _spaceListeners.add(eventListener);
        addExistingSpaces(eventListener);
    }

    public void removeLifecycleListener(SpaceLifecycleEventListener eventListener) {
        _spaceListeners.remove(eventListener);
    }

    private void addExistingSpaces(SpaceLifecycleEventListener eventListener) {
        final Collection<WebSpace> spacesCollection = _spacesByUID.values();
        for (WebSpace space : spacesCollection) {
            eventListener.spaceAdded(space);
        }
    }

    private void addExistingSpaceInstances(
            SpaceInstanceLifecycleEventListener eventListener) {
        final Collection<WebSpaceInstance> spaceInstancesCollection = _spacesInstances.values();
        for (WebSpaceInstance spaceInstance : spaceInstancesCollection) {
            eventListener.spaceInstanceAdded(spaceInstance);
        }
    }

    /**
     * A space with an existing UID replaces the old entry, and its name entry is overwritten.
     * Listeners receive spaceAdded even on such a replacement, and no spaceRemoved is sent for the
     * replaced space.
     */
    public synchronized void addSpace(WebSpace space) {
        WebSpace existingSpace = _spacesByUID.put(space.getUid(), space);
        _spacesByName.put(space.getName(), space);
        fireSpaceAdded(space);
    }

    public synchronized WebSpace removeSpace(String uid) {
        WebSpace space = _spacesByUID.remove(uid);
        if (space != null) {
            // Identity check: the name entry is removed only if it still points to this space, so
            // another space that later took the same name keeps its entry.
            if (_spacesByName.get(space.getName()) == space)
                _spacesByName.remove(space.getName());
            fireSpaceRemoved(space);
        }
        return space;
    }

    /**
     * Not synchronized, unlike addSpace; a repeated UID overwrites the entry and still fires
     * spaceInstanceAdded.
     */
    public void addSpaceInstance(WebSpaceInstance spaceInstance) {
        _spacesInstances.put(spaceInstance.getUid(), spaceInstance);
        fireSpaceInstanceAdded(spaceInstance);
    }

    /**
     * Listeners are notified even when the UID is unknown, and in that case they receive null.
     */
    public WebSpaceInstance removeSpaceInstance(String uid) {
        final WebSpaceInstance removedSpaceInstance = _spacesInstances.remove(uid);
        fireSpaceInstanceRemoved(removedSpaceInstance);
        return removedSpaceInstance;
    }

    private void fireSpaceAdded(WebSpace space) {
        for (SpaceLifecycleEventListener spaceLifecycleEventListener : _spaceListeners) {
            spaceLifecycleEventListener.spaceAdded(space);
        }
    }

    private void fireSpaceRemoved(WebSpace space) {
        for (SpaceLifecycleEventListener spaceLifecycleEventListener : _spaceListeners) {
            spaceLifecycleEventListener.spaceRemoved(space);
        }
    }

    private void fireSpaceInstanceAdded(WebSpaceInstance spaceInstance) {
        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _spaceInstanceListeners) {
            spaceInstanceLifecycleEventListener.spaceInstanceAdded(spaceInstance);
        }
    }

    private void fireSpaceInstanceRemoved(WebSpaceInstance spaceInstance) {
        for (SpaceInstanceLifecycleEventListener spaceInstanceLifecycleEventListener : _spaceInstanceListeners) {
            spaceInstanceLifecycleEventListener.spaceInstanceRemoved(spaceInstance);
        }
    }

    /**
     * Sum of both histories, so it is at most twice the configured history size.
     */
    public int getStatisticsCount() {
        return _statisticsList.size() + _primariesStatisticsList.size();
    }

}
