package com.mileren.admin.webui.client.admin.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An event is a type plus a flat map from string keys to string values, and the PT_ constants
 * below are the keys. Every value travels as a string, so numbers, booleans and lists (such as the
 * comma-delimited zones) have to be formatted by whoever fills the map and parsed by whoever reads
 * it. Several constants deliberately resolve to the same string: PT_UID and PT_TRANSPORT_UID are
 * both "uid", and the timestamp keys alias the two timestamp constants. Aliased keys cannot hold
 * two different values in one event. Editing any key string changes the key that both sides must
 * use. Because the class is Serializable, every field must stay serializable.
 */
public class ServerEvent implements Serializable, Comparable{
	
    /**
     * This field is set only by the two-argument constructor; no setter appears in this class. It
     * stays null after the no-arg constructor, and compareTo then throws NullPointerException.
     */
    private ServerEventType _eventType;
    
    /**
     * The initializer gives the no-arg constructor an empty, non-null map. The two-argument
     * constructor replaces this map with its own copy. HashMap accepts null values, so get returns
     * null both for an absent key and for a key mapped to null.
     */
    private Map<String, String> _parametersMap = new HashMap<String, String>();
    
    /**
     * PT_VM_STATS_ADMIN_TIMESTAMP, PT_OS_STATS_ADMIN_TIMESTAMP and PT_ALERT_TIMESTAMP all resolve
     * to this same "admin_timestamp" key. Changing this value renames the key for all of them, and
     * producers and consumers must change together.
     */
    public static final String PT_ADMIN_TIMESTAMP = "admin_timestamp";
    
    /**
     * This key is private and is reached only through PT_VM_STATS_TIMESTAMP and
     * PT_OS_STATS_TIMESTAMP. Both resolve to "timestamp", so VM and OS statistics cannot carry
     * separate sender timestamps in one event. Writing one overwrites the other.
     */
    private static final String PT_TIMESTAMP = "timestamp";

    /**
     * The unique id of a component.
     * In some cases, component containing this parameter also contains   
     * additional inner components. 
     * In others, the inner components are addressed by a standard prefix, 
     * for example, the agent id for the Agent.
     * 
     */
    public static final String PT_UID = "uid";

    /**
     * The agent id of the Grid Service Container (GSC). 
     */
    public static final String PT_AGENT_ID = "agent_id";
    
    /**
     * The agent uid of the Grid Service Container (GSC).  
     */
    public static final String PT_AGENT_UID = "agent_uid";
    
    /**
     * State of the pu instance. It is parameter  contained  
     * in the GSC's  PROCESSING_UNIT_INSTANCE_ADDED event, and in the PU's  
     * CLUSTER_SCHEMA_CHANGED  event.
     */    
    public static final String PT_STATUS = "status";
    
    /**
     * Name of an event's component.
     * The called field may contain, as its value, a GSC name.
     * It may also contain the name of an entire space,
     * when running an FEDERATED QUERY event, where the name is *. 
     */  
    public static final String PT_NAME = "name";
    
    /**
     * This is shorter version of the component's  name, 
     * such that <packageless class name>-<instance-id>.
     */
    public static final String PT_SIMPLE_NAME = "simple_name";
    
    /**
     * Status of a LUS, in the LUS_SERVICE status changed event.
     */
    public static final String PT_NEW_STATUS = "new_status";
    
    /**
     * Previous status of a specified component, in those events
     * that contain a new status field: LUS, PU, PU instance, GSM, or GSC.
     */
    public static final String PT_PREV_STATUS = "prev_status";
    
    /**
     * The uid of the space in the previous or current event. 
     */
    public static final String PT_SPACE_UID = "space_uid";
    
    /**
     * The name of the application, in the application events.
     */
    public static final String PT_APPLICATION_NAME = "appl_name";
    
    /**
     * Number of processing units in the application, in the application events
     * (when they are initially created).
     */
    public static final String PT_APPLICATION_PU_COUNT = "appl_pu_count";
    
    /**
     * Name of the PU that has changed its status, 
     * which is an element in the application containing the PU.
     */
    public static final String PT_APPLICATION_PU_NAME = "appl_pu_name";
    
    /**
     * The uid of the machine.
     */
    public static final String PT_MACHINE_UID = "machine_uid";
    
    /**
     * The name of the host that the components in the event are running on. 
     */
    public static final String PT_HOST_NAME = "host_name";
    
    /**
     * The host of the server component. 
     */
    public static final String PT_HOST_ADDRESS = "host_address";
    
    /**
     * The transport uid of the server component. 
     */
    public static final String PT_TRANSPORT_UID = "uid";
    
    /**
     * The uid of the VM that the transport is running on.
     */
    public static final String PT_TRANSPORT_VM_UID = "transport_vm_uid";
    
    /**
     * The GSC host. 
     */
    public static final String PT_TRANSPORT_HOST_ADDRESS = "transport_host_address";
    
    /**
     * The host name that the transport of the operation is running on. 
     * The host is the GSC host.
     */
    public static final String PT_TRANSPORT_HOST_NAME = "transport_host_name";
    
    /**
     * The bind host address that the transport of the operation is running on. 
     * The host is the GSC host.
     */
    public static final String PT_TRANSPORT_BIND_HOST = "transport_bind_host";
    
    /**
     * The port for the transport of the operation. 
     * The host is the GSC host.
     */
    public static final String PT_TRANSPORT_PORT = "transport_port";
    
    /**
     * The minimum threads number for the transport of the operation.
     */
    public static final String PT_TRANSPORT_MIN_THREADS = "transport_min_threads";
    
    /**
     * The maximum threads number for the transport of the operation. 
     */
    public static final String PT_TRANSPORT_MAX_THREADS = "transport_max_threads";
    
    
    /**
     * SSL enabled or not for the transport of the operation. 
     */
    public static final String PT_TRANSPORT_SSL_ENABLED = "transport_ssl_enabled";
    
    /**
     * Number of active threads for the transport of the operation. 
     */
    public static final String PT_TRANSPORT_STATS_ACTIVE_THREADS_COUNT = "transp_stats_active_threads_count";
    
    /**
     * Number of completed tasks for the transport of the operation. 
     */
    public static final String PT_TRANSPORT_STATS_COMPLETED_TASK_COUNT = "transp_stats_completed_task_count";
    
    /**
     * Percentage of active threads for the transport of the operation.
     */
    public static final String PT_TRANSPORT_STATS_ACTIVE_THREADS_PERC = "transp_stats_active_threads_perc";
    
    /**
     * Completed tasks per second for the transport of the operation.
     */
    public static final String PT_TRANSPORT_STATS_COMPLETED_TASK_PER_SEC = "transp_stats_completed_task_per_sec";
    
    /**
     * Queue size for the transport of the operation.
     */
    public static final String PT_TRANSPORT_STATS_QUEUE_SIZE = "transp_stats_queue_size";
    
    /**
     * Time stamp of the transport statistics.
     */
    public static final String PT_TRANSPORT_STATS_TIMESTAMP = "transp_stats_timestamp";
    
    /**
     * OS of the machine.
     */
    public static final String PT_OS_UID = "os_uid";
    
    /**
     * OS name of the machine.
     */
    public static final String PT_OS_NAME = "os_name";
    
    /**
     * OS architecture of the machine.
     */
    public static final String PT_OS_ARCH = "os_arch";
    
    /**
     * OS version of the machine.
     */
    public static final String PT_OS_VERSION = "os_version";
    
    /**
     * Available Processors number of the machine.
     */
    public static final String PT_OS_AVAILABLE_PROCESSORS = "os_available_processors";
    
    /**
     * Total swap space value of the machine.
     */
    public static final String PT_OS_TOTAL_SWAP_SPACE_SIZE = "os_total_swap_space_size";
    
    /**
     * Total physical memory size of the machine.
     */
    public static final String PT_OS_TOTAL_PHYSICAL_MEMORY_SIZE = "os_total_phys_mem_size";
    
    /**
     * The host name of the machine.
     */
    public static final String PT_OS_HOST_NAME = "os_host_name";
    
    /**
     * The host address of the machine.
     */
    public static final String PT_OS_HOST_ADDRESS = "os_host_address";
    
    /**
     * The vendor details of the machine.
     */
    public static final String PT_OS_VENDOR_DETAILS = "os_vendor_details";
    
    /**
     * The vendor code name of the machine.
     */
    public static final String PT_OS_VENDOR_CODE_NAME = "os_vendor_code_name";
    
    /**
     * The vendor name of the machine.
     */
    public static final String PT_OS_VENDOR_NAME = "os_vendor_name";
    
    /**
     * The vendor version details of the machine.
     */
    public static final String PT_OS_VENDOR_VERSION = "os_vendor_version";
    
    /**
     * Comma delimitered List of zones names.
     */
    public static final String PT_ZONES = "zones";
    
    /**
     * The UID of the GSM that is managing the PU instance, in the GSM_MANAGED_PROCESSING_UNIT_STATUS_CHANGED event.
     */
    public static final String PT_MANAGING_GSM_UID = "managing_gsm_uid";
    
    /**
     * Number of backup GSMs in a GSM backup changed event.
     */
    public static final String PT_BACKUP_GSM_COUNT = "backup_gsm_count";
    
    /**
     * The backup GSM  UID in the GSM_BACKUP_ADDED and GSM_BACK_REMOVED events.
     */
    public static final String PT_BACKUP_GSM_UID = "backup_gsm_uid";
    
    /**
     * UID of the new managing GSM, in a GSM managed PU changed event.
     */
    public static final String PT_NEW_MANAGING_GSM_UID = "new_gsm_uid";
    
    /**
     * UID of the previous managing GSM, in a GSM managed PU changed event.
     */
    public static final String PT_PREV_MANAGING_GSM_UID = "prev_gsm_uid";

    /**
     * Optional values for a GSM managed PU changed event:  
     * GSM_MANAGED_PROCESSING_UNIT_MANAGING_GSM_CHANGE,
     * GSM_MANAGED_PROCESSING_UNIT_RECOVERED,
     * GSM_MANAGED_PROCESSING_UNIT_NOT_RECOVERED.
     */
    public static final String PT_GSM_CHANGE_TYPE = "gsm_change_type";
    
    
    /**
     * How many processes objects there are in the AgentProcessDetails
     */
    public static final String PT_AGENT_PROCESSES_DETAILS_LENGTH = "agent_processes_details_length";
    /**
     * Represents the agent ID which the process details belong to
     */
    public static final String PT_AGENT_PROCESSES_AGENT_ID = "agent_processes_agent_id";
    /**
     * Represents the process ID of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_PROCESS_ID = "agent_processes_process_id";
    /**
     * Represents the service type of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_SERVICE_TYPE = "agent_processes_service_type";
    /**
     * Represents the instantiation mode of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_INSTANTIATION_MODE = "agent_processes_instantiation_mode";
    /**
     * Represents the command line arguments of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_COMMAND = "agent_processes_command";
    /**
     * Represents the required global instances count of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_REQUIRED_GLOBAL_ISNTANCES_COUNT = "agent_processes_required_global_instances_count";
    /**
     * Represents the global instance (e.g. will be placed in all agents) service type of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_GLOBAL_INSTANCE_SERVICE_TYPE = "agent_processes_global_istance_service_type";
    /**
     * Represents the number of services deployed over the agent of the process whose details are being sent to the UI
     */
    public static final String PT_AGENT_PROCESSES_NUM_OF_SERVICES = "agent_processes_num_of_services";

    /**
     * The JVM's  UID, from the java.lang.runtime.[getUid(jvm name, pid)]
     * It is contained in the GSC's Runtime Details.
     */
    public static final String PT_VM_UID = "vm_uid";

    /**
     * The JVM's name, as in the JVM's properties.
     */
    public static final String PT_VM_NAME = "vm_name";
    
    /**
     * The JVM's  version, as in the JVM's properties.
     */
    public static final String PT_VM_VERSION = "vm_version";
    
    /**
     * The JVM's vendor, as in the JVM's properties.
     */
    public static final String PT_VM_VENDOR = "vm_vendor";
    
    /**
     * The JVM's process id, from the java.lang.runtime.
     */
    public static final String PT_VM_PID = "pid";
    
    /**
     * The JVM's  start time, from the java.lang.runtime.
     */
    public static final String PT_VM_START_TIME = "vm_start_time";

    /**
     * The JVM's heap init memory size, from the java.lang.runtime.
     */
    public static final String PT_VM_MEMORY_HEAP_INIT = "vm_mem_heap_init";

    /**
     * The JVM's heap max memory size, from the java.lang.runtime.
     */
    public static final String PT_VM_MEMORY_HEAP_MAX = "vm_mem_heap_max";
    
    /**
     * The JVM's non heap init memory size, from the java.lang.runtime.
     */
    public static final String PT_VM_MEMORY_NON_HEAP_INIT = "vm_mem_non_heap_init";

    /**
     * The JVM's non heap max memory size, from the java.lang.runtime.
     */
    public static final String PT_VM_MEMORY_NON_HEAP_MAX = "vm_mem_non_heap_max";

    /**
     * The JVM's input arguments, from the java.lang.runtime.
     */
    public static final String PT_VM_INPUT_ARGUMENTS = "vm_input_arguments";

    /**
     * The JVM's boot classpath, from the java.lang.runtime.
     */
    public static final String PT_VM_BOOT_CLASSPATH = "vm_boot_classpath";

    /**
     * The JVM's classpath, from the java.lang.runtime.
     */
    public static final String PT_VM_CLASSPATH = "vm_classpath";
    
    /**
     * The JVM's  user, from the java.lang.runtime.
     */
    public static final String PT_VM_USER_NAME = "vm_user_name";

    /**
     * The JVM's system properties, from the java.lang.runtime.
     */
    public static final String PT_VM_SYSTEM_PROPERTIES = "vm_system_properties";

    /**
     * A boolean value of the JVM's runtime statistics
     */
    public static final String PT_VM_STATS_IS_NA = "vm_st_is_na";

    /**
     * The JVM's CPU percentage usage.
     */
    public static final String PT_VM_STATS_CPU_PERC = "vm_st_cpu_perc";

    /**
     * The JVM's  thread count, from the java.lang.runtime.
     */
    public static final String PT_VM_STATS_THREAD_COUNT = "vm_st_thr_count";

    /**
     * The JVM's peak thread count, from the java.lang.runtime.
     */
    public static final String PT_VM_STATS_PEAK_THREAD_COUNT = "vm_st_peak_thr_count";

    /**
     * The JVM's uptime, from the java.lang.runtime.
     */
    public static final String PT_VM_STATS_UPTIME = "vm_st_uptime";

    /**
     * The time when the statistics change event was sent by the GSC,  
     * in format hour-minute-second. 
     */
    public static final String PT_VM_STATS_TIMESTAMP = PT_TIMESTAMP;

    /**
     * The time when the statistics change event was receieved by the Admin,  
     * in format hour-minute-second. 
     */
    public static final String PT_VM_STATS_ADMIN_TIMESTAMP = PT_ADMIN_TIMESTAMP;

    /**
     * The JVM's process CPU percentage usage.
     */
    public static final String PT_VM_STATS_CPU_PERC_FORMATTED = "vm_st_cpu_perc_formatted";

    /**
     * The JVM's garbage collection count.
     */
    public static final String PT_VM_STATS_GC_COLLECTION_COUNT = "vm_st_gc_count";

    /**
     * The JVM's garbage collection time percentage.
     */
    public static final String PT_VM_STATS_GC_COLLECTION_PERC = "vm_st_gc_perc";

    /**
     * The JVM's garbage collection numer of milliseconds.
     */
    public static final String PT_VM_STATS_GC_COLLECTION_TIME = "vm_st_gc_time";

    /**
     * The JVM's committed heap memory, from java.lang.runtime.
     */
    public static final String PT_VM_STATS_MEM_HEAP_COMITTED = "vm_st_mem_heap_comitted";
    
    /**
     * The amount of the JVM's used memory, from java.lang.runtime.
     */
    public static final String PT_VM_STATS_MEM_HEAP_USED = "vm_st_mem_heap_used";
    
    /**
     * The amount of the JVM's committed memory, from java.lang.runtime.
     */
    public static final String PT_VM_STATS_MEM_NON_HEAP_COMITTED = "vm_st_mem_non_heap_comitted";
    
    /**
     * The amount of  the JVM's  used memory,from java.lang.runtime.
     */
    public static final String PT_VM_STATS_MEM_NON_HEAP_USED = "vm_st_mem_non_heap_used";

    /**
     * A boolean value of the OS statistics.
     */
    public static final String PT_OS_STATS_IS_NA = "os_st_is_na";

    /**
     * The time when the statistics change event was sent by the GSA,  
     * in format hour-minute-second. 
     */
    public static final String PT_OS_STATS_TIMESTAMP = PT_TIMESTAMP;

    /**
     * The time when the statistics change event was receieved by the Admin,  
     * in the format hour-minute-second. 
     */
    public static final String PT_OS_STATS_ADMIN_TIMESTAMP = PT_ADMIN_TIMESTAMP;

    /**
     * The actual free physical memory size.
     */
    public static final String PT_OS_STATS_ACTUAL_FREE_PHYSYCAL_MEMORY_SIZE = "os_st_act_free_phys_mem_size";
    
    /**
     * The actual used physical memory.
     */
    public static final String PT_OS_STATS_ACTUAL_PHYSYCAL_MEMORY_USED = "os_st_act_phys_mem_used";

    /**
     * The percentage of the four CPU preformance components of a GSC's VM.
     */
    public static final String PT_OS_STATS_CPU_PERC = "os_st_cpu_perc";
    /**
     * This minimum key is distinct from os_st_cpu_perc, so the current and minimum values can sit
     * in the same event map.
     */
    public static final String PT_OS_STATS_MIN_CPU_PERC = "os_st_min_cpu_perc";
    /**
     * This maximum key is distinct from the current and minimum CPU keys, so all three can coexist
     * in one map.
     */
    public static final String PT_OS_STATS_MAX_CPU_PERC = "os_st_max_cpu_perc";

    /**
     * The percentage of the four memory usage components of a GSC's VM
     */
    public static final String PT_OS_STATS_MEMORY_USAGE_PERC = "os_st_mem_us_perc";
    /**
     * This minimum key is distinct from os_st_mem_us_perc, so the current and minimum memory usage
     * values can sit in one map.
     */
    public static final String PT_OS_STATS_MIN_MEMORY_USAGE_PERC = "os_st_min_mem_us_perc";
    /**
     * This maximum key is distinct from the current and minimum memory usage keys, so all three
     * can coexist in one map.
     */
    public static final String PT_OS_STATS_MAX_MEMORY_USAGE_PERC = "os_st_max_mem_us_perc";

    /**
     * The percentage of the four preformance components of a GSC's VM.
     */
    public static final String PT_OS_STATS_CPU_PERC_FORMATTED = "os_st_cpu_perc_formatted";
    
    /**
     * The value of the unused memory.
     */
    public static final String PT_OS_STATS_FREE_PHYSICAL_MEMORY_SIZE = "os_st_free_phys_mem_size";

    /**
     * The value (size) of the unused swap space.
     */
    public static final String PT_OS_STATS_FREE_SWAP_SPACE_SIZE = "os_st_free_swap_space_size";

    /**
     * The percentage of the used memory
     */
    public static final String PT_OS_STATS_PHYSICAL_MEMORY_USED_PERC = "os_st_phys_mem_used_perc";

    /**
     * The percentage of the used swap space.
     */
    public static final String PT_OS_STATS_SWAP_SPACE_USED_PERC = "os_st_swap_space_used_perc";
    


    /* Processing Unit Parameters: */
    

    /**
     * Number of backups for a processing unit.
     */
    public static final String PT_NUMBER_OF_BACKUPS = "num_of_backups";
    /**
     * Number of a processing uinit instances.
     */
    public static final String PT_NUMBER_OF_INSTANCES = "num_of_instances";

    /**
     * Number of backups for the cluster in an elastic processing unit.
     */
    public static final String PT_CLUSTER_NUMBER_OF_BACKUPS = "cluster_num_of_backups";
    /**
     * Number of a processing unit instances per cluster, for an elastic processing unit.
     */
    public static final String PT_CLUSTER_NUMBER_OF_INSTANCES = "cluster_num_of_instances";

    /**
     * The state of the pu (managing or not managing other processing units).
     */
    public static final String PT_IS_MANAGING = "is_managing";

    /**
     * The cluster schema of the processing unit. Value contains:
     *  partitioned. 	
     *  partitioned-sync2backup, 
     *  partitioned-async2backup
     *  Schemas are defined only on sync and async processing units,
     *  and contain data inside a space.
     */
    public static final String PT_CLUSTER_SCHEMA = "cluster_schema";

    /**
     * The processing unit type. Value contains the type of pu, 
     * where it may be 'elastic' or 'regular' pu.
     */
    public static final String PT_PU_TYPE = "pu_type";
    
    /**
     * The scale strategy assigned to a PU.
     */    
    public static final String PT_PU_SCALE_STRATEGY = "pu_scale_strategy";

    /**
     * The backup id. Value is 1 for stateless or partitioned backup processing units, 
     * and value is 0 for the lead instance or replication centric backup processing units.
     */
    public static final String PT_BACKUP_ID = "backup_id";

    /**
     * The instance id of the processing unit:
     *  If it is a grid service container, its value is in the range 1..number of pu instances.
     *  Otherwise, it is, in the range 0..number of pu instances -1.
     * Note: Every processing unit instance has a unique pu instance id within the cluster, 
     *  and its backup processing unit has the same pu instance id.
     */
    public static final String PT_INSTANCE_ID = "instance_id";

    /**
     * The full name of the processing unit instance.
     */
    public static final String PT_PU_INSTANCE_NAME = "pu_instance_name";
    /**
     * A combination of PT_PU_INSTANCE_NAME and PT_PU_INSTANCE_NAME. Used internally on the AdminUI to identify the PU instance object.
     */
    public static final String PT_PU_INSTANCE_UNIQUE_NAME = "pu_instance_unique_name";
    /**
     * This is the instance index inside the PU. It is generated by appending switch to PT_PU_INSTANCE_NAME.  
     */
    public static final String PT_PU_INSTANCE_SIMPLE_NAME = "pu_instance_simple_name";
    
    /**
     * The GSC uid in the PROCESSING_UNIT_INSTANCE_ADDED event.
     */
    public static final String PT_GSC_UID = "gsc-uid";
    
    /**
     * The PU name. In some cases it may also cotain the partition number of the Space in a running PU.
     */
    public static final String PT_PU_NAME = "pu_name";


    /**
     * The unique name of a space object in the Admin.
     * Used internally on AdminUI to fetch it. The value is built by appending <host name> and container name
     */
    public static final String PT_SPACE_INSTANCE_UNIQUE_NAME = "space_inst_name";

    /**
     * The name of the zone that the SPACE containing this parameter is registered with.
     */
    public static final String ZONE_NAME = "zone_name";

    /**
     * The mode of the SPACE  in the previous event. 
     */
    public static final String PT_PREV_SPACE_MODE = "prev_space_mode";

    /**
     * The mode of the SPACE  in the current event. 
     */
    public static final String PT_NEW_SPACE_MODE = "new_space_mode";

    /**
     * The partition id of the space. For example, for a SPACE with name "mySpace_1", its value is 1.
     */
    public static final String PT_PARTITION_ID = "partition_id";

    /* Replication Parameters */


    /**
     * The number of replications targets of a space instance.
     */
    public static final String PT_REPL_TARGETS_NUM = "repl_targets_num";

    /**
     * The space uid of the replication source space instance. Used internally in the Admin.
     */
    public static final String PT_REPL_SOURCE_SPACE_UID = "repl_source_space_uid";
    
    /**
     * The replication status of the replication source target space instance 
     */
    public static final String PT_REPL_STATUS = "repl_status";
    
    /**
     * The replication target type of the replication target of the source space instance 
     */
    public static final String PT_REPL_TARGET_TYPE = "repl_target_type";
    
    /**
     * The member name of the of the space instance that is the replication target of 
     * the source space instance
     */
    public static final String PT_REPL_TARGET_MEMBER_NAME = "repl_target_member_name";

    /* Space Statistics Parameters */

    /**
     * The uid of the space. Split into 2 strings (host name, space name).
     * For example: HOST1:broker. 
     * This is used internally by the Admin to retrieve the right space instance 
     * when changes to its members occur.
     */
    public static final String PT_SPACE_STATS_INSTANCE_UID = "space_stats_inst_uid";

    /**
     * An aggregated field that combines a string "exec" with the number of executing operations.
     */
    public static final String PT_SPACE_STATS_EXECUTE_COUNT = "exec_count";

    /**
     * An aggregated field that combines a string "exec" with the number of executing operations per second.
     */
    public static final String PT_SPACE_STATS_EXECUTE_PER_SECOND = "exec_p_sec";

    /**
     * An aggregated field that combines a string "notify ack" with the number of notify acknowledgments operations.
     */
    public static final String PT_SPACE_STATS_NOTIFY_ACK_COUNT = "notify_ack_count";

    /**
     * An aggregated field that combines a string "notify ack"  with the number of notify acknowledgments operations per second.
     */
    public static final String PT_SPACE_STATS_NOTIFY_ACK_PER_SECOND = "notify_ack_p_sec";

    /**
     * An aggregated field that combines a string "notify reg" with the number of notify registration operations.
     */
    public static final String PT_SPACE_STATS_NOTIFY_REGISTRATION_COUNT = "notify_reg_count";

    /**
     * An aggregated field that combines a string "notify reg"  with the number of notify registration operations per second.
     */
    public static final String PT_SPACE_STATS_NOTIFY_REGISTRATION_PER_SECOND = "notify_reg_p_sec";
    
    /**
     * An aggregated field that combines a string "notify reg" with the number of notify trigger operations.
     */
    public static final String PT_SPACE_STATS_NOTIFY_TRIGGER_COUNT = "notify_trigger_count";

    /**
     * An aggregated field that combines a string "notify" with the number of notify trigger operations per second.
     */
    public static final String PT_SPACE_STATS_NOTIFY_TRIGGER_PER_SECOND = "notify_trigger_p_sec";

    /**
     * An aggregated field that combines a string "read" with the number of read operations.
     */
    public static final String PT_SPACE_STATS_READ_COUNT = "read_count";

    /**
     * An aggregated field that combines a string "read" with the number of read operations per second.
     */
    public static final String PT_SPACE_STATS_READ_PER_SECOND = "read_p_sec";

    /**
     * An aggregated field that combines a string "take" with the number of take operations.
     */
    public static final String PT_SPACE_STATS_TAKE_COUNT = "take_count";

    /**
     * An aggregated field that combines a string "take" with the number of take operations per second.
     */
    public static final String PT_SPACE_STATS_TAKE_PER_SECOND = "take_p_sec";

    /**
     * An aggregated field that combines a string "update" with the number of update operations.
     */
    public static final String PT_SPACE_STATS_UPDATE_COUNT = "update_count";

    /**
     * An aggregated field that combines a string "update" with the number of update operations per second.
     */
    public static final String PT_SPACE_STATS_UPDATE_PER_SECOND = "update_p_sec";

    /**
     * An aggregated field that combines a string "write" with the number of write operations.
     */
    public static final String PT_SPACE_STATS_WRITE_COUNT = "write_count";

    /**
     * An aggregated field that combines a string "write" with the number of write operations per second.
     */
    public static final String PT_SPACE_STATS_WRITE_PER_SECOND = "write_p_sec";
    
    /**
     * An aggregated field that combines a string "change" with the number of change operations.
     */
    public static final String PT_SPACE_STATS_CHANGE_COUNT = "change_count";

    /**
     * An aggregated field that combines a string "change" with the number of change operations per second.
     */
    public static final String PT_SPACE_STATS_CHANGE_PER_SECOND = "change_p_sec";

    /**
     * A field that contains the number of the current objects in the space.
     */
    public static final String PT_SPACE_STATS_OBJECT_COUNT = "obj_count";

    /**
     * A field that contains the number of the current notifications templates in the space.
     */
    public static final String PT_SPACE_STATS_NOTIFY_TEMPLATES_COUNT = "ntmpl_count";

    /**
     * A field that contains the number of the current connections to the space.
     */
    public static final String PT_SPACE_STATS_ACTIVE_CONNECTION_COUNT = "conn_count";

    /**
     * A field that contains the number of the current transactions to the space.
     */
    public static final String PT_SPACE_STATS_ACTIVE_TRANSACTION_COUNT = "txn_count";

    /* Alerts Parameters */

    /**
     * The uid of an alert instance. Used internally in the Admin.
     */
    public static final String PT_ALERT_UID = "alert_uid";

    /**
     * The uid of an alert instance type.
     */
    public static final String PT_ALERT_TYPE = "alert_type";

    /**
     * The uid of the alert instance component. It can be processing unit, pu instance, GSC, GSA, GSM, LUS.
     */
    public static final String PT_ALERT_COMPONENT_UID = "alert_cimpon_uid";

    /**
     * The alert description, e.g.: Pu-Instance SpaceStartup has been removed from GridServiceContainer HOST1:MileRen.
     */
    public static final String PT_ALERT_DESCRIPTION = "alert_decr";

    /**
     * The component description, e.g.: processing-unit.
     */
    public static final String PT_ALERT_COMPONENT_DESCRIPTION = "alert_component_decr";

    /**
     * The alert instance name. 
     * Used internally by the Admin to get the right Pu-Instance alert object from the pool 
     * when a state change occurs.
     */
    public static final String PT_ALERT_NAME = "alert_name";

    /**
     * The alert instance group ID, e.g.: CPD1.
     */
    public static final String PT_ALERT_GROUP_ID = "alert_group_id";

    /**
     * The actual severity of the current alert.
     */
    public static final String PT_ALERT_SEVERITY_VALUE = "alert_severity_value";


    /**
     * The severity of the current alert, e.g.: SEVERE
     */
    public static final String PT_ALERT_SEVERITY_NAME = "alert_severity_name";

    /**
     * The actual status of the current alert.
     */
    public static final String PT_ALERT_STATUS_VALUE = "alert_status_value";


    /**
     * The status of the current alert, e.g.: RESOLVED
     */
    public static final String PT_ALERT_STATUS_NAME = "alert_status_name";

    /**
     * The admin timestamp of the alert, e.g.: 11:02:26
     */
    public static final String PT_ALERT_TIMESTAMP = PT_ADMIN_TIMESTAMP;

    /**
     * A boolean that is true for a mirror target alert, and false, for a source alert.
     */
    public static final String PT_ALERT_TARGET_MIRROR = "alert_is_target_mirror";

    /**
     * The name of the host that is a component of the alert instance.
     */
    public static final String PT_ALERT_HOST_NAME = "alert_host_name";

    /**
     * The address of the host that is a component of the alert instance.
     */
    public static final String PT_ALERT_HOST_ADDRESS = "alert_host_address";

    /**
     * The GSC's JVM uid of a component of the alert instance.
     */
    public static final String PT_ALERT_VM_UID = "alert_vm_uid";

    /**
     * The address of the source host that is a component of the alert instance, in the Gateway Replication issues alerts.
     */
    public static final String PT_ALERT_SOURCE_HOST_ADDRESS = "alert_source_host_address";

    /**
     * The name of the source host that is a component of the alert instance, in the Gateway Replication issues alerts.
     */
    public static final String PT_ALERT_SOURCE_HOST_NAME = "alert_source_host_name";


    /**
     * The address of the target host that is a component of the alert instance, in the Gateway Replication issues alerts.
     */
    public static final String PT_ALERT_TARGET_HOST_ADDRESS = "alert_target_host_address";

    /**
     * The name of the target host that is a component of the alert instance, in the Gateway Replication issues alerts.
     */
    public static final String PT_ALERT_TARGET_HOST_NAME = "alert_target_host_name";

    /**
     * The GSC's JVM uid of a source component of the alert instance, in the Gateway Replication issues alerts.
     */
    public static final String PT_ALERT_SOURCE_VM_UID = "alert_source_vm_uid";

    /**
     * The GSC's JVM uid of a target component of the alert instance, in the Gateway Replication issues alerts.
     */
    public static final String PT_ALERT_TARGET_VM_UID = "alert_target_vm_uid";

    /**
     * Represents a field that matches the getRedoLogMemoryPacketCount() method of the remote GatewayReplicationStats Object 
     */
    public static final String PT_REPLICATION_STATS_REDO_LOG_MEMORY_PACKET_COUNT = "repl_stats_redo_log_mem_packets_count";
    
    /**
     * Represents a field that matches the getRedoLogSize() method of the remote GatewayReplicationStats Object 
     */
    public static final String PT_REPLICATION_STATS_REDO_LOG_SIZE = "repl_stats_redo_log_size";
    
    /**
     * Represents a field that matches the getRedoLogExternalStoragePacketsCount() method of the remote GatewayReplicationStats Object 
     */
    public static final String PT_REPLICATION_STATS_REDO_LOG_EXTERNAL_STORAGE_PACKETS_COUNT = "repl_stats_redo_log_extern_stor_packets_count";
    
    /**
     * Represents a field that matches the getRedoLogExternalStorageSpaceUsed() method of the remote GatewayReplicationStats Object 
     */
    public static final String PT_REPLICATION_STATS_REDO_LOG_EXTERNAL_STORAGE_SPACE_USED = "repl_stats_redo_log_extern_stor_space_used";
   
    /**
     * Represents a field that matches the getOutgoingChannelsAmount() method of the remote GatewayReplicationStats Object 
     */
    public static final String PT_REPLICATION_STATS_OUTGOING_CHANNELS_AMOUNT = "repl_stats_outgoing_chan_amount";

    
    /**
     * Represents a field that matches the getReplicationMode() method of the remote GatewayOutgoingChannelDetails Object
     */
    public static final String PT_OUTGOING_REPLICATION_MODE = "outg_repl_mode";
    
    /**
     * Represents a field that matches the getChannelState() method of the remote GatewayOutgoingChannelDetails Object
     */
    public static final String PT_OUTGOING_CHANNEL_STATE = "ch_state";
    
    /**
     * Represents a field that matches the getReceiveBytesPerSecond() method of the remote GatewayOutgoingChannelDetails Object for the ASYNC channel only 
     */
    public static final String PT_OUTGOING_CHANNEL_RECEIVE_BYTES_PER_SEC = "receive_bytes_per_sec";
   
    /**
     * Represents a field that matches the getSendBytesPerSecond() method of the remote GatewayOutgoingChannelDetails Object for the ASYNC channel only
     */
    public static final String PT_OUTGOING_CHANNEL_SEND_BYTES_PER_SEC = "send_bytes_per_sec";
   
    /**
     * Represents a field that matches the getSendPacketsPerSecond() method of the remote GatewayOutgoingChannelDetails Object for the ASYNC channel only
     */
    public static final String PT_OUTGOING_CHANNEL_SEND_PACKETS_PER_SEC = "send_pack_per_sec";
    
    /**
     * Represents a field that matches the getTargetHostName() method of the remote GatewayOutgoingChannelDetails Object
     */
    public static final String PT_OUTGOING_CHANNEL_TARGET_HOST_NAME = "ch_targ_host_name";
    
    /**
     * Represents a field that matches the getTargetVersion() method of the remote GatewayOutgoingChannelDetails Object
     */
    public static final String PT_OUTGOING_CHANNEL_TARGET_VERSION = "ch_targ_version";
    
    /**
     * Represents a field that matches the getTargetMemberName() method of the remote GatewayOutgoingChannelDetails Object
     */
    public static final String PT_OUTGOING_CHANNEL_TARGET_MEMBER_NAME = "ch_targ_member_name";
    
    /**
     * Represents a field that matches the getTargetPID() method of the remote GatewayOutgoingChannelDetails Object
     */
    public static final String PT_OUTGOING_CHANNEL_TARGET_PID = "ch_targ_pid";
    
    /**
     * Represents a field that matches the getRedoLogRetainedSize(targetName) method of the remote GatewayReplicationStats Object that can contain the number of packets retained in redo log on the ASYNC channel only
     */
    public static final String PT_OUTGOING_CHANNEL_REDO_LOG_RETAINED_SIZE = "redo_log_retained_size";
    
    /**
     * Represents a field referring to the field MirrorStatistics within the GatewayReplicationStats object
     * this field has value for sources sending the replication to mirror
     */
    public static final String PT_MIRROR_STATS_EXISTS = "mirror_stats_exists";
    
    /**
     * Represents a field that matches the getDiscardedOperationsCount() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_DISCARED_OPERATIONS_COUNT = "discard_oper_count";
    
    /**
     * Represents a field that matches the getInProgressOperationsCount() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_IN_PROGRESS_OPERATIONS_COUNT = "in_progr_oper_count";
    
    /**
     * Represents a field that matches the getFailedOperationsCount() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_FAILED_OPERATIONS_COUNT = "failed_oper_count";
    
    /**
     * Represents a field that matches the getTotalOperationsCount() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_TOTAL_OPERATIONS_COUNT = "total_oper_count";
    
    /**
     * Represents a field that matches the getSuccessfulOperationsCount() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_SUCCESSFUL_OPERATIONS_COUNT = "succes_oper_count";
    
    /**
     * Represents a field that matches the getSuccessfulOperationsThroughput() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_SUCCESSFUL_OPERATIONS_THROUGHPUT = "succes_oper_count_tp";
    
    /**
     * Represents a field that matches the getWriteOperationsThroughput() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_WRITE_OPERATIONS_THROUGHPUT = "mir_write_oper_tp";
    
    /**
     * Represents a field that matches the getUpdateOperationsThroughput() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_UPDATE_OPERATIONS_THROUGHPUT = "mir_update_oper_tp";
    
    /**
     * Represents a field that matches the getRemoveOperationsThroughput() method of the remote MirrorStatistics Object
     */
    public static final String PT_MIRROR_STATS_REMOVE_OPERATIONS_THROUGHPUT = "mir_remove_oper_tp";
    

    /* Service Detailes Parameters */

    /**
     * A number of services details in a container.
     */
    public static final String PT_SD_COUNT = "sd_count";

    /**
     * The Service Detailed instance id.
     * In some cases, it can be the class name with the name separator, or other in other cases.
     * 
     */
    public static final String PT_SD_ID = "sd_id";

    /**
     * The Service Detailed description.
     * It appears when you use the Admin Browser and select Space services. 
     * For example: overflow archive handler.
     */
    public static final String PT_SD_DESCRIPTION = "sd_descr";

    /**
     * The Service Detailed long description.
     * It appears when you use the Admin Browser. Select Space services and click Details. 
     * For example: internal archive handler.
     */
    public static final String PT_SD_LONG_DESCRIPTION = "sd_long_descr";

    /**
     * The type of the Service Detailed instance.
     * These can be one of the following:
     *  CUSTOM, CACHE_LOADER, NOTIFY, EXPORTER, FILTER, 
     *  INTERCEPTING_EVENT_DRIVEN, QUERY_BASED_EVENT_DRIVEN, 
     *  POLLING_EVENT_DRIVEN, SENDGRID, RMI, DOTNET, MSMQ,  
     *  WEB, EJB or TRANSACTIONS.
     */
    public static final String PT_SD_TYPE = "sd_type";

    /**
     * The sub type of the Service Detailed instance.
     * Currently this can be one of the following:
     * JNDI, REGISTRY or PROXY. 
     */
    public static final String PT_SD_SUB_TYPE = "sd_sub_type";

    /**
     * The number of services that are re-used to publish services. 
     */
    public static final String PT_SD_REMOTING_SERVICES_COUNT = "remot_serv_count";

    /**
     * The bean id of the service to be published by the container.
     */
    public static final String PT_SD_REMOTING_SERVICE_BEAN_ID = "remot_serv_bean_id";

    /**
     * The class name of the service to be published by the container.
     */
    public static final String PT_SD_REMOTING_SERVICE_CLASS_NAME = "remot_serv_class_name";

    /**
     * The local gateway name of a sendGrid service.
     */
    public static final String PT_SD_GATEWAY_LOCAL_NAME = "gateway_local_name";

    /**
     * The memcached port of a Space Service Detail.
     */
    public static final String PT_SD_MEMCACHED_PORT = "sd_memcached_port";
    
    /**
     * The Space Container Name of a Space Service Detail.
     */
    public static final String PT_SD_SPACE_CONTAINER_NAME = "sd_space_container_name";
    
    /**
     * The Space Name of a Space Service Detail.
     */
    public static final String PT_SD_SPACE_NAME = "sd_space_name";
    
    /**
     * The Space UID of a Space Service Detail.
     */
    public static final String PT_SD_SPACE_UID = "sd_space_uid";
    
    /**
     * The Space Url of a Space Service Detail.
     */
    public static final String PT_SD_SPACE_URL = "sd_space_url";
    
    /**
     * The Space Type of a Space Service Detail.
     */
    public static final String PT_SD_SPACE_TYPE = "sd_space_type";
    
    /**
     * if the space of a Space Service Detail is a clustered space .
     */
    public static final String PT_SD_SPACE_IS_CLUSTERED = "sd_space_is_cluster";
    
    /**
     * if the space of a Space Service Detail is a mirror space .
     */
    public static final String PT_SD_SPACE_IS_MIRROR = "sd_space_is_mirror";
    
    /**
     * if the space of a Space Service Detail has a local gateway.
     */
    public static final String PT_SD_SPACE_LOCAL_GATEWAY_NAME = "sd_local_gateway_name";
    
    /**
     * The context path of a JEE Service Detail.
     */
    public static final String PT_SD_JEE_CONTEXT_PATH = "sd_jee_context_path";
    
    /**
     * The host of a JEE Service Detail.
     */
    public static final String PT_SD_JEE_HOST = "sd_jee_host";
    
    /**
     * The port of a JEE Service Detail.
     */
    public static final String PT_SD_JEE_PORT = "sd_jee_port";
    
    /**
     * The SSL port of a JEE Service Detail.
     */
    public static final String PT_SD_JEE_SSL_PORT = "sd_jee_sslPort";
    
    /**
     * Whether a JEE Service Detail is shared.
     */
    public static final String PT_SD_JEE_IS_SHARED = "sd_jee_is_shared";
    

    /* Event Container: */

    /**
     * if the space of a Space Service Detail performs Snapshot.
     */
    public static final String PT_SD_EVENT_CONTAINER_PERFORM_SNAPSHOT = "sd_event_container_perform_snapshot";
    
    /**
     * if the space of a Space Service Detail has 'Giga Space'.
     */
    public static final String PT_SD_EVENT_CONTAINER_GIGA_SPACE = "sd_event_container_giga_space";
    
    /**
     * if the space of a Space Service Detail has 'Transaction Manager'.
     */
    public static final String PT_SD_EVENT_CONTAINER_TRANSACTION_MANAGER = "sd_event_container_trans_manager";
    
    /**
     * if the space of a Space Service Detail has 'Space Query details'.
     */
    public static final String PT_SD_EVENT_CONTAINER_SPACE_QUERY_DETAILS = "sd_event_container_space_query_details";
    

    /* Async Event ListenerContainer: */

    /**
     * if the space of a Space Service Detail has 'Concurrent Consumers'.
     */
    public static final String PT_SD_ASYNC_POLLING_CONCURRENT_CONSUMERS = "sd_async_polling_concur_consumers";
    
    /**
     * if the space of a Space Service Detail has 'Receive Timeout'.
     */
    public static final String PT_SD_ASYNC_POLLING_RECEIVE_TIMEOUT = "sd_async_polling_receive_timeout";
    

    /* Notify: */

    /**
     * if the space of a Space Service Detail has 'Batch Size'.
     */
    public static final String PT_SD_NOTIFY_BATCH_SIZE = "sd_notif_batch_size";
    
    /**
     * if the space of a Space Service Detail has 'Batch Time'.
     */
    public static final String PT_SD_NOTIFY_BATCH_TIME = "sd_notif_batch_time";
    
    /**
     * if the space of a Space Service Detail has 'Communication Type'.
     */
    public static final String PT_SD_NOTIFY_COMM_TYPE = "sd_notif_comm_type";
    
    /**
     * if the space of a Space Service Detail has 'AutoRenew'.
     */
    public static final String PT_SD_NOTIFY_AUTO_RENEW = "sd_notif_auto_renew";
    
    /**
     * if the space of a Space Service Detail has 'FIFO'.
     */
    public static final String PT_SD_NOTIFY_FIFO = "sd_notif_fifo";
    
    /**
     * if the space of a Space Service Detail has 'Guaranteed'.
     */
    public static final String PT_SD_NOTIFY_GUARANTEED = "sd_notif_guaranteed";
    
    /**
     * if the space of a Space Service Detail has 'Lease Expiration'.
     */
    public static final String PT_SD_NOTIFY_LEASE_EXPIRE = "sd_notif_lease_expire";
    
    /**
     * if the space of a Space Service Detail has 'Take'.
     */
    public static final String PT_SD_NOTIFY_TAKE = "sd_notif_take";
    
    /**
     * if the space of a Space Service Detail has 'Unmatched'.
     */
    public static final String PT_SD_NOTIFY_UNMATCHED = "sd_notif_unmatched";
    
    /**
     * if the space of a Space Service Detail has 'Update'.
     */
    public static final String PT_SD_NOTIFY_UPDATE = "sd_notif_update";
    
    /**
     * if the space of a Space Service Detail has 'Write'.
     */
    public static final String PT_SD_NOTIFY_WRITE = "sd_notif_write";
    
    /**
     * if the space of a Space Service Detail has 'Pass Array as Is'.
     */
    public static final String PT_SD_NOTIFY_PASS_ARRAY_AS_IS = "sd_notif_pass_array_as_is";
    
    /**
     * if the space of a Space Service Detail has 'Perform Take on Notify'.
     */
    public static final String PT_SD_NOTIFY_PERFORM_TAKE_ON_NOTIFY = "sd_notif_perform_take_on_notify";

    /**
     * if the space of a Space Service Detail has 'Replicate Notify Template'.
     */
    public static final String PT_SD_NOTIFY_REPLICATE_NOTIFY_TEMPLATE = "sd_notif_repl_notify_template";

    /**
     * if the space of a Space Service Detail has 'Trigger Notify Template'.
     */
    public static final String PT_SD_NOTIFY_TRIGGER_NOTIFY_TEMPLATE = "sd_notif_trigger_notify_template";


    /* Polling: */

    /**
     * Represents a field that matches the getConcurrentConsumers() method of the remote PollingEventListenerAdvice Object
     */
    public static final String PT_SD_POLLING_CONCURRENT_CONSUMERS = "sd_poll_concur_consumers";

    /**
     * Represents a field that matches the getMaxConcurrentConsumers() method of the remote PollingEventListenerAdvice Object
     */
    public static final String PT_SD_POLLING_MAX_CONCURRENT_CONSUMERS = "sd_poll_max_concur_consumers";

    /**
     * Represents a field that matches the getReceiveOperationHandler() method of the remote PollingEventListenerAdvice Object
     */
    public static final String PT_SD_POLLING_RECEIVE_OPERATION_HANDLER = "sd_poll_receive_oper_handler";

    /**
     * Represents a field that matches the getReceiveTimeout() method of the remote PollingEventListenerAdvice Object
     */
    public static final String PT_SD_POLLING_RECEIVE_TIMEOUT = "sd_poll_receive_timeout";

    /**
     * Represents a field that matches the getTriggerOperationHandler() method of the remote PollingEventListenerAdvice Object
     */
    public static final String PT_SD_POLLING_TRIGGER_OPERATION_HANDLER = "sd_poll_trigger_oper_handler";

    /**
     * Represents a field that matches the isPassArrayAsIs() method of the remote PollingEventListenerAdvice Object
     */
    public static final String PT_SD_POLLING_PASS_ARRAY_AS_IS = "sd_poll_pass_array_as_is";
    
    /**
     * if the space of a Space Service Detail has 'Is Dynamic Template'.
     */
    public static final String PT_SD_POLLING_IS_DYNAMIC_TEMPLATE = "sd_poll_is_dynamic_template";
    
    /* USM */
    /**
     * Represents a field that contains the USM UI defined of a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_USM_UI_DEFINED = "sm_cust_usm_ui_defined";
    
    /**
     * Represents a field that contains the USM widget group name a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_WIDGET_GROUP_NAME = "sm_cust_widget_gr_name";
    
    /**
     * Represents a field that contains the USM metric group name a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_METRIC_GROUP_NAME = "sm_cust_metric_gr_name";
    
    /**
     * Represents a field that contains the USM widget group size a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_WIDGET_GROUP_SIZE = "sm_cust_widget_gr_size";
    
    /**
     * Represents a field that contains the USM metric group size a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_METRIC_GROUP_SIZE = "sm_cust_metric_gr_size";
    
    /**
     * Represents a field that contains the USM widgets size a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_WIDGETS_SIZE = "sm_cust_widgets_size";
    
    /**
     * Represents a field that contains the USM widget type a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_WIDGET_TYPE = "sm_cust_widget_type";
    
    /**
     * Represents a field that contains the USM widget metric a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_WIDGET_METRIC = "sm_cust_widget_metric";
    
    /**
     * Represents a field that contains the USM bar/horizon/line/vertical chart widgets y axis unit a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_BAR_LINE_CHART_Y_AXIS_UNIT = "sm_cust_y_axis_unit";
    
    /**
     * Represents a field that contains the USM widget group title a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_WIDGET_GROUP_TTILE = "sm_cust_widget_group_title";
    
    /**
     * Represents a field that contains the USM metric group metric name a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_METRIC_GROUP_METRIC_NAME = "sm_cust_metric_gr_metric_name";
    
    /**
     * Represents a field that contains the USM metric size a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_METRICS_SIZE = "sm_cust_metrics_size";
    
    /**
     * Represents a field that contains the USM icon a space service detail USM 
     */
    public static final String PT_SD_CUSTOM_USM_ICON = "sm_cust_usm_icon";
    
    /**
     * Represents the custom key of cassandra type
     */
    public static final String CUSTOM_SD_CASSANDRA = "cassandra";
    
    /**
     * Represents the custom key of USM UI
     */
    public static final String CUSTOM_SD_USM_UI_KEY = "USM.UI";
    
    /**
     * Represents the custom key of icon
     */
    public static final String CUSTOM_SD_USM_ICON_KEY = "icon";
    
    /**
     * The custom details key set of PU
     */
    public static final String PT_SD_CUSTOM_DETAILS_KEYS = "sd_keys";
    
   

    /* Service Monitors Parameters */

    /**
     * A number of service monitors in a container.
     */
    public static final String PT_SERVICE_MONITORS_COUNT = "sm_count";

    /**
     * The service monitors instance id.
     * In some cases, it can be the class name with the name separator, or other in other cases.
     * 
     */
    public static final String PT_SM_ID = "sm_id";

    /**
     * The Service Monitors failed events description.
     * 
     */
    public static final String PT_SM_FAILED_EVENTS = "sm_failed_events";

    /**
     * The Service Monitors processed events description.
     * 
     */
    public static final String PT_SM_PROCESSED_EVENTS = "sm_processed_events";

    /**
     * The Service Monitors status.
     * 
     */
    public static final String PT_SM_STATUS = "sm_status";

    /**
     * The type of the Service Monitors instance.
     * These can be one of the following:
     *  JMX, POLLING, EVENTS, MEMCACHED, WEB, 
     *  RMI or WEBSOCKET.
     */
    public static final String PT_SM_TYPE = "sm_type";

    /**
     * The keys of the CUSTOM service monitors instances. 
     */
    public static final String PT_SM_CUSTOM_MONITORS_KEYS = "sm_keys";


    /* Web Service Monitors Parameters */

    /**
     * The Web Service total Requests number.
     * 
     */
    public static final String PT_SM_WEB_REQUESTS_TOTAL = "sm_web_req_total";
    /**
     * The Web Service active Requests number.
     * 
     */
    public static final String PT_SM_WEB_REQUESTS_ACTIVE = "sm_web_req_active";
    /**
     * The Web Service requests throughtput number.
     * 
     */
    public static final String PT_SM_WEB_REQUESTS_THROUGHPUT = "sm_web_requests_throughput";
    /**
     * The Web Service average latency number.
     * 
     */
    public static final String PT_SM_WEB_AVERAGE_REQUEST_LATENCY = "sm_web_average_request_latency";

    /* Remoting Service Monitors Parameters */
    /**
     * The Remoting Service total failed events number.
     * 
     */
    public static final String PT_SM_REMOTING_FAILED = "sm_rem_failed";
    /**
     * The Remoting Service total processed events number.
     * 
     */
    public static final String PT_SM_REMOTING_PROCESSED = "sm_rem_processed";

    /* Polling Service Monitors Parameters */
    /**
     * The Polling Service total event consumers number.
     * 
     */
    public static final String PT_SM_POLLING_EVENT_CONSUMERS = "sm_polling_ev_consumers";

    /* Memcached Service Monitors Parameters */
    /**
     * The Memcached Service GET commands number.
     * 
     */
    public static final String PT_SM_MEMCACHED_GET_CMDS = "sm_memcached_get_cmds";
    /**
     * The Memcached Service SET commands number.
     * 
     */
    public static final String PT_SM_MEMCACHED_SET_CMDS = "sm_memcached_set_cmds";
    /**
     * The Memcached Service GET successful hits number.
     * 
     */
    public static final String PT_SM_MEMCACHED_GET_HITS = "sm_memcached_get_hits";
    /**
     * The Memcached Service GET misses number.
     * 
     */
    public static final String PT_SM_MEMCACHED_GET_MISSES = "sm_memcached_get_misses";

    /**
     * The GSC Uid that failed during the PROVISION_FAILURE_EVENT event.
     */
    public static final String PT_FAILURE_PROVISION_EVENT_GSC_UID = "failure_provis_ev_gsc_uid";

    /* Processing Unit Details Parameters */

    /**
     * the Processing Unit's declared dependencies.
     */
    public static final String PT_PU_APPLICATION_DEPENDENCIES = "pu_application_dependencies";

    /**
     * How many elastic properties entries there are in a PU Details property.
     */
    public static final String PT_PU_ELASTIC_PROPERTIES_SIZE = "pu_elastic_props_size";

    /**
     * Represents a property key of a PU elastic property.
     */
    public static final String PT_PU_ELASTIC_PROPERTY_KEY = "pu_elastic_props_key";

    /**
     * Represents a property value of a PU elastic property.
     */
    public static final String PT_PU_ELASTIC_PROPERTY_VALUE = "pu_elastic_props_value";

    /**
     * The Processing Unit's defined service type.
     */
    public static final String PT_PU_SERVICE_TIER_TYPE = "pu_tier_type";

    /**
     * The Processing Unit's service icon.
     */
    public static final String PT_PU_SERVICE_CUSTOM_ICON_NAME = "pu_custom_service_icon_name";

    /**
     * How many recipe files there are in a PU Details property.
     */
    public static final String PT_PU_RECIPE_FILES_LISTING_SIZE = "pu_recipe_files_listing_size";

    /**
     * Represents a property key of a PU recipe file.
     */
    public static final String PT_PU_RECIPE_FILES_LISTING_KEY = "pu_recipe_files_listing_key";

    /**
     * Represents a property value of a PU recipe file.
     */
    public static final String PT_PU_RECIPE_FILES_LISTING_VALUE = "pu_recipe_files_listing_value";

    /**
     * Represents a property of the PU(elastic/service group) cloud name value/
     */
    public static final String PT_PU_SERVICE_CLOUD_NAME = "pu_cloud_name";
    
    /**
     * Represents a property of the PU(elastic/service group) encoded cloud name value.
     */
    public static final String PT_PU_SERVICE_CLOUD_NAME_ENCODED = "pu_cloud_name_encoded";

    /**
     * The reason an elastic processing unit provisioning failed.
     */
    public static final String PT_ELASTIC_PROVISIONING_FAILURE_DESCRIPTION = "elast_provis_failure_descr";

    /**
     * The bollean value from the Elastic Processing Unit  Deployment Monitor whether the PU deployment is complete or not.
     */
    public static final String PT_ELASTIC_PROVISIONING_PROGRESS_CHANGED_IS_COMPLETE = "elast_provis_progress_is_complete";

    /**
     * The bollean value from the Elastic Processing Unit Undeployment Monitor whether the PU is undeploying or not.
     */
    public static final String PT_ELASTIC_PROVISIONING_PROGRESS_CHANGED_IS_UNDEPLOYING = "elast_provis_progress_is_undeploying";

    /**
     * The name of the PU that failed to provision.
     */
    public static final String PT_ELASTIC_PROVISIONING_PU_NAME = "elast_provis_pu_name";

    /**
     * The Elastic Processing Unit reason for deploying more containers.
     */
    public static final String PT_ELASTIC_PROVISIONING_DECISION_DESCRIPTION = "elast_provis_decision_descr";
   
    /**
     * The name of the gateway processing unit.
     */
    public static final String PT_GATEWAY_PU_NAME = "gateway_pu_name";
    
    /**
     * The name of the gateway.
     */
    public static final String PT_GATEWAY_NAME = "gateway_name";
    
// Gateway Sink Processing Unit Instance Details: 
    
    /**
     * Corresponds to the  getSinkLocalSpaceURL()  method.
     */
    public static final String PT_GATEWAY_SINK_LOCAL_SPACE_URL = "gateway_sink_local_space_url";

    /**
     * Corresponds to the  isRequiresBootstapOnStartup()  method.
     */
    public static final String PT_GATEWAY_SINK_REQUIRES_BOOTSTRAP_ON_STARTUP = "gateway_sink_req_bootstrap";

    /**
     *  The total number of source targets that a SEC connects to.
     */
    public static final String PT_GATEWAY_SINK_SOURCES_AMOUNT = "gateway_sink_sources_amount";

    /**
     *  Corresponds to the getSourceGatewayName()  method.
     */
    public static final String PT_GATEWAY_SINK_SOURCE_GATEWAY_NAME = "gateway_sink_source_gateway_name";

// Gateway Delegator Processing Unit Instance Details:  

    /**
     *  The total number of targets that a SEC delegates to.
     */
    public static final String PT_GATEWAY_DELEGATION_TARGETS_AMOUNT = "gateway_delegation_targets_amount";
    
    /**
     *  Corresponds to the getDelegateThroughGatewayName()   method.
     */
    public static final String PT_GATEWAY_DELEGATOR_TARGET_DELEGATE_THROUGH_GATEWAY_NAME = "gateway_delegator_target_delegate_through_gateway_name";

    /**
     *  Corresponds to the getGatewayName()   method.
     */
    public static final String PT_GATEWAY_DELEGATOR_TARGET_GATEWAY_NAME = "gateway_delegator_target_gateway_name";

    /**
     *  Corresponds to the isDelegateThroughOtherGateway()   method.
     */
    public static final String PT_GATEWAY_DELEGATOR_TARGET_DELEGATE_THROUGH_OTHER_GATEWAY = "gateway_delegator_target_delegate_through_other_gateway";
    
    /**
     * The whole parameter map is printed, so output grows with the number of parameters. The entry
     * order follows HashMap iteration and is not stable between runs or map sizes.
     */
    @Override
	public String toString() {
		// String concatenation turns a null event type into the text "null" instead of throwing,
		// so this method is usable even on an event from the no-arg constructor.
		return "ServerEvent [_eventType=" + _eventType + ", _parametersMap="
				+ _parametersMap + "]";
	}

	/**
	 * This constructor leaves the event type null and the parameter map empty. Such an event can
	 * be printed, but it must not be compared or sorted.
	 */
	public ServerEvent() {
    	
    }
    
    public ServerEvent(ServerEventType eventType, Map<String, String> parametersMap) {
        // The type is stored without a null check, so a null type only fails later, in compareTo.
        this._eventType = eventType;
        // The caller's map is copied, so later changes to it do not reach this event and changes
        // here do not reach the caller. A null map throws NullPointerException from the HashMap
        // copy constructor. Null keys or values inside the map are copied as they are.
        this._parametersMap = new HashMap<String, String>(parametersMap);
    }

    /**
     * This returns null for an event built with the no-arg constructor.
     */
    public ServerEventType getEventType() {
        // The event type is returned as stored, with no default for null.
        return _eventType;
    }

    /**
     * The live map is returned, not a copy, so callers that put or remove entries change this
     * event's contents directly. After the no-arg constructor the map is empty, never null.
     */
    public Map<String, String> getParametersMap() {
        // Map contents can be altered through this reference, and no copy protects the event.
        return _parametersMap;
    }

	/**
	 * Comparable is used raw, so the compiler accepts any Object here, and the cast below is the
	 * only type check.
	 */
	@Override
	public int compareTo(Object o) {
		// The order is descending by type name, because the argument's name is compared against
		// this event's name rather than the other way round. Example: for types named "A" and "B",
		// a.compareTo(b) is "B".compareTo("A"), which is 1, so sorting [A, B] gives [B, A]. Only
		// the type name is compared, so two events of the same type compare as 0 whatever their
		// parameters hold, and a sorted set or map keeps only one event per type. A
		// non-ServerEvent argument throws ClassCastException, and a null event type on either side
		// throws NullPointerException.
		return ((ServerEvent)o).getEventType().name().compareTo(_eventType.name());
	}
}
