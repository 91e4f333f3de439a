/*
 * Shared keys for the event-container views: the toggle-group and style names for the inner tab
 * buttons, tab positions matching the enum indices, and property names that tie node values to
 * grid columns.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers;

public interface EventContainersViewConstants {

	static final String TOGGLE_GROUP = "_data_console_eventcontainers-inner-tabs-toggle-group";
	static final String STYLE_NAME = "gs-inner-tabs-toggler";
	static final int TAB_INDEX_POLLING_EVENT_CONTAINERS = 0;
	static final int TAB_INDEX_ASYNC_POLLING_EVENT_CONTAINERS = 1;
	static final int TAB_INDEX_NOTIFY_EVENT_CONTAINERS = 2;

	// Common Columns
	static final String ID = "event-container-id";
	static final String TRANSACTIONAL = "event-container-is-transactional";
	static final String STATUS = "event-container-status";
	static final String FAILED_EVENTS = "failed-events";
	static final String PROCESSED_EVENTS = "processed-events";

}
