package com.mileren.admin.webui.client.admin.alert.events;

import com.mileren.admin.webui.client.admin.alert.WebAlert;

/**
 * An interface for handling alert triggered event.
 */
public interface AlertTriggeredEventListener {

    /**
     * Gets the interested application name.
     */
    String getApplicationName();

    /**
     * Callback that is called when an alert is triggered.
     */
    void alertTriggered(WebAlert alert);

}
