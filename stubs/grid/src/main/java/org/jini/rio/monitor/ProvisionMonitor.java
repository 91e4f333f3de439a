// Stand-in for Rio's ProvisionMonitor: the grid service manager (GSM) that deploys and watches deployments.
package org.jini.rio.monitor;

import java.rmi.RemoteException;

import net.jini.admin.Administrable;

import org.jini.rio.core.provision.ProvisionManager;

public interface ProvisionMonitor extends ProvisionManager, Administrable {
    void ping() throws RemoteException;

    interface PeerInfo {
        Object getService();
    }
}
