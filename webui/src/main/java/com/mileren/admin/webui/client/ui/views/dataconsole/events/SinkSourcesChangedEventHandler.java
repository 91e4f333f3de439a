package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives SinkSourcesChangedEvent, whose dispatch calls sinkSourcesChanged.
 */
public interface SinkSourcesChangedEventHandler extends EventHandler {
	
	/**
	 * Indicates that the gateway sink sources have changed.
	 * 
	 * @param sinksChangedEvent
	 *            The object encapsulating the occurrence
	 */
	void sinkSourcesChanged(SinkSourcesChangedEvent sinksChangedEvent);
}
