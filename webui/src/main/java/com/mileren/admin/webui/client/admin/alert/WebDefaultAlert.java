/*
 * Passes every argument straight to WebAlert and adds nothing; as a distinct class it never equals
 * an alert of another subclass with the same uid.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebDefaultAlert extends WebAlert {
	
	public WebDefaultAlert(String uid, String name, String description,
			String componentUid, String componentDescription, String groupId,
			long timestamp, WebAlertStatus alertStatus, WebAlertSeverity alertSeverity, AlertType alertType) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
	}
	
}
