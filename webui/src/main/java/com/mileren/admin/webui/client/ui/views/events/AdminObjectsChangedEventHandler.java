/*
 * Callback contract for receivers of AdminObjectsChangedEvent, invoked by its dispatch method.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.google.gwt.event.shared.EventHandler;

public interface AdminObjectsChangedEventHandler extends EventHandler {
    void adminObjectsChanged(AdminObjectsChangedEvent event);
}
