/*
 * Turns admin API objects into flat String-to-String maps with fixed snake_case keys. It covers
 * processing units and their instances, grid components, machines, JVMs, space instances, zones,
 * applications, alerts, gateways and statistics samples. A repeated item is written as a count key
 * plus keys with an index appended, and nested items chain their indices with underscores, so a
 * reader rebuilds a list by reading the count and then each suffixed key. The package-visible
 * create methods are the entry points; each builds its own map and merges in maps from private
 * helpers for transport details, zones, service details, replication targets and custom UI
 * definitions. The processing unit, instance and status-change entry points stamp the map with the
 * current wall-clock time, and the two statistics methods emit a value only when it differs from
 * the previous sample.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.ManagerInstanceInfo;
import com.mileren.admin.quiesce.QuiesceState;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.cluster.replication.MirrorServiceConfig;
import com.mileren.grid.gsa.AgentProcessDetails;
import com.mileren.grid.gsa.AgentProcessesDetails;
import com.mileren.internal.cluster.SpaceClusterInfo;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.server.space.suspend.SuspendInfo;
import com.j_spaces.core.admin.SpaceConfig;
import com.j_spaces.core.client.SpaceURL;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.core.lookup.ServiceID;

import org.openspaces.admin.GridComponent;
import org.openspaces.admin.alert.Alert;
import org.openspaces.admin.alert.AlertSeverity;
import org.openspaces.admin.alert.AlertStatus;
import org.openspaces.admin.alert.alerts.CpuUtilizationAlert;
import org.openspaces.admin.alert.alerts.ElasticGridServiceAgentProvisioningAlert;
import org.openspaces.admin.alert.alerts.GarbageCollectionAlert;
import org.openspaces.admin.alert.alerts.HeapMemoryUtilizationAlert;
import org.openspaces.admin.alert.alerts.MirrorPersistenceFailureAlert;
import org.openspaces.admin.alert.alerts.PhysicalMemoryUtilizationAlert;
import org.openspaces.admin.alert.alerts.ProvisionFailureAlert;
import org.openspaces.admin.alert.alerts.ReplicationChannelDisconnectedAlert;
import org.openspaces.admin.alert.alerts.ReplicationRedoLogOverflowToDiskAlert;
import org.openspaces.admin.alert.alerts.ReplicationRedoLogSizeAlert;
import org.openspaces.admin.application.Application;
import org.openspaces.admin.gateway.GatewayDelegator;
import org.openspaces.admin.gateway.GatewayDelegatorTarget;
import org.openspaces.admin.gateway.GatewaySink;
import org.openspaces.admin.gateway.GatewaySinkSource;
import org.openspaces.admin.gsa.GridServiceAgent;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.internal.gsm.InternalGridServiceManager;
import org.openspaces.admin.internal.pu.InternalProcessingUnit;
import org.openspaces.admin.internal.pu.InternalProcessingUnitInstance;
import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.internal.space.InternalSpaceInstance;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.internal.utils.ContextPropertyUtils;
import org.openspaces.admin.internal.utils.ServiceTierType;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.os.OperatingSystem;
import org.openspaces.admin.os.OperatingSystemDetails;
import org.openspaces.admin.os.OperatingSystemStatistics;
import org.openspaces.admin.pu.MemberAliveIndicatorStatus;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.pu.ProcessingUnits;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionFailure;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEvent;
import org.openspaces.admin.quiesce.QuiesceDetails;
import org.openspaces.admin.space.ReplicationStatus;
import org.openspaces.admin.space.ReplicationTarget;
import org.openspaces.admin.space.ReplicationTargetType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpacePartition;
import org.openspaces.admin.transport.TransportDetails;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineDetails;
import org.openspaces.admin.vm.VirtualMachineStatistics;
import org.openspaces.admin.zone.Zone;
import org.openspaces.admin.zone.ZoneAware;
import org.openspaces.core.cluster.ClusterInfo;
import org.openspaces.core.gateway.GatewayServiceDetails;
import org.openspaces.core.space.SpaceServiceDetails;
import org.openspaces.core.space.SpaceType;
import org.openspaces.events.EventContainerServiceDetails;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceDetails;
import org.openspaces.events.notify.NotifyEventContainerServiceDetails;
import org.openspaces.events.polling.PollingEventContainerServiceDetails;
import org.openspaces.interop.DotnetContainerServiceDetails;
import org.openspaces.memcached.MemcachedServiceDetails;
import org.openspaces.pu.container.jee.JeeServiceDetails;
import org.openspaces.pu.container.servicegrid.PUMonitors;
import org.openspaces.pu.container.servicegrid.PUServiceBean;
import org.openspaces.pu.service.PlainServiceMonitors;
import org.openspaces.pu.service.ServiceDetails;
import org.openspaces.remoting.RemotingServiceDetails;
import org.openspaces.ui.AbstractBasicWidget;
import org.openspaces.ui.BalanceGauge;
import org.openspaces.ui.BarLineChart;
import org.openspaces.ui.MetricGroup;
import org.openspaces.ui.Unit;
import org.openspaces.ui.UserInterface;
import org.openspaces.ui.Widget;
import org.openspaces.ui.WidgetGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static, so the class works as a library of stateless conversion functions; the
 * three loggers are its only fields.
 */
public class AdminEventsHandler implements Constants{

	/**
	 * Receives debug and trace detail while the unit, instance, space and service maps are built,
	 * plus errors from failed remote calls and icon downloads.
	 */
	private static Logger _loggerLifecycle = LoggerFactory.getLogger("com.mileren.webui.lifecycle");
	/**
	 * Receives warnings for NaN CPU readings and per-sample trace output from the operating-system
	 * statistics method.
	 */
	private static Logger _loggerStaticticsOs = LoggerFactory.getLogger("com.mileren.webui.statistics.os");
	/**
	 * Plays the same role as the OS statistics logger, but for the virtual-machine statistics
	 * method.
	 */
	private static Logger _loggerStaticticsVm = LoggerFactory.getLogger("com.mileren.webui.statistics.vm");

	/**
	 * Builds the map for one processing unit. With addNameOnly true, the map holds only name,
	 * admin_timestamp and, when present, space_uid and appl_name. With false, it adds GSM uids,
	 * instance counts, type, quiesce state, icon, cloud name, elastic properties and the recipe
	 * file listing. The casts to InternalProcessingUnit require the argument to implement that
	 * interface; otherwise a ClassCastException is thrown.
	 */
	static HashMap<String, String> createProcessingUnitParametersMap(
			ProcessingUnit processingUnit, boolean addNameOnly) {
		// The capacity is only a sizing hint. In full mode the map grows well past seven entries
		// and HashMap resizes itself.
		HashMap<String, String> parametersMap = new HashMap<String, String>(addNameOnly ? 1 : 7);

		String puName = processingUnit.getName();
		// A unit with no attached space gives null here, and its map then has no space_uid key at
		// all.
		Space space = processingUnit.getSpace();
		if (space != null) {
			String spaceUid = space.getUid();			
			parametersMap.put("space_uid", spaceUid);			
		}

		parametersMap.put("name", puName);
		String applicationName = ((InternalProcessingUnit)processingUnit).getApplicationName();
		// appl_name is added only when the application name contains at least one non-whitespace
		// character, so a blank name and a missing name look the same to the reader.
		if (applicationName != null && applicationName.trim().length() > 0) {
			parametersMap.put("appl_name", applicationName);
		}
		

		// The timestamp is stamped in name-only mode too, so every map this method returns carries
		// its creation time in milliseconds.
		putCurrentAdminTime(parametersMap);

		if (!addNameOnly) {
			String simpleName = ((InternalProcessingUnit)processingUnit).getSimpleName();
			parametersMap.put("simple_name", simpleName);
			GridServiceManager managingGridServiceManager = processingUnit.getManagingGridServiceManager();
			// When there is no managing GSM, managing_gsm_uid is left out. The same possibly-null
			// reference is still handed to the icon lookup below.
			if (managingGridServiceManager != null) {			
				parametersMap.put("managing_gsm_uid", managingGridServiceManager.getUid());
			}

			GridServiceManager[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
			// Backup GSMs are written as a count followed by indexed uids. For example, two
			// backups give backup_gsm_count=2, backup_gsm_uid0 and backup_gsm_uid1, in array
			// order.
			parametersMap.put("backup_gsm_count", String.valueOf(backupGridServiceManagers.length));
			for (int index = 0; index < backupGridServiceManagers.length; index++) {
				GridServiceManager backupGsm = backupGridServiceManagers[index];
				parametersMap.put("backup_gsm_uid" + index, backupGsm.getUid());
			}

			// These values are read up front and written together near the end of the full-mode
			// block, after the icon, recipe and quiesce keys.
			int plannedNumberOfInstances = processingUnit.getPlannedNumberOfInstances();
			int numberOfBackups = processingUnit.getNumberOfBackups();
			int numberOfInstances = processingUnit.getNumberOfInstances();
			String clusterSchema = ((InternalProcessingUnit)processingUnit).getClusterSchema();
			// getStatus() must not return null, because name() is called on it directly.
			String status = processingUnit.getStatus().name();
			boolean isManaged = processingUnit.isManaged();
			String puTypeName = getWebPUTypeName(processingUnit);
			int maxInstancesPerMachine = processingUnit.getMaxInstancesPerMachine();
			int maxInstancesPerVM = processingUnit.getMaxInstancesPerVM();
			String dependencies = ((InternalProcessingUnit)processingUnit).getApplicationDependencies();
			// A tier type is computed only for UNIVERSAL units. Every other type gets no
			// pu_tier_type key.
			if (processingUnit.getType().equals(ProcessingUnitType.UNIVERSAL)) {
				String tierTypeName = getServiceTierTypeName((InternalProcessingUnit)processingUnit);
				parametersMap.put("pu_tier_type", tierTypeName);
			}

			// The icon name is non-null only when the codebase URL and icon path are known and
			// saving the icon did not throw. A null result is still stored under
			// pu_custom_service_icon_name.
			String iconName = getServiceIconNameAndDownload((InternalProcessingUnit)processingUnit, (InternalGridServiceManager)managingGridServiceManager);
			// The listing is null for units that are not UNIVERSAL. serializeProperties then
			// writes only pu_recipe_files_listing_size=0 and no indexed keys.
			Map<String, String> recipeFilesListing = getRecipeFilesListing((InternalProcessingUnit)processingUnit);
			serializeProperties(parametersMap, recipeFilesListing, 				
					"pu_recipe_files_listing_size", 
					"pu_recipe_files_listing_key", 
					"pu_recipe_files_listing_value");


			QuiesceDetails quiesceDetails = processingUnit.getQuiesceDetails();
			String description = quiesceDetails.getDescription();
			quiesceDetails.getInstancesQuiesceState();
			// The overall quiesce status and description go into the map. Both getQuiesceDetails()
			// and getStatus() must be non-null for name() to succeed.
			QuiesceState quiesceState = quiesceDetails.getStatus();			
			parametersMap.put("pu_quiesce_description", description);
			parametersMap.put("pu_quiesce_state", quiesceState.name());



			String cloudName = getCloudName((InternalProcessingUnit)processingUnit);			
			// The cloud name is also sent Base64-encoded, using the platform default charset. An
			// empty name maps to an empty encoded string instead of being passed to the encoder;
			// for example, "ab" encodes to "YWI=".
			String cloudNameEncoded = cloudName.isEmpty() ? "" : new String(Base64.getEncoder().encode(cloudName.getBytes()));

			// The guard means the long string concatenation is built only when debug logging is
			// on.
			if (_loggerLifecycle.isDebugEnabled()) {
				_loggerLifecycle.debug("> Processing Unit name:" + puName + 
						", iconName:" + iconName +
						", cloudName:" + cloudName +
						", cloudNameEncoded:" + cloudNameEncoded +
						", numberOfBackups:" + numberOfBackups +
						", numberOfInstances:" + numberOfInstances +
						", status:" + status +
						", puTypeName:" + puTypeName);						
			}


			// Elastic properties are flattened with the same count/key/value scheme as the recipe
			// listing; a null map yields only pu_elastic_props_size=0.
			Map<String, String> elasticProperties = ((InternalProcessingUnit) processingUnit).getElasticProperties();
			serializeProperties(parametersMap, elasticProperties, 				
					"pu_elastic_props_size", 
					"pu_elastic_props_key", 
					"pu_elastic_props_value");

			// These keys are written after the debug log. A null icon name, dependency string or
			// cluster schema is stored as a null value, which HashMap accepts.
			parametersMap.put("pu_custom_service_icon_name", iconName);
			parametersMap.put("pu_cloud_name", cloudName);
			parametersMap.put("pu_cloud_name_encoded", cloudNameEncoded);		
			parametersMap.put("pu_application_dependencies", dependencies);
			parametersMap.put("status", status);
			parametersMap.put("pu_type", puTypeName);		
			parametersMap.put("planned_num_of_inst", String.valueOf(plannedNumberOfInstances));
			parametersMap.put("num_of_backups", String.valueOf(numberOfBackups));
			parametersMap.put("num_of_instances", String.valueOf(numberOfInstances));
			parametersMap.put("cluster_schema", clusterSchema);
			parametersMap.put("is_managing", String.valueOf(isManaged));
			parametersMap.put("max_instances_per_vm", String.valueOf(maxInstancesPerVM));
			parametersMap.put("max_instances_per_machine", String.valueOf(maxInstancesPerMachine));
		}

		return parametersMap;
	}

	/**
	 * Flattens a map into three families of keys: propertySize holds the entry count, and
	 * propertyKeyPrefix+i and propertyValuePrefix+i hold the i-th entry in the source map's
	 * iteration order. For example, {a=1, b=2} with prefixes k and v writes k0, v0, k1, v1 and a
	 * size of 2. A null map writes only a size of 0, so readers can loop from 0 to size-1 without
	 * a null check.
	 */
	private static void serializeProperties(
			HashMap<String, String> parametersMap,
			Map<String, String> propertiesMap, 
			String propertySize,
			String propertyKeyPrefix,
			String propertyValuePrefix
			) {

		int propertiesSize = 0;
		if (propertiesMap != null) {
			propertiesSize =  propertiesMap.size();
			int index = 0;
			// The index counts entries as they are visited, so the suffixes run from 0 to size-1
			// without gaps, whatever the keys are.
			for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {			
				parametersMap.put(propertyKeyPrefix + index, entry.getKey());
				parametersMap.put(propertyValuePrefix + index, entry.getValue());
				index++;
			}
		}

		// The size key is written after the loop in every case, including a null map, so it is
		// always present after a call.
		parametersMap.put(propertySize, String.valueOf(propertiesSize));
	}

	static HashMap<String, String> createProcessingUnitInstanceParametersMap(
			ProcessingUnitInstance processingUnitInstance, boolean addUidOnly) {
		// Builds the map for one processing unit instance. The short form holds uid, gsc-uid,
		// pu_instance_name and admin_timestamp. The full form adds cluster position, host and JVM
		// ids, service details, transport, zones and the OS uid.
		HashMap<String, String> parametersMap = new HashMap<String, String>(addUidOnly ? 4 : 8);

		String uid = processingUnitInstance.getUid();
		parametersMap.put("uid", uid);


		putCurrentAdminTime(parametersMap);

		// The container is dereferenced without a null check, so the instance must already be
		// placed in a GSC when this is called.
		GridServiceContainer gsc = processingUnitInstance.getGridServiceContainer();
		parametersMap.put("gsc-uid", gsc.getUid());
		parametersMap.put("pu_instance_name", processingUnitInstance.getName());

		if (!addUidOnly) {
			String name = processingUnitInstance.getName();
			int instanceId = processingUnitInstance.getInstanceId();
			int backupId = processingUnitInstance.getBackupId();
			ClusterInfo clusterInfo = processingUnitInstance.getClusterInfo();
			Machine machine = processingUnitInstance.getMachine();

			// The uid of the hosting JVM is written immediately; its pid is written later with the
			// other identity keys.
			VirtualMachineDetails vmDetails = processingUnitInstance.getVirtualMachine().getDetails();
			String jvmUid = vmDetails.getUid();			
			parametersMap.put("vm_uid", jvmUid);
			long pid = vmDetails.getPid();

			parametersMap.put("pu_instance_unique_name", processingUnitInstance.getProcessingUnitInstanceName());
			parametersMap.put("pu_instance_simple_name", ((InternalProcessingUnitInstance) processingUnitInstance).getProcessingUnitInstanceSimpleName());

			parametersMap.put("name", name);
			parametersMap.put("instance_id", String.valueOf(instanceId));
			parametersMap.put("backup_id", String.valueOf(backupId));
			parametersMap.put("machine_uid", machine.getUid());
			parametersMap.put("pid", String.valueOf(pid));

			// When cluster info is null, the cluster_* keys are absent. cluster_schema is added
			// only when the schema itself is set.
			if (clusterInfo != null) {
				parametersMap.put("cluster_num_of_backups", String.valueOf(clusterInfo.getNumberOfBackups()));
				parametersMap.put("cluster_num_of_instances", String.valueOf(clusterInfo.getNumberOfInstances()));
				if (clusterInfo.getSchema() != null) {
					parametersMap.put("cluster_schema", String.valueOf(clusterInfo.getSchema()));
				}
			}


			// Service details come from a remote call on the PU service bean. On RemoteException
			// the error is logged and no sd_* keys are added, but transport, zones and os_uid
			// below are still written.
			if (processingUnitInstance instanceof InternalProcessingUnitInstance) {
				PUServiceBean puServiceBean = ((InternalProcessingUnitInstance)processingUnitInstance).getPUServiceBean();
				try {				
					Object[] serviceDetails = puServiceBean.listServiceDetails();				
					// The monitors are fetched only to be logged at trace level; none of their
					// content reaches the map.
					PUMonitors puMonitors = puServiceBean.getPUMonitors();
					Object[] monitors = null; 
					if (puMonitors != null) {
						monitors = puMonitors.getMonitors();
						if (_loggerLifecycle.isTraceEnabled()) {
							_loggerLifecycle.trace("> services monitors array:" + Arrays.toString(monitors));
						}
					}

					parametersMap.putAll(createServiceDetailsParametersMap(serviceDetails, processingUnitInstance));					
				} catch (RemoteException re) {
					if (_loggerLifecycle.isErrorEnabled()) {
						_loggerLifecycle.error(re.toString(), re);
					}
				}
			}

			// The transport_* and zones keys share their names with the grid component and space
			// instance maps, so a reader can parse them the same way for all three.
			parametersMap.putAll(createTransportDetailsParametersMap(processingUnitInstance.getTransport().getDetails()));
			parametersMap.putAll(getZonesParameters(processingUnitInstance));

			parametersMap.put("os_uid", processingUnitInstance.getOperatingSystem().getUid());
		}
		return parametersMap;
	}

	/**
	 * Builds the map for an alive-indicator status change. It holds instance identity, host, pid,
	 * agent id and the new and previous status as web-client enum names. Either status value can
	 * be null when the admin status is null or not one of the three mapped constants.
	 */
	static HashMap<String, String> createProcessingUnitInstanceMemberAliveIndicatorStatusChangedParametersMap(
			ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {

		MemberAliveIndicatorStatus newStatus = event.getNewStatus();
		MemberAliveIndicatorStatus prevStatus = event.getPreviousStatus();
		ProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
		Machine machine = processingUnitInstance.getMachine();
		ProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();

		//pu instance related parameters
		HashMap<String, String> parametersMap = new HashMap<String, String>(10);
		parametersMap.put("pu_name", processingUnitInstance.getName());
		parametersMap.put("pu_instance_simple_name", ((InternalProcessingUnitInstance) processingUnitInstance).getProcessingUnitInstanceSimpleName());
		// Unlike the processing unit map, appl_name is put here unconditionally, even when the
		// name is null or blank.
		parametersMap.put("appl_name", ((InternalProcessingUnit) processingUnit).getApplicationName());
		// pid and agent_id are taken from the instance's own JVM and container, which must both be
		// present.
		parametersMap.put("pid", String.valueOf(processingUnitInstance.getVirtualMachine().getDetails().getPid()));
		parametersMap.put("agent_id", String.valueOf(processingUnitInstance.getGridServiceContainer().getAgentId()));
		parametersMap.put("host_name", machine.getHostName());
		parametersMap.put("host_address", machine.getHostAddress());

		//alive indicator status related parameters
		parametersMap.put("new_status", calculateMemberAliveIndicatorStatus(newStatus));
		parametersMap.put("prev_status", calculateMemberAliveIndicatorStatus(prevStatus));


		putCurrentAdminTime(parametersMap);
		return parametersMap;
	}

	/**
	 * Builds the map for a provisioning status change. The new status, unit name, unique instance
	 * name and timestamp are always written. The previous status, the instance and the container
	 * are each optional in the event, and each block below adds its keys only when its source is
	 * present.
	 */
	static HashMap<String, String> createProcessingUnitInstanceProvisionStatusChangedParametersMap(
			ProcessingUnitInstanceProvisionStatusChangedEvent event) {
		HashMap<String, String> parametersMap = new HashMap<String, String>(6);

		parametersMap.put("new_status", event.getNewStatus().name());
		parametersMap.put("pu_name", event.getProcessingUnit().getName());
		parametersMap.put("pu_instance_unique_name", 
				event.getProcessingUnitInstanceName());

		putCurrentAdminTime(parametersMap);

		// A null previous status adds neither prev_status nor any failure information.
		if (event.getPreviousStatus() != null) {
			parametersMap.put("prev_status", event.getPreviousStatus().name());

			// Failure details are taken from the previous status; the container uid of a failed
			// attempt is recorded when one is attached.
			ProcessingUnitInstanceProvisionFailure provisionFailure = 
				event.getPreviousStatus().getProvisionFailure();
			if (provisionFailure != null) {
				GridServiceContainer failedGridServiceContainer = provisionFailure.getGridServiceContainer();
				if (failedGridServiceContainer != null) { //hack to avoid NullPointer
					parametersMap.put("failure_provis_ev_gsc_uid", 
							failedGridServiceContainer.getUid());
				}
			}
		}

		// When the event carries no instance, the uid key is left out.
		if (event.getProcessingUnitInstance() != null) {
			parametersMap.put("uid", event.getProcessingUnitInstance().getUid());
		}
		GridServiceContainer gsc = event.getGridServiceContainer();
		// pid, agent id and host data all come from the container named in the event. Its JVM
		// details and machine are used without null checks.
		if (gsc != null) {
			parametersMap.put("gsc-uid", gsc.getUid());

			parametersMap.put("pid", String.valueOf(
					gsc.getVirtualMachine().getDetails().getPid()));
			parametersMap.put("agent_id", String.valueOf(gsc.getAgentId()));
			Machine machine = gsc.getMachine();

			parametersMap.put("host_name", machine.getHostName());
			parametersMap.put("host_address", machine.getHostAddress());
		}

		return parametersMap;
	}

	/**
	 * Flattens service-detail objects into indexed keys. sd_count holds the array length, and each
	 * element i gets sd_id, the two descriptions and the sub type, then type-specific keys chosen
	 * by comparing getServiceType() with fixed strings. sd_type+i is set to the matching
	 * ServiceDetailsType name. An element whose type matches no branch, or an event container
	 * whose sub type matches none, gets no sd_type key. Every element must be a ServiceDetails
	 * with a non-null service type, or the cast or equals call throws.
	 */
	private static HashMap<String, String> createServiceDetailsParametersMap(
			Object[] serviceDetails, ProcessingUnitInstance processingUnitInstance) {

		HashMap<String, String> parametersMap = new HashMap<String, String>();
		// The count is the array length even when an element only yields the generic keys, so
		// readers must expect indices that have no sd_type.
		parametersMap.put("sd_count", String.valueOf(serviceDetails.length));
		for (int index = 0; index < serviceDetails.length; index++) {
			Object servDetail = serviceDetails[index];
			ServiceDetails serviceDetail = (ServiceDetails)servDetail;			
			String serviceType =  serviceDetail.getServiceType();
			String id = serviceDetail.getId();
			String description = serviceDetail.getDescription();
			String longDescription = serviceDetail.getLongDescription();
			String serviceSubType = serviceDetail.getServiceSubType();
			parametersMap.put("sd_id" + index, id);
			parametersMap.put("sd_descr" + index, description);
			parametersMap.put("sd_long_descr" + index, longDescription);
			parametersMap.put("sd_sub_type" + index, serviceSubType);

			if (_loggerLifecycle.isTraceEnabled()) {
				_loggerLifecycle.trace("> ServiceDetails Attributes of pu instance [" + 
						processingUnitInstance.getProcessingUnitInstanceName() +  "] serviceDetail [" + 
						serviceDetail.getClass().getName() + "] are:" + serviceDetail.getAttributes());	
			}

			// For a space, the ServiceID's toString value serves as its uid. The local-site-name
			// attribute is read as a String and stored as null when it is absent.
			if (serviceType.equals("space")) {
				SpaceServiceDetails spaceServiceDetails = (SpaceServiceDetails)serviceDetail;				
				String containerName = spaceServiceDetails.getContainerName();
				String name = spaceServiceDetails.getName();
				ServiceID serviceID = spaceServiceDetails.getServiceID();
				String url = spaceServiceDetails.getUrl();
				boolean isClustered = spaceServiceDetails.isClustered();
				SpaceType spaceType = spaceServiceDetails.getSpaceType();
				// getSpaceType maps the space type to the web enum, falling back to EMBEDDED for
				// any unmatched type.
				String spaceTypeStr = getSpaceType(spaceType).toString();
				String localGatewayName = 
					(String) spaceServiceDetails.getAttributes().get("local-site-name");

				parametersMap.put("sd_space_container_name" + index, containerName);
				parametersMap.put("sd_space_is_cluster" + index, String.valueOf(isClustered));
				parametersMap.put("sd_space_name" + index, name);
				parametersMap.put("sd_space_uid" + index, serviceID.toString());
				parametersMap.put("sd_space_url" + index, url);
				parametersMap.put("sd_space_type" + index, spaceTypeStr);
				parametersMap.put("sd_space_is_mirror" + index, String.valueOf(spaceServiceDetails.isMirror()));
				parametersMap.put("sd_type" + index, ServiceDetailsType.SPACE.name());
				parametersMap.put("sd_local_gateway_name" + index, localGatewayName);

			}
			else if (serviceType.equals("jee-container")) {
				JeeServiceDetails jeeServiceDetails = (JeeServiceDetails)serviceDetail;
				String contextPath = jeeServiceDetails.getContextPath();
				String host = jeeServiceDetails.getHost();
				int port = jeeServiceDetails.getPort();
				int sslPort = jeeServiceDetails.getSslPort();
				boolean isShared = jeeServiceDetails.isShared();
				parametersMap.put("sd_jee_context_path" + index, contextPath);
				parametersMap.put("sd_jee_host" + index, host);
				parametersMap.put("sd_jee_port" + index, String.valueOf(port));
				parametersMap.put("sd_jee_sslPort" + index, String.valueOf(sslPort));
				parametersMap.put("sd_jee_is_shared" + index, String.valueOf(isShared));
				parametersMap.put("sd_type" + index, ServiceDetailsType.JEE.name());
			}	
			else if (serviceType.equals("dotnet")) {
				DotnetContainerServiceDetails dotnetContainerServiceDetails = (DotnetContainerServiceDetails)serviceDetail;				
				parametersMap.put("sd_type" + index, ServiceDetailsType.DOT_NET.name());
			}
			else if (serviceType.equals("custom-details")) {
				parametersMap.put("sd_type" + index, ServiceDetailsType.CUSTOM.name());
				parametersMap.putAll(createCustomUsmUIParameters(index, serviceDetail));
			}
			else if (serviceType.equals("memcached")) {
				MemcachedServiceDetails memcachedServiceDetails = (MemcachedServiceDetails)serviceDetail;				
				parametersMap.put("sd_type" + index, ServiceDetailsType.MEMCACHED.name());
				parametersMap.put("sd_memcached_port" + index, String.valueOf(memcachedServiceDetails.getPort()));
			}
			else if (serviceType.equals("tx-manager")) {
				parametersMap.put("sd_type" + index, ServiceDetailsType.TX_MANAGER.name());
			}
			else if (serviceType.equals("remoting")) {
				RemotingServiceDetails remotingServiceDetails = (RemotingServiceDetails)serviceDetail;				
				RemotingServiceDetails.RemoteService[] remoteServices = remotingServiceDetails.getRemoteServices();
				int remoteServicesCount = remoteServices.length;
				parametersMap.put("remot_serv_count", String.valueOf(remoteServicesCount));
				for( int i = 0; i < remoteServicesCount; i++ ) {
					RemotingServiceDetails.RemoteService remoteService = remoteServices[i];
					String beanId = remoteService.getBeanId();
					String className = remoteService.getClassName();
					parametersMap.put("remot_serv_bean_id" + i, beanId);
					parametersMap.put("remot_serv_class_name" + i, className);
				}
				parametersMap.put("sd_type" + index, ServiceDetailsType.REMOTING.name());
			}
			else if (serviceType.equals("gateway")) {
				GatewayServiceDetails gatewayServiceDetails = (GatewayServiceDetails)serviceDetail;				
				parametersMap.put("sd_type" + index, ServiceDetailsType.GATEWAY.name());
				parametersMap.put("gateway_local_name" + index, gatewayServiceDetails.getLocalGatewayName());
			}
			else if (serviceType.equals("event-container")){
				EventContainerServiceDetails eventContainerServiceDetails = (EventContainerServiceDetails)serviceDetail;
				boolean performSnapshot = eventContainerServiceDetails.isPerformSnapshot();
				String gigaSpace = eventContainerServiceDetails.getGigaSpace();
				String transactionManager = eventContainerServiceDetails.getTransactionManager();
				SpaceQueryDetails queryDetails = eventContainerServiceDetails.getQueryDetails();

				if(queryDetails != null) {
					String spaceQueryDescription = queryDetails.getDescription();
					parametersMap.put("sd_event_container_space_query_details" + index, spaceQueryDescription);
				}

				parametersMap.put("sd_event_container_perform_snapshot" + index, String.valueOf(performSnapshot));
				parametersMap.put("sd_event_container_giga_space" + index, gigaSpace);
				parametersMap.put("sd_event_container_trans_manager" + index, transactionManager);

				// The sub type picks the subclass to cast to and must be non-null here. sd_type is
				// set inside each matched sub-branch rather than once for the event container.
				if(serviceSubType.equals("async-polling")) {
					AsyncPollingEventContainerServiceDetails asyncPollingEventContainerServiceDetails = (AsyncPollingEventContainerServiceDetails)serviceDetail;
					int concurrentConsumers = asyncPollingEventContainerServiceDetails.getConcurrentConsumers();
					long receiveTimeout = asyncPollingEventContainerServiceDetails.getReceiveTimeout();
					parametersMap.put("sd_async_polling_concur_consumers" + index, String.valueOf(concurrentConsumers));
					parametersMap.put("sd_async_polling_receive_timeout" + index, String.valueOf(receiveTimeout));
					parametersMap.put("sd_type" + index, ServiceDetailsType.EVENT_CONTAINER.name());
				}
				else if(serviceSubType.equals("notify")) {
					NotifyEventContainerServiceDetails notifyEventContainerServiceDetails = (NotifyEventContainerServiceDetails)serviceDetail;

					Integer batchSize = notifyEventContainerServiceDetails.getBatchSize();
					Integer batchTime = notifyEventContainerServiceDetails.getBatchTime();
					String commType = notifyEventContainerServiceDetails.getCommType();
					boolean autoRenew = notifyEventContainerServiceDetails.isAutoRenew();
					boolean fifo = notifyEventContainerServiceDetails.isFifo();
					boolean guaranteed = notifyEventContainerServiceDetails.isGuaranteed();
					boolean notifyLeaseExpire = notifyEventContainerServiceDetails.isNotifyLeaseExpire();
					boolean notifyTake = notifyEventContainerServiceDetails.isNotifyTake();
					boolean notifyUnmatched = notifyEventContainerServiceDetails.isNotifyUnmatched();
					boolean notifyUpdate = notifyEventContainerServiceDetails.isNotifyUpdate();
					boolean notifyWrite = notifyEventContainerServiceDetails.isNotifyWrite();
					boolean passArrayAsIs = notifyEventContainerServiceDetails.isPassArrayAsIs();
					boolean performTakeOnNotify = notifyEventContainerServiceDetails.isPerformTakeOnNotify();
					Boolean replicateNotifyTemplate = notifyEventContainerServiceDetails.isReplicateNotifyTemplate();
					Boolean triggerNotifyTemplate = notifyEventContainerServiceDetails.isTriggerNotifyTemplate();

					// The boxed batch size and time may be null, and their keys are omitted in
					// that case rather than written as null.
					if(batchSize != null) {
						parametersMap.put("sd_notif_batch_size" + index, batchSize.toString());
					}
					if(batchTime != null) {
						parametersMap.put("sd_notif_batch_time" + index, batchTime.toString());
					}

					parametersMap.put("sd_notif_comm_type" + index, commType);
					parametersMap.put("sd_notif_auto_renew" + index, String.valueOf(autoRenew));
					parametersMap.put("sd_notif_fifo" + index, String.valueOf(fifo));
					parametersMap.put("sd_notif_guaranteed" + index, String.valueOf(guaranteed));
					parametersMap.put("sd_notif_lease_expire" + index, String.valueOf(notifyLeaseExpire));
					parametersMap.put("sd_notif_take" + index, String.valueOf(notifyTake));
					parametersMap.put("sd_notif_unmatched" + index, String.valueOf(notifyUnmatched));
					parametersMap.put("sd_notif_update" + index, String.valueOf(notifyUpdate));
					parametersMap.put("sd_notif_write" + index, String.valueOf(notifyWrite));
					parametersMap.put("sd_notif_pass_array_as_is" + index, String.valueOf(passArrayAsIs));
					parametersMap.put("sd_notif_perform_take_on_notify" + index, String.valueOf(performTakeOnNotify));

					// These two flags are nullable Booleans, so their keys appear only when set.
					if(replicateNotifyTemplate != null) {
						parametersMap.put("sd_notif_repl_notify_template" + index, replicateNotifyTemplate.toString());
					}
					if(triggerNotifyTemplate != null) {
						parametersMap.put("sd_notif_trigger_notify_template" + index, triggerNotifyTemplate.toString());
					}
					parametersMap.put("sd_type" + index, ServiceDetailsType.EVENT_CONTAINER.name());
				}
				else if(serviceSubType.equals("polling")) {
					PollingEventContainerServiceDetails pollingEventContainerServiceDetails = (PollingEventContainerServiceDetails)serviceDetail;

					int concurrentConsumers = pollingEventContainerServiceDetails.getConcurrentConsumers();
					int maxConcurrentConsumers = pollingEventContainerServiceDetails.getMaxConcurrentConsumers();
					String receiveOperationHandler = pollingEventContainerServiceDetails.getReceiveOperationHandler();
					long receiveTimeout = pollingEventContainerServiceDetails.getReceiveTimeout();
					String triggerOperationHandler = pollingEventContainerServiceDetails.getTriggerOperationHandler();
					boolean passArrayAsIs = pollingEventContainerServiceDetails.isPassArrayAsIs();

					boolean isDynamicTemplate = pollingEventContainerServiceDetails.isDynamicTemplate();

					parametersMap.put("sd_poll_concur_consumers" + index, String.valueOf(concurrentConsumers));
					parametersMap.put("sd_poll_max_concur_consumers" + index, String.valueOf(maxConcurrentConsumers));
					parametersMap.put("sd_poll_receive_oper_handler" + index, receiveOperationHandler);
					parametersMap.put("sd_poll_receive_timeout" + index, String.valueOf(receiveTimeout));
					parametersMap.put("sd_poll_trigger_oper_handler" + index, triggerOperationHandler);
					parametersMap.put("sd_poll_pass_array_as_is" + index, String.valueOf(passArrayAsIs));
					parametersMap.put("sd_poll_is_dynamic_template" + index, String.valueOf(isDynamicTemplate));
					parametersMap.put("sd_type" + index, ServiceDetailsType.EVENT_CONTAINER.name());
				}
			}

		}
		return parametersMap;
	}

	/**
	 * Builds the keys for one custom service-details element. The "USM.UI" and "icon" entries are
	 * removed from the attributes map before the generic loop, so they are not emitted again as
	 * plain attributes. A USM.UI value that is not a UserInterface is removed and dropped. Each
	 * remaining attribute is written as key+index with its toString value, and null becomes "".
	 */
	private static HashMap<String, String> createCustomUsmUIParameters(int index, ServiceDetails serviceDetails) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		Map<String, Object> attributes = serviceDetails.getAttributes();
		if (attributes != null) {
			Object uiObject = attributes.remove("USM.UI");
			if (uiObject instanceof UserInterface) {

				// The sm_cust_usm_ui_defined flag appears only when a UserInterface was found;
				// readers treat its absence as no UI.
				parametersMap.put("sm_cust_usm_ui_defined" + index, String.valueOf(true));
				UserInterface userInterface = (UserInterface)uiObject;				
				parametersMap.putAll(createMetricGroupsParameters(index, userInterface));				
				parametersMap.putAll(createWidgetGroupsParameters(index, userInterface));				
			}

			// The cast requires the icon attribute, when present, to be a String.
			String usmIcon = (String)attributes.remove("icon");
			if (usmIcon != null) {
				parametersMap.put("sm_cust_usm_icon" + index, usmIcon);
			}


			// Each remaining attribute name gets the element index appended, so an attribute
			// "port" on element 2 becomes key "port2". Such keys are not namespaced and share the
			// map with the fixed sd_* keys.
			Iterator<String> iterator = attributes.keySet().iterator();
			StringBuilder keysStringBuilder = new StringBuilder("");
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = attributes.get(key);
				String valueStr = value == null ? "" : value.toString();
				value = value == null ? "" : value;
				parametersMap.put(key + index, valueStr);
				keysStringBuilder.append(key).append(",");
			}					
			// The names are listed with a comma after each one, trailing comma included. For
			// example, attributes port and url on element 3 give sd_keys3="port,url,"; no
			// attributes give "".
			parametersMap.put("sd_keys" + index, keysStringBuilder.toString());

		}

		return parametersMap;
	}

	/**
	 * Writes the widget-group keys. sm_cust_widget_gr_size+index holds the group count. Each group
	 * gets its name, title and widget count with suffix index_group, and each widget gets metric,
	 * type and, for bar-line charts, the Y-axis unit with suffix index_group_widget. For example,
	 * element 0, group 1, widget 2 gives sm_cust_widget_type0_1_2.
	 */
	private static HashMap<String, String> createWidgetGroupsParameters(
			int index, UserInterface userInterface) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		List<WidgetGroup> widgetGroups = userInterface.getWidgetGroups();
		// A null group list counts as zero groups. A group's widget list is not null-checked and
		// must be non-null.
		int widgetGroupsSize = widgetGroups == null? 0 : widgetGroups.size();
		parametersMap.put("sm_cust_widget_gr_size" + index, String.valueOf(widgetGroupsSize));
		for (int widgetGroupIndex = 0; widgetGroupIndex < widgetGroupsSize; widgetGroupIndex++) {
			WidgetGroup widgetGroup = widgetGroups.get(widgetGroupIndex);
			String widgetGroupName = widgetGroup.getName();
			String widgetGroupTitle = widgetGroup.getTitle();
			List<Widget> widgets = widgetGroup.getWidgets();
			int widgetsSize = widgets.size();

			parametersMap.put("sm_cust_widget_gr_name" + index + "_" + widgetGroupIndex, widgetGroupName);
			parametersMap.put("sm_cust_widget_group_title" + index + "_" + widgetGroupIndex, widgetGroupTitle);
			// The widget count includes widgets that produce no keys below, so readers must
			// tolerate missing widget indices within 0 to size-1.
			parametersMap.put("sm_cust_widgets_size" + index + "_" + widgetGroupIndex, String.valueOf(widgetsSize));

			for (int widgetIndex = 0; widgetIndex < widgetsSize; widgetIndex++) {
				Widget widget = widgets.get(widgetIndex);
				// Widgets that are not AbstractBasicWidget, or that getWidgetType does not
				// recognise, are skipped without writing anything.
				if (widget instanceof AbstractBasicWidget) {
					AbstractBasicWidget basicWidget = (AbstractBasicWidget)widget;
					String metric = basicWidget.getMetric();
					WidgetType widgetType = getWidgetType(basicWidget);
					if (widgetType != null) {
						parametersMap.put("sm_cust_widget_metric" + index + "_" + widgetGroupIndex + "_" + widgetIndex, metric);
						parametersMap.put("sm_cust_widget_type" + index + "_" + widgetGroupIndex + "_" + widgetIndex, widgetType.name());
						if (basicWidget instanceof BarLineChart) {								
							String axisYUnit = calculateAxisYUnit((BarLineChart)basicWidget);
							parametersMap.put("sm_cust_y_axis_unit" + index + "_" + widgetGroupIndex + "_" + widgetIndex, axisYUnit);
						}
					}
				}
			}
		}
		return parametersMap;
	}

	/**
	 * Maps the chart's Y-axis unit to the web AxisUnit of the same name, and any other unit
	 * becomes REGULAR. A null unit makes the switch throw NullPointerException.
	 */
	private static String calculateAxisYUnit(BarLineChart barLineChart) {
		Unit axisYUnit = barLineChart.getAxisYUnit();
		AxisUnit retValue = null;
		switch (axisYUnit) {		
		case PERCENTAGE:
			retValue = AxisUnit.PERCENTAGE;
			break;

		case REGULAR:
			retValue = AxisUnit.REGULAR;
			break;


		case MEMORY:
			retValue = AxisUnit.MEMORY;
			break;

		case DURATION:
			retValue = AxisUnit.DURATION;
			break;

		default:
			retValue = AxisUnit.REGULAR;
			break;
		}


		return retValue.name();
	}

	/**
	 * Writes the metric-group keys: the group count, then each group's name and metric count, then
	 * each metric name under sm_cust_metric_gr_metric_name+index_group_metric. For example,
	 * element 1, group 0 with metrics [cpu, mem] gives sm_cust_metrics_size1_0=2, a metric key
	 * ending 1_0_0=cpu and one ending 1_0_1=mem.
	 */
	private static HashMap<String, String> createMetricGroupsParameters(int index, UserInterface userInterface) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		List<MetricGroup> metricGroups = userInterface.getMetricGroups();
		int metricGroupsSize = metricGroups == null? 0 : metricGroups.size();
		// A null group list counts as zero groups. Each group's metric list must be non-null.
		parametersMap.put("sm_cust_metric_gr_size" + index, String.valueOf(metricGroupsSize));
		for (int metricGroupIndex = 0; metricGroupIndex < metricGroupsSize; metricGroupIndex++) {
			MetricGroup metricGroup = metricGroups.get(metricGroupIndex);
			String metricGroupName = metricGroup.getName();
			List<String> metricGroupMetrics = metricGroup.getMetrics();
			parametersMap.put("sm_cust_metric_gr_name" + index + "_" + metricGroupIndex, metricGroupName);
			int metricsSize = metricGroupMetrics.size();
			parametersMap.put("sm_cust_metrics_size" + index + "_" + metricGroupIndex, String.valueOf(metricsSize));
			for (int metricIndex = 0; metricIndex < metricsSize; metricIndex++) {
				parametersMap.put("sm_cust_metric_gr_metric_name" + index + "_" + metricGroupIndex + "_" +  metricIndex, metricGroupMetrics.get(metricIndex));
			}
		}
		return parametersMap;
	}

	/**
	 * Only two widget classes are recognised, and BarLineChart is tested first. Any other widget
	 * returns null, and the caller skips it.
	 */
	private static WidgetType getWidgetType(AbstractBasicWidget basicWidget) {
		if (basicWidget instanceof BarLineChart) {
			return WidgetType.BAR_LINE_CHART;
		}
		else if (basicWidget instanceof BalanceGauge) {
			return WidgetType.BALANCE_GAUGE;
		}
		return null;
	}

	/**
	 * Maps the admin space type to the web-client type. Unmatched values fall back to EMBEDDED,
	 * and a null value throws from the switch.
	 */
	private static WebSpaceType getSpaceType(SpaceType spaceType) {
		switch (spaceType) {
		case EMBEDDED:
			return WebSpaceType.EMBEDDED;
		case LOCAL_CACHE:
			return WebSpaceType.LOCAL_CACHE;
		case LOCAL_VIEW:
			return WebSpaceType.LOCAL_VIEW;
		case REMOTE:
			return WebSpaceType.REMOTE;		
		default:
			return WebSpaceType.EMBEDDED;
		}		
	}

	/**
	 * Builds the map for a grid component. uid and machine_uid are written in both modes. Full
	 * mode then adds agent data by type: AbstractAgentGridComponent instances get agent_id and
	 * agent_uid, and a GridServiceAgent gets its process table. A component that is neither adds
	 * no agent keys. JVM ids, transport, os_uid and zones follow.
	 */
	static HashMap<String, String> createGridComponentParametersMap(
			GridComponent gridComponent, boolean addUidAndMachineOnly) {
		// The capacity is a hint only; even the short form holds two keys.
		HashMap<String, String> parametersMap = new HashMap<String, String>(addUidAndMachineOnly ? 1 : 7);
		String uid = gridComponent.getUid();
		parametersMap.put("uid", uid);
		Machine machine = gridComponent.getMachine();
		parametersMap.put("machine_uid", machine.getUid());

		if (!addUidAndMachineOnly) {
			int agentId = -1;
			if (gridComponent instanceof AbstractAgentGridComponent) {
				AbstractAgentGridComponent agentGridComponent = (AbstractAgentGridComponent)gridComponent;
				agentId = agentGridComponent.getAgentId();
				parametersMap.put("agent_id", String.valueOf(agentId));
				String gsaUid = agentGridComponent.getAgentUid();
				parametersMap.put("agent_uid", gsaUid);
			} else if (gridComponent instanceof GridServiceAgent) {
				GridServiceAgent gridServiceAgent = (GridServiceAgent)gridComponent;
				AgentProcessesDetails processesDetails = gridServiceAgent.getProcessesDetails();
				parametersMap.putAll(createAgentProcessesDetailsParametersMap(processesDetails));
			}

			// The JVM, its details, the transport and the OS are used without null checks, so a
			// fully discovered component is required.
			VirtualMachine virtualMachine = gridComponent.getVirtualMachine();
			VirtualMachineDetails vmDetails = virtualMachine.getDetails();			
			long pid = vmDetails.getPid();
			String jvmUid = vmDetails.getUid();
			parametersMap.put("vm_uid", jvmUid);
			parametersMap.put("pid", String.valueOf(pid));

			parametersMap.putAll(createTransportDetailsParametersMap(gridComponent.getTransport().getDetails()));
			parametersMap.put("os_uid", gridComponent.getOperatingSystem().getUid());
			parametersMap.putAll(getZonesParameters(gridComponent));
		}
		return parametersMap;
	}


	/**
	 * Joins the zone names (the keys of getZones()) with ';' in the map's iteration order, then
	 * strips the trailing separator. Zones a and b give "a;b", and no zones give an empty string,
	 * always under the single key zones.
	 */
	private static HashMap<String, String> getZonesParameters(ZoneAware zoneAware) {
		HashMap<String, String> parametersMap = new HashMap<String, String>(3);

		Map<String, Zone> zonesMap = zoneAware.getZones();
		Iterator<String> zonesIterator = zonesMap.keySet().iterator();		
		StringBuilder zonesStrBuilder = new StringBuilder();

		while (zonesIterator.hasNext()) {
			zonesStrBuilder.append(zonesIterator.next()).append(";");
		}

		// Only the final ';' is removed; the guard keeps deleteCharAt from being called on an
		// empty builder.
		if (zonesStrBuilder.length() > 0) {
			zonesStrBuilder.deleteCharAt(zonesStrBuilder.length() - 1);
		}

		parametersMap.put("zones", zonesStrBuilder.toString());

		return parametersMap;
	}

	/**
	 * Copies transport details into transport_* keys. Ints and the SSL flag are written as decimal
	 * and "true"/"false" strings.
	 */
	private static HashMap<String, String> createTransportDetailsParametersMap(
			TransportDetails transportDetails) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		String hostAddress = transportDetails.getHostAddress();
		String hostName = transportDetails.getHostName();
		String bindHost = transportDetails.getBindHost();
		int port = transportDetails.getPort();
		int minThreads = transportDetails.getMinThreads();
		int maxThreads = transportDetails.getMaxThreads();

		boolean sslEnabled = transportDetails.isSslEnabled();

		parametersMap.put("transport_host_address", hostAddress);
		parametersMap.put("transport_host_name", hostName);
		parametersMap.put("transport_bind_host", bindHost);
		parametersMap.put("transport_port", String.valueOf(port));
		parametersMap.put("transport_min_threads", String.valueOf(minThreads));
		parametersMap.put("transport_max_threads", String.valueOf(maxThreads));
		parametersMap.put("transport_ssl_enabled", String.valueOf(sslEnabled));


		return parametersMap;
	}

	/**
	 * Builds OS detail keys under an os_ prefix. Vendor keys appear only when vendor details
	 * exist. This is used by the machine map in full mode.
	 */
	private static HashMap<String, String> createOSDetailsParametersMap(
			OperatingSystemDetails osDetails) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		String uid = osDetails.getUid();
		String name = osDetails.getName();
		String arch = osDetails.getArch();
		String version = osDetails.getVersion();

		OperatingSystemDetails.VendorDetails vendorDetails = osDetails.getVendorDetails();

		if (vendorDetails != null) {
			String vendor  = vendorDetails.getVendor();		
			String vendorCodeName  = vendorDetails.getVendorCodeName();
			String vendorName  = vendorDetails.getVendorName();
			String vendorVersion  = vendorDetails.getVendorVersion();

			parametersMap.put("os_vendor_details", vendor);
			parametersMap.put("os_vendor_code_name", vendorCodeName);
			parametersMap.put("os_vendor_name", vendorName);
			parametersMap.put("os_vendor_version", vendorVersion);
		}

		int availableProcessors = osDetails.getAvailableProcessors();
		long totalSwapSpaceSize = osDetails.getTotalSwapSpaceSizeInBytes();	
		long totalPhysicalMemorySize = osDetails.getTotalPhysicalMemorySizeInBytes();
		String hostAddress = osDetails.getHostAddress();
		String hostName = osDetails.getHostName();

		parametersMap.put("os_uid", uid);
		parametersMap.put("os_name", name);
		parametersMap.put("os_arch", arch);
		parametersMap.put("os_version", version);
		parametersMap.put("os_available_processors", String.valueOf(availableProcessors));
		parametersMap.put("os_total_swap_space_size", String.valueOf(totalSwapSpaceSize));
		parametersMap.put("os_total_phys_mem_size", String.valueOf(totalPhysicalMemorySize));
		parametersMap.put("os_host_address", hostAddress);
		parametersMap.put("os_host_name", hostName);

		return parametersMap;
	}

	/**
	 * Builds the manager map. It holds each manager's host indexed by position in the cluster
	 * list, managers_count, whether this GSM is the active manager and, when at least one manager
	 * exists, the REST URL read from this GSM JVM's system property com.gs.manager.rest.url. That
	 * URL value is null if the property is unset. For example, managers h1 and h2 give
	 * manager_host0=h1, manager_host1=h2 and managers_count=2.
	 */
	public static HashMap<String, String> createManagerConfigParametersMap(InternalGridServiceManager gsm) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();
		List<ManagerInstanceInfo> managersConfig = gsm.getAdmin().getManagerClusterInfo().getManagers();		
		int managerIndex = 0;
		for (ManagerInstanceInfo managerConfig : managersConfig) {
			String host = managerConfig.getHost();		
			parametersMap.put("manager_host" + managerIndex, host);
			managerIndex++;
		}
		
		parametersMap.put("managers_count", String.valueOf(managersConfig.size()));

		// With an empty manager list, the JVM system properties are not read and
		// manager_rest_connectors_url is absent.
		if (!managersConfig.isEmpty()) {
			Map<String, String> systemProperties = gsm.getVirtualMachine().getDetails().getSystemProperties();
			parametersMap.put("manager_rest_connectors_url", systemProperties.get("com.gs.manager.rest.url"));
		}

		boolean activeManager = gsm.isActiveManager();
		parametersMap.put("gsm_is_active_manager", String.valueOf(activeManager));

		return parametersMap;		
	}

	/**
	 * Flattens an agent's process table. Each process gets its agent id, process id, service type,
	 * instantiation mode and command under its index, followed by the required-global-instances
	 * count and indexed service-type/number pairs.
	 */
	private static HashMap<String, String> createAgentProcessesDetailsParametersMap(
			AgentProcessesDetails processesDetails) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		AgentProcessDetails[] processDetails = processesDetails.getProcessDetails();
		Map<String, Integer> requiredGlobalInstancesMap = processesDetails.getRequiredGlobalInstances();

		int processedDetailsLength = processDetails.length;
		parametersMap.put("agent_processes_details_length", String.valueOf(processedDetailsLength));
		for (int index = 0; index < processedDetailsLength; index++ ) {
			AgentProcessDetails agentProcessDetails = processDetails[index];
			int agentId = agentProcessDetails.getAgentId();
			long processId = agentProcessDetails.getProcessId();
			String serviceType = agentProcessDetails.getServiceType();
			String instantiationMode = agentProcessDetails.getInstantiationMode().toString();
			// The command array is joined with a ';' after each element and the trailing one is
			// kept, unlike the zones string. For example, ["java","-Xmx1g"] gives "java;-Xmx1g;".
			String[] commandArray = agentProcessDetails.getCommand();

			parametersMap.put("agent_processes_agent_id" + index, String.valueOf(agentId));
			parametersMap.put("agent_processes_process_id" + index, String.valueOf(processId));
			parametersMap.put("agent_processes_service_type" + index, serviceType);
			parametersMap.put("agent_processes_instantiation_mode" + index, instantiationMode);

			StringBuilder commandStrBuilder = new StringBuilder();
			for (String command : commandArray) {
				commandStrBuilder.append(command).append(";");				
			}
			parametersMap.put("agent_processes_command" + index, commandStrBuilder.toString());
		}

		// The pairs follow the map's iteration order. Each value must be non-null because toString
		// is called on it.
		int requiredGlobalInstances = requiredGlobalInstancesMap.size();
		parametersMap.put("agent_processes_required_global_instances_count", String.valueOf(requiredGlobalInstances));
		int index = 0;
		for (Map.Entry<String, Integer> entry : requiredGlobalInstancesMap.entrySet()) {
			parametersMap.put("agent_processes_global_istance_service_type" + index, entry.getKey());
			parametersMap.put("agent_processes_num_of_services" + index, entry.getValue().toString());
			index++;
		}

		return parametersMap;
	}

	/**
	 * Builds the map for a space instance. It holds JVM and machine ids, names, counts for
	 * DefaultSpaceInstance, mirror flag and cache policy, suspend type, mode, instance and backup
	 * ids, partition, transport, zones and OS. For clustered replicated spaces it also holds
	 * mirror information, followed by replication targets. The casts require the instance to
	 * implement InternalSpaceInstance.
	 */
	static HashMap<String, String> createSpaceInstanceParametersMap(
			SpaceInstance spaceInstance) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();


		VirtualMachineDetails vmDetails = spaceInstance.getVirtualMachine().getDetails();

		long pid = vmDetails.getPid();
		String jvmUid = vmDetails.getUid();
		parametersMap.put("vm_uid", jvmUid);
		parametersMap.put("uid", spaceInstance.getUid());
		parametersMap.put("name", ((InternalSpaceInstance) spaceInstance).getSpaceName());
		String spaceInstanceName = spaceInstance.getSpaceInstanceName();
		parametersMap.put("space_inst_name", spaceInstanceName);
		parametersMap.put("pid", String.valueOf(pid));
		parametersMap.put("machine_uid", spaceInstance.getMachine().getUid());

		// Instance and backup counts are available only through the DefaultSpaceInstance
		// implementation; other implementations omit both keys.
		if (spaceInstance instanceof DefaultSpaceInstance) {
			parametersMap.put("num_of_instances", 
					String.valueOf(((DefaultSpaceInstance) spaceInstance).getNumberOfInstances()));
			parametersMap.put("num_of_backups", 
					String.valueOf(((DefaultSpaceInstance) spaceInstance).getNumberOfBackups()));
		}

		SpaceConfig spaceConfig = ((InternalSpaceInstance)spaceInstance).getSpaceConfig();
		boolean isMirrorService = spaceConfig.isMirrorServiceEnabled();
		String cachePolicy = spaceConfig.getCachePolicy();
		parametersMap.put("is_mirror_service", String.valueOf(isMirrorService));
		parametersMap.put("space_cache_policy", cachePolicy);

		// The cluster info is read here but used after the transport keys, and it must be non-null
		// because isClustered is called on it.
		SpaceClusterInfo clusterInfo = spaceConfig.getClusterInfo();
		SuspendInfo suspendInfo = spaceInstance.getSuspendInfo();
		// When there is no suspend info, space_suspend_type is left out.
		if (suspendInfo != null) {
			parametersMap.put("space_suspend_type", 
					suspendInfo.getSuspendType().toString());
		}

		if(_loggerLifecycle.isDebugEnabled()) {
			_loggerLifecycle.debug("-space instance added, space mode:" + spaceInstance.getMode() +
					", space instance:" + spaceInstance.getSpaceInstanceName() + ", uid=" + spaceInstance.getUid() +
					", suspendInfo=" + suspendInfo +
					", suspendInfo=" + (suspendInfo == null ? "NULL" : suspendInfo.getSuspendType()));
		}

		// The key is named new_space_mode but holds the mode the instance reports at the time of
		// the call.
		parametersMap.put("new_space_mode", spaceInstance.getMode().toString());

		parametersMap.put("instance_id", String.valueOf(spaceInstance.getInstanceId()));
		parametersMap.put("backup_id", String.valueOf(spaceInstance.getBackupId()));

		SpacePartition partition = spaceInstance.getPartition();
		if (partition != null) {
			parametersMap.put("partition_id", String.valueOf(partition.getPartitionId()));
		}

		parametersMap.putAll(createTransportDetailsParametersMap(spaceInstance.getTransport().getDetails()));
		parametersMap.putAll(getZonesParameters(spaceInstance));
		parametersMap.put("os_uid", spaceInstance.getOperatingSystem().getUid());

		// is_replicated_to_mirror is written only for clustered, replicated spaces.
		// repl_mirror_service_name additionally needs the mirror service enabled, a non-null
		// mirror config and a non-null service URL; any missing link simply omits the key.
		if (clusterInfo.isClustered()) {
			if(_loggerLifecycle.isDebugEnabled()) {
				_loggerLifecycle.debug("> Replicated:" + clusterInfo.isReplicated());
			}
			if (clusterInfo.isReplicated()) {
				boolean mirrorServiceEnabled = clusterInfo.isMirrorServiceEnabled();
				parametersMap.put("is_replicated_to_mirror", 
						String.valueOf(mirrorServiceEnabled));
				if (mirrorServiceEnabled) {
					MirrorServiceConfig mirrorServiceConfig = 
						clusterInfo.getMirrorServiceConfig();

					if(_loggerLifecycle.isDebugEnabled()) {
						_loggerLifecycle.debug("> mirrorServiceEnabled:" + mirrorServiceEnabled + ", mirrorServiceConfig=" + mirrorServiceConfig);
					}

					if (mirrorServiceConfig != null) {				
						String memberName = mirrorServiceConfig.memberName;
						SpaceURL serviceURL = mirrorServiceConfig.serviceURL;					

						if(_loggerLifecycle.isDebugEnabled()) {
							_loggerLifecycle.debug("> memberName:" + memberName + ", serviceURL=" + serviceURL);
						}


						if (serviceURL != null) {

							// The container name is only logged; only the space name from the
							// mirror URL reaches the map.
							String containerName = serviceURL.getContainerName();
							String spaceName = serviceURL.getSpaceName();				
							parametersMap.put("repl_mirror_service_name", 
									spaceName);

							if(_loggerLifecycle.isDebugEnabled()) {
								_loggerLifecycle.debug("> containerName:" + containerName + ", spaceName=" + spaceName);
							}	
						}
					}
				}
			}
		}

		// Targets are merged only when there is at least one, so with none, repl_targets_num is
		// absent rather than 0.
		ReplicationTarget[] replicationTargets = spaceInstance.getReplicationTargets();
		if (replicationTargets != null && replicationTargets.length > 0) {
			parametersMap.putAll(createReplicationTargetsParametersMap(replicationTargets, spaceInstance));
		}

		return parametersMap;
	}

	/**
	 * Writes repl_targets_num and, for each target, the keys built by
	 * createReplicationTargetParametersMap with its array index. For example, two targets give
	 * repl_targets_num=2 plus repl_status0 and repl_status1, and so on.
	 */
	private static Map<String, String> createReplicationTargetsParametersMap(
			ReplicationTarget[] replicationTargets, SpaceInstance sourceSpaceInstance) {

		Map<String, String> parametersMap = new HashMap<String, String>();
		if (replicationTargets != null && replicationTargets.length > 0) {
			parametersMap.put("repl_targets_num", String.valueOf(replicationTargets.length));
			for (int index = 0; index < replicationTargets.length; index++) {
				ReplicationTarget replicationTarget = replicationTargets[index];	
				Map<String,String> replicationTargetParametersMap = 
					createReplicationTargetParametersMap(sourceSpaceInstance, replicationTarget, index);

				parametersMap.putAll(replicationTargetParametersMap);
			}
		}

		return parametersMap;		
	}

	/**
	 * Writes status, target type and member name for one target, each suffixed by the index.
	 * Status and type must be non-null since name() is called on them.
	 */
	private static Map<String, String> createReplicationTargetParametersMap(
			SpaceInstance sourceSpaceInstance,
			ReplicationTarget replicationTarget, int index) {

		Map<String,String> parametersMap = new HashMap<String, String>();

		ReplicationStatus replicationStatus = replicationTarget.getReplicationStatus();
		ReplicationTargetType targetType = replicationTarget.getTargetType();
		String memberName = replicationTarget.getMemberName();

		if(_loggerLifecycle.isTraceEnabled()) {
			_loggerLifecycle.trace("replication target from " + sourceSpaceInstance.getSpaceInstanceName() + ", target member name:" + memberName + ", targetType=" + targetType);
		}

		parametersMap.put("repl_status" + index, replicationStatus.name());
		parametersMap.put("repl_target_type" + index, targetType.name());
		parametersMap.put("repl_target_member_name" + index, memberName);

		return parametersMap;
	}


	/**
	 * Builds the VM statistics map with change-only encoding. uid is always written. If the sample
	 * is N/A or its CPU is NaN, only vm_st_is_na=true is added. Otherwise rounded CPU, thread
	 * count and heap used are each compared with the previous sample and written only when
	 * different. adminTimestamp appears only in the trace log.
	 */
	static Map<String, String> createVirtualMachineStatisticsParametersMap(
			VirtualMachineStatistics statistics, 			
			VirtualMachineStatistics previousStatistics, 
			VirtualMachine virtualMachine,			
			long adminTimestamp) {
		Map<String, String> parametersMap = new HashMap<String, String>();	
		parametersMap.put("uid", virtualMachine.getUid());

		OperatingSystem operatingSystem = virtualMachine.getMachine().getOperatingSystem();

		double cpuPerc = statistics.getCpuPerc();
		// Either the statistics' own N/A flag or a NaN CPU reading makes the whole sample count as
		// not available.
		boolean isNA = statistics.isNA() || Double.isNaN(cpuPerc);
		if (isNA) {
			parametersMap.put("vm_st_is_na", String.valueOf(isNA));
		}

		if (_loggerStaticticsVm.isTraceEnabled()) {
			_loggerStaticticsVm.trace(">VM statistics: vm uid=" + virtualMachine.getUid() +
					", vm pid=" + virtualMachine.getDetails().getPid() +
					", cpuPerc=" + cpuPerc + 
					", cpu used perc formatted:" + statistics.getCpuPercFormatted() +
					", admin timestamp Date=" + new Date(adminTimestamp) +
					", threads count=" + statistics.getThreadCount() +
					", usedMemoryInBytes=" + statistics.getMemoryHeapUsedInBytes());				
		}

		// A NaN CPU logs a warning with host and pid details. Null OS or VM details just drop
		// their part of the message.
		if (Double.isNaN(cpuPerc)) {
			OperatingSystemDetails osDetails = operatingSystem.getDetails();
			VirtualMachineDetails vmDetails = virtualMachine.getDetails();
			String vmDetailsDescr = "";
			String osDetailsDescr = "";

			if (osDetails != null) {
				osDetailsDescr = ", host address:" + osDetails.getHostAddress() + ", host name:" + osDetails.getHostName() + ", os name:" + osDetails.getName() + ", os arch:" + osDetails.getArch() + ", available processors:" + osDetails.getAvailableProcessors() + ", os version:" + osDetails.getVersion();
			}

			if (vmDetails != null) {
				vmDetailsDescr = ", PID:" + vmDetails.getPid();
			}

			_loggerStaticticsVm.warn("OperatingSystemsStatistics cpuPerc has Nan value" + osDetailsDescr + vmDetailsDescr);
		}		

		if (!isNA) {
			// These are the previous values used when no usable previous sample exists. Each
			// current value is then written unless it equals -32768.
			long prevMemoryHeapUsedInBytes = -32768;
			int prevThreadCount = -32768;
			double prevCpuPerc = -32768;


			// A previous sample counts only when it exists and its CPU is a number. Its CPU is
			// rounded the same way, so both sides are compared at two decimals.
			if (previousStatistics != null && !Double.isNaN(previousStatistics.getCpuPerc())) {
				prevMemoryHeapUsedInBytes = previousStatistics.getMemoryHeapUsedInBytes();						
				prevThreadCount = previousStatistics.getThreadCount();
				prevCpuPerc = previousStatistics.getCpuPerc();
				prevCpuPerc = roundDoubleValue(prevCpuPerc);
			}

			int threadCount = statistics.getThreadCount();					
			long memoryHeapUsedInBytes = statistics.getMemoryHeapUsedInBytes();	

			// Rounding before the comparison hides tiny CPU changes. For example, previous 0.1234
			// becomes 0.12 and current 0.1249 also becomes 0.12, so vm_st_cpu_perc is omitted; a
			// current 0.126 becomes 0.13 and is written.
			cpuPerc =  roundDoubleValue(cpuPerc);

			if (cpuPerc != prevCpuPerc) {
				parametersMap.put("vm_st_cpu_perc", String.valueOf(cpuPerc));
			}

			if (threadCount != prevThreadCount) {
				parametersMap.put("vm_st_thr_count", String.valueOf(threadCount));
			}

			if (memoryHeapUsedInBytes != prevMemoryHeapUsedInBytes) {
				parametersMap.put("vm_st_mem_heap_used", String.valueOf(memoryHeapUsedInBytes));	
			}


		}

		return parametersMap;

	}

	/**
	 * Builds the OS statistics map with the same change-only scheme as the VM method. One
	 * difference is that the NaN warning is logged before the N/A check. Physical memory
	 * percentage is compared in its raw form but emitted divided by 100. adminTimestamp appears
	 * only in the trace log.
	 */
	static Map<String, String> createOperatingSystemStatsParametersMap(
			OperatingSystemStatistics statistics, 
			OperatingSystemStatistics prevStatistics,
			OperatingSystem operatingSystem, 			
			long adminTimestamp) {
		Map<String, String> parametersMap = new HashMap<String, String>();	
		parametersMap.put("uid", operatingSystem.getUid());

		double cpuPerc = statistics.getCpuPerc();


		// The warning reads the OS details without a null check, so they must be available
		// whenever CPU is NaN.
		if (Double.isNaN(cpuPerc)) {
			OperatingSystemDetails details = operatingSystem.getDetails();
			_loggerStaticticsOs.warn("OperatingSystemsStatistics cpuPerc has Nan value, " + 
					"host address:" + details.getHostAddress() + 
					", host name:" + details.getHostName() + 
					", name:" + details.getName() +  
					", arch:" + details.getArch() + 
					", available processors:" + details.getAvailableProcessors() + 
					", version:" + details.getVersion() );
		}

		boolean isNA = statistics.isNA() || Double.isNaN(cpuPerc);
		if (isNA) {
			parametersMap.put("os_st_is_na", String.valueOf(isNA));
		}

		if (!isNA) {						
			double prevCpuPerc = -32768;
			double prevPhysicalMemoryUsedPerc = -32768;
			long prevUsedMemoryInBytes = -32768;
			// The previous values are used only when the previous sample has a numeric CPU. Memory
			// percentage and used memory are compared unrounded, so any change produces a key.
			if (prevStatistics != null && !Double.isNaN(prevStatistics.getCpuPerc())) {
				prevCpuPerc = prevStatistics.getCpuPerc();
				prevCpuPerc = roundDoubleValue(prevCpuPerc);
				prevPhysicalMemoryUsedPerc = prevStatistics.getPhysicalMemoryUsedPerc();							
				prevUsedMemoryInBytes = prevStatistics.getActualMemoryUsed();
			} 			

			cpuPerc = roundDoubleValue(cpuPerc);
			double physicalMemoryUsedPerc = statistics.getPhysicalMemoryUsedPerc();								
			long usedMemoryInBytes = statistics.getActualMemoryUsed();

			if (_loggerStaticticsOs.isTraceEnabled()) {
				_loggerStaticticsOs.trace(">OS statistics: uid=" + operatingSystem.getUid() +  ", cpuPerc=" + cpuPerc +
						", cpu used perc formatted:" + statistics.getCpuPercFormatted() +											
						", admin timestamp=" + adminTimestamp +
						", admin timestamp Date=" + new Date(adminTimestamp) +
						", physicalMemoryUsedPerc=" + physicalMemoryUsedPerc +
						", usedMemoryInBytes=" + usedMemoryInBytes);
			}


			if (cpuPerc != prevCpuPerc) {
				parametersMap.put("os_st_cpu_perc", String.valueOf(cpuPerc));
			}

			if (physicalMemoryUsedPerc != prevPhysicalMemoryUsedPerc) {
				// The comparison uses the raw percentage, but the value written is a fraction:
				// 45.0 is written as "0.45".
				parametersMap.put("os_st_phys_mem_used_perc", String.valueOf(physicalMemoryUsedPerc / 100));
			}

			if (usedMemoryInBytes != prevUsedMemoryInBytes) {
				parametersMap.put("os_st_used_mem", String.valueOf(usedMemoryInBytes));
			}			
		}

		return parametersMap;						
	}

	/**
	 * Tests whether a number has a fractional part after converting it to float: 2.5 gives true
	 * and 3 gives false. The conversion reduces large or precise values to float precision before
	 * the test.
	 */
	public static boolean isDecimal(Number number) {
		return isDecimalFloat(number.floatValue());
	}

	public static boolean isDecimalFloat(float floatVal) {
		// The remainder keeps the operand's sign, so -2.5 gives -0.5 and counts as decimal. For
		// NaN the remainder is NaN, which is not equal to 0, so NaN also yields true.
		boolean isDecimal = floatVal % 1 != 0;

		return isDecimal;
	}

	/**
	 * Writes sd_descr+index for one service monitor. It uses the monitor's own details first, and
	 * when those are null and an array is given, it looks up details by matching id. Nothing is
	 * written when neither source yields details.
	 */
	private static void putServiceDetailsDescriptionToParametersMap(
			HashMap<String, String> parametersMap, int index,
			PlainServiceMonitors customServiceMonitors, Object[] servicesDetails) {

		ServiceDetails details = customServiceMonitors.getDetails();

		if (details == null && servicesDetails != null) {
			String id = customServiceMonitors.getId();
			details = retrieveServiceDetailsFromServiceDetailsArray(id, servicesDetails);
		}

		if (details != null) {
			String description = details.getDescription();
			parametersMap.put("sd_descr" + index, description);
		}

	}

	/**
	 * Scans the array in order and returns the first ServiceDetails whose id equals the given id,
	 * skipping other objects. It returns null when nothing matches; id must be non-null.
	 */
	private static ServiceDetails retrieveServiceDetailsFromServiceDetailsArray(
			String id, Object[] servicesDetails) {
		ServiceDetails details = null;
		for (Object serviceDetails : servicesDetails) {
			if (serviceDetails instanceof ServiceDetails) {
				if (id.equals(((ServiceDetails)serviceDetails).getId())) {
					details = (ServiceDetails) serviceDetails;
					break;
				}
			}
		}

		return details;
	}

	/**
	 * Reads the tier type through ContextPropertyUtils. UNDEFINED is logged as a warning but still
	 * returned as its name, so the caller always gets a string; the returned type must be
	 * non-null.
	 */
	private static String getServiceTierTypeName(
			InternalProcessingUnit processingUnit) {
		ServiceTierType tierType = ContextPropertyUtils.getTierType(processingUnit);
		if (tierType.equals(ServiceTierType.UNDEFINED)) {
			_loggerLifecycle.warn("Custom processing unit [" + processingUnit.getName() + "] does not have defined tier type");			
		}

		return tierType.name();
	}

	private static Map<String, String> getRecipeFilesListing(
			InternalProcessingUnit processingUnit) {
		Map<String,String> recipeFilesListingMap = null;

		// Only UNIVERSAL units get a listing. ServerHelper builds the service folder URL from the
		// managing GSM's codebase URL and the unit name, then retrieves the listing; other types
		// return null.
		if (processingUnit.getType() == ProcessingUnitType.UNIVERSAL) {
			String puName = processingUnit.getName();
			InternalGridServiceManager managingGridServiceManager = (InternalGridServiceManager)processingUnit.getManagingGridServiceManager();
			String codeBaseUrl = ServerHelper.getCodeBaseUrl(managingGridServiceManager);			
			String serviceFolderUrl = ServerHelper.buildServiceFolderUrl(codeBaseUrl, puName);			
			recipeFilesListingMap = ServerHelper.retrieveRecipeFilesListing(serviceFolderUrl);
		}

		return recipeFilesListingMap;
	}

	/**
	 * Resolves the unit's icon and hands it to ServerHelper.saveServiceFileOnDisk. The deploy
	 * directory is simply the unit name. The full URL is codebase + name + icon path joined
	 * without separators, so any '/' must come from the codebase URL or icon path: "C/", "svc" and
	 * "/i.png" give "C/svc/i.png".
	 */
	private static String getServiceIconNameAndDownload(
			InternalProcessingUnit processingUnit,
			InternalGridServiceManager managingGridServiceManager) {

		String result = null;		
		String puName = processingUnit.getName();
		String codeBaseURL = ServerHelper.getCodeBaseUrl(managingGridServiceManager);				
		String deployDir = puName;
		String iconPath = ContextPropertyUtils.getIconPath(processingUnit);						
		String iconName =ContextPropertyUtils.getIconName(iconPath);

		if (_loggerLifecycle.isDebugEnabled()) {
			_loggerLifecycle.debug("icon name=" + iconName + ", icon path=" + iconPath + ", codebase URL=" + codeBaseURL 
					+ ", pu name=" + puName + ", deploy dir=" + deployDir);
		}

		// When the codebase URL or icon path is null, nothing is saved and null is returned.
		if (codeBaseURL != null && deployDir != null && iconPath != null) {

			String iconFullUrl = codeBaseURL + deployDir + iconPath;
			try {

				ServerHelper.saveServiceFileOnDisk(iconName, iconFullUrl, puName);							
				result = iconName;
			} catch (Exception e) {
				if (_loggerLifecycle.isErrorEnabled()) {
					_loggerLifecycle.error(e.toString()					
							+ ", icon name=" + iconName 
							+ ", icon codebase full url=" + iconFullUrl +  
							", icon path=" + iconPath, e);
				}
			}
		}

		return result;
	}

	/**
	 * Returns the cloud name from the unit's context properties and logs it at debug level only
	 * when non-empty. The caller relies on a non-null result because it calls isEmpty.
	 */
	private static String getCloudName(InternalProcessingUnit processingUnit) {
		String cloudName = 	ContextPropertyUtils.getCloudName(processingUnit);
		if (!cloudName.isEmpty() && _loggerLifecycle.isDebugEnabled()) {
			_loggerLifecycle.debug("Processing unit " + processingUnit.getName() + " Cloud Name: [" + cloudName + "]");
		}

		return cloudName;
	}

	/**
	 * Translates the admin alive-indicator status to the web-client enum constant of the same name
	 * and returns its name. A null input, or any constant other than the three listed, yields
	 * null.
	 */
	static String calculateMemberAliveIndicatorStatus(MemberAliveIndicatorStatus memberAliveIndicatorStatus) {
		com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus retValue = null;

		if (memberAliveIndicatorStatus != null) {
			switch (memberAliveIndicatorStatus) {		
			case ALIVE:
				retValue = com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus.ALIVE;
				break;

			case DETECTED_FAILURE:
				retValue = com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus.DETECTED_FAILURE;
				break;

			case SUSPECTING_FAILURE:
				retValue = com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus.SUSPECTING_FAILURE;
				break;

			default:
				break;
			}

		}
		return retValue == null ? null : retValue.name();
	}

	/**
	 * Builds a machine map. uid, host address and host name are written in both modes, and full
	 * mode merges in OS details. Those keys use the os_ prefix, so they do not overwrite the host
	 * keys.
	 */
	static HashMap<String, String> createMachineParametersMap(Machine machine,
			boolean addIDsOnly) {
		HashMap<String, String> parametersMap = new HashMap<String, String>(addIDsOnly ? 3 : 7);

		String uid = machine.getUid();
		parametersMap.put("uid", uid);
		String hostAddress = machine.getHostAddress();
		String hostName = machine.getHostName();
		parametersMap.put("host_address", hostAddress);
		parametersMap.put("host_name", hostName);

		if (!addIDsOnly) {
			OperatingSystem operatingSystem = machine.getOperatingSystem();
			OperatingSystemDetails osDetails = operatingSystem.getDetails();
			parametersMap.putAll(createOSDetailsParametersMap(osDetails));
		}

		return parametersMap;
	}

	/**
	 * Builds a JVM map. vm_uid and pid are written in both modes. Full mode adds name, version,
	 * vendor, start time, heap and non-heap sizes, class paths, the JMX URL, the user name and the
	 * input arguments.
	 */
	static HashMap<String, String> createVirtualMachineParametersMap(
			VirtualMachine vm, boolean addIDsOnly) {
		HashMap<String, String> parametersMap = new HashMap<String, String>(addIDsOnly ? 2 : 14);

		VirtualMachineDetails vmDetails = vm.getDetails();

		String vmUid = vm.getUid();
		parametersMap.put("vm_uid", vmUid);
		parametersMap.put("pid", String.valueOf(vmDetails.getPid()));

		if (!addIDsOnly) {
			parametersMap.put("vm_name", vmDetails.getVmName());
			parametersMap.put("vm_version", vmDetails.getVmVersion());
			parametersMap.put("vm_vendor", vmDetails.getVmVendor());
			parametersMap.put("vm_start_time", String.valueOf(vmDetails.getStartTime()));

			parametersMap.put("vm_mem_heap_init", String.valueOf(vmDetails.getMemoryHeapInitInBytes()));
			parametersMap.put("vm_mem_heap_max", String.valueOf(vmDetails.getMemoryHeapMaxInBytes()));
			parametersMap.put("vm_mem_non_heap_init", String.valueOf(vmDetails.getMemoryNonHeapInitInBytes()));
			parametersMap.put("vm_mem_non_heap_max", String.valueOf(vmDetails.getMemoryNonHeapMaxInBytes()));

			parametersMap.put("vm_boot_classpath", vmDetails.getBootClassPath());
			parametersMap.put("vm_classpath", vmDetails.getClassPath());
			parametersMap.put("vm_jmx_service_url", vmDetails.getJmxUrl());

			if (_loggerLifecycle.isDebugEnabled()) {
				_loggerLifecycle.debug("vm system properties vmuid:" + vmUid + ", sys props:" + vmDetails.getSystemProperties()); 
			}

			//system properties
			parametersMap.put("vm_user_name", vmDetails.getSystemProperties().get("user.name"));//put user name


			//input arguments
			String[] inputArguments = vmDetails.getInputArguments();
			// Input arguments are joined with a ';' after each one, trailing separator kept, as
			// with agent commands. No arguments give an empty string.
			StringBuilder inputArgsStrBuilder = new StringBuilder();							
			for (String inputArg : inputArguments) {
				inputArgsStrBuilder.append(inputArg).append(";");				
			}

			parametersMap.put("vm_input_arguments", inputArgsStrBuilder.toString());			
		}	

		return parametersMap;
	}

	/**
	 * Holds only the zone name under zone_name.
	 */
	static HashMap<String, String> createZoneParametersMap(Zone zone) {
		HashMap<String, String> parametersMap = new HashMap<String, String>(1);

		String name = zone.getName();		
		parametersMap.put("zone_name", name);

		return parametersMap;
	}

	/**
	 * Lists an application's unit names. appl_pu_count is written first, then appl_pu_name+i in
	 * the names map's key order; for units a and b that gives appl_pu_count=2, appl_pu_name0 and
	 * appl_pu_name1.
	 */
	static HashMap<String, String> createApplicationParametersMap(
			Application application) {
		HashMap<String, String> parametersMap = new HashMap<String, String>(1);

		String applicationName = application.getName();		
		parametersMap.put("appl_name", applicationName);

		ProcessingUnits processingUnits = application.getProcessingUnits();
		Map<String, ProcessingUnit> namesMap = processingUnits.getNames();
		String[] puArray = namesMap.keySet().toArray(new String[] {});

		int processingUnitsCount = puArray.length;
		parametersMap.put("appl_pu_count", String.valueOf(processingUnitsCount));
		for (int index = 0; index < processingUnitsCount; index++) {
			String puName = puArray[index];
			parametersMap.put("appl_pu_name" + index, puName);
		}

		return parametersMap;
	}

	/**
	 * Maps the admin unit type to the web type by matching constants, with WEB becoming WEB_APP.
	 * Any other type falls back to STATEFUL, and a null type throws from the switch.
	 */
	private static String getWebPUTypeName(ProcessingUnit processingUnit) {
		ProcessingUnitType puType = processingUnit.getType();
		WebProcessingUnitType webPuType = null;
		switch (puType) {
		case STATEFUL:
			webPuType = WebProcessingUnitType.STATEFUL;
			break;

		case STATELESS:
			webPuType = WebProcessingUnitType.STATELESS;
			break;
		case MIRROR:
			webPuType = WebProcessingUnitType.MIRROR;
			break;			

		case WEB:	
			webPuType = WebProcessingUnitType.WEB_APP;
			break;	

		case UNIVERSAL:	
			webPuType = WebProcessingUnitType.UNIVERSAL;
			break;	

		case GATEWAY:	
			webPuType = WebProcessingUnitType.GATEWAY;
			break;	

		default:
			webPuType = WebProcessingUnitType.STATEFUL;
			break;
		}

		return webPuType.name();

	}

	/**
	 * Builds an alert map. Unlike the unit maps, admin_timestamp holds the alert's own timestamp,
	 * not the current time. Severity and status are each written as name and numeric value, and
	 * type-specific host fields are added by putAdditionalAlertProperties.
	 */
	static HashMap<String, String> createAlertsParametersMap(Alert alert) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();

		String alertUid = alert.getAlertUid();
		String componentUid = alert.getComponentUid();
		String description = alert.getDescription();
		String componentDescription = alert.getComponentDescription();
		String groupUid = alert.getGroupUid();
		String name = alert.getName();
		AlertSeverity severity = alert.getSeverity();
		// The type is resolved before the other fields, so an alert of unknown class still gets
		// alert_type=DEFAULT.
		AlertType alertType = getAlertType(alert);
		parametersMap.put("alert_type", alertType.name());
		AlertStatus status = alert.getStatus();
		long timestamp = alert.getTimestamp();

		parametersMap.put("alert_uid", alertUid);
		parametersMap.put("alert_cimpon_uid", componentUid);
		parametersMap.put("alert_decr", description);
		parametersMap.put("alert_component_decr", componentDescription);
		parametersMap.put("alert_group_id", groupUid);
		parametersMap.put("alert_name", name);
		parametersMap.put("admin_timestamp", String.valueOf(timestamp));

		parametersMap.put("alert_severity_name", severity.getName());
		parametersMap.put("alert_severity_value", String.valueOf(severity.getValue()));
		parametersMap.put("alert_status_name", status.getName());
		parametersMap.put("alert_status_value", String.valueOf(status.getValue()));

		putAdditionalAlertProperties(alert, alertType, parametersMap);

		return parametersMap;
	}

	/**
	 * Adds host fields for six alert types. Garbage collection and heap alerts add host address
	 * and name, and the two redo-log alerts and the mirror persistence alert also add the VM uid.
	 * A replication channel disconnect writes source fields unconditionally and each target field
	 * only when non-null. Every other type adds nothing.
	 */
	private static void putAdditionalAlertProperties(Alert alert,
			AlertType alertType, HashMap<String, String> parametersMap) {
		switch (alertType) {
		case GARBAGE_COLLECTION:
			GarbageCollectionAlert gcAlert = (GarbageCollectionAlert)alert;
			parametersMap.put("alert_host_address", gcAlert.getHostAddress());
			parametersMap.put("alert_host_name", gcAlert.getHostName());			
			break;

		case HEAP_MEMORY_UTILIZATION:
			HeapMemoryUtilizationAlert heapMemoryAlert = (HeapMemoryUtilizationAlert)alert;
			parametersMap.put("alert_host_address", heapMemoryAlert.getHostAddress());
			parametersMap.put("alert_host_name", heapMemoryAlert.getHostName());			
			break;		

		case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
			ReplicationRedoLogOverflowToDiskAlert replicationRedoLogOverflowToDiskAlert = (ReplicationRedoLogOverflowToDiskAlert)alert;
			parametersMap.put("alert_host_address", replicationRedoLogOverflowToDiskAlert.getHostAddress());
			parametersMap.put("alert_host_name", replicationRedoLogOverflowToDiskAlert.getHostName());
			parametersMap.put("alert_vm_uid", replicationRedoLogOverflowToDiskAlert.getVirtualMachineUid());
			break;		

		case REPLICATION_REDO_LOG_SIZE:
			ReplicationRedoLogSizeAlert replicationRedoLogSizeAlert = (ReplicationRedoLogSizeAlert)alert;
			parametersMap.put("alert_host_address", replicationRedoLogSizeAlert.getHostAddress());
			parametersMap.put("alert_host_name", replicationRedoLogSizeAlert.getHostName());
			parametersMap.put("alert_vm_uid", replicationRedoLogSizeAlert.getVirtualMachineUid());
			break;		

		case MIRROR_PERSISTENCE_FAILURE:
			MirrorPersistenceFailureAlert mirrorPersistFailureAlert = (MirrorPersistenceFailureAlert)alert;
			parametersMap.put("alert_host_address", mirrorPersistFailureAlert.getHostAddress());
			parametersMap.put("alert_host_name", mirrorPersistFailureAlert.getHostName());
			parametersMap.put("alert_vm_uid", mirrorPersistFailureAlert.getVirtualMachineUid());
			break;		

		case REPLICATION_CHANNEL_DISCONNECTED:
			ReplicationChannelDisconnectedAlert replicationChannelDisconnectedAlert = (ReplicationChannelDisconnectedAlert)alert;
			parametersMap.put("alert_source_host_address", replicationChannelDisconnectedAlert.getSourceHostAddress());
			parametersMap.put("alert_source_host_name", replicationChannelDisconnectedAlert.getSourceHostName());
			parametersMap.put("alert_source_vm_uid", replicationChannelDisconnectedAlert.getSourceVirtualMachineUid());

			// Each target field is checked separately, so a disconnect alert can carry any subset
			// of the target keys.
			if (replicationChannelDisconnectedAlert.getTargetHostAddress() != null) {
				parametersMap.put("alert_target_host_address", replicationChannelDisconnectedAlert.getTargetHostAddress());
			}

			if (replicationChannelDisconnectedAlert.getTargetHostName() != null) {
				parametersMap.put("alert_target_host_name", replicationChannelDisconnectedAlert.getTargetHostName());	
			}

			if (replicationChannelDisconnectedAlert.getTargetVirtualMachineUid() != null) {
				parametersMap.put("alert_target_vm_uid", replicationChannelDisconnectedAlert.getTargetVirtualMachineUid());
			}

			if (replicationChannelDisconnectedAlert.getTargetIsMirror() != null) {
				parametersMap.put("alert_is_target_mirror", replicationChannelDisconnectedAlert.getTargetIsMirror().toString());
			}

			break;	

		default:
			break;
		}
	}

	/**
	 * Classifies an alert by the first matching instanceof test, in the order listed. Anything
	 * unmatched becomes DEFAULT, which putAdditionalAlertProperties ignores.
	 */
	private static AlertType getAlertType(Alert alert) {
		if (alert instanceof CpuUtilizationAlert) {
			return AlertType.CPU_UTILIZATION;
		} else if (alert instanceof GarbageCollectionAlert) {
			return AlertType.GARBAGE_COLLECTION;
		} else if (alert instanceof HeapMemoryUtilizationAlert) {
			return AlertType.HEAP_MEMORY_UTILIZATION;
		} else if (alert instanceof MirrorPersistenceFailureAlert) {
			return AlertType.MIRROR_PERSISTENCE_FAILURE;
		} else if (alert instanceof PhysicalMemoryUtilizationAlert) {
			return AlertType.PHYSYCAL_MEMORY_UTILIZATION;
		} else if (alert instanceof ReplicationChannelDisconnectedAlert) {
			return AlertType.REPLICATION_CHANNEL_DISCONNECTED;
		} else if (alert instanceof ReplicationRedoLogOverflowToDiskAlert) {
			return AlertType.REPLICATION_REDO_LOG_OVERFLOW_TO_DISK;
		} else if (alert instanceof ReplicationRedoLogSizeAlert) {
			return AlertType.REPLICATION_REDO_LOG_SIZE;
		} else if (alert instanceof ProvisionFailureAlert) {
			return AlertType.PROVISION_FAILURE;
		} else if (alert instanceof ElasticGridServiceAgentProvisioningAlert) {
			return AlertType.ELASTIC_GRID_SERVICE_AGENT_PROVISIONING;
		} else {
			return AlertType.DEFAULT;
		}
	}

	/**
	 * Writes the current wall-clock time in milliseconds, replacing any admin_timestamp already in
	 * the map.
	 */
	static void putCurrentAdminTime(HashMap<String, String> parametersMap) {
		parametersMap.put("admin_timestamp", String.valueOf(System.currentTimeMillis()));		
	}

	/**
	 * A null delegator gives an empty map with no count key. Otherwise the target count is
	 * followed by the indexed through-gateway name, target name and through-other-gateway flag for
	 * each target.
	 */
	static Map<String, String> createGatewayDelegatorParameters(GatewayDelegator delegator) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();
		if (delegator != null) {
			GatewayDelegatorTarget[] delegationTargets = delegator.getDelegationTargets();
			int delegationTargetsAmount = delegationTargets.length;
			parametersMap.put("gateway_delegation_targets_amount", String.valueOf(delegationTargetsAmount));
			for (int index = 0; index < delegationTargetsAmount; index++) {
				GatewayDelegatorTarget gatewayDelegatorTarget = delegationTargets[index];
				String delegateThroughGatewayName = gatewayDelegatorTarget.getDelegateThroughGatewayName();
				String targetGatewayName = gatewayDelegatorTarget.getTargetGatewayName();
				boolean delegateThroughOtherGateway = gatewayDelegatorTarget.isDelegateThroughOtherGateway();

				parametersMap.put("gateway_delegator_target_delegate_through_gateway_name" + index, delegateThroughGatewayName);
				parametersMap.put("gateway_delegator_target_gateway_name" + index, targetGatewayName);
				parametersMap.put("gateway_delegator_target_delegate_through_other_gateway" + index, String.valueOf(delegateThroughOtherGateway));
			}
		}

		return parametersMap;
	}

	static Map<String, String> createGatewaySinkParameters(GatewaySink sink) {
		HashMap<String, String> parametersMap = new HashMap<String, String>();
		// A null sink gives an empty map. Otherwise the source count and indexed source gateway
		// names are written, then the local space URL and the bootstrap flag.
		if(sink != null) {
			String localSpaceUrl = sink.getLocalSpaceUrl();
			boolean requiresBootstrapOnStartup = sink.requiresBootstrapOnStartup();
			GatewaySinkSource[] sources = sink.getSources();
			int sinkSourcesAmount = sources.length;
			parametersMap.put("gateway_sink_sources_amount", String.valueOf(sinkSourcesAmount));
			for (int index = 0; index < sinkSourcesAmount; index++) {
				GatewaySinkSource gatewaySinkSource = sources[index];
				String sourceGatewayName = gatewaySinkSource.getSourceGatewayName();
				parametersMap.put("gateway_sink_source_gateway_name" + index, sourceGatewayName);
			}
			parametersMap.put("gateway_sink_local_space_url", localSpaceUrl);
			parametersMap.put("gateway_sink_req_bootstrap", String.valueOf(requiresBootstrapOnStartup));
		}

		return parametersMap;
	}
	
	/**
	 * Rounds to two decimals with Math.round on val*100: 0.4567 becomes 45.67, which rounds to 46
	 * and returns 0.46. NaN would round to 0, but the statistics methods call this only on numeric
	 * values.
	 */
	private static double roundDoubleValue(double val) {
		return Math.round(val * 100) / 100d;		
	}
}
