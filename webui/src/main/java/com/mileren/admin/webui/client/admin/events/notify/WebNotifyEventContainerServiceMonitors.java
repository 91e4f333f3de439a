/*
 * Notification event container monitors, built from the same id, counts and status as the base
 * class.
 */
package com.mileren.admin.webui.client.admin.events.notify;

import com.mileren.admin.webui.client.admin.events.WebEventContainerServiceMonitors;

/**
 *
 * Represents a notification event container service monitors.
 *
 */
public class WebNotifyEventContainerServiceMonitors extends WebEventContainerServiceMonitors {

    /**
     * Declares no keys of its own, so it exposes just the inherited processed, failed and status
     * keys.
     */
    public static class Attributes extends WebEventContainerServiceMonitors.Attributes{

    }

    public WebNotifyEventContainerServiceMonitors( String id,
                                                   long processedEvents,
                                                   long failedEvents,
                                                   String status) {
        super(id, processedEvents, failedEvents, status);
    }
}
