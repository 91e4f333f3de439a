/*
 * Tracks all gateway processing units by uid and reports adds and removes through two event
 * managers. Adding a unit with a new uid notifies the added manager; removing a held uid notifies
 * the removed manager with the removed unit and the caller's admin timestamp. A lifecycle listener
 * is registered with both managers at once so it receives both kinds of event.
 */
package com.mileren.admin.webui.client.admin.gateway;

import com.mileren.admin.webui.client.admin.gateway.listeners.GatewayProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.admin.gateway.listeners.WebGatewayProcessingUnitAddedEventManager;
import com.mileren.admin.webui.client.admin.gateway.listeners.WebGatewayProcessingUnitRemovedEventManager;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebGatewayProcessingUnits implements Iterable<WebGatewayProcessingUnit> {

	private final Map<String, WebGatewayProcessingUnit> _gatewayProcessingUnits = new HashMap<String, WebGatewayProcessingUnit>();
    /**
     * Built with this collection, unlike the removed manager, which takes no reference to it.
     */
    private final WebGatewayProcessingUnitAddedEventManager _gatewayProcessingUnitAddedEventManager = new WebGatewayProcessingUnitAddedEventManager( this);
    private final WebGatewayProcessingUnitRemovedEventManager _gatewayProcessingUnitRemovedEventManager = new WebGatewayProcessingUnitRemovedEventManager();

    public void addGatewayProcessingUnit(WebGatewayProcessingUnit gatewayProcessingUnit){
        WebGatewayProcessingUnit existingGatewayProcessingUnit = _gatewayProcessingUnits.put(gatewayProcessingUnit.getUid(), gatewayProcessingUnit);
        // A second unit with the same uid replaces the first without an event, since put returned
        // the old unit.
        if(existingGatewayProcessingUnit == null){
            _gatewayProcessingUnitAddedEventManager.gatewayProcessingUnitAdded(gatewayProcessingUnit);
        }
    }

    public WebGatewayProcessingUnit removeGatewayProcessingUnit(String uid, long adminTimestamp) {
        WebGatewayProcessingUnit existingGatewayProcessingUnit = _gatewayProcessingUnits.remove(uid);
        if(existingGatewayProcessingUnit != null){
            // The timestamp is passed through as given; nothing here reads or checks it.
            _gatewayProcessingUnitRemovedEventManager.gatewayProcessingUnitRemoved(existingGatewayProcessingUnit, adminTimestamp);
        }
        // Null when the uid was not present.
        return existingGatewayProcessingUnit;
    }


    @Override
    public Iterator<WebGatewayProcessingUnit> iterator(){
        // Iterates the live map values, unlike getGatewayProcessingUnits, which returns a copy;
        // adding or removing units while iterating makes the HashMap iterator fail.
        return _gatewayProcessingUnits.values().iterator();
    }


    public int getSize(){
        return getGatewayProcessingUnits().length;
    }

    public boolean isEmpty(){
        return getSize() == 0;
    }
    
    public WebGatewayProcessingUnit[] getGatewayProcessingUnits() {
		return _gatewayProcessingUnits.values().toArray(new WebGatewayProcessingUnit[_gatewayProcessingUnits.size()]);		
	}

	public WebGatewayProcessingUnit getGatewayProcessingUnit(String uid){
		return _gatewayProcessingUnits.get(uid);		
	}

    public WebGatewayProcessingUnitAddedEventManager getGatewayProcessingUnitAdded(){
        return _gatewayProcessingUnitAddedEventManager;
    }

    public WebGatewayProcessingUnitRemovedEventManager getGatewayProcessingUnitRemoved(){
        return _gatewayProcessingUnitRemovedEventManager;
    }

    public void addLifecycleListener(GatewayProcessingUnitLifecycleEventListener eventListener) {
        // Registered with both managers; removeLifecycleListener mirrors this so neither keeps a
        // stale registration.
        getGatewayProcessingUnitAdded().addListener(eventListener);
        getGatewayProcessingUnitRemoved().addListener(eventListener);
    }

    public void removeLifecycleListener( GatewayProcessingUnitLifecycleEventListener eventListener) {
        getGatewayProcessingUnitAdded().removeListener(eventListener);
        getGatewayProcessingUnitRemoved().removeListener(eventListener);
    }

    public Map<String, WebGatewayProcessingUnit> getNames() {
        Collection<WebGatewayProcessingUnit> values = _gatewayProcessingUnits.values();
        Map<String,WebGatewayProcessingUnit> resultMap = new HashMap<String, WebGatewayProcessingUnit>();
        for (WebGatewayProcessingUnit gatewayProcessingUnit:values){
            // Keys by hosted processing unit name; units sharing a name collapse to one entry, so
            // two units on a unit named gw give a map of size one.
            resultMap.put(retrieveGatewayProcessingUnitName(gatewayProcessingUnit), gatewayProcessingUnit);
        }
        return resultMap;
    }

    private static String retrieveGatewayProcessingUnitName(WebGatewayProcessingUnit gatewayProcessingUnit){
        WebProcessingUnit processingUnit = gatewayProcessingUnit.getProcessingUnit();
        return processingUnit.getName();
    }
}
