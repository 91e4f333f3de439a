/*
 * Client-side model of one processing unit as the admin web UI shows it. Fixed details are read
 * from a WebPUDetails at construction. Mutable state is pushed in later through setters and
 * add/remove methods: instances keyed by uid, embedded spaces, alerts, managing and backup grid
 * service managers, quiesce data and application links. Instances are tracked both in a uid map,
 * used for iteration and arrays, and in a WebProcessingUnitInstances collection that also relays
 * member-alive events. User interfaces are built lazily by calculateUserInterface, and
 * createWidgetGroups picks monitoring widget groups by unit type. Equality, hashing and ordering
 * all use the name.
 */
package com.mileren.admin.webui.client.admin.pu;

import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.utils.RecipeFileListing;
import com.mileren.admin.webui.client.admin.quiesce.WebQuiesceDetails;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.utils.AlertsHelper;
import com.mileren.admin.webui.client.ui.i18n.I18N;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.userinterface.WidgetGroupsBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebProcessingUnit
    implements Iterable<WebProcessingUnitInstance>, Comparable {
    
    private final String _name;
    private final String _simpleName;
    private final long _creationTime;
    /**
     * Of the values taken from WebPUDetails, only this one and the planned instance count can
     * change after construction, through setStatus and setPlannedNumberOfInstances.
     */
    private String _status;
    /**
     * Fixed at construction; createWidgetGroups switches on it, so the set of widget groups a unit
     * produces always follows the same type.
     */
    private final WebProcessingUnitType _type;
    private final Map<String, String> _elasticProperties;
    private final int _numberOfBackups;
    private final int _numberOfInstances;
    private int _plannedNumberOfInstances;
    private final String _clusterSchema;
    
    /**
     * Keyed by instance uid and used for iteration, getInstances and the duplicate check in
     * addProcessingUnitInstance; _processingUnitInstances is told only about uids that are new to
     * this map.
     */
    private final Map<String, WebProcessingUnitInstance> _processingUnitInstancesMap = new HashMap<String, WebProcessingUnitInstance>();
    /**
     * Embedded spaces keyed by space uid; because this is a HashMap, the "first" space returned by
     * getSpace has no defined order when there are several.
     */
    private final Map<String, WebSpace> _spaces = new HashMap<String, WebSpace>();
    /**
     * Updated only by AlertsHelper.handleAlert through addAlert; nothing else in this class reads
     * or writes it.
     */
    protected Map<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();
    private final WebProcessingUnitInstances _processingUnitInstances;
    /**
     * Set independently of _applicationName; setApplication does not update the name, and
     * setApplicationName does not touch this reference.
     */
    private WebApplication _application;
    private String _applicationName;

    /**
     * Both interfaces stay null until calculateUserInterface runs, so getUserInterface can return
     * null before then; isUserInterfaceInitialized lets callers check first.
     */
    private WebUserInterface _wholeClusterUserInterface;
    private WebUserInterface _singleInstanceUserInterface;

    // Management
    private WebGSM _managingGridServiceManager;
    /**
     * Keyed by manager uid, so adding the same manager twice leaves a single entry.
     */
    private final Map<String, WebGSM> _backupGridServiceManagers = new HashMap<String, WebGSM>();

    private String[] _applicationDependencies;

    private WebServiceTierType _tierType;

    // Capacity planning
    private final int _maxInstancesPerMachine;

    private String _customIconUrl;

    private String _cloudName;

    private String _cloudNameEncoded;

    private final int _maxInstancesPerVM;

    private Set<RecipeFileListing> _recipeFilesListing;

    private boolean _hasBackups;

    private WebQuiesceDetails _quiesceDetails;

    private String _quiesceToken;

    public WebProcessingUnit(final WebPUDetails puDetails, Map<String, String> elasticProperties, long creationTime,
            final int maxInstancesPerMachine, final int maxInstancesPerVM) {
        
        this._name = puDetails.getName();
        this._simpleName = puDetails.getSimpleName();
        this._creationTime = creationTime;
        this._type = puDetails.getType();
        this._status = puDetails.getStatus();
        this._elasticProperties = elasticProperties;
        this._processingUnitInstances = new WebProcessingUnitInstances();
        this._numberOfBackups = puDetails.getNumberOfBackups();
        this._numberOfInstances = puDetails.getNumberOfInstances();
        this._plannedNumberOfInstances = puDetails.getPlannedNumberOfInstances();
        this._clusterSchema = puDetails.getClusterShcema();
        // Computed once and cached. The call receives this while construction is still under way:
        // it runs after the backup, instance and schema fields are assigned but before the two
        // max-instance fields are.
        this._hasBackups = Helper.hasBackups(this);
        this._maxInstancesPerMachine = maxInstancesPerMachine;
        this._maxInstancesPerVM = maxInstancesPerVM;
    }
    
    public boolean hasBackups(){
        return this._hasBackups;
    }

    public WebProcessingUnitInstances getProcessingUnitInstances() {
        return _processingUnitInstances;
    }

    public WebUserInterface getUserInterface(boolean isWholeClusterStatsMode) {
        return isWholeClusterStatsMode ? _wholeClusterUserInterface : _singleInstanceUserInterface;
    }

    public boolean isUserInterfaceInitialized() {
        return _wholeClusterUserInterface != null && _singleInstanceUserInterface != null;
    }
    
    public Map<String, String> getElasticProperties(){
        return this._elasticProperties;
    }

    /**
     * Reports whether the value actually changed and stores the new value either way. For example,
     * with a planned count of 2, passing 3 returns true, and passing 3 again returns false.
     */
    public boolean setPlannedNumberOfInstances(int plannedNumberOfInstances) {
        boolean isChanged = this._plannedNumberOfInstances != plannedNumberOfInstances;
        this._plannedNumberOfInstances = plannedNumberOfInstances;
        return isChanged;
    }

    /**
     * Map.put replaces any entry with the same uid, so a repeated uid updates the map but is not
     * added to _processingUnitInstances a second time; only a first-seen uid reaches addInstance.
     */
    public void addProcessingUnitInstance(final WebProcessingUnitInstance processingUnitInstance) {
        final WebProcessingUnitInstance existingProcessingUnitInstance = _processingUnitInstancesMap.put(processingUnitInstance.getUid(), processingUnitInstance);
        if (existingProcessingUnitInstance == null) {
            _processingUnitInstances.addInstance(processingUnitInstance);
        }
    }
    
    /**
     * An unknown uid is a no-op; the collection's removeInstance runs, with the admin timestamp,
     * only when the uid was present in the map.
     */
    public void removeProcessingUnitInstance(String uid,
            long adminTimestamp) {
        final WebProcessingUnitInstance processingUnitInstance = _processingUnitInstancesMap.remove(uid);
        if (processingUnitInstance != null) {
            _processingUnitInstances.removeInstance(uid, adminTimestamp);
        }
    }

    public WebProcessingUnitType getType() {
        return _type;
    }

    public WebApplication getApplication() {
        return _application;
    }

    public void setApplication(WebApplication application) {
        _application = application;
    }

    /**
     * Snapshot array of the map's values, sized to the current count; later adds or removes do not
     * change it.
     */
    public WebProcessingUnitInstance[] getInstances() {
        return _processingUnitInstancesMap.values().toArray(new WebProcessingUnitInstance[_processingUnitInstancesMap.size()]);
    }

    /**
     * Returns whatever value the map's iterator yields first, or null when no space was added; the
     * loop body always returns on its first pass.
     */
    public WebSpace getSpace() {
        for (Iterator<WebSpace> iterator = _spaces.values().iterator(); iterator.hasNext();) {
            return iterator.next();
        }
        return null;
    }

    public WebSpace[] getSpaces() {
        return _spaces.values().toArray(new WebSpace[_spaces.size()]);
    }

    
    /**
     * Unlike getSpaces, this returns the map's live values view rather than a copy, so it reflects
     * later adds.
     */
    public Collection<WebSpace> getSpacesCollection() {
        return _spaces.values();
    }

    public void addEmbeddedSpace(final WebSpace space) {
        _spaces.put(space.getUid(), space);
    }

    /**
     * Forwards the space-instance uid to every embedded space; the spaces themselves are never
     * removed from the map here.
     */
    public void removeSpaceInstance(final String spaceInstanceUid) {
        for (Iterator<WebSpace> iterator = _spaces.values().iterator(); iterator.hasNext();) {
            WebSpace next = iterator.next();
            next.removeInstance(spaceInstanceUid);
        }
    }

    public String getName() {
        return _name;
    }
    
    public String getSimpleName() {
        return _simpleName;
    }

    public String getStatus() {
        return _status;
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getPlannedNumberOfInstances() {
        return _plannedNumberOfInstances;
    }
    
    public int getNumberOfBackups() {
        return _numberOfBackups;
    }
    
    public int getNumberOfInstances() {
        return _numberOfInstances;
    }    

    public String getClusterSchema() {
        return _clusterSchema;
    }

    public void setStatus(String status) {
        this._status  = status;
    }

    public void setApplicationName(final String applicationName) {
        this._applicationName = applicationName;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    /**
     * Hash and equality both depend only on the name, so two units with the same name act as the
     * same key in maps and sets whatever their other state.
     */
    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WebProcessingUnit other = (WebProcessingUnit) obj;
        if (_name == null) {
            if (other._name != null) {
                return false;
            }
        }
        else if (!_name.equals(other._name)) {
            return false;
        }
        return true;
    }

    /**
     * Iterates the uid map's live values rather than a snapshot, unlike getInstances.
     */
    @Override
    public Iterator<WebProcessingUnitInstance> iterator() {
        return _processingUnitInstancesMap.values().iterator();
    }

    /**
     * Each interface is built only once. The instance and monitors passed on the first call decide
     * both, and later calls change nothing. The boolean argument picks the whole-cluster or
     * single-instance variant that getUserInterface later returns.
     */
    public void calculateUserInterface(final WebProcessingUnitInstance processingUnitInstance, final WebServiceMonitors[] serviceMonitors) {
        if (_wholeClusterUserInterface == null) {
            _wholeClusterUserInterface = Helper.createUserInterface(processingUnitInstance, serviceMonitors, true);
        }
        if (_singleInstanceUserInterface == null) {
            _singleInstanceUserInterface = Helper.createUserInterface(processingUnitInstance, serviceMonitors, false);
        }
    }

    /**
     * Builds a new list on each call, with groups in the order they are appended. STATEFUL
     * delegates to the space groups builder, passing this unit. STATELESS and GATEWAY both give OS
     * groups followed by VM groups. MIRROR gives OS groups, then only the VM CPU and heap-memory
     * metrics, then mirror groups. WEB_APP appends an HTTP requests-throughput metric after the OS
     * and VM groups. Any other type gives an empty list, and the capacity of 6 is only a sizing
     * hint.
     */
    public List<WebWidgetGroup> createWidgetGroups() {
        final List<WebWidgetGroup> widgetGroupList = new ArrayList<WebWidgetGroup>(6);
        final WidgetType[] allWidgetTypes = WebWidgetGroup.ALL_WIDGET_TYPES;
        switch (_type) {
            case STATEFUL:
                widgetGroupList.addAll(WidgetGroupsBuilder.createSpaceWidgetGroups(this, allWidgetTypes));
                break;
            case STATELESS:
                fillStatelessProcessingUnitWidgetGroups(widgetGroupList);
                break;
            case GATEWAY:
                widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(allWidgetTypes));
                widgetGroupList.addAll(WidgetGroupsBuilder.createVmWidgetGroups(allWidgetTypes));
                break;
            case MIRROR:
                widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(allWidgetTypes));
                addVmCpuWidgetGroup(widgetGroupList);
                addVmMemoryWidgetGroup(widgetGroupList);
                widgetGroupList.addAll(WidgetGroupsBuilder.createMirrorWidgetGroups(allWidgetTypes));
                break;
            case WEB_APP:
                widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(allWidgetTypes));
                widgetGroupList.addAll(WidgetGroupsBuilder.createVmWidgetGroups(allWidgetTypes));
                widgetGroupList.add(WidgetGroupsBuilder.createMetricWidgetGroup(StatisticsCategory.WEB_REQUESTS, "requests-throughput", AxisUnit.REGULAR, I18N.CONSTANTS.monitoringWebHttpThroughput(), null,
                        allWidgetTypes));
                break;
            default:
                break;
        }

        return widgetGroupList;
    }

    /**
     * Public, so other code can fill a list it owns; it appends OS groups before VM groups and
     * does not clear the list first.
     */
    public void fillStatelessProcessingUnitWidgetGroups(final List<WebWidgetGroup> widgetGroupList) {
        widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(WebWidgetGroup.ALL_WIDGET_TYPES));
        widgetGroupList.addAll(WidgetGroupsBuilder.createVmWidgetGroups(WebWidgetGroup.ALL_WIDGET_TYPES));
    }

    /**
     * Percentage-scaled metric in the VM category; in the MIRROR case it is used together with
     * addVmMemoryWidgetGroup in place of the full VM groups.
     */
    private void addVmCpuWidgetGroup(final List<WebWidgetGroup> widgetGroupList) {
        widgetGroupList.add(WidgetGroupsBuilder.createMetricWidgetGroup(StatisticsCategory.VM, "vm_cpu", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMCpu(), null, WebWidgetGroup.ALL_WIDGET_TYPES));
    }

    private void addVmMemoryWidgetGroup(final List<WebWidgetGroup> widgetGroupList) {
        widgetGroupList.add(WidgetGroupsBuilder.createMetricWidgetGroup(StatisticsCategory.VM, "vm_used_memory_heap", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMMemory(), null, WebWidgetGroup.ALL_WIDGET_TYPES));
    }

    public void addAlert(WebAlert alert) {
        AlertsHelper.handleAlert(alert, _alertsMap);
    }

    /**
     * Keyed by the manager's uid, so removal works with any WebGSM carrying the same uid, and
     * removing an absent one does nothing.
     */
    public void addBackupGridServiceManager(WebGSM backupGSM) {
        _backupGridServiceManagers.put(backupGSM.getUid(), backupGSM);
    }

    public void removeBackupGridServiceManager(WebGSM backupGSM) {
        _backupGridServiceManagers.remove(backupGSM.getUid());
    }

    public void setManagingGridServiceManager(final WebGSM managingGSM) {
        _managingGridServiceManager = managingGSM;
    }

    public WebGSM getManagingGridServiceManager() {
        return _managingGridServiceManager;
    }

    /**
     * Copies the current backups into a new array in HashMap iteration order.
     */
    public WebGSM[] getBackupGridServiceManagers() {
        return _backupGridServiceManagers.values().toArray(new WebGSM[0]);
    }

    /**
     * True only while a managing manager is set; passing null to setManagingGridServiceManager
     * makes the unit unmanaged again.
     */
    public boolean isManaged() {
        return _managingGridServiceManager != null;
    }

    public WebGSM getBackupGridServiceManager(final String gridServiceManagerUID) {
        return _backupGridServiceManagers.get(gridServiceManagerUID);
    }

    public String[] getApplicationDependencies() {
        return _applicationDependencies;
    }

    public void setApplicationDependencies(String[] applicationDependencies) {
        this._applicationDependencies = applicationDependencies;
    }

    public WebServiceTierType getTierType() {
        return _tierType;
    }

    public void setTierType(WebServiceTierType tierType) {
        this._tierType = tierType;
    }

    public String getCustomIconUrl() {
        return _customIconUrl;
    }

    public void setCustomIconUrl(String customIconUrl) {
        this._customIconUrl = customIconUrl;
    }


    public String getCloudName() {
        return _cloudName;
    }


    public void setCloudName(String cloudName) {
        this._cloudName = cloudName;
    }

    public String getCloudNameEncoded() {
        return _cloudNameEncoded;
    }


    public void setCloudNameEncoded(String cloudNameEncoded) {
        this._cloudNameEncoded = cloudNameEncoded;
    }

    public Set<RecipeFileListing> getRecipeFilesListing() {
        return _recipeFilesListing;
    }

    public void setRecipeFilesListing(Set<RecipeFileListing> recipeFilesListing) {
        this._recipeFilesListing = recipeFilesListing;
    }

    public int getMaxInstancesPerMachine() {
        return _maxInstancesPerMachine;
    }

    public int getMaxInstancesPerVM() {
        return _maxInstancesPerVM;
    }

    public void setQuiesceDetails(WebQuiesceDetails quiesceDetails) {
        this._quiesceDetails = quiesceDetails;
    }

    public WebQuiesceDetails getQuiesceDetails() {
        return _quiesceDetails;
    }


    /**
     * Only delegates to the instances collection; the processingUnit argument is passed through as
     * given rather than replaced by this.
     */
    public void fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(final String instanceSimpleName,
            final String applicationName, final WebProcessingUnit processingUnit, final String gscName,
            final String machineName, final String machineAddress, final MemberAliveIndicatorStatus newStatus,
            final MemberAliveIndicatorStatus previousStatus, long adminTimestamp) {
        getProcessingUnitInstances().fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName, applicationName,
                processingUnit, gscName, machineName, machineAddress, newStatus, previousStatus, adminTimestamp);
    }


    public long getCreationTime() {
        return this._creationTime;
    }

    /**
     * Orders by name, consistent with equals, so sorted collections treat same-named units as the
     * same element.
     */
    @Override
    public int compareTo(Object obj) {
        return getName().compareTo(((WebProcessingUnit)obj).getName());
    }

    public String getQuiesceToken() {
        return _quiesceToken;
    }

    public void setQuiesceToken(String quiesceToken) {
        this._quiesceToken = quiesceToken;
    }
}
