/*
 * Registry of all known virtual machines keyed by uid, plus a bounded history of cluster-wide
 * statistics snapshots. Adding or removing a machine updates the map first and then notifies
 * lifecycle listeners, but only when the map's membership actually changed. Statistics snapshots
 * are appended, trimmed and pushed to statistics listeners the same way as the per-machine history
 * in WebVirtualMachine. New lifecycle listeners are sent an added event at once for each machine
 * already present.
 */
package com.mileren.admin.webui.client.admin.vm;

import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineLifecycleEventListener;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachinesStatisticsChangedEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebVirtualMachines {
    private final Map<String, WebVirtualMachine> _virtualMachinesByUID = new HashMap<String, WebVirtualMachine>();
    private List<VirtualMachineLifecycleEventListener> _listerners = new ArrayList<VirtualMachineLifecycleEventListener>();
    private List<VirtualMachinesStatisticsChangedEventListener> _statisticsListerners = new ArrayList<VirtualMachinesStatisticsChangedEventListener>();

    private final int _statisticsHistorySize;

    private List<WebVirtualMachinesStatistics> _statisticsList = new ArrayList<WebVirtualMachinesStatistics>();

    public WebVirtualMachines(int statisticsHistorySize) {
        _statisticsHistorySize = statisticsHistorySize;
    }

    public WebVirtualMachine[] getVirtualMachines() {
        // Returns a new array on each call, in whatever order the HashMap yields, with no sorting.
        return _virtualMachinesByUID.values().toArray(new WebVirtualMachine[0]);
    }

    public Iterator<WebVirtualMachine> iterator() {
        return _virtualMachinesByUID.values().iterator();
    }

    public int getSize() {
        return _virtualMachinesByUID.size();
    }

    public boolean isEmpty() {
        return _virtualMachinesByUID.size() == 0;
    }

    /**
     * Builds a fresh aggregate from each machine's details at call time; with no machines it wraps
     * an empty array.
     */
    public WebVirtualMachinesDetails getDetails() {
        List<WebVirtualMachineDetails> details = new ArrayList<WebVirtualMachineDetails>();

        for (WebVirtualMachine virtualMachine : _virtualMachinesByUID.values()) {
            details.add(virtualMachine.getDetails());
        }
        return new WebVirtualMachinesDetails(details.toArray(new WebVirtualMachineDetails[details.size()]));
    }

    /**
     * Registers first, then replays every current machine as an added event, so a late subscriber
     * builds the same picture as one present from the start.
     */
    public void addLifecycleListener(VirtualMachineLifecycleEventListener eventListener) {
        this._listerners.add(eventListener);
        addExistingVirtualMachines(eventListener);
    }

    private void addExistingVirtualMachines(VirtualMachineLifecycleEventListener eventListener) {
        Collection<WebVirtualMachine> virtualMachinesCollection = this._virtualMachinesByUID.values();
        for (Iterator<WebVirtualMachine> iterator = virtualMachinesCollection.iterator(); iterator.hasNext(); ) {
            eventListener.virtualMachineAdded(iterator.next());
        }

    }

    public void addStatisticsChangeListener(VirtualMachinesStatisticsChangedEventListener listener) {
        this._statisticsListerners.add(listener);
    }

    public void removeStatisticsChangeListener(VirtualMachinesStatisticsChangedEventListener listener) {
        this._statisticsListerners.remove(listener);
    }

    public void removeLifecycleListener(VirtualMachineLifecycleEventListener eventListener) {
        this._listerners.remove(eventListener);
    }


    public WebVirtualMachine getVirtualMachineByUID(String uid) {
        return _virtualMachinesByUID.get(uid);
    }

    /**
     * Returns an unmodifiable map from uid to {@link com.mileren.admin.webui.client.admin.vm.WebVirtualMachine}.
     */
    public Map<String, WebVirtualMachine> getUids() {
        return Collections.unmodifiableMap(_virtualMachinesByUID);
    }

    /**
     * Same trimming as the per-machine history: once the list holds more than the history size,
     * the oldest entry at index 0 is dropped before listeners are told about the new one.
     */
    public void addStatistcics(WebVirtualMachinesStatistics vmStatistics) {
        _statisticsList.add(vmStatistics);
        if (_statisticsList.size() > _statisticsHistorySize) {
            _statisticsList.remove(0);
        }
        fireVirtualMachinesStatisticsChanged(vmStatistics);
    }

    public List<WebVirtualMachinesStatistics> getStatistics() {
        return _statisticsList;
    }


    /**
     * A null machine is ignored. put replaces any machine with the same uid, but the added event
     * fires only when no machine held that uid, so re-adding a known uid swaps the stored object
     * without any event.
     */
    public void addVirtualMachine(WebVirtualMachine virtualMachine) {
        if (virtualMachine != null) {
            WebVirtualMachine existingVM = _virtualMachinesByUID.put(virtualMachine.getUid(), virtualMachine);
            if (existingVM == null)
                fireVirtualMachineAdded(virtualMachine);
        }
    }

    /**
     * Returns the removed machine, or null for an unknown uid, in which case no removed event
     * fires.
     */
    public WebVirtualMachine removeVirtualMachine(String uid) {
        WebVirtualMachine existingVM = _virtualMachinesByUID.remove(uid);
        if (existingVM != null)
            fireVirtualMachineRemoved(existingVM);
        return existingVM;
    }

    /**
     * Unlike statistics notification, lifecycle events are not wrapped in try blocks, so an
     * exception from one listener stops the rest and reaches the caller after the map has already
     * changed.
     */
    private void fireVirtualMachineAdded(WebVirtualMachine virtualMachine) {
        for (VirtualMachineLifecycleEventListener listener : _listerners)
            listener.virtualMachineAdded(virtualMachine);
    }

    private void fireVirtualMachineRemoved(WebVirtualMachine virtualMachine) {
        for (VirtualMachineLifecycleEventListener listener : _listerners)
            listener.virtualMachineRemoved(virtualMachine);
    }

    private void fireVirtualMachinesStatisticsChanged(WebVirtualMachinesStatistics virtualMachinesStatisticsChanged) {
        for (VirtualMachinesStatisticsChangedEventListener listener : _statisticsListerners) {
            try {
                listener.virtualMachinesStatisticsChanged(virtualMachinesStatisticsChanged);
            } catch (Throwable t) {
                System.out.println("--Exception thrown during fireVirtualMachinesStatisticsChanged-");
                t.printStackTrace();
            }
        }
    }

    public int getStatisticsCount() {
        return _statisticsList.size();
    }
}
