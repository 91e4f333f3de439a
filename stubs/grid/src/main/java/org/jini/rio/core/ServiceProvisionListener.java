// Stand-in for Rio's ServiceProvisionListener: told when an instance is provisioned or fails.
package org.jini.rio.core;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServiceProvisionListener extends Remote {
    void succeeded(ServiceBeanInstance instance) throws RemoteException;

    void failed(ServiceElement sElem, boolean resubmitted) throws RemoteException;
}
