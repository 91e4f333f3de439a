package com.mileren.admin.webui.client.ui.events;

import com.google.gwt.event.shared.SimpleEventBus;

/**
 * The bus EventsUtils creates through GWT.create: handlers are called in the order they were added.
 */
public class GSEventBus extends SimpleEventBus {
}
