/*
 * Keeps the known agents keyed by uid, with two extra indexes by transport host address and host
 * name, and notifies registered lifecycle listeners when an agent first appears or is removed.
 * addGSA and removeGridServiceAgent keep the three maps in step, and the uid map alone decides
 * whether an add or remove is new and so fires an event. A listener registered later is first told
 * about every agent already present, so it sees the same set as one registered from the start.
 */
package com.mileren.admin.webui.client.admin.gsa;

import com.mileren.admin.webui.client.admin.gsa.listeners.GSALifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebGSAs implements Iterable<WebGSA> {

    /**
     * Primary store; its put and remove results decide whether listeners are notified.
     */
    private final Map<String, WebGSA> _agentsMap;
    private final Map<String, WebGSA> _agentsByHostAddressMap;
    private final Map<String, WebGSA> _agentsByHostNamesMap;
    private List<GSALifecycleEventListener> _listenersList;

    public WebGSAs() {
        _agentsMap = new HashMap<String, WebGSA>();
        _agentsByHostAddressMap = new HashMap<String, WebGSA>();
        _agentsByHostNamesMap = new HashMap<String, WebGSA>();
        _listenersList = new ArrayList<GSALifecycleEventListener>();
    }

    /**
     * Registers before replaying, so the listener gets gsaAdded once for each agent already held,
     * in HashMap order.
     */
    public void addGSALifecycleListener(GSALifecycleEventListener gsaLifecycleEventListener) {
        _listenersList.add(gsaLifecycleEventListener);
        addExistingGSAs(gsaLifecycleEventListener);
    }

    private void addExistingGSAs(GSALifecycleEventListener gsaLifecycleEventListener) {
        Collection<WebGSA> gsaCollection = _agentsMap.values();
        for (Iterator<WebGSA> iterator = gsaCollection.iterator(); iterator.hasNext();) {
            gsaLifecycleEventListener.gsaAdded(iterator.next());

        }
    }

    public void removeGSALifecycleListener(GSALifecycleEventListener gsaLifecycleEventListener) {
        _listenersList.remove(gsaLifecycleEventListener);
    }

    public boolean isEmpty() {
        return _agentsMap.isEmpty();
    }

    public void addGSA(WebGSA gridServiceAgent) {
        // A second add with the same uid replaces the entry and refreshes both host indexes but
        // fires no event; only a new uid notifies.
        WebGSA existing = _agentsMap.put(gridServiceAgent.getUid(), gridServiceAgent);
        _agentsByHostAddressMap.put(gridServiceAgent.getTransport().getHostAddress(), gridServiceAgent);
        _agentsByHostNamesMap.put(gridServiceAgent.getTransport().getHostName(), gridServiceAgent);
        if (existing == null) {
            fireGSAAdded(gridServiceAgent);
        }
    }

    public WebGSA removeGridServiceAgent(WebGSA gsa) {
        WebGSA existing = _agentsMap.remove(gsa.getUid());
        if (existing != null) {
            // The two-argument remove drops a host entry only while it still maps to this agent,
            // so another agent indexed under the same host keeps its entry.
            _agentsByHostAddressMap.remove(existing.getTransport().getHostAddress(), existing);
            _agentsByHostNamesMap.remove(existing.getTransport().getHostName(), existing);
            fireGSARemoved(gsa);
        }
        return existing;
    }

    public WebGSA[] getAgents() {
        // Copies into a new array, unlike getAgentsCollection and iterator, which expose the live
        // map values.
        return _agentsMap.values().toArray(new WebGSA[_agentsMap.size()]);
    }


    public Collection<WebGSA> getAgentsCollection() {
        return _agentsMap.values();
    }

    public WebGSA getAgentByUID(String uid) {
        return _agentsMap.get(uid);
    }


    /**
     * @return an unmodifiable map of all GSA's mapped by their hostAddress, empty if none.
     */
    public Map<String, WebGSA> getHostAddress() {
        return Collections.unmodifiableMap(_agentsByHostAddressMap);
    }

    /**
     * @return an unmodifiable map of all GSA's mapped by hostName, empty if none.
     */
    public Map<String, WebGSA> getHostNames() {
        return Collections.unmodifiableMap(_agentsByHostNamesMap);
    }

    private void fireGSAAdded(WebGSA gridServiceAgent) {
        for (GSALifecycleEventListener gsaLifecycleEventListener : _listenersList) {
            gsaLifecycleEventListener.gsaAdded(gridServiceAgent);
        }
    }

    private void fireGSARemoved(WebGSA gsa) {
        for (GSALifecycleEventListener gsaLifecycleEventListener : _listenersList) {
            gsaLifecycleEventListener.gsaRemoved(gsa);
        }
    }

    @Override
    public Iterator<WebGSA> iterator() {
        return _agentsMap.values().iterator();
    }
}
