/*
 * Builds the flat String-to-String maps that the web UI server sends for admin lifecycle events,
 * statistics samples and alerts, with one static builder for each kind of admin object or event.
 * The package-level builders write identifying keys and, unless an ids-only flag is set, merge in
 * maps from private helpers for transport, zones, OS, agent processes, service details, service
 * monitors and replication. The statistics builders take the current and the previous sample,
 * default every previous field to -32768 when there is no previous sample, and put a key only for
 * a value that differs. Service monitors from both the lifecycle path and the statistics path go
 * through createServiceMonitorParameters, which picks a writer for each type; that writer puts all
 * of its sm_* keys under one shared index. The only shared state is the static loggers and the
 * two-decimal format used to round CPU values.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.client.admin.dsl.ui.AxisUnit;
import com.mileren.admin.webui.client.admin.pu.ScaleStrategy;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.space.WebSpaceType;
import com.mileren.admin.webui.client.admin.utils.ServiceDetailsType;
import com.mileren.admin.webui.client.admin.utils.ServiceMonitorsType;
import com.mileren.admin.webui.shared.AlertType;
import com.mileren.admin.webui.shared.Constants;
import com.mileren.admin.webui.shared.StatisticsUtils;
import com.mileren.admin.webui.shared.WidgetType;
import com.mileren.cluster.replication.async.mirror.MirrorStatistics;
import com.mileren.grid.gsa.AgentProcessDetails;
import com.mileren.grid.gsa.AgentProcessesDetails;
import com.mileren.internal.version.PlatformLogicalVersion;
import com.mileren.management.space.SpaceQueryDetails;
import com.mileren.management.transport.ConnectionEndpointDetails;
import com.j_spaces.core.filters.ReplicationStatistics;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.jini.core.lookup.ServiceID;

import org.apache.commons.codec.binary.Base64;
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
import org.openspaces.admin.os.OperatingSystems;
import org.openspaces.admin.os.OperatingSystemsStatistics;
import org.openspaces.admin.pu.MemberAliveIndicatorStatus;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.ProcessingUnitInstanceStatistics;
import org.openspaces.admin.pu.ProcessingUnitType;
import org.openspaces.admin.pu.ProcessingUnits;
import org.openspaces.admin.pu.elastic.config.EagerScaleConfig;
import org.openspaces.admin.pu.elastic.config.ManualCapacityScaleConfig;
import org.openspaces.admin.pu.elastic.config.ScaleStrategyConfig;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionFailure;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEvent;
import org.openspaces.admin.space.ReplicationStatus;
import org.openspaces.admin.space.ReplicationTarget;
import org.openspaces.admin.space.ReplicationTargetType;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.SpaceInstanceStatistics;
import org.openspaces.admin.space.SpacePartition;
import org.openspaces.admin.space.SpaceStatistics;
import org.openspaces.admin.transport.Transport;
import org.openspaces.admin.transport.TransportDetails;
import org.openspaces.admin.transport.TransportStatistics;
import org.openspaces.admin.transport.TransportsStatistics;
import org.openspaces.admin.transport.events.TransportStatisticsChangedEvent;
import org.openspaces.admin.transport.events.TransportsStatisticsChangedEvent;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.VirtualMachineDetails;
import org.openspaces.admin.vm.VirtualMachineStatistics;
import org.openspaces.admin.vm.VirtualMachinesStatistics;
import org.openspaces.admin.zone.Zone;
import org.openspaces.admin.zone.ZoneAware;
import org.openspaces.core.cluster.ClusterInfo;
import org.openspaces.core.gateway.GatewayServiceDetails;
import org.openspaces.core.space.SpaceServiceDetails;
import org.openspaces.core.space.SpaceType;
import org.openspaces.events.EventContainerServiceDetails;
import org.openspaces.events.EventContainerServiceMonitors;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceDetails;
import org.openspaces.events.asyncpolling.AsyncPollingEventContainerServiceMonitors;
import org.openspaces.events.notify.NotifyEventContainerServiceDetails;
import org.openspaces.events.notify.NotifyEventContainerServiceMonitors;
import org.openspaces.events.polling.PollingEventContainerServiceDetails;
import org.openspaces.events.polling.PollingEventContainerServiceMonitors;
import org.openspaces.interop.DotnetContainerServiceDetails;
import org.openspaces.memcached.MemcachedServiceDetails;
import org.openspaces.memcached.MemcachedServiceMonitors;
import org.openspaces.pu.container.jee.JeeServiceDetails;
import org.openspaces.pu.container.jee.stats.WebRequestsServiceMonitors;
import org.openspaces.pu.container.servicegrid.PUMonitors;
import org.openspaces.pu.container.servicegrid.PUServiceBean;
import org.openspaces.pu.service.CustomServiceMonitors;
import org.openspaces.pu.service.PlainServiceMonitors;
import org.openspaces.pu.service.ServiceDetails;
import org.openspaces.pu.service.ServiceMonitors;
import org.openspaces.remoting.RemotingServiceDetails;
import org.openspaces.remoting.RemotingServiceMonitors;
import org.openspaces.ui.AbstractBasicWidget;
import org.openspaces.ui.BalanceGauge;
import org.openspaces.ui.BarLineChart;
import org.openspaces.ui.MetricGroup;
import org.openspaces.ui.Unit;
import org.openspaces.ui.UserInterface;
import org.openspaces.ui.Widget;
import org.openspaces.ui.WidgetGroup;

/**
 * Converts admin API objects, events and statistics into flat string maps for the web client.
 * Lists become indexed keys plus a count key, and statistics are sent as changes against the
 * previous sample.
 */
public class AdminEventsHandler implements Constants {
    
    /**
     * Shared two-decimal format used to round CPU percentages before they are compared and sent.
     * For example, 0.456 formats as "0.46".
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");
    
    /**
     * Lifecycle logger. It carries FINER traces of the built processing unit, instance and space
     * instance maps, SEVERE entries for remote-call and icon-download failures, and the warning
     * for a processing unit with an undefined tier type.
     */
    private static Logger _loggerLifecycle = Logger.getLogger("com.mileren.webui.lifecycle");
    /**
     * Logger for the statistics of a single operating system. It is written only at FINEST inside
     * createOperatingSystemStatsParametersMap, with the raw values logged before the change test
     * runs.
     */
    private static Logger _loggerStaticticsOs = Logger.getLogger("com.mileren.webui.statistics.os");
    /**
     * Logger for processing unit instance statistics. It is used at FINEST for the monitors map
     * dump and for the number check on each key of a custom monitor.
     */
    private static Logger _loggerStaticticsProcessingUnitInstance = Logger.getLogger("com.mileren.webui.statistics.puinstance");
    /**
     * Logger for the space and space instance statistics builders. These trace current and
     * previous counters at FINER and FINE, and each call is guarded so no string is built unless
     * that level is on.
     */
    private static Logger _loggerRuntimeInfoStatistics = Logger.getLogger("com.mileren.webui.runtimeinfo");
    /**
     * Logger for replication statistics. Besides FINER channel summaries, it receives an unguarded
     * warning each time an outgoing channel reports a negative throughput.
     */
    private static Logger _loggerStaticticsSpaceInstance = Logger.getLogger("com.mileren.webui.statistics.spaceinstance");
    /**
     * Logger for aggregate OS statistics. It is used at FINE to log the CPU figures before and
     * after two-decimal rounding.
     */
    private static final Logger _loggerStaticticsOss = Logger.getLogger("com.mileren.webui.statistics.oss");
    /**
     * Builds the parameter map describing a processing unit for the web client. With addNameOnly,
     * only the name, space uid, application name and admin time are sent. Otherwise the full
     * description follows.
     */
    static HashMap<String, String> createProcessingUnitParametersMap(ProcessingUnit processingUnit, boolean addNameOnly) {
        // The capacity is only a sizing hint. The full form writes many more than seven keys and
        // the HashMap grows as needed, so adding or removing keys below needs no change here.
        HashMap<String, String> parametersMap = new HashMap<String, String>(addNameOnly ? 1 : 7);
        String puName = processingUnit.getName();
        
        // space_uid is written only for a processing unit that currently has a space, in both the
        // name-only form and the full form. A reader of the map must therefore treat the key as
        // optional.
        Space space = processingUnit.getSpace();
        if (space != null) {
            String spaceUid = space.getUid();
            parametersMap.put("space_uid", spaceUid);
        }
        
        // name is written in both forms. It is the one key besides admin_timestamp that every
        // processing unit map carries.
        parametersMap.put("name", puName);
        
        // This cast and the later ones require every ProcessingUnit passed in to be an
        // InternalProcessingUnit. Any other implementation throws ClassCastException before a map
        // is returned.
        String applicationName = ((InternalProcessingUnit)processingUnit).getApplicationName();
        // A blank application name is left out rather than sent as an empty value.
        if (applicationName != null && applicationName.trim().length() > 0) {
            parametersMap.put("appl_name", applicationName);
            
        }
        // admin_timestamp is the server clock in milliseconds at the moment the map is built. It
        // is written in both the name-only form and the full form.
        putCurrentAdminTime(parametersMap);
        
        if (!addNameOnly) {
            // simple_name is part of the full form only. It comes from the internal type, so it
            // needs the same cast as the application name.
            String simpleName = ((InternalProcessingUnit)processingUnit).getSimpleName();
            parametersMap.put("simple_name", simpleName);
            
            // A null managing manager leaves managing_gsm_uid out. The same null is then cast and
            // passed on to the icon lookup further down.
            GridServiceManager managingGridServiceManager = processingUnit.getManagingGridServiceManager();
            if (managingGridServiceManager != null)
                parametersMap.put("managing_gsm_uid", managingGridServiceManager.getUid());
           
            // getBackupGridServiceManagers must return an array, possibly empty. An empty array
            // writes backup_gsm_count "0" and no indexed uids.
            GridServiceManager[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
            parametersMap.put("backup_gsm_count", String.valueOf(backupGridServiceManagers.length));
            // Backup managers are flattened as backup_gsm_uid0..n-1, with backup_gsm_count giving
            // n.
            for (int i = 0; i < backupGridServiceManagers.length; i++) {
                GridServiceManager backupGsm = backupGridServiceManagers[i];
                parametersMap.put("backup_gsm_uid" + i, backupGsm.getUid());
            }
            
            // The counts and the cluster schema are read here and written at the end of the block,
            // together with the status and the type names.
            int numberOfBackups = processingUnit.getNumberOfBackups();
            int numberOfInstances = processingUnit.getNumberOfInstances();
            String clusterSchema = ((InternalProcessingUnit)processingUnit).getClusterSchema();
            
            // getStatus must be non-null, since name() is called on it. The map receives the enum
            // constant name, not display text.
            String status = processingUnit.getStatus().name();
            boolean isManaged = processingUnit.isManaged();
            
            // Both helpers return constant names of the web client enums. A processing unit type
            // with no matching case falls back to STATEFUL, and a scale config that is not eager
            // falls back to MANUAL_CAPACITY.
            String puTypeName = getWebPUTypeName(processingUnit);
            String scaleStrategy = getWebPUScaleStrategyName(processingUnit);
            
            // The dependency string is written as returned. A null therefore reaches the map as a
            // null value under pu_application_dependencies, not as a missing key.
            String dependencies = ((InternalProcessingUnit) processingUnit).getApplicationDependencies();
            
            // Only UNIVERSAL processing units carry a tier type.
            if (processingUnit.getType().equals(ProcessingUnitType.UNIVERSAL)) {
                // Tier type.
                String tierTypeName = getServiceTierTypeName((InternalProcessingUnit) processingUnit);
                // pu_tier_type exists only for UNIVERSAL units. Every other type leaves the key
                // out of the map.
                parametersMap.put("pu_tier_type", tierTypeName);
            }
            // This may return null when there is no codebase or icon path, or when the download
            // fails. pu_custom_service_icon_name is then null.
            String iconName = getServiceIconNameAndDownload((InternalProcessingUnit) processingUnit, (InternalGridServiceManager) managingGridServiceManager);
            // Get the recipe file listing of the service folder.
            Map<String, String> recipeFilesListing = getRecipeFilesListing((InternalProcessingUnit) processingUnit);
            // The recipe listing is null for non-UNIVERSAL units, which sends a size of 0 and no
            // key/value pairs.
            serializeProperties(parametersMap, recipeFilesListing, "pu_recipe_files_listing_size", "pu_recipe_files_listing_key", "pu_recipe_files_listing_value");
            // getCloudName passes the ContextPropertyUtils value through unchanged. That value is
            // sent twice below, once raw and once Base64-encoded.
            String cloudName = getCloudName((InternalProcessingUnit) processingUnit);
            
            // The cloud name is Base64-encoded from its bytes in the platform default charset. An
            // empty name is sent as an empty string rather than encoded. getCloudName must not
            // return null, since isEmpty is called on it.
            String cloudNameEncoded = cloudName.isEmpty() ? "" : new String(Base64.encodeBase64(cloudName.getBytes()));
            
            // The guard keeps the long string concatenation out of the normal path. Nothing is
            // built unless FINER is enabled for the lifecycle logger.
            if (_loggerLifecycle.isLoggable(Level.FINER)) {
                _loggerLifecycle.finer("> Processing Unit name:" + puName + ", iconName:"+iconName+", cloudName:"+cloudName+
                        ", cloudNameEncoded:"+cloudNameEncoded+", numberOfBackups:"+numberOfBackups+", numberOfInstances:"+numberOfInstances+
                        ", status:"+status+", puTypeName:"+puTypeName);
            }
                
            // Elastic properties go through the same indexed flattening as the recipe listing. A
            // null map still sends pu_elastic_props_size "0", and a map of three entries sends
            // key0..key2 and value0..value2.
            Map<String, String> elasticProperties = ((InternalProcessingUnit) processingUnit).getElasticProperties();
            serializeProperties(parametersMap, elasticProperties, "pu_elastic_props_size", "pu_elastic_props_key", "pu_elastic_props_value");
            
            // HashMap accepts null values, so a skipped or failed icon download stores
            // pu_custom_service_icon_name with a null value rather than leaving the key out.
            parametersMap.put("pu_custom_service_icon_name", iconName);
            parametersMap.put("pu_cloud_name", cloudName);
            // The raw and the encoded cloud name are both sent. For an empty name, both values are
            // empty strings.
            parametersMap.put("pu_cloud_name_encoded", cloudNameEncoded);
            parametersMap.put("pu_application_dependencies", dependencies);
            
            // status, pu_type and pu_scale_strategy hold enum constant names computed above. An
            // example is "STATEFUL" together with "MANUAL_CAPACITY".
            parametersMap.put("status", status);
            parametersMap.put("pu_type", puTypeName);
            parametersMap.put("pu_scale_strategy", scaleStrategy);
            
            // Counts are sent as decimal strings. For example, 1 backup and 4 instances give "1"
            // and "4".
            parametersMap.put("num_of_backups", String.valueOf(numberOfBackups));
            parametersMap.put("num_of_instances", String.valueOf(numberOfInstances));
            // cluster_schema is written exactly as getClusterSchema returned it, which can include
            // a null value.
            parametersMap.put("cluster_schema", clusterSchema);
            
            // is_managing carries the isManaged flag as "true" or "false".
            parametersMap.put("is_managing", String.valueOf(isManaged));
            
        }
        return parametersMap;
    }

    /**
     * Flattens a map into indexed key/value pairs plus a size entry. For example, {a=1,b=2}
     * becomes key0/value0 and key1/value1 with size "2", in the map's iteration order. A null map
     * writes only the size "0", so the client can always read the size key.
     */
    private static void serializeProperties(HashMap<String, String> parametersMap, Map<String, String> propertiesMap, 
            String propertySize, String propertyKeyPrefix, String propertyValuePrefix) {
        
        // The size stays 0 for a null map. The size key is then still written, so a reader never
        // has to guess whether the listing exists.
        int propertiesSize = 0;
        if (propertiesMap != null) {
            propertiesSize =  propertiesMap.size();
            int index = 0;
            // index counts entries in iteration order. The key and the value written at the same
            // index therefore always come from the same entry.
            for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
                parametersMap.put(propertyKeyPrefix + index, entry.getKey());
                parametersMap.put(propertyValuePrefix + index, entry.getValue());
                index++;
            }
        }
        // The size is written after the pairs. Because the target is a HashMap, this order has no
        // effect on what a reader finds.
        parametersMap.put(propertySize, String.valueOf(propertiesSize));
    }
    /**
     * Builds the instance map. The uid, GSC uid, instance name and admin time are always present.
     * With addUidOnly nothing else is added.
     */
    static HashMap<String, String> createProcessingUnitInstanceParametersMap(ProcessingUnitInstance processingUnitInstance, boolean addUidOnly) {
        // The capacity is only a sizing hint. The full form adds transport, zone, service detail
        // and monitor keys well beyond eight.
        HashMap<String, String> parametersMap = new HashMap<String, String>(addUidOnly ? 4 : 8);
        
        // uid identifies the instance and is written in both forms, before anything that could
        // fail.
        String uid = processingUnitInstance.getUid();
        parametersMap.put("uid", uid);
        putCurrentAdminTime(parametersMap);
        
        // getGridServiceContainer must return a container here, since its uid is read without a
        // null check in both forms.
        GridServiceContainer gsc = processingUnitInstance.getGridServiceContainer();
        parametersMap.put("gsc-uid", gsc.getUid());
        
        // pu_instance_name is written in both forms. The full form also writes the same getName
        // value under name.
        parametersMap.put("pu_instance_name", processingUnitInstance.getName());
        
        if (!addUidOnly) {
            String name = processingUnitInstance.getName();
            
            // Instance and backup ids are sent as decimal strings. For example, instance 2 with
            // backup 1 gives "2" and "1".
            int instanceId = processingUnitInstance.getInstanceId();
            int backupId = processingUnitInstance.getBackupId();
            ClusterInfo clusterInfo = processingUnitInstance.getClusterInfo();
            // The machine must be non-null, since its uid is read without a check when machine_uid
            // is written.
            Machine machine = processingUnitInstance.getMachine();
            
            // The JVM details supply both vm_uid and pid, so the instance must already have a
            // virtual machine with details attached.
            VirtualMachineDetails vmDetails = processingUnitInstance.getVirtualMachine().getDetails();
            
            String jvmUid = vmDetails.getUid();
            parametersMap.put("vm_uid", jvmUid);
            
            long pid = vmDetails.getPid();
            // The unique name comes from getProcessingUnitInstanceName. It is separate from the
            // simple name written next and from the plain name.
            parametersMap.put("pu_instance_unique_name", processingUnitInstance.getProcessingUnitInstanceName());
            
            // This cast requires an InternalProcessingUnitInstance. Any other implementation
            // throws ClassCastException here.
            parametersMap.put("pu_instance_simple_name", 
                    ((InternalProcessingUnitInstance)processingUnitInstance).
                        getProcessingUnitInstanceSimpleName());
            
            parametersMap.put("name", name);
            
            parametersMap.put("instance_id", String.valueOf(instanceId));
            parametersMap.put("backup_id", String.valueOf(backupId));
            // machine_uid and pid tie the instance to its machine entry and its JVM entry.
            parametersMap.put("machine_uid", machine.getUid());
            parametersMap.put("pid", String.valueOf(pid));
            
            // Cluster keys are written only when cluster info exists, and the schema only when it
            // is set.
            if (clusterInfo != null) {
                parametersMap.put("cluster_num_of_backups", String.valueOf(clusterInfo.getNumberOfBackups()));
                parametersMap.put("cluster_num_of_instances", String.valueOf(clusterInfo.getNumberOfInstances()));
                
                if (clusterInfo.getSchema() != null)
                    parametersMap.put("cluster_schema", String.valueOf(clusterInfo.getSchema()));
            }
            
            // Service details and monitors are read only for InternalProcessingUnitInstance, since
            // the PUServiceBean comes from it.
            if (processingUnitInstance instanceof InternalProcessingUnitInstance) {
                // The service bean is reached through a remote interface, so both calls below can
                // throw RemoteException.
                PUServiceBean puServiceBean = ((InternalProcessingUnitInstance) processingUnitInstance).getPUServiceBean();
                
                // On RemoteException, neither monitor keys nor service detail keys are written,
                // because both putAll calls come after the two remote calls. The rest of the map,
                // including transport, zones and os_uid, is still built and returned.
                try {
                    // listServiceDetails must return an array, since
                    // createServiceDetailsParametersMap reads its length. The same array is handed
                    // to the monitor writers so each monitor can look up its description by id.
                    Object[] serviceDetails = puServiceBean.listServiceDetails();
                    PUMonitors puMonitors = puServiceBean.getPUMonitors();
                    
                    // monitors stays null when there is no PUMonitors object. The length check
                    // below then skips the monitor keys and sm_count entirely.
                    Object[] monitors = null;
                    if (puMonitors != null) {
                        monitors = puMonitors.getMonitors();
                        if (_loggerLifecycle.isLoggable(Level.FINER)) {
                            _loggerLifecycle.finer("> services monitors array:"+Arrays.toString(monitors));
                        }
                    }
                    if (monitors != null && monitors.length > 0) {
                        // Monitor keys are added only when there is at least one monitor.
                        parametersMap.putAll(createServiceMonitorKeysParameters(monitors, serviceDetails, true));
                    }
                    // Service detail keys are put after the monitor keys, so an sd_descr<i>
                    // written for a monitor at the same index is replaced by the one from the
                    // service details.
                    parametersMap.putAll(createServiceDetailsParametersMap(serviceDetails, processingUnitInstance));
                    
                } catch (RemoteException re) {
                    // The failure is logged with its stack trace. The exception is not rethrown,
                    // so the caller still receives a usable map.
                    if (_loggerLifecycle.isLoggable(Level.SEVERE))
                        _loggerLifecycle.log(Level.SEVERE, re.toString(), re);
                }
                
            }
            // Transport, zone and OS keys are merged after the service keys. Their names start
            // with transport_, zones and os_, so they cannot replace any sd_ or sm_ entry.
            parametersMap.putAll(createTransportDetailsParametersMap(processingUnitInstance.getTransport().getDetails()));
            parametersMap.putAll(getZonesParameters(processingUnitInstance));
            // os_uid ties the instance to its operating system entry.
            parametersMap.put("os_uid", processingUnitInstance.getOperatingSystem().getUid());
        }
      
        return parametersMap;
    }
    
    /**
     * Status values are converted to the web client's enum names. An unmapped or null status is
     * sent as a null value.
     */
    static HashMap<String, String> createProcessingUnitInstanceMemberAliveIndicatorStatusChangedParametersMap(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent event) {
        // Both statuses may be null. calculateMemberAliveIndicatorStatus turns a null status into
        // a null map value.
        MemberAliveIndicatorStatus newStatus = event.getNewStatus();
        MemberAliveIndicatorStatus prevStatus = event.getPreviousStatus();
        ProcessingUnitInstance processingUnitInstance = event.getProcessingUnitInstance();
        Machine machine = processingUnitInstance.getMachine();
        ProcessingUnit processingUnit = processingUnitInstance.getProcessingUnit();
        
        // The capacity is only a hint. Ten keys are written here, admin_timestamp included.
        HashMap<String, String> parametersMap = new HashMap<String, String>(10);
        parametersMap.put("pu_name", processingUnitInstance.getName());
        // This cast, like the one on the processing unit two statements later, requires the
        // internal implementation types and throws ClassCastException otherwise.
        parametersMap.put("pu_instance_simple_name", 
                ((InternalProcessingUnitInstance)processingUnitInstance).
                    getProcessingUnitInstanceSimpleName());
        
        // Unlike the processing unit map, this map writes the application name even when it is
        // null or blank.
        parametersMap.put("appl_name", ((InternalProcessingUnit)processingUnit).getApplicationName());
        // pid comes from the instance's JVM details, and agent_id comes from the hosting
        // container.
        parametersMap.put("pid", String.valueOf(processingUnitInstance.getVirtualMachine().getDetails().getPid()));
        parametersMap.put("agent_id", String.valueOf(processingUnitInstance.getGridServiceContainer().getAgentId()));
        // Host name and address come from the machine that runs the instance.
        parametersMap.put("host_name", machine.getHostName());
        parametersMap.put("host_address", machine.getHostAddress());
        
        // The new and the previous status go through the same mapping, so both values are constant
        // names from one web enum.
        parametersMap.put("new_status", calculateMemberAliveIndicatorStatus(newStatus));
        parametersMap.put("prev_status", calculateMemberAliveIndicatorStatus(prevStatus));
        
        putCurrentAdminTime(parametersMap);
        
        return parametersMap;
    }
    
    /**
     * Builds the provision-status event map. The previous status, failed GSC, instance uid and
     * container keys are each added only when the event carries them.
     */
    static HashMap<String, String> createProcessingUnitInstanceProvisionStatusChangedParametersMap(ProcessingUnitInstanceProvisionStatusChangedEvent event) {
        // The capacity is only a hint. Up to twelve keys are written when every optional part of
        // the event is present.
        HashMap<String, String> parametersMap = new HashMap<String, String>(6);
        // getNewStatus must be non-null, since name() is called on it without a check.
        parametersMap.put("new_status", event.getNewStatus().name());
        parametersMap.put("pu_name", event.getProcessingUnit().getName());
        
        
        // The unique name is taken from the event itself and written unconditionally, whether or
        // not the event carries an instance object.
        parametersMap.put("pu_instance_unique_name", event.getProcessingUnitInstanceName());
        
        putCurrentAdminTime(parametersMap);
        
        // The first provision event has no previous status, so prev_status is absent.
        if (event.getPreviousStatus() != null) {
            parametersMap.put("prev_status", event.getPreviousStatus().name());
            // The failure read here belongs to the previous status. With no previous status, this
            // whole branch is skipped.
            ProcessingUnitInstanceProvisionFailure provisionFailure = event.getPreviousStatus().getProvisionFailure();
            // The failed container uid is taken from the previous status's failure, not from the
            // current one.
            if (provisionFailure != null) {
                GridServiceContainer failedGridServiceContainer = provisionFailure.getGridServiceContainer();
                if (failedGridServiceContainer != null) {
                    parametersMap.put("failure_provis_ev_gsc_uid", failedGridServiceContainer.getUid());
                }
            }
        } 
        // uid is written only when the event carries an instance object.
        if (event.getProcessingUnitInstance() != null) {
            parametersMap.put("uid", event.getProcessingUnitInstance().getUid());
        }
        
        // The container keys are all or nothing. Either gsc-uid, pid, agent_id, host_name and
        // host_address are all written, or none of them is.
        GridServiceContainer gsc = event.getGridServiceContainer();
        if (gsc != null) {
            parametersMap.put("gsc-uid", gsc.getUid());
            
            // Once a container is present, its JVM details must be available, since getPid is read
            // without a null check.
            parametersMap.put("pid", String.valueOf(gsc.getVirtualMachine().getDetails().getPid()));
            // agent_id is the container's agent id sent as a decimal string.
            parametersMap.put("agent_id", String.valueOf(gsc.getAgentId()));
            
            Machine machine = gsc.getMachine();
            parametersMap.put("host_name", machine.getHostName());
            parametersMap.put("host_address", machine.getHostAddress());
        }
        return parametersMap;
    }
    
    /**
     * Monitor writer for the lifecycle path. It passes a null previous monitor, so every
     * changed-only field in the type writers is written. The serviceDetails array lets each
     * monitor find its description by id.
     */
    private static Map<String, String> createServiceMonitorKeysParameters(Object[] monitors, Object[] serviceDetails, boolean sendAllServiceMonitors) {
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        // count feeds sm_count. With the filter below, only memcached, web-request and custom
        // monitors can produce keys here.
        int count = 0;  
        for (int i = 0; i < monitors.length; i++) {
            Object monitorObject = monitors[i];
            // Array elements that are not ServiceMonitors are skipped and not counted.
            if (monitorObject instanceof ServiceMonitors) {
                ServiceMonitors serviceMonitors = (ServiceMonitors) monitorObject;
                // The polling, async-polling, notify and remoting monitors are excluded here
                // before dispatch, even though createServiceMonitorParameters has branches for
                // them.
                if (!(serviceMonitors instanceof PollingEventContainerServiceMonitors) && 
                    !(serviceMonitors instanceof AsyncPollingEventContainerServiceMonitors) && 
                    !(serviceMonitors instanceof NotifyEventContainerServiceMonitors) &&
                    !(serviceMonitors instanceof RemotingServiceMonitors)
                   ) 
                {
                    // The keys are indexed by the array position i, while count only counts the
                    // monitors actually written. Monitors that are filtered or skipped therefore
                    // leave the index numbers non-contiguous relative to sm_count.
                    if (createServiceMonitorParameters(serviceMonitors, serviceDetails, null, i, parametersMap, sendAllServiceMonitors))
                        count++;
                }
            }
        }
        // sm_count is written even when no monitor produced keys, and is then "0".
        parametersMap.put("sm_count", String.valueOf(count));
        return parametersMap;
    }

    /**
     * Writes the generic sd_* keys for every service detail. Based on the service type, it also
     * writes the type-specific keys and sd_type<i>, all indexed by array position.
     */
    private static HashMap<String, String> createServiceDetailsParametersMap(Object[] serviceDetails, ProcessingUnitInstance processingUnitInstance) {
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        // sd_count is the full array length and every entry is written. Each element must be a
        // ServiceDetails, or the cast throws.
        parametersMap.put("sd_count", String.valueOf(serviceDetails.length));
        for (int i = 0; i < serviceDetails.length; i++) {
            Object servDetail = serviceDetails[i];
            ServiceDetails serviceDetail = (ServiceDetails) servDetail;
            // getServiceType must be non-null, since equals is called on it during the dispatch
            // below.
            String serviceType = serviceDetail.getServiceType();
            
            
            String id = serviceDetail.getId();
            String description = serviceDetail.getDescription();
            String longDescription = serviceDetail.getLongDescription();
            // The sub type is compared with equals only in the event-container branch, where it
            // must therefore be non-null.
            String serviceSubType = serviceDetail.getServiceSubType();
            
            
            // The four generic keys are written for every element, whatever its type. Their values
            // may be null.
            parametersMap.put("sd_id" + i, id);
            parametersMap.put("sd_descr" + i, description);
            parametersMap.put("sd_long_descr" + i, longDescription);
            parametersMap.put("sd_sub_type" + i, serviceSubType);
            
            if (_loggerLifecycle.isLoggable(Level.FINER)) {
                _loggerLifecycle.finer("> ServiceDetails Attributes of pu instance ["+processingUnitInstance.getProcessingUnitInstanceName()+"] serviceDetail ["+serviceDetail.getClass().getName()+"] are:"+serviceDetail.getAttributes());
            }
            
            // The service type string decides the cast to a concrete details class and the
            // sd_type<i> value. Unknown types get only the generic sd_* keys and no sd_type<i>.
            if (serviceType.equals("space")) {
                // For "space", the element must be a SpaceServiceDetails, or the cast throws
                // ClassCastException.
                SpaceServiceDetails spaceServiceDetails = (SpaceServiceDetails) serviceDetail;
                String containerName = spaceServiceDetails.getContainerName();
                String name = spaceServiceDetails.getName();
                // getServiceID must be non-null, since toString is called on it for sd_space_uid.
                ServiceID serviceID = spaceServiceDetails.getServiceID();
                String url = spaceServiceDetails.getUrl();
                boolean isClustered = spaceServiceDetails.isClustered();
                SpaceType spaceType = spaceServiceDetails.getSpaceType();
                // getSpaceType maps the admin space type to the web enum before toString is
                // applied. Values with no matching case become EMBEDDED.
                String spaceTypeStr = getSpaceType(spaceType).toString();
                
                // The local gateway name is written as returned and may be a null value.
                String localGatewayName = spaceServiceDetails.getLocalGatewayName();
                
                parametersMap.put("sd_space_container_name" + i, containerName);
                // Cluster and mirror flags are sent as "true" or "false" strings.
                parametersMap.put("sd_space_is_cluster" + i, String.valueOf(isClustered));
                parametersMap.put("sd_space_name" + i, name);
                parametersMap.put("sd_space_uid" + i, serviceID.toString());
                parametersMap.put("sd_space_url" + i, url);
                parametersMap.put("sd_space_type" + i, spaceTypeStr);
                parametersMap.put("sd_space_is_mirror" + i, String.valueOf(spaceServiceDetails.isMirror()));
                
                parametersMap.put("sd_type"+i, ServiceDetailsType.SPACE.name());
                parametersMap.put("sd_local_gateway_name" + i, localGatewayName);
                
            } else if (serviceType.equals("jee-container")) {
                // For "jee-container", the element must be a JeeServiceDetails. Ports are sent as
                // decimal strings; for example, 8080 gives "8080".
                JeeServiceDetails jeeServiceDetails = (JeeServiceDetails) serviceDetail;
                String contextPath = jeeServiceDetails.getContextPath();
                String host = jeeServiceDetails.getHost();
                int port = jeeServiceDetails.getPort();
                int sslPort = jeeServiceDetails.getSslPort();
                boolean isShared = jeeServiceDetails.isShared();
                
                parametersMap.put("sd_jee_context_path" + i, contextPath);
                parametersMap.put("sd_jee_host" + i, host);
                parametersMap.put("sd_jee_port" + i, String.valueOf(port));
                parametersMap.put("sd_jee_sslPort" + i, String.valueOf(sslPort));
                // The shared flag is sent as "true" or "false".
                parametersMap.put("sd_jee_is_shared" + i, String.valueOf(isShared));
                
                parametersMap.put("sd_type"+i, ServiceDetailsType.JEE.name());
                
            } else if (serviceType.equals("dotnet")) {
                DotnetContainerServiceDetails dotnetContainerServiceDetails = (DotnetContainerServiceDetails) serviceDetail;
                
                parametersMap.put("sd_type"+i, ServiceDetailsType.DOT_NET.name());
                
            } else if (serviceType.equals("custom-details")) {
                // Custom details add the USM UI, icon and attribute keys built by
                // createCustomUsmUIParameters, under the same index i.
                parametersMap.put("sd_type"+i, ServiceDetailsType.CUSTOM.name());
                parametersMap.putAll(createCustomUsmUIParameters(i, serviceDetail));
            } else if (serviceType.equals("memcached")) {
                // Memcached details add only the port next to the generic keys. For example, port
                // 11211 gives sd_memcached_port<i> "11211".
                MemcachedServiceDetails memcachedServiceDetails = (MemcachedServiceDetails) serviceDetail;
                
                parametersMap.put("sd_type"+i, ServiceDetailsType.MEMCACHED.name());
                parametersMap.put("sd_memcached_port"+i, String.valueOf(memcachedServiceDetails.getPort()));
                
            }  else if (serviceType.equals("tx-manager")) {
                     
                // Transaction manager details add nothing beyond sd_type.
                parametersMap.put("sd_type"+i, ServiceDetailsType.TX_MANAGER.name());
                
            }  else if (serviceType.equals("remoting")) {
                RemotingServiceDetails remotingServiceDetails = (RemotingServiceDetails) serviceDetail;
                RemotingServiceDetails.RemoteService[] remoteServices = remotingServiceDetails.getRemoteServices();
                // getRemoteServices must return an array. An empty array writes remot_serv_count
                // "0" and no bean entries.
                int remoteServicesCount = remoteServices.length;
                // These remoting keys are indexed by remote service position j and carry no
                // service index i.
                parametersMap.put("remot_serv_count", String.valueOf(remoteServicesCount));
                
                // For example, two remote services give remot_serv_bean_id0 and
                // remot_serv_bean_id1, along with remot_serv_count "2".
                for (int j = 0; j < remoteServicesCount; j++) {
                    RemotingServiceDetails.RemoteService remoteService = remoteServices[j];
                    String beanId = remoteService.getBeanId();
                    String className = remoteService.getClassName();
                    
                    parametersMap.put("remot_serv_bean_id"  + j, beanId);
                    parametersMap.put("remot_serv_class_name"  + j, className);
                }
                
                parametersMap.put("sd_type"+i, ServiceDetailsType.REMOTING.name());
                
            }  else if (serviceType.equals("gateway")) {
                // Gateway details add only the local gateway name, under gateway_local_name<i>
                // rather than an sd_ prefix.
                GatewayServiceDetails gatewayServiceDetails = (GatewayServiceDetails)serviceDetail;               
                
                parametersMap.put("sd_type"+i, ServiceDetailsType.GATEWAY.name());
                parametersMap.put("gateway_local_name"+i, gatewayServiceDetails.getLocalGatewayName());                  
                
            }  else if (serviceType.equals("event-container")) {
                // The common event-container keys are written before the sub type is checked. An
                // unknown sub type still gets them, but gets no sd_type<i>.
                EventContainerServiceDetails eventContainerServiceDetails = (EventContainerServiceDetails) serviceDetail;
                
                boolean performSnapshot = eventContainerServiceDetails.isPerformSnapshot();
                String gigaSpace = eventContainerServiceDetails.getGigaSpace();
                String transactionManager = eventContainerServiceDetails.getTransactionManager();
                // Query details are optional. Without them, the space query key is left out.
                SpaceQueryDetails queryDetails = eventContainerServiceDetails.getQueryDetails();
                if (queryDetails != null) {
                    String spaceQueryDescription = queryDetails.getDescription();
                    parametersMap.put("sd_event_container_space_query_details"+i, spaceQueryDescription);
                }
                // The snapshot flag is sent as "true" or "false". The space and transaction
                // manager names are written as returned.
                parametersMap.put("sd_event_container_perform_snapshot"+i, String.valueOf(performSnapshot));
                parametersMap.put("sd_event_container_giga_space"+i, gigaSpace);
                parametersMap.put("sd_event_container_trans_manager"+i, transactionManager);
                // check whether the sub type is "async-polling", "notify" or "polling"
                if (serviceSubType.equals("async-polling")) {
                    // Each sub type branch casts to its own details class, so the sub type string
                    // must match the concrete class of the element.
                    AsyncPollingEventContainerServiceDetails asyncPollingEventContainerServiceDetails = (AsyncPollingEventContainerServiceDetails) serviceDetail;
                    
                    int concurrentConsumers = asyncPollingEventContainerServiceDetails.getConcurrentConsumers();
                    long receiveTimeout = asyncPollingEventContainerServiceDetails.getReceiveTimeout();
                    
                    parametersMap.put("sd_async_polling_concur_consumers"+i, String.valueOf(concurrentConsumers));
                    parametersMap.put("sd_async_polling_receive_timeout"+i, String.valueOf(receiveTimeout));
                    
                    
                    // All three sub types share the EVENT_CONTAINER type. Readers tell them apart
                    // through sd_sub_type<i>.
                    parametersMap.put("sd_type"+i, ServiceDetailsType.EVENT_CONTAINER.name());
                } else if (serviceSubType.equals("notify")) {
                    NotifyEventContainerServiceDetails notifyEventContainerServiceDetails = (NotifyEventContainerServiceDetails) serviceDetail;
                    
                    // Batch size and batch time are boxed Integers that may be null, which is why
                    // both are checked before toString is called.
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
                    
                    // Batch size and time are boxed and optional. They are sent only when set.
                    if (batchSize != null) {
                        parametersMap.put("sd_notif_batch_size"+i, batchSize.toString());
                    }
                    if (batchTime != null) {
                        parametersMap.put("sd_notif_batch_time"+i, batchTime.toString());
                    }
                    // The communication type is written as returned. The boolean flags that follow
                    // are sent as "true" or "false".
                    parametersMap.put("sd_notif_comm_type"+i, commType);
                    parametersMap.put("sd_notif_auto_renew"+i, String.valueOf(autoRenew));
                    parametersMap.put("sd_notif_fifo"+i, String.valueOf(fifo));
                    parametersMap.put("sd_notif_guaranteed"+i, String.valueOf(guaranteed));
                    parametersMap.put("sd_notif_lease_expire"+i, String.valueOf(notifyLeaseExpire));
                    parametersMap.put("sd_notif_take"+i, String.valueOf(notifyTake));
                    parametersMap.put("sd_notif_unmatched"+i, String.valueOf(notifyUnmatched));
                    parametersMap.put("sd_notif_update"+i, String.valueOf(notifyUpdate));
                    parametersMap.put("sd_notif_write"+i, String.valueOf(notifyWrite));
                    parametersMap.put("sd_notif_pass_array_as_is"+i, String.valueOf(passArrayAsIs));
                    parametersMap.put("sd_notif_perform_take_on_notify"+i, String.valueOf(performTakeOnNotify));
                    // These template flags are Boolean and are left out when null.
                    if (replicateNotifyTemplate != null) {
                        parametersMap.put("sd_notif_repl_notify_template"+i, replicateNotifyTemplate.toString());
                    }
                    if (triggerNotifyTemplate != null) {
                        parametersMap.put("sd_notif_trigger_notify_template"+i, triggerNotifyTemplate.toString());
                    }
                    
                    
                    parametersMap.put("sd_type"+i, ServiceDetailsType.EVENT_CONTAINER.name());
                } else if (serviceSubType.equals("polling")) {
                    // Polling details add consumer limits, the two handler names, the timeout and
                    // two flags. The handler names may be null values.
                    PollingEventContainerServiceDetails pollingEventContainerServiceDetails = (PollingEventContainerServiceDetails) serviceDetail;
                    
                    int concurrentConsumers = pollingEventContainerServiceDetails.getConcurrentConsumers();
                    int maxConcurrentConsumers = pollingEventContainerServiceDetails.getMaxConcurrentConsumers();
                    String receiveOperationHandler = pollingEventContainerServiceDetails.getReceiveOperationHandler();
                    long receiveTimeout = pollingEventContainerServiceDetails.getReceiveTimeout();
                    String triggerOperationHandler = pollingEventContainerServiceDetails.getTriggerOperationHandler();
                    boolean passArrayAsIs = pollingEventContainerServiceDetails.isPassArrayAsIs();
                    boolean isDynamicTemplate = pollingEventContainerServiceDetails.isDynamicTemplate();
                    
                    // Consumer counts and the timeout are sent as decimal strings. For example, 1
                    // and 4 consumers give "1" and "4".
                    parametersMap.put("sd_poll_concur_consumers"+i, String.valueOf(concurrentConsumers));
                    parametersMap.put("sd_poll_max_concur_consumers"+i, String.valueOf(maxConcurrentConsumers));
                    parametersMap.put("sd_poll_receive_oper_handler"+i, receiveOperationHandler);
                    parametersMap.put("sd_poll_receive_timeout"+i, String.valueOf(receiveTimeout));
                    parametersMap.put("sd_poll_trigger_oper_handler"+i, triggerOperationHandler);
                    parametersMap.put("sd_poll_pass_array_as_is"+i, String.valueOf(passArrayAsIs));
                    parametersMap.put("sd_poll_is_dynamic_template"+i, String.valueOf(isDynamicTemplate));
                    
                    parametersMap.put("sd_type"+i, ServiceDetailsType.EVENT_CONTAINER.name());
                }
                
            }
            
        }
        
        // The map holds generic keys for indices 0..sd_count-1, plus any remoting keys indexed by
        // remote service position.
        return parametersMap;
    }

    /**
     * Builds the custom-details keys for service index i from the details' attribute map. It
     * removes the USM UI and icon entries, then sends each remaining attribute under its own key.
     */
    private static HashMap<String, String> createCustomUsmUIParameters(int i, ServiceDetails serviceDetails) {
        HashMap<String, String> parametersMap =new HashMap<String, String>();
        // A null attribute map writes no keys at all, not even sd_keys<i>.
        Map<String, Object> attributes = serviceDetails.getAttributes();
        if (attributes != null) {
            // "USM.UI" and "icon" are removed from the attributes map before the generic loop
            // below, so they are not sent again as plain attributes. This changes the map that
            // getAttributes returned.
            Object uiObject = attributes.remove("USM.UI");
            // instanceof is false for null. A missing or non-UserInterface entry therefore writes
            // neither sm_cust_usm_ui_defined<i> nor any widget or metric keys.
            if (uiObject instanceof UserInterface) {
                // The flag is only ever written as "true". Its absence marks a service without a
                // UI definition.
                parametersMap.put("sm_cust_usm_ui_defined"+i, String.valueOf(true));
                UserInterface userInterface = (UserInterface) uiObject;
                //converting metricGroups to parameters map
                parametersMap.putAll(createMetricGroupsParameters(i, userInterface));
                //converting widgetGroups to parameters map
                parametersMap.putAll(createWidgetGroupsParameters(i, userInterface));
                
            }
            // The icon entry must be a String or absent. Any other type throws ClassCastException.
            String usmIcon = (String)attributes.remove("icon");
            if (usmIcon != null) {
                parametersMap.put("sm_cust_usm_icon"+i, usmIcon);
            }
            
            //getting all attributes
            Iterator<String> iterator = attributes.keySet().iterator();
            // sd_keys<i> lists every remaining attribute key with a trailing comma. For example,
            // "host,port,". Each attribute is sent under its own key with the service index
            // appended.
            StringBuilder keysStringBuilder = new StringBuilder("");
            // Attributes are visited in the map's key order, which also sets the order of names in
            // sd_keys<i>.
            while (iterator.hasNext()) {
                final String key = iterator.next();
                Object value = attributes.get(key);
                // A null attribute value is sent as an empty string.
                final String valueStr = value == null ? "" : value.toString();
                value = value == null ? "" : value;
                // The service index is appended to the attribute name. For example, attribute
                // "port" at index 1 is sent as "port1".
                parametersMap.put(key+i, valueStr);
                keysStringBuilder.append(key).append(",");
            }
            // sd_keys<i> is written even when no attributes remain, and is then an empty string.
            parametersMap.put("sd_keys"+i, keysStringBuilder.toString());
            
        }
        return parametersMap;
    }
    
    /**
     * Writes the widget group layout for service index i. The group position and the widget
     * position are appended to each key.
     */
    private static HashMap<String, String> createWidgetGroupsParameters(int i,
            UserInterface userInterface) {
        HashMap<String, String> parametersMap =new HashMap<String, String>();
        List<WidgetGroup> widgetGroups = userInterface.getWidgetGroups();
        // A null widget group list is sent as size 0. Each group's widget list must be non-null.
        int widgetGroupsSize = widgetGroups == null ? 0 : widgetGroups.size();
        // The group count is written even when there are no groups, and is then "0".
        parametersMap.put("sm_cust_widget_gr_size"+i, String.valueOf(widgetGroupsSize));
        for (int widgetGroupIndex = 0 ; widgetGroupIndex < widgetGroupsSize; widgetGroupIndex++) {
            // Each group must be non-null, since its name, title and widget list are read
            // directly.
            WidgetGroup widgetGroup = widgetGroups.get(widgetGroupIndex);
            String widgetGroupName = widgetGroup.getName();
            String widgetGroupTitle = widgetGroup.getTitle();
            List<Widget> widgets = widgetGroup.getWidgets();
            // widgetsSize counts every widget in the group, including kinds that write no keys.
            int widgetsSize = widgets.size();
            
            // Keys are built as <service index>_<group index>[_<widget index>]. For example,
            // sm_cust_widget_type1_0_2 is service 1, group 0, widget 2.
            parametersMap.put("sm_cust_widget_gr_name"+i+"_"+widgetGroupIndex, widgetGroupName);
            // The title is written as returned and may be a null value.
            parametersMap.put("sm_cust_widget_group_title"+i+"_"+widgetGroupIndex, widgetGroupTitle);
            parametersMap.put("sm_cust_widgets_size"+i+"_"+widgetGroupIndex, String.valueOf(widgetsSize));
            
            for (int widgetIndex = 0; widgetIndex < widgetsSize; widgetIndex++) {
                Widget widget = widgets.get(widgetIndex);
                // Only bar/line charts and balance gauges produce widget keys. Other widgets are
                // skipped but still counted in sm_cust_widgets_size, so widget indices can have
                // gaps.
                if (widget instanceof AbstractBasicWidget) {
                    // Only AbstractBasicWidget instances are inspected. Every other Widget
                    // implementation is skipped.
                    AbstractBasicWidget basicWidget = (AbstractBasicWidget) widget;
                    String metric = basicWidget.getMetric();
                    // getWidgetType returns null for any basic widget other than a bar/line chart
                    // or a balance gauge. Such a widget also writes no keys.
                    WidgetType widgetType = getWidgetType(basicWidget);
                    if (widgetType != null) {
                        
                        // The metric name is written as returned and may be a null value.
                        parametersMap.put("sm_cust_widget_metric"+i+"_"+widgetGroupIndex+"_"+widgetIndex, metric);
                        
                        parametersMap.put("sm_cust_widget_type"+i+"_"+widgetGroupIndex+"_"+widgetIndex, widgetType.name());
                        
                        if (widget instanceof BarLineChart) {
                            BarLineChart barLineChart = (BarLineChart) widget;
                            // Only bar/line charts carry a Y-axis unit, so balance gauges get no
                            // sm_cust_y_axis_unit key.
                            String axisYUnit = calculateAxisYUnit(barLineChart);
                            
                            parametersMap.put("sm_cust_y_axis_unit"+i+"_"+widgetGroupIndex+"_"+widgetIndex, axisYUnit);
                        }
                    }
                }
            }
        }
        return parametersMap;
    }

    /**
     * Maps the chart's Y-axis Unit onto the web AxisUnit and returns its constant name. For
     * example, Unit.MEMORY gives "MEMORY".
     */
    private static String calculateAxisYUnit(BarLineChart barLineChart) {
        AxisUnit retValue;
        Unit axisYUnit = barLineChart.getAxisYUnit();
        retValue = null;
        // The Y-axis unit must be non-null, since switching on a null enum throws. Units with no
        // matching case map to REGULAR.
        switch(axisYUnit) {
        case PERCENTAGE: {
            retValue = AxisUnit.PERCENTAGE;
            break;
        }
        case REGULAR: {
            retValue = AxisUnit.REGULAR;
            break;
        }
        case MEMORY: {
            retValue = AxisUnit.MEMORY;
            break;
        }
        case DURATION: {
            retValue = AxisUnit.DURATION;
            break;
        }
        default:
            retValue = AxisUnit.REGULAR;
        }       
        
        // Every case and the default assign retValue, so name() always has a value to act on here.
        return retValue.name();
    }

    /**
     * Writes the metric group layout for service index i: a group count, each group's name and
     * metric count, and each metric name by position.
     */
    private static HashMap<String, String> createMetricGroupsParameters(int i, UserInterface userInterface) {
        HashMap<String, String> parametersMap =new HashMap<String, String>();
        List<MetricGroup> metricGroups = userInterface.getMetricGroups();
        // A null metric group list is sent as size 0. Each group's metric list must be non-null.
        int metricGroupsSize = metricGroups == null ? 0 : metricGroups.size();
        parametersMap.put("sm_cust_metric_gr_size"+i, String.valueOf(metricGroupsSize));
        for (int j = 0 ; j < metricGroupsSize; j++) {
            // Each group must be non-null, but its name may be a null value.
            MetricGroup metricGroup = metricGroups.get(j);
            String metricGroupName = metricGroup.getName();
            List<String> metricGroupMetrics = metricGroup.getMetrics();
            parametersMap.put("sm_cust_metric_gr_name"+i+"_"+j, metricGroupName);
            
            // The metric list of every group must be non-null, since size is read directly. An
            // empty list writes sm_cust_metrics_size "0".
            int metricsSize = metricGroupMetrics.size();
            parametersMap.put("sm_cust_metrics_size"+i+"_"+j, String.valueOf(metricsSize));
            for (int k = 0; k < metricsSize; k++) {
                // Example key: sm_cust_metric_gr_metric_name0_1_3 is the metric at position 3 of
                // group 1 for service 0.
                parametersMap.put("sm_cust_metric_gr_metric_name"+i+"_"+j+"_"+k, metricGroupMetrics.get(k));
            }
        }
        return parametersMap;
    }

    /**
     * Returns null for widget types the web client cannot draw. Callers skip those widgets.
     */
    private static WidgetType getWidgetType(AbstractBasicWidget basicWidget) {
        // BarLineChart is tested first, so a widget that is both kinds is reported as
        // BAR_LINE_CHART.
        if (basicWidget instanceof BarLineChart)
            return WidgetType.BAR_LINE_CHART;
        else if (basicWidget instanceof BalanceGauge)
            return WidgetType.BALANCE_GAUGE;
        else
            return null;
    }
    /**
     * spaceType must be non-null, since a switch on a null enum throws NullPointerException.
     */
    private static WebSpaceType getSpaceType(SpaceType spaceType) {
        // Space types with no matching case are reported as EMBEDDED.
        switch (spaceType) {
            case EMBEDDED: return WebSpaceType.EMBEDDED;
            case LOCAL_CACHE: return WebSpaceType.LOCAL_CACHE;
            case LOCAL_VIEW: return WebSpaceType.LOCAL_VIEW;
            case REMOTE: return WebSpaceType.REMOTE;
            default: return WebSpaceType.EMBEDDED;
        }
        
    }
    /**
     * Builds the map for a grid component. With addUidAndMachineOnly, only uid and machine_uid are
     * written.
     */
    static HashMap<String, String> createGridComponentParametersMap(GridComponent gridComponent, boolean addUidAndMachineOnly) {
        // The capacity is only a hint. The full form writes JVM, transport, zone and agent keys
        // well beyond seven.
        HashMap<String, String> parametersMap = new HashMap<String, String>(addUidAndMachineOnly ? 1 : 7);
        String uid = gridComponent.getUid();
        parametersMap.put("uid", uid);
        // getMachine must return a machine, since its uid is read in both forms.
        Machine machine = gridComponent.getMachine();
        parametersMap.put("machine_uid", machine.getUid());
        if (!addUidAndMachineOnly) {
            // agentId is assigned before agent_id is written, so its initial -1 never reaches the
            // map.
            int agentId = -1;
            
            // Agent-started components report their agent id and uid. A grid service agent reports
            // its own process details instead. Any other component gets neither.
            if (gridComponent instanceof AbstractAgentGridComponent) {
                // agent_id and agent_uid record which agent started this component.
                AbstractAgentGridComponent agentGridComponent = (AbstractAgentGridComponent) gridComponent;
                agentId = agentGridComponent.getAgentId();
                parametersMap.put("agent_id", String.valueOf(agentId));
                
                String gsaUid =agentGridComponent.getAgentUid();
                parametersMap.put("agent_uid", gsaUid);
               
            } 
            else if (gridComponent instanceof GridServiceAgent) {
                // An agent sends its process list instead of agent ids, flattened by
                // createAgentProcessesDetailsParametersMap.
                GridServiceAgent gridServiceAgent = (GridServiceAgent) gridComponent;
                
                AgentProcessesDetails processesDetails = gridServiceAgent.getProcessesDetails();
                parametersMap.putAll(createAgentProcessesDetailsParametersMap( processesDetails));
                
            } 
            
            // virtual machine
            VirtualMachine virtualMachine = gridComponent.getVirtualMachine();
            // The JVM keys are written for every component in the full form, so each component
            // must have a virtual machine with details.
            VirtualMachineDetails vmDetails = virtualMachine.getDetails();
            long pid = vmDetails.getPid();
            String jvmUid = vmDetails.getUid();
            parametersMap.put("vm_uid", jvmUid);
            parametersMap.put("pid", String.valueOf(pid));
            
            // Transport, OS and zone keys follow the same pattern as for processing unit instances
            // and space instances.
            parametersMap.putAll(createTransportDetailsParametersMap(gridComponent.getTransport().getDetails()));
            parametersMap.put("os_uid", gridComponent.getOperatingSystem().getUid());
            parametersMap.putAll(getZonesParameters(gridComponent));
            
            
        }
        return parametersMap;
    }
    
    /**
     * Zone names are joined with ';' in the zones map's key order and the trailing separator is
     * removed. For example, {a,b} gives "a;b" and no zones give "".
     */
    private static HashMap<String, String> getZonesParameters(ZoneAware zoneAware) {
        // The capacity is only a hint. Exactly one key, zones, is written.
        HashMap<String, String> parametersMap = new HashMap<String, String>(3);
        // getZones must return a map, possibly empty. An empty map writes zones as an empty
        // string.
        Map<String, Zone> zonesMap = zoneAware.getZones();
        Iterator<String> zonesIterator = zonesMap.keySet().iterator();
        StringBuilder zonesStrBuilder = new StringBuilder();
        while (zonesIterator.hasNext()) {
            zonesStrBuilder.append(zonesIterator.next()).append(";");
        }
        // Deleting the last character drops the trailing separator. The length check prevents a
        // delete on an empty builder.
        if (zonesStrBuilder.length() > 0) {
            zonesStrBuilder.deleteCharAt(zonesStrBuilder.length() - 1);
        }
        parametersMap.put("zones", zonesStrBuilder.toString());
        return parametersMap;
    }
    
    
    /**
     * Writes the seven transport_* keys. It is shared by the processing unit instance, grid
     * component and space instance builders.
     */
    private static HashMap<String, String> createTransportDetailsParametersMap(TransportDetails transportDetails) {
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        
        String hostAddress = transportDetails.getHostAddress();
        String hostName = transportDetails.getHostName();
        String bindHost = transportDetails.getBindHost();
        // Port and thread limits are sent as decimal strings, and the SSL flag as "true" or
        // "false".
        int port = transportDetails.getPort();
        int minThreads = transportDetails.getMinThreads();
        int maxThreads = transportDetails.getMaxThreads();
        boolean sslEnabled = transportDetails.isSslEnabled();
        
        parametersMap.put("transport_host_address",  hostAddress);
        parametersMap.put("transport_host_name",  hostName);
        parametersMap.put("transport_bind_host",  bindHost);
        parametersMap.put("transport_port",  String.valueOf(port));
        parametersMap.put("transport_min_threads",  String.valueOf(minThreads));
        parametersMap.put("transport_max_threads",  String.valueOf(maxThreads));
        parametersMap.put("transport_ssl_enabled",  String.valueOf(sslEnabled));
        
        return parametersMap;
    }
    
    /**
     * Writes the os_* detail keys that the full machine map merges in.
     */
    private static HashMap<String, String> createOSDetailsParametersMap(OperatingSystemDetails osDetails) {
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        String uid = osDetails.getUid();
        String name = osDetails.getName();
        String arch = osDetails.getArch();
        String version = osDetails.getVersion();
        
        OperatingSystemDetails.VendorDetails vendorDetails = osDetails.getVendorDetails();
        // Vendor keys are sent only when vendor details exist.
        if (vendorDetails != null) {
            String vendor = vendorDetails.getVendor();
            String vendorCodeName = vendorDetails.getVendorCodeName();
            String vendorName = vendorDetails.getVendorName();
            String vendorVersion = vendorDetails.getVendorVersion();
            
            parametersMap.put("os_vendor_details",  vendor);
            parametersMap.put("os_vendor_code_name",  vendorCodeName);
            parametersMap.put("os_vendor_name",  vendorName);
            parametersMap.put("os_vendor_version",  vendorVersion);
        }
        // The processor count and memory sizes in bytes are sent as decimal strings. For example,
        // 8 processors give "8".
        int availableProcessors = osDetails.getAvailableProcessors();
        long totalSwapSpaceSize = osDetails.getTotalSwapSpaceSizeInBytes();
        long totalPhysicalMemorySize = osDetails.getTotalPhysicalMemorySizeInBytes();
        String hostAddress = osDetails.getHostAddress();
        String hostName = osDetails.getHostName();
        
        parametersMap.put("os_uid",  uid);
        parametersMap.put("os_name",  name);
        parametersMap.put("os_arch",  arch);
        parametersMap.put("os_version",  version);
        parametersMap.put("os_available_processors",  String.valueOf(availableProcessors));
        parametersMap.put("os_total_swap_space_size",  String.valueOf(totalSwapSpaceSize));
        parametersMap.put("os_total_phys_mem_size",  String.valueOf(totalPhysicalMemorySize));
        parametersMap.put("os_host_address",  hostAddress);
        parametersMap.put("os_host_name",  hostName);
        
        return parametersMap;
    }
    
    /**
     * Flattens the agent's process list and its required global instances into indexed keys, each
     * with its own count key.
     */
    private static HashMap<String, String> createAgentProcessesDetailsParametersMap(
            AgentProcessesDetails processesDetails) {
        
        // Writes the agent's processes as agent_processes_*<i> keys and its required global
        // instances as a second indexed list, each list with its own count.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        
        // getProcessDetails must return an array and getRequiredGlobalInstances must return a map,
        // since both are read without null checks.
        AgentProcessDetails[] processDetails = processesDetails.getProcessDetails();
        Map<String, Integer> requiredGlobalInstancesMap = processesDetails.getRequiredGlobalInstances();
        
        int processedDetailsLength = processDetails.length;
        parametersMap.put("agent_processes_details_length",  String.valueOf(processedDetailsLength));
        
        for (int i = 0; i < processedDetailsLength; i++) {
            AgentProcessDetails agentProcessDetails = processDetails[i];
            int agentId = agentProcessDetails.getAgentId();
            long processId = agentProcessDetails.getProcessId();
            String serviceType = agentProcessDetails.getServiceType();
            // getInstantiationMode must be non-null, since toString is called on it.
            String instantiationMode = agentProcessDetails.getInstantiationMode().toString();
            // Each command array must be non-null, since it is iterated directly. An empty array
            // sends an empty string.
            String[] commandArray = agentProcessDetails.getCommand();
            parametersMap.put("agent_processes_agent_id" + i,  String.valueOf(agentId));
            parametersMap.put("agent_processes_process_id" + i,  String.valueOf(processId));
            parametersMap.put("agent_processes_service_type" + i,  serviceType);
            parametersMap.put("agent_processes_instantiation_mode" + i,  instantiationMode);
            
            // Command parts are joined with a trailing ';'. For example, ["java","-Xmx1g"] gives
            // "java;-Xmx1g;".
            StringBuilder commandStrBuilder = new StringBuilder();
            for (String command : commandArray) {
                commandStrBuilder.append(command).append(";");
            }
            parametersMap.put("agent_processes_command" + i,  commandStrBuilder.toString());
        }
        // The global instance count is written even for an empty map, and is then "0".
        int requiredGlobalInstances = requiredGlobalInstancesMap.size();
        parametersMap.put("agent_processes_required_global_instances_count",  String.valueOf(requiredGlobalInstances));
        
        int index = 0;
        // Global instances are indexed in the map's iteration order. The values must be non-null,
        // since toString is called on them.
        for (Map.Entry<String, Integer> entry : requiredGlobalInstancesMap.entrySet()) {
            parametersMap.put("agent_processes_global_istance_service_type" + index,  entry.getKey());
            parametersMap.put("agent_processes_num_of_services" + index,  entry.getValue().toString());
            index++;
        }
        return parametersMap;
    }
    
    /**
     * @param spaceInstance
     * @return parameters map for the spaceInstance constructed from its fields
     */
    static HashMap<String, String> createSpaceInstanceParametersMap(SpaceInstance spaceInstance) {
        // Writes the space instance's identity, JVM, mode, ids, partition, transport, zones, OS
        // and replication targets.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        //virtual machine
        VirtualMachineDetails vmDetails = spaceInstance.getVirtualMachine().getDetails();
        long pid = vmDetails.getPid();
        String jvmUid = vmDetails.getUid();
        parametersMap.put("vm_uid", jvmUid);
        
        parametersMap.put("uid", spaceInstance.getUid());
        // The space name needs the InternalSpaceInstance cast, so any other implementation throws
        // ClassCastException here.
        parametersMap.put("name", ((InternalSpaceInstance)spaceInstance).getSpaceName());
        // space_inst_name carries the instance name, while name carries the space name.
        String spaceInstanceName = spaceInstance.getSpaceInstanceName();
        
        parametersMap.put("space_inst_name", spaceInstanceName);
        parametersMap.put("pid", String.valueOf(pid));
        // The machine must be non-null, since its uid is read directly.
        parametersMap.put("machine_uid", spaceInstance.getMachine().getUid());
        
        // Instance and backup counts are available only on DefaultSpaceInstance and are otherwise
        // left out.
        if (spaceInstance instanceof DefaultSpaceInstance) {
            parametersMap.put("num_of_instances", 
                    String.valueOf(((DefaultSpaceInstance)spaceInstance).getNumberOfInstances()));
            parametersMap.put("num_of_backups", 
                    String.valueOf(((DefaultSpaceInstance)spaceInstance).getNumberOfBackups()));
        }
        
        if (_loggerLifecycle.isLoggable(Level.FINER)) {
            _loggerLifecycle.finer("-space instance added, space mode:"+spaceInstance.getMode()+
                    ", space instance:"+spaceInstance.getSpaceInstanceName()+", uid="+spaceInstance.getUid());
        }
        
        // new_space_mode is the mode's toString value, so getMode must be non-null.
        parametersMap.put("new_space_mode", spaceInstance.getMode().toString());
        // Instance and backup ids are sent as decimal strings.
        parametersMap.put("instance_id", String.valueOf(spaceInstance.getInstanceId()));
        parametersMap.put("backup_id", String.valueOf(spaceInstance.getBackupId()));
        
        // Instances with no partition get no partition_id key.
        SpacePartition partition = spaceInstance.getPartition();
        if (partition != null)
            parametersMap.put("partition_id", String.valueOf(partition.getPartitionId()));
        
        
        parametersMap.putAll(createTransportDetailsParametersMap(spaceInstance.getTransport().getDetails()));
        parametersMap.putAll(getZonesParameters(spaceInstance));
        parametersMap.put("os_uid", spaceInstance.getOperatingSystem().getUid());
        
        // getReplicationTargets may return null. The check below treats null like an empty array.
        ReplicationTarget[] replicationTargets = spaceInstance.getReplicationTargets();
        // Replication keys are added only when the instance has at least one target. The client
        // then finds repl_targets_num missing.
        if (replicationTargets != null && replicationTargets.length > 0) {
            parametersMap.putAll(createReplicationTargetsParametersMap(replicationTargets, spaceInstance));
        }
        
        return parametersMap;
    }

    /**
     * Writes repl_targets_num and, for each target, its status, type and member name under the
     * target's array index.
     */
    private static Map<String, String> createReplicationTargetsParametersMap(
            ReplicationTarget[] replicationTargets, SpaceInstance sourceSpaceInstance) {
        Map<String, String> parametersMap = new HashMap<String, String>();
        // This repeats the caller's null and empty check. With no targets, the returned map is
        // empty.
        if (replicationTargets != null && replicationTargets.length > 0) {
            parametersMap.put("repl_targets_num", 
                    String.valueOf(replicationTargets.length));
            
            for (int index = 0; index < replicationTargets.length; index++) {
                ReplicationTarget replicationTarget = replicationTargets[index];
                
                // Each per-target map is merged in turn. Keys that carry an index suffix keep the
                // targets from overwriting each other.
                Map<String, String> replicationTargetParametersMap = createReplicationTargetParametersMap(sourceSpaceInstance,
                        replicationTarget,
                        index);
                
                parametersMap.putAll(replicationTargetParametersMap);
            }
        }
        
        return parametersMap;
    }

    /**
     * Each target is written under its index, matching the order of the targets array.
     */
    private static Map<String, String> createReplicationTargetParametersMap(SpaceInstance sourceSpaceInstance, 
            ReplicationTarget replicationTarget,
            int index) 
    {
        // getReplicationStatus and getTargetType must be non-null, since name() is called on both.
        Map<String, String> parametersMap = new HashMap<String, String>();
        
        ReplicationStatus replicationStatus = replicationTarget.getReplicationStatus();
        ReplicationTargetType targetType = replicationTarget.getTargetType();
        String memberName = replicationTarget.getMemberName();
        
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.log(Level.FINE,"replication target from "+sourceSpaceInstance.getSpaceInstanceName()+
                    ", target member name:"+memberName+", targetType="+targetType);
        }
        
        parametersMap.put("repl_status" + index,  replicationStatus.name());
        parametersMap.put("repl_target_type" + index,  targetType.name());
        parametersMap.put("repl_target_member_name" + index,  memberName);
        
        return parametersMap;
    }
    /**
     * @param statistics current statistics
     * @param previousStatistics previous statistics
     * @param virtualMachine
     * @param adminTimestamp
     * @return Map of parameters
     */
    static Map<String, String> createVirtualMachineStatisticsParametersMap(
            VirtualMachineStatistics statistics, 
            VirtualMachineStatistics previousStatistics,
            VirtualMachine virtualMachine, 
            long adminTimestamp) 
    {
        // Writes the JVM statistics for one sample. The caller supplies the previous sample and
        // the timestamp written as admin_timestamp.
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("uid", virtualMachine.getUid());
        // The processor count comes from the machine's operating system and is used below to
        // normalize CPU.
        OperatingSystem operatingSystem = virtualMachine.getMachine().getOperatingSystem();
        // The OS details must be available, since cpuNum is read from them without a null check.
        int cpuNum = operatingSystem.getDetails().getAvailableProcessors();
        // When statistics are not available, only uid and vm_st_is_na are sent. This also skips
        // admin_timestamp.
        boolean isNA = statistics.isNA();
        // vm_st_is_na is written in both cases, so a missing sample can be told apart from one
        // where nothing changed.
        parametersMap.put("vm_st_is_na", String.valueOf(isNA));
        
        if (!isNA) {
            long prevMemoryHeapCommittedInBytes;
            long prevMemoryHeapUsedInBytes;
            long prevMemoryNonHeapCommittedInBytes;
            long prevMemoryNonHeapUsedInBytes;
            long prevGcCollectionTime;
            double prevGcCollectionPerc;
            int prevThreadCount;
            int prevPeakThreadCount;
            long prevUptime;
            double prevCpuPerc;
            long prevGcCollectionCount;
            
            // set default values for previous stats fields.
            prevGcCollectionTime = previousStatistics == null ? -32768L : previousStatistics.getGcCollectionTime();
            // Each previous field falls back to -32768 when there is no previous sample, so every
            // current value is compared against that default and normally sent.
            prevMemoryHeapCommittedInBytes = previousStatistics == null ? -32768L : previousStatistics.getMemoryHeapCommittedInBytes();
            prevMemoryHeapUsedInBytes = previousStatistics == null ? -32768L : previousStatistics.getMemoryHeapUsedInBytes();
            prevMemoryNonHeapCommittedInBytes = previousStatistics == null ? -32768L : previousStatistics.getMemoryNonHeapCommittedInBytes();
            prevMemoryNonHeapUsedInBytes = previousStatistics == null ? -32768L : previousStatistics.getMemoryNonHeapUsedInBytes();
            prevGcCollectionPerc = previousStatistics == null ? -32768.0 : previousStatistics.getGcCollectionPerc();
            prevThreadCount = previousStatistics == null ? -32768 : previousStatistics.getThreadCount();
            prevPeakThreadCount = previousStatistics == null ? -32768 : previousStatistics.getPeakThreadCount();
            prevUptime = previousStatistics == null ? -32768L : previousStatistics.getUptime();
            prevCpuPerc = previousStatistics == null ? -32768.0 : previousStatistics.getCpuPerc();
            // The previous CPU value is rounded to two decimals like the current one below, so
            // both sides of the change test have the same precision. The sentinel is left as is.
            // For example, a previous 0.127 becomes 0.13, and a current 0.1299 also rounds to
            // 0.13, so no CPU key is sent.
            prevCpuPerc = prevCpuPerc == -32768.0 ? prevCpuPerc: Double.parseDouble(df.format(prevCpuPerc));
            prevGcCollectionCount = previousStatistics == null ? -32768L : previousStatistics.getGcCollectionCount();
            
            // get current stats fields.
            double cpuPerc = statistics.getCpuPerc();
            // Normalize cpu usage percentage by dividing by number of cpu cores.
            if (cpuPerc >= 0) {
                // The CPU percentage is divided by the number of available processors so a busy
                // multi-core JVM reads on a single-core scale. For example, 1.6 on 4 cores becomes
                // 0.4. Negative values are not divided, so a negative reading keeps its sign and
                // magnitude.
                cpuPerc /= cpuNum;
            }
          //setting decimal format
            cpuPerc = Double.parseDouble(df.format(cpuPerc));
            // The remaining fields are compared exactly with their previous values, with no
            // rounding.
            double gcCollectionPerc = statistics.getGcCollectionPerc();
            int threadCount = statistics.getThreadCount();
            int peakThreadCount = statistics.getPeakThreadCount();
            long uptime = statistics.getUptime();
            long gcCollectionCount = statistics.getGcCollectionCount();
            long gcCollectionTime = statistics.getGcCollectionTime();
            long memoryHeapCommittedInBytes = statistics.getMemoryHeapCommittedInBytes();
            long memoryHeapUsedInBytes = statistics.getMemoryHeapUsedInBytes();
            long memoryNonHeapCommittedInBytes = statistics.getMemoryNonHeapCommittedInBytes();
            long memoryNonHeapUsedInBytes = statistics.getMemoryNonHeapUsedInBytes();
        
            // admin_timestamp is written on every available sample, even when no field changed.
            parametersMap.put("admin_timestamp", String.valueOf(adminTimestamp));
        //compare current stats fields with previous stats fields, and send only changed statistics.
            if (cpuPerc != prevCpuPerc) {
                parametersMap.put("vm_st_cpu_perc", String.valueOf(cpuPerc));
                // The value is multiplied by 100 and truncated to an int before formatting. For
                // example, 0.4 gives 40 and 0.456 gives 45.
                String cpuPercFormatted = StatisticsUtils.formatPerc((int) (cpuPerc * 100.0));
                parametersMap.put("vm_st_cpu_perc_formatted", cpuPercFormatted);
            }
            // Thread counts are ints compared with int defaults. For example, 40 threads after 38
            // sends "40".
            if (threadCount != prevThreadCount) {
                parametersMap.put("vm_st_thr_count", String.valueOf(threadCount));
            }
            if (peakThreadCount != prevPeakThreadCount) {
                parametersMap.put("vm_st_peak_thr_count", String.valueOf(peakThreadCount));
            }
            if (uptime != prevUptime) {
                parametersMap.put("vm_st_uptime", String.valueOf(uptime));
            }
            if (gcCollectionCount != prevGcCollectionCount) {
                parametersMap.put("vm_st_gc_count", String.valueOf(gcCollectionCount));
            }
            // The GC percentage is a double compared exactly, so any change in the reported value
            // is sent.
            if (gcCollectionPerc != prevGcCollectionPerc) {
                parametersMap.put("vm_st_gc_perc", String.valueOf(gcCollectionPerc));
            }
            if (gcCollectionTime != prevGcCollectionTime) {
                parametersMap.put("vm_st_gc_time", String.valueOf(gcCollectionTime));
            }
            // Heap and non-heap sizes are byte counts, sent without rounding.
            if (memoryHeapCommittedInBytes != prevMemoryHeapCommittedInBytes) {
                parametersMap.put("vm_st_mem_heap_comitted", String.valueOf(memoryHeapCommittedInBytes));
            }
            if (memoryHeapUsedInBytes != prevMemoryHeapUsedInBytes) {
                parametersMap.put("vm_st_mem_heap_used", String.valueOf(memoryHeapUsedInBytes));
            }
            if (memoryNonHeapCommittedInBytes != prevMemoryNonHeapCommittedInBytes) {
                parametersMap.put("vm_st_mem_non_heap_comitted", String.valueOf(memoryNonHeapCommittedInBytes));
            }
            if (memoryNonHeapUsedInBytes != prevMemoryNonHeapUsedInBytes) {
                parametersMap.put("vm_st_mem_non_heap_used", String.valueOf(memoryNonHeapUsedInBytes));
            }
        }
        return parametersMap;
    }
    
    /**
     * @param statistics current statistics
     * @param prevStatistics previous statistics
     * @param operatingSystem
     * @param adminTimestamp
     * @return Map of parameters
     */
    static Map<String, String> createOperatingSystemStatsParametersMap(OperatingSystemStatistics statistics, 
            OperatingSystemStatistics prevStatistics,
            OperatingSystem operatingSystem, long adminTimestamp) 
    {
        // Writes the statistics of one operating system for one sample. The caller supplies the
        // previous sample and the timestamp.
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("uid", operatingSystem.getUid());
        // os_st_is_na is always written. The other keys are written only when statistics are
        // available.
        boolean isNA = statistics.isNA();
        parametersMap.put("os_st_is_na", String.valueOf(isNA));
        
        // Same changed-only scheme as the JVM statistics. With no previous sample, every field is
        // sent.
        if (!isNA) {
            double prevActualPhysicalMemoryUsedPerc;
            double prevCpuPerc;
            double prevPhysicalMemoryUsedPerc;
            double prevSwapSpaceUsedPerc;
            
            long prevActualFreePhysicalMemorySize;
            long prevFreePhysicalMemorySize;
            long prevFreeSwapSpaceSizeInBytes;
            
            // set default values for previous stats fields.
            prevActualPhysicalMemoryUsedPerc = prevStatistics == null ? -32768.0 : prevStatistics.getActualPhysicalMemoryUsedPerc();
            // The -32768 default is read before rounding, so only a real previous CPU value gets
            // rounded.
            prevCpuPerc = prevStatistics == null ? -32768.0 : prevStatistics.getCpuPerc();
            // As for the JVM, the previous CPU value is rounded to two decimals so it can be
            // compared with the rounded current value. OS CPU is not divided by the processor
            // count.
            prevCpuPerc = prevCpuPerc == -32768.0 ? prevCpuPerc : Double.parseDouble(df.format(prevCpuPerc));
            prevPhysicalMemoryUsedPerc = prevStatistics == null ? -32768.0 : prevStatistics.getPhysicalMemoryUsedPerc();
            prevSwapSpaceUsedPerc = prevStatistics == null ? -32768.0 : prevStatistics.getSwapSpaceUsedPerc();
            prevActualFreePhysicalMemorySize = prevStatistics == null ? -32768L : prevStatistics.getActualFreePhysicalMemorySizeInBytes();
            prevFreePhysicalMemorySize = prevStatistics == null ? -32768L : prevStatistics.getFreePhysicalMemorySizeInBytes();
            prevFreeSwapSpaceSizeInBytes = prevStatistics == null ? -32768L : prevStatistics.getFreeSwapSpaceSizeInBytes();
            
            // get current stats fields.
            double actualPhysicalMemoryUsedPerc = statistics.getActualPhysicalMemoryUsedPerc();
            double cpuPerc = statistics.getCpuPerc();
            // Rounding the current value the same way keeps the comparison on two decimals. For
            // example, 23.456 and 23.4649 both become 23.46, so no CPU key is sent.
            cpuPerc = Double.parseDouble(df.format(cpuPerc));
            double physicalMemoryUsedPerc = statistics.getPhysicalMemoryUsedPerc();
            double swapSpaceUsedPerc = statistics.getSwapSpaceUsedPerc();
            long actualFreePhysicalMemorySize = statistics.getActualFreePhysicalMemorySizeInBytes();
            long freePhysicalMemorySize = statistics.getFreePhysicalMemorySizeInBytes();
            long freeSwapSpaceSizeInBytes = statistics.getFreeSwapSpaceSizeInBytes();
            
            // The trace logs the rounded CPU value next to the operating system's own formatted
            // value.
            if (_loggerStaticticsOs.isLoggable(Level.FINEST)) {
                _loggerStaticticsOs.log(Level.FINEST,">OS statistics: uid="+operatingSystem.getUid()+
                    "actualPhysicalMemoryUsedPerc="+actualPhysicalMemoryUsedPerc+
                    ", cpuPerc="+cpuPerc+ " cpu used perc formatted:"+statistics.getCpuPercFormatted()+
                    " admin timestamp="+adminTimestamp+
                    " admin timestamp Date="+new Date(adminTimestamp)+
                    ", physicalMemoryUsedPerc="+physicalMemoryUsedPerc+
                    ", swapSpaceUsedPerc="+swapSpaceUsedPerc);
            }
            
            // admin_timestamp is written on every available sample, even when no field changed.
            parametersMap.put("admin_timestamp", String.valueOf(adminTimestamp));
            
            // Memory sizes are byte counts compared exactly with their previous values.
            if (actualFreePhysicalMemorySize != prevActualFreePhysicalMemorySize) {
                parametersMap.put("os_st_act_free_phys_mem_size", String.valueOf(actualFreePhysicalMemorySize));
            } 
            
            if (actualPhysicalMemoryUsedPerc != prevActualPhysicalMemoryUsedPerc) {
                parametersMap.put("os_st_act_phys_mem_used", String.valueOf(actualPhysicalMemoryUsedPerc));
            } 
            // The rounded CPU value and its formatted form are written together or not at all.
            if (cpuPerc != prevCpuPerc) {
                parametersMap.put("os_st_cpu_perc", String.valueOf(cpuPerc));
                // As in the JVM map, the formatted value starts from the rounded fraction times
                // 100, truncated to an int. For example, 0.5 gives 50.
                String cpuPercFormatted = StatisticsUtils.formatPerc((int) (cpuPerc * 100.0));
                parametersMap.put("os_st_cpu_perc_formatted", cpuPercFormatted);
            } 
            if (freePhysicalMemorySize != prevFreePhysicalMemorySize) {
                parametersMap.put("os_st_free_phys_mem_size", String.valueOf(freePhysicalMemorySize));
            } 
            if (freeSwapSpaceSizeInBytes != prevFreeSwapSpaceSizeInBytes) {
                parametersMap.put("os_st_free_swap_space_size", String.valueOf(freeSwapSpaceSizeInBytes));
            } 
            if (physicalMemoryUsedPerc != prevPhysicalMemoryUsedPerc) {
                parametersMap.put("os_st_phys_mem_used_perc", String.valueOf(physicalMemoryUsedPerc));
            } 
            if (swapSpaceUsedPerc != prevSwapSpaceUsedPerc) {
                parametersMap.put("os_st_swap_space_used_perc", String.valueOf(swapSpaceUsedPerc));
            }
        }
        return parametersMap;
    }
    /**
     * @param statistics vm internal statistics
     * @return Map of parameters 
     */
    static Map<String, String> createVirtualMachinesStatisticsParametersMap(VirtualMachinesStatistics statistics, long timestamp) {
        // Aggregate JVM statistics are written in full, with no comparison to a previous sample.
        // The caller's time goes under timestamp rather than admin_timestamp.
        Map<String, String> parametersMap = new HashMap<String, String>();
        boolean isNA = statistics.isNA();
        parametersMap.put("vm_st_is_na", String.valueOf(isNA));
        // Only vm_st_is_na is written when statistics are not available.
        if (!isNA){
            int threadCount= statistics.getThreadCount();
            int peakThreadCount= statistics.getPeakThreadCount();
            long uptime= statistics.getUptime();
            long gcCollectionCount= statistics.getGcCollectionCount();
            double gcCollectionPerc= statistics.getGcCollectionPerc();
            long gcCollectionTime= statistics.getGcCollectionTime();
            long memoryHeapCommittedInBytes= statistics.getMemoryHeapCommittedInBytes();
            long memoryHeapUsedInBytes= statistics.getMemoryHeapUsedInBytes();
            long memoryNonHeapCommittedInBytes= statistics.getMemoryNonHeapCommittedInBytes();
            long memoryNonHeapUsedInBytes= statistics.getMemoryNonHeapUsedInBytes();
        
            // Every value is written on each available sample, whether or not it changed.
            parametersMap.put("vm_st_thr_count", String.valueOf(threadCount));
            parametersMap.put("vm_st_peak_thr_count", String.valueOf(peakThreadCount));
            parametersMap.put("vm_st_uptime", String.valueOf(uptime));
            parametersMap.put("timestamp", String.valueOf(timestamp));
            parametersMap.put("vm_st_gc_count", String.valueOf(gcCollectionCount));
        
            parametersMap.put("vm_st_gc_perc", String.valueOf(gcCollectionPerc));
            parametersMap.put("vm_st_gc_time", String.valueOf(gcCollectionTime));
            
            parametersMap.put("vm_st_mem_heap_comitted", String.valueOf(memoryHeapCommittedInBytes));
            parametersMap.put("vm_st_mem_heap_used", String.valueOf(memoryHeapUsedInBytes));
            parametersMap.put("vm_st_mem_non_heap_comitted", String.valueOf(memoryNonHeapCommittedInBytes));
            parametersMap.put("vm_st_mem_non_heap_used", String.valueOf(memoryNonHeapUsedInBytes));
        }
        return parametersMap;
    }
    
    /**
     * @param statistics os internal statistics
     * @param operatingSystems which runs the time period
     * @return Map of parameters
     */
    static HashMap<String, String> createOperatingSystemsStatsParametersMap(
            OperatingSystemsStatistics statistics, OperatingSystems operatingSystems, long timestamp) 
    {
        // Aggregate OS statistics are written in full, with average, minimum and maximum CPU and
        // memory percentages. The caller's time goes under timestamp.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        boolean isNA = statistics.isNA();
        parametersMap.put("os_st_is_na", String.valueOf(isNA));
        if (!isNA) {
            long actualFreePhysicalMemorySize= statistics.getActualFreePhysicalMemorySizeInBytes();
            // Memory percentages are sent without rounding, unlike the CPU values.
            double memoryUsagePerc= statistics.getMemoryUsedPerc();
            double minMemoryUsagePerc = statistics.getMinMemoryUsedPerc();
            double maxMemoryUsagePerc = statistics.getMaxMemoryUsedPerc();
            double cpuPerc= statistics.getCpuPerc();
            double minCpuPerc= statistics.getMinCpuPerc();
            double maxCpuPerc= statistics.getMaxCpuPerc();
            if (_loggerStaticticsOss.isLoggable(Level.FINE))
                _loggerStaticticsOss.fine("-createOperatingSystemsStatsParametersMap-, cpuPerc="+cpuPerc+
                        ", minCpuPerc="+minCpuPerc+", maxCpuPerc="+maxCpuPerc );
            // Formatting first and parsing afterwards gives two-decimal CPU values. The FINE logs
            // show both the raw and the formatted values.
            String formatedCpu = df.format(cpuPerc);
            String formatedMinCpu = df.format(minCpuPerc);
            String formatedMaxCpu = df.format(maxCpuPerc);
            if (_loggerStaticticsOss.isLoggable(Level.FINE))
                _loggerStaticticsOss.fine("-createOperatingSystemsStatsParametersMap-, formatedCpu="+formatedCpu+
                        ", formatedMinCpu="+formatedMinCpu+", formatedMaxCpu="+formatedMaxCpu );
            
            // The formatted strings are parsed back so the map holds the rounded number. For
            // example, 12.3456 becomes "12.35" and then 12.35.
            cpuPerc= Double.parseDouble(formatedCpu);
            minCpuPerc= Double.parseDouble(formatedMinCpu);
            maxCpuPerc= Double.parseDouble(formatedMaxCpu);
            
            long freePhysicalMemorySize= statistics.getFreePhysicalMemorySizeInBytes();
            long freeSwapSpaceSizeInBytes= statistics.getFreeSwapSpaceSizeInBytes();
            
            // Total physical memory comes from the aggregate OS details, not from the statistics
            // object.
            long totalPhysicalMemorySizeInBytes =  operatingSystems.getDetails().getTotalPhysicalMemorySizeInBytes();
            parametersMap.put("timestamp", String.valueOf(timestamp));
            parametersMap.put("os_st_act_free_phys_mem_size", String.valueOf(actualFreePhysicalMemorySize));
            parametersMap.put("os_st_cpu_perc", String.valueOf(cpuPerc));
            parametersMap.put("os_st_min_cpu_perc", String.valueOf(minCpuPerc));
            parametersMap.put("os_st_max_cpu_perc", String.valueOf(maxCpuPerc));
            parametersMap.put("os_st_min_mem_us_perc", String.valueOf(minMemoryUsagePerc));
            parametersMap.put("os_st_max_mem_us_perc", String.valueOf(maxMemoryUsagePerc));
            parametersMap.put("os_st_mem_us_perc", String.valueOf(memoryUsagePerc));
            parametersMap.put("os_st_free_phys_mem_size", String.valueOf(freePhysicalMemorySize));
            parametersMap.put("os_st_free_swap_space_size", String.valueOf(freeSwapSpaceSizeInBytes));
            
            parametersMap.put("os_total_phys_mem_size", String.valueOf(totalPhysicalMemorySizeInBytes));
            
        }
        return parametersMap;
    }
    
    /**
     * @param statistics
     * @param puInstanceUid
     * @return parameters map for statistics changed event. 
     * it compares fields of current and previous service monitors
     * and prepares the parametersMap including only the changes in fields values
     */
    static Map<String, String> createProcessingUnitInstanceStatsParametersMap(
            ProcessingUnitInstanceStatistics statistics,
            ProcessingUnitInstanceStatistics previousStatistics,
            String puInstanceUid) 
    {
        // Unlike the other statistics maps, this one always carries sm_count. It is 0 when the
        // instance has no monitors.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        // The statistics' own admin timestamp is sent, not the current server time.
        long adminTimestamp = statistics.getAdminTimestamp();
     
        // prevMonitorsMap stays null without a previous sample, so every monitor is looked up as
        // new.
        Map<String, ServiceMonitors> prevMonitorsMap = null;
        if (previousStatistics != null)
            prevMonitorsMap = previousStatistics.getMonitors();
        
        // The instance uid passed by the caller identifies the instance these statistics belong
        // to.
        parametersMap.put("uid", puInstanceUid);
        parametersMap.put("admin_timestamp", String.valueOf(adminTimestamp));
        
        // getMonitors must return a map. An empty map writes sm_count "0".
        Map<String, ServiceMonitors> monitorsMap = statistics.getMonitors();
        if (_loggerStaticticsProcessingUnitInstance.isLoggable(Level.FINEST)) {
            _loggerStaticticsProcessingUnitInstance.finest("monitorsMap:"+monitorsMap);
        }
        Set<Map.Entry<String, ServiceMonitors>> entrySet = monitorsMap.entrySet();
        Iterator<Map.Entry<String, ServiceMonitors>> iterator = entrySet.iterator();
        int index = 0;
        
        while (iterator.hasNext()) {
            //for each iteration check if we have the same instance for the corresponding type, 
            //if yes, then analyze the difference and send only changes
            Map.Entry<String, ServiceMonitors> entry = iterator.next();
            ServiceMonitors serviceMonitors = entry.getValue();
            // The map key is the monitor id used to find the earlier sample of the same monitor.
            String monitorId = entry.getKey();
            // Monitors are paired with their previous sample by monitor id, not by position. A
            // monitor with no earlier entry gets a null previous, so all its fields are sent. The
            // previous entry is later cast to the same monitor subtype, so one id must keep one
            // monitor type between samples.
            ServiceMonitors prevServiceMonitors = prevMonitorsMap == null ? null : prevMonitorsMap.get(monitorId);
            // The index advances only when parameters were written. This keeps the sm_* keys
            // numbered 0..sm_count-1 with no gaps. Passing false here leaves memcached, remoting
            // and custom monitors out of statistics updates.
            if(createServiceMonitorParameters(serviceMonitors, null, prevServiceMonitors, index, parametersMap, false))
                index++;
        }
        // sm_count is the number of monitors written, not the number of entries in the monitors
        // map.
        parametersMap.put("sm_count", String.valueOf(index));
        return parametersMap;
    }
    
    /**
     * checks serviceMonitors instance type and calls corresponding method to create parameters map,
     * and filling parametersMap by the parameter space of the corresponding serviceMonitors instance.
     * @param serviceMonitors - current monitors of appropriate service.
     * @param serviceDetails - represents array of services details links to appropriate monitors.
     * @param prevServiceMonitors - previous monitors of appropriate service.
     * @param index - index of the service monitor in the parameters map.
     * @param parametersMap - hash map which should contain parameters map of created servicemonitors instance.
     * @return true if parameters were created for the service monitors
     */
    private static boolean createServiceMonitorParameters(ServiceMonitors serviceMonitors, Object[] serviceDetails,
            ServiceMonitors prevServiceMonitors, int index, HashMap<String, String> parametersMap, boolean sendAllServiceMonitors) 
    {
        // retValue becomes true only in branches that call a type writer. That writer has then put
        // sm_id, sm_type and its fields under index.
        boolean retValue = false;
        
        // Only PlainServiceMonitors are handled. Any other implementation writes nothing and
        // returns false. Event-container and web-request monitors are written in both the
        // lifecycle and the statistics path. Memcached, remoting and custom monitors are written
        // only when sendAllServiceMonitors is true.
        if (serviceMonitors instanceof PlainServiceMonitors) {
            // The event-container subtypes are checked before any other type, so an
            // event-container monitor never falls through to the memcached, remoting, web or
            // custom branches.
            if (serviceMonitors instanceof EventContainerServiceMonitors) { // check if it is event container monitors
                // A null previous monitor passes through the cast unchanged, and each writer then
                // sends every field.
                if (serviceMonitors instanceof AsyncPollingEventContainerServiceMonitors) { // check if it is async polling event container monitors
                    createAsyncPollingEventContainerServiceMonitorsParameters(
                            (AsyncPollingEventContainerServiceMonitors) serviceMonitors, 
                            (AsyncPollingEventContainerServiceMonitors) prevServiceMonitors,
                            index, 
                            parametersMap, 
                            serviceDetails);
                    retValue = true;
                } else if (serviceMonitors instanceof NotifyEventContainerServiceMonitors) { // check if it is notify event container monitors
                    createNotifyEventContainerServiceMonitorsParameters(
                            (NotifyEventContainerServiceMonitors) serviceMonitors, 
                            (NotifyEventContainerServiceMonitors) prevServiceMonitors, 
                            index, 
                            parametersMap, 
                            serviceDetails);
                    retValue = true;
                } else if (serviceMonitors instanceof PollingEventContainerServiceMonitors) { // check if it is polling event container monitors
                    createPollingEventContainerServiceMonitorsParameters(
                            (PollingEventContainerServiceMonitors) serviceMonitors, 
                            (PollingEventContainerServiceMonitors) prevServiceMonitors, 
                            index, 
                            parametersMap, 
                            serviceDetails);
                    retValue = true;
                }
            }  else if (sendAllServiceMonitors && (serviceMonitors instanceof MemcachedServiceMonitors)) { // check if it is memcached monitors
                // The memcached writer compares against the previous memcached monitor when one is
                // given, so the same code serves new and updated instances.
                createMemchachedServiceMonitorsParameters(
                        (MemcachedServiceMonitors) serviceMonitors, 
                        (MemcachedServiceMonitors) prevServiceMonitors, 
                        index, 
                        parametersMap, 
                        serviceDetails);
                retValue = true;
            } else if (sendAllServiceMonitors && (serviceMonitors instanceof RemotingServiceMonitors)) { // check if it is remoting monitors
                createRemotingServiceMonitorsParameters(
                        (RemotingServiceMonitors) serviceMonitors, 
                        (RemotingServiceMonitors) prevServiceMonitors, 
                        index, 
                        parametersMap, 
                        serviceDetails);
                retValue = true;
            }  else if (serviceMonitors instanceof WebRequestsServiceMonitors) { // check if it is web requests monitors
                // Web-request monitors are written whatever the value of sendAllServiceMonitors.
                createWebRequestsServiceMonitorsParameters(
                        (WebRequestsServiceMonitors) serviceMonitors, 
                        (WebRequestsServiceMonitors) prevServiceMonitors, 
                        index, 
                        parametersMap, 
                        serviceDetails);
                retValue = true;
            } 
            
            else if (sendAllServiceMonitors && (serviceMonitors instanceof CustomServiceMonitors)) {        
               // Custom monitors have no comparison with an earlier sample. Every value whose key
               // does not start with USM_ is written on each call.
               createCustomServiceMonitors((PlainServiceMonitors)serviceMonitors, index, parametersMap, serviceDetails);
                
               retValue = true;
            }
        }
        
        return retValue;
       
    }

    /**
     * Writes a custom monitor's entries under index, without comparing against an earlier sample.
     * Each written key is listed in sm_keys<index>.
     */
    private static void createCustomServiceMonitors(
            PlainServiceMonitors customServiceMonitors, int index, HashMap<String, String> parametersMap, Object[] servicesDetails) {
        createPlainServiceMonitorsParameters(customServiceMonitors, index, parametersMap, servicesDetails);
        
        
        // getMonitors must return a map, since its entries are iterated directly.
        Map<String, Object> monitors = customServiceMonitors.getMonitors();
        
        parametersMap.put("sm_type"+index, ServiceMonitorsType.CUSTOM_MONITORS.name());
         
        
        Set<Map.Entry<String, Object>> entrySet = monitors.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        StringBuilder keysStringBuilder = new StringBuilder("");
        while (iterator.hasNext()){
            Map.Entry<String, Object> mapEntry = iterator.next();
            // The prefix check uses the raw key, before any type prefix is added.
            String key = mapEntry.getKey();
            // Keys starting with "USM_" are not sent as custom monitor values.
            if (!key.startsWith("USM_")) {
            Object value = mapEntry.getValue();
            if (_loggerStaticticsProcessingUnitInstance.isLoggable(Level.FINEST)) {
                _loggerStaticticsProcessingUnitInstance.finest("check for Number, key="+key+", value="+value);
            }
            // Numeric values get a type prefix in their key so the client can parse them back.
            // Double and Float become "double^key_", Long becomes "long^key_", and every other
            // Number becomes "int^key_". For example, key "load" holding a Double at index 2 is
            // sent as "double^key_load2".
            if (value instanceof Number) { //prefix the key to recognize the specific value type
                // Float counts as double and every other Number falls through to int, so Short,
                // Byte and BigDecimal values all get the "int^key_" prefix.
                if (value instanceof Double || value instanceof Float) {
                    key = "double^key_"+key;
                } else if (value instanceof Long){
                    key = "long^key_"+key;
                } else {
                    key = "int^key_"+key;
                }
            } else if (_loggerStaticticsProcessingUnitInstance.isLoggable(Level.FINEST)) {
                _loggerStaticticsProcessingUnitInstance.finest("!!! NOT A NUMBER, key="+key+", value="+value);
                if (value != null)
                    _loggerStaticticsProcessingUnitInstance.finest("!!! NOT A NUMBER, type="+value.getClass().getName());
            }
            // A null value is sent as an empty string so the key still appears in sm_keys<index>.
            value = value == null ? "" : value;
            // The index is appended after the type prefix. For example, a Long under "hits" at
            // index 0 is sent as "long^key_hits0".
            parametersMap.put(key+index, value.toString());
            keysStringBuilder.append(key).append(",");
            }
        }
        // sm_keys<index> lists the sent keys, including any type prefix, each followed by a comma.
        // For example, "double^key_load,name,".
        parametersMap.put("sm_keys"+index, keysStringBuilder.toString());
        parametersMap.put("sm_type"+index, ServiceMonitorsType.CUSTOM_MONITORS.name());
    }

    private static void putServiceDetailsDescriptionToParametersMap(
            HashMap<String, String> parametersMap, int i,
            PlainServiceMonitors customServiceMonitors, Object[] servicesDetails) {
        // The description comes from the monitor's own details when it has them, and otherwise
        // from the details array by matching id. When neither is found, no sd_descr key is
        // written.
        ServiceDetails details = customServiceMonitors.getDetails();
        if (details == null && servicesDetails != null) {
            // getId must be non-null, since the lookup calls equals on it.
            String id = customServiceMonitors.getId();
            details = retrieveServiceDetailsFromServiceDetailsArray(id, servicesDetails);
        }
        if (details != null) {
            String description = details.getDescription();
            parametersMap.put("sd_descr"+i, description);
        }
    }
    /**
     * @param id 
     * @param servicesDetails
     * @return details which has as an id the specified id parameter, else null
     */
    private static ServiceDetails retrieveServiceDetailsFromServiceDetailsArray(String id, Object[] servicesDetails) {
        // Returns the first element whose id matches. Non-ServiceDetails elements are ignored, and
        // null is returned when there is no match.
        ServiceDetails details = null;
        for (Object serviceDetails : servicesDetails) {
            if (serviceDetails instanceof ServiceDetails && id.equals(((ServiceDetails)serviceDetails).getId())) {
                details = (ServiceDetails) serviceDetails;
                break;
            }
        }
        return details;
    }

    /**
     * Writes web-request totals, the active count, throughput and latency under index. Each is
     * written only when it differs from the previous monitor.
     */
    private static void createWebRequestsServiceMonitorsParameters(
            WebRequestsServiceMonitors serviceMonitors,
            WebRequestsServiceMonitors prevServiceMonitors, int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) 
    {
        // The id and the description come first, as in every monitor writer.
        createPlainServiceMonitorsParameters(serviceMonitors, index, parametersMap, servicesDetails);
        
        long prevTotal;
        long prevActive;
        float prevRequestsThroughput;
        float prevAverageRequestsLatency;
        
        // The -32768 sentinel forces all four web-request fields to be sent on the first sample.
        prevTotal = prevServiceMonitors == null ? -32768L : prevServiceMonitors.getTotal();
        prevActive = prevServiceMonitors == null ? -32768L : prevServiceMonitors.getActive();
        prevRequestsThroughput = prevServiceMonitors == null ? -32768.0F : prevServiceMonitors.getRequestsThroughput();
        prevAverageRequestsLatency = prevServiceMonitors == null ? -32768.0F : prevServiceMonitors.getAverageRequestsLatency();
        
        // Throughput and latency are floats compared exactly, so any change in the reported float
        // sends a new value.
        long total = serviceMonitors.getTotal();
        long active = serviceMonitors.getActive();
        float requestsThroughput = serviceMonitors.getRequestsThroughput();
        float averageRequestsLatency = serviceMonitors.getAverageRequestsLatency();
        
        if (total != prevTotal) {
            parametersMap.put("sm_web_req_total"+index, String.valueOf(total));
        }
        
        if (active != prevActive) {
            parametersMap.put("sm_web_req_active"+index, String.valueOf(active));
        }
        
        if (requestsThroughput != prevRequestsThroughput) {
            parametersMap.put("sm_web_requests_throughput"+index, String.valueOf(requestsThroughput));
        }
        
        if (averageRequestsLatency != prevAverageRequestsLatency) {
            parametersMap.put("sm_web_average_request_latency"+index, String.valueOf(averageRequestsLatency));
        }
        
        // sm_type is written on every call, even when no field changed, so the index always has a
        // type.
        parametersMap.put("sm_type"+index, ServiceMonitorsType.WEB_REQUESTS.name());
        
    }

    /**
     * Writes the remoting failed and processed counters under index.
     */
    private static void createRemotingServiceMonitorsParameters(
            RemotingServiceMonitors serviceMonitors,
            RemotingServiceMonitors prevServiceMonitors, int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) 
    {
        createPlainServiceMonitorsParameters(serviceMonitors, index, parametersMap, servicesDetails);
        // The remoting failed and processed counters use the same changed-only scheme as the other
        // monitors.
        long prevFailed;
        long prevProcessed;
        prevFailed = prevServiceMonitors == null ? -32768L : prevServiceMonitors.getFailed();
        prevProcessed = prevServiceMonitors == null ? -32768L : prevServiceMonitors.getProcessed();
        
        long failed = serviceMonitors.getFailed();
        long processed = serviceMonitors.getProcessed();
        
        if (failed != prevFailed) {
            parametersMap.put("sm_rem_failed"+index, String.valueOf(failed));
        }
        
        if (processed != prevProcessed) {
            parametersMap.put("sm_rem_processed"+index, String.valueOf(processed));
        }
        
        // sm_type is written unconditionally, as in every other monitor writer.
        parametersMap.put("sm_type"+index, ServiceMonitorsType.REMOTING.name());
    }
    /**
     * method called for both creation and update of memchached service monitors instance.
     * @param memcachedSM - memcached details of service monitors
     * @param prevMemcachedSM - prevous memcached details of service monitors
     * @param index - index of the service monitor in the service monitors instance
     */
    private static void createMemchachedServiceMonitorsParameters(
            MemcachedServiceMonitors memcachedSM,
            MemcachedServiceMonitors prevMemcachedSM, int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) {
        // The plain id and description keys come first, as in every monitor writer.
        createPlainServiceMonitorsParameters(memcachedSM, index, parametersMap, servicesDetails);
        long prevGetCmds;
        long prevSetCmds;
        long prevGetHits;
        long prevGetMisses;
        
        // The memcached counters are sent on the first sample and afterwards only when they
        // change.
        prevGetCmds = prevMemcachedSM == null ? -32768L : prevMemcachedSM.getGetCmds();
        prevSetCmds = prevMemcachedSM == null ? -32768L : prevMemcachedSM.getSetCmds();
        prevGetHits = prevMemcachedSM == null ? -32768L : prevMemcachedSM.getGetHits();
        prevGetMisses = prevMemcachedSM == null ? -32768L : prevMemcachedSM.getGetMisses();
        
        long getCmds = memcachedSM.getGetCmds();
        long setCmds = memcachedSM.getSetCmds();
        long getHits = memcachedSM.getGetHits();
        long getMisses = memcachedSM.getGetMisses();
        
        // Each counter is a long compared with its previous value. For example, 100 get commands
        // after 95 sends "100".
        if (getCmds != prevGetCmds) {
            parametersMap.put("sm_memcached_get_cmds"+index, String.valueOf(getCmds));
        }
        
        if (setCmds != prevSetCmds) {
            parametersMap.put("sm_memcached_set_cmds"+index, String.valueOf(setCmds));
        }
        
        if (getHits != prevGetHits) {
            parametersMap.put("sm_memcached_get_hits"+index, String.valueOf(getHits));
        }
        
        if (getMisses != prevGetMisses) {
            parametersMap.put("sm_memcached_get_misses"+index, String.valueOf(getMisses));
        }
        
        // sm_type is written on every call, even when no counter changed.
        parametersMap.put("sm_type"+index, ServiceMonitorsType.MEMCACHED.name());
    }
    
    /**
     * method called for both creation and update of async polling event containers.
     * @param eventContainerSM - async polling event containers details of service monitors
     * @param prvousEventContainerSM - previous async polling event containers details of service monitors
     * @param index - index of the service monitor in the service monitors instance
     */
    private static void createAsyncPollingEventContainerServiceMonitorsParameters(
            AsyncPollingEventContainerServiceMonitors eventContainerSM,
            AsyncPollingEventContainerServiceMonitors prvousEventContainerSM, int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) {
        // Async polling adds nothing beyond the common event-container fields except its sm_type.
        createEventContainerServiceMonitorsParameters(eventContainerSM, prvousEventContainerSM, index, parametersMap, servicesDetails);
        parametersMap.put("sm_type"+index, ServiceMonitorsType.ASYNC_POLLING_EVENT_CONTAINER.name());
    }

    private static void createNotifyEventContainerServiceMonitorsParameters(
            NotifyEventContainerServiceMonitors eventContainerSM,
            NotifyEventContainerServiceMonitors prvousEventContainerSM, int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) {
        // Notify adds nothing beyond the common event-container fields except its sm_type.
        createEventContainerServiceMonitorsParameters(eventContainerSM, prvousEventContainerSM, index, parametersMap, servicesDetails);
        parametersMap.put("sm_type"+index, ServiceMonitorsType.NOTIFY_EVENT_CONTAINER.name());
    }
    
    /**
     * method called for both creation and update of polling event containers.
     * @param eventContainerSM - polling event containers details of service monitors
     * @param prvousEventContainerSM - previous polling event containers details of service monitors
     * @param index - index of the service monitor in the service monitors instance
     */
    private static void createPollingEventContainerServiceMonitorsParameters(
            PollingEventContainerServiceMonitors eventContainerSM,
            PollingEventContainerServiceMonitors prvousEventContainerSM, int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) {
        // The common failed, processed and status fields are written first, under the same index.
        createEventContainerServiceMonitorsParameters(eventContainerSM, prvousEventContainerSM, index, parametersMap, servicesDetails);
        
        // The consumer count is the only polling-specific field, and it uses the same sentinel
        // scheme.
        int prevConsumers = prvousEventContainerSM == null ? -32768 : prvousEventContainerSM.getConsumers();
        // The consumer count is an int. For example, 3 consumers after 2 sends "3".
        int consumers = eventContainerSM.getConsumers();
        
        if (consumers != prevConsumers) {
            parametersMap.put("sm_polling_ev_consumers"+index, String.valueOf(consumers));
        }
        
        // POLLING_EVENT_CONTAINER goes with the extra sm_polling_ev_consumers key on this index.
        parametersMap.put("sm_type"+index, ServiceMonitorsType.POLLING_EVENT_CONTAINER.name());
    }
    
    /**
     * common method called for both creation and update of event containers (async polling, polling, notify).
     * @param eventContainerSM - event containers details of service monitors
     * @param prvousEventContainerSM - previous event containers details of service monitors
     * @param index - index of the service monitor in the service monitors instance
     */
    private static void createEventContainerServiceMonitorsParameters(
            EventContainerServiceMonitors eventContainerSM, 
            EventContainerServiceMonitors prvousEventContainerSM, 
            int index,
            HashMap<String, String> parametersMap, Object[] servicesDetails) {
        // Common writer for the three event-container types. It writes the id and description, the
        // failed and processed counts, and the status.
        createPlainServiceMonitorsParameters(eventContainerSM, index, parametersMap, servicesDetails);
        
        long prevFailedEvents;
        long prevProcessedEvents;
        String prevStatus;
        
        // The counters fall back to -32768 without a previous monitor, so the first sample sends
        // both.
        prevFailedEvents = prvousEventContainerSM == null ? -32768L : prvousEventContainerSM.getFailedEvents();
        prevProcessedEvents = prvousEventContainerSM == null ? -32768L : prvousEventContainerSM.getProcessedEvents();
        // An empty string stands for "no previous status", so a non-null current status is sent on
        // the first sample. getStatus must not return null, because equals is called on it.
        prevStatus = prvousEventContainerSM == null ? "" : prvousEventContainerSM.getStatus();
        
        // The status on the current monitor must be non-null, since equals is called on it.
        long failedEvents = eventContainerSM.getFailedEvents();
        long processedEvents = eventContainerSM.getProcessedEvents();
        String status = eventContainerSM.getStatus();
        
        if (failedEvents != prevFailedEvents) {
            // The counts are sent as decimal strings. For example, 12 failed events give "12".
            parametersMap.put("sm_failed_events"+index, String.valueOf(failedEvents));
        }
        
        if (processedEvents != prevProcessedEvents) {
            parametersMap.put("sm_processed_events"+index, String.valueOf(processedEvents));
        }
        
        if (!status.equals(prevStatus)) {
            parametersMap.put("sm_status"+index, status);
        }
    }
    
    /**
     * Writes sm_id<index> for any monitor type and, when details can be found, sd_descr<index>.
     */
    private static void createPlainServiceMonitorsParameters(
            PlainServiceMonitors plainSM,
            int index,
            HashMap<String, String> parametersMap,
            Object[] servicesDetails) {
        
        // Every monitor type writes its id first, so the client can link sm_id<index> to a
        // service.
        String id = plainSM.getId(); 
        parametersMap.put("sm_id"+index, id);
        // A null details array, which is what the statistics path passes, limits the description
        // to the monitor's own details.
        putServiceDetailsDescriptionToParametersMap(parametersMap, index, plainSM, servicesDetails);    
    }

    /**
     * Space-instance counters and rates are sent only when they changed since the previous sample.
     * All of them are sent when the previous sample is null.
     */
    static Map<String, String> createSpaceInstanceStatsParametersMap(
            SpaceInstanceStatistics statistics, 
            SpaceInstanceStatistics previousStatistics,
            String spaceInstanceUid, 
            String spaceInstanceName) 
    {
        // Writes the counters, per-second rates, replication statistics and mirror statistics of a
        // space instance for one sample.
        Map<String, String> parametersMap = new HashMap<String, String>();
        // The statistics' admin timestamp is sent, and is also handed to the mirror builder as the
        // current time.
        long adminTimestamp = statistics.getAdminTimestamp();
        
        // The instance uid is sent under space_stats_inst_uid, not under uid as in the lifecycle
        // maps.
        parametersMap.put("space_stats_inst_uid", spaceInstanceUid);
        parametersMap.put("admin_timestamp", String.valueOf(adminTimestamp));
        
        long prevExecuteCount;
        double prevExecutePerSecond;
        long prevNotifyAckCount;
        double prevNotifyAckPerSecond;
        long prevNotifyRegistrationCount;
        double prevNotifyRegistrationPerSecond;
        long prevNotifyTriggerCount;
        double prevNotifyTriggerPerSecond;
        long prevReadCount;
        double prevReadPerSecond;
        long prevTakeCount;
        double prevTakePerSecond;
        long prevUpdateCount;
        double prevUpdatePerSecond;
        long prevWriteCount;
        double prevWritePerSecond;
        long prevChangeCount;
        double prevChangePerSecond;
        long prevObjectCount;
        long prevNotifyTemplateCount;
        long prevActiveConnectionCount;
        long prevActiveTransactionCount;
        
        // Every previous counter and rate falls back to -32768 without a previous sample.
        prevExecuteCount = previousStatistics == null ? -32768L : previousStatistics.getExecuteCount();
        prevExecutePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getExecutePerSecond();
        prevNotifyAckCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyAckCount();
        prevNotifyAckPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getNotifyAckPerSecond();
        prevNotifyRegistrationCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyRegistrationCount();
        prevNotifyRegistrationPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getNotifyRegistrationPerSecond();
        prevNotifyTriggerCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyTriggerCount();
        prevNotifyTriggerPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getNotifyTriggerPerSecond();
        prevReadCount = previousStatistics == null ? -32768L : previousStatistics.getReadCount();
        prevReadPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getReadPerSecond();
        prevTakeCount = previousStatistics == null ? -32768L : previousStatistics.getTakeCount();
        prevTakePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getTakePerSecond();
        prevUpdateCount = previousStatistics == null ? -32768L : previousStatistics.getUpdateCount();
        prevUpdatePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getUpdatePerSecond();
        prevWriteCount = previousStatistics == null ? -32768L : previousStatistics.getWriteCount();
        prevWritePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getWritePerSecond();
        prevChangeCount = previousStatistics == null ? -32768L : previousStatistics.getChangeCount();
        prevChangePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getChangePerSecond();
        prevObjectCount = previousStatistics == null ? -32768L : previousStatistics.getObjectCount();
        prevNotifyTemplateCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyTemplateCount();
        prevActiveConnectionCount = previousStatistics == null ? -32768L : previousStatistics.getActiveConnectionCount();
        prevActiveTransactionCount = previousStatistics == null ? -32768L : previousStatistics.getActiveTransactionCount();
        
        
        // Counts are longs and rates are doubles. Both are compared exactly with their previous
        // values.
        long executeCount = statistics.getExecuteCount();
        double executePerSecond = statistics.getExecutePerSecond();
        long notifyAckCount = statistics.getNotifyAckCount();
        double notifyAckPerSecond = statistics.getNotifyAckPerSecond();
        long notifyRegistrationCount = statistics.getNotifyRegistrationCount();
        double notifyRegistrationPerSecond = statistics.getNotifyRegistrationPerSecond();
        long notifyTriggerCount = statistics.getNotifyTriggerCount();
        double notifyTriggerPerSecond = statistics.getNotifyTriggerPerSecond();
        long readCount = statistics.getReadCount();
        double readPerSecond = statistics.getReadPerSecond();
        long takeCount = statistics.getTakeCount();
        double takePerSecond = statistics.getTakePerSecond();
        long updateCount = statistics.getUpdateCount();
        double updatePerSecond = statistics.getUpdatePerSecond();
        long writeCount = statistics.getWriteCount();
        double writePerSecond = statistics.getWritePerSecond();
        long changeCount = statistics.getChangeCount();
        double changePerSecond = statistics.getChangePerSecond();
        long objectCount = statistics.getObjectCount();
        long notifyTemplateCount = statistics.getNotifyTemplateCount();
        long activeConnectionCount = statistics.getActiveConnectionCount();
        long activeTransactionCount = statistics.getActiveTransactionCount();
        
        if (_loggerRuntimeInfoStatistics.isLoggable(Level.FINER)) {
            _loggerRuntimeInfoStatistics.finer("> createSpaceInstanceStatsParametersMap, space instance name="+spaceInstanceName+", previousStatistics="+previousStatistics+
                    ", objectCount="+objectCount+", notifyTemplateCount="+notifyTemplateCount+
                    ", activeConnectionCount="+activeConnectionCount+", activeTransactionCount="+activeTransactionCount+
                    ", prevObjectCount="+prevObjectCount+", prevNotifyTemplateCount="+prevNotifyTemplateCount+
                    ", prevActiveConnectionCount="+prevActiveConnectionCount+", prevActiveTransactionCount="+prevActiveTransactionCount);
        }
        
        
        // Replication or mirror statistics may be null. Their builders then return empty maps.
        ReplicationStatistics replicationStatistics = statistics.getReplicationStatistics();
        MirrorStatistics mirrorStatistics = statistics.getMirrorStatistics();
        
        // Both previous parts stay null without a previous sample, which makes their builders send
        // every field.
        ReplicationStatistics prevReplicationStatistics = null;
        MirrorStatistics prevMirrorStatistics = null;
        
        if (previousStatistics != null) { // previous statistics provided
            prevReplicationStatistics = previousStatistics.getReplicationStatistics();
            prevMirrorStatistics = previousStatistics.getMirrorStatistics();
        }
        
        // Replication and mirror keys are merged before the space counters. They use separate key
        // names, so the merge order does not change any value.
        parametersMap.putAll(createReplicationStatisticsParametersMap(
                replicationStatistics, prevReplicationStatistics,
                spaceInstanceUid,
                spaceInstanceName));
        
        // Without a previous sample, the previous timestamp is -1. prevMirrorStatistics is then
        // null as well, so the step that would use the timestamp is skipped.
        parametersMap.putAll(createMirrorStatsParametersMap(
                mirrorStatistics,
                adminTimestamp,
                prevMirrorStatistics,
                previousStatistics != null ? previousStatistics.getAdminTimestamp() : -1,
                spaceInstanceUid));
        
        // Each key is put only when its value changed since the previous sample.
        if (executeCount != prevExecuteCount) {
            parametersMap.put("exec_count", String.valueOf(executeCount));
        }
        
        if (executePerSecond != prevExecutePerSecond) {
            parametersMap.put("exec_p_sec", String.valueOf(executePerSecond));
        }
        
        if (notifyAckCount != prevNotifyAckCount) {
            parametersMap.put("notify_ack_count", String.valueOf(notifyAckCount));
        }
        
        if (notifyAckPerSecond != prevNotifyAckPerSecond) {
            parametersMap.put("notify_ack_p_sec", String.valueOf(notifyAckPerSecond));
        }
        
        if (notifyRegistrationCount != prevNotifyRegistrationCount) {
            parametersMap.put("notify_reg_count", String.valueOf(notifyRegistrationCount));
        }
        
        if (notifyRegistrationPerSecond != prevNotifyRegistrationPerSecond ) {
            parametersMap.put("notify_reg_p_sec", String.valueOf(notifyRegistrationPerSecond));
        }
        
        if (notifyTriggerCount != prevNotifyTriggerCount) {
            parametersMap.put("notify_trigger_count", String.valueOf(notifyTriggerCount));
        }
        
        if (notifyTriggerPerSecond != prevNotifyTriggerPerSecond) {
            parametersMap.put("notify_trigger_p_sec", String.valueOf(notifyTriggerPerSecond));
        }
        
        if (readCount != prevReadCount) {
            parametersMap.put("read_count", String.valueOf(readCount));
        }
        
        if (readPerSecond != prevReadPerSecond) {
            parametersMap.put("read_p_sec", String.valueOf(readPerSecond));
        }
        
        if (takeCount != prevTakeCount) {
            parametersMap.put("take_count", String.valueOf(takeCount));
        }
        
        if (takePerSecond != prevTakePerSecond) {
            parametersMap.put("take_p_sec", String.valueOf(takePerSecond));
        }
        
        if (updateCount != prevUpdateCount) {
            parametersMap.put("update_count", String.valueOf(updateCount));
        }
        
        if (updatePerSecond != prevUpdatePerSecond) {
            parametersMap.put("update_p_sec", String.valueOf(updatePerSecond));
        }
        
        if (writeCount != prevWriteCount) {
            parametersMap.put("write_count", String.valueOf(writeCount));
        }
        
        if (writePerSecond != prevWritePerSecond) {
            parametersMap.put("write_p_sec", String.valueOf(writePerSecond));
        }
        
        if (changeCount != prevChangeCount) {
            parametersMap.put("change_count", String.valueOf(changeCount));
        }
        
        if (changePerSecond != prevChangePerSecond) {
            parametersMap.put("change_p_sec", String.valueOf(changePerSecond));
        }
        
        if (_loggerRuntimeInfoStatistics.isLoggable(Level.FINE)) {
            _loggerRuntimeInfoStatistics.fine("Within createSpaceInstanceStatsParametersMap, "+
                "spaceInstanceUid:"+spaceInstanceUid+
                ", prevObjectCount:"+prevObjectCount+", objectCount:"+objectCount+
                ", prevNotifyTemplateCount:"+prevNotifyTemplateCount+", notifyTemplateCount:"+notifyTemplateCount+
                ", prevActiveConnectionCount:"+prevActiveConnectionCount+", activeConnectionCount:"+activeConnectionCount+
                ", prevActiveTransactionCount:"+prevActiveTransactionCount+", activeTransactionCount:"+activeTransactionCount);
        }
        
        // Object, template, connection and transaction counts follow the same changed-only rule.
        if (objectCount != prevObjectCount) {
            parametersMap.put("obj_count", String.valueOf(objectCount));
        }
        
        if (notifyTemplateCount != prevNotifyTemplateCount) {
            parametersMap.put("ntmpl_count", String.valueOf(notifyTemplateCount));
        }
        
        if (activeConnectionCount != prevActiveConnectionCount) {
            parametersMap.put("conn_count", String.valueOf(activeConnectionCount));
        }
        
        if (activeTransactionCount != prevActiveTransactionCount) {
            parametersMap.put("txn_count", String.valueOf(activeTransactionCount));
        }
        
        return parametersMap;
    }

    /**
     * Writes the mirror operation counters under fixed keys. When a previous sample exists, it
     * also writes four per-second rates.
     */
    private static Map<String, String> createMirrorStatsParametersMap(
            MirrorStatistics mirrorStatistics, long currentTimestamp, MirrorStatistics prevMirrorStatistics, long previousTimestamp, String spaceInstanceUid) 
    {
        Map<String, String> parametersMap = new HashMap<String, String>();
        // mirror_stats_exists is written only when the instance has mirror statistics. A
        // non-mirror instance gets no mirror keys at all.
        if (mirrorStatistics != null) {
            // The flag is only ever "true". A reader learns there is a mirror from the key's
            // presence.
            parametersMap.put("mirror_stats_exists", String.valueOf(true));
            
            long prevDiscardedOperationsCount;
            long prevFailedOperationsCount;
            long prevInProgressOperationsCount;
            long prevTotalOperationsCount;
            long prevSuccessfulOperationsCount;
            
            // The counters fall back to -32768 without a previous sample, so the first sample
            // sends all five.
            prevDiscardedOperationsCount = prevMirrorStatistics == null ? -32768L : prevMirrorStatistics.getDiscardedOperationCount();
            prevFailedOperationsCount = prevMirrorStatistics == null ? -32768L : prevMirrorStatistics.getFailedOperationCount();
            prevInProgressOperationsCount = prevMirrorStatistics == null ? -32768L : prevMirrorStatistics.getInProgressOperationCount();
            prevTotalOperationsCount = prevMirrorStatistics == null ? -32768L : prevMirrorStatistics.getOperationCount();
            prevSuccessfulOperationsCount = prevMirrorStatistics == null ? -32768L : prevMirrorStatistics.getSuccessfulOperationCount();
            
            long discardedOperationsCount = mirrorStatistics.getDiscardedOperationCount();
            long failedOperationsCount = mirrorStatistics.getFailedOperationCount();
            long inProgressOperationsCount = mirrorStatistics.getInProgressOperationCount();
            long totalOperationsCount = mirrorStatistics.getOperationCount();
            long successfulOperationsCount = mirrorStatistics.getSuccessfulOperationCount();
            
            // Each counter is sent only when it differs from the previous one. For example, 7
            // discarded operations after 7 sends nothing.
            if (discardedOperationsCount != prevDiscardedOperationsCount) {
                parametersMap.put("discard_oper_count", String.valueOf(discardedOperationsCount));
            }
            
            if (failedOperationsCount != prevFailedOperationsCount) {
                parametersMap.put("failed_oper_count", String.valueOf(failedOperationsCount));
            }
            
            if (inProgressOperationsCount != prevInProgressOperationsCount) {
                parametersMap.put("in_progr_oper_count", String.valueOf(inProgressOperationsCount));
            }
            
            if (totalOperationsCount != prevTotalOperationsCount) {
                parametersMap.put("total_oper_count", String.valueOf(totalOperationsCount));
            }
            
            if (successfulOperationsCount != prevSuccessfulOperationsCount) {
                parametersMap.put("succes_oper_count", String.valueOf(successfulOperationsCount));
            }
            
            // Throughputs can only be derived from two samples, so the mir_*_tp and
            // succes_oper_count_tp keys are absent on the first sample. Each rate is the count
            // difference over the time between the two admin timestamps, as computed by
            // computePerSecond.
            if (prevMirrorStatistics != null) {
                // The rate of successful operations is derived from the same counter written under
                // succes_oper_count.
                long previousCount = prevMirrorStatistics.getSuccessfulOperationCount();
                double successfulOperationsTP = org.openspaces.admin.support.StatisticsUtils.computePerSecond(
                    successfulOperationsCount,
                    previousCount,
                    currentTimestamp,
                    previousTimestamp);
                
                // The remove, update and write operation statistics must be non-null in both
                // samples, since their counts are read directly.
                long curRemovedOperationCount = mirrorStatistics.getRemoveOperationStatistics().getOperationCount();
                long curUpdateOperationCount = mirrorStatistics.getUpdateOperationStatistics().getOperationCount();
                long curWriteOperationCount = mirrorStatistics.getWriteOperationStatistics().getOperationCount();
                
                long prevWriteOperationCount = prevMirrorStatistics.getWriteOperationStatistics().getOperationCount();
                long prevUpdateOperationCount = prevMirrorStatistics.getUpdateOperationStatistics().getOperationCount();
                long prevRemovedOperationCount = prevMirrorStatistics.getRemoveOperationStatistics().getOperationCount();
                
                double writeOperationsTP = org.openspaces.admin.support.StatisticsUtils.computePerSecond(
                        curWriteOperationCount,
                        prevWriteOperationCount,
                        currentTimestamp,
                        previousTimestamp);
                
                double updateOperationsTP = org.openspaces.admin.support.StatisticsUtils.computePerSecond(
                        curUpdateOperationCount,
                        prevUpdateOperationCount,
                        currentTimestamp,
                        previousTimestamp);
                
                double removedOperationsTP = org.openspaces.admin.support.StatisticsUtils.computePerSecond(
                        curRemovedOperationCount,
                        prevRemovedOperationCount,
                        currentTimestamp,
                        previousTimestamp);
                
                // The rates are sent on every sample that has a previous one, whether or not they
                // changed.
                parametersMap.put("mir_write_oper_tp", String.valueOf(writeOperationsTP));
                parametersMap.put("mir_update_oper_tp", String.valueOf(updateOperationsTP));
                parametersMap.put("mir_remove_oper_tp", String.valueOf(removedOperationsTP));
                parametersMap.put("succes_oper_count_tp", String.valueOf(successfulOperationsTP));
            }
        }
        return parametersMap;
    }
    
    
    /**
     * Writes the outgoing redo-log figures and, for each outgoing channel, the keys built by
     * createOutgoingChannelParametersMap.
     */
    private static Map<String, String> createReplicationStatisticsParametersMap(
            ReplicationStatistics replicationStatistics, ReplicationStatistics previousReplicationStatistics, 
            String spaceInstanceUid, String spaceInstanceName) 
    {
        Map<String, String> parametersMap = new HashMap<String, String>();
        
        if (replicationStatistics != null) {
            
            ReplicationStatistics.OutgoingReplication prevOutgoingReplication = null;
            
            long prevRedoLogMemoryPacketCount;
            long prevRedoLogSize;
            long prevRedoLogExternalStoragePacketCount;
            long prevRedoLogExternalStorageSpaceUsed;
            
            long previousChannelsAmount;
            List<ReplicationStatistics.OutgoingChannel> previousChannels = null;
            
            // These defaults stay at the sentinel when there is no previous sample or no previous
            // outgoing replication, so every redo-log field and the channel count are sent.
            prevRedoLogMemoryPacketCount = -32768L;
            prevRedoLogSize = -32768L;
            prevRedoLogExternalStoragePacketCount = -32768L;
            prevRedoLogExternalStorageSpaceUsed = -32768L;
            
            previousChannelsAmount = -32768L;
            
            if (previousReplicationStatistics != null) {
                
                // A previous sample without outgoing replication leaves every previous value at
                // its default.
                prevOutgoingReplication = previousReplicationStatistics.getOutgoingReplication();
                
                if (prevOutgoingReplication != null) {
                    prevRedoLogMemoryPacketCount = prevOutgoingReplication.getRedoLogMemoryPacketCount();
                    prevRedoLogSize = prevOutgoingReplication.getRedoLogSize();
                    prevRedoLogExternalStoragePacketCount = prevOutgoingReplication.getRedoLogExternalStoragePacketCount();
                    prevRedoLogExternalStorageSpaceUsed = prevOutgoingReplication.getRedoLogExternalStorageSpaceUsed();
                    
                    previousChannels = prevOutgoingReplication.getChannels();
                    // When previous outgoing replication exists, its channel list must be
                    // non-null.
                    previousChannelsAmount = previousChannels.size();
                }
            }
            
            // The current statistics must carry an outgoing replication. Only the previous one is
            // allowed to be null here.
            ReplicationStatistics.OutgoingReplication outgoingReplication = replicationStatistics.getOutgoingReplication();
            List<ReplicationStatistics.OutgoingChannel> channels = outgoingReplication.getChannels();
            long redoLogMemoryPacketCount = outgoingReplication.getRedoLogMemoryPacketCount();
            long redoLogSize = outgoingReplication.getRedoLogSize();
            long redoLogExternalStoragePacketCount = outgoingReplication.getRedoLogExternalStoragePacketCount();
            long redoLogExternalStorageSpaceUsed = outgoingReplication.getRedoLogExternalStorageSpaceUsed();
            // The channel count is compared with the previous count as a number. A change sends
            // repl_stats_outgoing_chan_amount even if no channel key changes.
            int channelsAmount = channels.size();
            
            
            // Each redo-log figure is sent only when it differs from the previous one.
            if (redoLogMemoryPacketCount != prevRedoLogMemoryPacketCount) {
                parametersMap.put("repl_stats_redo_log_mem_packets_count", String.valueOf(redoLogMemoryPacketCount));
            }
            
            if (redoLogSize != prevRedoLogSize) {
                parametersMap.put("repl_stats_redo_log_size", String.valueOf(redoLogSize));
            }
            
            if (redoLogExternalStoragePacketCount != prevRedoLogExternalStoragePacketCount) {
                parametersMap.put("repl_stats_redo_log_extern_stor_packets_count", String.valueOf(redoLogExternalStoragePacketCount));
            }
            
            if (redoLogExternalStorageSpaceUsed != prevRedoLogExternalStorageSpaceUsed) {
                parametersMap.put("repl_stats_redo_log_extern_stor_space_used", String.valueOf(redoLogExternalStorageSpaceUsed));
            }
            
            if (channelsAmount != previousChannelsAmount) {
                parametersMap.put("repl_stats_outgoing_chan_amount", String.valueOf(channelsAmount));
            }
            
            if (_loggerStaticticsSpaceInstance.isLoggable(Level.FINER)) {
                _loggerStaticticsSpaceInstance.finer("Admin, channelsAmount="+channelsAmount+", redoLogSize="+redoLogSize+
                    ", spaceInstanceUid="+spaceInstanceUid+
                    ", spaceInstanceName="+spaceInstanceName+
                    ", redoLogMemoryPacketCount="+redoLogMemoryPacketCount+
                    ", redoLogExternalStoragePacketCount="+redoLogExternalStoragePacketCount+
                    ", redoLogExternalStorageSpaceUsed="+redoLogExternalStorageSpaceUsed);
            }
            
            // Channels are keyed by target member name, so current and previous channels are
            // matched by member and not by list position. If two channels share a member name, the
            // later one in the list wins.
            Map<String, ReplicationStatistics.OutgoingChannel> channelsMap = convertOutgoingChannelsListToMap(channels);
            // A null previous list becomes an empty map, so every current channel is then treated
            // as new.
            Map<String, ReplicationStatistics.OutgoingChannel> prevChannelsMap = convertOutgoingChannelsListToMap(previousChannels);
            
            Set<Map.Entry<String, ReplicationStatistics.OutgoingChannel>> channelsEntrySet = channelsMap.entrySet();
            
            // The index follows HashMap iteration order, which can differ between calls. That is
            // why ch_targ_member_name<index> is always sent: it lets the client tell which channel
            // each index refers to.
            int index = 0;
            for (Map.Entry<String, ReplicationStatistics.OutgoingChannel> channelEntry : channelsEntrySet) {
                String channelKey = channelEntry.getKey();
                ReplicationStatistics.OutgoingChannel outgoingChannel = channelEntry.getValue();
                // A channel whose member name is not in the previous map gets a null previous
                // channel and sends all its fields.
                ReplicationStatistics.OutgoingChannel prevOutgoingChannel = prevChannelsMap.get(channelKey);
                
                parametersMap.putAll(createOutgoingChannelParametersMap(
                        spaceInstanceName,
                        outgoingChannel, 
                        prevOutgoingChannel, index));
                // index counts written channels, so n channels get the contiguous indices 0..n-1.
                index++;
            }
        }
        
        return parametersMap;
    }
    
    /**
     * Keys each channel by its target member name. A null list gives an empty map.
     */
    private static Map<String, ReplicationStatistics.OutgoingChannel> convertOutgoingChannelsListToMap(
            List<ReplicationStatistics.OutgoingChannel> channels) {
        
        Map<String, ReplicationStatistics.OutgoingChannel> resultMap = new HashMap<String, ReplicationStatistics.OutgoingChannel>();
        
        if (channels != null) {
            for (ReplicationStatistics.OutgoingChannel outgoingChannel : channels) {
                // put replaces an earlier channel that has the same member name.
                resultMap.put(outgoingChannel.getTargetMemberName(), outgoingChannel);
            }
        }
        
        return resultMap;
    }

    /**
     * Writes one channel's keys under index. When a previous channel is given, each field is
     * compared with it.
     */
    private static Map<String, String> createOutgoingChannelParametersMap(
            String spaceInstanceName, ReplicationStatistics.OutgoingChannel outgoingChannel, 
            ReplicationStatistics.OutgoingChannel prevOutgoingChannel, int index) 
    {
        
        Map<String, String> parametersMap = new HashMap<String, String>();
        
        ReplicationStatistics.ReplicationMode prevReplicationMode = null;
        long prevReceiveBytesPerSecond;
        long prevSendBytesPerSecond;
        long prevSendPacketsPerSecond;
        ReplicationStatistics.ChannelState prevChannelState = null;
        String prevTargetHostName = null;
        String prevTargetVersion = null;
        long prevTargetPid;
        long prevRedologRetainedSize;
        
        // Without a previous channel, the numeric previous fields default to -32768 and the
        // reference fields to null.
        prevReceiveBytesPerSecond = -32768L;
        prevSendBytesPerSecond = -32768L;
        prevSendPacketsPerSecond = -32768L;
        prevTargetPid = -32768L;
        prevRedologRetainedSize = -32768L;
        
        if (prevOutgoingChannel != null) {
            prevChannelState = prevOutgoingChannel.getChannelState();
            prevReplicationMode = prevOutgoingChannel.getReplicationMode();
            prevReceiveBytesPerSecond = prevOutgoingChannel.getReceiveBytesPerSecond();
            prevSendBytesPerSecond = prevOutgoingChannel.getSendBytesPerSecond();
            prevSendPacketsPerSecond = prevOutgoingChannel.getSendPacketsPerSecond();
            prevRedologRetainedSize = prevOutgoingChannel.getRedologRetainedSize();
            
            // Previous target details may be absent. The previous host, PID and version then keep
            // their defaults.
            ConnectionEndpointDetails targetDetails = prevOutgoingChannel.getTargetDetails();
            if (targetDetails != null) {
                prevTargetHostName = targetDetails.getHostName();
                prevTargetPid = targetDetails.getProcessId();
                final PlatformLogicalVersion platformLogicalVersion = targetDetails.getVersion();
                // The version must be non-null whenever target details exist, since toString is
                // called on it.
                prevTargetVersion = platformLogicalVersion.toString();
            }
        }
        

        // Mode and state must be non-null on the current channel, since name() is called on them
        // below.
        ReplicationStatistics.ReplicationMode replicationMode = outgoingChannel.getReplicationMode();
        ReplicationStatistics.ChannelState channelState = outgoingChannel.getChannelState();
        long receiveBytesPerSecond = outgoingChannel.getReceiveBytesPerSecond();
        long sendBytesPerSecond = outgoingChannel.getSendBytesPerSecond();
        long sendPacketsPerSecond = outgoingChannel.getSendPacketsPerSecond();
        String targetMemberName = outgoingChannel.getTargetMemberName();
        long redologRetainedSize = outgoingChannel.getRedologRetainedSize();
        
        ConnectionEndpointDetails targetDetails = outgoingChannel.getTargetDetails();
        String targetHostName = null;
        // When the target endpoint details are absent, the PID is -1 and the host name and version
        // are null. The previous-sample defaults use -32768 instead, so a channel that still has
        // no target details sends -1 once and then stops sending it.
        long targetPid = -1;
        String targetVersion = null;
        if (targetDetails != null) {
            targetHostName = targetDetails.getHostName();
            targetPid = targetDetails.getProcessId();
            final PlatformLogicalVersion platformLogicalVersion = targetDetails.getVersion();
            targetVersion = platformLogicalVersion.toString();
        }

        // Negative throughput is only logged with the channel's full context. The values are still
        // forwarded unchanged below.
        if (receiveBytesPerSecond < 0 || sendBytesPerSecond < 0 || sendPacketsPerSecond < 0) {
            // The warning is written without a level guard, so it appears whenever the WARNING
            // level is enabled.
            _loggerStaticticsSpaceInstance.warning("!!!! Outgoing Tp less than 0, , source space instance="+spaceInstanceName+
                    ", ReceiveBytesPerSecond="+receiveBytesPerSecond+", SendBytesPerSecond="+sendBytesPerSecond+
                    ", SendPacketsPerSecond="+sendPacketsPerSecond+", target member name:"+targetMemberName+
                    ", target host name:"+targetHostName+", target PID:"+targetPid+", target version:"+targetVersion+
                    ", channel state:"+channelState+", redologRetainedSize:"+redologRetainedSize);
        }
        
        // This key is sent unconditionally, unlike the changed-only fields below, because the
        // index alone does not identify the channel.
        parametersMap.put("ch_targ_member_name"+index, targetMemberName);
        
        // Throughput values are longs compared exactly with the previous channel's values.
        if (receiveBytesPerSecond != prevReceiveBytesPerSecond) {
            parametersMap.put("receive_bytes_per_sec"+index, String.valueOf(receiveBytesPerSecond));
        }
        
        if (sendPacketsPerSecond != prevSendPacketsPerSecond) {
            parametersMap.put("send_pack_per_sec"+index, String.valueOf(sendPacketsPerSecond));
        }
        
        if (sendBytesPerSecond != prevSendBytesPerSecond) {
            parametersMap.put("send_bytes_per_sec"+index, String.valueOf(sendBytesPerSecond));
        }
        
        // A null previous mode or state means there was no previous channel, so the current name
        // is always sent.
        if (prevReplicationMode == null || !replicationMode.equals(prevReplicationMode)) {
            // The mode's constant name is sent, for example "SYNC" (illustrative) if that is the
            // current mode.
            parametersMap.put("outg_repl_mode"+index, replicationMode.name());
        }
        
        if (prevChannelState == null || !channelState.equals(prevChannelState)) {
            parametersMap.put("ch_state"+index, channelState.name());
        }
        
        // The host name is sent when no previous host name is known, or when the current non-null
        // name differs from it. A current null is never sent as a change from a known previous
        // name.
        if (prevTargetHostName == null || 
            (targetHostName != null && !targetHostName.equals(prevTargetHostName))) 
        {
            // With no previous host name, the current one is written even when it is null.
            parametersMap.put("ch_targ_host_name"+index, targetHostName);
        }
        
        if (targetPid != prevTargetPid) {
            parametersMap.put("ch_targ_pid"+index, String.valueOf(targetPid));
        }
        
        if (prevTargetVersion == null || 
            (targetVersion != null && !targetVersion.equals(prevTargetVersion))) 
        {
            // The version follows the same rule as the host name: it is sent when no previous
            // version is known, or on a non-null change.
            parametersMap.put("ch_targ_version"+index, targetVersion);
        }
        
        // The retained redo-log size follows the same changed-only rule.
        if (redologRetainedSize != prevRedologRetainedSize) {
            parametersMap.put("redo_log_retained_size"+index, String.valueOf(redologRetainedSize));
        }
        
        return parametersMap;
    }
    
    /**
     * The tier type is always returned, even when UNDEFINED. That case is only logged as a
     * warning.
     */
    private static String getServiceTierTypeName(InternalProcessingUnit processingUnit) {
        // getTierType must return a value, since equals is called on it.
        ServiceTierType tierType = ContextPropertyUtils.getTierType(processingUnit);
        if (tierType.equals(ServiceTierType.UNDEFINED)) {
            _loggerLifecycle.warning("Custom processing unit [" + processingUnit.getName() + "] does not have defined tier type");
        }
        // The constant name is returned. For example, a unit with no tier set gives "UNDEFINED".
        return tierType.name();
    }
      
    /**
     * The recipe listing is fetched only for UNIVERSAL units. Every other type returns null.
     */
    private static Map<String, String> getRecipeFilesListing(InternalProcessingUnit processingUnit) {
        // Stays null for units that are not UNIVERSAL, and serializeProperties turns that null
        // into a listing of size zero.
        Map<String, String> recipeFilesListingMap = null;
        if (processingUnit.getType() == ProcessingUnitType.UNIVERSAL) {
            String puName = processingUnit.getName();
            // The managing manager supplies the codebase URL from which the service folder URL is
            // built.
            InternalGridServiceManager managingGridServiceManager = (InternalGridServiceManager) processingUnit.getManagingGridServiceManager();
            String codeBaseUrl = ServerHelper.getCodeBaseUrl(managingGridServiceManager);
            String serviceFolderUrl = ServerHelper.buildServiceFolderUrl(codeBaseUrl, puName);
            // The listing is fetched from the service folder URL and passed on as returned.
            recipeFilesListingMap = ServerHelper.retrieveRecipeFilesListing(serviceFolderUrl);
        }
        return recipeFilesListingMap;
    }

    private static String getServiceIconNameAndDownload(
            InternalProcessingUnit processingUnit, InternalGridServiceManager managingGridServiceManager) {
        // result stays null unless the save call returns without throwing.
        String result = null;
        String puName = processingUnit.getName();
        final String codeBaseURL = ServerHelper.getCodeBaseUrl(managingGridServiceManager);
        // The deploy directory is the processing unit name.
        String deployDir = puName;
        final String iconPath = ContextPropertyUtils.getIconPath(processingUnit);
        // The icon name is derived from the icon path and is also the name under which the file is
        // saved.
        String iconName = ContextPropertyUtils.getIconName(iconPath);
        if (_loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("icon name="+iconName+", icon path="+iconPath+", codebase URL="+codeBaseURL
                    +", pu name="+puName+", deploy dir="+deployDir);
        }
        // The icon is downloaded only when a codebase URL and an icon path are known.
        if (codeBaseURL != null && deployDir != null && iconPath != null) {
            // No separator is inserted, so the codebase and icon path must already carry their
            // own. For example, "C/" + "pu" + "/img.png" gives "C/pu/img.png".
            final String iconFullUrl = codeBaseURL+deployDir+iconPath;
            try {
                // Any exception from saving the file is logged at SEVERE and leaves the result
                // null.
                ServerHelper.saveServiceFileOnDisk(iconName, iconFullUrl, puName);
                result = iconName;
            } catch (Exception e) {
                if (_loggerLifecycle.isLoggable(Level.SEVERE))
                    _loggerLifecycle.log(Level.SEVERE, e.toString()+
                        ", icon name="+iconName+", icon codebase full url="+iconFullUrl+", icon path="+iconPath, e);
            }
        }
        return result;
    }

    /**
     * Returns the cloud name unchanged. It is only logged when non-empty.
     */
    private static String getCloudName(InternalProcessingUnit processingUnit) {
        // The returned name must be non-null, since isEmpty is called on it here and in the
        // caller.
        String cloudName = ContextPropertyUtils.getCloudName(processingUnit);
        if (!cloudName.isEmpty() && _loggerLifecycle.isLoggable(Level.FINE)) {
            _loggerLifecycle.fine("Processing unit " + processingUnit.getName() + " Cloud Name: [" + cloudName + "]");
        }
        return cloudName;
    }

    /**
     * Space-level counterpart of the instance statistics map. It uses the statistics' own
     * timestamp as admin_timestamp and the same changed-only rule.
     */
    static Map<String, String> createSpaceStatisticsParametersMap(
            SpaceStatistics statistics, 
            SpaceStatistics previousStatistics,
            String spaceUid)
    {   Map<String, String> parametersMap = new HashMap<String, String>();
        long timestamp = statistics.getTimestamp();
        
        // The space uid is sent under uid, unlike space_stats_inst_uid in the instance statistics
        // map.
        parametersMap.put("uid", spaceUid);
        parametersMap.put("admin_timestamp", String.valueOf(timestamp));
        
        long prevExecuteCount;
        double prevExecutePerSecond;
        long prevNotifyAckCount;
        double prevNotifyAckPerSecond;
        long prevNotifyRegistrationCount;
        double prevNotifyRegistrationPerSecond;
        long prevNotifyTriggerCount;
        double prevNotifyTriggerPerSecond;
        long prevReadCount;
        double prevReadPerSecond;
        long prevRemoveCount;
        double prevRemovePerSecond;
        long prevTakeCount;
        double prevTakePerSecond;
        long prevUpdateCount;
        double prevUpdatePerSecond;
        long prevWriteCount;
        double prevWritePerSecond;
        long prevChangeCount;
        double prevChangePerSecond;
        long prevObjectCount;
        long prevNotifyTemplateCount;
        long prevActiveConnectionCount;
        long prevActiveTransactionCount;
        
        // Previous values fall back to -32768 without a previous sample, so the first sample sends
        // every compared field.
        prevExecuteCount = previousStatistics == null ? -32768L : previousStatistics.getExecuteCount();
        prevExecutePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getExecutePerSecond();
        prevNotifyAckCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyAckCount();
        prevNotifyAckPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getNotifyAckPerSecond();
        prevNotifyRegistrationCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyRegistrationCount();
        prevNotifyRegistrationPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getNotifyRegistrationPerSecond();
        prevNotifyTriggerCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyTriggerCount();
        prevNotifyTriggerPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getNotifyTriggerPerSecond();
        prevReadCount = previousStatistics == null ? -32768L : previousStatistics.getReadCount();
        prevReadPerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getReadPerSecond();
        prevRemoveCount = previousStatistics == null ? -32768L : previousStatistics.getRemoveCount();
        prevRemovePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getRemovePerSecond();
        prevTakeCount = previousStatistics == null ? -32768L : previousStatistics.getTakeCount();
        prevTakePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getTakePerSecond();
        prevUpdateCount = previousStatistics == null ? -32768L : previousStatistics.getUpdateCount();
        prevUpdatePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getUpdatePerSecond();
        prevWriteCount = previousStatistics == null ? -32768L : previousStatistics.getWriteCount();
        prevWritePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getWritePerSecond();
        prevChangeCount = previousStatistics == null ? -32768L : previousStatistics.getChangeCount();
        prevChangePerSecond = previousStatistics == null ? -32768.0 : previousStatistics.getChangePerSecond();
        prevObjectCount = previousStatistics == null ? -32768L : previousStatistics.getObjectCount();
        prevNotifyTemplateCount = previousStatistics == null ? -32768L : previousStatistics.getNotifyTemplateCount();
        prevActiveConnectionCount = previousStatistics == null ? -32768L : previousStatistics.getActiveConnectionCount();
        prevActiveTransactionCount = previousStatistics == null ? -32768L : previousStatistics.getActiveTransactionCount();
        
        
        // No replication or mirror keys are written here, only the counters and rates for the
        // whole space.
        long executeCount = statistics.getExecuteCount();
        double executePerSecond = statistics.getExecutePerSecond();
        long notifyAckCount = statistics.getNotifyAckCount();
        double notifyAckPerSecond = statistics.getNotifyAckPerSecond();
        long notifyRegistrationCount = statistics.getNotifyRegistrationCount();
        double notifyRegistrationPerSecond = statistics.getNotifyRegistrationPerSecond();
        long notifyTriggerCount = statistics.getNotifyTriggerCount();
        double notifyTriggerPerSecond = statistics.getNotifyTriggerPerSecond();
        long readCount = statistics.getReadCount();
        double readPerSecond = statistics.getReadPerSecond();
        long takeCount = statistics.getTakeCount();
        double takePerSecond = statistics.getTakePerSecond();
        long updateCount = statistics.getUpdateCount();
        double updatePerSecond = statistics.getUpdatePerSecond();
        long writeCount = statistics.getWriteCount();
        double writePerSecond = statistics.getWritePerSecond();
        long changeCount = statistics.getChangeCount();
        double changePerSecond = statistics.getChangePerSecond();
        long objectCount = statistics.getObjectCount();
        long notifyTemplateCount = statistics.getNotifyTemplateCount();
        long activeConnectionCount = statistics.getActiveConnectionCount();
        long activeTransactionCount = statistics.getActiveTransactionCount();
        
        if (_loggerRuntimeInfoStatistics.isLoggable(Level.FINER)) {
            _loggerRuntimeInfoStatistics.finer("> createSpaceStatsParametersMap, space name="+spaceUid+", previousStatistics="+previousStatistics+
                    ", objectCount="+objectCount+", notifyTemplateCount="+notifyTemplateCount+
                    ", activeConnectionCount="+activeConnectionCount+", activeTransactionCount="+activeTransactionCount+
                    ", prevObjectCount="+prevObjectCount+", prevNotifyTemplateCount="+prevNotifyTemplateCount+
                    ", prevActiveConnectionCount="+prevActiveConnectionCount+", prevActiveTransactionCount="+prevActiveTransactionCount);
        }
        
        // Each key is written only when its value changed since the previous sample.
        if (executeCount != prevExecuteCount) {
            parametersMap.put("exec_count", String.valueOf(executeCount));
        }
        
        if (executePerSecond != prevExecutePerSecond) {
            parametersMap.put("exec_p_sec", String.valueOf(executePerSecond));
        }
        
        if (notifyAckCount != prevNotifyAckCount) {
            parametersMap.put("notify_ack_count", String.valueOf(notifyAckCount));
        }
        
        if (notifyAckPerSecond != prevNotifyAckPerSecond) {
            parametersMap.put("notify_ack_p_sec", String.valueOf(notifyAckPerSecond));
        }
        
        if (notifyRegistrationCount != prevNotifyRegistrationCount) {
            parametersMap.put("notify_reg_count", String.valueOf(notifyRegistrationCount));
        }
        
        if (notifyRegistrationPerSecond != prevNotifyRegistrationPerSecond ) {
            parametersMap.put("notify_reg_p_sec", String.valueOf(notifyRegistrationPerSecond));
        }
        
        if (notifyTriggerCount != prevNotifyTriggerCount) {
            parametersMap.put("notify_trigger_count", String.valueOf(notifyTriggerCount));
        }
        
        if (notifyTriggerPerSecond != prevNotifyTriggerPerSecond) {
            parametersMap.put("notify_trigger_p_sec", String.valueOf(notifyTriggerPerSecond));
        }
        
        if (readCount != prevReadCount) {
            parametersMap.put("read_count", String.valueOf(readCount));
        }
        
        if (readPerSecond != prevReadPerSecond) {
            parametersMap.put("read_p_sec", String.valueOf(readPerSecond));
        }
        
        if (takeCount != prevTakeCount) {
            parametersMap.put("take_count", String.valueOf(takeCount));
        }
        
        if (takePerSecond != prevTakePerSecond) {
            parametersMap.put("take_p_sec", String.valueOf(takePerSecond));
        }
        
        if (updateCount != prevUpdateCount) {
            parametersMap.put("update_count", String.valueOf(updateCount));
        }
        
        if (updatePerSecond != prevUpdatePerSecond) {
            parametersMap.put("update_p_sec", String.valueOf(updatePerSecond));
        }
        
        if (writeCount != prevWriteCount) {
            parametersMap.put("write_count", String.valueOf(writeCount));
        }
        
        if (writePerSecond != prevWritePerSecond) {
            parametersMap.put("write_p_sec", String.valueOf(writePerSecond));
        }
        
        if (changeCount != prevChangeCount) {
            parametersMap.put("change_count", String.valueOf(changeCount));
        }
        
        if (changePerSecond != prevChangePerSecond) {
            parametersMap.put("change_p_sec", String.valueOf(changePerSecond));
        }
        
        if (_loggerRuntimeInfoStatistics.isLoggable(Level.FINE)) {
            _loggerRuntimeInfoStatistics.fine("Within createSpaceStatsParametersMap, "+
                "space:"+spaceUid+
                ", prevObjectCount:"+prevObjectCount+", objectCount:"+objectCount+
                ", prevNotifyTemplateCount:"+prevNotifyTemplateCount+", notifyTemplateCount:"+notifyTemplateCount+
                ", prevActiveConnectionCount:"+prevActiveConnectionCount+", activeConnectionCount:"+activeConnectionCount+
                ", prevActiveTransactionCount:"+prevActiveTransactionCount+", activeTransactionCount:"+activeTransactionCount);
        }
        
        // Object, template, connection and transaction counts use the same changed-only rule.
        if (objectCount != prevObjectCount) {
            parametersMap.put("obj_count", String.valueOf(objectCount));
        }
        
        if (notifyTemplateCount != prevNotifyTemplateCount) {
            parametersMap.put("ntmpl_count", String.valueOf(notifyTemplateCount));
        }
        
        if (activeConnectionCount != prevActiveConnectionCount) {
            parametersMap.put("conn_count", String.valueOf(activeConnectionCount));
        }
        
        if (activeTransactionCount != prevActiveTransactionCount) {
            parametersMap.put("txn_count", String.valueOf(activeTransactionCount));
        }
        
        return parametersMap;
    }
    
    /**
     * Maps the admin status to the web client's enum name. A null input or an unlisted status
     * returns null.
     */
    static String calculateMemberAliveIndicatorStatus(MemberAliveIndicatorStatus memberAliveIndicatorStatus) {
        // The fully qualified name is needed because the simple name already refers to the
        // imported admin enum.
        com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus retValue = null;
        
        if (memberAliveIndicatorStatus != null) {
            // A status with no case leaves retValue null.
            switch (memberAliveIndicatorStatus) {
                case ALIVE : {
                    retValue = com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus.ALIVE;
                    break;
                    
                }
                case DETECTED_FAILURE : {
                    retValue = com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus.DETECTED_FAILURE;
                    break;
                    
                }
                case SUSPECTING_FAILURE : {
                    retValue = com.mileren.admin.webui.client.admin.pu.MemberAliveIndicatorStatus.SUSPECTING_FAILURE;
                    break;  
                }    
            }
        }
        // The constant name is returned. For example, ALIVE gives "ALIVE".
        return retValue == null ? null : retValue.name();
    }
    
    /**
     * The ids-only form carries the uid, host address and host name. The full form adds the OS
     * details.
     */
    static HashMap<String, String> createMachineParametersMap(Machine machine, boolean addIDsOnly) {
        // The capacity is only a hint. The full form adds every os_* detail key.
        HashMap<String, String> parametersMap = new HashMap<String, String>(addIDsOnly ? 3 : 7);
        String uid = machine.getUid();
        parametersMap.put("uid", uid);
        String hostAddress = machine.getHostAddress();
        String hostName = machine.getHostName();
        // Host address and host name are sent in both forms.
        parametersMap.put("host_address", hostAddress);
        parametersMap.put("host_name", hostName);
        if (!addIDsOnly) {
            OperatingSystem operatingSystem = machine.getOperatingSystem();
            OperatingSystemDetails osDetails = operatingSystem.getDetails();
            // The full form merges the os_* keys from createOSDetailsParametersMap, so the
            // operating system must have details available.
            parametersMap.putAll(createOSDetailsParametersMap(osDetails));
        }
        return parametersMap;
    }
    
    static HashMap<String, String> createVirtualMachineParametersMap(VirtualMachine vm, boolean addIDsOnly) {
        // The ids-only form carries just the JVM uid and the PID.
        HashMap<String, String> parametersMap = new HashMap<String, String>(addIDsOnly ? 2 : 14);
        // getDetails must return details, since the PID is read in both forms.
        VirtualMachineDetails vmDetails = vm.getDetails();
        String vmUid = vm.getUid();
        parametersMap.put("vm_uid", vmUid);
        parametersMap.put("pid", String.valueOf(vmDetails.getPid()));
        if (!addIDsOnly) {
            parametersMap.put("vm_name", vmDetails.getVmName());
            parametersMap.put("vm_version", vmDetails.getVmVersion());
            parametersMap.put("vm_vendor", vmDetails.getVmVendor());
            // The start time and memory sizes are sent as decimal strings.
            parametersMap.put("vm_start_time", String.valueOf(vmDetails.getStartTime()));
            parametersMap.put("vm_mem_heap_init", String.valueOf(vmDetails.getMemoryHeapInitInBytes()));
            parametersMap.put("vm_mem_heap_max", String.valueOf(vmDetails.getMemoryHeapMaxInBytes()));
            parametersMap.put("vm_mem_non_heap_init", String.valueOf(vmDetails.getMemoryNonHeapInitInBytes()));
            parametersMap.put("vm_mem_non_heap_max", String.valueOf(vmDetails.getMemoryNonHeapMaxInBytes()));
            // Both class paths are written as returned and may be null values.
            parametersMap.put("vm_boot_classpath", vmDetails.getBootClassPath());
            parametersMap.put("vm_classpath", vmDetails.getClassPath());
            if (_loggerLifecycle.isLoggable(Level.FINER)) {
                _loggerLifecycle.finer("vm system properties vmuid:"+vmUid+", sys props:"+vmDetails.getSystemProperties());
            }
            // Null when the JVM did not report a "user.name" system property.
            parametersMap.put("vm_user_name", vmDetails.getSystemProperties().get("user.name"));
            // getInputArguments must return an array, possibly empty. An empty array gives an
            // empty string.
            String[] inputArguments = vmDetails.getInputArguments();
            
            StringBuilder inputArgsStrBuilder = new StringBuilder();
            
            // Input arguments are joined with a trailing ';'. For example, ["-Xmx1g","-Dx=1"]
            // gives "-Xmx1g;-Dx=1;".
            for (String inputArg : inputArguments) {
                inputArgsStrBuilder.append(inputArg).append(";");
            }
            parametersMap.put("vm_input_arguments", inputArgsStrBuilder.toString());
            
        }
        
        return parametersMap;
    }
    
    static HashMap<String, String> createZoneParametersMap(
            Zone zone) {
        
        // Only the zone name is sent, under zone_name.
        HashMap<String, String> parametersMap = new HashMap<String, String>(1);
        String name = zone.getName();
        parametersMap.put("zone_name", name);
        return parametersMap;
    }

    static HashMap<String, String> createApplicationParametersMap(
            Application application) {
        
        // The capacity is only a hint. The map also holds the count and one name key for each
        // unit.
        HashMap<String, String> parametersMap = new HashMap<String, String>(1);
        String applicationName = application.getName();
        parametersMap.put("appl_name", applicationName);
        //adding processing unit names
        ProcessingUnits processingUnits = application.getProcessingUnits();
        // The names map comes from the application's processing units, and its keys are the unit
        // names.
        Map<String, ProcessingUnit> namesMap = processingUnits.getNames();
        // Processing unit names are indexed in the names map's key order, with appl_pu_count
        // giving the total.
        String[] puArray = namesMap.keySet().toArray(new String[0]);
        // appl_pu_count is written even for an application with no units, and is then "0".
        int processingUnitsCount = puArray.length;
        parametersMap.put("appl_pu_count", String.valueOf(processingUnitsCount));
        for (int i = 0; i < processingUnitsCount; i++) {
            String puName = puArray[i];
            // For example, two units give appl_pu_name0 and appl_pu_name1.
            parametersMap.put("appl_pu_name" + i, puName);
        }
        
        return parametersMap;
    }
    
    private static String getWebPUScaleStrategyName(ProcessingUnit processingUnit) {
        // The config may be null, in which case it falls to the MANUAL_CAPACITY default.
        ScaleStrategyConfig scaleStrategyConfig = ((InternalProcessingUnit) processingUnit).getScaleStrategyConfig();
        ScaleStrategy scaleStrategy = null;
        // An Eager config maps to EAGER. Any other config, including null, maps to
        // MANUAL_CAPACITY.
        if (scaleStrategyConfig instanceof ManualCapacityScaleConfig) {
            scaleStrategy = ScaleStrategy.MANUAL_CAPACITY;
        } else if (scaleStrategyConfig instanceof EagerScaleConfig) {
            scaleStrategy = ScaleStrategy.EAGER;
        } else {
            scaleStrategy = ScaleStrategy.MANUAL_CAPACITY;
        }
        
        // The constant name is returned, for example "EAGER".
        return scaleStrategy.name();
    }
    
    private static String getWebPUTypeName(ProcessingUnit processingUnit) {
        // getType must be non-null, since a switch on a null enum throws NullPointerException.
        ProcessingUnitType puType = processingUnit.getType();
        WebProcessingUnitType webPuType = null;
        // Types with no matching case are reported as STATEFUL.
        switch (puType) {
        case STATEFUL: webPuType = WebProcessingUnitType.STATEFUL; break;
        case STATELESS: webPuType = WebProcessingUnitType.STATELESS; break;
        case MIRROR: webPuType = WebProcessingUnitType.MIRROR; break;
        case WEB: webPuType = WebProcessingUnitType.WEB_APP; break;
        case UNIVERSAL: webPuType = WebProcessingUnitType.UNIVERSAL; break;
        case GATEWAY: webPuType = WebProcessingUnitType.GATEWAY; break;
        default: webPuType = WebProcessingUnitType.STATEFUL; 
        }
        
        // Among the listed cases, WEB is the one whose web name differs: it becomes "WEB_APP".
        return webPuType.name();
    }
    
    
    /**
     * Aggregate transport figures are sent in full, stamped with the statistics' own timestamp.
     */
    private static HashMap<String, String> createTransportsStatisticsParametersMap(
            TransportsStatisticsChangedEvent event) {
        
        // Writes the aggregate transport figures in full under transp_stats_* keys, with no uid.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        TransportsStatistics statistics = event.getStatistics();
        long timestamp = statistics.getTimestamp();
        int activeThreadsCount = statistics.getActiveThreadsCount();
        long completedTaskCount = statistics.getCompletedTaskCount();
        double completedTaskPerSecond = statistics.getCompletedTaskPerSecond();
        double activeThreadsPerc = statistics.getActiveThreadsPerc();
        int queueSize = statistics.getQueueSize();
        
        // The statistics' own timestamp is sent under transp_stats_timestamp.
        parametersMap.put("transp_stats_timestamp", String.valueOf(timestamp));
        parametersMap.put("transp_stats_active_threads_count", String.valueOf(activeThreadsCount));
        parametersMap.put("transp_stats_completed_task_count", String.valueOf(completedTaskCount));
        parametersMap.put("transp_stats_completed_task_per_sec", String.valueOf(completedTaskPerSecond));
        parametersMap.put("transp_stats_active_threads_perc", String.valueOf(activeThreadsPerc));
        parametersMap.put("transp_stats_queue_size", String.valueOf(queueSize));
        
        return parametersMap;
    }
    
    
    /**
     * The statistics' admin timestamp is sent as transp_stats_timestamp together with the
     * transport and JVM uids.
     */
    private static HashMap<String, String> createTransportStatisticsParametersMap(
            TransportStatisticsChangedEvent event) {
        
        // Writes one transport's figures in full, identified by its uid and its JVM's uid.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        TransportStatistics statistics = event.getStatistics();
        Transport transport = event.getTransport();
        
        String uid = transport.getUid();
        // The transport's JVM must be available, since its uid is read directly.
        String vmUid = transport.getVirtualMachine().getUid();
        
        int activeThreadsCount = statistics.getActiveThreadsCount();
        double activeThreadsPerc = statistics.getActiveThreadsPerc();
        long completedTaskCount = statistics.getCompletedTaskCount();
        double completedTaskPerSecond = statistics.getCompletedTaskPerSecond();
        int queueSize = statistics.getQueueSize();
        
        // Unlike the aggregate map, this one sends the admin timestamp under the same
        // transp_stats_timestamp key.
        long adminTimestamp = statistics.getAdminTimestamp();
        
        parametersMap.put("uid", uid);
        parametersMap.put("transport_vm_uid", vmUid);
        
        parametersMap.put("transp_stats_timestamp", String.valueOf(adminTimestamp));
        parametersMap.put("transp_stats_active_threads_count", String.valueOf(activeThreadsCount));
        parametersMap.put("transp_stats_completed_task_count", String.valueOf(completedTaskCount));
        parametersMap.put("transp_stats_completed_task_per_sec", String.valueOf(completedTaskPerSecond));
        parametersMap.put("transp_stats_active_threads_perc", String.valueOf(activeThreadsPerc));
        parametersMap.put("transp_stats_queue_size", String.valueOf(queueSize));
        
        return parametersMap;
    }
    
    /**
     * This fields are common for all types of alerts.
     * @param alert
     * @return parameterMap containing all common fields for all kind of alerts.
     */
    static HashMap<String, String> createAlertsParametersMap(Alert alert) {
        // Writes the fields common to every alert and then the fields specific to its type.
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        String alertUid = alert.getAlertUid();
        String componentUid = alert.getComponentUid();
        String description = alert.getDescription();
        String componentDescription = alert.getComponentDescription();
        String groupUid = alert.getGroupUid();
        String name = alert.getName();
        // Severity and status must be non-null, since their names and values are read directly.
        AlertSeverity severity = alert.getSeverity();
        AlertType alertType = getAlertType(alert);
        
        // The alert type is resolved before the other fields because it also selects the extra
        // properties added at the end.
        parametersMap.put("alert_type", alertType.name());
        AlertStatus status = alert.getStatus();
        long timestamp = alert.getTimestamp();
        
        // The keys are written with these exact spellings, for example alert_cimpon_uid and
        // alert_decr.
        parametersMap.put("alert_uid", alertUid);
        parametersMap.put("alert_cimpon_uid", componentUid);
        parametersMap.put("alert_decr", description);
        parametersMap.put("alert_component_decr", componentDescription);
        parametersMap.put("alert_group_id", groupUid);
        parametersMap.put("alert_name", name);
        // The alert's own timestamp is sent under admin_timestamp, not the current server time.
        parametersMap.put("admin_timestamp", String.valueOf(timestamp));
        
        // Severity and status are each sent as a name and a numeric value.
        parametersMap.put("alert_severity_name", severity.getName());
        parametersMap.put("alert_severity_value", String.valueOf(severity.getValue()));
        
        parametersMap.put("alert_status_name", status.getName());
        parametersMap.put("alert_status_value", String.valueOf(status.getValue()));
        
        // The keys specific to the type are added last.
        putAdditionalAlertProperties(alert, alertType, parametersMap);
        
        return parametersMap;
    }

    /**
     * putting into parametersMap alert properties depending on alert type 
     * @param alert
     * @param alertType
     * @param parametersMap
     */
    private static void putAdditionalAlertProperties(Alert alert,
            AlertType alertType, HashMap<String, String> parametersMap) 
    {
        // Only the types listed here add extra keys. All other alert types carry just the common
        // fields.
        switch(alertType) {
            // Garbage collection and heap alerts add the host address and host name.
            case GARBAGE_COLLECTION: {
                GarbageCollectionAlert gcAlert = (GarbageCollectionAlert) alert;
                parametersMap.put("alert_host_address", gcAlert.getHostAddress());
                parametersMap.put("alert_host_name", gcAlert.getHostName());
                break;
            }
            case HEAP_MEMORY_UTILIZATION: {
                HeapMemoryUtilizationAlert heapMemoryAlert = (HeapMemoryUtilizationAlert) alert;
                parametersMap.put("alert_host_address", heapMemoryAlert.getHostAddress());
                parametersMap.put("alert_host_name", heapMemoryAlert.getHostName());
                break;
            }
            
            // Redo-log and mirror alerts add the JVM uid as well as the host.
            case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK: {
                ReplicationRedoLogOverflowToDiskAlert replicationRedoLogOverflowToDiskAlert = (ReplicationRedoLogOverflowToDiskAlert) alert;
                parametersMap.put("alert_host_address", replicationRedoLogOverflowToDiskAlert.getHostAddress());
                parametersMap.put("alert_host_name", replicationRedoLogOverflowToDiskAlert.getHostName());
                parametersMap.put("alert_vm_uid", replicationRedoLogOverflowToDiskAlert.getVirtualMachineUid());

                break;
            }
            
            case REPLICATION_REDO_LOG_SIZE: {
                ReplicationRedoLogSizeAlert replicationRedoLogSizeAlert = (ReplicationRedoLogSizeAlert) alert;
                parametersMap.put("alert_host_address", replicationRedoLogSizeAlert.getHostAddress());
                parametersMap.put("alert_host_name", replicationRedoLogSizeAlert.getHostName());
                parametersMap.put("alert_vm_uid", replicationRedoLogSizeAlert.getVirtualMachineUid());
                
                break;
            }
            case MIRROR_PERSISTENCE_FAILURE: {
                MirrorPersistenceFailureAlert mirrorPersistFailureAlert = (MirrorPersistenceFailureAlert) alert;
                parametersMap.put("alert_host_address", mirrorPersistFailureAlert.getHostAddress());
                parametersMap.put("alert_host_name", mirrorPersistFailureAlert.getHostName());
                parametersMap.put("alert_vm_uid", mirrorPersistFailureAlert.getVirtualMachineUid());
                
                break;
            }
            
            // A disconnected-channel alert sends its source fields under alert_source_* and its
            // target fields under alert_target_*.
            case REPLICATION_CHANNEL_DISCONNECTED: {
                ReplicationChannelDisconnectedAlert replicationChannelDisconnectedAlert = (ReplicationChannelDisconnectedAlert) alert;
                parametersMap.put("alert_source_host_address", replicationChannelDisconnectedAlert.getSourceHostAddress());
                parametersMap.put("alert_source_host_name", replicationChannelDisconnectedAlert.getSourceHostName());
                parametersMap.put("alert_source_vm_uid", replicationChannelDisconnectedAlert.getSourceVirtualMachineUid());
                
                // Target fields are optional on a disconnected channel, so each one is sent only
                // when present.
                if (replicationChannelDisconnectedAlert.getTargetHostAddress() != null) {
                    parametersMap.put("alert_target_host_address", replicationChannelDisconnectedAlert.getTargetHostAddress());
                }
                if (replicationChannelDisconnectedAlert.getTargetHostName() != null) {
                    parametersMap.put("alert_target_host_name", replicationChannelDisconnectedAlert.getTargetHostName());
                }
                
                if (replicationChannelDisconnectedAlert.getTargetVirtualMachineUid() != null) {
                    parametersMap.put("alert_target_vm_uid", replicationChannelDisconnectedAlert.getTargetVirtualMachineUid());
                }
                
                // getTargetIsMirror returns a Boolean, sent as "true" or "false" when present.
                if (replicationChannelDisconnectedAlert.getTargetIsMirror() != null) {
                    parametersMap.put("alert_is_target_mirror", replicationChannelDisconnectedAlert.getTargetIsMirror().toString());
                }
                break;
            }
        }
    }
    /**
     * @param alert
     * @return the AlertType according to the specified type of the specified alert. default AlertType, if undefined.
     */
    private static AlertType getAlertType(Alert alert) {
        // The first matching instanceof wins, so the order matters if one alert type extends
        // another. Unlisted alert types become DEFAULT.
        if (alert instanceof CpuUtilizationAlert) {
            // CPU utilization alerts carry only the common fields, since
            // putAdditionalAlertProperties has no case for them.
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
        }else if (alert instanceof ElasticGridServiceAgentProvisioningAlert) {
            return AlertType.ELASTIC_GRID_SERVICE_AGENT_PROVISIONING;
        }
        // DEFAULT alerts also carry only the common fields.
        return AlertType.DEFAULT;
    }
   
   
    
    /**
     * adding current admin time.
     * @param parametersMap
     */
    static void putCurrentAdminTime(HashMap<String, String> parametersMap) {
        // Writes the server clock in milliseconds under admin_timestamp, replacing any earlier
        // value in the map.
        parametersMap.put("admin_timestamp", String.valueOf(System.currentTimeMillis()));
    }
    
    /**
     * Flattens a delegator's targets into indexed keys with a count.
     */
    static Map<String, String> createGatewayDelegatorParameters(GatewayDelegator delegator) {        
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        // A null delegator produces an empty map with no amount key.
        if(null!=delegator) {
            // getDelegationTargets must return an array. An empty array writes only the amount
            // "0".
            GatewayDelegatorTarget[] delegationTargets = delegator.getDelegationTargets();
            int delegationTargetsAmount = delegationTargets.length;
            parametersMap.put("gateway_delegation_targets_amount",
                    String.valueOf(delegationTargetsAmount));
            
            for (int index = 0; index < delegationTargetsAmount; index++) {
                GatewayDelegatorTarget gatewayDelegatorTarget = delegationTargets[index];
                
                String delegateThroughGatewayName = gatewayDelegatorTarget.getDelegateThroughGatewayName();
                String targetGatewayName = gatewayDelegatorTarget.getTargetGatewayName();
                boolean delegateThroughOtherGateway = gatewayDelegatorTarget.isDelegateThroughOtherGateway();
                               
                // Each target's gateway names and its flag go under the target's array index.
                parametersMap.put("gateway_delegator_target_delegate_through_gateway_name" + index, delegateThroughGatewayName);
                parametersMap.put("gateway_delegator_target_gateway_name" + index, targetGatewayName);
                parametersMap.put("gateway_delegator_target_delegate_through_other_gateway" + index, String.valueOf(delegateThroughOtherGateway));
                
            }
            
        }
        return parametersMap;
    }    
    
    /**
     * Flattens a sink's sources into indexed keys and adds the sink's local space URL and
     * bootstrap flag.
     */
    static Map<String, String> createGatewaySinkParameters(GatewaySink sink) {        
        HashMap<String, String> parametersMap = new HashMap<String, String>();
        // A null sink produces an empty map. Otherwise the sources are indexed 0..amount-1.
        if(null!=sink) {
            String localSpaceUrl = sink.getLocalSpaceUrl();
            boolean requiresBootstrapOnStartup = sink.requiresBootstrapOnStartup();
            // getSources must return an array. An empty array writes the amount "0" and no source
            // names.
            GatewaySinkSource[] sources = sink.getSources();
            int sinkSourcesAmount = sources.length;
            parametersMap.put("gateway_sink_sources_amount",
                    String.valueOf(sinkSourcesAmount));
            
            for (int index = 0; index < sinkSourcesAmount; index++) {
                GatewaySinkSource gatewaySinkSource = sources[index];
                
                String sourceGatewayName = gatewaySinkSource.getSourceGatewayName();
                
                               
                // For example, two sources give gateway_sink_source_gateway_name0 and
                // gateway_sink_source_gateway_name1.
                parametersMap.put("gateway_sink_source_gateway_name" + index, sourceGatewayName);
             
            }
            // The local space URL and the bootstrap flag are written after the sources, once for
            // each sink.
            parametersMap.put("gateway_sink_local_space_url", localSpaceUrl);
            parametersMap.put("gateway_sink_req_bootstrap", String.valueOf(requiresBootstrapOnStartup));
        }
        return parametersMap;
    }    
    
}
