/*
 * Lists event container states, each carrying a localized label read from the I18N constants when
 * the enum is initialized; toString returns that label for display.
 */
package com.mileren.admin.webui.client.admin.events;

import com.mileren.admin.webui.client.ui.i18n.I18N;

/**
 *
 * Event container status.
 *
 */
public enum EventContainerStatus {
    STARTED(I18N.CONSTANTS.eventContainerStatusStarted()),
    STOPPED(I18N.CONSTANTS.eventContainerStatusStopped()),
    NA( I18N.CONSTANTS.notAvailable());

    private String _name;

    EventContainerStatus(String name) {
        _name=name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
