/*
 * Keeps WebGSM objects keyed by uid and tells registered GSMLifecycleEventListener objects when
 * one is added or removed. Registering a listener first appends it and then replays gsmAdded for
 * every manager already held, so a late listener still sees the full set. Events fire only on real
 * changes: adding a uid already present, or removing an absent one, notifies nobody.
 */
package com.mileren.admin.webui.client.admin.gsm;

import com.mileren.admin.webui.client.admin.gsm.listeners.GSMLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A container holding WebGridServiceManager(s). WebGridServiceManager can be
 * added and removed from this container.
 */
public class WebGSMs implements Iterable<WebGSM> {
    private List<GSMLifecycleEventListener> _listenersList = new ArrayList<GSMLifecycleEventListener>();
    /**
     * Keyed by getUid(); being a HashMap, its iteration order is unspecified, which sets the order
     * of replayed events and of getManagerByAgentUid's search.
     */
    private final Map<String, WebGSM> _managersMap = new HashMap<String, WebGSM>();

    private void addExistingGSMs(GSMLifecycleEventListener gsmLifecycleEventListener) {
        Collection<WebGSM> gsmCollection = _managersMap.values();
        Iterator<WebGSM> iterator = gsmCollection.iterator();
        while (iterator.hasNext()) {
            gsmLifecycleEventListener.gsmAdded(iterator.next());
        }

    }

    public void addGSMLifecycleListener(GSMLifecycleEventListener gsmLifecycleEventListener) {
        _listenersList.add(gsmLifecycleEventListener);
        addExistingGSMs(gsmLifecycleEventListener);
    }

    public void removeGSMLifecycleListener(GSMLifecycleEventListener gsmLifecycleEventListener) {
        // Removes one equal occurrence; a listener registered twice gets every event twice and
        // needs two removals.
        _listenersList.remove(gsmLifecycleEventListener);
    }

    public void addGridServiceManager(WebGSM gridServiceManager) {
        // put replaces any entry under the same uid; in that case the new object is stored
        // silently, without gsmAdded.
        WebGSM existingGSC = _managersMap.put(gridServiceManager.getUid(), gridServiceManager);
        if (existingGSC == null) {
            fireGSMAdded(gridServiceManager);
        }
    }

    /**
     * Removes the GridServiceManager and, if it was present, notifies listeners
     * of its removal.
     */
    public WebGSM removeGridServiceManager(WebGSM gsm) {
        // Looks up by uid only, so any WebGSM with a matching uid removes the stored one; returns
        // the stored object, or null when nothing was removed.
        WebGSM existingGSM = _managersMap.remove(gsm.getUid());
        if (existingGSM != null) {
            fireGSMRemoved(gsm);
        }
        return existingGSM;
    }

    public WebGSM[] getManagers() {
        return _managersMap.values().toArray(new WebGSM[_managersMap.size()]);
    }

    public Collection<WebGSM> getManagersCollection() {
        // Live values view, not a copy; later adds and removes show through it.
        return _managersMap.values();
    }

    public WebGSM getManagerByUID(String uid) {
        return _managersMap.get(uid);
    }

    private void fireGSMAdded(WebGSM gridServiceManager) {
        // Listeners run in registration order; registering or removing a listener from inside a
        // callback would make this for-each throw ConcurrentModificationException.
        for (GSMLifecycleEventListener gsmLifecycleEventListener : _listenersList) {
            gsmLifecycleEventListener.gsmAdded(gridServiceManager);
        }
    }

    private void fireGSMRemoved(WebGSM gsm) {
        for (GSMLifecycleEventListener gsmLifecycleEventListener : _listenersList) {
            gsmLifecycleEventListener.gsmRemoved(gsm);
        }

    }

    public boolean isEmpty() {
        return _managersMap.isEmpty();
    }

    @Override
    public Iterator<WebGSM> iterator() {
        return _managersMap.values().iterator();
    }

    /**
     * Linear scan that returns the first manager in map order whose agent uid equals gsaUid and
     * whose agent id equals agentId; entries with a null agent uid are skipped, and null means no
     * match.
     */
    public WebGSM getManagerByAgentUid(String gsaUid, int agentId) {
        Iterator<WebGSM> iterator = _managersMap.values().iterator();
        while (iterator.hasNext()) {
            WebGSM gsm = iterator.next();
            if (gsm.getAgentUid() != null && gsm.getAgentUid().equals(gsaUid) &&
                gsm.getAgentId() == agentId) {
                return gsm;
            }
        }
        return null;
    }

}
