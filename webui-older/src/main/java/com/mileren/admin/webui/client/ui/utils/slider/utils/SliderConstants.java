/*
 * Property names under which slider row models store their values in their property map; grid
 * columns use the same names as ids.
 */
package com.mileren.admin.webui.client.ui.utils.slider.utils;

public interface SliderConstants {

	/**
	 * Holds the next-button anchor widget rather than text; BaseGridPanelNode renders it in its
	 * own column.
	 */
	String PROP_KEY_NEXT_BUTTON = "slider_model_next_button";
	
	String PROP_KEY_NAME = "slider_model_name";

	String PROP_KEY_TOTAL_MEMORY = "total_memory";
	
	String PROP_KEY_TOTAL_COUNT = "total_count";

	String PROP_KEY_NOTIFY_TEMPLATE_COUNT = "notify_template_count";
	
	String PROP_KEY_NUMBER_OF_CONNECTIONS = "number_of_connections";
	
	String PROP_KEY_NUMBER_OF_RUNNING_TRANSACTIONS = "number_of_running_transactions";
	
	String PROP_KEY_PU_NAME = "pu_name";
	
	String PROP_KEY_SLA = "sla";
	
	String PROP_KEY_ACTUAL_INSTANCES = "actual_instances";
	
	String PROP_KEY_SPACE_MODE = "space_mode_icon";

	String PROP_KEY_PU_INSTANCE_NAME = "pu_instance_name";

	String PROP_KEY_HOST_IP = "host_ip";
	

}
