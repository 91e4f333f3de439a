// Stand-in for the data grid's admin API: a kind of alert (the stand-in grid raises none).
package org.openspaces.admin.alert.alerts;

import org.openspaces.admin.alert.Alert;

public interface ReplicationRedoLogSizeAlert extends Alert {
    String getHostAddress();
    String getHostName();
    String getVirtualMachineUid();
}
