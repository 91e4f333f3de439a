/*
 * Tracks service containers keyed by uid and notifies registered lifecycle listeners when a
 * container first appears or is removed. Listeners registered late are replayed every container
 * already held, and a lookup scans for the container started by a given agent uid and agent id.
 */
package com.mileren.admin.webui.client.admin.gsc;

import com.mileren.admin.webui.client.admin.gsc.listeners.GSCLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebGSCs implements Iterable<WebGSC> {

    private List<GSCLifecycleEventListener> _listenersList;
    private final Map<String, WebGSC> _containersMap;

    public WebGSCs() {
        _listenersList = new ArrayList<GSCLifecycleEventListener>();
        _containersMap = new HashMap<String, WebGSC>();
    }

    /**
     * The listener is added first, then receives gscAdded for each existing container in HashMap
     * order.
     */
    public void addGSCLifecycleListener(GSCLifecycleEventListener gscLifecycleEventListener) {
        _listenersList.add(gscLifecycleEventListener);
        addExistingGSCs(gscLifecycleEventListener);
    }

    private void addExistingGSCs(GSCLifecycleEventListener gscLifecycleEventListener) {
        for (Iterator<WebGSC> iterator = _containersMap.values().iterator(); iterator.hasNext();) {
            gscLifecycleEventListener.gscAdded(iterator.next());
        }
    }

    public void removeGSCLifecycleListener(GSCLifecycleEventListener gscLifecycleEventListener) {
        _listenersList.remove(gscLifecycleEventListener);
    }

    public void addGridServiceContainer(WebGSC gridServiceContainer) {
        // Re-adding a known uid replaces the stored container silently; only a previously unseen
        // uid fires gscAdded.
        WebGSC existingGSC = _containersMap.put(gridServiceContainer.getUid(), gridServiceContainer);
        if (existingGSC == null) {
            fireGSCAdded(gridServiceContainer);
        }
    }

    public WebGSC removeGridServiceContainer(WebGSC gsc) {
        // Listeners hear gscRemoved only if the uid was present; the stored container, or null, is
        // returned.
        WebGSC existingGSC = _containersMap.remove(gsc.getUid());
        if (existingGSC != null) {
            fireGSCRemoved(gsc);
        }
        return existingGSC;
    }

    public WebGSC getContainerByUID(String uid) {
        return _containersMap.get(uid);
    }

    public WebGSC[] getContainers() {
        // Returns a copy, whereas getContainersCollection and iterator expose the live map values.
        return _containersMap.values().toArray(new WebGSC[_containersMap.size()]);
    }

    public Collection<WebGSC> getContainersCollection() {
        return _containersMap.values();
    }

    private void fireGSCAdded(WebGSC gridServiceContainer) {
        for (GSCLifecycleEventListener gscLifecycleEventListener : _listenersList) {
            gscLifecycleEventListener.gscAdded(gridServiceContainer);
        }
    }

    private void fireGSCRemoved(WebGSC gsc) {
        for (GSCLifecycleEventListener gscLifecycleEventListener : _listenersList) {
            gscLifecycleEventListener.gscRemoved(gsc);
        }
    }

    public boolean isEmpty() {
        return _containersMap.isEmpty();
    }

    @Override
    public Iterator<WebGSC> iterator() {
        return _containersMap.values().iterator();
    }

    /**
     * Linear scan returning the first container whose agent uid equals gsaUid and whose agent id
     * equals agentId, or null if none; a container with no agent uid never matches, nor does a
     * null gsaUid. With several matches, which one comes back depends on HashMap order.
     */
    public WebGSC getContainerByAgentUid(String gsaUid, int agentId) {
        for (Iterator<WebGSC> iterator = _containersMap.values().iterator(); iterator.hasNext();) {
            WebGSC gsc = iterator.next();
            if (gsc.getAgentUid() != null
                    && gsc.getAgentUid().equals(gsaUid)
                    && gsc.getAgentId() == agentId) {
                return gsc;
            }
        }

        return null;
    }

}
