package com.mileren.admin.ui.grid.gsc.filters;

import com.mileren.admin.ui.grid.gsc.GSCPanel;
import com.mileren.admin.ui.grid.gsc.utils.Utils;

import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.provision.ServiceRecord;

/**
 * Hold information concerning the filter for service and/or application.<br>
 * It is used in order to filter ecliplses within the Container Pannel.
 * 
 *
 */
public class GSCApplicationFilter{

	private String serviceName = "";
	private String serviceImplementationType = "";
	private String serviceInterfaceType = "";
	private String applName = "";
	
	/**
	 * Constructor.
	 */
	public GSCApplicationFilter(String serviceName, String serviceImplementationType, String serviceInterfaceType, String applName){
		this.serviceName = serviceName;
		this.serviceImplementationType = serviceImplementationType;
		this.serviceInterfaceType = serviceInterfaceType; 
		this.applName = applName; 
	}
	
	/**
	 * Will return true if the gscHolder match the values set in this Filter, otherwise false.
	 * @param gscHolder GSCHolder to be tested.
	 * @return boolean if the gscHolder match the criteria that defined in the filter.
	 */
	public boolean isMatching(GSCPanel.GSCHolder gscHolder){
		// Every service record must pass every non-blank criterion; one mismatching record rejects
		// the whole holder.
		ServiceRecord[] serviceRecordsArray = gscHolder.getServiceRecords(true);
		// A holder with no records matches only a filter whose four criteria are all blank.
		if (serviceRecordsArray == null || serviceRecordsArray.length == 0){
			if (Utils.isEmpty(applName, true) && Utils.isEmpty(serviceName, true) && Utils.isEmpty(serviceImplementationType, true) && Utils.isEmpty(serviceInterfaceType, true))
				return true;
			return false;
		}
		for (int i = 0; i < serviceRecordsArray.length; i++) {
			ServiceRecord serviceRecord = serviceRecordsArray[i];
			
			// check if the service name does not match
			// if it does not match return false
			if (!Utils.isEmpty(serviceName, true)){
				String serviceName = serviceRecord.getName();
				if (! serviceName.equals(this.serviceName))
					return false;
			}
			
			// check if the service application name does not match
			// if it does not match return false
			ServiceElement serviceElement = serviceRecord.getServiceElement();
			if (! Utils.isEmpty(applName, true)){
				String applicationName = serviceElement.getOperationalStringName();
				if (! applicationName.equals(applName))
					return false;
			}
			
			// check if the service implementation type does not match
			// if it does not match return false
			if (! Utils.isEmpty(serviceImplementationType, true)){
				String serviceImplementationType = serviceElement.getComponentBundle().getClassName();
				if (! serviceImplementationType.equals(this.serviceImplementationType))
					return false;
			}
			
			// check if the service interface type does not match
			// if it does not match return false
			if (! Utils.isEmpty(serviceInterfaceType, true)){
				// Passes if at least one export bundle's class name equals the interface type
				// exactly; none, or an empty array, rejects.
				ClassBundle[] classBundleArray = serviceElement.getExportBundles();
				boolean isTypeMatch = false;
				for (int j = 0; j < classBundleArray.length; j++) {
					String className = classBundleArray[j].getClassName();
					if (className.equals(serviceInterfaceType)){
						isTypeMatch = true;
						break;
					}
				}
				if (!isTypeMatch)
					return false;
			}
		}
		return true;
	}
	
	/**
	 * 
	 * @return the Application name that this filter holds.
	 */
	public String getApplName(){
		return applName;
	}

	/**
	 * 
	 * @return the Service name that this filter holds.
	 */
	public String getServiceName(){
		return serviceName;
	}
	
	/**
	 * 
	 * @return the Service Implementation Type that this filter holds.
	 */
	public String getServiceImplementationType(){
		return serviceImplementationType;
	}

	/**
	 * 
	 * @return the Service Interface Type that this filter holds.
	 */
	public String getServiceInterfaceType(){
		return serviceInterfaceType;
	}

}	// end of class
