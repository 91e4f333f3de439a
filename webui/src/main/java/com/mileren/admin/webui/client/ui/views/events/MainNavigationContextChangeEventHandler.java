/*
 * Callback contract for MainNavigationContextChangeEvent, invoked by its dispatch with the event
 * itself.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.google.gwt.event.shared.EventHandler;

public interface MainNavigationContextChangeEventHandler extends EventHandler {

    void contextChanged(MainNavigationContextChangeEvent event);
}
