/*
 * Gathers the string keys, command names, property names, protocol prefixes, timeouts and sizes
 * used across the web console in one interface. Every field of an interface is implicitly public
 * static final. Those set from string literals or constant int and long expressions are
 * compile-time constants, which the Java compiler copies into each class that reads them, so a
 * changed value only reaches callers once they are recompiled. Two nested interfaces group the
 * statistics history sizes and the download service names.
 */
package com.mileren.admin.webui.shared;

/**
 * General application's constants.
 *
 */
public interface Constants {
	
	String LOGIN_DETAILS = "login_details";
	String ADMIN_INSTANCE_MAP = "admin_instance_map";
	String SERVICES_DUMP_RESULTS_MAP = "services_dump_result";
	String QUERY_RESULT = "query_result";
	String TRANSACTION_LOCKED_OBJECTS_RESULT = "transaction_locked_objects_result";
	String SPACE_REMOTE_ACTIVITIES = "space_remote_activities";
	String ENABLED_ONLY_SPACE_REMOTE_ACTIVITIES = "enabled_only_space_remote_activities";

	//Parameters keys
	String REQ_PARAM_CMD_KEY = "cmd";
	
	//Parameters values
	String REQ_PARAM_CMD_VAL_LIST_REPOSITORIES = "list_repositories";
	/**
	 * Each command value is a distinct lowercase word or phrase joined by underscores, so a
	 * received cmd string matches at most one constant in this group.
	 */
	String REQ_PARAM_CMD_VAL_BROWSE_REPO = "browse_repo";
	String REQ_PARAM_CMD_VAL_READ_REPO_FILE = "read_repo_file";
	String REQ_PARAM_CMD_VAL_UPDATE_REPO_FILE = "update_repo_file";
	String REQ_PARAM_CMD_VAL_INSTALL_RECIPE = "install_recipe";
	String REQ_PARAM_CMD_VAL_UNINSTALL_SERVICE = "uninstall_service";
	String REQ_PARAM_CMD_VAL_UNINSTALL_APPLICATION = "uninstall_application";
	String REQ_PARAM_CMD_VAL_GET_OUTPUT = "get_output";
	/**
	 * Belongs with the cmd values above even though its name has no VAL part.
	 */
	String REQ_PARAM_CMD_RUN_CUSTOM_COMMAND = "run_custom_command";
	
	//Parameters
	String REQ_PARAM_USER_ID = "user_id";
	String REQ_PARAM_REPO_URL = "repo_url";
	String REQ_PARAM_FILE_PATH = "file_path";
	/**
	 * Holds "name", the same string as SERVICE_PROP_NAME, so a string value alone does not show
	 * which of the two constants produced it.
	 */
	String REQ_PARAM_NAME = "name";
	String REQ_PARAM_OVERRIDE_VERSION = "override_version";
	String REQ_PARAM_EXECUTION_ID = "execution_id";
	String REQ_PARAM_CUSTOM_PARAMETERS = "custom_params";
	String REQ_PARAM_APPL_NAME = "appl_name";
	String REQ_PARAM_SERVICE_UID = "service_uid";
	String REQ_PARAM_CUSTOM_COMMAND = "custom_command";
	String REQ_PARAM_AUTH_GROUPS = "auth_groups";
	
	//Service Properties keys
	String SERVICE_PROP_NAME = "name";
	String SERVICE_PROP_URL = "url";
	String SERVICE_PROP_ICON = "icon";
	String SERVICE_PROP_ID = "id";
	String SERVICE_PROP_SELECT = "select";
	String SERVICE_PROP_ACTIONS = "actions";
	String SERVICE_PROP_PU_TYPE = "puType";
	String SERVICE_PROP_STATUS = "status";
	String SERVICE_PROP_PID = "pid";
	String SERVICE_PROP_GSA_OWNER_PID = "gsaOwnerPid"; 
	String SERVICE_PROP_LOOKUP_GROUPS = "lookupGroups";
	String SERVICE_PROP_LOOKUP_LOCATORS = "lookupLocators";
	String SERVICE_PROP_ZONES = "zones";
	String SERVICE_PROP_USED_HEAP = "usedHeap";
	/**
	 * Differs from SERVICE_PROP_USED_HEAP only by the "Value" suffix, so the two keys must not be
	 * swapped.
	 */
	String SERVICE_PROP_FORMATTED_USED_HEAP_VAL = "usedHeapValue";
	String SERVICE_PROP_GRID_SERVICES_COUNTS = "gridServicesCounts";
	
	String SERVICE_PROP_PROCESSING_UNITS_INSTANCES_COUNTS = "processingUnitsInstancesCounts";
	String SERVICE_PROP_PRIMARY_BACKUPS_COUNTS = "primaryBackupsCounts";
	String SERVICE_PROP_THREAD_COUNT = "threadCount";
	String SERVICE_PROP_APPLICATION_NAME ="applicationName";
	String SERVICE_PROP_CPU_UTILIZATION ="cpuUtilization";
	String SERVICE_PROP_MEMORY_UTILIZATION ="memoryUtilization";
	String SERVICE_PROP_HOST_NAME ="hostName";
	String SERVICE_PROP_HOST_ADDRESS ="hostAddress";
	String SERVICE_PROP_PLANNED_PU_INSTANCES = "plannedInstances";
	String SERVICE_PROP_RUNNING_PU_INSTANCES = "runningInstances";
	
	/**
	 * From here the values switch to underscores or all-lowercase words ("os_type", "corecpus"),
	 * so keys must be copied exactly rather than derived from one naming pattern.
	 */
	String SERVICE_PROP_OS_TYPE = "os_type";
	String SERVICE_PROP_CORE_CPUS = "corecpus";	
	String SERVICE_PROP_PUIS = "processing_unit_instances";	
	String SERVICE_PROP_IP_ADDRESS = "ipAddress";	
	String SERVICE_PROP_PROCESSOR_ARCHITECTURE = "processorArchitecture";
	String SERVICE_PROP_NUMBER_OF_PROCESSORS = "numberOfProcessors";
	String SERVICE_PROP_OPERATING_SYSTEM = "operatingSystem";
	String SERVICE_PROP_PHYSICAL_MEMORY = "physicalMemory";
	String SERVICE_PROP_JVM_VERSION ="jvmVersion";
	String SERVICE_PROP_JMX_URL = "jmxUrl";
	String SERVICE_PROP_REST_URL = "restUrl";
	
 	String SERVICE_PROP_PU_NUM_OF_INSTANCES = "numOfInstances";
 	String SERVICE_PROP_PU_NUM_OF_BACKUPS = "numOfBackups";
 	String SERVICE_PROP_PU_NUM_OF_INST_PER_VM = "numOfInstPerVm";
 	String SERVICE_PROP_PU_NUM_OF_INST_PER_MACHINE = "numOfInstPerMachine";
 	String SERVICE_PROP_PU_MANAGING_GSM = "managingGsm";
	
 	//default used value in order to identify missing statics data
 	int NOT_INITIALIZED_STATS_VALUE = Short.MIN_VALUE;

 	
	/**
	 * Each prefix is a type word, a caret, then "key_", so only the leading word tells the three
	 * apart.
	 */
	String TYPE_PREFIX_DOUBLE = "double^key_";
	String TYPE_PREFIX_LONG = "long^key_";
	String TYPE_PREFIX_INT = "int^key_";
	
	//Space data types keys
	String DATA_TYPE_TYPE_NAME = "data_type_name";
	String DATA_TYPE_INSTANCES_COUNT = "data_type_objects_count";
	String DATA_TYPE_TEMPLATES_COUNT = "data_type_templates_count";
	String DATA_TYPE_SPACE_KEY = "data_type_space_key";
	String DATA_TYPE_SPACE_ROUTING_KEY = "data_type_space_routing_key";
	String DATA_TYPE_INDEXED_FIELDS = "data_type_indexed_fields";
	String DATA_TYPE_STORAGE_TYPE = "data_type_storage_type";
	String DATA_TYPE_PRIORITY_GROUP = "data_type_priority_group";
	String DATA_TYPE_TOOLS = "data_type_tools";
	
	String DATA_TYPE_MEMBER_NAME = "data_type_member_name";
	String DATA_TYPE_MEMBER_TYPE = "data_type_member_type";
	String DATA_TYPE_MEMBER_STORAGE_TYPE = "data_type_member_storage_type";
	String DATA_TYPE_MEMBER_IS_INDEXED = "data_type_member_is_indexed";
	String DATA_TYPE_MEMBER_INDEXES = "data_type_member_indexes";
	
	String TRANSACTION_ID = "transaction_id";
	String TRANSACTION_TYPE = "transaction_type";
	String TRANSACTION_START_TIME = "transaction_start_time";
	String TRANSACTION_END_TIME = "transaction_end_time";
	String TRANSACTION_STATUS = "transaction_status";
	String TRANSACTION_LEASE = "transaction_lease";
	String TRANSACTION_NUM_OF_LOCKED_OBJECTS = "transaction_num_of_locked_objects";
	
	String TRANSACTION_LOCKED_OBJECT_LOCK_TYPE = "transaction_locked_object_lock_type";
	String TRANSACTION_LOCKED_OBJECT_UID = "transaction_locked_object_uid";
	String TRANSACTION_LOCKED_OBJECT_CLASS_NAME = "transaction_locked_object_class_name";	
	String TRANSACTION_LOCKED_OBJECTS_OPERATION_TYPE = "transaction_locked_object_operation_type";
	
	
	/**
	 * Held as int 10000, while CLIENT_TIMEOUT and DEFAULT_ADMIN_CHANGES_CALLS_TIMEOUT_VAL are
	 * long.
	 */
	int ADMIN_CHANGES_MAX_WAIT_TIMEOUT = 10000;

	String REPL_TARGET = "repl_target";

	/**
	 * Each of the three protocol prefixes ends with a colon.
	 */
	String JINI_PROTOCOL = "jini:";
	String RMI_PROTOCOL = "rmi:";
	String EMBEDDED_SPACE_PROTOCOL = "java:";
	
	/**
	 * A semicolon, the same separator ParametersParser splits on and appends, though that class
	 * writes the literal rather than this constant.
	 */
	String ARRAY_DELIMETER = ";";
	
	/**
	 * Option values are lowercase words, except the hyphenated "all-agents-logs" and the camelCase
	 * "processingUnits".
	 */
	String DUMP_OPTION_SUMMARY_DUMP = "summary";
	String DUMP_OPTION_JVM_THREAD_DUMP = "thread";
	String DUMP_OPTION_NETWORK_DUMP = "network";
	String DUMP_OPTION_LOG_DUMP = "log";
	String DUMP_OPTION_ALL_AGENTS_LOG_DUMP = "all-agents-logs";
	String DUMP_OPTION_PROCESSING_UNIT_DUMP = "processingUnits";
	String DUMP_OPTION_JVM_HEAP_DUMP = "heap"; 
	
	/**
	 * Declared long, so an expression that mixes it with int constants such as RPC_TIMEOUT is
	 * computed in long.
	 */
	long CLIENT_TIMEOUT = 180000;
	
	interface HistorySize {
		/**
		 * Zero for admin statistics, against 15 for space and 1 for client statistics.
		 */
		int ADMIN_STATISTICS_HISTORY_SIZE = 0;
		int SPACE_STATISTICS_HISTORY_SIZE = 15;
		int CLIENT_STATISTICS_HISTORY_SIZE = 1;
	}
	
	long DEFAULT_ADMIN_CHANGES_CALLS_TIMEOUT_VAL = 1000;	
	int DEFAULT_ADMIN_MAX_EVENTS_SIZE_VAL = 10000;
	
	 int RPC_TIMEOUT = 15000;  // in millis
	
	/**
	 * Lowercase forms of three of the ServiceType names: GSC, GSM and LUS.
	 */
	String SERVICE_TYPE_GSC = "gsc";
	String SERVICE_TYPE_GSM = "gsm";
	String SERVICE_TYPE_LUS = "lus";
	
	int MAX_TIMELINE_EVENTS_HISTORY_SIZE = 12;
	int MAX_NUMBER_OF_DISPLAYED_METRICS = 8;
	
	int DEMOTE_DEFAULT_TIMEOUT_IN_SECONDS = 15;
	/**
	 * 40 * 60 * 1000 evaluates to 2,400,000, which fits in an int; read as milliseconds, that is
	 * forty minutes.
	 */
	int SERVICES_DUMP_REQUEST_TIMEOUT_IN_SECONDS = 40 * 60 * 1000;
	
	//*******************	File upload/download serivices *******************
	
	int DEMOTE_REQUEST_TIMEOUT_IN_SECONDS = 2 * 60 * 1000;
	/**
	 * Evaluates to 15000 + 2000 = 17000, in the unit of RPC_TIMEOUT, which its comment gives as
	 * milliseconds; changing RPC_TIMEOUT moves this value too.
	 */
	int REQUEST_TIMEOUT_IN_SECONDS = RPC_TIMEOUT + 2000;
	
	/**
	 * All four service paths are relative, with no leading slash.
	 */
	String FILE_UPLOAD_SERVICE_PATH = "rpc/fileUpload";
	String FILE_DOWNLOAD_SERVICE_PATH = "rpc/fileDownload";
	String ZIP_FILE_DOWNLOAD_SERVICE_PATH = "rpc/zipFileDownload";
	String QUERY_RESULTS_DOWNLOAD_SERVICE_PATH = "rpc/queryResultsDownloaderServlet";
	
	// This constant is used to allow line-break within a long id
	//The TAG_WBR tag allow creation line-break opportunity in the middle of long text (when text does not contain spaces)
	String TAG_WBR = "<wbr>";
	/**
	 * Ends in a colon, like the protocol prefixes above.
	 */
	String GATEWAY_NAME_PREFIX = "gateway:";
	
	/**
	 * Its fields are also public static final and are reached as
	 * Constants.DownloadServicesConstants plus the field name.
	 */
	interface DownloadServicesConstants {
		String UPLOADED_DIR_NAME = "uploaded";
		String DOWNLOADED_DIR_NAME = "downloaded";		
		
		String CLIENT_ID = "client_id";
		String ENTITY_NAME = "entity_name";
		String FILE_NAME = "file_name";	
		String PU_NAME = "pu_name";	
		
		String OVERVIEW_FILE_NAME = "overview";	
	}
}
