// Stand-in for the data grid's admin API: a listener that asks for a delay before statistics events.
package org.openspaces.admin.internal.support;

public interface StatisticsListenersRegistrationDelayAware {
    long getStatisticsRegistrationDelay();
}
