/*
 * Records one row for each service-failed event from the provisioning managers and ignores every
 * other action.
 */
package com.mileren.admin.ui.grid;

import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.event.RemoteServiceEvent;
import org.jini.rio.event.RemoteServiceEventListener;
import org.jini.rio.monitor.ProvisionMonitorEvent;

/**
 * The services the managers failed to provision or lost, from their events.
 */
public class ProvisionFailureEventTable extends EventTable implements RemoteServiceEventListener {
    public void notify(RemoteServiceEvent event) {
        // Each event passed in must be a ProvisionMonitorEvent; any other type fails the cast.
        ProvisionMonitorEvent pme = (ProvisionMonitorEvent) event;
        if (pme.getAction() != ProvisionMonitorEvent.SERVICE_FAILED)
            return;
        ServiceBeanInstance instance = pme.getServiceBeanInstance();
        // A null instance gives the could-not-be-provisioned text; otherwise the row names the
        // host of the failed instance.
        addEvent(pme.getOperationalStringName(), pme.getServiceElement().getName(),
                 instance == null ? "Could not be provisioned" : "Failed on " + instance.getHostAddress());
    }
}
