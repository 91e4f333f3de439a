/*
 * Async polling event container monitors; adds no fields and passes the id, both event counts and
 * the raw status string straight to the shared event container monitors.
 */
package com.mileren.admin.webui.client.admin.events.asyncpolling;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;

/**
 *
 * Represents an Async Polling Event Container service monitors.
 *
 */
public class WebAsyncPollingEventContainerServiceMonitors extends WebEventContainerServiceMonitors {

    public WebAsyncPollingEventContainerServiceMonitors( String id,
                                                         long processedEvents,
                                                         long failedEvents,
                                                         String status) {
        super(id, processedEvents, failedEvents, status);
    }
}
