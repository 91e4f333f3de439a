/*
 * Only forwards its arguments to WebAlert, adding no state; its own class keeps it unequal to
 * other alert subclasses even when uids match.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebPhysicalMemoryUtilizationAlert extends WebAlert {
	public WebPhysicalMemoryUtilizationAlert(String uid, String name, String description, String componentUid, 
			String componentDescription, String groupId, long timestamp, WebAlertStatus alertStatus, 
    		WebAlertSeverity alertSeverity, AlertType alertType) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
	}
}
