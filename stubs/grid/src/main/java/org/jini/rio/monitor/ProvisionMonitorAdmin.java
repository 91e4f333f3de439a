// Stand-in for Rio's ProvisionMonitorAdmin: a manager's admin, which also knows the peer managers backing it up.
package org.jini.rio.monitor;

import java.rmi.RemoteException;

public interface ProvisionMonitorAdmin extends DeployAdmin {
    ProvisionMonitor.PeerInfo[] getBackupInfo() throws RemoteException;
}
