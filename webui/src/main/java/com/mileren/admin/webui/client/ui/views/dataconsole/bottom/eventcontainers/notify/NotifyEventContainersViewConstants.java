package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.notify;

import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersViewConstants;

/**
 * The column keys of the notify event containers grid; its own columns use their literal keys.
 */
public interface NotifyEventContainersViewConstants extends EventContainersViewConstants {
}
