/*
 * Keeps the known elastic service managers keyed by uid and tells registered lifecycle listeners
 * when one is added or removed. A listener added later is first sent an added event for every
 * manager already held, so it sees the same set as earlier listeners. Events fire only when the
 * map actually changes.
 */
package com.mileren.admin.webui.client.admin.esm;

import com.mileren.admin.webui.client.admin.esm.listeners.ESMLifecycleEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Represents a collection of elastic service manager web grid objects.
 *
 */
public class WebESMs implements Iterable<WebESM>{

    /**
     * An ArrayList, so registering the same listener twice delivers each event twice, and one
     * removal drops only one registration.
     */
    private List<ESMLifecycleEventListener> _listenersList = new ArrayList<ESMLifecycleEventListener>();
    private final Map<String,WebESM> _managersMap = new HashMap<String,WebESM>();

    public void addESMLifecycleListener(ESMLifecycleEventListener esmLifecycleEventListener) {
        _listenersList.add(esmLifecycleEventListener);
        addExistingESMs(esmLifecycleEventListener);
    }

    private void addExistingESMs(ESMLifecycleEventListener esmLifecycleEventListener) {
        Collection<WebESM> esmCollection = _managersMap.values();
        Iterator<WebESM> iterator = esmCollection.iterator();
        while(iterator.hasNext()){
            esmLifecycleEventListener.esmAdded(iterator.next());
        }
    }

    public void removeESMLifecycleListener(ESMLifecycleEventListener esmLifecycleEventListener) {
        _listenersList.remove(esmLifecycleEventListener);
    }

    public void addElasticGridManager(WebESM elasticGridManager){
        // Storing a second manager whose uid is already present replaces the entry but fires no
        // event, because put returns the old value.
        WebESM existingESM = _managersMap.put(elasticGridManager.getUid(), elasticGridManager);
        if(existingESM == null){
            fireESMAdded(elasticGridManager);
        }
    }

    public WebESM removeElasticServiceManager(WebESM esm){
        WebESM existingESM = _managersMap.remove(esm.getUid());
        if(existingESM != null){
            // The event carries the argument, not the stored instance; the two share the uid but
            // may be different objects.
            fireESMRemoved(esm);
        }
        // Null when no manager with that uid was held.
        return existingESM;
    }

    public WebESM getElasticServiceManagerByUID(String uid){
        return this._managersMap.get(uid);
    }

    public WebESM[] getElasticManagers(){
        return this._managersMap.values().toArray(new WebESM[_managersMap.size()]);
    }

    /**
     * Returns the map's live values view, so later additions and removals show through it.
     */
    public Collection<WebESM> getElasticServiceManagersCollection() {
        return _managersMap.values();
    }

    private void fireESMAdded(WebESM esm) {
        for (ESMLifecycleEventListener esmLifecycleEventListener : _listenersList) {
            esmLifecycleEventListener.esmAdded(esm);
        }
    }

    private void fireESMRemoved(WebESM esm) {
        for (ESMLifecycleEventListener esmLifecycleEventListener : _listenersList) {
            esmLifecycleEventListener.esmRemoved(esm);
        }
    }

    public boolean isEmpty(){
        return this._managersMap.isEmpty();
    }

    @Override
    public Iterator<WebESM> iterator() {
        return _managersMap.values().iterator();
    }

}
