/*
 * Signal event with no payload telling listeners that admin objects changed; dispatch forwards the
 * event to the handler's adminObjectsChanged callback.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class AdminObjectsChangedEvent extends GSEvent<AdminObjectsChangedEventHandler> {

    /**
     * Shared key under which handlers for this event are registered and looked up.
     */
    public static GSEvent.Type<AdminObjectsChangedEventHandler> TYPE = new GSEvent.Type<AdminObjectsChangedEventHandler>();

    public AdminObjectsChangedEvent() {
    }

    @Override
    public GSEvent.Type<AdminObjectsChangedEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(AdminObjectsChangedEventHandler handler) {
        handler.adminObjectsChanged(this);
    }
}
