/*
 * Holds one application-wide EventBus, created through GWT.create when this class is first used.
 */
package com.mileren.admin.webui.client.ui.events;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;

public class EventsUtils {
	public static EventBus EVENT_BUS = GWT.create(GSEventBus.class);

}
