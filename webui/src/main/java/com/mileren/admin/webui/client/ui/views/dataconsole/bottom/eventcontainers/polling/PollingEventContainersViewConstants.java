package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.polling;

import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersViewConstants;

/**
 * The column keys of the polling event containers grid; its own columns use their literal keys.
 */
public interface PollingEventContainersViewConstants extends EventContainersViewConstants {
}
