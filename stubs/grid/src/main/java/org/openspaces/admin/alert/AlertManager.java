// Stand-in for the data grid's admin API: alert configuration and alert callbacks.
package org.openspaces.admin.alert;

import org.openspaces.admin.alert.config.AlertConfiguration;
import org.openspaces.admin.alert.events.AlertTriggeredEventListener;
import org.openspaces.admin.internal.standin.EventRegistration;

public interface AlertManager {
    void configure(AlertConfiguration... configurations) throws AlertConfigurationException;
    EventRegistration<AlertTriggeredEventListener> getAlertTriggered();
}
