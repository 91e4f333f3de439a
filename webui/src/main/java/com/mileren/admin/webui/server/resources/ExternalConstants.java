package com.mileren.admin.webui.server.resources;

/**
 * 
 * <p>
 * The ExternalConstants class contains constants that are used
 * for external interaction.
 * </p>
 * 
 */
public class ExternalConstants {

	/**
	 * Context system properties
	 */
	public final static String SYS_PROP_WEBUI_CONTEXT = "com.gs.webui.context";
	
	/**
	 * Context environment variable
	 */
	public final static String ENV_VAR_WEBUI_CONTEXT = "WEBUI_CONTEXT";
	
}
