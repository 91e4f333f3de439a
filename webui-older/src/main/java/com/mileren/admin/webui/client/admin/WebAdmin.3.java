/*
 * Rebuilds admin model objects from flat string-to-string parameter maps. A repeated item is
 * stored under a key prefix plus a zero-based index (for example "sm_type0", "sm_type1"), and a
 * separate count key says how many to read. Gateway delegators and sinks, transport statistics,
 * alerts, processing unit instance statistics and service monitors are each parsed from their own
 * key set. Alerts are matched on "alert_type" to a concrete class and then attached to the owning
 * machine, grid component, space instance or processing unit. Service monitor parsing can carry
 * values over from the previous statistics snapshot when keys are absent, so callers that have one
 * should pass it in.
 */
package com.mileren.admin.webui.client.admin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebCpuUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebDefaultAlert;
import com.mileren.admin.webui.client.admin.alert.WebElasticGridServiceAgentProvisioningAlert;
import com.mileren.admin.webui.client.admin.alert.WebGarbageCollectionAlert;
import com.mileren.admin.webui.client.admin.alert.WebHeapMemoryUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebMirrorPersistenceFailureAlert;
import com.mileren.admin.webui.client.admin.alert.WebPhysicalMemoryUtilizationAlert;
import com.mileren.admin.webui.client.admin.alert.WebProvisionFailureAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationChannelDisconnectedAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationRedoLogOverflowToDiskAlert;
import com.mileren.admin.webui.client.admin.alert.WebReplicationRedoLogSizeAlert;
import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.events.polling.WebPollingEventContainerServiceMonitors;
import com.mileren.admin.webui.client.admin.gateway.WebGatewayDelegator;
import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.memcached.WebMemcachedServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstanceStatistics;
import com.mileren.admin.webui.client.admin.pu.container.jee.stats.WebRequestsServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.remoting.WebRemotingServiceMonitors;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.transport.WebTransportStatistics;
import com.mileren.admin.webui.client.admin.transport.WebTransportsStatistics;
import com.mileren.admin.webui.client.admin.utils.ServiceMonitorsType;
import com.mileren.admin.webui.client.admin.utils.WebAbstractGridComponent;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Machines, grid components, processing units and space instances are found through accessors on
 * this same object, so alerts can only be attached to components that are already in its model
 * when parsing runs.
 */
public class WebAdmin implements Constants {

    /**
     * Reads "gateway_delegation_targets_amount" and then three keys per target, each suffixed with
     * the target index. For example, an amount of 2 reads "gateway_delegator_target_gateway_name0"
     * and "gateway_delegator_target_gateway_name1" along with their companion keys. A missing
     * amount key makes Integer.parseInt throw NumberFormatException. A missing per-target boolean
     * key parses to false.
     */
    private static WebGatewayDelegator createGatewayDelegator(
			Map<String, String> parametersMap) {
		int delegationTargetsAmount = Integer.parseInt(parametersMap.get("gateway_delegation_targets_amount"));
		WebGatewayDelegator.WebGatewayDelegatorTarget[] gatewayDelegatorTargets = new WebGatewayDelegator.WebGatewayDelegatorTarget[delegationTargetsAmount];
		
		// Targets keep the order of their indexes, so array slot i always holds the values read
		// with suffix i.
		for (int index = 0; index < delegationTargetsAmount; index++) {
			String delegateThroughGatewayName = parametersMap.get("gateway_delegator_target_delegate_through_gateway_name" + index);
			String targetGatewayName          = parametersMap.get("gateway_delegator_target_gateway_name" + index);
			boolean delegateThroughOtherGateway = Boolean.parseBoolean(parametersMap.get("gateway_delegator_target_delegate_through_other_gateway" + index));
			WebGatewayDelegator.WebGatewayDelegatorTarget gatewayDelegatorTarget = new WebGatewayDelegator.WebGatewayDelegatorTarget(targetGatewayName, delegateThroughGatewayName, delegateThroughOtherGateway);
			gatewayDelegatorTargets[index] = gatewayDelegatorTarget;
		}
		
		WebGatewayDelegator gatewayDelegator = new WebGatewayDelegator(gatewayDelegatorTargets);
		return gatewayDelegator;
	}

	/**
	 * Returns null unless all three header keys are present: the local space url, the bootstrap
	 * flag and the source count. No partly filled sink is ever built. Once the headers are
	 * present, each source name is read from "gateway_sink_source_gateway_name" plus its index.
	 */
	private static WebGatewaySink createGatewaySink(
			Map<String, String> parametersMap) {
		WebGatewaySink resultGatewaySink = null;
		
		String localSpaceUrl = parametersMap.get("gateway_sink_local_space_url");
		String requiresBootstrapOnStartupStr = parametersMap.get("gateway_sink_req_bootstrap");
		String sinkSourcesAmountStr = parametersMap.get("gateway_sink_sources_amount");
		
		if (localSpaceUrl != null && requiresBootstrapOnStartupStr != null && sinkSourcesAmountStr != null) {
			int sinkSourcesAmount = Integer.parseInt(sinkSourcesAmountStr);
			boolean requiresBootstrapOnStartup = Boolean.parseBoolean(requiresBootstrapOnStartupStr);
			
			WebGatewaySink.WebGatewaySinkSource[] gatewaySinkSources = new WebGatewaySink.WebGatewaySinkSource[sinkSourcesAmount];
			// With a source count of 0 the sink is still built, with an empty sources array.
			for (int index = 0; index < sinkSourcesAmount; index++) {
				String sourceGatewayName = parametersMap.get("gateway_sink_source_gateway_name" + index);
				WebGatewaySink.WebGatewaySinkSource gatewaySinkSource = new WebGatewaySink.WebGatewaySinkSource(sourceGatewayName);
				gatewaySinkSources[index] = gatewaySinkSource;
			}
			
			resultGatewaySink = new WebGatewaySink(localSpaceUrl, requiresBootstrapOnStartup, gatewaySinkSources);
		}
		
		return resultGatewaySink;
	}
	
	/**
	 * Returns an empty array when "sm_count" is absent. Each monitor is built with no previous
	 * monitor, so every value comes from this map alone. An index whose "sm_type" key is absent
	 * yields null from createServiceMonitor, and that null is still added to the list.
	 */
	private WebServiceMonitors[] retrieveServiceMonitors(Map<String, String> parametersMap, WebProcessingUnit processingUnit) {
    	String serviceMonitorsStr = parametersMap.get("sm_count");
    	List<WebServiceMonitors> serviceMonitorsList = null;
    	if (serviceMonitorsStr != null) {
    		int serviceMonitorsCount = Integer.parseInt(serviceMonitorsStr);
    		serviceMonitorsList = new ArrayList<WebServiceMonitors>(serviceMonitorsCount);
    		for (int index = 0; index < serviceMonitorsCount; index++) {
				String id = parametersMap.get("sm_id" + index);
				WebServiceMonitors serviceMonitors = createServiceMonitor(parametersMap, index, id, null);
				serviceMonitorsList.add(serviceMonitors);
			}
		}
    	
		// Passing a zero-length array lets toArray allocate one of exactly the list's size and
		// component type.
		return serviceMonitorsList == null ? new WebServiceMonitors[0] : serviceMonitorsList.toArray(new WebServiceMonitors[0]);
	}

    /**
     * All six "transp_stats_" keys are required, and any missing or malformed value throws while
     * parsing. The constructor takes completedTaskCount before activeThreadsPerc, which differs
     * from the parse order, so keep the argument order in step with the constructor if either
     * changes.
     */
    private WebTransportsStatistics createTransportsStatistics(Map<String, String> parametersMap) {
		long timestamp = Long.parseLong(parametersMap.get("transp_stats_timestamp"));
		int activeThreadsCount = Integer.parseInt(parametersMap.get("transp_stats_active_threads_count"));
		double activeThreadsPerc = Double.parseDouble(parametersMap.get("transp_stats_active_threads_perc"));
		long completedTaskCount = Long.parseLong(parametersMap.get("transp_stats_completed_task_count"));
		double completedTaskPerSecond = Double.parseDouble(parametersMap.get("transp_stats_completed_task_per_sec"));
		int queueSize = Integer.parseInt(parametersMap.get("transp_stats_queue_size"));
		
		return new WebTransportsStatistics(
				timestamp, 
				activeThreadsCount,
				completedTaskCount, 
				completedTaskPerSecond, 
				activeThreadsPerc, 
				queueSize);
	}
    
    /**
     * Uses the same "transp_stats_" keys as the aggregate version and adds the transport "uid" and
     * "transport_vm_uid". Unlike the aggregate constructor, this one takes the timestamp last and
     * activeThreadsPerc right after the thread count.
     */
    private WebTransportStatistics createTransportStatistics(Map<String, String> parametersMap) {
		String transportUid = parametersMap.get("uid");
		String vmUid = parametersMap.get("transport_vm_uid");
		
		long adminTimestamp = Long.parseLong(parametersMap.get("transp_stats_timestamp"));
		
		int activeThreadsCount = Integer.parseInt(parametersMap.get("transp_stats_active_threads_count"));
		double activeThreadsPerc = Double.parseDouble(parametersMap.get("transp_stats_active_threads_perc"));
		long completedTaskCount = Long.parseLong(parametersMap.get("transp_stats_completed_task_count"));
		double completedTaskPerSecond = Double.parseDouble(parametersMap.get("transp_stats_completed_task_per_sec"));
		int queueSize = Integer.parseInt(parametersMap.get("transp_stats_queue_size"));
		
		return new WebTransportStatistics(
				transportUid, 
				vmUid, 
				activeThreadsCount, 
				activeThreadsPerc,
				completedTaskCount, 
				completedTaskPerSecond, 
				queueSize, 
				adminTimestamp);
	}
    
	/**
	 * Reads the fields common to every alert. The timestamp comes from the shared
	 * "admin_timestamp" key rather than an alert-specific one. Severity and status are each
	 * rebuilt from a name plus an integer value, and a missing or non-numeric value throws.
	 * Type-specific fields are left to the overload below, which also receives the map.
	 */
	private WebAlert createAlert(Map<String, String> parametersMap) {
		String uid = parametersMap.get("alert_uid");
		String name = parametersMap.get("alert_name");
		String componentUid = parametersMap.get("alert_cimpon_uid");
		String description = parametersMap.get("alert_decr");
		String componentDescription = parametersMap.get("alert_component_decr");
		String groupId = parametersMap.get("alert_group_id");
		long timestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
		
		String severityName = parametersMap.get("alert_severity_name");
		int severityValue = Integer.parseInt(parametersMap.get("alert_severity_value"));
		WebAlertSeverity alertSeverity = new WebAlertSeverity(severityName, severityValue);
		
		String statusName = parametersMap.get("alert_status_name");
		int statusValue = Integer.parseInt(parametersMap.get("alert_status_value"));
		WebAlertStatus alertStatus = new WebAlertStatus(statusName, statusValue);
		
		return createAlert(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, parametersMap);
	}

	/**
	 * Returns null when "alert_type" is absent. A present but unknown name makes AlertType.valueOf
	 * throw IllegalArgumentException. The host address, host name and VM uid are read for every
	 * type, but only the constructors that take them use them.
	 */
	private WebAlert createAlert(
				String uid,
				String name,
				String description, 
				String componentUid, 
				String componentDescription,
				String groupId, 
				long timestamp, 
				WebAlertStatus alertStatus, 
				WebAlertSeverity alertSeverity,
				Map<String, String> parametersMap) {
		
		AlertType alertType = 
				parametersMap.get("alert_type") != null ? 
				AlertType.valueOf(parametersMap.get("alert_type")) : null;
				
		if (alertType == null) {
			return null;
		}
		
		WebAlert alert = null;
		String hostAddress = parametersMap.get("alert_host_address");
		String hostName = parametersMap.get("alert_host_name");
		String vmUid = parametersMap.get("alert_vm_uid");
		
		// The component uid decides which owner receives the alert. CPU and physical memory alerts
		// go to a machine, and garbage collection and heap alerts go to a grid component. Mirror
		// and replication alerts go to a space instance, and the two provisioning alerts go to a
		// processing unit. The alert is created before the lookup, so it is returned even when no
		// owner matches.
		switch (alertType) {
		case CPU_UTILIZATION:
			alert = new WebCpuUtilizationAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType); 
			
			updateMachineWithAlert(componentUid, alert);
			break;
			
		case PHYSYCAL_MEMORY_UTILIZATION:
			alert = new WebPhysicalMemoryUtilizationAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType);
			
			updateMachineWithAlert(componentUid, alert);
			break;
			
		case GARBAGE_COLLECTION:
			alert = new WebGarbageCollectionAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType, 
					hostAddress, 
					hostName);
			
			updateGridComponentWithAlert(componentUid, alert);
			break;
			
		case HEAP_MEMORY_UTILIZATION:
			alert = new WebHeapMemoryUtilizationAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription,
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType, 
					hostAddress, 
					hostName);
			
			updateGridComponentWithAlert(componentUid, alert);
			break;

		case MIRROR_PERSISTENCE_FAILURE:
			alert = new WebMirrorPersistenceFailureAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType, 
					hostAddress, 
					hostName, 
					vmUid);
			
			updateSpaceInstanceWithAlert(componentUid, alert);
			break;
			
		case REPLICATION_CHANNEL_DISCONNECTED:
			// Boolean.parseBoolean already yields false for null, so the null check gives the same
			// result as parsing directly.
			boolean isTargetMirror = parametersMap.get("alert_is_target_mirror") != null ? 
					Boolean.parseBoolean(parametersMap.get("alert_is_target_mirror")) : false;
					
			// Replication channel alerts carry both ends of the channel, so source and target host
			// and VM fields are read here instead of the single host fields above.
			String sourceHostAddress = parametersMap.get("alert_source_host_address");
			String sourceHostName = parametersMap.get("alert_source_host_name");
			String targetHostAddress = parametersMap.get("alert_target_host_address");
			String targetHostName = parametersMap.get("alert_target_host_name");
			String sourceVmUid = parametersMap.get("alert_source_vm_uid");
			String targetVmUid = parametersMap.get("alert_target_vm_uid");
			
			alert = new WebReplicationChannelDisconnectedAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType, 
					isTargetMirror, 
					sourceHostAddress, 
					sourceHostName, 
					targetHostAddress, 
					targetHostName, 
					sourceVmUid, 
					targetVmUid);
			
			updateSpaceInstanceWithAlert(componentUid, alert);
			break;
			
		case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
			alert = new WebReplicationRedoLogOverflowToDiskAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType, 
					hostAddress, 
					hostName, 
					vmUid);
			
			updateSpaceInstanceWithAlert(componentUid, alert);
			break;
			
		case REPLICATION_REDO_LOG_SIZE:
			alert = new WebReplicationRedoLogSizeAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType, 
					hostAddress, 
					hostName, 
					vmUid);
			
			updateSpaceInstanceWithAlert(componentUid, alert);
			break;
			
		case PROVISION_FAILURE:
			alert = new WebProvisionFailureAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType);
			
			// Here the component uid is used as a processing unit name, because the lookup is by
			// name.
			updateProcessingUnitWithAlert(componentUid, alert);
			break;
		
		case ELASTIC_GRID_SERVICE_AGENT_PROVISIONING:
			alert = new WebElasticGridServiceAgentProvisioningAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType);
			
			updateProcessingUnitWithAlert(componentUid, alert);
			break;
			
		// A DEFAULT alert is returned without being attached to any component.
		case DEFAULT:
			alert = new WebDefaultAlert(
					uid, 
					name, 
					description, 
					componentUid, 
					componentDescription, 
					groupId, 
					timestamp, 
					alertStatus, 
					alertSeverity, 
					alertType);
			break;
			
		// Any other AlertType constant leaves alert null, so the caller gets null just as it does
		// when the type key is missing.
		default:
			break;
		}
		
		return alert;
	}
	
	/**
	 * When no machine has this uid the alert is silently not attached. The three methods below
	 * follow the same rule for their own owners.
	 */
	private void updateMachineWithAlert(String machineUid, WebAlert alert) {
		WebMachine machine = getMachines().getMachineByUID(machineUid);
		if (machine != null) {
			machine.addAlert(alert);
		}
	}
	
	private void updateGridComponentWithAlert(String gridComponentUid, WebAlert alert) {
		WebAbstractGridComponent gridComponent = getGridComponentByUID(gridComponentUid);
		if (gridComponent != null) {
			gridComponent.addAlert(alert);
		}
	}
	
	private void updateProcessingUnitWithAlert(String processingUnitName, WebAlert alert) {
		WebProcessingUnit pu = getProcessingUnits().getProcessingUnit(processingUnitName);
		if (pu != null) {
			pu.addAlert(alert);
		}
	}
	
	private void updateSpaceInstanceWithAlert(String spaceInstanceUid, WebAlert alert) {
		WebSpaceInstance spaceInstance = getSpaceInstances().getSpaceInstance(spaceInstanceUid);
		if (spaceInstance != null) {
			spaceInstance.addAlert(alert);
		}
	}
	
	/**
	 * "admin_timestamp" is parsed before the null check, so it must be present even when
	 * puInstance is null and the result is null. "sm_count" is required whenever an instance is
	 * given. Previous monitors are matched by id, so a monitor whose counters are absent this
	 * round keeps the previous snapshot's values.
	 */
	private WebProcessingUnitInstanceStatistics createProcessingUnitInstanceStatistics(
			Map<String, String> parametersMap, WebProcessingUnitInstance puInstance, WebProcessingUnitInstanceStatistics prevStatistics) {
		WebProcessingUnitInstanceStatistics statistics = null;
		long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));
		
		if (puInstance != null) {
			// Called with the instance's name before any monitor is parsed, using the same
			// parameter map.
			handlePUBackupAndInstancesNumber(puInstance.getName(), parametersMap);
			
			int serviceMonitorsCount = Integer.parseInt(parametersMap.get("sm_count"));
			Map<String, WebServiceMonitors> serviceMonitorsById = new HashMap<String, WebServiceMonitors>(serviceMonitorsCount);
			
			Map<String, WebServiceMonitors> prevMonitors = prevStatistics == null ? null : prevStatistics.getMonitors();
			for (int index = 0; index < serviceMonitorsCount; index++) {
				String id = parametersMap.get("sm_id" + index);
				WebServiceMonitors prevServiceMonitor = prevMonitors == null ? null : prevMonitors.get(id);
				WebServiceMonitors serviceMonitor = createServiceMonitor(parametersMap, index, id, prevServiceMonitor);
				// Indexes whose type key is missing produce null and are skipped here. A later
				// monitor with the same id replaces an earlier one in the map.
				if (serviceMonitor != null) {
					serviceMonitorsById.put(serviceMonitor.getId(), serviceMonitor);
				}
			}
			
			statistics = new WebProcessingUnitInstanceStatistics(puInstance, adminTimestamp, serviceMonitorsById);
		}
		
		return statistics;
	}
	
	/**
	 * Returns null when "sm_type" plus the index is absent. The type name must match a
	 * ServiceMonitorsType constant, or valueOf throws IllegalArgumentException. The previous
	 * monitor is cast to the class expected for the current type, so a previous monitor stored
	 * under the same id must have that same type.
	 */
	private WebServiceMonitors createServiceMonitor(Map<String, String> parametersMap,
													int index, 
													String id, 
													WebServiceMonitors prevServiceMonitor) {
		String serviceMonitorsTypeStr = parametersMap.get("sm_type" + index);
		WebServiceMonitors result = null;
		
		if (serviceMonitorsTypeStr != null) {
			ServiceMonitorsType serviceMonitorsType = ServiceMonitorsType.valueOf(serviceMonitorsTypeStr);
			switch (serviceMonitorsType) {
			case ASYNC_POLLING_EVENT_CONTAINER:
			case NOTIFY_EVENT_CONTAINER:
			case POLLING_EVENT_CONTAINER:
				// missing values are taken over from the previous monitor
				WebEventContainerServiceMonitors prevEventContainerServiceMonitor = (WebEventContainerServiceMonitors)prevServiceMonitor;
				String failedEventsStr = parametersMap.get("sm_failed_events" + index);
				long failedEvents;
				if (failedEventsStr == null) {
					failedEvents = prevEventContainerServiceMonitor.getFailedEvents();
				} else {
					failedEvents = Long.parseLong(failedEventsStr);
				}
				
				String processedEventsStr = parametersMap.get("sm_processed_events" + index);
				long processedEvents;
				if (processedEventsStr == null) {
					processedEvents = prevEventContainerServiceMonitor.getProcessedEvents();
				} else {
					processedEvents = Long.parseLong(processedEventsStr);
				}
				
				String status = parametersMap.get("sm_status" + index);
				if (status == null) {
					status = prevEventContainerServiceMonitor.getStatusValue();
				}
				
				// The three event container types share the counter parsing above and split only
				// here. Only the polling variant also gets the map, the index and its previous
				// monitor, so it can read fields of its own.
				if (serviceMonitorsType.equals(ServiceMonitorsType.ASYNC_POLLING_EVENT_CONTAINER)) {
					result = createAsyncPollingEventContainerServiceMonitors(id, failedEvents, processedEvents, status);
				} else if (serviceMonitorsType.equals(ServiceMonitorsType.NOTIFY_EVENT_CONTAINER)) {
					result = createNotifyEventContainerServiceMonitors(id, failedEvents, processedEvents, status);
				} else if (serviceMonitorsType.equals(ServiceMonitorsType.POLLING_EVENT_CONTAINER)) {
					result = createPollingEventContainerServiceMonitors(id, parametersMap, index, failedEvents, processedEvents, status, (WebPollingEventContainerServiceMonitors)prevServiceMonitor);
				}
				break;
				
			case MEMCACHED:
				result = createMemcachedServiceMonitors(id, parametersMap, index, (WebMemcachedServiceMonitors)prevServiceMonitor);
				break;
				
			case REMOTING:
				result = createRemotingServiceMonitors(id, parametersMap, index, (WebRemotingServiceMonitors)prevServiceMonitor);
				break;
				
			case WEB_REQUESTS:
				result = createWebRequestsServiceMonitors(id, parametersMap, index, (WebRequestsServiceMonitors)prevServiceMonitor);
				break;
				
			// Custom monitors get no previous monitor, so each round they hold only what this map
			// carries.
			case CUSTOM_MONITORS:
				result = createCustomServiceMonitors(id, parametersMap, index);
				break;

			default:
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * The "sm_keys" entry for this index is required, since it is split directly. Each listed key
	 * is looked up with the index appended. For example, "sm_keys0" = "int^key_count,label" reads
	 * "int^key_count0" as an Integer stored under "count", and "label0" as a String stored under
	 * "label".
	 */
	private WebServiceMonitors createCustomServiceMonitors(String id, Map<String, String> parametersMap, int index) {
		String monitorKeys = parametersMap.get("sm_keys" + index);
		String[] keys = monitorKeys.split(",");
		
		Map<String, Object> monitorsMap = new HashMap<String, Object>(keys.length);
		for (String key : keys) {
			String valueStr = parametersMap.get(key + index);
			Object value = null;
			// a type prefix on the key tells how to parse the value; it is stripped from the stored key
			if (key.startsWith("int^key_")) {
				value = Integer.parseInt(valueStr);
				key = key.substring("int^key_".length()); 
			} else if (key.startsWith("double^key_")) {
				value = Double.parseDouble(valueStr);
				key = key.substring("double^key_".length()); 
			} else if (key.startsWith("long^key_")) {
				value = Long.parseLong(valueStr);
				key = key.substring("long^key_".length()); 
			}
			
			// Keys without a type prefix keep the raw string, which is null when the indexed key
			// is absent. A prefixed key with a missing value instead throws while parsing. If two
			// listed keys are identical after their prefixes are stripped, the later one
			// overwrites the earlier.
			if (value == null) {
				value = valueStr;
			}
			
			monitorsMap.put(key, value);
		}
		
		// A missing description becomes an empty string, so the custom monitors object always
		// receives a non-null description.
		String description = parametersMap.get("sd_descr" + index);
		description = description == null ? "" : description;
		WebCustomServiceMonitors customMonitors = new WebCustomServiceMonitors(id, description, monitorsMap);
		return customMonitors;
	}

}
