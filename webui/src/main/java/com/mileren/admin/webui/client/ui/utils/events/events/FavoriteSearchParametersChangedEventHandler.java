/*
 * Callback that FavoriteSearchParametersChangedEvent invokes, with no arguments, on dispatch.
 */
package com.mileren.admin.webui.client.ui.utils.events.events;

import com.google.gwt.event.shared.EventHandler;

public interface FavoriteSearchParametersChangedEventHandler extends EventHandler {
	public void favoriteSearchParametersChanged();
}
