/*
 * Holds the shared keys under which row models store their values and column configurations look
 * them up. Interface fields are implicitly public, static and final, whether or not they say so.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.network.inboundremoteactivity;

public interface InboundRemoteActivityConstants {

	final static String SPACE_MODE = "space_mode";
	public static final String SPACE_INSTANCE_NAME = "space_instance_name";
    public static final String PID = "pid";
    public static final String HOST_IP = "host_ip";
    public static final String TOTAL_TRAFFIC_COUNT = "total_traffic_count";
	public static final String RECEIVED_TRAFFIC_COUNT = "received_traffic_count";
	public static final String GENERATED_TRAFFIC_COUNT = "generated_traffic_count";
    public static final String ACTIONS = "actions";
    
	/**
	 * Appended to a column key to name a companion value on the same row, e.g.
	 * CLIENT_TOTAL_TRAFFIC gives client_total_traffic_percent, the same key as
	 * CLIENT_TOTAL_TRAFFIC_PERCENT.
	 */
	final static String PERCENT_SUFFIX = "_percent";

	//CLIENT_METHOD_ID holds the IP:PID for a client row and the method name for a method row
	final static String CLIENT_METHOD_ID = "client_method_id";
	final static String CLIENT_VERSION = "client_version";
	final static String METHOD_INVOCATION_COUNT = "invocation_count";
	
	final static String CLIENT_TOTAL_RECEIVED_TRAFFIC = "client_total_received_traffic";
	final static String CLIENT_TOTAL_GENERATED_TRAFFIC = "client_total_generated_traffic";
	final static String CLIENT_TOTAL_TRAFFIC = "client_total_traffic";
	final static String CLIENT_TOTAL_TRAFFIC_PERCENT = CLIENT_TOTAL_TRAFFIC + PERCENT_SUFFIX;
}
