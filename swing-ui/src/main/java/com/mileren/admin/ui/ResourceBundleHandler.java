/*
 * Gives the UI access to the grid-admin-ui resource bundle, where one value may hold several
 * comma-separated parts. A single lazily created instance loads the bundle into a static field
 * when it is first requested. getResources splits a key's value into trimmed parts, and
 * getResource returns the first of them. The public constants are the bundle keys that callers
 * look up.
 */
package com.mileren.admin.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This class provides an interface to configuration resources.
 * Reference: 	resource bundle properties file = "grid-admin-ui.properties".
 */
public final class ResourceBundleHandler {
	
	
	/**
	 * Static and set only by the constructor, so it stays null until getInstance has succeeded
	 * once.
	 */
	private static ResourceBundle gigaWorldResourceBundle;
	private static ResourceBundleHandler resourceBundleHandler;
	
	
	// Starting with: terminology. and label.
	public static final String TERMINOLOGY_GRID_SERVICE_CONTAINER = "terminology.GridServiceContainer";
	public static final String TERMINOLOGY_DEPLOYMENT_DESCRIPTOR	= "terminology.DeploymentDescriptor";
	public static final String TERMINOLOGY_GRID_SERVICE_CONTAINERS = "terminology.GridServiceContainers";
	public static final String TERMINOLOGY_GRID_SERVICE_MONITOR = "terminology.GridServiceMonitor";
	public static final String LABEL_GRID_SERVICE_CONTAINERS_IN_USE = "label.GridServiceContainersInUse";
	public static final String LABEL_TOTAL_GRID_SERVICE_CONTAINERS = "label.TotalGridServiceContainers";
	public static final String LABEL_GRID_SERVICE_CONTAINERS_FREE = "label.GridServiceContainersFree";
	public static final String LABEL_DEPLOYMENT_DESCRIPTOR_GRAPH= "label.DeploymentDescriptorGraph";
	public static final String LABEL_NESTED_DEPLOYMENT_DESCRIPTOR = "label.NestedDeploymentDescriptor";
	
	
	// Starting with: tooltip.
	
	public static final String TOOLTIP_GRID_SERVICE_CONTAINER_SETTINGS_VIEW = "tooltip.GridServiceContainerSettingsView";
	public static final String TOOLTIP_REFRESH_GRID_SERVICE_CONTAINERS = "tooltip.RefreshGridServiceContainers";
	public static final String TOOLTIP_GRID_SERVICE_CONTAINER_AT = "tooltip.GridServiceContainerAt";
	public static final String TOOLTIP_ZOOM_DEPLOYMENT_DESCRIPTOR_OUT = "tooltip.ZoomDeploymentDescriptorOut";
	public static final String TOOLTIP_ZOOM_DEPLOYMENT_DESCRIPTOR_IN = "tooltip.ZoomDeploymentDescriptorIn";
	public static final String TOOLTIP_REDEPLOY_DEPLOYMENT_DESCRIPTOR = "tooltip.RedeployDeploymentDescriptor";
	public static final String TOOLTIP_UNDEPLOY_DEPLOYMENT_DESCRIPTOR = "tooltip.UndeployDeploymentDescriptor";
	
	// Starting with: dialog.title.
	public static final String DIALOG_GRID_SERVICE_CONTAINER_DISPLAY_OPTIONS = "dialog.title.GridServiceContainerDisplayOptions";
	
	// Starting with: xml.
	public static final String XML_GRID_SERVICE_CONTAINER_FILTER_CONFIG = "xml.GridServiceContainerFilterConfiguration";

	// messages
	public static final String MSG_DEPLOYMENT_DESCRIPTOR_MGR = "message.DeploymentDescriptorMgr";
	public static final String MSG_UNKNOWN_DEPLOYMENT_DESCRIPTOR_FOR_SERVICE = "message.UnknownDeploymentDescriptorForService";
	public static final String MSG_UNKNOWN_DEPLOYMENT_DESCRIPTOR = "message.UnknownDeploymentDescriptor";
	public static final String MSG_CREATE_NEW_DEPLOYMENT_DESCRIPTOR_NODE = "message.CreateNewDeploymentDescriptorNode";
		
	// Help
	public static final String LABEL_HELP_ABOUT_DIALOG = "dialog.help.labels";
	public static final String IMAGE_HELP_ABOUT_DIALOG = "dialog.help.image";
	
	/**
	 * Created on the first call. If loading the bundle fails, the exception propagates and the
	 * field stays null, so the next call tries again.
	 */
	public static ResourceBundleHandler getInstance() {
		if (resourceBundleHandler == null) {
			resourceBundleHandler = new ResourceBundleHandler();
		}
		return resourceBundleHandler;
	}
	
	/**
	 * Returns an array of Strings, which represents the parameters of the resource  from 
	 * the bundle properties file. 
	 *
	 * @param resourceName The name of the resource.
	 * @return the comma separated parts of the resource from the properties file, trimmed.
	 */
	public String[] getResources(String resourceName) {
		String[] resources = null;
		
		// ResourceBundle.getString throws MissingResourceException for an unknown key, and that is
		// not caught here.
		String prop = gigaWorldResourceBundle.getString(resourceName); 
		// StringTokenizer treats a run of commas as one separator and yields no empty parts, e.g.
		// "a, b,,c" gives a, b and c after trimming.
		StringTokenizer st	= new StringTokenizer(prop, ",");
		
		// Sized from countTokens before reading, so the array holds exactly the parts.
		resources = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			resources[i] = st.nextToken().trim();
		 	i++;
		}
		return resources;
	}
	
	/**
	 * Returns null only when the value has no parts at all, e.g. a value made of commas alone.
	 */
	public String getResource(String resourceName) {
		String[] resources = getResources(resourceName);
		if (resources.length > 0) {
			return resources[0];
		}
		return null;
	}
	
	
	// Private Constructor.
	private ResourceBundleHandler() {
		initResourceBundle();
	}
	
	private void initResourceBundle(){
		try {
			// Looked up by base name on the classpath for the default locale.
			gigaWorldResourceBundle = ResourceBundle.getBundle("grid-admin-ui");
		}	
		catch(MissingResourceException e) {
			// Prints a hint and then rethrows, so construction fails rather than leaving a handler
			// with no bundle.
			System.err.println();
			System.err.println("Can't find the grid-admin-ui.properties file that contains all resource names.");
			throw(e);
		}
	}
}
