/*
 * Holds the client-side view of one remote virtual machine, identified by the uid taken from its
 * details. It also owns the agents, managers, containers, processing unit instances and space
 * instances on that machine. Statistics snapshots arrive through addStatistcics, are kept in a
 * bounded history and are pushed to registered listeners. Lifecycle listeners for processing unit
 * and space instances are handed straight to the owned collections. Equality and hashing rest only
 * on the uid, so two objects built from details with the same uid count as one machine in sets and
 * maps.
 */
package com.mileren.admin.webui.client.admin.vm;

import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.WebGSAs;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.machine.WebMachineAware;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.vm.listeners.VirtualMachineStatisticsChangedListener;
import com.mileren.admin.webui.client.admin.zone.WebZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A web proxy entry represent a remote virtual machine.
 *
 */

public class WebVirtualMachine implements WebMachineAware {

    /**
     * Read from the details at construction and never changed; equals and hashCode use only this
     * value.
     */
    private final String uid;
    private final WebVirtualMachineDetails _details;
    /**
     * A set, so registering the same provider twice keeps one entry;
     * hasVirtualMachineInfoProviders reports whether any remain.
     */
    private final Set<WebVirtualMachineAware> virtualMachineInfoProviders = new HashSet<WebVirtualMachineAware>();
    /**
     * Volatile, so a machine set by one thread through setMachine is seen by readers on other
     * threads without locking.
     */
    private volatile WebMachine _machine;
    private final Map<String, WebZone> _zones = new HashMap<String, WebZone>(); // by zone name.
    private final WebGSAs _gridServiceAgents;
    private final WebGSMs _gridServiceManagers;
    private final WebGSCs _gridServiceContainers;
    private final WebProcessingUnitInstances _processingUnitInstances;
    private final WebSpaceInstances _spaceInstances;

    /**
     * History ordered oldest first: new snapshots are appended and the oldest is dropped from
     * index 0, so the last element is the newest.
     */
    private List<WebVirtualMachineStatistics> _statisticsList = new ArrayList<WebVirtualMachineStatistics>();
    private List<VirtualMachineStatisticsChangedListener> _vmStaisticsChangeListenersList = new ArrayList<VirtualMachineStatisticsChangedListener>();

    private final int _statisticsHistorySize;

    /**
     * Creates empty collections for agents, managers, containers and instances; details must not
     * be null because its uid is read here.
     */
    public WebVirtualMachine(WebVirtualMachineDetails details, int statisticsHistorySize) {
        this._statisticsHistorySize = statisticsHistorySize;
        this._details = details;
        this.uid = details.getUid();
        this._gridServiceAgents = new WebGSAs();
        this._gridServiceManagers = new WebGSMs();
        this._gridServiceContainers = new WebGSCs();
        this._processingUnitInstances = new WebProcessingUnitInstances();
        this._spaceInstances = new WebSpaceInstances();
    }

    /**
     * Registers the listener and, when sendExistingStats is true, replays every snapshot in the
     * current history to it, oldest first, so a new view can draw past values before live ones
     * arrive. The replay has no try block, so an exception thrown by the listener reaches the
     * caller, and the listener stays registered.
     */
    public void addVirtualMachineStatisticsChangeListener(VirtualMachineStatisticsChangedListener listener, boolean sendExistingStats) {
        _vmStaisticsChangeListenersList.add(listener);
        if (sendExistingStats) {
            for (WebVirtualMachineStatistics vmStatistics : _statisticsList) {
                listener.virtualMachinesStatisticsChanged(vmStatistics);
            }
        }
    }

    public void removeVirtualMachineStatisticsChangeListener(VirtualMachineStatisticsChangedListener listener) {
        _vmStaisticsChangeListenersList.remove(listener);
    }

    private void fireVirtualMachineStatisticsChanged(WebVirtualMachineStatistics vmStatistics) {
        for (VirtualMachineStatisticsChangedListener listener : _vmStaisticsChangeListenersList) {
            try {
                listener.virtualMachinesStatisticsChanged(vmStatistics);
            } catch (Throwable t) {
                System.out.println("--Exception thrown during fireVirtualMachineStatisticsChanged-");
                t.printStackTrace();
            }
        }
    }

    /**
     * Appends the snapshot, trims the history, then notifies listeners. With a history size of 3,
     * the fourth add grows the list to 4, which is more than 3, so the element at index 0 is
     * removed and the three newest remain. With a size of 0, each snapshot is removed right after
     * it is added, yet listeners are still notified.
     */
    public void addStatistcics(WebVirtualMachineStatistics vmStatistics) {
        _statisticsList.add(vmStatistics);
        if (_statisticsList.size() > _statisticsHistorySize) {
            _statisticsList.remove(0);
        }
        fireVirtualMachineStatisticsChanged(vmStatistics);
    }

    public String getUid() {
        return uid;
    }


    public void addVirtualMachineInfoProvider(WebVirtualMachineAware virtualMachineInfoProvider) {
        this.virtualMachineInfoProviders.add(virtualMachineInfoProvider);
    }

    public void removeVirtualMachineInfoProvider(WebVirtualMachineAware virtualMachineInfoProvider) {
        this.virtualMachineInfoProviders.remove(virtualMachineInfoProvider);
    }

    public boolean hasVirtualMachineInfoProviders() {
        return !virtualMachineInfoProviders.isEmpty();
    }

    public WebVirtualMachineDetails getDetails() {
        return _details;
    }

    public WebVirtualMachineStatistics getLastStatistics() {
        // Returns null while no snapshot has been added; otherwise the newest one, at the end of
        // the list.
        return _statisticsList.size() == 0 ? null : _statisticsList.get(_statisticsList.size() - 1);
    }


    /**
     * Returns the live history list itself, so callers see later additions and trimming.
     */
    public List<WebVirtualMachineStatistics> getStatistics() {
        return _statisticsList;
    }


    public Map<String, WebZone> getZones() {
        return _zones;
    }

    @Override
    public WebMachine getMachine() {
        return _machine;
    }

    @Override
    public void setMachine(WebMachine machine) {
        this._machine = machine;
    }

    public WebGSAs getGridServiceAgents() {
        return _gridServiceAgents;
    }

    /**
     * Returns whichever agent the collection's iterator yields first, or null when none is
     * registered; the two methods below follow the same rule for managers and containers.
     */
    public WebGSA getGridServiceAgent() {
        Iterator<WebGSA> it = _gridServiceAgents.iterator();
        return it.hasNext() ? it.next() : null;
    }

    public WebGSM getGridServiceManager() {
        Iterator<WebGSM> it = _gridServiceManagers.iterator();
        return it.hasNext() ? it.next() : null;
    }

    public WebGSC getGridServiceContainer() {
        Iterator<WebGSC> it = _gridServiceContainers.iterator();
        return it.hasNext() ? it.next() : null;
    }


    public WebGSMs getGridServiceManagers() {
        return _gridServiceManagers;
    }

    public WebGSCs getGridServiceContainers() {
        return _gridServiceContainers;
    }


    public WebProcessingUnitInstance[] getProcessingUnitInstances() {
        return _processingUnitInstances.getInstances();
    }

    public void addProcessingUnitInstanceLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        this._processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
    }

    public void removeProcessingUnitInstanceLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        this._processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);
    }

    public WebSpaceInstance[] getSpaceInstances() {
        return _spaceInstances.getSpaceInstances();
    }

    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        this._spaceInstances.addLifecycleListener(eventListener);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        this._spaceInstances.removeLifecycleListener(eventListener);
    }

    public void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        _processingUnitInstances.addInstance(processingUnitInstance);
    }

    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid, adminTimestamp);
    }

    public void addSpaceInstance(WebSpaceInstance spaceInstance) {
        _spaceInstances.addSpaceInstance(spaceInstance);
    }

    public void removeSpaceInstance(String uid) {
        _spaceInstances.removeSpaceInstance(uid);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain WebVirtualMachine, even with the same uid.
        if (o == null || getClass() != o.getClass()) return false;

        final WebVirtualMachine that = (WebVirtualMachine) o;
        return uid.equals(that.uid);
    }

    @Override
    public int hashCode() {
        return uid.hashCode();
    }


    public int getStatisticsCount() {
        return _statisticsList.size();
    }
}
