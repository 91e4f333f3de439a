// Stand-in for Rio's ServiceBeanInstantiator: a container that instantiates services, known by its id.
package org.jini.rio.core.provision;

import java.rmi.RemoteException;

import net.jini.id.Uuid;

public interface ServiceBeanInstantiator {
    Uuid getInstantiatorUuid() throws RemoteException;
}
