// Stand-in for the data grid's admin API: a listener that asks for a delay before alert events.
package org.openspaces.admin.internal.support;

public interface AlertsListenersRegistrationDelayAware {
    long getAlertRegistrationDelay();
}
