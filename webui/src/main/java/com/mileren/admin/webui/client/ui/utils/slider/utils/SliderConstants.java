/*
 * String keys under which slider models keep their properties; the comments in the interface group
 * them by the panel they serve (space instances, space instance side panel, processing unit
 * instances).
 */
package com.mileren.admin.webui.client.ui.utils.slider.utils;

public interface SliderConstants {

    /**
     * Each value is the property name in the model data, so two constants must never share a value
     * or they would read and write the same property.
     */
    String PROP_KEY_NEXT_BUTTON = "slider_model_next_button";
    String PROP_KEY_NAME = "slider_model_name";
    // Space Instances keys
    String PROP_KEY_TOTAL_MEMORY = "total_memory";
    String PROP_KEY_TOTAL_COUNT = "total_count";
    String PROP_KEY_NOTIFY_TEMPLATE_COUNT = "notify_template_count";
    String PROP_KEY_NUMBER_OF_CONNECTIONS = "number_of_connections";
    String PROP_KEY_NUMBER_OF_RUNNING_TRANSACTIONS = "number_of_running_transactions";
    String PROP_KEY_USED_OFFHEAP_CACHE = "used_offheap_cache";
    String PROP_KEY_USED_OFFHEAP_BLOB_STORE = "used_offheap_blob_store";
    String PROP_KEY_REPL_REDO_LOG_SIZE = "replication_redo_log_size";
    String PROP_KEY_ACTIONS = "actions";
    // Space Instance Side Panel keys
    String PROP_KEY_PU_NAME = "pu_name";
    String PROP_KEY_SLA = "sla";
    String PROP_KEY_ACTUAL_INSTANCES = "actual_instances";
    String PROP_KEY_SPACE_MODE = "space_mode_icon";
    // PU Instance keys
    String PROP_KEY_PU_INSTANCE_NAME = "pu_instance_name";
    String PROP_KEY_HOST_IP = "host_ip";
    String PROP_KEY_PID = "pid";
    String PROP_KEY_APPLICATION_NAME = "application_name";
}
