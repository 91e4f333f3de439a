/*
 * Keeps the known processing units keyed by name and broadcasts their lifecycle and status
 * changes. An add or remove changes the map first, and only a real change notifies the
 * added/removed event managers and then a copy of the lifecycle listener list. A status change
 * updates the stored unit, reaches lifecycle and status listeners, and is then forwarded once to
 * the collection returned by the unit's application. Grid service manager changes and planned
 * instance counts go straight to lifecycle listeners without touching the map.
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

    /**
     * Keyed by processing unit name; that name is the identity for add, lookup, status change and
     * removal.
     */
    private final Map<String, WebProcessingUnit> _processingUnits = new HashMap<String, WebProcessingUnit>();;

    private List<ProcessingUnitLifecycleEventListener> _listenersList = new SynchronizedArrayList<ProcessingUnitLifecycleEventListener>();
    /**
     * Status-only listeners; unlike lifecycle listeners they get no replay of existing units when
     * registered.
     */
    private List<ProcessingUnitStatusChangedEventListener> _puStatusChangedListenersList = new SynchronizedArrayList<ProcessingUnitStatusChangedEventListener>();
    private final WebProcessingUnitAddedEventManager _processingUnitAddedEventManager;
    private final WebProcessingUnitRemovedEventManager _processingUnitRemovedEventManager;

    public WebProcessingUnits() {
        _processingUnitAddedEventManager = new WebProcessingUnitAddedEventManager(this);
        _processingUnitRemovedEventManager = new WebProcessingUnitRemovedEventManager();
    }

    public WebProcessingUnitAddedEventManager getProcessingUnitAdded() {
        return _processingUnitAddedEventManager;
    }

    public WebProcessingUnitRemovedEventManager getProcessingUnitRemoved() {
        return _processingUnitRemovedEventManager;
    }

    public boolean isEmpty() {
        return _processingUnits.isEmpty();
    }

    /**
     * Always replays every current unit to the new listener as added, after storing it; there is
     * no option to skip the replay here.
     */
    public void addProcessingUnitLifecycleListener(
            final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener) {
        _listenersList.add(processingUnitLifecycleEventListener);

        addExistingProcessingUnits(processingUnitLifecycleEventListener);
    }

    public void addProcessingUnitStatusChangedListener(
            final ProcessingUnitStatusChangedEventListener processingUnitStatusChangedEventListener) {
        _puStatusChangedListenersList.add(processingUnitStatusChangedEventListener);
    }

    public void removeProcessingUnitStatusChangedListener(
            final ProcessingUnitStatusChangedEventListener processingUnitStatusChangedEventListener) {
        _puStatusChangedListenersList.remove(processingUnitStatusChangedEventListener);
    }

    private void addExistingProcessingUnits(final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener) {
        final Collection<WebProcessingUnit> processingUnitsCollection = _processingUnits.values();
        for (final WebProcessingUnit processingUnit : processingUnitsCollection) {
            processingUnitLifecycleEventListener.processingUnitAdded(processingUnit);
        }
    }

    public void removeProcessingUnitLifecycleListener(
            final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener) {
        _listenersList.remove(processingUnitLifecycleEventListener);
    }

    public void addProcessingUnit(final WebProcessingUnit processingUnit) {
        // A second unit with the same name silently replaces the stored one, and no added event
        // fires for the replacement.
        final WebProcessingUnit existingProcessingUnit = _processingUnits.put(processingUnit.getName(), processingUnit);
        // Only in case this is indeed a new processing unit, fire the event.
        if (existingProcessingUnit == null) {
            fireProcessingUnitAdded(processingUnit);
        }
    }

    public WebProcessingUnit[] getProcessingUnits() {
        // Snapshot array of the current units, unaffected by later changes.
        return _processingUnits.values().toArray(new WebProcessingUnit[_processingUnits.size()]);
    }

    public WebProcessingUnit getProcessingUnit(final String name) {
        return _processingUnits.get(name);
    }

    /**
     * No map lookup: the event is built and sent to lifecycle listeners even for a name this
     * collection does not hold.
     */
    public void processingUnitBackupGridServiceManagerChanged(String processingUnitName, WebGSM gsm, BackupGridServiceManagerChangedEvent.Type type) {
        BackupGridServiceManagerChangedEvent event = new BackupGridServiceManagerChangedEvent(processingUnitName, gsm, type);
        fireProcessingUnitBackupGridServiceManagerChanged(event);
    }

    /**
     * Likewise unchecked against the map, and carries both the new and the previous manager.
     */
    public void processingUnitManagingGridServiceManagerChanged(String processingUnitName, WebGSM newGSM, WebGSM prevGSM) {
        ManagingGridServiceManagerChangedEvent event = new ManagingGridServiceManagerChangedEvent(processingUnitName, newGSM, prevGSM);
        fireProcessingUnitManagingGridServiceManagerChanged(event);
    }

    /**
     * An unknown name is ignored entirely: nothing is stored and no listener hears of it. For a
     * known unit the new status is stored before listeners run, so they read the updated value
     * from the unit.
     */
    public void processingUnitStatusChanged(final String processingUnitName, final String prevStatus, final String newStatus) {
        final WebProcessingUnit webProcessingUnit = _processingUnits.get(processingUnitName);
        // Only if we know of this pu, update its status and fire the event.
        if (webProcessingUnit != null) {
            webProcessingUnit.setStatus(newStatus);
            fireProcessingUnitStatusChanged(webProcessingUnit, prevStatus, newStatus, true);        
        }
    }

    /**
     * Removing an unknown name does nothing; the admin time is passed unchanged to the manager and
     * listeners.
     */
    public void removeProcessingUnit(final String name, long adminTime) {
        final WebProcessingUnit existingProcessingUnit = _processingUnits.remove(name);
        // Only if this processing unit indeed existed, fire the event.
        if (existingProcessingUnit != null) {
            fireProcessingUnitRemoved(existingProcessingUnit, adminTime);
        }
    }

    /**
     * Forwarded without checking that puName is held here.
     */
    public void plannedInstancesNumberChanged(String puName, int plannedNumberOfInstances) {
        firePlannedInstancesNumberChanged(puName, plannedNumberOfInstances);
    }

    private void firePlannedInstancesNumberChanged(String puName, int plannedNumOfInstances) {
        // Copy of the listener list so listeners may register or unregister during their callback.
        final List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(
                _listenersList);
        for (final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners) {
            processingUnitLifecycleEventListener.plannedInstancesChanged(puName, plannedNumOfInstances);
        }
    }  

    private void fireProcessingUnitAdded(final WebProcessingUnit processingUnit) {
        // Manager first, then lifecycle listeners, the same order the instance collection uses.
        _processingUnitAddedEventManager.processingUnitAdded(processingUnit);

        final List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(
                _listenersList);
        for (final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners) {
            processingUnitLifecycleEventListener.processingUnitAdded(processingUnit);
        }
    }

    private void fireProcessingUnitRemoved(final WebProcessingUnit processingUnit, long adminTime) {
        _processingUnitRemovedEventManager.processingUnitRemoved(processingUnit, adminTime);

        final List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(
                _listenersList);
        // Listener exceptions are not caught in this or any other notify loop of this class; one
        // failure stops the remaining notifications.
        for (final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners)
            processingUnitLifecycleEventListener.processingUnitRemoved(processingUnit, adminTime);
    }

    private void fireProcessingUnitBackupGridServiceManagerChanged(BackupGridServiceManagerChangedEvent event) {
        final List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners) {
            processingUnitLifecycleEventListener.processingUnitBackupGridServiceManagerChanged(event);
        }
    }

    private void fireProcessingUnitManagingGridServiceManagerChanged(ManagingGridServiceManagerChangedEvent event) {
        final List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(_listenersList);
        for (final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners) {
            processingUnitLifecycleEventListener.processingUnitManagingGridServiceManagerChanged(event);
        }
    }

    /**
     * Live iterator over the map values; modifying the map during iteration makes it fail on its
     * next step.
     */
    public Iterator<WebProcessingUnit> iterator() {
        return _processingUnits.values().iterator();
    }

    /**
     * Notifies lifecycle listeners first, then status listeners, each through a copy of its list.
     */
    private void fireProcessingUnitStatusChanged(WebProcessingUnit webProcessingUnit, String prevStatus, String newStatus, boolean checkApplicationProcessingUnits) {
        String processingUnitName = webProcessingUnit.getName();
        final List<ProcessingUnitLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitLifecycleEventListener>(
                _listenersList);
        for (final ProcessingUnitLifecycleEventListener processingUnitLifecycleEventListener : clonedListeners) {
            processingUnitLifecycleEventListener.processingUnitStatusChanged(processingUnitName, prevStatus, newStatus);
        }

        final List<ProcessingUnitStatusChangedEventListener> clonedStatusListeners = new ArrayList<ProcessingUnitStatusChangedEventListener>(
                _puStatusChangedListenersList);
        for (ProcessingUnitStatusChangedEventListener processingUnitStatusChangedListener : clonedStatusListeners) {
            processingUnitStatusChangedListener.processingUnitStatusChanged(processingUnitName, prevStatus, newStatus);
        }

        // The application's collection is called with the flag false so it does not forward again;
        // with true it would look up the same unit's application, reach the same collection and
        // call itself without end. Example: unit P in application A fires here, then once in A's
        // collection, then stops. That second collection only notifies and does not call
        // setStatus.
        if (checkApplicationProcessingUnits) {
            WebApplication application = webProcessingUnit.getApplication();
            if (application != null) {
                application.getProcessingUnits().fireProcessingUnitStatusChanged(webProcessingUnit, prevStatus, newStatus, false);
            }
        }
    }

}
