/*
 * Keeps the known processing unit instances keyed by uid and tells listeners when one is added or
 * removed. It also relays provision and member-alive status changes. An add or remove changes the
 * map first, and only a real insert or removal reaches the added/removed event managers and then a
 * copy of the lifecycle listener list. Two side maps remember the latest non-successful provision
 * event and the latest non-alive indicator event per instance name. A listener registered later is
 * first replayed those stored events, or the current instances, so it starts from the same state
 * as earlier listeners.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceAddedEventManager;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceProvisionStatusChangedEvent;
import com.mileren.admin.webui.client.admin.pu.events.WebProcessingUnitInstanceRemovedEventManager;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import com.mileren.admin.webui.client.ui.utils.ConsoleJS;
import com.mileren.admin.webui.client.utils.SynchronizedArrayList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebProcessingUnitInstances implements Iterable<WebProcessingUnitInstance> {

    /**
     * Keyed by each instance's uid; that key decides whether addInstance counts as new, and it is
     * the only lookup key for getInstance and removeInstance.
     */
    private final Map<String, WebProcessingUnitInstance> _processingUnitInstances = new HashMap<String, WebProcessingUnitInstance>();
    private List<ProcessingUnitInstanceLifecycleEventListener> _listenersList = new SynchronizedArrayList<ProcessingUnitInstanceLifecycleEventListener>();
    private List<ProcessingUnitInstanceProvisionStatusChangedEventListener> _provisionEventListenersList = new SynchronizedArrayList<ProcessingUnitInstanceProvisionStatusChangedEventListener>();
    /**
     * Latest provision event per instance name whose new status was not SUCCESS. A SUCCESS event
     * clears the entry, so the map holds only names still attempting, pending or failing, and it
     * feeds the replay for late provision listeners.
     */
    private Map<String, WebProcessingUnitInstanceProvisionStatusChangedEvent> _provisionEventsMap = new HashMap<String, WebProcessingUnitInstanceProvisionStatusChangedEvent>();
    /**
     * Latest member-alive event per instance name whose new status was not ALIVE. It is cleared by
     * an ALIVE event and also by a SUCCESS provision event for the same name, which ties both maps
     * to the same name strings.
     */
    private Map<String, WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent> _memberAliveIndicatorEventsMap = new HashMap<String, WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent>();

    private final WebProcessingUnitInstanceAddedEventManager _processingUnitInstanceAddedEventManager;
    private final WebProcessingUnitInstanceRemovedEventManager _processingUnitInstanceRemovedEventManager;

    private List<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener> _memberAliveIndicatorListeners = new SynchronizedArrayList<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener>();

    public WebProcessingUnitInstances() {
        // The added-event manager is handed this collection, while the removed-event manager takes
        // nothing.
        _processingUnitInstanceAddedEventManager = new WebProcessingUnitInstanceAddedEventManager(this);
        _processingUnitInstanceRemovedEventManager = new WebProcessingUnitInstanceRemovedEventManager();
    }

    public WebProcessingUnitInstanceAddedEventManager getProcessingUnitInstanceAdded() {
        return _processingUnitInstanceAddedEventManager;
    }

    public WebProcessingUnitInstanceRemovedEventManager getProcessingUnitInstanceRemoved() {
        return _processingUnitInstanceRemovedEventManager;
    }

    public void addProcessingUnitInstanceLifecycleListener(final ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener) {
        addProcessingUnitInstanceLifecycleListener(processingUnitInstanceLifecycleEventListener, true);
    }

    /**
     * The listener is stored before the replay runs, so it is already registered if an add fires
     * during its replay callbacks. With includExisting false it hears only about instances added
     * from now on.
     */
    public void addProcessingUnitInstanceLifecycleListener(final ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener, boolean includExisting) {
        _listenersList.add(processingUnitInstanceLifecycleEventListener);
        if (includExisting) {
            addExistingProcessingUnitInstances(processingUnitInstanceLifecycleEventListener);
        }
    }

    public void addProcessingUnitInstanceProvisionListener(final ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener) {
        _provisionEventListenersList.add(puInstanceProvisionEventListener);
        // Replays every stored unresolved provision event to the new listener only, in HashMap
        // iteration order, which is not defined. Listeners registered earlier are not notified
        // again.
        fireProvisionEvents(puInstanceProvisionEventListener);
    }

    private void fireProvisionEvents(ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener) {
        Iterator<WebProcessingUnitInstanceProvisionStatusChangedEvent> iterator = _provisionEventsMap.values().iterator();
        while (iterator.hasNext()) {
            WebProcessingUnitInstanceProvisionStatusChangedEvent provisionEvent = iterator.next();
            puInstanceProvisionEventListener.processingUnitInstanceProvisionStatusChanged(provisionEvent);
        }
    }

    public void removeProcessingUnitInstanceProvisionListener(final ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener) {
        _provisionEventListenersList.remove(puInstanceProvisionEventListener);
    }

    /**
     * Feeds each instance currently held to this one listener as if it had just been added; with
     * an empty map nothing is called.
     */
    private void addExistingProcessingUnitInstances(
            final ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener) {
        final Collection<WebProcessingUnitInstance> puInstancesCollection = _processingUnitInstances.values();
        for (final WebProcessingUnitInstance processingUnitInstance : puInstancesCollection) {
            processingUnitInstanceLifecycleEventListener.processingUnitInstanceAdded(processingUnitInstance);
        }
    }

    public void removeProcessingUnitInstanceLifecycleListener(final ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener) {
        _listenersList.remove(processingUnitInstanceLifecycleEventListener);
    }

    public void addInstance(final WebProcessingUnitInstance processingUnitInstance) {
        // put replaces any instance already stored under the same uid and returns it. Example:
        // adding A with uid u1, then B with uid u1, leaves B in the map but fires the added event
        // only for A.
        final WebProcessingUnitInstance existingPU = _processingUnitInstances.put(processingUnitInstance.getUid(), processingUnitInstance);

        // Only in case this is indeed a new instance, fire the event.
        if (existingPU == null) {
            fireProcessingUnitInstanceAdded(processingUnitInstance);
        }
    }

    /**
     * Returns the removed instance, or null when the uid was unknown; the removed event fires only
     * in the first case, so removing the same uid twice notifies once. The admin timestamp is
     * passed unchanged to the manager and listeners.
     */
    public WebProcessingUnitInstance removeInstance(final String uid, long adminTimestamp) {
        final WebProcessingUnitInstance processingUnitInstance = _processingUnitInstances.remove(uid);
        if (processingUnitInstance != null) {
            fireProcessingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);
        }
        return processingUnitInstance;
    }

    public WebProcessingUnitInstance getInstance(final String uid) {
        return _processingUnitInstances.get(uid);
    }

    private void fireProcessingUnitInstanceAdded(final WebProcessingUnitInstance processingUnitInstance) {
        // The event manager is notified before any lifecycle listener.
        _processingUnitInstanceAddedEventManager.processingUnitInstanceAdded(processingUnitInstance);

        // Loops over a copy so a listener may add or remove listeners during its callback without
        // disturbing this loop; a listener added that way is not called for this instance.
        final List<ProcessingUnitInstanceLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitInstanceLifecycleEventListener>(
                _listenersList);
        for (final ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener : clonedListeners) {
            try {
                processingUnitInstanceLifecycleEventListener.processingUnitInstanceAdded(processingUnitInstance);
            } catch (Throwable t) {
                ConsoleJS.info("Exception thrown while processingUnitInstanceAdded:" + t.toString()
                        + ", pui uid:" + processingUnitInstance.getUid());
            }
        }
    }

    private void fireProcessingUnitInstanceRemoved(final WebProcessingUnitInstance processingUnitInstance, long adminTimestamp) {
        _processingUnitInstanceRemovedEventManager.processingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);

        final List<ProcessingUnitInstanceLifecycleEventListener> clonedListeners = new ArrayList<ProcessingUnitInstanceLifecycleEventListener>(
                _listenersList);
        // Same copy-then-notify order as for adds, but exceptions are not caught here: one thrown
        // by a listener ends the loop and reaches removeInstance's caller after the map entry is
        // already gone.
        for (final ProcessingUnitInstanceLifecycleEventListener processingUnitInstanceLifecycleEventListener : clonedListeners)
            processingUnitInstanceLifecycleEventListener.processingUnitInstanceRemoved(processingUnitInstance, adminTimestamp);
    }

    /**
     * Runs over the live map values. Changing the map while iterating, including through
     * addInstance or removeInstance, makes the HashMap iterator fail on its next step, and
     * removing through the iterator fires no event.
     */
    public Iterator<WebProcessingUnitInstance> iterator() {
        return _processingUnitInstances.values().iterator();
    }

    public Collection<WebProcessingUnitInstance> getProcessingUnitInstances() {
        // Returns the map's live values view, not a copy, so it reflects later adds and removes.
        return _processingUnitInstances.values();
    }

    public WebProcessingUnitInstance[] getInstances() {
        // Snapshot array sized to the current count; later map changes do not affect it.
        return _processingUnitInstances.values().toArray(new WebProcessingUnitInstance[_processingUnitInstances.size()]);
    }

    public int size() {
        return _processingUnitInstances.size();
    }

    /**
     * Matches by uid rather than by object identity, so a different object with the same uid
     * counts as contained. A null argument throws when its uid is read, unless the map is empty,
     * in which case the result is false.
     */
    public boolean contains(final WebProcessingUnitInstance processingUnitInstance) {
        for (final WebProcessingUnitInstance it : _processingUnitInstances.values()) {
            if (it.getUid().equals(processingUnitInstance.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects instances whose name equals processingUnitName exactly; with no match the result is
     * an empty array, never null. Each stored instance's name must be non-null, or the equals call
     * throws.
     */
    public WebProcessingUnitInstance[] getInstances(final String processingUnitName) {
        final ArrayList<WebProcessingUnitInstance> retVal = new ArrayList<WebProcessingUnitInstance>();
        for (final WebProcessingUnitInstance instance : _processingUnitInstances.values()) {
            if (instance.getName().equals(processingUnitName)) {
                retVal.add(instance);
            }
        }
        return retVal.toArray(new WebProcessingUnitInstance[retVal.size()]);
    }

    public void addMemberAliveIndicatorListener(final ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener) {
        _memberAliveIndicatorListeners.add(listener);
        fireMemberAliveIndicatorEvents(listener);
    }

    public void removeMemberAliveIndicatorListener(final ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener) {
        _memberAliveIndicatorListeners.remove(listener);
    }

    private void fireMemberAliveIndicatorEvents(
            ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener) {
        Iterator<WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent> iterator = _memberAliveIndicatorEventsMap
                .values().iterator();
        while (iterator.hasNext()) {
            WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event = iterator.next();
            listener.processingUnitInstanceMemberAliveIndicatorStatusChanged(event);
        }
    }

    /**
     * Builds one event, updates the stored state for instanceSimpleName, then sends the event to
     * every registered alive-indicator listener. ALIVE drops the stored event and any other status
     * replaces it, so a later listener is replayed only the latest non-alive state per name.
     */
    public void fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(String instanceSimpleName, String applicationName,
            WebProcessingUnit processingUnit, String gscName, String machineName, String machineAddress,
            MemberAliveIndicatorStatus newStatus, MemberAliveIndicatorStatus previousStatus, long adminTimestamp) {
        WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event = new WebProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(
                instanceSimpleName, applicationName, processingUnit, gscName, machineName, machineAddress, newStatus,
                previousStatus, adminTimestamp);
        if (MemberAliveIndicatorStatus.ALIVE.equals(newStatus)) {
            _memberAliveIndicatorEventsMap.remove(instanceSimpleName);
        } else {
            _memberAliveIndicatorEventsMap.put(instanceSimpleName, event);
        }
        // An exception thrown by a listener is not caught and stops the remaining notifications.
        for (ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener listener : _memberAliveIndicatorListeners) {
            listener.processingUnitInstanceMemberAliveIndicatorStatusChanged(event);
        }
    }

    /**
     * Same pattern for provisioning: SUCCESS clears both the stored provision event and the stored
     * alive-indicator event for puInstanceName, any other status stores this event, then every
     * provision listener is notified. Example: ATTEMPT then FAILURE for one name leaves only the
     * FAILURE event stored, and a later SUCCESS empties both maps for that name.
     */
    public void fireProcessingUnitInstanceProvisionStatusChangedEvent(WebProcessingUnit processingUnit, String puInstanceName,
            WebProvisionStatus newStatusChanged, WebProvisionStatus prevStatusChanged,
            WebProcessingUnitInstance instance, WebGSC gsc, String gscName, String machineName, String machineAddress,
            long adminTimestamp) {

        final WebProcessingUnitInstanceProvisionStatusChangedEvent webProcessingUnitInstanceProvisionStatusChangedEvent = new WebProcessingUnitInstanceProvisionStatusChangedEvent(
                processingUnit, puInstanceName, newStatusChanged, prevStatusChanged, instance, gsc, gscName, machineName,
                machineAddress, adminTimestamp);

        if (WebProvisionStatus.SUCCESS.equals(newStatusChanged)) {
            _provisionEventsMap.remove(puInstanceName);
            _memberAliveIndicatorEventsMap.remove(puInstanceName);
        } else {
            _provisionEventsMap.put(puInstanceName, webProcessingUnitInstanceProvisionStatusChangedEvent);
        }

        for (ProcessingUnitInstanceProvisionStatusChangedEventListener puInstanceProvisionEventListener : _provisionEventListenersList) {
            puInstanceProvisionEventListener.processingUnitInstanceProvisionStatusChanged(webProcessingUnitInstanceProvisionStatusChangedEvent);
        }

    }

}
