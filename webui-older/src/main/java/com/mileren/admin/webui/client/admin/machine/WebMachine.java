/*
 * Models one host in the admin web UI: it holds that machine's lookup services, agents, managers,
 * elastic managers, containers, transports, virtual machines, processing unit instances and space
 * instances, plus an optional operating system and a map of alerts. Other code fills it through
 * the add, remove and set methods, and readers take the collections or derived values such as the
 * public IP. Health is the larger of the machine's own alert health and the combined health of its
 * grid components. Identity rests on the uid alone.
 */
package com.mileren.admin.webui.client.admin.machine;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.esm.WebESMs;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsa.WebGSAs;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.gsm.WebGSMs;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.lus.WebLUSs;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstances;
import com.mileren.admin.webui.client.admin.pu.listeners.ProcessingUnitInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.space.listeners.SpaceInstanceLifecycleEventListener;
import com.mileren.admin.webui.client.admin.transport.WebTransports;
import com.mileren.admin.webui.client.admin.utils.AdminHelper;
import com.mileren.admin.webui.client.admin.utils.AlertsHelper;
import com.mileren.admin.webui.client.admin.utils.HealthStateProvider;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebMachine implements HealthStateProvider {
    /**
     * Sole identity key: equals and hashCode read only this field.
     */
    private String _uid;
    private double _healthLevel;
    private String _hostName;
    private String _hostAddress;

    private final WebLUSs _lookupServices;
    private final WebGSAs _gridServiceAgents;
    private final WebGSMs _gridServiceManagers;
    private final WebESMs _elasticServiceManagers;
    private final WebGSCs _gridServiceContainers;
    private final WebTransports _transports;
    private final WebVirtualMachines _virtualMachines;
    private WebOperatingSystem _operatingSystem;
    private final WebProcessingUnitInstances _processingUnitInstances;
    private final WebSpaceInstances _spaceInstances;
    /**
     * Alerts for this machine, keyed by String. AlertsHelper.handleAlert updates it through
     * addAlert, and both health calculations read it.
     */
    private Map<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();

    private final WebAdmin _webAdmin;

    /**
     * Every component collection starts empty and no operating system is set.
     * statisticsHistorySize is used only to size the virtual machines collection.
     */
    public WebMachine(WebAdmin webAdmin, String uid, String hostName, String hostAddress, int statisticsHistorySize) {
        _webAdmin = webAdmin;
        _uid = uid;
        _hostName = hostName;
        _hostAddress = hostAddress;
        _lookupServices = new WebLUSs();
        _gridServiceAgents = new WebGSAs();
        _gridServiceManagers = new WebGSMs();
        _gridServiceContainers = new WebGSCs();
        _elasticServiceManagers = new WebESMs();
        _processingUnitInstances = new WebProcessingUnitInstances();
        _spaceInstances = new WebSpaceInstances();
        _virtualMachines = new WebVirtualMachines(statisticsHistorySize);
        _transports = new WebTransports();
    }

    public String getUid() {
        return _uid;
    }

    public String getHostName() {
        return _hostName;
    }

    public String getHostAddress() {
        return _hostAddress;
    }

    // ----- GSA -----
    /**
     * Returns the first grid service agent of this machine, or null if there is none.
     */
    public WebGSA getGridServiceAgent() {
        // The loop body returns on its first pass, so the result is whichever agent WebGSAs yields
        // first.
        for (WebGSA gsa : _gridServiceAgents) {
            return gsa;
        }
        return null;
    }

    public WebGSAs getGridServiceAgents() {
        return _gridServiceAgents;
    }

    // ----- LUS -----
    public WebLUSs getLookupServices() {
        return _lookupServices;
    }

    // ----- GSM -----
    public WebGSMs getGridServiceManagers() {
        return _gridServiceManagers;
    }

    // ----- ESM -----
    public WebESMs getElasticServiceManagers() {
        return _elasticServiceManagers;
    }

    //----- GSC -----
    public WebGSCs getGridServiceContainers() {
        return _gridServiceContainers;
    }

    // ----- Transports -----
    public WebTransports getTransports() {
        return _transports;
    }

    // ----- Virtual Machines -----
    public WebVirtualMachines getVirtualMachines() {
        return _virtualMachines;
    }

    public boolean hasGridComponents() {
        // True when at least one agent, manager, elastic manager, container or lookup service is
        // recorded. Transports, virtual machines, processing unit instances and space instances do
        // not count.
        return !_gridServiceAgents.isEmpty() || !_gridServiceManagers.isEmpty() || !_elasticServiceManagers.isEmpty()
                || !_gridServiceContainers.isEmpty() || !_lookupServices.isEmpty();
    }

    public void setOperatingSystem(WebOperatingSystem operatingSystem) {
        _operatingSystem = operatingSystem;
    }

    public boolean hasOperatingSystem() {
        return _operatingSystem != null;
    }

    /**
     * Shared placeholder built from empty details, a null second argument and 0. It is a single
     * static object, so every machine without an operating system returns this same instance.
     */
    private static WebOperatingSystem NA_OPERATING_SYSTEM = new WebOperatingSystem(new WebOperatingSystemDetails(), null,
        0);

    /**
     * Never returns null, because it falls back to the placeholder. Call hasOperatingSystem to
     * tell a real operating system from the placeholder.
     */
    public WebOperatingSystem getOperatingSystem() {
        if (_operatingSystem == null) {
            return NA_OPERATING_SYSTEM;
        }
        return _operatingSystem;
    }

    /**
     * Listeners are kept by the instances collection, so they hear about processing unit instances
     * on this machine only.
     */
    public void addLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        _processingUnitInstances.addProcessingUnitInstanceLifecycleListener(eventListener);
    }

    public void removeLifecycleEventListener(ProcessingUnitInstanceLifecycleEventListener eventListener) {
        _processingUnitInstances.removeProcessingUnitInstanceLifecycleListener(eventListener);
    }

    public WebProcessingUnitInstance[] getPUInstances() {
        return _processingUnitInstances.getInstances();
    }

    public WebProcessingUnitInstances getProcessingUnitInstances() {
        return _processingUnitInstances;
    }

    public WebProcessingUnitInstance[] getProcessingUnitInstances(String processingUnitName) {
        return _processingUnitInstances.getInstances(processingUnitName);
    }

    public boolean contains(WebProcessingUnitInstance processingUnitInstance) {
        return _processingUnitInstances.contains(processingUnitInstance);
    }

    public WebSpaceInstance[] getSpaces() {
        return _spaceInstances.getSpaceInstances();
    }

    public WebSpaceInstances getSpaceInstances() {
        return _spaceInstances;
    }

    public boolean contains(WebSpaceInstance spaceInstance) {
        return _spaceInstances.contains(spaceInstance);
    }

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
     * The admin timestamp is passed unchanged to the instances collection, which decides how to
     * use it.
     */
    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid, adminTimestamp);
    }

    public void addSpaceInstance(WebSpaceInstance spaceInstance) {
        _spaceInstances.addSpaceInstance(spaceInstance);
    }

    public void removeSpaceInstance(String uid) {
        _spaceInstances.removeSpaceInstance(uid);
    }

    /**
     * Walks the processing unit instances in iteration order and stops at the first one for which
     * AdminHelper yields a non-null public IP. Returns null when there are no instances or none
     * yields an IP.
     */
    public String getPublicIP() {
        String publicIP = null;
        for (WebProcessingUnitInstance puInstance : _processingUnitInstances) {
            publicIP = AdminHelper.calculatePublicIP(puInstance);
            if (publicIP != null) {
                break;
            }
        }
        return publicIP;
    }

    @Override
    public int hashCode() {
        // Uses only the uid so that it stays consistent with equals.
        return _uid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WebMachine other = (WebMachine) obj;
        if (_uid == null) {
            if (other._uid != null)
                return false;
        } else if (!_uid.equals(other._uid))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "WebMachine [ _uid=" + _uid + "]";
    }

    @Override
    public double getHealthState() {
        double machineHealthState = AlertsHelper.calculateComponentHealthState(_alertsMap);

        double gridComponentsHealthState = calculateGridComponentsHealthState();
        return machineHealthState > gridComponentsHealthState ? machineHealthState : gridComponentsHealthState;
    }

    @Override
    public double getHealthState(String applicationName) {
        double machineHealthState = AlertsHelper.calculateAlertsHealth(_webAdmin, _alertsMap, applicationName);
        double gridComponentsHealthState = calculateGridComponentsHealthState(applicationName);
        return machineHealthState > gridComponentsHealthState ? machineHealthState : gridComponentsHealthState;
    }

    private double calculateGridComponentsHealthState() {
        HealthStateProvider[] allGridComponents = getAllGridComponents();
        return AlertsHelper.calculateComponentsHealthState(allGridComponents);
    }

    private double calculateGridComponentsHealthState(String applicationName) {
        HealthStateProvider[] allGridComponents = getAllGridComponents();
        return AlertsHelper.calculateComponentsHealthState(allGridComponents, applicationName);
    }

    /**
     * Builds a new array on every call from the five component groups, agents first, then
     * containers, managers, lookup services and elastic managers. A machine with no components
     * gives an empty array.
     */
    private HealthStateProvider[] getAllGridComponents() {
        Collection<WebGSA> agents = getGridServiceAgents().getAgentsCollection();
        Collection<WebGSC> containers = getGridServiceContainers().getContainersCollection();
        Collection<WebGSM> managers = getGridServiceManagers().getManagersCollection();
        Collection<WebLUS> lookupServices = getLookupServices().getLookupServicesCollection();
        Collection<WebESM> esmServices = getElasticServiceManagers().getElasticServiceManagersCollection();
        // The list is seeded with the agents and each other group is appended in turn. The
        // collections themselves are not changed.
        List<HealthStateProvider> gridCompoinents = new ArrayList<HealthStateProvider>(agents);
        gridCompoinents.addAll(containers);
        gridCompoinents.addAll(managers);
        gridCompoinents.addAll(lookupServices);
        gridCompoinents.addAll(esmServices);

        return gridCompoinents.toArray(new HealthStateProvider[0]);
    }

    public void addAlert(WebAlert alert) {
        // AlertsHelper decides how the alert changes the map. The next health call sees the
        // change.
        AlertsHelper.handleAlert(alert, _alertsMap);
    }
}
