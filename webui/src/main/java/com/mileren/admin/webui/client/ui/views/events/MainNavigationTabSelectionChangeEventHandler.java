/*
 * Callback contract for MainNavigationTabSelectionChangeEvent, invoked by its dispatch with the
 * event itself.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.google.gwt.event.shared.EventHandler;

public interface MainNavigationTabSelectionChangeEventHandler extends EventHandler {

    void viewChanged(MainNavigationTabSelectionChangeEvent event);
}
