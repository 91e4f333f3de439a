// Stand-in for the service grid on this machine as Rio sees it: its lookup service, managers (GSM), containers (GSC), the deployments placed on them and the events they fire.
package org.jini.rio.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.jini.admin.DestroyAdmin;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.event.EventRegistration;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceRegistration;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;
import net.jini.io.MarshalledInstance;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.UIDescriptor;

import org.jini.rio.core.OperationalString;
import org.jini.rio.core.OperationalStringException;
import org.jini.rio.core.OperationalStringManager;
import org.jini.rio.core.ServiceBeanConfig;
import org.jini.rio.core.ServiceBeanInstance;
import org.jini.rio.core.ServiceElement;
import org.jini.rio.core.ServiceProvisionListener;
import org.jini.rio.core.jsb.ServiceBeanAdmin;
import org.jini.rio.core.provision.ServiceBeanInstantiator;
import org.jini.rio.core.provision.ServiceRecord;
import org.jini.rio.cybernode.Cybernode;
import org.jini.rio.cybernode.CybernodeAdmin;
import org.jini.rio.entry.ApplianceInfo;
import org.jini.rio.entry.ComputeResourceUtilization;
import org.jini.rio.entry.OperationalStringEntry;
import org.jini.rio.entry.StandardServiceType;
import org.jini.rio.event.RemoteServiceEventListener;
import org.jini.rio.monitor.DeployAdmin;
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorAdmin;
import org.jini.rio.monitor.ProvisionMonitorEvent;
import org.jini.rio.opstring.OpString;

public class RioGrid {
    /** Settings: how many managers and containers the agent of this machine starts. */
    public static final String GSM_COUNT = "com.mileren.grid.gsm", GSC_COUNT = "com.mileren.grid.gsc";
    public static final String INFRASTRUCTURE = "Service Grid Infrastructure";

    /** Discovery: told of every service that joins, changes or leaves the grid. */
    public interface Listener {
        void serviceAdded(ServiceItem item);

        void serviceChanged(ServiceItem item);

        void serviceRemoved(ServiceItem item);
    }

    private static RioGrid grid;

    /** Where the managers serve the JARs services are loaded from: the folder of setting com.mileren.lib (else the working folder). */
    public static String codebase() {
        return new File(System.getProperty("com.mileren.lib", System.getProperty("user.dir"))).toURI().toString();
    }

    public static synchronized RioGrid get() {
        if (grid == null)
            grid = new RioGrid(Integer.getInteger(GSM_COUNT, 1), Integer.getInteger(GSC_COUNT, 2));
        return grid;
    }

    final String hostName, hostAddress;
    private final List<ServiceItem> items = new ArrayList<ServiceItem>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final List<Object[]> eventListeners = new CopyOnWriteArrayList<Object[]>();
    private final List<Monitor> monitors = new ArrayList<Monitor>();
    private final List<Container> containers = new ArrayList<Container>();
    private final Map<String, Deployment> deployments = new LinkedHashMap<String, Deployment>();
    private final LookupLocator locator;
    private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "grid-events");
            t.setDaemon(true);
            return t;
        }
    });

    RioGrid(int gsms, int gscs) {
        String name = "localhost", address = "127.0.0.1";
        try {
            InetAddress local = InetAddress.getLocalHost();
            name = local.getHostName();
            address = local.getHostAddress();
        } catch (IOException e) {
            // keep the loopback names
        }
        hostName = name;
        hostAddress = address;
        try {
            locator = new LookupLocator("jini://" + hostName);
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        publish(new Lookup(new ServiceID(1, 1)), "Lookup", null);
        for (int i = 0; i < gsms; i++) {
            Monitor m = new Monitor(new ServiceID(2, i + 1));
            monitors.add(m);
            publish(m, "Grid Service Manager", INFRASTRUCTURE);
        }
        for (int i = 0; i < gscs; i++)
            startContainer();
    }

    public synchronized Container startContainer() {
        Container c = new Container(new ServiceID(3, containers.size() + 1));
        c.started = System.currentTimeMillis();
        containers.add(c);
        publish(c, "Grid Service Container", INFRASTRUCTURE,
                new StandardServiceType("Grid Service Container", "Container of processing unit instances"));
        return c;
    }

    private ServiceItem publish(Object service, String name, String opString, Entry... more) {
        ServiceID id = ((Proxy) service).id;
        List<Entry> attrs = new ArrayList<Entry>();
        attrs.add(new Name(name));
        if (opString != null)
            attrs.add(new OperationalStringEntry(opString));
        attrs.add(applianceInfo());
        attrs.add(utilization());
        for (Entry e : more)
            attrs.add(e);
        final ServiceItem item = new ServiceItem(id, service, attrs.toArray(new Entry[attrs.size()]));
        synchronized (items) {
            items.add(item);
        }
        for (final Listener l : listeners)
            events.execute(new Runnable() {
                public void run() {
                    l.serviceAdded(item);
                }
            });
        return item;
    }

    private void unpublish(final ServiceItem item) {
        synchronized (items) {
            items.remove(item);
        }
        for (final Listener l : listeners)
            events.execute(new Runnable() {
                public void run() {
                    l.serviceRemoved(item);
                }
            });
    }

    /** The services now in the grid; the listener then hears of every later change. */
    public ServiceItem[] addListener(Listener l) {
        synchronized (items) {
            listeners.add(l);
            return items.toArray(new ServiceItem[items.size()]);
        }
    }

    public ServiceItem[] items() {
        synchronized (items) {
            return items.toArray(new ServiceItem[items.size()]);
        }
    }

    public void addEventListener(Object producer, Class eventClass, RemoteServiceEventListener l) {
        if (producer instanceof Monitor && eventClass.isAssignableFrom(ProvisionMonitorEvent.class))
            eventListeners.add(new Object[]{producer, l});
    }

    public void removeEventListener(Object producer, RemoteServiceEventListener l) {
        for (Object[] reg : eventListeners)
            if (reg[0].equals(producer) && reg[1] == l)
                eventListeners.remove(reg);
    }

    private void fire(int action, String opStringName, ServiceElement sElem, OperationalString opString,
                      ServiceBeanInstance instance) {
        final OperationalString os = opString == null ? null : copy(opString);
        final ServiceElement elem = sElem == null ? null : copy(sElem);
        for (final Object[] reg : eventListeners) {
            final ProvisionMonitorEvent event =
                new ProvisionMonitorEvent(reg[0], action, opStringName, elem, os, instance);
            events.execute(new Runnable() {
                public void run() {
                    ((RemoteServiceEventListener) reg[1]).notify(event);
                }
            });
        }
    }

    private void tell(final ServiceProvisionListener l, final ServiceElement sElem, final ServiceBeanInstance instance) {
        if (l == null)
            return;
        events.execute(new Runnable() {
            public void run() {
                try {
                    // the answer of a remote manager comes after the request has returned
                    Thread.sleep(300);
                    if (instance != null)
                        l.succeeded(instance);
                    else
                        l.failed(sElem, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ApplianceInfo applianceInfo() {
        ApplianceInfo info = new ApplianceInfo();
        info.hostName = hostName;
        info.hostAddress = hostAddress;
        info.osName = System.getProperty("os.name");
        info.osVersion = System.getProperty("os.version");
        info.arch = System.getProperty("os.arch");
        return info;
    }

    /** This machine's load read from java.lang.management: CPU, this JVM's heap and the disk, each 0..1. */
    ComputeResourceUtilization utilization() {
        ComputeResourceUtilization cru = new ComputeResourceUtilization();
        cru.hostName = hostName;
        cru.address = hostAddress;
        java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        double cpu = Math.max(0, Math.min(1, os.getSystemLoadAverage() / os.getAvailableProcessors()));
        MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
        double mem = heap.getMax() > 0 ? (double) heap.getUsed() / heap.getMax() : 0;
        File root = new File(File.separator);
        double disk = root.getTotalSpace() > 0 ? 1 - (double) root.getUsableSpace() / root.getTotalSpace() : 0;
        cru.utilizationMap = new HashMap();
        cru.utilizationMap.put("CPU", cpu);
        cru.utilizationMap.put("Memory", mem);
        cru.utilizationMap.put("DiskSpace", disk);
        cru.utilization = (cpu + mem + disk) / 3;
        return cru;
    }

    static <T> T copy(T o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- deployments

    class Deployment {
        final OpString opString;
        final Date date = new Date();
        final List<Instance> instances = new ArrayList<Instance>();
        Monitor primary;

        Deployment(OpString opString, Monitor primary) {
            this.opString = opString;
            this.primary = primary;
        }

        ServiceElement element(ServiceElement sElem) {
            for (ServiceElement e : opString.getServices())
                if (e.equals(sElem))
                    return e;
            return null;
        }

        List<Instance> of(ServiceElement sElem) {
            List<Instance> list = new ArrayList<Instance>();
            for (Instance i : instances)
                if (i.elem.equals(sElem))
                    list.add(i);
            return list;
        }
    }

    class Instance {
        final Uuid uuid = UuidFactory.generate();
        final ServiceElement elem;
        final int partition;
        Container container;
        ServiceItem item;
        ServiceBeanInstance sbi;

        Instance(ServiceElement elem, int partition) {
            this.elem = elem;
            this.partition = partition;
        }
    }

    synchronized Map deploy(Monitor monitor, OperationalString opString, ServiceProvisionListener listener)
        throws OperationalStringException {
        if (deployments.containsKey(opString.getName()))
            throw new OperationalStringException("Deployment [" + opString.getName() + "] is already deployed");
        OpString os = (OpString) copy(opString);
        os.setDeployed(OperationalString.DEPLOYED);
        Deployment d = new Deployment(os, monitor);
        deployments.put(os.getName(), d);
        fire(ProvisionMonitorEvent.OPSTRING_DEPLOYED, os.getName(), null, os, null);
        for (ServiceElement e : os.getServices()) {
            e.setActual(0);
            for (int i = 0; i < e.getPlanned(); i++)
                place(d, e, i, listener);
        }
        for (OperationalString nested : os.getNestedOperationalStrings())
            if (!deployments.containsKey(nested.getName()))
                deploy(monitor, nested, listener);
        return new HashMap();
    }

    private static int backups(ServiceElement e) {
        Object b = e.getServiceBeanConfig().getConfigurationParameters().get("backups");
        return b == null ? 0 : Integer.parseInt(b.toString());
    }

    /** Places instance number n (0-based) of an element; partition members are n / (backups + 1) + 1. */
    private Instance place(Deployment d, ServiceElement e, int n, ServiceProvisionListener listener) {
        Instance instance = new Instance(e, n / (backups(e) + 1) + 1);
        Container target = choose(d, instance, null);
        if (target == null) {
            fire(ProvisionMonitorEvent.SERVICE_FAILED, d.opString.getName(), e, null, null);
            tell(listener, e, null);
            return null;
        }
        start(d, instance, target);
        tell(listener, e, instance.sbi);
        return instance;
    }

    /** The least loaded container that takes the instance: max per VM, max per machine, no two members of a partition together. */
    private Container choose(Deployment d, Instance instance, Container only) {
        int maxVM = instance.elem.getServiceLevelAgreements().getMaxPerVM();
        int maxMachine = instance.elem.getServiceLevelAgreements().getMaxPerMachine();
        List<Instance> peers = d.of(instance.elem);
        peers.remove(instance);
        if (maxMachine > 0 && peers.size() >= maxMachine)
            return null;
        Container best = null;
        for (Container c : containers) {
            if (only != null && !only.equals(c))
                continue;
            int onIt = 0;
            boolean partner = false;
            for (Instance p : peers) {
                if (p.container.equals(c)) {
                    onIt++;
                    partner |= backups(instance.elem) > 0 && p.partition == instance.partition;
                }
            }
            if (partner || (maxVM > 0 && onIt >= maxVM))
                continue;
            if (best == null || count(c) < count(best))
                best = c;
        }
        return best;
    }

    private int count(Container c) {
        int n = 0;
        for (Deployment d : deployments.values())
            for (Instance i : d.instances)
                if (i.container.equals(c))
                    n++;
        return n;
    }

    private void start(Deployment d, Instance instance, Container target) {
        instance.container = target;
        int id = 1;
        for (Instance i : d.of(instance.elem))
            id = Math.max(id, i.sbi.getServiceBeanConfig().getInstanceID().intValue() + 1);
        Map config = instance.elem.getServiceBeanConfig().getConfigurationParameters();
        config.put(ServiceBeanConfig.INSTANCE_ID, Long.valueOf(id));
        ServiceBeanConfig sbc = new ServiceBeanConfig(config, instance.elem.getServiceBeanConfig().getConfigArgs());
        Service proxy = new Service(new ServiceID(instance.uuid.getMostSignificantBits(),
                                                  instance.uuid.getLeastSignificantBits()));
        try {
            instance.sbi = new ServiceBeanInstance(instance.uuid, new MarshalledInstance(proxy), sbc, hostAddress);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        d.instances.add(instance);
        instance.elem.setActual(d.of(instance.elem).size());
        instance.item = publish(proxy, instance.elem.getName(), d.opString.getName(),
                                new UIDescriptor("net.jini.lookup.ui.AdminUI", "javax.swing", null, null));
        fire(ProvisionMonitorEvent.SERVICE_PROVISIONED, d.opString.getName(), instance.elem, null, instance.sbi);
    }

    private void stop(Deployment d, Instance instance, boolean failed) {
        d.instances.remove(instance);
        instance.elem.setActual(d.of(instance.elem).size());
        unpublish(instance.item);
        if (failed)
            fire(ProvisionMonitorEvent.SERVICE_FAILED, d.opString.getName(), instance.elem, null, instance.sbi);
    }

    synchronized boolean undeploy(String name) throws OperationalStringException {
        Deployment d = deployment(name);
        for (Instance i : new ArrayList<Instance>(d.instances))
            stop(d, i, false);
        deployments.remove(name);
        d.opString.setDeployed(OperationalString.UNDEPLOYED);
        fire(ProvisionMonitorEvent.OPSTRING_UNDEPLOYED, name, null, d.opString, null);
        for (OperationalString nested : d.opString.getNestedOperationalStrings())
            if (deployments.containsKey(nested.getName()))
                undeploy(nested.getName());
        return true;
    }

    private Deployment deployment(String name) throws OperationalStringException {
        Deployment d = deployments.get(name);
        if (d == null)
            throw new OperationalStringException("Deployment [" + name + "] not deployed");
        return d;
    }

    private Instance instance(Uuid uuid) {
        for (Deployment d : deployments.values())
            for (Instance i : d.instances)
                if (i.uuid.equals(uuid))
                    return i;
        return null;
    }

    private Deployment deploymentOf(Instance instance) {
        for (Deployment d : deployments.values())
            if (d.instances.contains(instance))
                return d;
        return null;
    }

    synchronized void relocate(ServiceBeanInstance sbi, ServiceProvisionListener listener, Uuid target)
        throws OperationalStringException {
        Instance instance = instance(sbi.getServiceBeanID());
        if (instance == null)
            throw new OperationalStringException("Unknown service instance " + sbi.getServiceBeanID());
        Container to = null;
        for (Container c : containers)
            if (c.uuid.equals(target))
                to = c;
        Deployment d = deploymentOf(instance);
        if (to == null || to.equals(instance.container) || choose(d, instance, to) == null) {
            tell(listener, instance.elem, null);
            return;
        }
        instance.container = to;
        fire(ProvisionMonitorEvent.SERVICE_PROVISIONED, d.opString.getName(), instance.elem, null, instance.sbi);
        tell(listener, instance.elem, instance.sbi);
    }

    /** A destroyed instance fails; its manager provisions a new one to keep the planned count. */
    synchronized void destroy(ServiceID id) {
        Instance instance = instance(UuidFactory.create(id.getMostSignificantBits(), id.getLeastSignificantBits()));
        if (instance == null)
            return;
        Deployment d = deploymentOf(instance);
        stop(d, instance, true);
        place(d, instance.elem, indexOf(d, instance), null);
    }

    int indexOf(Deployment d, Instance lost) {
        return (lost.partition - 1) * (backups(lost.elem) + 1);
    }

    synchronized Map update(OperationalString opString) throws OperationalStringException {
        Deployment d = deployment(opString.getName());
        for (ServiceElement e : opString.getServices()) {
            ServiceElement mine = d.element(e);
            if (mine == null) {
                mine = copy(e);
                mine.setActual(0);
                d.opString.addService(mine);
                fire(ProvisionMonitorEvent.SERVICE_ELEMENT_ADDED, d.opString.getName(), mine, null, null);
            } else {
                mine.setServiceBeanConfig(e.getServiceBeanConfig());
                mine.setPlanned(e.getPlanned());
            }
            resize(d, mine);
        }
        for (ServiceElement mine : d.opString.getServices()) {
            boolean kept = false;
            for (ServiceElement e : opString.getServices())
                kept |= e.equals(mine);
            if (!kept) {
                mine.setPlanned(0);
                resize(d, mine);
                d.opString.removeService(mine);
                fire(ProvisionMonitorEvent.SERVICE_ELEMENT_REMOVED, d.opString.getName(), mine, null, null);
            }
        }
        fire(ProvisionMonitorEvent.OPSTRING_UPDATED, d.opString.getName(), null, d.opString, null);
        return new HashMap();
    }

    private void resize(Deployment d, ServiceElement e) {
        List<Instance> running = d.of(e);
        for (int i = running.size(); i < e.getPlanned(); i++)
            place(d, e, i, null);
        for (int i = running.size() - 1; i >= e.getPlanned(); i--)
            stop(d, running.get(i), false);
    }

    // ---------------------------------------------------------------- the services' proxies

    /** A proxy holds only its service's id; calls go to the grid of this JVM. */
    public abstract static class Proxy implements Serializable {
        final ServiceID id;

        Proxy(ServiceID id) {
            this.id = id;
        }

        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && ((Proxy) o).id.equals(id);
        }

        public int hashCode() {
            return id.hashCode();
        }
    }

    public static class Lookup extends Proxy implements ServiceRegistrar {
        Lookup(ServiceID id) {
            super(id);
        }

        public ServiceID getServiceID() {
            return id;
        }

        public LookupLocator getLocator() {
            return get().locator;
        }

        public String[] getGroups() {
            String groups = System.getProperty("com.gs.jini_lus.groups");
            return groups == null ? new String[0] : groups.split(",");
        }

        public ServiceRegistration register(ServiceItem item, long lease) {
            throw new UnsupportedOperationException("services join through the grid");
        }

        public Object lookup(ServiceTemplate tmpl) {
            ServiceMatches m = lookup(tmpl, 1);
            return m.items.length == 0 ? null : m.items[0].service;
        }

        public ServiceMatches lookup(ServiceTemplate tmpl, int max) {
            List<ServiceItem> found = new ArrayList<ServiceItem>();
            for (ServiceItem item : get().items()) {
                boolean match = tmpl.serviceID == null || tmpl.serviceID.equals(item.serviceID);
                if (tmpl.serviceTypes != null)
                    for (Class c : tmpl.serviceTypes)
                        match &= c.isInstance(item.service);
                if (match && found.size() < max)
                    found.add(item);
            }
            return new ServiceMatches(found.toArray(new ServiceItem[found.size()]), found.size());
        }

        public EventRegistration notify(ServiceTemplate tmpl, int transitions, RemoteEventListener l,
                                        MarshalledObject handback, long lease) {
            throw new UnsupportedOperationException("discovery goes through RioGrid.addListener");
        }

        public Class[] getEntryClasses(ServiceTemplate tmpl) {
            throw new UnsupportedOperationException();
        }

        public Object[] getFieldValues(ServiceTemplate tmpl, int setIndex, String field) {
            throw new UnsupportedOperationException();
        }

        public Class[] getServiceTypes(ServiceTemplate tmpl, String prefix) {
            throw new UnsupportedOperationException();
        }
    }

    public static class Monitor extends Proxy implements ProvisionMonitor {
        Monitor(ServiceID id) {
            super(id);
        }

        public Object getAdmin() {
            return new MonitorAdmin(this);
        }

        public void ping() {
        }
    }

    public static class MonitorAdmin implements ProvisionMonitorAdmin, JoinAdmin {
        final Monitor monitor;

        MonitorAdmin(Monitor monitor) {
            this.monitor = monitor;
        }

        public OperationalStringManager[] getOperationalStringManagers() {
            RioGrid g = get();
            synchronized (g) {
                List<OperationalStringManager> list = new ArrayList<OperationalStringManager>();
                for (String name : g.deployments.keySet())
                    list.add(new Manager(monitor, name));
                return list.toArray(new OperationalStringManager[list.size()]);
            }
        }

        public OperationalStringManager getOperationalStringManager(String name) throws OperationalStringException {
            get().deployment(name);
            return new Manager(monitor, name);
        }

        public Map deploy(OperationalString opString) throws OperationalStringException {
            return get().deploy(monitor, opString, null);
        }

        public Map deploy(OperationalString opString, ServiceProvisionListener listener)
            throws OperationalStringException {
            return get().deploy(monitor, opString, listener);
        }

        public boolean undeploy(String name) throws OperationalStringException {
            return get().undeploy(name);
        }

        public ProvisionMonitor.PeerInfo[] getBackupInfo() {
            List<ProvisionMonitor.PeerInfo> peers = new ArrayList<ProvisionMonitor.PeerInfo>();
            for (final Monitor m : get().monitors)
                if (!m.equals(monitor))
                    peers.add(new ProvisionMonitor.PeerInfo() {
                        public Object getService() {
                            return m;
                        }
                    });
            return peers.toArray(new ProvisionMonitor.PeerInfo[peers.size()]);
        }

        public Entry[] getLookupAttributes() {
            for (ServiceItem item : get().items())
                if (item.service.equals(monitor))
                    return item.attributeSets;
            return new Entry[0];
        }

        public void addLookupAttributes(Entry[] attrs) {
            throw new UnsupportedOperationException();
        }

        public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs) {
            throw new UnsupportedOperationException();
        }

        public String[] getLookupGroups() {
            return new Lookup(null).getGroups();
        }

        public void addLookupGroups(String[] groups) {
            throw new UnsupportedOperationException();
        }

        public void removeLookupGroups(String[] groups) {
            throw new UnsupportedOperationException();
        }

        public void setLookupGroups(String[] groups) {
            throw new UnsupportedOperationException();
        }

        public LookupLocator[] getLookupLocators() {
            return new LookupLocator[]{get().locator};
        }

        public void addLookupLocators(LookupLocator[] locators) {
            throw new UnsupportedOperationException();
        }

        public void removeLookupLocators(LookupLocator[] locators) {
            throw new UnsupportedOperationException();
        }

        public void setLookupLocators(LookupLocator[] locators) {
            throw new UnsupportedOperationException();
        }
    }

    /** The manager of one deployment as one GSM holds it; the deployment's primary GSM is managing. */
    public static class Manager implements OperationalStringManager {
        final Monitor monitor;
        final String name;

        Manager(Monitor monitor, String name) {
            this.monitor = monitor;
            this.name = name;
        }

        private Deployment d() throws RemoteException {
            try {
                return get().deployment(name);
            } catch (OperationalStringException e) {
                throw new java.rmi.NoSuchObjectException(e.getMessage());
            }
        }

        public OperationalString getOperationalString() throws RemoteException {
            synchronized (get()) {
                return copy(d().opString);
            }
        }

        public boolean isManaging() throws RemoteException {
            return d().primary.equals(monitor);
        }

        public void setManaging(boolean active) throws RemoteException {
            synchronized (get()) {
                if (active && !isManaging()) {
                    d().primary = monitor;
                    get().fire(ProvisionMonitorEvent.PRIMARY_CHANGED, name, null, null, null);
                }
            }
        }

        public Date[] getDeploymentDates() throws RemoteException {
            return new Date[]{d().date};
        }

        public Map updateOperationalString(OperationalString opString) throws OperationalStringException {
            if (!name.equals(opString.getName()))
                throw new OperationalStringException("Deployment [" + opString.getName() + "] is not managed here");
            return get().update(opString);
        }

        public ServiceElement getServiceElement(Object proxy) throws RemoteException {
            synchronized (get()) {
                for (Instance i : d().instances)
                    if (i.item.service.equals(proxy))
                        return i.elem;
                return null;
            }
        }

        public ServiceElement getServiceElement(String[] interfaces, String svcName) throws RemoteException {
            for (ServiceElement e : d().opString.getServices()) {
                boolean found = svcName == null || svcName.equals(e.getName());
                for (org.jini.rio.core.ClassBundle cb : e.getExportBundles())
                    found &= java.util.Arrays.asList(interfaces).contains(cb.getClassName());
                if (found)
                    return e;
            }
            return null;
        }

        public void addServiceElement(ServiceElement sElem) throws OperationalStringException, RemoteException {
            OperationalString os = getOperationalString();
            os.addService(sElem);
            get().update(os);
        }

        public void updateServiceElement(ServiceElement sElem) throws OperationalStringException, RemoteException {
            OperationalString os = getOperationalString();
            os.removeService(sElem);
            os.addService(sElem);
            get().update(os);
        }

        public void removeServiceElement(ServiceElement sElem, boolean destroy)
            throws OperationalStringException, RemoteException {
            OperationalString os = getOperationalString();
            os.removeService(sElem);
            get().update(os);
        }

        public ServiceBeanInstance[] getServiceBeanInstances(ServiceElement sElem) throws RemoteException {
            synchronized (get()) {
                List<ServiceBeanInstance> list = new ArrayList<ServiceBeanInstance>();
                for (Instance i : d().of(sElem))
                    list.add(i.sbi);
                return list.toArray(new ServiceBeanInstance[list.size()]);
            }
        }

        public void relocate(ServiceBeanInstance instance, ServiceProvisionListener listener, Uuid provisionerId)
            throws OperationalStringException {
            get().relocate(instance, listener, provisionerId);
        }

        public void increment(ServiceElement sElem, boolean provision, ServiceProvisionListener listener)
            throws RemoteException {
            RioGrid g = get();
            synchronized (g) {
                ServiceElement mine = d().element(sElem);
                mine.setPlanned(mine.getPlanned() + 1);
                if (provision)
                    g.place(d(), mine, mine.getPlanned() - 1, listener);
            }
        }

        public void decrement(ServiceBeanInstance instance, boolean maintain, boolean destroy) throws RemoteException {
            RioGrid g = get();
            synchronized (g) {
                Instance i = g.instance(instance.getServiceBeanID());
                if (i == null)
                    return;
                g.stop(d(), i, false);
                if (!maintain)
                    i.elem.setPlanned(i.elem.getPlanned() - 1);
            }
        }

        public int getPendingCount(ServiceElement sElem) throws RemoteException {
            ServiceElement mine = d().element(sElem);
            return mine == null ? 0 : Math.max(0, mine.getPlanned() - mine.getActual());
        }

        public int trim(ServiceElement sElem, int trimUp) throws RemoteException {
            synchronized (get()) {
                ServiceElement mine = d().element(sElem);
                int trimmed = Math.min(getPendingCount(sElem), trimUp < 0 ? Integer.MAX_VALUE : trimUp);
                mine.setPlanned(mine.getPlanned() - trimmed);
                return trimmed;
            }
        }

        public void updateServiceBeanInstance(ServiceBeanInstance instance) throws RemoteException {
            synchronized (get()) {
                Instance i = get().instance(instance.getServiceBeanID());
                if (i != null)
                    i.sbi = instance;
            }
        }

        public void redeploy(ServiceElement sElem, ServiceBeanInstance instance, boolean terminateFirst,
                             long beanReadyWaitTime, ServiceProvisionListener listener) throws RemoteException {
            RioGrid g = get();
            synchronized (g) {
                Deployment d = d();
                List<Instance> targets = new ArrayList<Instance>();
                for (Instance i : d.of(sElem != null ? sElem : g.instance(instance.getServiceBeanID()).elem))
                    if (instance == null || i.uuid.equals(instance.getServiceBeanID()))
                        targets.add(i);
                for (Instance i : targets) {
                    g.stop(d, i, false);
                    g.place(d, i.elem, g.indexOf(d, i), listener);
                }
            }
        }
    }

    public static class Container extends Proxy implements Cybernode, ServiceBeanInstantiator {
        final Uuid uuid;
        long started;

        Container(ServiceID id) {
            super(id);
            uuid = UuidFactory.create(id.getMostSignificantBits(), id.getLeastSignificantBits());
        }

        public Uuid getInstantiatorUuid() {
            return uuid;
        }

        public Object getAdmin() {
            return new CybernodeAdmin() {
                public long getUpTime() {
                    return System.currentTimeMillis() - get().container(Container.this).started;
                }

                public Integer getServiceCount() {
                    synchronized (get()) {
                        return get().count(Container.this);
                    }
                }
            };
        }

        public ServiceRecord[] getServiceRecords(int filter) {
            RioGrid g = get();
            synchronized (g) {
                List<ServiceRecord> list = new ArrayList<ServiceRecord>();
                for (Deployment d : g.deployments.values())
                    for (Instance i : d.instances)
                        if (i.container.equals(this))
                            list.add(new ServiceRecord(i.uuid, new ServiceElement(i.elem.getProvisionType(),
                                i.sbi.getServiceBeanConfig(), i.elem.getServiceLevelAgreements(),
                                i.elem.getExportBundles(), i.elem.getComponentBundle()), g.hostName));
                return list.toArray(new ServiceRecord[list.size()]);
            }
        }
    }

    Container container(Container proxy) {
        return containers.get(containers.indexOf(proxy));
    }

    /** A processing unit instance's proxy; its admin knows its element and can destroy it. */
    public static class Service extends Proxy implements Administrable {
        Service(ServiceID id) {
            super(id);
        }

        public Object getAdmin() {
            return new Admin();
        }

        class Admin implements ServiceBeanAdmin, DestroyAdmin {
            public ServiceElement getServiceElement() {
                RioGrid g = get();
                synchronized (g) {
                    Instance i = g.instance(UuidFactory.create(id.getMostSignificantBits(), id.getLeastSignificantBits()));
                    return i == null ? null : i.elem;
                }
            }

            public void destroy() {
                get().destroy(id);
            }
        }
    }
}
