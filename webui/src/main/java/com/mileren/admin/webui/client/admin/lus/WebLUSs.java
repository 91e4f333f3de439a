/*
 * Keeps WebLUS objects keyed by uid and notifies registered LUSLifecycleEventListener objects of
 * additions and removals. A newly registered listener is appended and then immediately given
 * lusAdded for each lookup service already stored, so it starts with the complete set. Re-adding a
 * known uid or removing an unknown one fires no event.
 */
package com.mileren.admin.webui.client.admin.lus;

import com.mileren.admin.webui.client.admin.lus.listeners.LUSLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A container holding WebLookupService(s). WebLookupService can be added and
 * removed from this container.
 */
public class WebLUSs {
    private List<LUSLifecycleEventListener> _listenersList;
    /**
     * Keyed by getUid(); HashMap iteration order is unspecified, which sets the order of replayed
     * events and of getLookupByAgentUid's search.
     */
    private final Map<String, WebLUS> _lookupServiceMap;

    public WebLUSs() {
        _listenersList = new ArrayList<LUSLifecycleEventListener>();
        _lookupServiceMap = new HashMap<String, WebLUS>();
    }

    public void addLUSLifecycleListener(LUSLifecycleEventListener lusLifecycleEventListener) {
        _listenersList.add(lusLifecycleEventListener);
        addExistingLUSs(lusLifecycleEventListener);
    }

    private void addExistingLUSs(LUSLifecycleEventListener lusLifecycleEventListener) {
        Collection<WebLUS> lusCollection = _lookupServiceMap.values();
        Iterator<WebLUS> iterator = lusCollection.iterator();
        while (iterator.hasNext()) {
            lusLifecycleEventListener.lusAdded(iterator.next());
        }

    }

    public void removeLUSLifecycleListener(LUSLifecycleEventListener lusLifecycleEventListener) {
        // List.remove drops one equal occurrence, so a listener registered twice stays registered
        // after one removal.
        _listenersList.remove(lusLifecycleEventListener);
    }

    public void addLookupService(WebLUS lookupService) {
        // A second lookup service with an already stored uid replaces the first without any
        // lusAdded call.
        WebLUS existingLookupService = _lookupServiceMap.put(lookupService.getUid(), lookupService);
        if (existingLookupService == null) {
            fireLUSAdded(lookupService);
        }
    }

    /**
     * Removes the LookupService and, if it was present, notifies listeners of
     * its removal.
     */
    public WebLUS removeLookupService(WebLUS lus) {
        // Removal goes by uid, so the argument need not be the stored instance; the stored one, or
        // null, is returned, and lusRemoved is sent only when an entry was removed.
        WebLUS existingLookupService = _lookupServiceMap.remove(lus.getUid());
        if (existingLookupService != null) {
            fireGSMRemoved(lus);
        }
        return existingLookupService;
    }

    public WebLUS[] getLookupServices() {
        return _lookupServiceMap.values().toArray(new WebLUS[_lookupServiceMap.size()]);
    }

    public Collection<WebLUS> getLookupServicesCollection() {
        // Live view of the map values; it reflects later additions and removals.
        return _lookupServiceMap.values();
    }

    public WebLUS getLookupServiceByUID(String uid) {
        return _lookupServiceMap.get(uid);
    }

    private void fireLUSAdded(WebLUS lookupService) {
        // Called in registration order; changing the listener list from within a callback would
        // break this for-each with ConcurrentModificationException.
        for (LUSLifecycleEventListener lusLifecycleEventListener : _listenersList) {
            lusLifecycleEventListener.lusAdded(lookupService);
        }
    }

    private void fireGSMRemoved(WebLUS lus) {
        for (LUSLifecycleEventListener lusLifecycleEventListener : _listenersList) {
            lusLifecycleEventListener.lusRemoved(lus);
        }

    }

    public boolean isEmpty() {
        return _lookupServiceMap.isEmpty();
    }

    /**
     * Returns the first lookup service in map order whose agent uid equals gsaUid and whose agent
     * id equals agentId; null agent uids never match, and null is returned when none does.
     */
    public WebLUS getLookupByAgentUid(String gsaUid, int agentId) {
        Iterator<WebLUS> iterator = _lookupServiceMap.values().iterator();
        while (iterator.hasNext()) {
            WebLUS lus = iterator.next();
            if (lus.getAgentUid() != null && lus.getAgentUid().equals(gsaUid) &&
                lus.getAgentId() == agentId) {
                return lus;
            }
        }
        return null;
    }

}
