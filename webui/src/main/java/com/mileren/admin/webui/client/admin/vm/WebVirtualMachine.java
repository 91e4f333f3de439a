/*
 * Models one virtual machine in the web admin client. It holds the VM's fixed details and uid, the
 * machine it runs on, its zones, and collections of the agents, managers, containers, processing
 * unit instances and space instances hosted on it. New samples arrive through addStatistcics,
 * which trims the history to the configured size and then pushes the sample to the registered
 * statistics listeners. A listener can ask, when it registers, to be replayed the retained history
 * first. Info providers are tracked by their uid, and equality and hashing rest on uid alone.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebVirtualMachine implements WebMachineAware {

	/**
	 * Read from the details once at construction; it is the only field equals and hashCode
	 * consult.
	 */
	private final String uid;

	private final WebVirtualMachineDetails _details;

	/**
	 * Keyed by each provider's own uid, so adding a second provider with an equal uid replaces the
	 * first, and removal needs only an object whose uid matches.
	 */
	private final Map<String, WebVirtualMachineAware> virtualMachineInfoProviders = new HashMap<String, WebVirtualMachineAware>();

	/**
	 * Volatile, so a machine set through setMachine on one thread is seen by getMachine on other
	 * threads without locking.
	 */
	private volatile WebMachine _machine;
	private final Map<String,WebZone> _zones = new HashMap<String,WebZone>();
	private final WebGSAs _gridServiceAgents;
	private final WebGSMs _gridServiceManagers;
	private final WebGSCs _gridServiceContainers;
	private final WebProcessingUnitInstances _processingUnitInstances;
	private final WebSpaceInstances _spaceInstances;
	/**
	 * Oldest sample sits at index 0 and the newest at the end; addStatistcics keeps the size at or
	 * below _statisticsHistorySize.
	 */
	private List<WebVirtualMachineStatistics> _statisticsList = new ArrayList<WebVirtualMachineStatistics>();
	private List<VirtualMachineStatisticsChangedListener> _vmStaisticsChangeListenersList = new ArrayList<VirtualMachineStatisticsChangedListener>();
	private final int _statisticsHistorySize;

	public WebVirtualMachine(final WebVirtualMachineDetails details, final int statisticsHistorySize) {

		// The component collections all start empty, and details must be non-null because its uid
		// is read here.
		this._statisticsHistorySize = statisticsHistorySize;
		this._details = details;
		this.uid = details.getUid();
		_gridServiceAgents = new WebGSAs();
		_gridServiceManagers = new WebGSMs();
		_gridServiceContainers = new WebGSCs();
		_processingUnitInstances = new WebProcessingUnitInstances();
		_spaceInstances = new WebSpaceInstances();
	}

	/**
	 * The listener is registered before the replay, and the replay delivers retained samples
	 * oldest first. Replay calls go directly to the listener, so an exception thrown there
	 * propagates to the caller rather than being caught as in fireVirtualMachineStatisticsChanged.
	 */
	public void addVirtualMachineStatisticsChangeListener(final VirtualMachineStatisticsChangedListener listener, final boolean sendExistingStats) {
		_vmStaisticsChangeListenersList.add(listener);
		if (sendExistingStats) {
			for (final WebVirtualMachineStatistics vmStatistics : _statisticsList) {
				listener.virtualMachinesStatisticsChanged(vmStatistics);
			}
		}
	}

	public void removeVirtualMachineStatisticsChangeListener(final VirtualMachineStatisticsChangedListener listener){
	    _vmStaisticsChangeListenersList.remove(listener);
	}
	/**
	 * Listeners are called in registration order; a Throwable from one is printed and swallowed so
	 * the remaining listeners still receive the sample.
	 */
	private void fireVirtualMachineStatisticsChanged(final WebVirtualMachineStatistics vmStatistics) {
		for (final VirtualMachineStatisticsChangedListener listener : _vmStaisticsChangeListenersList) {
		    try {
		        listener.virtualMachinesStatisticsChanged(vmStatistics);
		    }
		    catch (final Throwable t) {
                System.out.println("--Exception thrown during fireVirtualMachineStatisticsChanged-");
                t.printStackTrace();
            }
		}
	}

	/**
	 * The sample is appended first and the list trimmed after. With a history size of 3 holding
	 * s1, s2 and s3, adding s4 gives four entries, so s1 at index 0 is dropped, leaving s2, s3,
	 * s4. One removal suffices because each call grows the list by one. With a size of 0 nothing
	 * is retained, but listeners still get every sample.
	 */
	public void addStatistcics(final WebVirtualMachineStatistics vmStatistics) {
		_statisticsList.add(vmStatistics);
		if (_statisticsList.size() > _statisticsHistorySize)
		{
		    _statisticsList.remove(0);
		}
		fireVirtualMachineStatisticsChanged(vmStatistics);
	}

	public String getUid() {
		return uid;
	}

	public void addVirtualMachineInfoProvider(final WebVirtualMachineAware virtualMachineInfoProvider) {
		virtualMachineInfoProviders.put(virtualMachineInfoProvider.getUid(), virtualMachineInfoProvider);
	}

	public void removeVirtualMachineInfoProvider(final WebVirtualMachineAware virtualMachineInfoProvider) {
		virtualMachineInfoProviders.remove(virtualMachineInfoProvider.getUid());
	}

	public boolean hasVirtualMachineInfoProviders() {
		return !virtualMachineInfoProviders.isEmpty();
	}

	public WebVirtualMachineDetails getDetails() {
		return _details;
	}

	/**
	 * Newest sample, or null when none has been recorded yet.
	 */
	public WebVirtualMachineStatistics getLastStatistics() {
		return _statisticsList.size() == 0 ? null :
		                                    _statisticsList.get(_statisticsList.size() - 1);
	}
	/**
	 * Returns the backing list itself, so the caller sees later additions and trims.
	 */
	public List<WebVirtualMachineStatistics> getStatistics() {
		return _statisticsList;
	}

	public Map<String,WebZone> getZones() {
		return _zones;
	}

	@Override
	public WebMachine getMachine() {
		return _machine;
	}

	@Override
	public void setMachine(final WebMachine machine) {
		this._machine = machine;
	}

	public WebGSAs getGridServiceAgents() {
		return _gridServiceAgents;
	}

	/**
	 * Returns whichever agent the collection's iterator yields first, or null when it holds none.
	 */
	public WebGSA getGridServiceAgent() {
		final Iterator<WebGSA> it = _gridServiceAgents.iterator();
		if (it.hasNext())
			return it.next();
		return null;
	}

	/**
	 * Same first-element-or-null lookup as getGridServiceAgent, over the managers.
	 */
	public WebGSM getGridServiceManager() {
		final Iterator<WebGSM> it = _gridServiceManagers.iterator();
		if (it.hasNext())
			return it.next();
		return null;
	}

	/**
	 * Same first-element-or-null lookup, over the containers.
	 */
	public WebGSC getGridServiceContainer() {
		final Iterator<WebGSC> it = _gridServiceContainers.iterator();
		if (it.hasNext())
			return it.next();
		return null;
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
	public void addProcessingUnitInstanceLifecycleEventListener(final ProcessingUnitInstanceLifecycleEventListener eventListener) {
		_processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
	}

	public void removeProcessingUnitInstanceLifecycleEventListener(final ProcessingUnitInstanceLifecycleEventListener eventListener) {
		_processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);

	}

	public WebSpaceInstance[] getSpaceInstances() {
		return _spaceInstances.getSpaceInstances();
	}
	public void addLifecycleListener(final SpaceInstanceLifecycleEventListener eventListener){
		_spaceInstances.addLifecycleListener(eventListener);
	}

	public void removeLifecycleListener(final SpaceInstanceLifecycleEventListener eventListener){
		_spaceInstances.removeLifecycleListener(eventListener);
	}

	public void addProcessingUnitInstance(final WebProcessingUnitInstance processingUnitInstance) {
		_processingUnitInstances.addInstance(processingUnitInstance);
	}
	/**
	 * Removes by uid, forwarding the admin timestamp unchanged to the instances collection.
	 */
	public void removeProcessingUnitInstance(final String uid, final long adminTimestamp) {
		_processingUnitInstances.removeInstance(uid, adminTimestamp);
	}

	public void addSpaceInstance(final WebSpaceInstance spaceInstance) {
		_spaceInstances.addSpaceInstance(spaceInstance);
	}
	public void removeSpaceInstance(final String uid) {
		_spaceInstances.removeSpaceInstance(uid);
	}

	/**
	 * Two objects are equal when they are of the same class and share a uid, whatever their
	 * details, statistics or hosted components.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final WebVirtualMachine that = (WebVirtualMachine) o;

		if (!uid.equals(that.uid)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return uid.hashCode();
	}

    /**
     * Number of retained samples, at most the history size given to the constructor.
     */
    public int getStatisticsCount() {
        return _statisticsList.size();
    }

}
