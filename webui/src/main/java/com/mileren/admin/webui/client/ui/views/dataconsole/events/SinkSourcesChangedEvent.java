/*
 * Carries the current array of gateway sink sources to handlers registered under TYPE; dispatch
 * calls sinkSourcesChanged with this event.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.events;

import com.mileren.admin.webui.client.admin.gateway.WebGatewaySink.WebGatewaySinkSource;
import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class SinkSourcesChangedEvent extends GSEvent<SinkSourcesChangedEventHandler> {
	public static GSEvent.Type<SinkSourcesChangedEventHandler> TYPE = new GSEvent.Type<SinkSourcesChangedEventHandler>();
	private final WebGatewaySinkSource[] _sinkSources;
	
	public SinkSourcesChangedEvent(WebGatewaySinkSource[] sinkSources) {
		this._sinkSources = sinkSources;
	}

	/**
	 * Returns the constructor's array itself, so a handler that writes into it changes what later
	 * handlers see.
	 */
	public WebGatewaySinkSource[] getSinkSources() {
		return _sinkSources;
	}

	@Override
	public Type<SinkSourcesChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	public void dispatch(SinkSourcesChangedEventHandler handler) {
		handler.sinkSourcesChanged(this);
	}
}
