/*
 * Property keys under which grid row models store and look up their values. Interface fields are
 * implicitly public, static and final.
 */
package com.mileren.admin.webui.client.ui.utils.events.grid;

public interface EventsConstants {
	final String COMPONENT_NAME_PROP = "component_name";
	final String SERVICE_NAME_PROP = "service_name";
	final String APPLICATION_NAME_PROP = "application_name";
	final String MESSAGE_PROP = "message";
	final String DESCRIPTION_PROP = "description";
	final String DATE_PROP = "date";
	final String STATUS_PROP = "status";
}
