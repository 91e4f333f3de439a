/*
 * Grid row model for one timeline event. The constructor copies its arguments into fields and
 * derives a status display name and an icon from the TimelineEventBoardStatus. It also puts
 * description, message, date and status into the BaseModelData property map under EventsConstants
 * keys. After construction, only the unread flag can change.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.resources.client.ImageResource;

import java.util.Date;

public class EventGridNode extends BaseModelData implements EventsConstants, Constants {
	private final ImageResource _icon;
	private final String _applicationName;
	private final String _componentName;
	private final String _message;
	private final String _description;
	/**
	 * Holds the status display name, while the STATUS_PROP property holds the status object
	 * itself.
	 */
	private final String _status;
	private final Date _date;
	private boolean _isUnread;
	private String _eventName;

	public EventGridNode(String applicationName, String componentName, String message, String description, Date date,
			TimelineEventBoardStatus status, String eventName, boolean isUnread) {
		super();
		// status must not be null, because getDisplayName is called on it here.
		this._status = status.getDisplayName();
		// Application and component names stay in fields only; no model property is set for them.
		this._applicationName = applicationName;
		this._componentName = componentName;
		this._description = description;
		this._message = message;
		_date = date;
		_eventName = eventName;
		_isUnread = isUnread;
		_icon = Helper.retrieveEventStatusIcon(status);

		set(DESCRIPTION_PROP, description);
		set(MESSAGE_PROP, message);
		set(DATE_PROP, date);
		set(STATUS_PROP, status);
	}

	/**
	 * @return the applicationName
	 */
	public String getApplicationName() {
		return _applicationName;
	}

	/**
	 * @return the componentName
	 */
	public String getComponentName() {
		return _componentName;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return _message;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return _status;
	}

	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return _eventName;
	}

	public ImageResource getStatusIcon() {
		return _icon;
	}

	public Date getDate() {
		return _date;
	}

	public boolean isUnread() {
		return _isUnread;
	}

	/**
	 * Updates only the field; no model property tracks the unread flag.
	 */
	public void setUnread(boolean isUnread) {
		this._isUnread = isUnread;
	}
}
