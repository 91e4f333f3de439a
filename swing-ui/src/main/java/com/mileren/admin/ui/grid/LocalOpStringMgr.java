/*
 * Keeps a local, in-memory OperationalStringManager for one OperationalString by recording
 * discovered lookup services, provision monitors and cybernodes as ServiceBeanInstances.
 * addServiceItem sorts each ServiceItem by proxy type, wraps it and raises the actual count of the
 * matching service element. removeService undoes this by service ID. The state is instanceList and
 * instanceMap, each locked on its own monitor; query methods read them. Provisioning operations
 * such as relocate, increment, decrement and redeploy throw OperationalStringException, and
 * pending and trim counts are fixed at zero.
 */
package com.mileren.admin.ui.grid;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jini.admin.Administrable;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;
import net.jini.io.MarshalledInstance;

import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringException;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceBeanConfig;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.ServiceProvisionListener;
import org.jini.rio.core.jsb.ServiceBeanAdmin;
import org.jini.rio.cybernode.Cybernode;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.monitor.ProvisionMonitor;

public class LocalOpStringMgr implements OperationalStringManager {

    /**
     * Holds the service elements whose actual counts are adjusted; updateOperationalString
     * replaces it.
     */
    private OperationalString opString;
    /**
     * Set once at construction and reported as the only deployment date.
     */
    private Date date;
    /**
     * Registered instances in insertion order, scanned by service ID in removeService and by
     * marshalled proxy in getServiceElement(Object).
     */
    private ArrayList instanceList = new ArrayList();
    /**
     * Maps each instance to the element it was counted against, so removal decrements that same
     * element.
     */
    private HashMap instanceMap = new HashMap();
    /**
     * Exact element names that addServiceItem looks up in opString; the OperationalString must
     * contain them, or the null element makes getServiceBeanConfig throw NullPointerException.
     */
    private static final String LOOKUP  = "Lookup";
    private static final String GSC = "Grid Service Container";
    private static final String GSM = "Grid Service Manager";

    public LocalOpStringMgr(OperationalString opString) {
        if(opString==null) {
            throw new NullPointerException("opString is null");
        }
        this.opString = opString;
        date = new Date(System.currentTimeMillis());
    }
    public void addServiceItem(ServiceItem item) {
        if(item==null)
            throw new NullPointerException("item is null");
        ServiceElement sElem = null;
        // The type checks run in this order; a proxy that is none of the three is ignored and no
        // count changes.
        if(item.service instanceof ServiceRegistrar) {
            sElem = getServiceElement(LOOKUP);
        } else if (item.service instanceof ProvisionMonitor) {
            sElem = getServiceElement(GSM);
        } else if (item.service instanceof Cybernode) {
            sElem = getServiceElement(GSC);
        } else {
            return;
        }
        ServiceBeanConfig jsbConfig = sElem.getServiceBeanConfig();
        // Built from the same 128 bits as the ServiceID, so removeService can rebuild the
        // ServiceID from the instance and compare.
        Uuid uuid =
            UuidFactory.create(item.serviceID.getMostSignificantBits(),
                               item.serviceID.getLeastSignificantBits());
        // getHost
        String hostAddress = null;
        // Lookup services report their host through the locator, and other services through an
        // ApplianceInfo attribute; if neither yields one, or the remote call fails, the host stays
        // null.
        if(item.service instanceof ServiceRegistrar) {
            try {
                hostAddress =
                    ((ServiceRegistrar)item.service).getLocator().getHost();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            ApplianceInfo aInfo = getApplianceInfo(item.attributeSets);
            if(aInfo!=null) hostAddress = aInfo.hostAddress;
        }
        try {
            ServiceBeanInstance instance =
                new ServiceBeanInstance(uuid,
                                        new MarshalledInstance(item.service),
                                        jsbConfig,
                                        hostAddress);
            // The contains checks depend on ServiceBeanInstance equality, so an equal instance is
            // stored once, counted once, and keeps the element it was first mapped to.
            synchronized(instanceList) {
                if(!instanceList.contains(instance)) {
                    instanceList.add(instance);
                }
            }
            synchronized(instanceMap) {
                if(!instanceMap.containsKey(instance)) {
                    instanceMap.put(instance, sElem);
                    increment(sElem);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removeService(ServiceItem item) {
        if(item==null)
            throw new NullPointerException("item is null");
        // Works on a copied array, so the list can be changed under its lock while the loop
        // continues.
        ServiceBeanInstance[] instances = getServiceBeanInstances();
        for(int i=0; i<instances.length; i++) {
            Uuid uuid = instances[i].getServiceBeanID();
            ServiceID serviceID = 
                new ServiceID(uuid.getMostSignificantBits(),
                              uuid.getLeastSignificantBits());
            // Only the first instance with this service ID is removed; the break ends the search.
            if(item.serviceID.equals(serviceID)) {
                synchronized(instanceList) {
                    instanceList.remove(instances[i]);
                }
                synchronized(instanceMap) {
                    ServiceElement elem =
                        (ServiceElement)instanceMap.remove(instances[i]);
                    // Decrements only when the map had an entry, so counts fall once for each
                    // increment made by addServiceItem.
                    if(elem!=null) decrement(elem);
                }
                break;
            }
        }
       
    }

    /**
     * Adds one to the actual count of the first element in the current opString that equals sElem;
     * if none is equal, nothing changes.
     */
    private void increment(ServiceElement sElem) {
        boolean located = false;
        ServiceElement elems[] = opString.getServices();
        for(int i=0; i<elems.length; i++) {
            if(elems[i].equals(sElem)) {
                elems[i].setActual(elems[i].getActual()+1);
                located = true;
                break;
            }
        }
    }

    /**
     * Mirror of increment: subtracts one from the first equal element's actual count.
     */
    private void decrement(ServiceElement sElem) {
        ServiceElement elems[] = opString.getServices();
        for(int i=0; i<elems.length; i++) {
            if(elems[i].equals(sElem)) {
                elems[i].setActual(elems[i].getActual()-1);
                break;
            }
        }
    }

    /**
     * Returns the first element whose name equals name, or null when no element has it.
     */
    private ServiceElement getServiceElement(String name) {
        ServiceElement elem = null;
        ServiceElement elems[] = opString.getServices();
        for(int i=0; i<elems.length; i++) {
            if(elems[i].getName().equals(name)) {
                elem = elems[i];
                break;
            }
        }
        return elem;
    }

    public OperationalString getOperationalString()
        throws RemoteException
    {
        return opString;
    }

    /**
     * Always reports managing; setManaging below ignores its argument.
     */
    public boolean isManaging()
        throws RemoteException
    {
        return true;
    }

    public void setManaging(boolean active)
        throws RemoteException
    {

    }

    public Date[] getDeploymentDates()
        throws RemoteException
    {
        return new Date[] {date};
    }

    public Map updateOperationalString(OperationalString opString)
        throws OperationalStringException, RemoteException
    {
        if(opString==null)
            throw new NullPointerException("OperationalString cannot be null");
        // Existing instance-to-element mappings are kept, and later count changes find their
        // element in the new OperationalString by equals; the returned map is always empty.
        this.opString = opString;
        return new HashMap();
    }

    /**
     * Marshals the proxy and compares it with each stored instance using fullyEquals, which also
     * compares codebase annotations; returns null when nothing matches or marshalling fails.
     */
    public ServiceElement getServiceElement(Object proxy)
        throws OperationalStringException, RemoteException
    {
        ServiceElement sElem = null;
        try {
            MarshalledInstance mi1 = new MarshalledInstance(proxy);
            ServiceBeanInstance[] instances = getServiceBeanInstances();
            for(int i=0; i<instances.length; i++) {
                MarshalledInstance mi2 = instances[i].getMarshalledInstance();
                if(mi2.fullyEquals(mi1)) {
                    synchronized(instanceMap) {
                        sElem = 
                            (ServiceElement)instanceMap.get(instances[i]);
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sElem;
    }

    /**
     * An element qualifies when every export bundle class name appears in interfaces. With exports
     * {A,B}, interfaces {A,B,C} matches, but exports {A,D} does not. An element with no export
     * bundles matches any interfaces. A null name accepts the first qualifying element.
     */
    public ServiceElement getServiceElement(String[] interfaces, String name)
        throws OperationalStringException, RemoteException
    {
        ServiceElement elems[] = opString.getServices();
        for(int i=0; i<elems.length; i++) {
            boolean found = true;
            ClassBundle[] exports = elems[i].getExportBundles();
            for(int j=0; j<exports.length; j++) {
                boolean matched = false;
                for(int k=0; k<interfaces.length; k++) {
                    if(exports[j].getClassName().equals(interfaces[k])) {
                        matched = true;
                    }
                }
                if(!matched) {
                    found = false;
                    break;
                }
            }
            if(found) {
                if(name==null) {
                    return elems[i];
                } else if(name.equals(elems[i].getName())) {
                    return elems[i];
                }
            }
        }
        return null;
    }

    /**
     * Changes the OperationalString only; tracked instances and counts are untouched.
     */
    public void addServiceElement(ServiceElement sElem)
        throws OperationalStringException, RemoteException
    {
        opString.addService(sElem);
    }

    /**
     * Replaces the first equal element in the array that getServices returns.
     */
    public void updateServiceElement(ServiceElement sElem)
        throws OperationalStringException, RemoteException
    {
        ServiceElement elems[] = opString.getServices();
        for(int i=0; i<elems.length; i++) {
            if(elems[i].equals(sElem)) {
                elems[i] = sElem;
                break;
            }
        }
    }

    /**
     * The destroy flag is not used; instances mapped to the element stay in instanceMap.
     */
    public void removeServiceElement(ServiceElement sElem, boolean destroy)
        throws OperationalStringException, RemoteException
    {
        opString.removeService(sElem);
    }

    /**
     * Scans every map entry and collects instances whose element equals sElem, giving an empty
     * array when none match; values are never null, because addServiceItem stops before putting a
     * null element.
     */
    public ServiceBeanInstance[] getServiceBeanInstances(ServiceElement sElem)
        throws OperationalStringException, RemoteException
    {
        ArrayList list = new ArrayList();
        synchronized(instanceMap) {
            Set keys = instanceMap.keySet();
            for(Iterator it=keys.iterator(); it.hasNext();) {
                ServiceBeanInstance instance = (ServiceBeanInstance)it.next();
                ServiceElement elem =
                    (ServiceElement)instanceMap.get(instance);
                if(elem.equals(sElem)) list.add(instance);
            }
        }
        return
            (ServiceBeanInstance[])list.toArray(new ServiceBeanInstance[list.size()]);
    }

    /**
     * Copies the list under its lock so callers can iterate without holding it.
     */
    private ServiceBeanInstance[] getServiceBeanInstances() {
        ServiceBeanInstance[] instances = null;
        synchronized(instanceList) {
            instances = new ServiceBeanInstance[instanceList.size()];
            instances =
                (ServiceBeanInstance[])instanceList.toArray(instances);
        }
        return instances;
    }

    public void relocate(ServiceBeanInstance instance,
                         ServiceProvisionListener listener,
                         Uuid provisionerId)
        throws OperationalStringException, RemoteException
    {
        // Provisioning actions are not available locally and always throw.
        throw new OperationalStringException("relocate not supported");
    }

    public void increment(ServiceElement sElem,
                          boolean provision,
                          ServiceProvisionListener listener)
        throws OperationalStringException, RemoteException
    {
        throw new OperationalStringException("increment not supported");
    }

    public void decrement(ServiceBeanInstance instance,
                          boolean maintain,
                          boolean destroy)
        throws OperationalStringException, RemoteException
    {
        throw new OperationalStringException("decrement not supported");
    }

    /**
     * No provisioning is done here, so nothing is ever pending and trim removes nothing.
     */
    public int getPendingCount(ServiceElement sElem)
        throws RemoteException
    {
        return 0;
    }

    public int trim(ServiceElement sElem, int trimUp)
        throws OperationalStringException, RemoteException
    {
        return 0;
    }

    /**
     * Swaps in the new instance at the position of an equal one, keeping the order; instanceMap
     * keys stay as they were, and an instance not in the list is ignored.
     */
    public void updateServiceBeanInstance(ServiceBeanInstance instance)
        throws OperationalStringException, RemoteException
    {
        synchronized(instanceList) {
            int ndx = instanceList.indexOf(instance);
            if(ndx!=-1) {
                instanceList.set(ndx, instance);
            }
        }
    }

    public void redeploy(ServiceElement sElem,
                         ServiceBeanInstance instance,
                         boolean terminateFirst,
                         long beanReadyWaitTime,
                         ServiceProvisionListener listener)
        throws OperationalStringException, RemoteException
    {
        throw new OperationalStringException("redeploy not supported");
    }

    /**
     * Gets the element from the proxy's ServiceBeanAdmin; returns null when the proxy is not
     * Administrable, its admin is not a ServiceBeanAdmin, or a remote call fails.
     */
    ServiceElement makeServiceElement(Object proxy) {
        ServiceElement elem = null;
        if(proxy instanceof Administrable) {
            try {
                Object admin = ((Administrable)proxy).getAdmin();
                if(admin instanceof ServiceBeanAdmin) {
                    ServiceBeanAdmin sbAdmin = (ServiceBeanAdmin)admin;
                    elem = sbAdmin.getServiceElement();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return elem;
    }

    /**
     * Returns the first ApplianceInfo among the attributes, or null if there is none.
     */
    private static ApplianceInfo getApplianceInfo(Entry[] attrs) {
        for(int x=0; x<attrs.length; x++) {
            if(attrs[x] instanceof ApplianceInfo) {
                return (ApplianceInfo)attrs[x];
            }
        }
        return null;
    }
}
