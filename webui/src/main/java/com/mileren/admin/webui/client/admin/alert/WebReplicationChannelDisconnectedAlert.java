/*
 * Describes both ends of a replication link: host address, host name and virtual machine uid for a
 * source and for a target, plus a flag for whether the target is a mirror, all final and read
 * through getters. Equality and hashing still use only the inherited uid and class.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public class WebReplicationChannelDisconnectedAlert extends WebAlert {
	private final String _sourceHostAddress; 
	private final String _sourceHostName;
	
	private final String _targetHostAddress; 
	private final String _targetHostName;
	/**
	 * Set from the eleventh constructor argument and returned unchanged by isTargetMirror.
	 */
	private final boolean _isTargetMirror;
	
	private final String _sourceVirtualMachineUid;
	private final String _targetVirtualMachineUid;

	/**
	 * The argument order differs from the field order: the mirror flag comes right after
	 * alertType, then source host address and name, target host address and name, and last the
	 * source and target virtual machine uids. All seven are Strings except the flag, so the
	 * compiler will not catch two swapped host or uid arguments.
	 */
	public WebReplicationChannelDisconnectedAlert(String uid, String name, String description, String componentUid, 
			String componentDescription, String groupId, long timestamp, WebAlertStatus alertStatus, 
   		 WebAlertSeverity alertSeverity, AlertType alertType, boolean isTargetMirror, String sourceHostAddress, String sourceHostName, 
   		 String targetHostAddress, String targetHostName, String sourceVirtualMachineUid, String targetVirtualMachineUid) {
		super(uid, name, description, componentUid, componentDescription, groupId, timestamp, alertStatus, alertSeverity, alertType);
		_sourceHostAddress = sourceHostAddress;
		_sourceHostName = sourceHostName;
		_targetHostAddress = targetHostAddress;
		_targetHostName = targetHostName;
		_sourceVirtualMachineUid = sourceVirtualMachineUid;
		_targetVirtualMachineUid = targetVirtualMachineUid;
		_isTargetMirror = isTargetMirror;
	}
	public String getSourceHostAddress() {
		return _sourceHostAddress;
	}

	public String getSourceHostName() {
		return _sourceHostName;
	}

	public String getTargetHostAddress() {
		return _targetHostAddress;
	}

	public String getTargetHostName() {
		return _targetHostName;
	}
	
	public String getSourceVirtualMachineUid() {
		return _sourceVirtualMachineUid;
	}
	public String getTargetVirtualMachineUid() {
		return _targetVirtualMachineUid;
	}
	
	
	public boolean isTargetMirror() {
		return _isTargetMirror;
	}
}
