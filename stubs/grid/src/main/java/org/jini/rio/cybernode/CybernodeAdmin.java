// Stand-in for Rio's CybernodeAdmin: a container's up time and service count.
package org.jini.rio.cybernode;

import java.rmi.RemoteException;

public interface CybernodeAdmin {
    long getUpTime() throws RemoteException;

    Integer getServiceCount() throws RemoteException;
}
