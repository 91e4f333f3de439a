package com.mileren.admin.webui.client.ui.utils.d3graph.util;

/**
 * 
 * the collection of all constants used in the D3 graph utility
 * 
 */
public class GraphConstants {

	/**
	 * the status "ok"
	 */
	public static final String STATUS_OK = "ok";

	/**
	 * the status "warn"
	 */
	public static final String STATUS_WARN = "warn";

	/**
	 * the status "critical"
	 */
	public static final String STATUS_CRITICAL = "critical";

	/**
	 * the status "working"
	 */
	public static final String STATUS_WORKING = "working";
	
	/**
	 * the status "empty"
	 */
	public static final String STATUS_EMPTY = "empty";

	/**
	 * the node type of a processing unit
	 */
	public static final String NODE_TYPE_PROCESSING_UNIT = "PROCESSING_UNIT";

	/**
	 * the node type of a database
	 */
	public static final String NODE_TYPE_DATABASE = "DATABASE";

	/**
	 * the node type of a gateway
	 */
	public static final String NODE_TYPE_GATEWAY = "GATEWAY";

	/**
	 * Event names used by the graph. Within this group each value is distinct, so one string
	 * always names one event; keep new values distinct too.
	 */
	public static final String EVENT_NODE_SELECTED = "graphNodeSelected";
	
	public static final String EVENT_SELECTION_CLEARED = "graphSelectionCleared";
	
	public static final String EVENT_TOOLBOX_OPENED = "graphNodeToolboxOpened";
	
	public static final String EVENT_GRAPH_INVOCATION = "graphInvocation";
	
	public static final String EVENT_GRAPH_INITIALIZATION = "graphInitialization";
	
	/**
	 * Invocation names, held apart from the event names above. Strings compare case-sensitively,
	 * so "addNode" and "AddNode" are different names.
	 */
	public static final String INVOCATION_REFRESH = "refresh";
	
	public static final String INVOCATION_CLEAR = "clear";
	
	public static final String INVOCATION_ADD_NODE = "addNode";
	
	public static final String INVOCATION_REMOVE_NODE = "removeNode";
	
	public static final String INVOCATION_UPDATE_NODE = "updateNode";
	
	public static final String INVOCATION_ADD_EDGE = "addEdge";
	
	public static final String INVOCATION_REMOVE_EDGE = "removeEdge";
	
	public static final String INVOCATION_UPDATE_EDGE = "updateEdge";
	
	public static final String INVOCATION_RESIZE = "resize";
	
}
