/*
 * Forwards all ten constructor arguments to WebAlert unchanged; a separate class only, which
 * WebAlert.equals tells apart from other alert classes sharing a uid.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebElasticGridServiceAgentProvisioningAlert extends WebAlert {

	public WebElasticGridServiceAgentProvisioningAlert(String uid, String name, String description, String componentUid, String componentDescription,
			String groupId, long timestamp, WebAlertStatus alertStatus, WebAlertSeverity alertSeverity, AlertType alertType) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
	}
}
