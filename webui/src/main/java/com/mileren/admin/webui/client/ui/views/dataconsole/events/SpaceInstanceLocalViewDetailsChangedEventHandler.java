package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives SpaceInstanceChannelsLocalViewDetailsChangedEvent, whose dispatch calls
 * localViewDetailsChanged.
 */
public interface SpaceInstanceLocalViewDetailsChangedEventHandler extends EventHandler {
	
	/**
	 * Indicates that this local view data has changed.
	 * 
	 * @param localViewDetailsChangedEvent
	 *            The object encapsulating the occurrence
	 */
	void localViewDetailsChanged(SpaceInstanceChannelsLocalViewDetailsChangedEvent localViewDetailsChangedEvent);
}
