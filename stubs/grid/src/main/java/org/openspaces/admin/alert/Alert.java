// Stand-in for the data grid's admin API: an alert.
package org.openspaces.admin.alert;

public interface Alert {
    String getAlertUid();
    String getGroupUid();
    String getName();
    String getDescription();
    String getComponentUid();
    String getComponentDescription();
    AlertSeverity getSeverity();
    AlertStatus getStatus();
    long getTimestamp();
}
