/*
 * Tracks active alerts per group id and turns them into health scores: 0 means no alerts, 0.5 only
 * non-severe alerts and 1 at least one severe alert, so higher values mean worse health. Alert
 * maps are filled by handleAlert and read by the alert health methods. Those methods can filter
 * alerts to an application by matching each alert's component against the machines, containers,
 * agents and space instances of that application's unit instances. Separate methods average health
 * scores across providers and score processing units by how many planned instances are missing.
 */
package com.mileren.admin.webui.client.admin.utils;

import com.mileren.admin.webui.client.admin.WebAdmin;
import com.mileren.admin.webui.client.admin.alert.WebAlert;
import com.mileren.admin.webui.client.admin.alert.WebAlertSeverity;
import com.mileren.admin.webui.client.admin.alert.WebAlertStatus;
import com.mileren.admin.webui.client.admin.alert.WebProvisionFailureAlert;
import com.mileren.admin.webui.client.admin.application.WebApplication;
import com.mileren.admin.webui.client.admin.application.WebApplications;
import com.mileren.admin.webui.client.admin.gsa.WebGSA;
import com.mileren.admin.webui.client.admin.gsc.WebGSC;
import com.mileren.admin.webui.client.admin.gsm.WebGSM;
import com.mileren.admin.webui.client.admin.lus.WebLUS;
import com.mileren.admin.webui.client.admin.machine.WebMachine;
import com.mileren.admin.webui.client.admin.pu.DeploymentStatus;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnit;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnitInstance;
import com.mileren.admin.webui.client.admin.pu.WebProcessingUnits;
import com.mileren.admin.webui.client.admin.space.WebSpaceInstance;
import com.mileren.admin.webui.shared.AlertType;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class AlertsHelper {

	public static void handleAlert(WebAlert alert,
			Map<String, WebAlert> alertsMap) {
		// Each group keeps only its latest open alert: a RESOLVED or NA status clears the group,
		// and any other status replaces the stored alert.
		WebAlertStatus alertStatus = alert.getAlertStatus();
		String groupId = alert.getGroupId();
		if (alertStatus.equals(WebAlertStatus.RESOLVED) || alertStatus.equals(WebAlertStatus.NA)) {
			alertsMap.remove(groupId);
		} else {
			alertsMap.put(groupId, alert);
		}
	}
	
	public static double calculateAlertsHealth(Map<String, WebAlert> alertsMap) {
		Collection<WebAlert> alerts = alertsMap.values();
		Iterator<WebAlert> iterator = alerts.iterator();
		double resultHealth = 0;
		// Any SEVERE alert gives 1 and stops the scan, any other alert gives 0.5, and an empty map
		// stays 0, so iteration order does not change the result.
		while (iterator.hasNext()) {
			WebAlert alert = iterator.next();
			WebAlertSeverity severity = alert.getAlertSeverity();
			if (severity.equals(WebAlertSeverity.SEVERE)) {
				resultHealth = 1;
				break;
			} else {
				resultHealth = 0.5;
			}
		}
		
		return resultHealth;
	}
	
	public static double calculateAlertsHealth(WebAdmin webAdmin,
			Map<String, WebAlert> alertsMap, String applicationName) {
		
		Collection<WebAlert> alerts = alertsMap.values();
		Iterator<WebAlert> iterator = alerts.iterator();
		double resultHealth = 0;
		while (iterator.hasNext()) {
			WebAlert alert = iterator.next();
			// Alerts outside the application are skipped; a null application name keeps them all,
			// so this then matches the unfiltered overload.
			if (!isAlertBelongsToApplication(webAdmin, alert, applicationName)) {
				continue;
			}
			WebAlertSeverity severity = alert.getAlertSeverity();
			if (severity.equals(WebAlertSeverity.SEVERE)) {
				resultHealth = 1;
				break;
			} else {
				resultHealth = 0.5;
			}
		}
		
		return resultHealth;
	}
	
	public static boolean isAlertBelongsToApplication(WebAdmin webAdmin,
			WebAlert alert, String applicationName) {

		// Checks run in order: a null name matches everything, an unknown application matches
		// nothing, and a provision failure alert matches any known application. Other alerts must
		// belong to one of that application's processing unit instances.
		if (applicationName == null) {
			return true;
		}
		WebApplications applications = webAdmin.getApplications();
		WebApplication application = applications
				.getApplication(applicationName);
		if (application == null) {
			return false;
		}

		if (alert instanceof WebProvisionFailureAlert) {
			return true;
		}

		WebProcessingUnits processingUnits = application
				.getProcessingUnits();

		for (WebProcessingUnit processingUnit : processingUnits) {
			if (isAlertBelongsToProcessingUnit(webAdmin, alert, processingUnit)) {
				return true;
			}
		}

		return false;
	}

	private static boolean isAlertBelongsToProcessingUnit(WebAdmin webAdmin, WebAlert alert,
			WebProcessingUnit processingUnit) {
		for (WebProcessingUnitInstance processingUnitInstance : processingUnit) {
			if (isAlertBelongsToProcessingUnitInstance(webAdmin, alert, processingUnitInstance)) {
				return true;
			}
		}

		return false;
	}

	private static boolean isAlertBelongsToProcessingUnitInstance(WebAdmin webAdmin, WebAlert alert,
			WebProcessingUnitInstance processingUnitInstance) {
		AlertType alertType = alert.getAlertType();
		String componentUid = alert.getComponentUid();
		boolean retValue = false;
		// Machine alerts match by the instance's machine. Heap and garbage collection alerts match
		// any lookup or manager component, the instance's container, or that container's agent.
		// Space alerts match the instance's space instance, and provision failures match the
		// instance name. Unknown components or other alert types give false.
		switch (alertType) {
		case CPU_UTILIZATION:
		case PHYSYCAL_MEMORY_UTILIZATION:
			WebMachine machine = webAdmin.getMachines().getMachineByUID(componentUid);
			if (machine != null) {
				WebMachine puInstanceMachine = processingUnitInstance.getMachine();
				retValue = machine.equals(puInstanceMachine);
			}
			break;
		case HEAP_MEMORY_UTILIZATION:
		case GARBAGE_COLLECTION:
			WebAbstractGridComponent gridComponent = webAdmin.getGridComponentByUID(componentUid);
			if (gridComponent instanceof WebLUS || gridComponent instanceof WebGSM) {
				retValue = true;
			} else if (gridComponent instanceof WebGSC) {
				WebGSC gscOwner = processingUnitInstance.getGridServiceContainer();
				if (gscOwner != null) {
					retValue = gscOwner.equals(gridComponent);
				}
			} else if (gridComponent instanceof WebGSA) {
				WebGSC gscOwner = processingUnitInstance.getGridServiceContainer();
				if (gscOwner != null) {
					WebGSA gsaOwner = gscOwner.getGridServiceAgent();
					retValue = gsaOwner != null && gsaOwner.equals(gridComponent);
				}
			}
			break;
		case MIRROR_PERSISTENCE_FAILURE:
		case REPLICATION_CHANNEL_DISCONNECTED:
		case REPLICATION_REDO_LOG_OVERFLOW_TO_DISK:
		case REPLICATION_REDO_LOG_SIZE:
			WebSpaceInstance spaceInstance = webAdmin.getSpaceInstances().getSpaceInstance(componentUid);
			if (spaceInstance != null) {
				retValue = processingUnitInstance.getSpaceInstance() != null && processingUnitInstance.getSpaceInstance().equals(spaceInstance);
			}
			break;

		case PROVISION_FAILURE:
			retValue = processingUnitInstance.getName().equals(componentUid);
			break;
		default:
			break;
		}
		
		return retValue;
	}

	public static double calculateComponentHealthState(
			Map<String, WebAlert> alertsMap) {
		// Currently simple return the health from the alerts
		return calculateAlertsHealth(alertsMap);
	}

	public static double calculateComponentsHealthState(HealthStateProvider[] healthProviders) {
		double totalHealthState = 0;
		int providersCount = healthProviders.length;
		for (HealthStateProvider healthProvider : healthProviders) {
			totalHealthState += healthProvider.getHealthState();
		}
		
		// Plain mean of provider scores; for example, 1, 0.5 and 0 give 0.5, and no providers give
		// 0 instead of dividing by zero.
		return providersCount != 0 ? totalHealthState / providersCount : 0;
	}
	
	
	public static double calculateComponentsHealthState(HealthStateProvider[] healthProviders, String applicationName) {
		double totalHealthState = 0;
		int providersCount = 0;
		for (HealthStateProvider healthProvider : healthProviders) {
			double health = healthProvider.getHealthState(applicationName);
			// Negative scores are left out of both sum and count; for example, 1, -1 and 0.5 give
			// 0.75.
			if (health >= 0) {
				totalHealthState += health;
				providersCount++;
			}
		}
		
		return providersCount != 0 ? totalHealthState / providersCount : 0;
	}
	
	public static double calculateProcessingUnitsHealthState(WebProcessingUnits processingUnits) {
		WebProcessingUnit[] procesingUnits = processingUnits.getProcessingUnits();
		int puCount = procesingUnits.length;
		double totalHealth = 0;
		for (WebProcessingUnit pu : procesingUnits) {
			double puHealth = calculateProcessingUnitHealthState(pu);
			// Negative unit scores are not summed, but the divisor still counts every unit, so one
			// intact unit and one scoring 0.5 average to 0.25.
			if (puHealth >= 0) {
				totalHealth += puHealth;
			}
		}
		
		return puCount != 0 ? totalHealth / puCount : 0;
	}

	private static double calculateProcessingUnitHealthState(WebProcessingUnit pu) {
		double puHealth = -1;
		// INTACT and UNDEPLOYED units, compared by name ignoring case, keep -1 and are not scored.
		if (!pu.getStatus().equalsIgnoreCase(DeploymentStatus.INTACT.name()) &&
				!pu.getStatus().equalsIgnoreCase(DeploymentStatus.UNDEPLOYED.name())) {
			int numOfBackups = pu.getNumberOfBackups();
			int numOfInstances = pu.getNumberOfInstances();
			// The planned count is instances times backups plus one; with 2 instances and 1 backup
			// that is 4, so 3 running instances score 1 - 3/4 = 0.25, and more instances than
			// planned score 0.
			int plannedNum = numOfInstances * numOfBackups + numOfInstances;
			int actualInstancesNum = pu.getInstances().length;
			if (actualInstancesNum > plannedNum) {
				puHealth = 0;
			} else {
				puHealth = 1 - (double)(actualInstancesNum) / plannedNum;
			}
		}
		
		return puHealth;
	}

}
