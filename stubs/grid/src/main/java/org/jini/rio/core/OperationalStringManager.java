// Stand-in for Rio's OperationalStringManager: the manager of one deployment.
package org.jini.rio.core;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Map;

import net.jini.id.Uuid;

public interface OperationalStringManager extends Remote {
    OperationalString getOperationalString() throws RemoteException;

    boolean isManaging() throws RemoteException;

    void setManaging(boolean active) throws RemoteException;

    Date[] getDeploymentDates() throws RemoteException;

    Map updateOperationalString(OperationalString opString) throws OperationalStringException, RemoteException;

    ServiceElement getServiceElement(Object proxy) throws OperationalStringException, RemoteException;

    ServiceElement getServiceElement(String[] interfaces, String name) throws OperationalStringException, RemoteException;

    void addServiceElement(ServiceElement sElem) throws OperationalStringException, RemoteException;

    void updateServiceElement(ServiceElement sElem) throws OperationalStringException, RemoteException;

    void removeServiceElement(ServiceElement sElem, boolean destroy) throws OperationalStringException, RemoteException;

    ServiceBeanInstance[] getServiceBeanInstances(ServiceElement sElem) throws OperationalStringException, RemoteException;

    void relocate(ServiceBeanInstance instance, ServiceProvisionListener listener, Uuid provisionerId)
        throws OperationalStringException, RemoteException;

    void increment(ServiceElement sElem, boolean provision, ServiceProvisionListener listener)
        throws OperationalStringException, RemoteException;

    void decrement(ServiceBeanInstance instance, boolean maintain, boolean destroy)
        throws OperationalStringException, RemoteException;

    int getPendingCount(ServiceElement sElem) throws RemoteException;

    int trim(ServiceElement sElem, int trimUp) throws OperationalStringException, RemoteException;

    void updateServiceBeanInstance(ServiceBeanInstance instance) throws OperationalStringException, RemoteException;

    void redeploy(ServiceElement sElem, ServiceBeanInstance instance, boolean terminateFirst, long beanReadyWaitTime,
                  ServiceProvisionListener listener) throws OperationalStringException, RemoteException;
}
