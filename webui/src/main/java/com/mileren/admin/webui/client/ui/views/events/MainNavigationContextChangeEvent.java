/*
 * Announces that the main navigation switched to another application context and carries that
 * application's name; dispatch hands the event to a handler's contextChanged, which can read the
 * name back through getApplicationName.
 */
package com.mileren.admin.webui.client.ui.views.events;

import com.mileren.admin.webui.client.ui.events.bindery.GSEvent;

public class MainNavigationContextChangeEvent extends GSEvent<MainNavigationContextChangeEventHandler> {

    public static GSEvent.Type<MainNavigationContextChangeEventHandler> TYPE = new GSEvent.Type<MainNavigationContextChangeEventHandler>();

    /**
     * Set once by the constructor and not changed afterwards; it is null if the caller passes
     * null.
     */
    private String _applicationName;

    public MainNavigationContextChangeEvent(String applicationName) {
        this._applicationName = applicationName;
    }

    public String getApplicationName() {
        return _applicationName;
    }

    @Override
    public GSEvent.Type<MainNavigationContextChangeEventHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    public void dispatch(MainNavigationContextChangeEventHandler handler) {
        handler.contextChanged(this);
    }

    @Override
    public String toString() {
        return "MainNavigationContextChangeEvent [_applicationName="
                + _applicationName + "]";
    }

}
