/*
 * One row of the events grid. The constructor stores the event data in final fields for the typed
 * getters, turns the status into its display name and looks up its icon once. It also sets
 * description, message, date and status as model properties, so grid columns and the filter can
 * read them by those keys.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.mileren.admin.webui.client.admin.pu.timeline.TimelineEventBoardStatus;
import com.mileren.admin.webui.client.ui.utils.Helper;
import com.mileren.admin.webui.shared.Constants;
import com.google.gwt.resources.client.ImageResource;

import java.util.Date;

public class EventGridNode extends BaseModelData 
implements EventsConstants, Constants {

	private final ImageResource _icon;
	private final String _applicationName;
	private final String _componentName;
	private final String _message;
	private final String _description;
	private final String _status;
	private final Date _date;
	private String _eventName;

	public EventGridNode(String applicationName, 
			String componentName, 
			String message, 
			String description, 
			Date date, 
			TimelineEventBoardStatus status,
			String eventName) {
		// status must be non-null, since its display name is read here; the "status" model
		// property keeps the enum itself, while getStatus returns this text.
		_status = status.getDisplayName();
		_applicationName = applicationName;
		_componentName = componentName;
		_description = description;
		_message = message;
		_date = date;
		_eventName = eventName;
		// Icon is resolved from the status once, so the status column renderer can reuse it on
		// every redraw.
		_icon = Helper.retrieveEventStatusIcon(status);

		set("description", description);
		set("message", message);
		set("date", date);
		set("status", status);
	}

	public String getApplicationName() {
		return _applicationName;
	}
	
	public String getComponentName() {
		return _componentName;
	}

	public String getMessage() {
		return _message;
	}
	
	public String getDescription() {
		return _description;
	}
	
	public String getStatus() {
		return _status;
	}
	
	public String getEventName() {
		return _eventName;
	}

	public ImageResource getStatusIcon() {
		return _icon;
	}
	
	public Date getDate() {
		return _date;
	}
	
}
