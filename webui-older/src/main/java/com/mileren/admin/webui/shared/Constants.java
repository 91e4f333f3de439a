/*
 * Shared constants for the admin web UI: session attribute keys, request parameter names and
 * command values, keys for service property maps and data-type tree columns, URL prefixes, dump
 * option names, timeouts, servlet paths and statistics history sizes. Fields declared in an
 * interface are implicitly public, static and final, so any class that implements Constants can
 * use them without qualification. The file holds no state and no methods, only compile-time
 * constant values, and the nested interfaces group related names under a second qualifier.
 */
package com.mileren.admin.webui.shared;

public interface Constants {

	/**
	 * Session Keys
	 */
	public static final String LOGIN_DETAILS = "login_details";
	/**
	 * Session keys share one attribute namespace, so each literal must stay distinct or one stored
	 * object would overwrite another.
	 */
	public static final String ADMIN_INSTANCE_MAP = "admin_instance_map";
	public static final String SERVICES_DUMP_RESULTS_MAP = "services_dump_result";
	public static final String QUERY_RESULT = "query_result";
	
	
	/**
	 * Request Parameters
	 */
	public static final String REQ_PARAM_CMD_KEY = "cmd";
		
		//RECIPES COMMANDS
	public static final String REQ_PARAM_CMD_VAL_LIST_REPOSITORIES = "list_repositories";
	/**
	 * Command values are distinct lowercase strings, so code comparing them by equality tells each
	 * one apart; renaming a literal changes what both sides of a request must send.
	 */
	public static final String REQ_PARAM_CMD_VAL_BROWSE_REPO = "browse_repo";
	public static final String REQ_PARAM_CMD_VAL_READ_REPO_FILE = "read_repo_file";
	public static final String REQ_PARAM_CMD_VAL_UPDATE_REPO_FILE = "update_repo_file";
	public static final String REQ_PARAM_CMD_VAL_INSTALL_RECIPE = "install_recipe";
	public static final String REQ_PARAM_CMD_VAL_GET_INSTALL_OUTPUT = "get_install_output";
	
	/**
	 * Parameter names are matched by exact spelling, so these literals must agree wherever a
	 * request is built and read.
	 */
	public static final String REQ_PARAM_USER_ID = "user_id";
	public static final String REQ_PARAM_REPO_URL = "repo_url";
	public static final String REQ_PARAM_FILE_PATH = "file_path";
	public static final String REQ_PARAM_OVERRIDE_VERSION = "override_version";
	
	public static final String REQ_PARAM_UNIQUE_INSTALL_ID = "unique_install_id";

	
	
	/**
	 * Services Props
	 */
	public static final String SERVICE_PROP_NAME = "name";
	/**
	 * Property keys mix camelCase and snake_case literals, such as usedHeap and os_type, so the
	 * literal text, not the constant name, is what must match on both sides of a map.
	 */
	public static final String SERVICE_PROP_URL = "url";
	public static final String SERVICE_PROP_ICON = "icon";
	public static final String SERVICE_PROP_ID = "id";
	public static final String SERVICE_PROP_SELECT = "select";
	public static final String SERVICE_PROP_ACTIONS = "actions";
	public static final String SERVICE_PROP_SELECTED_COLOR = "selected_color";
	public static final String SERVICE_PROP_STATUS = "status";
	public static final String SERVICE_PROP_PID = "pid";
	public static final String SERVICE_PROP_GSA_OWNER_PID = "gsaOwnerPid";
	public static final String SERVICE_PROP_LOOKUP_GROUPS = "lookupGroups";
	public static final String SERVICE_PROP_LOOKUP_LOCATORS = "lookupLocators";
	public static final String SERVICE_PROP_ZONES = "zones";
	public static final String SERVICE_PROP_USED_HEAP = "usedHeap";
	/**
	 * The literal usedHeapValue differs from usedHeap, so the formatted value and the raw value
	 * are stored under separate keys.
	 */
	public static final String SERVICE_PROP_FORMATTED_USED_HEAP_VAL = "usedHeapValue";
	public static final String SERVICE_PROP_USED_CPU = "usedCPU";
	public static final String SERVICE_PROP_THREAD_COUNT = "threadCount";
	public static final String SERVICE_PROP_SECURED = "secured";
	public static final String SERVICE_PROP_CPU_UTILIZATION = "cpuUtilization";
	public static final String SERVICE_PROP_MEMORY_UTILIZATION = "memoryUtilization";	
	public static final String SERVICE_PROP_HOST_NAME = "hostName";	
	public static final String SERVICE_PROP_PLANNED_PU_INSTANCES = "plannedInstances";
	public static final String SERVICE_PROP_ACTUAL_PU_INSTANCES = "actualInstances";
	public static final String SERVICE_PROP_PUBLIC_IP = "publicIP";
	public static final String SERVICE_PROP_PRIVATE_IP = "privateIP";
	public static final String SERVICE_PROP_MACHINE_INSTANCE_ID = "machineInstanceId";
	public static final String SERVICE_PROP_OS_TYPE = "os_type";
	public static final String SERVICE_PROP_CORE_CPUS = "corecpus";
	public static final String SERVICE_PROP_PUIS = "processing_unit_instances";
	public static final String SERVICE_PROP_CHART_SELECTION = "chart_selection";
	public static final String SERVICE_PROP_PU_NAME = "pu_name";
	/**
	 * Unlike its neighbours this key has no SERVICE_PROP_ prefix in its name, though its literal
	 * is used the same way.
	 */
	public static final String SPACE_NAME = "space_name";
	
	
	/**
	 * Short.MIN_VALUE widens to the int -32768, so comparisons against it must use this int
	 * constant rather than a short.
	 */
	public static final int NOT_INITIALIZED_STATS_VALUE = Short.MIN_VALUE;
	
	
	/**
	 * Each prefix ends in key_, so prepending one to a name such as cpu gives double^key_cpu, with
	 * the type encoded before the caret.
	 */
	public static final String TYPE_PREFIX_DOUBLE = "double^key_";
	public static final String TYPE_PREFIX_LONG = "long^key_";
	public static final String TYPE_PREFIX_INT = "int^key_";
	/**
	 * Space Data Types Tree Tab Props
	 */
	public static final String DATA_TYPE_TYPE_NAME = "data_type_name";
	public static final String DATA_TYPE_INSTANCES_COUNT = "data_type_objects_count";
	public static final String DATA_TYPE_TEMPLATES_COUNT = "data_type_templates_count";
	
	/**
	 * Column keys for one data type's details and for its members follow; each literal starts with
	 * data_type_ so they stay apart from the service property keys.
	 */
	public static final String DATA_TYPE_SPACE_KEY = "data_type_space_key";
	public static final String DATA_TYPE_SPACE_ROUTING_KEY = "data_type_space_routing_key";
	public static final String DATA_TYPE_INDEXED_FIELDS = "data_type_indexed_fields";
	public static final String DATA_TYPE_STORAGE_TYPE = "data_type_storage_type";
	public static final String DATA_TYPE_PRIORITY_GROUP = "data_type_priority_group";
	public static final String DATA_TYPE_TOOLS = "data_type_tools";
	
	public static final String DATA_TYPE_MEMBER_NAME = "data_type_member_name";
	public static final String DATA_TYPE_MEMBER_TYPE = "data_type_member_type";
	public static final String DATA_TYPE_MEMBER_STORAGE_TYPE = "data_type_member_storage_type";
	public static final String DATA_TYPE_MEMBER_IS_INDEXED = "data_type_member_is_indexed";
	public static final String DATA_TYPE_MEMBER_INDEXES = "data_type_member_indexes";
	
	/**
	 * Space Replication Tab Props
	 */
	
	public static final String REPL_TARGET = "repl_target";
	
	
	/**
	 * Space/LUS URL Props
	 */
	public static final String JINI_PROTOCOL = "jini:";
	public static final String RMI_PROTOCOL = "rmi:";
	public static final String EMBEDDED_SPACE_PROTOCOL = "java:";
	public static final String NOT_AVAILABLE_STR = "N/A";
	
	
	/**
	 * Splitting a string such as a;b on this delimiter gives two elements, so an element that
	 * itself contains a semicolon would be split as well.
	 */
	public static final String ARRAY_DELIMETER = ";";
	
	
	/**
	 * Dump Options
	 */
	public static final String DUMP_OPTION_SUMMARY_DUMP = "summary";
	/**
	 * The dump options are short lowercase words, apart from processingUnits, which is camelCase;
	 * values must be matched exactly as written.
	 */
	public static final String DUMP_OPTION_JVM_THREAD_DUMP = "thread";
	public static final String DUMP_OPTION_NETWORK_DUMP = "network";
	public static final String DUMP_OPTION_LOG_DUMP = "log";
	public static final String DUMP_OPTION_PROCESSING_UNIT_DUMP = "processingUnits";
	public static final String DUMP_OPTION_JVM_HEAP_DUMP = "heap";
	
	
	/**
	 * Server Side RPC Timeouts
	 */
	public static final long CLIENT_TIMEOUT = 1000 * 60 * 3;
	/**
	 * CLIENT_TIMEOUT is computed in int, 1000 * 60 * 3 = 180000, three minutes in milliseconds,
	 * then widened to long; the next two are 1000 and 10000.
	 */
	public static final long DEFAULT_ADMIN_CHANGES_CALLS_TIMEOUT_VAL = 1 * 1000 ;
	public static final int ADMIN_CHANGES_MAX_WAIT_TIMEOUT = 1 * 10000;
	public static final int RPC_TIMEOUT = 15000;
	/**
	 * These lowercase strings cover three service kinds only, while the ServiceType enum also
	 * lists GSA and ESM.
	 */
	public static final String SERVICE_TYPE_GSC = "gsc";
	public static final String SERVICE_TYPE_GSM = "gsm";
	public static final String SERVICE_TYPE_LUS = "lus";
	
	
	
	/**
	 * Upper bounds: at most 12 timeline events are kept and at most 8 metrics shown.
	 */
	public static final int MAX_TIMELINE_EVENTS_HISTORY_SIZE = 12;
	public static final int MAX_NUMBER_OF_DISPLAYED_METRICS = 8;
	
	
	/**
	 * The paths have no leading slash, so they resolve relative to whatever base URL they are
	 * joined to.
	 */
	public static final String FILE_UPLOAD_SERVICE_PATH = "rpc/fileUpload";
	public static final String FILE_DOWNLOAD_SERVICE_PATH = "rpc/fileDownload";
	public static final String ZIP_FILE_DOWNLOAD_SERVICE_PATH = "rpc/zipFileDownload";
	
	/**
	 * Members are reached as Constants.DownloadServicesConstants.NAME; PU_NAME reuses the literal
	 * pu_name, the same as SERVICE_PROP_PU_NAME.
	 */
	public interface DownloadServicesConstants {
		
		public static final String TEMP_DIR_NAME = "temp";
		public static final String UPLOADED_DIR_NAME = "uploaded";
		public static final String DOWNLOADED_DIR_NAME = "downloaded";
		
		public static final String CLIENT_ID = "client_id";
		public static final String ENTITY_NAME = "entity_name";
		public static final String FILE_NAME = "file_name";
		public static final String PU_NAME = "pu_name";
		
	}
	
	/**
	 * An HTML word-break tag, kept as markup text.
	 */
	public static final String TAG_WBR = "<wbr>";
	public static final String GATEWAY_NAME_PREFIX = "gateway:";
	
	
	/**
	 * Sizes count kept samples: 15 for grid and common statistics, 5 per processing unit or space
	 * instance, and 1 as the floor, so at least one sample is always kept.
	 */
	public interface HistorySize {
		// grid statistics history size
		public final static int DEFAULT_ADMIN_STATISTICS_HISTORY_SIZE = 15;
		// common statistics history size
		public final static int DEFAULT_COMMON_STATISTICS_HISTORY_SIZE = 15;
		// pu instance statistics history size
		public final static int PU_INSTANCE_STATISTICS_HISTORY_SIZE = 5;
		// space instance statistics history size
		public final static int SPACE_INSTANCE_STATSTICS_STATISTICS_HISTORY_SIZE = 5;
		// minimum history size
		public final static int MINIMUM_STATISTICS_HISTORY_SIZE = 1;
	}
}
