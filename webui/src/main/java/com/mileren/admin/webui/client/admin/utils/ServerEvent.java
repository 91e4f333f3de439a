/*
 * Holds one server-side change notification as an event type plus a flat map of string parameters.
 * The many public string constants are the keys under which producers put values into that map and
 * readers look them up. An event is built either empty through the no-argument constructor or from
 * a type and a map that is copied on entry, and its map stays mutable afterwards through
 * getParametersMap. Sorting relies on compareTo, which orders events only by the name() text of
 * their types and ignores the parameters.
 */
package com.mileren.admin.webui.client.admin.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the raw Comparable interface, so compareTo takes Object and casts it; comparing with
 * anything that is not a ServerEvent throws ClassCastException. Serializing an event also
 * serializes _eventType and the HashMap, so ServerEventType must itself be serializable for that
 * to succeed. equals and hashCode are not overridden, so two events with identical content are
 * still distinct for hash-based collections.
 */
public class ServerEvent implements Serializable, Comparable {
    /**
     * Builds the text from _eventType's own toString and the map's toString, for example
     * "ServerEvent [_eventType=X, _parametersMap={uid=7}]". Entry order inside the braces follows
     * HashMap iteration and is not fixed, so tests should not compare this text literally when the
     * map holds several keys.
     */
    @Override
	public String toString() {
		return "ServerEvent [_eventType=" + _eventType + ", _parametersMap="
				+ _parametersMap + "]";
	}

	/**
	 * Leaves _eventType null and keeps the empty map from the field initializer. Such an event
	 * prints "_eventType=null" in toString, and compareTo throws NullPointerException if either
	 * side has no type, so a type must be present before events are sorted.
	 */
	public ServerEvent () {
	}
	
	/**
	 * Field initializers run before this body, so the empty HashMap from the declaration is built
	 * and then replaced by the copy below.
	 */
	public ServerEvent(ServerEventType eventType, Map<String, String> parametersMap) {
	    this._eventType = eventType;
		// Copies the caller's map, so later changes to the caller's map do not reach the event.
		// For example, passing {"uid"->"7"} and then putting "status" into the caller's map leaves
		// this event with only uid. A null parametersMap makes the HashMap copy constructor throw
		// NullPointerException.
		this._parametersMap = new HashMap<String, String>(parametersMap);
	}
	

	/**
	 * Sole input to compareTo and null only when the no-argument constructor was used.
	 */
	private ServerEventType _eventType;
	/**
	 * Keys are the constants below and every value is a String, so numbers and flags are stored as
	 * text and must be parsed by whoever reads them.
	 */
	private Map<String, String> _parametersMap = new HashMap<String, String>();
	
	/**
	 * Returns the type set at construction; no setter exists, so the type of an event never
	 * changes after construction.
	 */
	public ServerEventType getEventType() {
		return this._eventType;
	}
	
	/**
	 * Returns the live internal map, not a copy, so callers can add or remove parameters after
	 * construction and every holder of this event sees the change.
	 */
	public Map<String, String> getParametersMap() {
		return this._parametersMap;
	}

	//  ----------- Parameters' keys ---------------
	
    public static final String PT_ADMIN_TIMESTAMP = "admin_timestamp";
    
    /**
     * Shares the value "uid" with PT_TRANSPORT_UID, so both constants address the same map entry
     * and writing one overwrites the other.
     */
    public static final String PT_UID = "uid";
    public static final String PT_AGENT_ID = "agent_id";
    public static final String PT_AGENT_UID = "agent_uid";
    public static final String PT_STATUS = "status";
    public static final String PT_NAME = "name";
    public static final String PT_SIMPLE_NAME = "simple_name";
    
    /**
     * Paired with PT_PREV_STATUS so one event can carry both the old and the new value of a status
     * change.
     */
    public static final String PT_NEW_STATUS = "new_status";
    public static final String PT_PREV_STATUS = "prev_status";
    
    // Space related parameters
    public static final String PT_SPACE_UID = "space_uid";
    /**
     * The value is stored as text like every other parameter, so a reader has to convert it to a
     * boolean.
     */
    public static final String PT_SPACE_REMOTE_ACTIVITY_MONITORING_ENABLED = "space_remote_act_monitor_enabled";
    
    // Application related parameters
    public static final String PT_APPLICATION_NAME = "appl_name";
    /**
     * Held as a string in the map, so a reader needs to parse it before using it as a number.
     */
    public static final String PT_APPLICATION_PU_COUNT = "appl_pu_count";
    public static final String PT_APPLICATION_PU_NAME = "appl_pu_name";
    
    /**
     * Keys are matched by exact string equality, so a producer and a reader must use the same
     * constant, not similar text such as "machine-uid".
     */
    public static final String PT_MACHINE_UID = "machine_uid"; 
    public static final String PT_HOST_NAME = "host_name";
    public static final String PT_HOST_ADDRESS = "host_address";
    
    // Transport constants
    public static final String PT_TRANSPORT_UID = "uid"; 
    /**
     * Same string as PT_UID; an event cannot hold distinct general and transport values under
     * these two names.
     */
    public static final String PT_TRANSPORT_VM_UID = "transport_vm_uid";
    public static final String PT_TRANSPORT_HOST_ADDRESS = "transport_host_address";
    public static final String PT_TRANSPORT_HOST_NAME = "transport_host_name";
    public static final String PT_TRANSPORT_BIND_HOST = "transport_bind_host";
    public static final String PT_TRANSPORT_PORT = "transport_port";
    /**
     * Paired with PT_TRANSPORT_MAX_THREADS; both are carried as independent strings and nothing in
     * this class checks that the minimum does not exceed the maximum.
     */
    public static final String PT_TRANSPORT_MIN_THREADS = "transport_min_threads";
    public static final String PT_TRANSPORT_MAX_THREADS = "transport_max_threads";
    public static final String PT_TRANSPORT_SSL_ENABLED = "transport_ssl_enabled";
    
    // OperatingSystemDetails related parameters
    public static final String PT_OS_UID = "os_uid";
    public static final String PT_OS_NAME = "os_name";
    public static final String PT_OS_ARCH = "os_arch";
    public static final String PT_OS_VERSION = "os_version";
    /**
     * Like the other numeric keys, the processor count arrives as text.
     */
    public static final String PT_OS_AVAILABLE_PROCESSORS = "os_available_processors";
    public static final String PT_OS_TOTAL_SWAP_SPACE_SIZE = "os_total_swap_space_size";
    public static final String PT_OS_TOTAL_PHYSICAL_MEMORY_SIZE = "os_total_phys_mem_size";
    public static final String PT_OS_HOST_NAME = "os_host_name";
    public static final String PT_OS_HOST_ADDRESS = "os_host_address";
    public static final String PT_OS_VENDOR_DETAILS = "os_vendor_details";
    public static final String PT_OS_VENDOR_CODE_NAME = "os_vendor_code_name";
    public static final String PT_OS_VENDOR_NAME = "os_vendor_name";
    public static final String PT_OS_VENDOR_VERSION = "os_vendor_version";
    
    // Parameters to keep array of zones
    public static final String PT_ZONES = "zones";
    
    // Parameters for managing GSM information for GSC
    public static final String PT_MANAGING_GSM_UID = "managing_gsm_uid";
    
    // Backup GSM parameters
    public static final String PT_BACKUP_GSM_COUNT = "backup_gsm_count";
    /**
     * A map holds a single value per key, so this key can hold only one entry in a given event
     * regardless of the value under PT_BACKUP_GSM_COUNT.
     */
    public static final String PT_BACKUP_GSM_UID = "backup_gsm_uid";
    
    /**
     * The value text "new_gsm_uid" differs from the constant's name; lookups match on the value,
     * so renaming the constant is harmless but changing the string breaks readers.
     */
    public static final String PT_NEW_MANAGING_GSM_UID = "new_gsm_uid";
    public static final String PT_PREV_MANAGING_GSM_UID = "prev_gsm_uid";
    /**
     * Stored together with the new and previous uid keys above in the same map.
     */
    public static final String PT_GSM_CHANGE_TYPE = "gsm_change_type";
    
    // Parameters for GSM information
    public static final String PT_GSM_IS_ACTIVE_MANAGER = "gsm_is_active_manager";
    
    // Parameters for AgentProcessesDetailsChanged
    public static final String PT_AGENT_PROCESSES_DETAILS_LENGTH = "agent_processes_details_length";
    /**
     * Distinct from PT_AGENT_ID, whose value is "agent_id"; the two keys occupy separate entries
     * in the map.
     */
    public static final String PT_AGENT_PROCESSES_AGENT_ID = "agent_processes_agent_id";
    public static final String PT_AGENT_PROCESSES_PROCESS_ID = "agent_processes_process_id";
    public static final String PT_AGENT_PROCESSES_SERVICE_TYPE = "agent_processes_service_type";
    public static final String PT_AGENT_PROCESSES_INSTANTIATION_MODE = "agent_processes_instantiation_mode";
    public static final String PT_AGENT_PROCESSES_COMMAND = "agent_processes_command";
    /**
     * The misspelled parts of the constant name and its value text are what producers and readers
     * both use, so they must stay as written to keep matching.
     */
    public static final String PT_AGENT_PROCESSES_REQUIRED_GLOBAL_ISNTANCES_COUNT = "agent_processes_required_global_instances_count";
    public static final String PT_AGENT_PROCESSES_GLOBAL_INSTANCE_SERVICE_TYPE = "agent_processes_global_istance_service_type";
    public static final String PT_AGENT_PROCESSES_NUM_OF_SERVICES = "agent_processes_num_of_services";
    
    // Parameters for VM
    public static final String PT_VM_UID = "vm_uid";
    public static final String PT_VM_NAME = "vm_name";
    public static final String PT_VM_VERSION = "vm_version";
    public static final String PT_VM_VENDOR = "vm_vendor";
    /**
     * Unlike the neighbouring VM keys, its value has no "vm_" prefix and is just "pid"; code that
     * filters keys by that prefix will not see it.
     */
    public static final String PT_VM_PID = "pid";
    /**
     * Carried as text, so any time arithmetic needs parsing first.
     */
    public static final String PT_VM_START_TIME = "vm_start_time";
    /**
     * Paired with PT_VM_MEMORY_HEAP_MAX; both are plain strings in the map.
     */
    public static final String PT_VM_MEMORY_HEAP_INIT = "vm_mem_heap_init";
    public static final String PT_VM_MEMORY_HEAP_MAX = "vm_mem_heap_max";
    public static final String PT_VM_MEMORY_NON_HEAP_INIT = "vm_mem_non_heap_init";
    public static final String PT_VM_MEMORY_NON_HEAP_MAX = "vm_mem_non_heap_max";
    public static final String PT_VM_INPUT_ARGUMENTS = "vm_input_arguments";
    public static final String PT_VM_BOOT_CLASSPATH = "vm_boot_classpath";
    public static final String PT_VM_CLASSPATH = "vm_classpath";
    public static final String PT_VM_USER_NAME = "vm_user_name";
    /**
     * Comes last among the VM description keys; VM statistics use the separate "vm_st_" family
     * below.
     */
    public static final String PT_VM_JMX_URL = "vm_jmx_service_url";
    
    // Parameters for VM statistics
    public static final String PT_VM_STATS_IS_NA = "vm_st_is_na";
    /**
     * Belongs with PT_VM_STATS_IS_NA, which is stored in the same map so a reader can check it
     * before using the statistic values.
     */
    public static final String PT_VM_STATS_CPU_PERC = "vm_st_cpu_perc";
    public static final String PT_VM_STATS_THREAD_COUNT = "vm_st_thr_count";
    public static final String PT_VM_STATS_MEM_HEAP_USED = "vm_st_mem_heap_used";
    
    // Parameters for OS statistics
    public static final String PT_OS_STATS_IS_NA = "os_st_is_na";
    /**
     * The OS statistics keys mirror the VM ones, but with an "os_st_" prefix so the two sets never
     * collide in one map.
     */
    public static final String PT_OS_STATS_CPU_PERC = "os_st_cpu_perc";
    /**
     * A percentage stored as text; any range check is left to the reader.
     */
    public static final String PT_OS_STATS_PHYSICAL_MEMORY_USED_PERC = "os_st_phys_mem_used_perc";
    public static final String PT_OS_STATS_USED_MEMORY = "os_st_used_mem";
    
    // Parameters for Processing Unit
    public static final String PT_NUMBER_OF_BACKUPS = "num_of_backups";
    /**
     * PT_NUMBER_OF_INSTANCES and PT_PLANNED_NUMBER_OF_INSTANCES are separate keys, so an event can
     * carry the current and the planned count at once.
     */
    public static final String PT_NUMBER_OF_INSTANCES = "num_of_instances";
    /**
     * Its value text is abbreviated to "planned_num_of_inst" and does not spell out the constant's
     * name.
     */
    public static final String PT_PLANNED_NUMBER_OF_INSTANCES = "planned_num_of_inst";
    public static final String PT_CLUSTER_NUMBER_OF_BACKUPS = "cluster_num_of_backups";
    public static final String PT_CLUSTER_NUMBER_OF_INSTANCES = "cluster_num_of_instances";
    /**
     * Stored as text like the other boolean-style keys.
     */
    public static final String PT_IS_MANAGING = "is_managing";
    public static final String PT_CLUSTER_SCHEMA = "cluster_schema";
    public static final String PT_PU_TYPE = "pu_type";
    public static final String PT_MAX_INSTANCES_PER_VM = "max_instances_per_vm";
    public static final String PT_MAX_INSTANCES_PER_MACHINE = "max_instances_per_machine";
    
    // Parameters for Processing Unit Instance
    public static final String PT_BACKUP_ID = "backup_id";
    public static final String PT_INSTANCE_ID = "instance_id";    
    public static final String PT_PU_INSTANCE_NAME = "pu_instance_name";    
    public static final String PT_PU_INSTANCE_UNIQUE_NAME = "pu_instance_unique_name";
    public static final String PT_PU_INSTANCE_SIMPLE_NAME = "pu_instance_simple_name";
    /**
     * Its value uses a hyphen, "gsc-uid", while almost every other value here uses underscores, so
     * it must be typed exactly when read.
     */
    public static final String PT_GSC_UID = "gsc-uid";
    
    // SpaceInstance related parameters
    public static final String PT_PU_NAME = "pu_name";
    public static final String PT_SPACE_INSTANCE_UNIQUE_NAME = "space_inst_name";
    
    /**
     * Lacks the PT_ prefix but is an ordinary key string; nothing in this class treats prefixed
     * and unprefixed constants differently.
     */
    public static final String ZONE_NAME = "zone_name";
    
    // parameter used for "Space Mode Notification Events"
    public static final String PT_PREV_SPACE_MODE = "prev_space_mode";
    /**
     * Paired with PT_PREV_SPACE_MODE so a mode change carries both sides in one event.
     */
    public static final String PT_NEW_SPACE_MODE = "new_space_mode";
    
    // parameters for space replication status
    public static final String PT_PARTITION_ID = "partition_id";
    /**
     * PT_NEW_SUSPEND_TYPE, PT_PREVIOUS_SUSPEND_TYPE and PT_SUSPEND_TYPE are three separate keys
     * that do not overwrite one another.
     */
    public static final String PT_NEW_SUSPEND_TYPE = "new_suspend_type";
    public static final String PT_PREVIOUS_SUSPEND_TYPE = "prev_suspend_type";
    public static final String PT_SUSPEND_TYPE = "space_suspend_type";    
    /**
     * Like the other count keys, this number is stored as a string.
     */
    public static final String PT_REPL_TARGETS_NUM = "repl_targets_num";
    public static final String PT_REPL_STATUS = "repl_status";
    public static final String PT_REPL_TARGET_TYPE = "repl_target_type";
    public static final String PT_REPL_TARGET_MEMBER_NAME = "repl_target_member_name";
    
    /**
     * Separate from PT_SPACE_UID, so both uids can sit in one event.
     */
    public static final String PT_SPACE_STATS_INSTANCE_UID = "space_stats_inst_uid";
    
    //parameters for alerts 
    public static final String PT_ALERT_UID = "alert_uid"; 
    public static final String PT_ALERT_TYPE = "alert_type"; 
    /**
     * The value text is spelled "alert_cimpon_uid"; readers must use this constant, not a
     * corrected spelling, to find the entry.
     */
    public static final String PT_ALERT_COMPONENT_UID = "alert_cimpon_uid"; 
    public static final String PT_ALERT_DESCRIPTION = "alert_decr";   
    public static final String PT_ALERT_COMPONENT_DESCRIPTION = "alert_component_decr";
    public static final String PT_ALERT_NAME = "alert_name"; 
    public static final String PT_ALERT_GROUP_ID = "alert_group_id";
    public static final String PT_ALERT_SEVERITY_VALUE = "alert_severity_value"; 
    public static final String PT_ALERT_SEVERITY_NAME = "alert_severity_name";
    public static final String PT_ALERT_STATUS_VALUE = "alert_status_value";
    public static final String PT_ALERT_STATUS_NAME = "alert_status_name";
    /**
     * Same string as PT_ADMIN_TIMESTAMP, so an alert timestamp and the admin timestamp share one
     * map entry.
     */
    public static final String PT_ALERT_TIMESTAMP = "admin_timestamp";
    /**
     * Boolean flag carried as text.
     */
    public static final String PT_ALERT_TARGET_MIRROR = "alert_is_target_mirror";
    public static final String PT_ALERT_HOST_NAME = "alert_host_name";
    public static final String PT_ALERT_HOST_ADDRESS = "alert_host_address";
    public static final String PT_ALERT_VM_UID = "alert_vm_uid";
    
    /**
     * The source and target host keys are distinct from PT_ALERT_HOST_NAME and
     * PT_ALERT_HOST_ADDRESS, so an event can describe both ends along with a single host.
     */
    public static final String PT_ALERT_SOURCE_HOST_ADDRESS = "alert_source_host_address";
    public static final String PT_ALERT_SOURCE_HOST_NAME = "alert_source_host_name";
    public static final String PT_ALERT_TARGET_HOST_ADDRESS = "alert_target_host_address";
    public static final String PT_ALERT_TARGET_HOST_NAME = "alert_target_host_name";
    
    /**
     * Source and target VM uids get separate keys from PT_ALERT_VM_UID for the same reason.
     */
    public static final String PT_ALERT_SOURCE_VM_UID = "alert_source_vm_uid";
    public static final String PT_ALERT_TARGET_VM_UID = "alert_target_vm_uid";
    
 // Parameters for space
    public static final String PT_IS_MIRROR_SERVICE = "is_mirror_service";
    /**
     * Stored as the policy's text form and has to be converted back by the reader.
     */
    public static final String PT_SPACE_CACHE_POLICY = "space_cache_policy";
    
    public static final String PT_IS_REPLICATED_TO_MIRROR_SERVICE = "is_replicated_to_mirror";
    public static final String PT_REPLICATED_MIRROR_SERVICE_NAME = "repl_mirror_service_name";
    
    // Parameters for ServiceDetails
    public static final String PT_SD_COUNT = "sd_count";    
    /**
     * Counted by PT_SD_COUNT above, which is stored as text like any other value.
     */
    public static final String PT_SD_ID = "sd_id";
    public static final String PT_SD_DESCRIPTION = "sd_descr";
    public static final String PT_SD_LONG_DESCRIPTION = "sd_long_descr";
    public static final String PT_SD_TYPE = "sd_type";
    public static final String PT_SD_SUB_TYPE = "sd_sub_type";
    
    // Processing unit related parameters
    public static final String PT_SD_REMOTING_SERVICES_COUNT = "remot_serv_count";
    /**
     * Paired with PT_SD_REMOTING_SERVICE_CLASS_NAME and counted by the key declared just above it.
     */
    public static final String PT_SD_REMOTING_SERVICE_BEAN_ID = "remot_serv_bean_id";
    public static final String PT_SD_REMOTING_SERVICE_CLASS_NAME = "remot_serv_class_name";
    
    public static final String PT_SD_GATEWAY_LOCAL_NAME = "gateway_local_name";
    
    public static final String PT_SD_MEMCACHED_PORT = "sd_memcached_port";
    
    public static final String PT_SD_SPACE_CONTAINER_NAME = "sd_space_container_name";
    public static final String PT_SD_SPACE_NAME = "sd_space_name";
    public static final String PT_SD_SPACE_UID = "sd_space_uid";
    public static final String PT_SD_SPACE_URL = "sd_space_url";
    public static final String PT_SD_SPACE_TYPE = "sd_space_type";
    public static final String PT_SD_SPACE_IS_CLUSTERED = "sd_space_is_cluster";
    public static final String PT_SD_SPACE_IS_MIRROR = "sd_space_is_mirror";
    public static final String PT_SD_SPACE_LOCAL_GATEWAY_NAME = "sd_local_gateway_name";
        
    public static final String PT_SD_JEE_CONTEXT_PATH = "sd_jee_context_path";
    public static final String PT_SD_JEE_HOST = "sd_jee_host";
    public static final String PT_SD_JEE_PORT = "sd_jee_port";
    public static final String PT_SD_JEE_SSL_PORT = "sd_jee_sslPort";
    public static final String PT_SD_JEE_IS_SHARED = "sd_jee_is_shared";
    
    // Event container related parameters
    public static final String PT_SD_EVENT_CONTAINER_PERFORM_SNAPSHOT = "sd_event_container_perform_snapshot";
    /**
     * The event container keys share the "sd_event_container_" prefix, which keeps them apart from
     * the polling and notify key families.
     */
    public static final String PT_SD_EVENT_CONTAINER_GIGA_SPACE = "sd_event_container_giga_space";
    public static final String PT_SD_EVENT_CONTAINER_TRANSACTION_MANAGER = "sd_event_container_trans_manager";
    public static final String PT_SD_EVENT_CONTAINER_SPACE_QUERY_DETAILS = "sd_event_container_space_query_details";

    /**
     * Distinct from PT_SD_POLLING_CONCURRENT_CONSUMERS, whose value starts with "sd_poll_"; both
     * can be present at once.
     */
    public static final String PT_SD_ASYNC_POLLING_CONCURRENT_CONSUMERS = "sd_async_polling_concur_consumers";
    public static final String PT_SD_ASYNC_POLLING_RECEIVE_TIMEOUT = "sd_async_polling_receive_timeout";

    // Notification container related parameters
    public static final String PT_SD_NOTIFY_BATCH_SIZE = "sd_notif_batch_size";
    /**
     * Batch size and batch time are independent string entries.
     */
    public static final String PT_SD_NOTIFY_BATCH_TIME = "sd_notif_batch_time";
    public static final String PT_SD_NOTIFY_COMM_TYPE = "sd_notif_comm_type";
    public static final String PT_SD_NOTIFY_AUTO_RENEW = "sd_notif_auto_renew";
    public static final String PT_SD_NOTIFY_FIFO = "sd_notif_fifo";
    public static final String PT_SD_NOTIFY_GUARANTEED = "sd_notif_guaranteed";
    public static final String PT_SD_NOTIFY_LEASE_EXPIRE = "sd_notif_lease_expire";
    public static final String PT_SD_NOTIFY_TAKE = "sd_notif_take";
    public static final String PT_SD_NOTIFY_UNMATCHED = "sd_notif_unmatched";
    public static final String PT_SD_NOTIFY_UPDATE = "sd_notif_update";
    public static final String PT_SD_NOTIFY_WRITE = "sd_notif_write";
    public static final String PT_SD_NOTIFY_PASS_ARRAY_AS_IS = "sd_notif_pass_array_as_is";
    public static final String PT_SD_NOTIFY_PERFORM_TAKE_ON_NOTIFY = "sd_notif_perform_take_on_notify";
    public static final String PT_SD_NOTIFY_REPLICATE_NOTIFY_TEMPLATE = "sd_notif_repl_notify_template";
    public static final String PT_SD_NOTIFY_TRIGGER_NOTIFY_TEMPLATE = "sd_notif_trigger_notify_template";
    
    // Polling container related parameters
    public static final String PT_SD_POLLING_CONCURRENT_CONSUMERS = "sd_poll_concur_consumers";
    /**
     * Paired with PT_SD_POLLING_CONCURRENT_CONSUMERS; nothing here checks that the current value
     * stays at or below the maximum.
     */
    public static final String PT_SD_POLLING_MAX_CONCURRENT_CONSUMERS = "sd_poll_max_concur_consumers";
    public static final String PT_SD_POLLING_RECEIVE_OPERATION_HANDLER = "sd_poll_receive_oper_handler";
    public static final String PT_SD_POLLING_RECEIVE_TIMEOUT = "sd_poll_receive_timeout";
    public static final String PT_SD_POLLING_TRIGGER_OPERATION_HANDLER = "sd_poll_trigger_oper_handler";
    public static final String PT_SD_POLLING_PASS_ARRAY_AS_IS = "sd_poll_pass_array_as_is";
    public static final String PT_SD_POLLING_IS_DYNAMIC_TEMPLATE = "sd_poll_is_dynamic_template";
    
    // Custom service parameters
    public static final String PT_SD_CUSTOM_USM_UI_DEFINED = "sm_cust_usm_ui_defined";
    /**
     * Values in this family begin with "sm_cust_" even though the constant names begin with
     * PT_SD_, so the prefix of the name does not predict the prefix of the key text.
     */
    public static final String PT_SD_CUSTOM_WIDGET_GROUP_NAME = "sm_cust_widget_gr_name";
    public static final String PT_SD_CUSTOM_METRIC_GROUP_NAME = "sm_cust_metric_gr_name";
    public static final String PT_SD_CUSTOM_WIDGET_GROUP_SIZE = "sm_cust_widget_gr_size";
    public static final String PT_SD_CUSTOM_METRIC_GROUP_SIZE = "sm_cust_metric_gr_size";
    public static final String PT_SD_CUSTOM_WIDGETS_SIZE = "sm_cust_widgets_size";
    public static final String PT_SD_CUSTOM_WIDGET_TYPE = "sm_cust_widget_type";
    public static final String PT_SD_CUSTOM_WIDGET_METRIC = "sm_cust_widget_metric";
    public static final String PT_SD_CUSTOM_BAR_LINE_CHART_Y_AXIS_UNIT = "sm_cust_y_axis_unit";
    public static final String PT_SD_CUSTOM_WIDGET_GROUP_TTILE = "sm_cust_widget_group_title";
    public static final String PT_SD_CUSTOM_METRIC_GROUP_METRIC_NAME = "sm_cust_metric_gr_metric_name";
    public static final String PT_SD_CUSTOM_METRICS_SIZE = "sm_cust_metrics_size";
    public static final String PT_SD_CUSTOM_USM_ICON = "sm_cust_usm_icon";
    /**
     * These CUSTOM_SD_ strings are declared among the keys but are not named with PT_, and nothing
     * in this class uses them.
     */
    public static final String CUSTOM_SD_CASSANDRA = "cassandra";
    /**
     * The value contains a dot, unlike the underscore-separated parameter keys.
     */
    public static final String CUSTOM_SD_USM_UI_KEY = "USM.UI";
    public static final String CUSTOM_SD_USM_ICON_KEY = "icon";
    /**
     * Its value "sd_keys" is shared with no other constant here, so it does not clash with
     * PT_SM_CUSTOM_MONITORS_KEYS, whose value is "sm_keys".
     */
    public static final String PT_SD_CUSTOM_DETAILS_KEYS = "sd_keys";
    
    // Parameters for ServiceMonitors
    public static final String PT_SERVICE_MONITORS_COUNT = "sm_count";    
    /**
     * Its value "sm_id" is distinct from PT_SD_ID, so service detail and service monitor ids do
     * not overwrite each other in one map.
     */
    public static final String PT_SM_ID = "sm_id";
    public static final String PT_SM_FAILED_EVENTS = "sm_failed_events";
    public static final String PT_SM_PROCESSED_EVENTS = "sm_processed_events";
    public static final String PT_SM_STATUS = "sm_status";
    public static final String PT_SM_TYPE = "sm_type";
    /**
     * Counterpart of PT_SD_CUSTOM_DETAILS_KEYS for monitors, with a separate key string.
     */
    public static final String PT_SM_CUSTOM_MONITORS_KEYS = "sm_keys";
    
    
    // Service monitors related parameters
    public static final String PT_SM_WEB_REQUESTS_TOTAL = "sm_web_req_total";
    /**
     * The web request counters are plain strings and need parsing before any arithmetic.
     */
    public static final String PT_SM_WEB_REQUESTS_ACTIVE = "sm_web_req_active";
    public static final String PT_SM_WEB_REQUESTS_THROUGHPUT = "sm_web_requests_throughput";
    public static final String PT_SM_WEB_AVERAGE_REQUEST_LATENCY = "sm_web_average_request_latency";
    
    public static final String PT_SM_REMOTING_FAILED = "sm_rem_failed";
    public static final String PT_SM_REMOTING_PROCESSED = "sm_rem_processed";
    
    public static final String PT_SM_POLLING_EVENT_CONSUMERS = "sm_polling_ev_consumers";
    
    /**
     * The get and set command counters and the hit and miss counters use separate keys, so one
     * event can carry all four.
     */
    public static final String PT_SM_MEMCACHED_GET_CMDS = "sm_memcached_get_cmds";
    public static final String PT_SM_MEMCACHED_SET_CMDS = "sm_memcached_set_cmds";
    public static final String PT_SM_MEMCACHED_GET_HITS = "sm_memcached_get_hits";
    public static final String PT_SM_MEMCACHED_GET_MISSES = "sm_memcached_get_misses";
    
    // GSC failed while it was provisioning an instance
    public static final String PT_FAILURE_PROVISION_EVENT_GSC_UID = "failure_provis_ev_gsc_uid";

    /**
     * Stored as a single string value per event, like every other parameter.
     */
    public static final String PT_PU_APPLICATION_DEPENDENCIES = "pu_application_dependencies";
    /**
     * Size key for the elastic properties; PT_PU_ELASTIC_PROPERTY_KEY and
     * PT_PU_ELASTIC_PROPERTY_VALUE each hold one string entry in a given map.
     */
    public static final String PT_PU_ELASTIC_PROPERTIES_SIZE = "pu_elastic_props_size";
    public static final String PT_PU_ELASTIC_PROPERTY_KEY = "pu_elastic_props_key";
    public static final String PT_PU_ELASTIC_PROPERTY_VALUE = "pu_elastic_props_value";
    public static final String PT_PU_QUIESCE_DESCRIPTION = "pu_quiesce_description";
    public static final String PT_PU_QUIESCE_STATE = "pu_quiesce_state";
    public static final String PT_PU_SERVICE_TIER_TYPE = "pu_tier_type";
    public static final String PT_PU_SERVICE_CUSTOM_ICON_NAME = "pu_custom_service_icon_name";
    /**
     * Follows the same size, key and value pattern as the elastic properties above.
     */
    public static final String PT_PU_RECIPE_FILES_LISTING_SIZE = "pu_recipe_files_listing_size";
    public static final String PT_PU_RECIPE_FILES_LISTING_KEY = "pu_recipe_files_listing_key";
    public static final String PT_PU_RECIPE_FILES_LISTING_VALUE = "pu_recipe_files_listing_value";    
    public static final String PT_PU_SERVICE_CLOUD_NAME = "pu_cloud_name";
    /**
     * Separate from PT_PU_SERVICE_CLOUD_NAME, so the plain and the encoded form can both be
     * present.
     */
    public static final String PT_PU_SERVICE_CLOUD_NAME_ENCODED = "pu_cloud_name_encoded";
    
    // Elastic provisioning related parameters
    public static final String PT_ELASTIC_PROVISIONING_FAILURE_DESCRIPTION = "elast_provis_failure_descr";
    /**
     * The "is complete" and "is undeploying" flags are separate keys and are stored as text.
     */
    public static final String PT_ELASTIC_PROVISIONING_PROGRESS_CHANGED_IS_COMPLETE = "elast_provis_progress_is_complete";
    public static final String PT_ELASTIC_PROVISIONING_PROGRESS_CHANGED_IS_UNDEPLOYING = "elast_provis_progress_is_undeploying";
    public static final String PT_ELASTIC_PROVISIONING_PU_NAME = "elast_provis_pu_name";
    public static final String PT_ELASTIC_PROVISIONING_DECISION_DESCRIPTION = "elast_provis_decision_descr";
    
    // Gateway related parameters
    public static final String PT_GATEWAY_PU_NAME = "gateway_pu_name";
    /**
     * Distinct from PT_GATEWAY_PU_NAME and PT_SD_GATEWAY_LOCAL_NAME; all three can appear in one
     * event without overwriting.
     */
    public static final String PT_GATEWAY_NAME = "gateway_name";
    public static final String PT_GATEWAY_SINK_LOCAL_SPACE_URL = "gateway_sink_local_space_url";
    public static final String PT_GATEWAY_SINK_REQUIRES_BOOTSTRAP_ON_STARTUP = "gateway_sink_req_bootstrap";
    /**
     * Count of sink sources, stored as text like the other amount keys.
     */
    public static final String PT_GATEWAY_SINK_SOURCES_AMOUNT = "gateway_sink_sources_amount";
    public static final String PT_GATEWAY_SINK_SOURCE_GATEWAY_NAME = "gateway_sink_source_gateway_name";
    /**
     * Stored as text; PT_GATEWAY_DELEGATOR_TARGET_GATEWAY_NAME below still holds only one entry
     * per map.
     */
    public static final String PT_GATEWAY_DELEGATION_TARGETS_AMOUNT = "gateway_delegation_targets_amount";
    public static final String PT_GATEWAY_DELEGATOR_TARGET_DELEGATE_THROUGH_GATEWAY_NAME = "gateway_delegator_target_delegate_through_gateway_name";
    public static final String PT_GATEWAY_DELEGATOR_TARGET_GATEWAY_NAME = "gateway_delegator_target_gateway_name";
    public static final String PT_GATEWAY_DELEGATOR_TARGET_DELEGATE_THROUGH_OTHER_GATEWAY = "gateway_delegator_target_delegate_through_other_gateway";
    
    // Manager related parameters.
    public static final String PT_MANAGER_HOST = "manager_host";
    /**
     * Stored as text next to PT_MANAGER_HOST and PT_MANAGER_REST_CONNECTORS_URL.
     */
    public static final String PT_MANAGERS_COUNT = "managers_count";
    /**
     * The last parameter key; compareTo below does not read any of these keys.
     */
    public static final String PT_MANAGER_REST_CONNECTORS_URL = "manager_rest_connectors_url";
    
	/**
	 * Orders events by type name only, with the other event on the left of String.compareTo, which
	 * gives descending order. For names "ALPHA" (this) and "BETA" (other),
	 * "BETA".compareTo("ALPHA") is 1, so this event sorts after the other and a list sorts BETA
	 * before ALPHA. Events whose types have the same name compare as 0 whatever their parameters,
	 * so a sorted set using this ordering keeps only one of them.
	 */
	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for a non-ServerEvent argument and NullPointerException when
		// either event has a null type.
		return ((ServerEvent)o).getEventType().name().compareTo(_eventType.name());
	}
}
