/*
 * Provides stateless static helpers over the web admin model. They detect custom services in a
 * processing unit, list processing unit names per application, collect a unit's grid service
 * managers, and resolve gateway names from replication target names or unit instances.
 */
package com.mileren.admin.webui.client.admin.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitDetails;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitType;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.pu.service.WebCustomServiceDetails;
import com.mileren.admin.webui.client.admin.pu.service.WebServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebGatewayServiceDetails;
import com.mileren.admin.webui.client.admin.pu.servicedetails.WebSpaceServiceDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdminHelper {

	/**
	 * Inspects only the first instance's service details, so a unit with no instances reports
	 * false; the loop stops at the first WebCustomServiceDetails found.
	 */
	public static boolean isCustomServiceDetailsDefined(WebProcessingUnit processingUnit) {
		WebProcessingUnitInstance[] instances = processingUnit.getInstances();
		boolean isCustomProcessingUnit = false;
		if (instances.length > 0) {
			WebProcessingUnitDetails puDetails = instances[0].getPuDetails();
			WebServiceDetails[] servicesDetails = puDetails.getServiceDetails();
			for (WebServiceDetails serviceDetails : servicesDetails) {
				if (serviceDetails instanceof WebCustomServiceDetails) {
					isCustomProcessingUnit = true; break;
				}
			}
		}

		return isCustomProcessingUnit;
	}

	public static List<String> getApplicationProcessingUnitsName(
			WebAdmin webAdmin, String applicationName) {
		
		List<String> processingUnitNames = new ArrayList<String>();
		// A null or unknown application name falls back to listing every processing unit that
		// belongs to no application; otherwise all units of the named application are listed.
		if (applicationName == null || webAdmin.getApplications().getApplication(applicationName) == null) {
			WebProcessingUnits processingUnits = webAdmin.getProcessingUnits();
			for (WebProcessingUnit pu : processingUnits) {
				if (pu.getApplicationName() == null) {
					processingUnitNames.add(pu.getName());
				}
			}
		} else {
			WebApplication application = webAdmin.getApplications().getApplication(applicationName);
			WebProcessingUnits processingUnits = application.getProcessingUnits();
			for (WebProcessingUnit pu : processingUnits) {
				processingUnitNames.add(pu.getName());
			}
		}

		return processingUnitNames;
	}

	/**
	 * @param processingUnit
	 * @return the managing GSM together with the backup GSMs
	 */
	public static Set<WebGSM> getProcessingUnitManagers(WebProcessingUnit processingUnit) {
		// A set is used so that a manager which is both the managing one and listed among the
		// backups appears once; a null backup array adds nothing.
		Set<WebGSM> gsmSet = new HashSet<WebGSM>();
	
		gsmSet.add(processingUnit.getManagingGridServiceManager());
		
        WebGSM[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
        if (backupGridServiceManagers != null) {
        	for (WebGSM gsm : backupGridServiceManagers) {
        		gsmSet.add(gsm);
        	}
        }
        
        return gsmSet;
	}

	public static String retriveTargetGatewayName(String replicationTargetMemberName) {
		// When the gateway: prefix is present, the first eight characters (the prefix length) are
		// dropped, so gateway:B yields B; any other name is returned unchanged.
		int index = replicationTargetMemberName.indexOf("gateway:");
		String targetGatewayName;
		if (index >= 0) {
			targetGatewayName = replicationTargetMemberName.substring("gateway:"
					.length());
		}
		else {
			targetGatewayName = replicationTargetMemberName;
		}
		return targetGatewayName;
	}

	/**
	 * extracts the gateway name for the provided processing unit instance
	 * 
	 * @param processingUnitInstance
	 * @return the gateway name or null if not found 
	 */
	public static String extractGatewayName(WebProcessingUnitInstance processingUnitInstance) {
        String retGatewayName = null;
        WebProcessingUnitType processingUnitType = processingUnitInstance.getProcessingUnit().getType();
        // Gateway units read the local name from their first gateway service details, and stateful
        // units read the local gateway name from their first space service details. Every other
        // unit type, or a missing or empty details array, yields null.
        if (processingUnitType == WebProcessingUnitType.GATEWAY) {
            WebServiceDetails[] serviceDetails = processingUnitInstance
            		.getServicesDetailsByServiceType(ServiceDetailsType.GATEWAY.name());
            if (serviceDetails != null && serviceDetails.length > 0) {
            	// The cast relies on details fetched by the GATEWAY service type being
            	// WebGatewayServiceDetails; the stateful branch makes the same assumption for
            	// WebSpaceServiceDetails.
            	retGatewayName = ((WebGatewayServiceDetails) serviceDetails[0]).getLocalName();
            }
        } else if (processingUnitType == WebProcessingUnitType.STATEFUL) {
            WebServiceDetails[] serviceDetails = processingUnitInstance
            		.getServicesDetailsByServiceType(ServiceDetailsType.SPACE.name());
            if (serviceDetails != null && serviceDetails.length > 0) {
            	retGatewayName = ((WebSpaceServiceDetails) serviceDetails[0]).getLocalGatewayName();
            }
        }
        
        return retGatewayName;
 	}
}
