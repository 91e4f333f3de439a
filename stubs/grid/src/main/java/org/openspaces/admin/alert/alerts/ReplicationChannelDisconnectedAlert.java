// Stand-in for the data grid's admin API: a kind of alert (the stand-in grid raises none).
package org.openspaces.admin.alert.alerts;

import org.openspaces.admin.alert.Alert;

public interface ReplicationChannelDisconnectedAlert extends Alert {
    String getSourceHostAddress();
    String getSourceHostName();
    String getSourceVirtualMachineUid();
    String getTargetHostAddress();
    String getTargetHostName();
    String getTargetVirtualMachineUid();
    Boolean getTargetIsMirror();
}
