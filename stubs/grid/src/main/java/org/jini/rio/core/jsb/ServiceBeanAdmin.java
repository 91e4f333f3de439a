// Stand-in for Rio's ServiceBeanAdmin: the admin of a service that knows its ServiceElement.
package org.jini.rio.core.jsb;

import java.rmi.RemoteException;

import org.jini.rio.core.ServiceElement;

public interface ServiceBeanAdmin {
    ServiceElement getServiceElement() throws RemoteException;
}
