/*
 * Property keys for the notifications activity grid: each string serves both as a column id and as
 * the model property that column's renderer reads. TOTAL_TRAFFIC_PERCENT is built from
 * TOTAL_TRAFFIC plus PERCENT_SUFFIX, giving "total_traffic_percent".
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.notificationsactivity;

public interface NotificationsActivityConstants {
	
	static final String GSC_NAME = "gsc_name";
	static final String PID = "pid";
	static final String HOST_IP = "host_ip";
	static final String TOTAL_TRAFFIC_COUNT = "total_traffic_count";
	static final String RECEIVED_TRAFFIC_COUNT = "received_traffic_count";
	static final String GENERATED_TRAFFIC_COUNT = "generated_traffic_count";
	static final String TOTAL_INVOCATION_COUNT = "total_invocation_count";
	static final String ACTIONS = "actions";
	static final String PERCENT_SUFFIX = "_percent";
	final static String SERVICE_VERSION = "service_version";  
	final static String SERVICE_LOCATION = "service_location";  
	final static String INVOCATION_COUNT = "invocation_count";
    
	final static String TOTAL_RECEIVED_TRAFFIC = "total_received_traffic";
	final static String TOTAL_GENERATED_TRAFFIC = "total_generated_traffic";
	final static String TOTAL_TRAFFIC = "total_traffic";
	final static String TOTAL_TRAFFIC_PERCENT = TOTAL_TRAFFIC + PERCENT_SUFFIX;
}
