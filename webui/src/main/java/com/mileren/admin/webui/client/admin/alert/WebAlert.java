/*
 * Base for alerts: a record of uid, name, texts, component and group ids, timestamp, status,
 * severity and type, all set in the constructor and read through getters only. Identity rests on
 * the uid and the runtime class, while groupedWith compares only the group id, so alerts with
 * different uids can share a group yet remain distinct in maps and sets.
 */
package com.mileren.admin.webui.client.admin.alert;

import com.mileren.admin.webui.shared.AlertType;

public abstract class WebAlert {
	private String _uid;
	private String _name; 
	private String _description;
	private String _componentUid;
	private String _componentDescription;
	private String _groupId; 
	private long _timestamp;
	
	private WebAlertStatus _alertStatus;
	private WebAlertSeverity _alertSeverity;
	
	private AlertType _alertType;
	
	public WebAlert(String uid, String name, String description, 
			String componentUid, String componentDescription, String groupId, 
			long timestamp, WebAlertStatus alertStatus, WebAlertSeverity alertSeverity, 
			AlertType alertType) {
		super();		
		_uid = uid;
		_name = name;
		_description = description;
		_componentUid = componentUid;
		_componentDescription = componentDescription;
		_groupId = groupId;
		_timestamp = timestamp;
		_alertSeverity = alertSeverity;
		_alertStatus = alertStatus;
		_alertType = alertType;
	}
	
	public String getComponentDescription() {
		return _componentDescription;
	}

	public String getUid() {
		return _uid;
	}

	public String getName() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public String getComponentUid() {
		return _componentUid;
	}

	public String getGroupId() {
		return _groupId;
	}
	
	public long getTimestamp() {
		return _timestamp;
	}
	
	public WebAlertSeverity getAlertSeverity() {
		return _alertSeverity;
	}
	
	public WebAlertStatus getAlertStatus() {
		return _alertStatus;
	}

	public AlertType getAlertType() {
		return _alertType;
	}
	
	/**
	 * Null-safe group comparison: two null group ids count as grouped, a null and a non-null do
	 * not, and a null argument gives false.
	 */
	public boolean groupedWith(WebAlert wa){
		if (this == wa)
			return true;
		if (wa == null)
			return false;
		if (_groupId == null) {
			if (wa._groupId != null)
				return false;
		} else if (!_groupId.equals(wa._groupId))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		// Requires non-null status and severity, since getName is called on each.
		return "Alert type:" + _alertType + " ,alert status="+_alertStatus.getName()+" ,alert severity=" + _alertSeverity.getName() + " uid:" + getUid() + ", name:" + getName() + ", group id:" + getGroupId() + ", component uid:" + getComponentUid();
	}

	/**
	 * Uses only the uid, matching equals; a null uid hashes to 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_uid == null) ? 0 : _uid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a WebDefaultAlert and a WebCpuUtilizationAlert with
		// equal uids are unequal even though their hash codes match.
		if (getClass() != obj.getClass())
			return false;
		WebAlert other = (WebAlert) obj;
		if (_uid == null) {
			if (other._uid != null)
				return false;
		} else if (!_uid.equals(other._uid))
			return false;
		return true;
	}	
}
