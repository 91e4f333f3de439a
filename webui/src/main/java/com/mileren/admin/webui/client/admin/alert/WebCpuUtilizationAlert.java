/*
 * Adds no fields or behaviour to WebAlert; its own class still matters because WebAlert.equals
 * treats alerts of different classes as unequal despite equal uids.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebCpuUtilizationAlert extends WebAlert {

	public WebCpuUtilizationAlert(String uid, String name, String description, String componentUid, String componentDescription,
			String groupId, long timestamp, WebAlertStatus alertStatus, WebAlertSeverity alertSeverity, AlertType alertType) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
	}
}
