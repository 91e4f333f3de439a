/*
 * Groups everything the UI knows about one named zone: machines, grid service agents, managers,
 * elastic managers, containers, lookup services, transports, virtual machines, processing unit
 * instances and space instances. Each is held in its own collection object, created by the
 * constructor and never replaced because the fields are final. Callers reach most collections
 * through getters and change them directly. Processing unit and space instances are different:
 * they are added, removed and listened to only through the delegating methods here. Identity rests
 * on the name alone, which matches how WebZones keys zones by name.
 */
package com.mileren.admin.webui.client.admin.zone;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.esm.WebESMs;
import com.mileren.admin.webui.client.admin.gsa.WebGSAs;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.lus.WebLUSs;
import com.mileren.admin.webui.client.admin.machine.WebMachines;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.transport.WebTransports;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;

public class WebZone {

	/**
	 * Identity key: equals, hashCode and the WebZones registry all use it, so it must be non-null
	 * for equals and hashCode to work.
	 */
	private final String _name;
	private final WebMachines _machines;
	private final WebLUSs _lookupServices;
	private final WebGSAs _gridServiceAgents;
	private final WebGSMs _gridServiceManagers;
	private final WebESMs _elasticServiceManagers;
	private final WebGSCs _gridServiceContainers;
	private final WebTransports _transports;
	private final WebVirtualMachines _virtualMachines;
	private final WebProcessingUnitInstances _processingUnitInstances;
	private final WebSpaceInstances _spaceInstances;
	
	/**
	 * Each constituent collection is a new object owned by this zone; only the machines collection
	 * is given the WebAdmin.
	 */
	public WebZone(WebAdmin webAdmin, 
			       String name,
			       int statisticsHistorySize) {
		
		// set zone name
		_name = name;
		
		// build constituents
		_machines = new WebMachines(webAdmin);
		_gridServiceAgents = new WebGSAs();
		_lookupServices = new WebLUSs();
		_gridServiceManagers = new WebGSMs();
		_elasticServiceManagers = new WebESMs();
		_gridServiceContainers = new WebGSCs();
		_virtualMachines = new WebVirtualMachines();
		_processingUnitInstances = new WebProcessingUnitInstances();
		_spaceInstances = new WebSpaceInstances();
		_transports = new WebTransports();
	}
	
	public String getName(){
		return _name;
	}
	
	public WebMachines getMachines() {
		return _machines;
	}
	
	public WebGSAs getGridServiceAgents() {
		return _gridServiceAgents;
	}
	
	public WebLUSs getLookupServices() {
		return _lookupServices;
	}
	
	public WebGSMs getGridServiceManagers() {
		return _gridServiceManagers;
	}

    public WebESMs getElasticServiceManagers() {
		return _elasticServiceManagers;
	}

	public WebGSCs getGridServiceContainers() {
		return _gridServiceContainers;
	}
	
	/**
	 * True when at least one grid component collection (agents, managers, elastic managers,
	 * containers or lookup services) is non-empty. Machines, transports, virtual machines and
	 * processing unit or space instances do not count, so a zone that holds only machines returns
	 * false.
	 */
	public boolean hasGridComponents(){
		return !_gridServiceAgents.isEmpty() ||
			   !_gridServiceManagers.isEmpty() ||
			   !_elasticServiceManagers.isEmpty() ||
			   !_gridServiceContainers.isEmpty() ||
			   !_lookupServices.isEmpty();
	}
	
	public WebTransports getTransports() {
		return _transports;
	}

	public WebVirtualMachines getVirtualMachines() {
		return _virtualMachines;
	}
	
	/**
	 * Listener registration is passed straight to the processing unit instance collection, which
	 * holds the registration rather than the zone.
	 */
	public void addProcessingUnitInstanceLifecycleEventListener(
			ProcessingUnitInstanceLifecycleEventListener eventListener) {
		_processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
	}
	
	public void removeProcessingUnitInstanceLifecycleEventListener(
			ProcessingUnitInstanceLifecycleEventListener eventListener) {
		_processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);
	}

	/**
	 * Returns whatever array the processing unit instance collection produces; the collection
	 * object itself is never handed out.
	 */
	public WebProcessingUnitInstance[] getProcessingUnitInstances() {
		return _processingUnitInstances.getInstances();
	}
	
	public WebSpaceInstance[] getSpaceInstances() {
		return _spaceInstances.getSpaceInstances();
	}
	
	/**
	 * Space lifecycle listeners are registered with the space instance collection, not with the
	 * zone itself.
	 */
	public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener){
		_spaceInstances.addLifecycleListener(eventListener);
	}
	
	public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener){
		_spaceInstances.removeLifecycleListener(eventListener);
	}
	
	public void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance){
		_processingUnitInstances.addInstance(processingUnitInstance);
	}
	
	/**
	 * Removal is by uid; the adminTimestamp is passed through unchanged for the collection to use.
	 */
	public void removeProcessingUnitInstance(String uid, long adminTimestamp){
		_processingUnitInstances.removeInstance(uid, adminTimestamp);
	}
	
	public void addSpaceInstance(WebSpaceInstance spaceInstance){
		_spaceInstances.addSpaceInstance(spaceInstance);
	}
	
	public void removeSpaceInstance(String spaceInstanceUid){
		_spaceInstances.removeSpaceInstance(spaceInstanceUid);
	}
	
	/**
	 * Equality compares only the exact class and the name, so two WebZone objects with the same
	 * name are equal even when their collections differ; hashCode uses the same name to stay
	 * consistent with it.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WebZone that = (WebZone) o;

		return _name.equals(that._name);
	}

	@Override
	public int hashCode() {
		return _name.hashCode();
	}
}
