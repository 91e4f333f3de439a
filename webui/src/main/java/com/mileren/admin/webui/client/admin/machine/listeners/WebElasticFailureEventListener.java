/*
 * Callback the failure event manager calls, in registration order, for each elastic failure event.
 */
package com.mileren.admin.webui.client.admin.machine.listeners;

import com.mileren.admin.webui.client.admin.machine.events.WebElasticFailureEvent;

public interface WebElasticFailureEventListener {
    void elasticFailureChanged(WebElasticFailureEvent elasticFailureEvent);
}
