// Stand-in for the data grid's admin API: a kind of alert.
package org.openspaces.admin.alert.alerts;

import org.openspaces.admin.alert.Alert;

public interface PhysicalMemoryUtilizationAlert extends Alert {
}
