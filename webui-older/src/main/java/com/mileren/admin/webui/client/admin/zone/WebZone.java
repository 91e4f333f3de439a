/*
 * Holds every client-side collection for one zone: machines, five kinds of grid components,
 * transports, virtual machines, processing unit instances and space instances. All of them are
 * created once in the constructor and never replaced, so callers of the getters mutate the same
 * shared collection objects. Adds, removals and listener registration for processing unit and
 * space instances are passed straight through to their collections. Identity rests on the name
 * alone, so two zones with the same name are equal whatever their contents.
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

/**
 * Client side wrapper of a zone which contains all managed entities and their statistics for the zone.
 *
 */
public class WebZone {

    /**
     * Sole key for equals and hashCode; the other fields play no part in identity.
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
     * The name must not be null, because equals and hashCode call methods on it directly.
     * statisticsHistorySize is used only by the virtual machines collection, and webAdmin only by
     * the machines collection.
     */
    public WebZone(WebAdmin webAdmin, final String name, int statisticsHistorySize) {
        _name = name;
        _machines = new WebMachines(webAdmin);
        _gridServiceAgents = new WebGSAs();
        _lookupServices = new WebLUSs();
        _gridServiceManagers = new WebGSMs();
        _elasticServiceManagers = new WebESMs();
        _gridServiceContainers = new WebGSCs();
        _virtualMachines = new WebVirtualMachines(statisticsHistorySize);
        _processingUnitInstances = new WebProcessingUnitInstances();
        _spaceInstances = new WebSpaceInstances();
        _transports = new WebTransports();
    }

    public String getName() {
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
     * True as soon as any one of the five grid component collections is non-empty. Machines,
     * transports, virtual machines, processing unit instances and space instances are not checked,
     * so a zone holding only machines returns false.
     */
    public boolean hasGridComponents() {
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

    public void addProcessingUnitInstanceLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        _processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
    }

    public void removeProcessingUnitInstanceLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        _processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);
    }

    /**
     * Returns whatever the processing unit collection's getInstances gives; this class adds no
     * copying or filtering.
     */
    public WebProcessingUnitInstance[] getProcessingUnitInstances() {
        return _processingUnitInstances.getInstances();
    }

    public WebSpaceInstance[] getSpaceInstances() {
        return _spaceInstances.getSpaceInstances();
    }

    /**
     * The listener goes to the space instance collection, not to the processing unit one, despite
     * the generic method name.
     */
    public void addLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstances.addLifecycleListener(eventListener);
    }

    public void removeLifecycleListener(SpaceInstanceLifecycleEventListener eventListener) {
        _spaceInstances.removeLifecycleListener(eventListener);
    }

    public void addProcessingUnitInstance(WebProcessingUnitInstance processingUnitInstance) {
        _processingUnitInstances.addInstance(processingUnitInstance);
    }

    /**
     * Both the uid and adminTimestamp are forwarded unchanged; how the timestamp affects removal
     * is decided inside the collection.
     */
    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid, adminTimestamp);
    }

    public void addSpaceInstance(WebSpaceInstance spaceInstance) {
        _spaceInstances.addSpaceInstance(spaceInstance);
    }

    /**
     * Unlike processing unit removal, space instance removal takes only a uid and no timestamp.
     */
    public void removeSpaceInstance(String uid) {
        _spaceInstances.removeSpaceInstance(uid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain WebZone, even when the names match.
        if (o == null || getClass() != o.getClass()) return false;

        WebZone that = (WebZone)o;
        return _name.equals(that._name);
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }
}
