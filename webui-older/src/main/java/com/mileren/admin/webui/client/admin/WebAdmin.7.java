/*
 * Builds the web admin model from flat string-to-string parameter maps, where each value is keyed
 * by a fixed name plus, for repeated items, a numeric index suffix such as "sd_type0" or
 * "sm_cust_widgets_size1_2". WebAdmin keeps the registries of grid service containers, processing
 * units and space instances that new objects are looked up in and linked to.
 * createProcessingUnitInstance drives the main path: it parses the instance details and their
 * service details, resolves the instance's OS, VM, transport, machine and zones, and then attaches
 * the instance to its container, processing unit, machine and any matching known space instances.
 * Numeric and enum values are parsed directly, so a missing or malformed required key ends the
 * build with a runtime exception.
 */
package com.mileren.admin.webui.client.admin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBalanceGauge;
import com.mileren.admin.webui.client.admin.dsl.ui.WebBarLineChart;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetric;
import com.mileren.admin.webui.client.admin.dsl.ui.WebMetricGroup;
import com.mileren.admin.webui.client.admin.dsl.ui.WebUserInterface;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidget;
import com.mileren.admin.webui.client.admin.dsl.ui.WebWidgetGroup;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsc.WebGSCs;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystem;
import com.mileren.admin.webui.client.admin.os.WebOperatingSystemDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceMonitors;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebDotnetContainerServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebGatewayServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebJeeServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebMemcachedServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebRemotingServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebTransactionDetails;
import com.mileren.admin.webui.client.admin.space.WebReplicationStatus;
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstances;
import com.mileren.admin.webui.client.admin.transport.WebTransport;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.admin.utils.WebClusterInfo;
import com.mileren.admin.webui.client.admin.vm.WebVirtualMachine;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.admin.webui.shared.pu.StatisticsCategory;
import com.mileren.admin.webui.shared.userinterface.MetricGroupBuilder;
import com.mileren.admin.webui.shared.userinterface.WidgetGroupsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root of the admin model; the three registries below are created once per WebAdmin and are shared
 * by every parsing method that needs to look up or link existing objects.
 */
public class WebAdmin implements Constants
{
	/**
	 * Looked up by UID when a new processing unit instance is attached to its container, so that
	 * container must already be registered here.
	 */
	private final WebGSCs _gridServiceContainers = new WebGSCs();
	/**
	 * Looked up by processing unit name; the unit must exist before its instances or planned
	 * counts are processed.
	 */
	private final WebProcessingUnits _processingUnits = new WebProcessingUnits();
	/**
	 * Space instances that are already known; a new processing unit instance is linked only to
	 * spaces found here.
	 */
	private final WebSpaceInstances _spaceInstances = new WebSpaceInstances();

	/**
	 * Reads the replication targets listed in the map; each target's three values share one index
	 * suffix, so for a count of 2 the keys read are repl_target_member_name0, repl_target_type0,
	 * repl_status0 and then the same names ending in 1.
	 */
	private WebReplicationTarget[] createReplicationTargets(Map<String, String> parametersMap)
   	{
   		WebReplicationTarget[] replicationTargets;
   		String replicationsTargetsNumStr = parametersMap.get("repl_targets_num");
   		// Without a count key there are no targets, and an empty array rather than null is
   		// returned so callers can iterate without a check.
   		if (replicationsTargetsNumStr != null)
   		{
   			int replicationTargetsCount = Integer.parseInt(replicationsTargetsNumStr);
   			replicationTargets = new WebReplicationTarget[replicationTargetsCount];

   			for (int index = 0; index < replicationTargetsCount; index++)
   			{
   				String targetMemberName = parametersMap.get("repl_target_member_name" + index);
   	    		// Enum.valueOf throws IllegalArgumentException for an unknown constant name and
   	    		// NullPointerException when the indexed key is absent, so every target up to the
   	    		// count must be fully described.
   	    		WebReplicationTargetType replicationTargetType = WebReplicationTargetType.valueOf(parametersMap.get("repl_target_type" + index));
   	    		WebReplicationStatus replicationStatus = WebReplicationStatus.valueOf(parametersMap.get("repl_status" + index));

   	    		replicationTargets[index] = new WebReplicationTarget(replicationStatus, replicationTargetType, targetMemberName);
   			}
   		}
   		else
   		{
   			replicationTargets = new WebReplicationTarget[0];
   		}
   		return replicationTargets;
   	}

   	/**
   	 * Collects the OS description of a host from the os_ prefixed keys; the processor count and
   	 * both memory sizes must be present and numeric or parsing throws NumberFormatException.
   	 */
   	private WebOperatingSystemDetails createOperatingSystemDetails(Map<String, String> parametersMap)
   	{
   		String uid = parametersMap.get("os_uid");
   		String name = parametersMap.get("os_name");
   		String arch = parametersMap.get("os_arch");
   		String version = parametersMap.get("os_version");
   		WebOperatingSystemDetails.VendorDetails vendorDetails = createOsVendorDetails(parametersMap);
   		int availableProcessors = Integer.parseInt(parametersMap.get("os_available_processors"));
   		long totalSwapSpaceSize = Long.parseLong(parametersMap.get("os_total_swap_space_size"));
   		long totalPhysicalMemorySize = Long.parseLong(parametersMap.get("os_total_phys_mem_size"));
   		String hostName = parametersMap.get("os_host_name");
   		String hostAddress = parametersMap.get("os_host_address");

   		WebOperatingSystemDetails osDetails = new WebOperatingSystemDetails(uid, name, arch,
   					version, availableProcessors, totalSwapSpaceSize, totalPhysicalMemorySize,
   					hostName, hostAddress, vendorDetails);
   					return osDetails;
   	}

   	/**
   	 * Vendor details are optional: the presence of "os_vendor_details" decides whether they exist
   	 * at all, and when it is missing the method returns null instead of an object with empty
   	 * fields.
   	 */
   	private WebOperatingSystemDetails.VendorDetails createOsVendorDetails(
   			Map<String, String> parametersMap)
   	{
   		WebOperatingSystemDetails.VendorDetails vendorDetails = null;
   		if (parametersMap.get("os_vendor_details") != null)
   		{
   			String vendor = parametersMap.get("os_vendor_details");
   			String vendorCodeName = parametersMap.get("os_vendor_code_name");
   			String vendorName = parametersMap.get("os_vendor_name");
   			String vendorVersion = parametersMap.get("os_vendor_version");
   			vendorDetails = new WebOperatingSystemDetails.VendorDetails(vendor, vendorCodeName, vendorName,
   				vendorVersion);
   		}
   		return vendorDetails;
   	}

   	/**
   	 * Creates a processing unit instance and wires it into the model; callers get the fully linked
   	 * instance, not just the parsed data.
   	 */
   	private WebProcessingUnitInstance createProcessingUnitInstance(Map<String, String> parametersMap)
   	{
   		String name = parametersMap.get("pu_instance_name");
   		String uid = parametersMap.get("uid");
   		String jvmUid = parametersMap.get("vm_uid");
   		String osUid = parametersMap.get("os_uid");
   		String instanceUniqueName = parametersMap.get("pu_instance_unique_name");
   		String instanceSimpleName = parametersMap.get("pu_instance_simple_name");
   		long pid = Long.parseLong(parametersMap.get("pid"));
   		// The admin timestamp from the map becomes the instance's creation time.
   		long creationTime = Long.parseLong(parametersMap.get("admin_timestamp"));

   		// Service details are parsed first because the instance is constructed with them.
   		WebProcessingUnitDetails puInstanceDetails = createPUDetails(parametersMap);

   		WebProcessingUnitInstance processingUnitInstance = new WebProcessingUnitInstance(this,
   					name, instanceUniqueName, instanceSimpleName, uid, pid, puInstanceDetails, creationTime);

   		// The order of these steps follows their arguments: the transport step needs the virtual
   		// machine, and the machine step needs the transport, the OS and the virtual machine.
   		WebOperatingSystem operatingSystem = processOperatingSystemOnServiceAddition(processingUnitInstance, osUid);
   		WebVirtualMachine virtualMachine = processVirtualMachineOnServiceAddition(processingUnitInstance, jvmUid);
   		WebTransport transport = processTransportOnServiceAddition(processingUnitInstance, parametersMap, virtualMachine);

   		WebMachine machine = processMachineOnServiceAddition(processingUnitInstance, transport.getDetails(),
   					transport, operatingSystem, virtualMachine);
   		String zonesStr = parametersMap.get("zones");
		// An empty zones string yields no zones, while "a;b" yields the two zones "a" and "b"; the
		// "zones" key itself must be present.
		String[] zones = zonesStr.length() == 0 ? new String[0] : zonesStr.split(";");
		processZonesOnServiceAddition(zones, uid, transport, virtualMachine, machine, processingUnitInstance);

   		WebProcessingUnit processingUnit = _processingUnits.getProcessingUnit(name);

   		// The container is found through the instance's own GSC UID, and the link is made in both
   		// directions: the container lists the instance and the instance points back to the
   		// container.
   		WebGSC gridServiceContainer = _gridServiceContainers.getContainerByUID(processingUnitInstance.getGSCUid());
   		gridServiceContainer.addProcessingUnitInstance(processingUnitInstance);
   		processingUnitInstance.setGridServiceContainer(gridServiceContainer);
   		processingUnitInstance.setProcessingUnit(processingUnit);

		// The processing unit's user interface is computed only once, from the first instance that
		// reaches this point, and before that instance is added to the unit.
		if (!processingUnit.isUserInterfaceInitialized())
		{
			WebServiceMonitors[] serviceMonitors = retrieveServiceMonitors(parametersMap, processingUnit);
			processingUnit.calculateUserInterface(processingUnitInstance, serviceMonitors);
		}

   		processingUnit.addProcessingUnitInstance(processingUnitInstance);
   		// Also registers the instance in the processing unit instance collection of the machine it
   		// runs on.
   		processingUnitInstance.getMachine().getProcessingUnitInstances().addInstance(processingUnitInstance);

   		// Space instance IDs that are not yet in the registry are skipped; for the rest,
   		// addSpaceInstanceIfMatching decides whether a link is made.
   		String[] spaceInstancesIDs = processingUnitInstance.getSpaceInstancesIDs();
   		for(String spaceInstanceUid : spaceInstancesIDs)
   		{
   			WebSpaceInstance spaceInstance = _spaceInstances.getSpaceInstance(spaceInstanceUid);
   			if (spaceInstance != null)
   			{
   				processingUnitInstance.addSpaceInstanceIfMatching(spaceInstance);
   			}
   		}
   		return processingUnitInstance;
   	}

   	/**
   	 * Applies the planned backup and instance counts of a processing unit, and only when both keys
   	 * are present; if either is missing nothing is changed.
   	 */
   	private void handlePUBackupAndInstancesNumber(String puName, Map<String, String> parametersMap)
   	{
   		String backupsNumStr = parametersMap.get("num_of_backups");
   		String instancesNumStr = parametersMap.get("num_of_instances");

   		if ((backupsNumStr != null) && (instancesNumStr != null))
   		{
   			int numberOfBackups = Integer.parseInt(backupsNumStr);
   			int numberOfInstances = Integer.parseInt(instancesNumStr);

   			WebProcessingUnit processingUnit = getProcessingUnits().getProcessingUnit(puName);
   			// Both setters run before the flags are combined, so both counts are always applied
   			// even when the first one already reports a change.
   			boolean isNumOfBackupsChanged = processingUnit.setNumberOfBackups(numberOfBackups);
   			boolean isNumOfInstancesChanged = processingUnit.setNumberOfInstances(numberOfInstances);

   			// The global collection is told only when a count actually changed, while the owning
   			// application's collection, when there is one, is told every time both counts are
   			// supplied.
   			if (isNumOfBackupsChanged || isNumOfInstancesChanged)
   			{
   				getProcessingUnits().plannedInstancesNumberChanged(puName, numberOfBackups, numberOfInstances);
   			}

   			WebApplication application = processingUnit.getApplication();
   			if(application != null)
   			{
   				application.getProcessingUnits().plannedInstancesNumberChanged(puName, numberOfBackups,
   						numberOfInstances);
   			}
   		}
   	}

   	/**
   	 * Joins the container UID, cluster info and service details into the details object that the
   	 * instance is built from; note the key uses a hyphen, "gsc-uid", unlike the other keys.
   	 */
   	private WebProcessingUnitDetails createPUDetails(Map<String, String> parametersMap)
   	{
   		String gscUid = parametersMap.get("gsc-uid");
   		WebClusterInfo clusterInfo = createClusterInfo(parametersMap);

   		WebServiceDetails[] serviceDetails = createServicesDetailsArray(parametersMap);
   		WebProcessingUnitDetails puInstenceDetails = new WebProcessingUnitDetails(gscUid, clusterInfo, serviceDetails);
   		return puInstenceDetails;
   	}

   	/**
   	 * Reads sd_count and builds one entry per index from 0 to count minus 1; an entry stays null
   	 * when its type has no matching case below, so consumers of the array may see null elements.
   	 */
   	private WebServiceDetails[] createServicesDetailsArray(Map<String, String> parametersMap)
   	{
   		int serviceDetailsSize =  Integer.parseInt(parametersMap.get("sd_count"));
   		WebServiceDetails[] retValue = new WebServiceDetails[serviceDetailsSize];
   		for (int index = 0; index < serviceDetailsSize; index++)
   		{
   			retValue[index] = createWebServiceDetails(parametersMap, index);
   		}
   		return retValue;
   	}

   	/**
   	 * Common fields are read for every service type, and then the switch reads the type-specific
   	 * keys, all with the same index suffix; for index 1 the type comes from "sd_type1".
   	 */
   	private WebServiceDetails createWebServiceDetails(Map<String, String> parametersMap, int index)
   	{
   		String serviceDetailsTypeStr = parametersMap.get("sd_type" + index);
   		ServiceDetailsType serviceDetailsType = ServiceDetailsType.valueOf(serviceDetailsTypeStr);
   		WebServiceDetails serviceDetails = null;

   		String id = parametersMap.get("sd_id" + index);
   		String description = parametersMap.get("sd_descr" + index);
   		String longDescription = parametersMap.get("sd_long_descr" + index);
   		String serviceSubType = parametersMap.get("sd_sub_type" + index);
   		int port;
   		String uid;

   		switch (serviceDetailsType)
   		{
   		case SPACE:
   			uid = parametersMap.get("sd_space_uid" + index);
   			String spaceName = parametersMap.get("sd_space_name" + index);
   			String containerName = parametersMap.get("sd_space_container_name" + index);
   			boolean isClustered = Boolean.parseBoolean(parametersMap.get("sd_space_is_cluster" + index));
   			boolean isMirror = Boolean.parseBoolean(parametersMap.get("sd_space_is_mirror" + index));
   			String finderUrl = parametersMap.get("sd_space_url" + index);
   			String spaceTypeStr = parametersMap.get("sd_space_type" + index);
   			String localGatewayName = parametersMap.get("sd_local_gateway_name" + index);
   			serviceDetails = new WebSpaceServiceDetails(id, serviceDetailsTypeStr, uid, spaceName,
   					containerName, description, longDescription, serviceSubType, isClustered,
   					finderUrl, spaceTypeStr, isMirror, localGatewayName);
   			break;
   		case DOT_NET:
   			serviceDetails = new WebDotnetContainerServiceDetails(id, serviceDetailsTypeStr,
					serviceSubType, description, longDescription);
   			break;
		// A custom service carries an optional user interface and an icon, and also any number of
		// free-form attributes.
		case CUSTOM:
			WebUserInterface userInterface = createCustomUserInterface(parametersMap, index);
			String icon = parametersMap.get("sm_cust_usm_icon" + index);
			serviceDetails = new WebCustomServiceDetails(id, serviceDetailsTypeStr,
					serviceSubType, description, longDescription, userInterface, icon);

			// sd_keys lists attribute names separated by commas; for index 0 and "a,b" the values
			// of "a0" and "b0" are stored under "a" and "b", and an absent value is stored as
			// null.
			String detailsKeys = parametersMap.get("sd_keys" + index);
			String[] keys = detailsKeys.split(",");
			Map<String, Object> detailsMap = new HashMap<String, Object>(keys.length);
			for (String key : keys)
			{
				String value = parametersMap.get(key + index);
				detailsMap.put(key, value);
			}
			serviceDetails.getAttributes().putAll(detailsMap);
			break;
		case MEMCACHED:
			port = Integer.parseInt(parametersMap.get("sd_memcached_port" + index));
			serviceDetails = new WebMemcachedServiceDetails(id, serviceDetailsTypeStr,
					serviceSubType, description, longDescription, port);
			break;
		case JEE:
			String contextPath = parametersMap.get("sd_jee_context_path" + index);
			String host = parametersMap.get("sd_jee_host" + index);
			port = Integer.parseInt(parametersMap.get("sd_jee_port" + index));
			int sslPort = Integer.parseInt(parametersMap.get("sd_jee_sslPort" + index));
			boolean isShared = Boolean.parseBoolean(parametersMap.get("sd_jee_is_shared" + index));

			serviceDetails = new WebJeeServiceDetails(id, serviceDetailsTypeStr, description,
					longDescription, host, port, sslPort, contextPath, isShared, serviceSubType);
			break;
		case REMOTING:
			// The count and bean keys here end in the loop counter i instead of the service index.
			int remotingServicesCount = Integer.parseInt(parametersMap.get("remot_serv_count"));
			WebRemotingServiceDetails.RemoteService[] remoteServicesArray = new WebRemotingServiceDetails.RemoteService[remotingServicesCount];
			for (int i = 0; i < remotingServicesCount; i++)
			{
				String beanId = parametersMap.get("remot_serv_bean_id" + i);
				String className = parametersMap.get("remot_serv_class_name" + i);
				remoteServicesArray[i] = new WebRemotingServiceDetails.RemoteService(beanId, className);
			}
			serviceDetails = new WebRemotingServiceDetails(description, longDescription, serviceSubType,
					id, serviceDetailsTypeStr, remoteServicesArray);
			break;
		case TX_MANAGER:
			serviceDetails = new WebTransactionDetails(id, serviceDetailsTypeStr, serviceSubType,
					description, longDescription);
			break;
		case GATEWAY:
			String localName = parametersMap.get("gateway_local_name" + index);
			serviceDetails = new WebGatewayServiceDetails(id, serviceDetailsTypeStr, serviceSubType,
					description, longDescription, localName);
			break;
		// The event container type is chosen by sub-type: "async-polling", "notify" or "polling";
		// any other sub-type leaves the details null.
		case EVENT_CONTAINER:
			String containerType = serviceSubType;
			if (containerType.equals("async-polling"))
			{
				serviceDetails = createAsyncPollingEventContainerServiceDetails(id, description, longDescription,
						serviceDetailsTypeStr, serviceSubType, index, parametersMap);
			}
			else if (containerType.equals("notify"))
			{
				serviceDetails = createNotifyEventContainerServiceDetails(id, description, longDescription,
						serviceDetailsTypeStr, serviceSubType, index, parametersMap);
			}
			else if (containerType.equals("polling"))
			{
				serviceDetails = createPollingEventContainerServiceDetails(id, description, longDescription,
						serviceDetailsTypeStr, serviceSubType, index, parametersMap);
			}
		default:
			break;

   		}
   		return serviceDetails;
   	}

	/**
	 * Returns null unless "sm_cust_usm_ui_defined" for this service parses as true, so a custom
	 * service without that flag has no user interface.
	 */
	private WebUserInterface createCustomUserInterface(Map<String, String> parametersMap, int index)
	{
   		WebUserInterface userInterface = null;

		String uiDefinedKey = parametersMap.get("sm_cust_usm_ui_defined" + index);
		if (uiDefinedKey != null && Boolean.parseBoolean(uiDefinedKey))
		{
			List<WebWidgetGroup> widgetGroupsList = createCustomWidgetGroups(parametersMap, index);
			List<WebMetricGroup> metricGroupsList = createMetricGroups(parametersMap, index);
			// The OS metric group is inserted at position 0, so it always comes before the custom
			// metric groups.
			metricGroupsList.add(0, MetricGroupBuilder.createOsMetricGroup(null));

			userInterface = new WebUserInterface(metricGroupsList, widgetGroupsList);
		}
		return userInterface;
	}

	/**
	 * Metric keys carry the service index, then the group index, then the metric index, for
	 * example sm_cust_metric_gr_metric_name2_0_1 for service 2, group 0, metric 1.
	 */
	private List<WebMetricGroup> createMetricGroups(Map<String, String> parametersMap, int index)
	{
   		int metricGroupsSize =  Integer.parseInt(parametersMap.get("sm_cust_metric_gr_size" + index));
   		List<WebMetricGroup> metricGroupsList = new ArrayList<WebMetricGroup>(metricGroupsSize);

   		for (int metricGroupIndex = 0; metricGroupIndex < metricGroupsSize; metricGroupIndex++)
   		{
   			String metricGroupName = parametersMap.get("sm_cust_metric_gr_name" + index + "_" + metricGroupIndex);
   			int metricsSize =  Integer.parseInt(parametersMap.get("sm_cust_metrics_size" + index + "_" + metricGroupIndex));
   			List<WebMetric> metrics = new ArrayList<WebMetric>(metricsSize);

   			for (int metricIndex = 0; metricIndex < metricsSize; metricIndex++)
   			{
   				String metric = parametersMap.get("sm_cust_metric_gr_metric_name" + index + "_" + metricGroupIndex + "_" + metricIndex);
   	   			// The metric name read from the map is used both as the metric's name and as its
   	   			// display text, and no axis unit is set.
   	   			metrics.add(new WebMetric(metric, metric, (AxisUnit) null));
   			}

   			WebMetricGroup metriceGroup = new WebMetricGroup(metricGroupName, metrics, StatisticsCategory.CUSTOM);
   			metricGroupsList.add(metriceGroup);
   		}

   		return metricGroupsList;
	}

	/**
	 * Widget keys follow the same service, group and widget index pattern as the metric keys; each
	 * group is named and titled through a WebMetric built from its name and title.
	 */
	private List<WebWidgetGroup> createCustomWidgetGroups(Map<String, String> parametersMap, int index)
	{
   		int widgetGroupsSize =  Integer.parseInt(parametersMap.get("sm_cust_widget_gr_size" + index));
   		List<WebWidgetGroup> widgetGroupsList = new ArrayList<WebWidgetGroup>();

   		for (int widgetGroupIndex = 0; widgetGroupIndex < widgetGroupsSize; widgetGroupIndex++)
   		{
   			String widgetGroupName = parametersMap.get("sm_cust_widget_gr_name" + index + "_" + widgetGroupIndex);
   			String widgetGroupTitle = parametersMap.get("sm_cust_widget_group_title" + index + "_" + widgetGroupIndex);
   			int widgetsSize =  Integer.parseInt(parametersMap.get("sm_cust_widgets_size" + index + "_" + widgetGroupIndex));
   			List<WebWidget> widgets = new ArrayList<WebWidget>(widgetsSize);

   			for (int widgetIndex = 0; widgetIndex < widgetsSize; widgetIndex++)
   			{
   				WebWidget widget = null;
   				// Only balance gauges and bar-line charts produce a widget; any other widget type
   				// is left out of the group, and a bar-line chart also needs a valid y-axis unit
   				// key.
   				WidgetType widgetType = WidgetType.valueOf(parametersMap.get("sm_cust_widget_type" + index + "_" + widgetGroupIndex +"_" + widgetIndex));
   				String metric = parametersMap.get("sm_cust_widget_metric" + index + "_" + widgetGroupIndex + "_" + widgetIndex);
   				if (widgetType != null)
   				{
	   				if (widgetType.equals(WidgetType.BALANCE_GAUGE))
	   				{
	   					widget = new WebBalanceGauge(metric);
	   				}
	   				else if (widgetType.equals(WidgetType.BAR_LINE_CHART))
	   				{
	   					AxisUnit axisYUnit = AxisUnit.valueOf(parametersMap.get("sm_cust_y_axis_unit" + index + "_" + widgetGroupIndex + "_" + widgetIndex));
	   					widget = new WebBarLineChart(metric, axisYUnit);
	   				}
	   				if (widget != null)
	   				{
	   	   				widgets.add(widget);
	   				}
   				}
   			}

   			// A group is added even when none of its widgets were kept, so the group count always
   			// equals sm_cust_widget_gr_size before padding.
   			WebWidgetGroup widgetGroup = new WebWidgetGroup(new WebMetric(widgetGroupName, widgetGroupTitle, (AxisUnit) null),
   																			StatisticsCategory.CUSTOM, widgets);
   			widgetGroupsList.add(widgetGroup);
   		}

   		// pad the list with the OS widget groups, placed first, up to 8 groups
   		if (widgetGroupsList.size() < 8)
   		{
			List<WebWidgetGroup> osWidgetGroups = WidgetGroupsBuilder.createOsWidgetGroups(WebWidgetGroup.ALL_WIDGET_TYPES);
			// Each OS group goes in at its own index, keeping the OS groups first and in their
			// original order; with 5 custom groups and 6 OS groups, OS groups 0 to 2 are inserted
			// and the list stops at 8, with the custom groups after them.
			for (int osWidgetGroupIndex = 0; osWidgetGroupIndex < osWidgetGroups.size() && widgetGroupsList.size() < 8 ; osWidgetGroupIndex++)
			{
				WebWidgetGroup osWidgetGroup = osWidgetGroups.get(osWidgetGroupIndex);
				widgetGroupsList.add(osWidgetGroupIndex, osWidgetGroup);
			}
   		}
   		return widgetGroupsList;
	}
}
