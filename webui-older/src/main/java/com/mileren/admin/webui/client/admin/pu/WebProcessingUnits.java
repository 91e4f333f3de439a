/*
 * Keeps a registry of processing units keyed by name and turns add, remove, status, grid service
 * manager and planned-instance notifications into callbacks on registered listeners. Changes
 * arrive through the public methods, which update the map where needed. Private fire methods then
 * pass them on, each iterating over a copy of the listener list. Additions and removals go first
 * to the dedicated added or removed event manager and then to lifecycle listeners. Status changes
 * also reach the separate status listeners and are forwarded once to the owning application's own
 * registry.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.pu.events.BackupGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitAddedEventManager;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitRemovedEventManager;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitStatusChangedEventListener;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebProcessingUnits implements Iterable<WebProcessingUnit> {

    private final WebProcessingUnitAddedEventManager _processingUnitAddedEventManager;
    private final WebProcessingUnitRemovedEventManager _processingUnitRemovedEventManager;

    /**
     * Units are keyed by getName(), so a second unit with the same name replaces the first and
     * names stay unique here.
     */
    private final Map<String, WebProcessingUnit> _processingUnits = new HashMap<String, WebProcessingUnit>();
    /**
     * Lifecycle listeners receive every kind of event fired here; each fire method copies this
     * list first, so a listener may register or unregister during a callback without disturbing
     * the loop.
     */
    private List<ProcessingUnitLifecycleEventListener> _listenersList = new SynchronizedArrayList<ProcessingUnitLifecycleEventListener>();
    /**
     * Status-only listeners; unlike lifecycle listeners they get no replay of existing units when
     * they register.
     */
    private List<ProcessingUnitStatusChangedEventListener> _puStatusChangedListenersList = new ArrayList<ProcessingUnitStatusChangedEventListener>();

    public WebProcessingUnits() {
        // The added-event manager is given a reference to this registry, while the removed-event
        // manager is not.
        this._processingUnitAddedEventManager = new WebProcessingUnitAddedEventManager(this);
        this._processingUnitRemovedEventManager = new WebProcessingUnitRemovedEventManager();
    }
    public WebProcessingUnitAddedEventManager getProcessingUnitAdded() {return _processingUnitAddedEventManager;}
    public WebProcessingUnitRemovedEventManager getProcessingUnitRemoved() {return _processingUnitRemovedEventManager;}
    public boolean isEmpty() { return _processingUnits.isEmpty();}

    /**
     * Registering replays every unit already in the map as processingUnitAdded, so a late listener
     * sees the same set of units as one registered from the start.
     */
    public void addProcessingUnitLifecycleListener(ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener) {
        _listenersList.add(processingUnitLifecycleEventListener);
        addExistingProcessingUnits(processingUnitLifecycleEventListener);
    }

    public void addProcessingUnitStatusChangedListener( ProcessingUnitStatusChangedEventListener processingUnitStatusChangedEventListener) {
        _puStatusChangedListenersList.add(processingUnitStatusChangedEventListener);
    }

    public void removeProcessingUnitStatusChangedListener( ProcessingUnitStatusChangedEventListener processingUnitStatusChangedEventListener) {
        _puStatusChangedListenersList.remove(processingUnitStatusChangedEventListener);
    }

    /**
     * Replay walks the live map values, so a callback that adds or removes units here makes the
     * HashMap iterator fail fast.
     */
    private void addExistingProcessingUnits(ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener) {
        Collection<WebProcessingUnit> processingUnitsCollection = _processingUnits.values();
        Iterator<WebProcessingUnit> iterator = processingUnitsCollection.iterator();
        while (iterator.hasNext()) {
            processingUnitLifecycleEventListener.processingUnitAdded(iterator.next());
        }
    }

    public void removeProcessingUnitLifecycleListener(ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener) {
        _listenersList.remove(processingUnitLifecycleEventListener);
    }

    /**
     * put returns the previous holder of the name, and only a new name fires added events; adding
     * unit "a" twice fires once and keeps the second object in the map.
     */
    public void addProcessingUnit(WebProcessingUnit processingUnit) {
        WebProcessingUnit existingProcessingUnit = _processingUnits.put(processingUnit.getName(), processingUnit);
        if (existingProcessingUnit == null)
            fireProcessingUnitAdded(processingUnit);
    }

    /**
     * Returns a snapshot array, so later map changes do not affect it.
     */
    public WebProcessingUnit[] getProcessingUnits() {
        return _processingUnits.values().toArray(new WebProcessingUnit[_processingUnits.size()]);
    }

    public WebProcessingUnit getProcessingUnit(String name) {
        return _processingUnits.get(name);
    }

    /**
     * Does not check that the named unit is registered; the event is built and sent to lifecycle
     * listeners as given.
     */
    public void processingUnitBackupGridServiceManagerChanged(String processingUnitName, WebGSM gsm,BackupGridServiceManagerChangedEvent.Type type) {
        BackupGridServiceManagerChangedEvent event = new BackupGridServiceManagerChangedEvent(processingUnitName,gsm,type);
        fireProcessingUnitBackupGridServiceManagerChanged(event);
    }

    public void processingUnitManagingGridServiceManagerChanged(String processingUnitName, WebGSM newGSM, WebGSM prevGSM) {
        ManagingGridServiceManagerChangedEvent event = new ManagingGridServiceManagerChangedEvent(processingUnitName,newGSM,prevGSM);
        fireProcessingUnitManagingGridServiceManagerChanged(event);
    }

    /**
     * Unknown names are ignored. The new status is stored on the unit before listeners run, so a
     * listener reading the unit sees newStatus, and passing true lets the change reach the unit's
     * application registry too.
     */
    public void processingUnitStatusChanged(String processingUnitName, String prevStatus, String newStatus) {
        WebProcessingUnit webProcessingUnit = _processingUnits.get(processingUnitName);
        if (webProcessingUnit != null) {
            webProcessingUnit.setStatus(newStatus);
            fireProcessingUnitStatusChanged(webProcessingUnit,prevStatus,newStatus,true);
        }
    }

    /**
     * Events fire only when a unit with that name was present, so removing the same name twice
     * fires once; adminTimestamp is passed through unchanged.
     */
    public void removeProcessingUnit(String name, long adminTimestamp) {
        WebProcessingUnit existingProcessingUnit = _processingUnits.remove(name);
        if (existingProcessingUnit != null)
            fireProcessingUnitRemoved(existingProcessingUnit,adminTimestamp);
    }

    /**
     * Goes only to lifecycle listeners; the unit map is neither consulted nor changed.
     */
    public void plannedInstancesNumberChanged(String puName, int numberOfBackups, int numberOfInstances) {
        firePlannedInstancesaNumberChanged(puName,numberOfBackups,numberOfInstances);
    }

    private void firePlannedInstancesaNumberChanged(String puName, int numOfBackups,int numOfInstances) {
        List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.plannedInstancesChanged(puName,numOfBackups,numOfInstances);
    }

    /**
     * Notifies the event manager first, then lifecycle listeners in registration order.
     */
    private void fireProcessingUnitAdded(WebProcessingUnit processingUnit) {
        _processingUnitAddedEventManager.processingUnitAdded(processingUnit);
        List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.processingUnitAdded(processingUnit);
    }

    private void fireProcessingUnitRemoved(WebProcessingUnit processingUnit, long adminTimestamp) {
        _processingUnitRemovedEventManager.processingUnitRemoved(processingUnit,adminTimestamp);
        List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.processingUnitRemoved(processingUnit, adminTimestamp);
    }

    private void fireProcessingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
        List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.processingUnitBackupGridServiceManagerChanged(event);
    }

    private void fireProcessingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
        List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.processingUnitManagingGridServiceManagerChanged(event);
    }

    /**
     * Notifies lifecycle listeners, then status listeners, then, when the flag is set, runs the
     * same method on the application's registry with the flag cleared. Clearing it stops the
     * forward from bouncing back, so each change reaches this registry and at most one application
     * registry. Calling this private method on that result means it is itself a
     * WebProcessingUnits.
     */
    private void fireProcessingUnitStatusChanged(WebProcessingUnit webProcessingUnit, String prevStatus, String newStatus, boolean checkApplicationProcessingUnits) {
        String processingUnitName = webProcessingUnit.getName();
        List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.processingUnitStatusChanged(processingUnitName,prevStatus,newStatus);

        for (ProcessingUnitStatusChangedEventListener processingUnitStatusChangedListener : new ArrayList<ProcessingUnitStatusChangedEventListener>(_puStatusChangedListenersList))
            processingUnitStatusChangedListener.processingUnitStatusChanged(processingUnitName,prevStatus,newStatus);

        if (checkApplicationProcessingUnits) {
            // A unit with no application notifies only this registry's listeners.
            WebApplication application = webProcessingUnit.getApplication();
            if (application != null)
                application.getProcessingUnits().fireProcessingUnitStatusChanged(webProcessingUnit,prevStatus,newStatus,false);
        }
    }

    /**
     * Live iterator over the map values with no copy made; adding or removing units while
     * iterating fails fast.
     */
    public Iterator<WebProcessingUnit> iterator() {
        return _processingUnits.values().iterator();
    }
}
