package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives AggregatedChannelsLocalViewDetailsChangedEvent, whose dispatch calls
 * localViewDetailsChanged.
 */
public interface AggreagatedChannelsLocalViewDetailsChangedEventHandler extends EventHandler {
	
	/**
	 * Indicates that the aggregated local view details have changed.
	 * 
	 * @param channelsLocalViewDetailsChangedEvent
	 *            The object encapsulating the occurrence
	 */
	void localViewDetailsChanged(AggregatedChannelsLocalViewDetailsChangedEvent channelsLocalViewDetailsChangedEvent);
}
