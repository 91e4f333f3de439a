/*
 * Turns the flat string maps that describe the grid into client-side model objects: service
 * components, machines, processing units, cluster info and event-container service details.
 * Repeated entries are encoded as a count key plus keys with an index suffix, and
 * deserializeProperties rebuilds them into maps. Each component builder creates its object and
 * then links it, in a fixed order, to an operating system, a virtual machine, a transport, a
 * machine and zones. Processing-unit creation looks up spaces, grid service managers and
 * applications by uid or name, so only those already registered get linked. The statistics history
 * size and the application registry are shared by the builders.
 */
package com.mileren.admin.webui.client.admin;
import com.mileren.admin.webui.client.AdminServiceAsync;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.WebApplications;
import com.mileren.admin.webui.client.admin.esm.WebESM;
import com.mileren.admin.webui.client.admin.gsa.WebAgentProcessesDetails;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.pu.ScaleStrategy;
import com.mileren.admin.webui.client.admin.pu.TimelineEventsRepository;
import com.mileren.admin.webui.client.admin.pu.WebPUDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebServiceTierType;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebAsyncPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebNotifyEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebPollingEventContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.utils.RecipeFileListing;
import com.mileren.admin.webui.client.admin.space.WebSpace;
import com.mileren.admin.webui.client.admin.transport.WebTransport;
import com.mileren.admin.webui.client.admin.utils.WebClusterInfo;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.client.ui.views.ServerUnavailableModalPanel;
import com.mileren.admin.webui.shared.Constants;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Implementing Constants lets the class use the shared constant names without qualifying them.
 */
public class WebAdmin implements Constants {

	/**
	 * Async handle for calls to the admin service, exposed through getAdminService.
	 */
	private final AdminServiceAsync _adminService;
    /**
     * Passed unchanged to every WebGSC and WebMachine built here, so all of them keep the same
     * statistics history length.
     */
    private final int _statisticsHistorySize;

    /**
     * Application registry used by createProcessingUnit, which finds an application by its
     * "appl_name" value and links it to the unit in both directions.
     */
    private final WebApplications _applications = new WebApplications();

	private final TimelineEventsRepository _timelineEventsRepository;
	
    private long _clientId;
    private ServerUnavailableModalPanel _serverUnavailableModalPanel;
    /**
     * Becomes true when logout is called.
     */
    private boolean _isLoggedOut = false;

    /**
     * Reads the shared event-container keys and two async-polling keys, each with the entry index
     * appended, so entry 0 reads "sd_event_container_giga_space0". Boolean.parseBoolean returns
     * false for a missing key, but the two integer keys must be present and numeric or
     * Integer.parseInt throws NumberFormatException. The constructor takes gigaSpace right after
     * id, an order that differs from this method's parameters.
     */
    private WebServiceDetails createAsyncPollingEventContainerServiceDetails(String id,
		String description, String longDescription, String serviceDetailsType, String serviceSubType, 
    	int index, Map<String, String> parametersMap) {
		boolean performSnapshot = Boolean.parseBoolean(parametersMap.get("sd_event_container_perform_snapshot" + index));
		String gigaSpace = parametersMap.get("sd_event_container_giga_space" + index);
		String transactionManager = parametersMap.get("sd_event_container_trans_manager" + index);
		String spaceQueryDeatils = parametersMap.get("sd_event_container_space_query_details" + index);
		int concurrentConsumers = Integer.parseInt(parametersMap.get("sd_async_polling_concur_consumers" + index));
		int receiveTimeout = Integer.parseInt(parametersMap.get("sd_async_polling_receive_timeout" + index));
		return new WebAsyncPollingEventContainerServiceDetails(id, 
			gigaSpace, 
			serviceDetailsType, 
			serviceSubType, 
			description, 
			longDescription, 
			spaceQueryDeatils, 
			performSnapshot, 
			transactionManager,
			receiveTimeout, 
			concurrentConsumers);
	}
	
	/**
	 * Required settings are parsed as plain booleans, where a missing key becomes false. Batch
	 * size, batch time and the two template flags stay null when their keys are absent, so "not
	 * set" stays distinct from false or zero. A literal null goes into the constructor slot
	 * between autoRenew and notifyWrite.
	 */
	private WebServiceDetails createNotifyEventContainerServiceDetails(String id,
		String description, String longDescription, String serviceDetailsType, String serviceSubType,
    	int index, Map<String, String> parametersMap) {
		boolean performSnapshot = Boolean.parseBoolean(parametersMap.get("sd_event_container_perform_snapshot" + index));
		String gigaSpace = parametersMap.get("sd_event_container_giga_space" + index);
		String transactionManager = parametersMap.get("sd_event_container_trans_manager" + index);
		String spaceQueryDeatils = parametersMap.get("sd_event_container_space_query_details" + index);
		String commType = parametersMap.get("sd_notif_comm_type" + index);
		boolean autoRenew = Boolean.parseBoolean(parametersMap.get("sd_notif_auto_renew" + index));
		boolean fifo = Boolean.parseBoolean(parametersMap.get("sd_notif_fifo" + index));
		boolean guaranteed = Boolean.parseBoolean(parametersMap.get("sd_notif_guaranteed" + index));
		boolean notifyLeaseExpire = Boolean.parseBoolean(parametersMap.get("sd_notif_lease_expire" + index));
		boolean notifyTake = Boolean.parseBoolean(parametersMap.get("sd_notif_take" + index));
		boolean notifyUnmatched = Boolean.parseBoolean(parametersMap.get("sd_notif_unmatched" + index));
		boolean notifyUpdate = Boolean.parseBoolean(parametersMap.get("sd_notif_update" + index));
		boolean notifyWrite = Boolean.parseBoolean(parametersMap.get("sd_notif_write" + index));
		boolean passArrayAsIs = Boolean.parseBoolean(parametersMap.get("sd_notif_pass_array_as_is" + index));
		boolean performTakeOnNotify = Boolean.parseBoolean(parametersMap.get("sd_notif_perform_take_on_notify" + index));
		Integer batchSize = null;
		Integer batchTime = null;
		Boolean replicateNotifyTemplate = null;
		Boolean triggerNotifyTemplate = null;
		// A present but non-numeric value makes the Integer constructor throw
		// NumberFormatException, and the whole entry fails.
		if (parametersMap.get("sd_notif_batch_size" + index) != null) {
			batchSize = new Integer(parametersMap.get("sd_notif_batch_size" + index)); 
		}
		if (parametersMap.get("sd_notif_batch_time" + index) != null) {
			batchTime = new Integer(parametersMap.get("sd_notif_batch_time" + index));
		}
		// Boolean.valueOf gives TRUE only for "true", ignoring case; any other present text gives
		// FALSE, still not null.
		if (parametersMap.get("sd_notif_repl_notify_template" + index) != null) {
			replicateNotifyTemplate = Boolean.valueOf(parametersMap.get("sd_notif_repl_notify_template" + index));
		}
		if (parametersMap.get("sd_notif_trigger_notify_template" + index) != null) {
			triggerNotifyTemplate = Boolean.valueOf(parametersMap.get("sd_notif_trigger_notify_template" + index));
		}

		return new WebNotifyEventContainerServiceDetails(id, 
			gigaSpace,
			serviceDetailsType, 
			serviceSubType, 
			description, 
			longDescription, 
			spaceQueryDeatils, 
			performSnapshot, 
			transactionManager,
			commType,
			fifo,
			batchSize,
			batchTime,
			autoRenew,
			null,
			notifyWrite,
			notifyUpdate,
			notifyTake,
			notifyLeaseExpire,
			notifyUnmatched,
			triggerNotifyTemplate,
			replicateNotifyTemplate,
			performTakeOnNotify,
			passArrayAsIs,
			guaranteed);
	}

	/**
	 * Unlike the async variant, the receive timeout is parsed as a long. The concurrent-consumer,
	 * max-consumer and timeout keys must all be numeric and present for this index.
	 */
	private WebServiceDetails createPollingEventContainerServiceDetails(String id,
		String description, String longDescription, String serviceDetailsType, String serviceSubType, 
    	int index, Map<String, String> parametersMap) {
		boolean performSnapshot = Boolean.parseBoolean(parametersMap.get("sd_event_container_perform_snapshot" + index));
		String gigaSpace = parametersMap.get("sd_event_container_giga_space" + index);
		String transactionManager = parametersMap.get("sd_event_container_trans_manager" + index);
		String spaceQueryDeatils = parametersMap.get("sd_event_container_space_query_details" + index);
		int concurrentConsumers = Integer.parseInt(parametersMap.get("sd_poll_concur_consumers" + index));
		int maxConcurrentConsumers = Integer.parseInt(parametersMap.get("sd_poll_max_concur_consumers" + index));
		String receiveOperationHandler = parametersMap.get("sd_poll_receive_oper_handler" + index);
		long receiveTimeout = Long.parseLong(parametersMap.get("sd_poll_receive_timeout" + index));
		String triggerOperationHandler = parametersMap.get("sd_poll_trigger_oper_handler" + index);
		boolean isDynamicTemplate = Boolean.parseBoolean(parametersMap.get("sd_poll_is_dynamic_template" + index));
		boolean passArrayAsIs = Boolean.parseBoolean(parametersMap.get("sd_poll_pass_array_as_is" + index));
		return new WebPollingEventContainerServiceDetails(id, 
			gigaSpace, 
			serviceDetailsType, 
			serviceSubType, 
			description, 
			longDescription, 
			spaceQueryDeatils, 
			performSnapshot, 
			transactionManager,
			receiveTimeout, 
			receiveOperationHandler,
			triggerOperationHandler,
			concurrentConsumers,
			maxConcurrentConsumers,
			passArrayAsIs,
			isDynamicTemplate);
	}

	/**
	 * Reads keys with no index suffix; the four integer keys are required, and a missing or
	 * non-numeric one throws NumberFormatException.
	 */
	private WebClusterInfo createClusterInfo(Map<String, String> parametersMap) {
		String schema = parametersMap.get("cluster_schema");
		String name = parametersMap.get("name");
		int instanceId = Integer.parseInt(parametersMap.get("instance_id"));
		int backupId = Integer.parseInt(parametersMap.get("backup_id"));
		int numberOfInstances = Integer.parseInt(parametersMap.get("cluster_num_of_instances"));
		int numberOfBackups = Integer.parseInt(parametersMap.get("cluster_num_of_backups"));
		
		return new WebClusterInfo(schema, name, instanceId, backupId, numberOfInstances, numberOfBackups);
	}

	/**
	 * The linking order matters: the transport builder receives the virtual machine, and the
	 * machine builder needs the transport's details together with the operating system and virtual
	 * machine, so the machine comes last before zones.
	 */
	private WebLUS createLUSObject(Map<String, String> parametersMap) {
		String lusUid = parametersMap.get("uid");
        int agentId = Integer.parseInt(parametersMap.get("agent_id"));
        String agentUid = parametersMap.get("agent_uid");
        long lusPid = Long.parseLong(parametersMap.get("pid"));
		String jvmUid = parametersMap.get("vm_uid");
		String osUid = parametersMap.get("os_uid");

		WebLUS lus = new WebLUS(this, lusUid, lusPid, agentId, agentUid);
		WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(lus, osUid);
		WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(lus, jvmUid);
		WebTransport transport = processTransportOnServiceAddition(lus, parametersMap, virtualMachine);
		WebMachine machine = processMachineOnServiceAddition(lus, transport.getDetails(), transport, operatingSystem, virtualMachine);
		
		String zonesStr = parametersMap.get("zones");
		// An empty zones string gives an empty array, because "".split(";") would give one empty
		// zone. For "a;b" the result is {"a","b"}. The "zones" key must be present, since its
		// length is read directly.
		String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
		processZonesOnServiceAddition(zones, lusUid, transport, virtualMachine, machine, lus);

		return lus;
	}

	/**
	 * Follows the same link order as createLUSObject; the only difference is the statistics
	 * history size passed to the WebGSC constructor.
	 */
	private WebGSC createGSCObject(Map<String, String> parametersMap) {
		String gscUid = parametersMap.get("uid");
		int agentId = Integer.parseInt(parametersMap.get("agent_id"));
		String agentUid = parametersMap.get("agent_uid");
		long gscPid = Long.parseLong(parametersMap.get("pid"));
		String jvmUid = parametersMap.get("vm_uid");
		String osUid = parametersMap.get("os_uid");

		WebGSC gsc = new WebGSC(this, gscUid, gscPid, agentId, agentUid, _statisticsHistorySize);
		WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(gsc, osUid);
		WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(gsc, jvmUid);
		WebTransport transport = processTransportOnServiceAddition(gsc, parametersMap, virtualMachine);
		WebMachine machine = processMachineOnServiceAddition(gsc, transport.getDetails(), transport, operatingSystem, virtualMachine);

		String zonesStr = parametersMap.get("zones");
		String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
		processZonesOnServiceAddition(zones, gscUid, transport, virtualMachine, machine, gsc);

		return gsc;
	}

	/**
	 * gsaUid here holds this GSM's own uid, read from "uid", and it is also the uid passed to zone
	 * processing.
	 */
	private WebGSM createGSMObject(Map<String, String> parametersMap) {
		String gsaUid = parametersMap.get("uid");
		int agentId = Integer.parseInt(parametersMap.get("agent_id"));
		String agentUid = parametersMap.get("agent_uid");
		long gsmPid = Long.parseLong(parametersMap.get("pid"));
		String jvmUid = parametersMap.get("vm_uid");
		String osUid = parametersMap.get("os_uid");

		WebGSM gsm = new WebGSM(this, gsaUid, gsmPid, agentId, agentUid);
		WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(gsm, osUid);
		WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(gsm, jvmUid);
		WebTransport transport = processTransportOnServiceAddition(gsm, parametersMap, virtualMachine);
		WebMachine machine = processMachineOnServiceAddition(gsm, transport.getDetails(), transport, operatingSystem, virtualMachine);

		String zonesStr = parametersMap.get("zones");
		String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
		processZonesOnServiceAddition(zones, gsaUid, transport, virtualMachine, machine, gsm);

		return gsm;
	}

	/**
	 * Reads no agent_id or agent_uid keys; the caller supplies the agent's process details
	 * instead, and the linking steps match the other component builders.
	 */
	private WebGSA createGSAObject(Map<String, String> parametersMap, WebAgentProcessesDetails agentProcessesDetails) {
		String gsaUid = parametersMap.get("uid");
		long gsaPid = Long.parseLong(parametersMap.get("pid"));
		String jvmUid = parametersMap.get("vm_uid");
		String osUid = parametersMap.get("os_uid");

		WebGSA gsa = new WebGSA(this, gsaUid, gsaPid, agentProcessesDetails);
		WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(gsa, osUid);
		WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(gsa, jvmUid);
		WebTransport transport = processTransportOnServiceAddition(gsa, parametersMap, virtualMachine);
		WebMachine machine = processMachineOnServiceAddition(gsa, transport.getDetails(), transport, operatingSystem, virtualMachine);

		String zonesStr = parametersMap.get("zones");
		String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
		processZonesOnServiceAddition(zones, gsaUid, transport, virtualMachine, machine, gsa);

		return gsa;
	}

	/**
	 * Same parse-then-link sequence as the other component builders, producing a WebESM.
	 */
	private WebESM createESMObject(Map<String, String> parametersMap) {
		String esmUid = parametersMap.get("uid");
		int agentId = Integer.parseInt(parametersMap.get("agent_id"));
		String agentUid = parametersMap.get("agent_uid");
		long esmPid = Long.parseLong(parametersMap.get("pid"));
		String jvmUid = parametersMap.get("vm_uid");
		String osUid = parametersMap.get("os_uid");

		WebESM esm = new WebESM(this, esmUid, esmPid, agentId, agentUid);
		WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(esm, osUid);
		WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(esm, jvmUid);
		WebTransport transport = processTransportOnServiceAddition(esm, parametersMap, virtualMachine);
		WebMachine machine = processMachineOnServiceAddition(esm, transport.getDetails(), transport, operatingSystem, virtualMachine);

		String zonesStr = parametersMap.get("zones");
		String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
		processZonesOnServiceAddition(zones, esmUid, transport, virtualMachine, machine, esm);

		return esm;
	}
	
	/**
	 * Builds a machine from three keys only and links nothing; the shared history size sets how
	 * much statistics history it keeps.
	 */
	private WebMachine createMachineObject(Map<String, String> parametersMap) {
		String machineUid = parametersMap.get("uid");
		String hostAddress = parametersMap.get("host_address");
		String hostName = parametersMap.get("host_name");
		return new WebMachine(this, machineUid, hostName, hostAddress, _statisticsHistorySize);
	}

	/**
	 * Builds the unit from required keys and then adds optional links. The scale strategy, unit
	 * type and the three numeric keys must be valid or an exception aborts the build. Spaces,
	 * managers and applications are linked only if already known here.
	 */
	private WebProcessingUnit createProcessingUnit(Map<String, String> parametersMap) {

		String puName = parametersMap.get("name");
		String puSimpleName = parametersMap.get("simple_name");
		String status = parametersMap.get("status");
		String puTypeStr = parametersMap.get("pu_type");
		// Enum valueOf throws IllegalArgumentException for an unknown or missing name; only the
		// tier type below falls back to a default.
		ScaleStrategy scaleStrategy = ScaleStrategy.valueOf(parametersMap.get("pu_scale_strategy"));
		WebProcessingUnitType puType = WebProcessingUnitType.valueOf(puTypeStr);
		int numberOfBackups = Integer.parseInt(parametersMap.get("num_of_backups"));
		int numberOfInstances = Integer.parseInt(parametersMap.get("num_of_instances"));
		String clusterSchema = parametersMap.get("cluster_schema");
		boolean isManaging = Boolean.parseBoolean(parametersMap.get("is_managing"));

		WebPUDetails puDetails = new WebPUDetails(puName, puSimpleName, puType, status, isManaging, numberOfInstances, numberOfBackups, clusterSchema, scaleStrategy);
		
		Map<String, String> elasticProperties = createElasticProperties(parametersMap);
		
		long adminTimestamp = Long.parseLong(parametersMap.get("admin_timestamp"));

		WebProcessingUnit processingUnit = new WebProcessingUnit(puDetails, elasticProperties, adminTimestamp);
		
		String spaceUid = parametersMap.get("space_uid");
		// A space uid that is absent or not yet known leaves the unit with no embedded space and
		// no error.
		if (spaceUid != null) {
			WebSpace space = getSpaces().getSpaceByUID(spaceUid);
			if (space != null) {
				processingUnit.addEmbeddedSpace(space);
			}
		}
		
		String managingGsmUid = parametersMap.get("managing_gsm_uid");
		if (managingGsmUid != null) {
			WebGSM managingGsm = getGridServiceManagers().getManagerByUID(managingGsmUid);
			if (managingGsm != null) {
				processingUnit.setManagingGridServiceManager(managingGsm);
			}
		}

		// The count key is required. With a count of 2 the loop reads "backup_gsm_uid0" and
		// "backup_gsm_uid1"; any uid not matching a known manager is skipped.
		int backupGsmCount = Integer.parseInt(parametersMap.get("backup_gsm_count"));
		for (int index = 0; index < backupGsmCount; index++) {
			String backupGsmUid = parametersMap.get("backup_gsm_uid" + index);
			WebGSM backupGsm = getGridServiceManagers().getManagerByUID(backupGsmUid);
			if (backupGsm != null) {
				processingUnit.addBackupGridServiceManager(backupGsm);
			}
		}

		String dependencies = parametersMap.get("pu_application_dependencies");
		if (dependencies != null) {
			// Brackets become spaces and are trimmed away, so "[a,b]" becomes "a,b" and splits
			// into {"a","b"}. Spaces after commas stay: "[a, b]" gives {"a", " b"}. "[]" trims to
			// "" and splits into a single empty string.
			dependencies = dependencies.replace('[', ' ').replace(']', ' ').trim();

			processingUnit.setApplicationDependencies(dependencies.split(","));
		}
		
		String tierTypeStr = parametersMap.get("pu_tier_type");
		// The tier defaults to UNDEFINED when the key is absent, and the catch keeps it UNDEFINED
		// when the text names no WebServiceTierType constant.
		WebServiceTierType tierType = WebServiceTierType.UNDEFINED;
		if (tierTypeStr != null) {
			try {
				tierType = WebServiceTierType.valueOf(tierTypeStr);
			} catch (IllegalArgumentException e) {
				// ignore
			}
		}
		processingUnit.setTierType(tierType);
		
		// The icon is served by the file download service, with the unit's full name and the icon
		// file name as the request parts.
		String iconName = parametersMap.get("pu_custom_service_icon_name");
		if (iconName != null) {
			String iconUrl = Helper.buildFileDownloadServiceRequestUrl(puName, iconName);
			processingUnit.setCustomIconUrl(iconUrl);
		}
		
		Set<RecipeFileListing> recipeFilesListing = createRecipeFilesListing(parametersMap);
		processingUnit.setRecipeFilesListing(recipeFilesListing);
		
		// Both cloud name values are set even when their keys are missing, so the unit may receive
		// null.
		String cloudName = parametersMap.get("pu_cloud_name");
		processingUnit.setCloudName(cloudName);
		
		String cloudNameEncoded = parametersMap.get("pu_cloud_name_encoded");
		processingUnit.setCloudNameEncoded(cloudNameEncoded);
	
		String applicationName = parametersMap.get("appl_name");
		// The name is stored on the unit even when no matching application is registered; the
		// two-way link is made only when the registry finds it.
		if (applicationName != null) {
			WebApplication application = _applications.getApplication(applicationName);
			processingUnit.setApplicationName(applicationName);
			if (application != null) {
				application.addProcessingUnit(processingUnit);
				processingUnit.setApplication(application);
			}
		}
		
		return processingUnit;
	}
	
	/**
	 * Elastic properties come as a count key plus indexed key and value pairs, rebuilt by
	 * deserializeProperties.
	 */
	private Map<String, String> createElasticProperties(Map<String, String> parametersMap) {
		Map<String, String> elasticProperties = 
			deserializeProperties(parametersMap, 
								  "pu_elastic_props_size", 
								  "pu_elastic_props_key", 
								  "pu_elastic_props_value");
		
		return elasticProperties;
	}
	
	
	/**
	 * Rebuilds a file-name to timestamp map, then turns each entry into a RecipeFileListing with
	 * its value parsed as a long; a non-numeric value throws NumberFormatException. File names
	 * come from map keys, so each name appears in at most one entry.
	 */
	private Set<RecipeFileListing> createRecipeFilesListing(Map<String, String> parametersMap) {
		Map<String, String> recipeFilesListing = 
			deserializeProperties(parametersMap, 
					              "pu_recipe_files_listing_size", 
					              "pu_recipe_files_listing_key", 
					              "pu_recipe_files_listing_value");
		
		Set<RecipeFileListing> typedListing = null;
		if (recipeFilesListing != null) {
			typedListing = new HashSet<RecipeFileListing>();
			for (Map.Entry<String, String> entry : recipeFilesListing.entrySet()) {
				String fileName = entry.getKey();
				Long lastModified = Long.parseLong(entry.getValue());
				RecipeFileListing rfl = new RecipeFileListing(fileName, lastModified);
				typedListing.add(rfl);
			}
		}
		return typedListing;
	}
	
	/**
	 * Reads the count from propertySize, then for each index i up to that count puts key prefix+i
	 * with value prefix+i. With count 2 and prefixes "k" and "v" it reads k0/v0 and k1/v1. A count
	 * of 0 gives an empty map, a missing or non-numeric count throws NumberFormatException, and a
	 * repeated key keeps the value with the higher index.
	 */
	private Map<String, String> deserializeProperties(Map<String, String> parametersMap, 
			                                          String propertySize,
													  String propertyKeyPrefix, 
													  String propertyValuePrefix) {
		
		Map<String, String> properties = new HashMap<String, String>();
		int propertiesSize = Integer.parseInt(parametersMap.get(propertySize));
		
		for (int index = 0; index < propertiesSize; index++) {
			String propertyKey = parametersMap.get(propertyKeyPrefix + index);
			String propertyValue = parametersMap.get(propertyValuePrefix + index);
			properties.put(propertyKey, propertyValue);
		}
		
		return properties;
	}



	public long getClientid() { return _clientId; }
	public AdminServiceAsync getAdminService() { return _adminService; }

	public ServerUnavailableModalPanel getServerUnavailableModalPanel() {
		return _serverUnavailableModalPanel;
	}

	public TimelineEventsRepository getTimelineEventsRepository() {
		return this._timelineEventsRepository;
	}

    /**
     * Only sets the logged-out flag; no service call is made here.
     */
    public void logout() {
        _isLoggedOut = true;
    }
}
