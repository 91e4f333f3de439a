// Stand-in for the data grid's processing unit service bean: the services an instance runs.
package org.openspaces.pu.container.servicegrid;

import java.rmi.RemoteException;

public interface PUServiceBean {
    Object[] listServiceDetails() throws RemoteException;
    PUMonitors getPUMonitors() throws RemoteException;
}
