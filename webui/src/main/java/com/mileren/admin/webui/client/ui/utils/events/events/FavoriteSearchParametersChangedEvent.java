/*
 * Signals that favorite search parameters changed. The event carries no data, so dispatch calls
 * the handler's no-argument method, and getAssociatedType returns the shared static TYPE.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class FavoriteSearchParametersChangedEvent extends GSEvent<FavoriteSearchParametersChangedEventHandler> {
	public static GSEvent.Type<FavoriteSearchParametersChangedEventHandler> TYPE = new GSEvent.Type<FavoriteSearchParametersChangedEventHandler>();

	public Type<FavoriteSearchParametersChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(FavoriteSearchParametersChangedEventHandler handler) {
		handler.favoriteSearchParametersChanged();
	}
}
