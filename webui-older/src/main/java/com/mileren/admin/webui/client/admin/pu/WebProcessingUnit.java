/*
 * Client-side model of one processing unit: it copies its descriptive fields from a WebPUDetails,
 * lays out partitions from the instance and backup counts, and tracks its instances, embedded
 * spaces, alerts and grid service managers in uid-keyed maps. Adding or removing an instance
 * updates three places together: the uid map, the matching partition and the
 * WebProcessingUnitInstances aggregate, which also fires member-alive events. Whole-cluster and
 * single-instance user interfaces are built lazily from the first instance passed to
 * calculateUserInterface, and createWidgetGroups chooses monitoring widget groups by the unit's
 * type. Equality and hashing use the name alone.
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

/**
 * Iteration walks the uid-keyed instance map, not the partitions.
 */
public class WebProcessingUnit implements Iterable<WebProcessingUnitInstance> {

    private final String _name;
    private final String _simpleName;
    private final long _creationTime;
    private String _status; // non-final
    private final WebProcessingUnitType _type;
    private final ScaleStrategy _scaleStrategy;
    private final Map<String, String> _elasticProperties;
    private int _numberOfBackups; // non-final
    private int _numberOfInstances; // non-final
    private final String _clusterSchema;

    /**
     * Keys are 0-based positions while each partition is constructed with a 1-based id (key 0
     * holds id 1); the layout is fixed in the constructor.
     */
    private final Map<Integer, WebProcessingUnitPartition> _processingUnitPartitions = new HashMap<Integer, WebProcessingUnitPartition>();

    /**
     * Keyed by instance uid; this map decides whether an added instance is new or a replacement.
     */
    private final Map<String, WebProcessingUnitInstance> _processingUnitInstancesMap = new HashMap<String, WebProcessingUnitInstance>();

    private final Map<String, WebSpace> _spaces = new HashMap<String, WebSpace>();

    protected Map<String, WebAlert> _alertsMap = new HashMap<String, WebAlert>();

    /**
     * Aggregate of instances that receives addInstance only for uids not already present, so
     * repeated adds of one uid reach it once.
     */
    private final WebProcessingUnitInstances _processingUnitInstances;
    private WebApplication _application;
    private String _applicationName;
    private WebUserInterface _wholeClusterUserInterface;
    private WebUserInterface _singleInstanceUserInterface;
    private WebGSM _managingGridServiceManager;
    private final Map<String, WebGSM> _backupGridServiceManagers = new HashMap<String, WebGSM>();

    private String[] _applicationDependencies;

    private WebServiceTierType _tierType;
    private String _customIconUrl;
    private String _cloudName;
    private String _cloudNameEncoded;
    private Set<RecipeFileListing> _recipeFilesListing;
    private boolean _hasBackups;

	/**
	 * Partitions depend on the counts at construction: with 2 instances and 1 backup the map gets
	 * keys 0 and 1 holding partitions 1 and 2; with 0 backups it gets only key 0 holding partition
	 * 1 regardless of the instance count.
	 */
	public WebProcessingUnit(WebPUDetails puDetails, Map<String, String> elasticProperties, long creationTime) {
	    
	    _name = puDetails.getName();
        _simpleName = puDetails.getSimpleName();
        _creationTime = creationTime;
		_type = puDetails.getType();
        _status = puDetails.getStatus();
        _scaleStrategy = puDetails.getScaleStrategy();
        _elasticProperties = elasticProperties;
		_processingUnitInstances = new WebProcessingUnitInstances();
		_numberOfBackups = puDetails.getNumberOfBackups();
		_numberOfInstances = puDetails.getNumberOfInstances();
		_clusterSchema = puDetails.getClusterShcema();
		if (_numberOfBackups == 0){ //if no backups exists, create 1 single partition
			_processingUnitPartitions.put(0, new WebProcessingUnitPartition(this,1));
		}else{
    		for (int i = 0 ; i < _numberOfInstances ; i++){
    			_processingUnitPartitions.put(i, new WebProcessingUnitPartition(this,i+1));
    		}
		}
		
		// Evaluated after every field above is set so the helper sees a complete object; the
		// result is cached and not recomputed when setNumberOfBackups later changes the count.
		_hasBackups = Helper.hasBackups(this);
	}
	
	/**
	 * @return the backups flag computed once at construction
	 */
	public boolean hasBackups(){
	    return _hasBackups;
	}
	
	public WebProcessingUnitInstances getProcessingUnitInstances(){
		return _processingUnitInstances;
	}

	/**
	 * Returns null for a mode whose interface calculateUserInterface has not yet built.
	 */
	public WebUserInterface getUserInterface(boolean isWholeClusterStatsMode) {
		return isWholeClusterStatsMode ? _wholeClusterUserInterface : _singleInstanceUserInterface;
	}

	/**
	 * @return <code>true</code> if userInterface is initialzed
	 */
	public boolean isUserInterfaceInitialized() {
		return _wholeClusterUserInterface != null && _singleInstanceUserInterface != null;
	}

    public Map<String, String> getElasticProperties() {
        return _elasticProperties;
    }
    
	/**
	 * Returns true only when the value differs; getPartition reads this current value, while the
	 * partition map keeps the layout built in the constructor.
	 */
	public boolean setNumberOfBackups(int numberOfBackups) {
	    boolean isChanged = _numberOfBackups != numberOfBackups;
		_numberOfBackups = numberOfBackups;
		return isChanged;
	}
	
	/**
	 * Returns true only when the value differs; the partition map is not resized by this setter.
	 */
	public boolean setNumberOfInstances(int numberOfInstances) {
        boolean isChanged = _numberOfInstances != numberOfInstances;
		_numberOfInstances = numberOfInstances;
		return isChanged;
	}

	/**
	 * A second add with the same uid replaces the map entry and links the new object to its
	 * partition again, but skips the aggregate because put returned the previous instance.
	 */
	public void addProcessingUnitInstance(final WebProcessingUnitInstance processingUnitInstance) {

		WebProcessingUnitInstance existingProcessingUnitInstance = _processingUnitInstancesMap.put(processingUnitInstance.getUid(), processingUnitInstance);
		
		WebProcessingUnitPartition partition = getPartition(processingUnitInstance);
		// No partition exists when the instance id falls outside the constructed keys (for example
		// id 5 with 2 partitions), so such an instance stays unlinked from any partition.
		if (partition != null){
		    partition.addProcessingUnitInstance(processingUnitInstance);
		    processingUnitInstance.setProcessingUnitPartition(partition);
		}

		if (existingProcessingUnitInstance == null) {
    		_processingUnitInstances.addInstance(processingUnitInstance);
		}
	}

	/**
	 * An unknown uid is a no-op; otherwise the instance leaves its partition and the aggregate,
	 * which also gets adminTimestamp.
	 */
	public void removeProcessingUnitInstance(final String uid, long adminTimestamp) {

		final WebProcessingUnitInstance processingUnitInstance = _processingUnitInstancesMap.remove(uid);

		// let's check if processingUnitInstance is null.
		if (processingUnitInstance != null){
			WebProcessingUnitPartition partition = getPartition(processingUnitInstance);
			if (partition != null){
				partition.removeProcessingUnitInstance(uid);
			}
			_processingUnitInstances.removeInstance(uid, adminTimestamp);
		}
	}

	public WebProcessingUnitType getType() {
		return _type;
	}

    public ScaleStrategy getScaleStrategy() {
        return _scaleStrategy;
    }

	public WebApplication getApplication(){
		return _application;
	}
	
	public void setApplication(WebApplication application){
		_application = application;
	}

	/**
	 * Returns a new array in the map's iteration order, so later adds or removes do not change it.
	 */
	public WebProcessingUnitInstance[] getInstances() {

		return _processingUnitInstancesMap.values().toArray(new WebProcessingUnitInstance[_processingUnitInstancesMap.size()]);
	}

	/**
	 * Returns the first space in HashMap iteration order, or null when none were added; with
	 * several spaces which one comes back is not defined.
	 */
	public WebSpace getSpace(){
		for (WebSpace space : _spaces.values()) {
			return space;
		}
		return null;
	}
	
	public WebSpace[] getSpaces() {
		return _spaces.values().toArray(new WebSpace[_spaces.size()]);
	}

	/**
	 * Live view of the map values, so it reflects later adds.
	 */
	public Collection<WebSpace> getSpacesCollection() {

		return _spaces.values();
	}

	/**
	 * Keyed by space uid, so adding a space with an existing uid replaces the earlier entry.
	 */
	public void addEmbeddedSpace(final WebSpace space) {

		_spaces.put(space.getUid(), space);
	}

	/**
	 * Asks every space to drop the instance; spaces themselves stay in the map even when left with
	 * no instances.
	 */
	public void removeSpaceInstance(final String spaceInstanceUid) {

		Iterator<WebSpace> iterator = _spaces.values().iterator();
		while (iterator.hasNext()) {
			WebSpace next = iterator.next();
			next.removeInstance(spaceInstanceUid);
		}
	}

	/**
	 * With backups, the key is instanceId minus 1: instance id 3 maps to key 2, the partition
	 * constructed with id 3; with 0 backups every instance maps to key 0.
	 */
	private WebProcessingUnitPartition getPartition(final WebProcessingUnitInstance processingUnitInstance) {
		WebProcessingUnitPartition partition;
		if (_numberOfBackups == 0) { // just one partition that includes all the instances.
			partition = _processingUnitPartitions.get( 0 );
		}else{
			partition = _processingUnitPartitions.get(processingUnitInstance.getInstanceId() - 1);
		}
		return partition;
	}

	public WebProcessingUnitPartition[] getPartitions(){
		return _processingUnitPartitions.values().toArray(new WebProcessingUnitPartition[_processingUnitPartitions.size()]);
	}
	
	/**
	 * Takes the 0-based map key, not the partition id: getPartition(0) returns the partition with
	 * id 1.
	 */
	public WebProcessingUnitPartition getPartition(int partitionId){
		return _processingUnitPartitions.get(partitionId);
	}
	
	public String getName() {

		return _name;
	}
	
	public String getSimpleName(){
	    return _simpleName;
	}
	
	public String getStatus(){
		return _status;
	}
	
	public String toString() {

		return getName();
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
	
	public void setStatus(String status){
		_status = status;
	}
	
	public void setApplicationName(String name){
		_applicationName = name;
	}
	
	public String getApplicationName(){
		return _applicationName;
	}
	
	/**
	 * Consistent with equals, which compares names only, so units with the same name are
	 * interchangeable as map keys.
	 */
	@Override
	public int hashCode() {
	
		return _name.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {

		if(this == obj){
			return true;
		}
		if(obj == null){
			return false;
		}
		// Exact class comparison, so an instance of a subclass never equals an instance of this
		// class.
		if(getClass() != obj.getClass()){
			return false;
		}
		WebProcessingUnit other = (WebProcessingUnit) obj;
		if(_name == null){
			if(other._name != null){
				return false;
			}
		}
		else if(!_name.equals(other._name)){
			return false;
		}
		return true;
	}
	
	public Iterator<WebProcessingUnitInstance> iterator() {
		return _processingUnitInstancesMap.values().iterator();
	}

	/**
	 * Each interface is built only while still null, so the instance and monitors from the first
	 * call decide both; later calls change nothing once both exist.
	 */
	public void calculateUserInterface(WebProcessingUnitInstance processingUnitInstance, WebServiceMonitors[] serviceMonitors) {

		if (_wholeClusterUserInterface == null){
			_wholeClusterUserInterface = Helper.createUserInterface(processingUnitInstance, serviceMonitors, true/*whole cluster user interface*/);
		}

		if (_singleInstanceUserInterface == null){
			_singleInstanceUserInterface = Helper.createUserInterface(processingUnitInstance, serviceMonitors, false/*not a whole cluster user interface*/);
		}
	}
	
	public List<WebWidgetGroup> createWidgetGroups() {

        // Initial capacity only; the list grows if the builders return more groups.
        List<WebWidgetGroup> widgetGroupList = new ArrayList<WebWidgetGroup>(6);

		WidgetType[] allWidgetTypes = WebWidgetGroup.ALL_WIDGET_TYPES;
		// A type with no matching case adds nothing and an empty list is returned.
		switch(_type) {
			case STATEFUL : {
				// Stateful units get space-oriented groups, built from this unit's own data.
				widgetGroupList.addAll(WidgetGroupsBuilder.createSpaceWidgetGroups(this, allWidgetTypes));
			}
			break;

			case STATELESS : {
				fillStatelessProcessingUnitWidgetGroups(widgetGroupList);
			}
			break;

			case GATEWAY : {
				widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(allWidgetTypes));
				widgetGroupList.addAll(WidgetGroupsBuilder.createVmWidgetGroups(allWidgetTypes));
			}
			break;

            // Mirrors get the full OS groups but only the VM CPU and heap-memory groups instead of
            // the full VM set, followed by mirror-specific groups.
            case MIRROR : {
                widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(allWidgetTypes));
                addVmCpuWidgetGroup(widgetGroupList);
                addVmMemoryWidgetGroup(widgetGroupList);
                widgetGroupList.addAll(WidgetGroupsBuilder.createMirrorWidgetGroups(allWidgetTypes));
            }
            break;

            // Last case, so no break is needed; it adds OS and VM groups plus one web-request
            // throughput metric group.
            case WEB_APP: {
                widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(allWidgetTypes));
                widgetGroupList.addAll(WidgetGroupsBuilder.createVmWidgetGroups(allWidgetTypes));
                widgetGroupList.add(WidgetGroupsBuilder.createMetricWidgetGroup(StatisticsCategory.WEB_REQUESTS, "requests-throughput", AxisUnit.REGULAR, I18N.CONSTANTS.monitoringWebHttpThroughput(), null, allWidgetTypes));
            }
		}

		return widgetGroupList;
	}

	/**
	 * Adds the OS and VM widget groups used for a stateless processing unit.
	 *
	 * @param widgetGroupList The list of widget groups to fill.
	 */
	public void fillStatelessProcessingUnitWidgetGroups(List<WebWidgetGroup> widgetGroupList) {

		widgetGroupList.addAll(WidgetGroupsBuilder.createOsWidgetGroups(WebWidgetGroup.ALL_WIDGET_TYPES));
		widgetGroupList.addAll(WidgetGroupsBuilder.createVmWidgetGroups(WebWidgetGroup.ALL_WIDGET_TYPES));
	}

    /**
     * Single percentage-scaled group for the VM metric keyed "vm_cpu", used by the mirror case.
     */
    private void addVmCpuWidgetGroup(List<WebWidgetGroup> widgetGroupList) {

        widgetGroupList.add(WidgetGroupsBuilder.createMetricWidgetGroup(StatisticsCategory.VM, "vm_cpu", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMCpu(), null, WebWidgetGroup.ALL_WIDGET_TYPES));
    }

    /**
     * Single percentage-scaled group for the VM metric keyed "vm_used_memory_heap", used by the
     * mirror case.
     */
    private void addVmMemoryWidgetGroup(List<WebWidgetGroup> widgetGroupList) {

        widgetGroupList.add(WidgetGroupsBuilder.createMetricWidgetGroup(StatisticsCategory.VM, "vm_used_memory_heap", AxisUnit.PERCENTAGE, I18N.CONSTANTS.monitoringVMMemory(), null, WebWidgetGroup.ALL_WIDGET_TYPES));
    }

	/**
	 * AlertsHelper decides how the alert updates the alerts map.
	 */
	public void addAlert(final WebAlert alert) {

		AlertsHelper.handleAlert(alert, _alertsMap);
	}

	/**
	 * Keyed by the manager's uid, so adding the same manager twice keeps one entry and remove
	 * needs only the uid.
	 */
	public void addBackupGridServiceManager(WebGSM backupGSM) {

		_backupGridServiceManagers.put(backupGSM.getUid(), backupGSM);
	}

	public void removeBackupGridServiceManager(final WebGSM backupGSM) {

		_backupGridServiceManagers.remove(backupGSM.getUid());
	}

	public void setManagingGridServiceManager(WebGSM managingGSM) {

		_managingGridServiceManager = managingGSM;
	}
	
	public WebGSM getManagingGridServiceManager() {
		return _managingGridServiceManager;
	}
	
	public WebGSM[] getBackupGridServiceManagers(){
        // Returns a new array built from the map values; changes to it do not touch the map.
        return _backupGridServiceManagers.values().toArray(new WebGSM[0]);
    }
	
	/**
	 * Depends only on whether a managing manager has been set; passing null to the setter makes
	 * the unit unmanaged, whatever backups exist.
	 */
	public boolean isManaged(){
	    return _managingGridServiceManager != null;
	}

	public WebGSM getBackupGridServiceManager(final String gridServiceManagerUID) {

		return _backupGridServiceManagers.get(gridServiceManagerUID);
	}

	public String[] getApplicationDependencies() {
		return _applicationDependencies;
	}

	public void setApplicationDependencies(String[] applicationDependencies) {
		_applicationDependencies = applicationDependencies;
	}

	public WebServiceTierType getTierType() {
		return _tierType;
	}
	
	public void setTierType(WebServiceTierType tierType){
		_tierType = tierType;
	}

	public String getCustomIconUrl() {
		return _customIconUrl;
	}

	public void setCustomIconUrl(String iconUrl) {
		_customIconUrl = iconUrl;
	}

	public String getCloudName() {
		return _cloudName;
	}

	public void setCloudName(String cloudName) {
		_cloudName = cloudName;
	}

	public String getCloudNameEncoded() {
		return _cloudNameEncoded;
	}

	public void setCloudNameEncoded(String cloudNameEncoded) {
		_cloudNameEncoded = cloudNameEncoded;
	}

	public Set<RecipeFileListing> getRecipeFilesListing() {
		return _recipeFilesListing;
	}

	public void setRecipeFilesListing(Set<RecipeFileListing> recipeFilesListing) {
		_recipeFilesListing = recipeFilesListing;
	}

	/**
	 * Delegates to the instance aggregate; the processingUnit argument is passed through as given,
	 * not replaced with this object.
	 */
	public void fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(String instanceSimpleName,String applicationName,
			WebProcessingUnit processingUnit, String gscName, String machineName, String machineAddress,
			MemberAliveIndicatorStatus newStatus, MemberAliveIndicatorStatus previousStatus, long adminTimestamp) {

		getProcessingUnitInstances().fireProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(instanceSimpleName,applicationName,
				processingUnit, gscName, machineName, machineAddress,
				newStatus, previousStatus,adminTimestamp );
	}

	/**
	 * @return the creationTime
	 */
	public long getCreationTime() {
		return _creationTime;
	}
}
