/*
 * Gathers what the web UI knows about one host: its uid, host name and address, one container per
 * kind of grid component, processing unit and space instance containers, transports, virtual
 * machines, an optional operating system and a map of alerts. Health is computed on demand as the
 * larger of a value derived from the machine's own alerts and a value derived from its agents,
 * containers, managers, lookup services and ESMs. Listener registration for processing unit and
 * space instances is forwarded to the matching containers, and equals and hashCode rest on the uid
 * alone.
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
import com.mileren.admin.webui.client.admin.utils.AlertsHelper;
import com.mileren.admin.webui.client.admin.utils.HealthStateProvider;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachines;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebMachine  implements HealthStateProvider {

    /**
     * Sole input to equals and hashCode.
     */
    private String _uid;
    private String _hostName;
    private String _hostAddress;
    private double _healthLevel;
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
     * Alert store for this machine, changed only through AlertsHelper.handleAlert in addAlert;
     * both getHealthState variants read it.
     */
    private Map<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();
    private final WebAdmin _webAdmin;

    /**
     * Every container starts empty, and _operatingSystem stays null until setOperatingSystem is
     * called, so until then getOperatingSystem hands out the shared NA_OPERATING_SYSTEM.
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
        _virtualMachines = new WebVirtualMachines();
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

    public WebGSA getGridServiceAgent() { // returns the first agent, if any
        Iterator<WebGSA> it = _gridServiceAgents.iterator();
        if (it.hasNext()) {
            return it.next();
        }
        return null;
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

    public WebTransports getTransports() {
        return _transports;
    }

    public WebVirtualMachines getVirtualMachines() {
        return _virtualMachines;
    }

    /**
     * True if at least one of the agent, manager, ESM, container or lookup service containers
     * holds an entry; transports, virtual machines, processing unit instances and spaces do not
     * count.
     */
    public boolean hasGridComponents() {
        return !_gridServiceAgents.isEmpty() ||
                !_gridServiceManagers.isEmpty() ||
                !_elasticServiceManagers.isEmpty() ||
                !_gridServiceContainers.isEmpty() ||
                !_lookupServices.isEmpty();
    }

    public void setOperatingSystem(WebOperatingSystem operatingSystem) {
        this._operatingSystem = operatingSystem;
    }

    public boolean hasOperatingSystem() {
        return _operatingSystem != null;
    }

    // returned when the operating system is unknown
    private static WebOperatingSystem NA_OPERATING_SYSTEM = new WebOperatingSystem(new WebOperatingSystemDetails(), null, 0);

    /**
     * Never returns null. Callers that must tell a real operating system from the shared default
     * should check hasOperatingSystem first. That default is static, so one object is shared by
     * every WebMachine.
     */
    public WebOperatingSystem getOperatingSystem() {
        if (_operatingSystem == null) {
            return NA_OPERATING_SYSTEM;
        }
        return _operatingSystem;
    }

    /**
     * Passed straight to _processingUnitInstances; this class keeps no listener list of its own.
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

    /**
     * Narrows to the instances of the named processing unit;
     * WebProcessingUnitInstances.getInstances(String) does the matching.
     */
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

    /**
     * Same forwarding as the processing unit listener methods, but to _spaceInstances.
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
     * Removal is keyed by uid, and adminTimestamp is passed unchanged to the container.
     */
    public void removeProcessingUnitInstance(String uid, long adminTimestamp) {
        _processingUnitInstances.removeInstance(uid, adminTimestamp);
    }

    public void addSpaceInstance(WebSpaceInstance spaceInstance) {
        _spaceInstances.addSpaceInstance(spaceInstance);
    }

    /**
     * Space instances are removed by uid alone, with no timestamp.
     */
    public void removeSpaceInstance(String uid) {
        _spaceInstances.removeSpaceInstance(uid);
    }

    /**
     * Hashes the uid alone, matching equals; _uid must be non-null here.
     */
    @Override
    public int hashCode() {
        return _uid.hashCode();
    }

    /**
     * Because getClass is compared, an instance of a subclass never equals a plain WebMachine even
     * with the same uid; two null uids compare equal.
     */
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

    /**
     * Takes the larger of the alert-based value and the components' value. For example, alerts
     * giving 0.25 and components giving 0.75 yield 0.75.
     */
    @Override
    public double getHealthState() {
        double machineHealthState = AlertsHelper.calculateComponentHealthState(_alertsMap);
        double gridComponentsHealthState = calculateGridComponentsHealthState();
        return machineHealthState > gridComponentsHealthState ? machineHealthState : gridComponentsHealthState;
    }

    /**
     * Application-scoped counterpart: the alert part, which also receives _webAdmin, and the
     * components part are both evaluated for applicationName before the larger is taken.
     */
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
     * Builds a fresh array on every call, in the fixed order agents, containers, managers, lookup
     * services, ESMs. For example, 1 agent, 2 containers, no managers, 1 lookup service and no ESM
     * give an array of 4. Processing unit instances and spaces are not included.
     */
    private HealthStateProvider[] getAllGridComponents() {
        Collection<WebGSA> agents = getGridServiceAgents().getAgentsCollection();
        Collection<WebGSC> containers = getGridServiceContainers().getContainersCollection();
        Collection<WebGSM> managers = getGridServiceManagers().getManagersCollection();
        Collection<WebLUS> lookupServices = getLookupServices().getLookupServicesCollection();
        Collection<WebESM> esmServices = getElasticServiceManagers().getElasticServiceManagersCollection();
        
        // Seeding the ArrayList copies the agents collection, so the addAll calls below never
        // touch the underlying containers.
        List<HealthStateProvider> gridCompoinents = new ArrayList<HealthStateProvider>(agents);
        gridCompoinents.addAll(containers);
        gridCompoinents.addAll(managers);
        gridCompoinents.addAll(lookupServices);
        gridCompoinents.addAll(esmServices);
        
        // A zero-length argument lets toArray allocate an array of the exact size.
        return gridCompoinents.toArray(new HealthStateProvider[0]);
    }

    /**
     * AlertsHelper.handleAlert decides how _alertsMap changes, and the next health call reflects
     * that change.
     */
    public void addAlert(WebAlert alert) {
        AlertsHelper.handleAlert(alert, _alertsMap);
    }

}
