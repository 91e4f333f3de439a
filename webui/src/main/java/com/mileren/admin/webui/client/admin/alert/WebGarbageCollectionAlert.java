/*
 * Extends WebAlert with a host address and host name, kept in final fields and read through
 * getters; they take no part in equals or hashCode, which still depend only on the uid and class.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebGarbageCollectionAlert extends WebAlert {
	private final String _hostAddress; 
	private final String _hostName;

	public WebGarbageCollectionAlert(String uid, String name, String description, String componentUid, String componentDescription,
			String groupId, long timestamp, WebAlertStatus alertStatus, WebAlertSeverity alertSeverity, AlertType alertType, String hostAddress, String hostName) {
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
