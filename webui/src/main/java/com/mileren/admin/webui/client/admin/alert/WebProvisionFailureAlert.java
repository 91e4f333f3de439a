/*
 * Adds nothing beyond the WebAlert constructor it calls; being a separate class, it is never equal
 * to an alert of another class with the same uid.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebProvisionFailureAlert extends WebAlert {

	public WebProvisionFailureAlert(String uid, String name,
			String description, String componentUid,
			String componentDescription, String groupId, long timestamp,
			WebAlertStatus alertStatus, WebAlertSeverity alertSeverity, AlertType alertType) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
	}

}
