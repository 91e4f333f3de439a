/*
 * Callback the decision event manager calls, in registration order, for each elastic decision
 * event.
 */
package com.mileren.admin.webui.client.admin.machine.listeners;

import com.mileren.admin.webui.client.admin.machine.events.WebElasticDecisionEvent;

public interface WebElasticDecisionEventListener {
    void elasticDecisionChanged(WebElasticDecisionEvent elasticDecisionEvent);
}
