/*
 * Adds a host address, host name and virtual machine uid, in that order after the ten WebAlert
 * arguments, each final with a getter; none of the three is used by the inherited equals or
 * hashCode, which compare the uid and class only.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebReplicationRedoLogOverflowToDiskAlert extends WebAlert {
	private final String _hostAddress; 
	private final String _hostName;
	private final String _virtualMachineUid;

	public WebReplicationRedoLogOverflowToDiskAlert(String uid, String name, String description, String componentUid, 
			String componentDescription, String groupId, long timestamp, WebAlertStatus alertStatus, 
   		 WebAlertSeverity alertSeverity, AlertType alertType, String hostAddress, String hostName, String virtualMachineUid) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
		_hostAddress = hostAddress;
		_hostName = hostName;
		_virtualMachineUid = virtualMachineUid;
	}
	public String getHostAddress() {
		return _hostAddress;
	}

	public String getHostName() {
		return _hostName;
	}

	public String getVirtualMachineUid() {
		return _virtualMachineUid;
	}
}
