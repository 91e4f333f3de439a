/*
 * Holds the element and attribute names for the XML form of the container filters: a configured
 * root, the filter name and predefined flag, then ApplicationFilter and SystemFilter sections of
 * Parameter entries.
 */
package com.mileren.admin.ui.grid.gsc.filters;

import com.mileren.admin.ui.ResourceBundleHandler;

/**
 * 
 * Constants for the xml file of the filters.
 *
 */
public interface GSCFilterXMLConstants {
	
	/**
	 * Unlike the other constants, this is not a compile-time literal; it is looked up through
	 * ResourceBundleHandler when the interface is first initialized.
	 */
	public final static String ROOT_NAME = ResourceBundleHandler.getInstance().getResource("xml.GridServiceContainerFilterConfiguration");
	public final static String NAME_FILTER = "filterName";
	public final static String NAME_IS_FILTER_PRDEFINED = "isPredefined";
	
	public final static String ROOT_APPLICATION_FILTER = "ApplicationFilter";
	
	public final static String ROOT_SYSTEM_FILTER = "SystemFilter";
	
	/**
	 * Each criterion is a Parameter element whose name attribute holds one of the names below and
	 * whose value attribute holds its value.
	 */
	public final static String PARAMETER_TAG_NAME = "Parameter";
	public final static String ATTR_NAME = "name";
	public final static String ATTR_VALUE = "value";
	
	public final static String NAME_APPL_SERVICE_NAME = "serviceName";
	public final static String NAME_APPL_SERVICE_INTERFACE_TYPE = "serviceInterfaceType";
	public final static String NAME_APPL_SERVICE_IMPLEMENTATION_TYPE = "serviceImplementationType";
	public final static String NAME_APPL_APPL_NAME = "applicationName";
	
	public final static String NAME_SYSTEM_OS_NAME = "osName";
	public final static String NAME_SYSTEM_HOST_IP = "hostIP";
	public final static String NAME_SYSTEM_HOST_NAME = "hostName";
	/**
	 * Compare types carry GSCSystemFilter operators such as ">=" or "!="; an empty one matches any
	 * value.
	 */
	public final static String NAME_SYSTEM_CPU_COMPARE_TYPE = "cpuCompareType";
	public final static String NAME_SYSTEM_MEMORY_COMPARE_TYPE = "memoryCompareType";
	public final static String NAME_SYSTEM_DISKSPACE_COMPARE_TYPPE = "diskSpaceCompareType";
	public final static String NAME_SYSTEM_CPU_VAL = "cpuVal";
	public final static String NAME_SYSTEM_MEMORY_VAL = "memoryVal";
	public final static String NAME_SYSTEM_DISKSPACE_VAL = "diskSpaceVal";
	
}
