package com.mileren.admin.webui.client.ui.events.bindery;

import com.google.web.bindery.event.shared.Event;

/**
 * Base of the console's own events, fired on EventsUtils.EVENT_BUS; each subclass keeps one static
 * GSEvent.Type and dispatches to its handler.
 */
public abstract class GSEvent<H> extends Event<H> {
}
