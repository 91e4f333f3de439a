// Stand-in for Rio's Cybernode: a service container (GSC) and the services it runs.
package org.jini.rio.cybernode;

import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.admin.Administrable;

import org.jini.rio.core.provision.ServiceRecord;

public interface Cybernode extends Remote, Administrable {
    ServiceRecord[] getServiceRecords(int filter) throws RemoteException;
}
