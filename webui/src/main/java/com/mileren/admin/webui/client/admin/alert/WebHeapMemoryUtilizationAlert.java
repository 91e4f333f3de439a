/*
 * Adds a final host address and host name to the WebAlert fields, passed as the last two
 * constructor arguments after the ten base ones; two alerts with the same uid are equal even when
 * these host values differ.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebHeapMemoryUtilizationAlert extends WebAlert {
	private final String _hostAddress; 
	private final String _hostName;


	public WebHeapMemoryUtilizationAlert(String uid, String name, String description, String componentUid, 
			String componentDescription, String groupId, long timestamp, WebAlertStatus alertStatus, 
   		 WebAlertSeverity alertSeverity, AlertType alertType, String hostAddress, String hostName) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
		this._hostAddress = hostAddress;
		this._hostName = hostName;
	}
	public String getHostAddress() {
		return _hostAddress;
	}

	public String getHostName() {
		return _hostName;
	}
	
}
