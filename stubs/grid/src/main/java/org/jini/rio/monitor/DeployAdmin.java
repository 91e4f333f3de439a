// Stand-in for Rio's DeployAdmin: deploys and undeploys operational strings and hands out their managers.
package org.jini.rio.monitor;

import java.rmi.RemoteException;
import java.util.Map;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringException;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceProvisionListener;

public interface DeployAdmin {
    OperationalStringManager[] getOperationalStringManagers() throws RemoteException;

    OperationalStringManager getOperationalStringManager(String name) throws OperationalStringException, RemoteException;

    Map deploy(OperationalString opString) throws OperationalStringException, RemoteException;

    Map deploy(OperationalString opString, ServiceProvisionListener listener)
        throws OperationalStringException, RemoteException;

    boolean undeploy(String name) throws OperationalStringException, RemoteException;
}
