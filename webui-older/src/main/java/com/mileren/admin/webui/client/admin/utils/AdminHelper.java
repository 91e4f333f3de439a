/*
 * Static helpers that read the admin model: they test a processing unit for custom service
 * details, list processing unit names per application, and gather a unit's managing and backup
 * managers. They also pull a public IP, replication target names and local gateway names out of
 * service details and replication targets. Each method keeps no state and works only on the
 * objects passed in. When the data it looks for is absent, a method returns null, false or an
 * empty collection.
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
import com.mileren.admin.webui.client.admin.space.WebReplicationTarget;
import com.mileren.admin.webui.client.admin.space.WebReplicationTargetType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdminHelper {

    /**
     * Returns true when the first instance's processing unit details hold any custom service
     * details; only that one instance is checked, and a unit with no instances yields false.
     */
    public static boolean isCustomServiceDetailsDefined(
            WebProcessingUnit processingUnit) {
        WebProcessingUnitInstance[] instances = processingUnit.getInstances();
        boolean isCustomProcessingUnit = false;
        if (instances.length > 0) {
            WebProcessingUnitInstance testingInstance = instances[0];
            WebProcessingUnitDetails puDetails = testingInstance.getPuDetails();
            WebServiceDetails[] servicesDetails = puDetails
                    .getServiceDetails();
            for (WebServiceDetails serviceDetails : servicesDetails) {
                if (serviceDetails instanceof WebCustomServiceDetails) {
                    isCustomProcessingUnit = true;
                    break;
                }
            }
        }
        return isCustomProcessingUnit;
    }
    
    /**
     * With a non-null application name, lists every processing unit of that application; with
     * null, lists instead the units across the whole admin that belong to no application, in the
     * iteration order of the processing units collection.
     */
    public static List<String> getApplicationProcessingUnitsName(WebAdmin webAdmin, String applicationName) {
        
        List<String> processingUnitNames = new ArrayList<String>();
        
        if (applicationName != null) {
            WebApplication application = webAdmin.getApplications().getApplication(applicationName);
            WebProcessingUnits processingUnits = application.getProcessingUnits();
            for (WebProcessingUnit pu : processingUnits) {
                String name = pu.getName();
                processingUnitNames.add(name);
            }
        } else {
        
            WebProcessingUnits processingUnits = webAdmin.getProcessingUnits();
            for (WebProcessingUnit pu : processingUnits) {
                // If not belonging to application
                String applicationName2 = pu.getApplicationName();
                if (applicationName2 == null) {
                    String name = pu.getName();
                    processingUnitNames.add(name);
                }
            }
        }
        
        return processingUnitNames;
    }

    /**
     * Returns the managing gsm together with the backup gsms of the processing unit.
     */
    public static Set<WebGSM> getProcessingUnitManagers(WebProcessingUnit processingUnit) {
        // A set is used so a backup manager equal to the managing one is held only once; the null
        // check on the backups covers units that report no backup array.
        Set<WebGSM> gsmSet = new HashSet<WebGSM>();
        gsmSet.add(processingUnit.getManagingGridServiceManager());
        final WebGSM[] backupGridServiceManagers = processingUnit.getBackupGridServiceManagers();
        if (backupGridServiceManagers != null) {
            for (WebGSM gsm : backupGridServiceManagers) {
                gsmSet.add(gsm);
            }
        }
        return gsmSet;
    }

    /**
     * Scans the instance's service details and reads the "Cloud Public IP" attribute from the
     * first custom service details found; the loop stops there even if that attribute is absent,
     * so the result is null in that case and when no custom details exist.
     */
    public static String calculatePublicIP(WebProcessingUnitInstance puInstance) {
        String publicIP = null;
        WebServiceDetails[] serviceDetailsArray = puInstance.getServiceDetails();
        for (WebServiceDetails serviceDetails : serviceDetailsArray) {
            if (serviceDetails instanceof WebCustomServiceDetails) {
                Map<String, Object> attributes = serviceDetails.getAttributes();
                publicIP =(String) attributes.get("Cloud Public IP");
                break;
            }
        }
        return publicIP;
    }

    /**
     * Returns the target's member name only when its replication target type is the requested one,
     * compared by reference, and null otherwise.
     */
    public static String retrieveTargetName(WebReplicationTarget replicationTarget, WebReplicationTargetType targetType) {
        String targetGatewayName = null;
        WebReplicationTargetType replicationTargetType = replicationTarget.getReplicationTargetType();
        if (replicationTargetType == targetType) {
            String targetMemberName = replicationTarget.getTargetMemberName();
            targetGatewayName = targetMemberName;
        }
        return targetGatewayName;
    }

    /**
     * Strips a leading "gateway:" prefix, so "gateway:gw1" becomes "gw1", while a name without the
     * marker is returned unchanged.
     */
    public static String retriveTargetGatewayName(String replicationTargetMemberName) {
        String targetGatewayName;
        int index = replicationTargetMemberName.indexOf("gateway:");
        if (index >= 0) {
            targetGatewayName = replicationTargetMemberName.substring("gateway:".length());
        } else {
            targetGatewayName = replicationTargetMemberName;
        }
        return targetGatewayName;
    }

    /**
     * Returns the local gateway name related to the gateway/stateful processing unit instance, or null.
     */
    public static String extractGatewayName(final WebProcessingUnitInstance processingUnitInstance) {
        // Any processing unit type other than gateway or stateful leaves the result null.
        String retGatewayName = null;
        final WebProcessingUnitType processingUnitType = processingUnitInstance.getProcessingUnit().getType();
        if (processingUnitType == WebProcessingUnitType.GATEWAY) {
            // Only the first gateway service details entry is read; the cast relies on a lookup by
            // the gateway type name returning gateway service details.
            WebServiceDetails[] serviceDetails = processingUnitInstance.getServicesDetailsByServiceType(ServiceDetailsType.GATEWAY.name());
            if (serviceDetails != null && serviceDetails.length > 0) {
                final WebGatewayServiceDetails serviceDetailsResult = (WebGatewayServiceDetails)serviceDetails[0];
                retGatewayName = serviceDetailsResult.getLocalName();
            }
        } else if (processingUnitType == WebProcessingUnitType.STATEFUL) {
            // For a stateful unit the name comes from the first space service details entry, as
            // its local gateway name.
            WebServiceDetails[] serviceDetails = processingUnitInstance.getServicesDetailsByServiceType(ServiceDetailsType.SPACE.name());
            if (serviceDetails != null && serviceDetails.length > 0) {
                final WebSpaceServiceDetails serviceDetailsResult = (WebSpaceServiceDetails)serviceDetails[0];
                retGatewayName = serviceDetailsResult.getLocalGatewayName();
            }
        }
        return retGatewayName;
    }
}
