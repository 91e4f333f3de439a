/*
 * Grid column keys for async polling containers, shared by the grid panel's columns and the grid
 * node's stored values.
 */
package com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.asyncpolling;

import com.mileren.admin.webui.client.ui.views.dataconsole.bottom.eventcontainers.EventContainersViewConstants;

public interface AsyncPollingEventContainersViewConstants extends EventContainersViewConstants {
    public static final String CONCURRENT_CONSUMERS = "max-conc-consumers";
    public static final String RECEIVE_TIMEOUT = "receive-timeout";
}
