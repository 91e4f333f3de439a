// Stand-in for the service grid as Rio sees it: the in-memory grid's lookup service, managers (GSM), containers (GSC) and processing unit instances as Rio services, deployments as operational strings, and its changes as provision events.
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
import org.jini.rio.monitor.ProvisionMonitor;
import org.jini.rio.monitor.ProvisionMonitorAdmin;
import org.jini.rio.monitor.ProvisionMonitorEvent;
import org.jini.rio.opstring.OpString;
import java.util.UUID;

import org.jini.rio.core.ClassBundle;
import org.jini.rio.core.ServiceLevelAgreements;
import org.openspaces.admin.gsc.GridServiceContainer;
import org.openspaces.admin.gsc.events.GridServiceContainerLifecycleEventListener;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.gsm.events.GridServiceManagerLifecycleEventListener;
import org.openspaces.admin.internal.standin.Grid;
import org.openspaces.admin.internal.standin.Registry;
import org.openspaces.admin.internal.standin.StandInAgent;
import org.openspaces.admin.internal.standin.StandInGsc;
import org.openspaces.admin.internal.standin.StandInGsm;
import org.openspaces.admin.internal.standin.StandInPu;
import org.openspaces.admin.internal.standin.StandInPui;
import org.openspaces.admin.lus.LookupService;
import org.openspaces.admin.lus.events.LookupServiceLifecycleEventListener;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.ProcessingUnitInstance;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceRemovedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitRemovedEventListener;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;

public class RioGrid {
    public static final String INFRASTRUCTURE = "Service Grid Infrastructure";

    /** Discovery: told of every service that joins, changes or leaves the grid. */
    public interface Listener {
        void serviceAdded(ServiceItem item);

        void serviceChanged(ServiceItem item);

        void serviceRemoved(ServiceItem item);
    }

    private static RioGrid rio;

    public static synchronized RioGrid get() {
        if (rio == null)
            rio = new RioGrid(Grid.get());
        return rio;
    }

    /** Where the managers serve the JARs services are loaded from: the folder of setting com.mileren.lib (else the working folder). */
    public static String codebase() {
        return new File(System.getProperty("com.mileren.lib", System.getProperty("user.dir"))).toURI().toString();
    }

    final Grid grid;
    private final Map<String, Proxy> proxies = new HashMap<String, Proxy>();
    private final Map<Proxy, ServiceItem> items = new LinkedHashMap<Proxy, ServiceItem>();
    private final Map<Proxy, Long> started = new HashMap<Proxy, Long>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final List<Object[]> eventListeners = new CopyOnWriteArrayList<Object[]>();
    /** Rio's view of each deployment, by operational string name, and the deployment each processing unit belongs to. */
    private final Map<String, Deployment> deployments = new LinkedHashMap<String, Deployment>();
    private final Map<String, Deployment> byPu = new HashMap<String, Deployment>();
    private final ExecutorService events = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "grid-events");
            t.setDaemon(true);
            return t;
        }
    });

    RioGrid(Grid grid) {
        this.grid = grid;
        Registry registry = grid.registry();
        registry.add(LookupServiceLifecycleEventListener.class, new LookupServiceLifecycleEventListener() {
            public void lookupServiceAdded(LookupService lus) {
                publish(new Lookup(lus.getUid()), "Lookup", null);
            }

            public void lookupServiceRemoved(LookupService lus) {
                unpublish(proxies.get(lus.getUid()));
            }
        }, this, null, true);
        registry.add(GridServiceManagerLifecycleEventListener.class, new GridServiceManagerLifecycleEventListener() {
            public void gridServiceManagerAdded(GridServiceManager gsm) {
                publish(new Monitor(gsm.getUid()), "Grid Service Manager", INFRASTRUCTURE);
            }

            public void gridServiceManagerRemoved(GridServiceManager gsm) {
                unpublish(proxies.get(gsm.getUid()));
            }
        }, this, null, true);
        registry.add(GridServiceContainerLifecycleEventListener.class, new GridServiceContainerLifecycleEventListener() {
            public void gridServiceContainerAdded(GridServiceContainer gsc) {
                publish(new Container(gsc.getUid()), "Grid Service Container", INFRASTRUCTURE,
                        new StandardServiceType("Grid Service Container", "Container of processing unit instances"));
            }

            public void gridServiceContainerRemoved(GridServiceContainer gsc) {
                unpublish(proxies.get(gsc.getUid()));
            }
        }, this, null, true);
        registry.add(ProcessingUnitAddedEventListener.class, new ProcessingUnitAddedEventListener() {
            public void processingUnitAdded(ProcessingUnit pu) {
                Deployment d = byPu.get(pu.getName());
                if (d == null)
                    d = adopt(pu);
                if (d.added++ == 0)
                    fire(ProvisionMonitorEvent.OPSTRING_DEPLOYED, d.opString.getName(), null, d.opString(), null);
            }
        }, this, null, true);
        registry.add(ProcessingUnitRemovedEventListener.class, new ProcessingUnitRemovedEventListener() {
            public void processingUnitRemoved(ProcessingUnit pu) {
                Deployment d = byPu.remove(pu.getName());
                if (d != null && !byPu.containsValue(d)) {
                    deployments.remove(d.opString.getName());
                    d.opString.setDeployed(OperationalString.UNDEPLOYED);
                    fire(ProvisionMonitorEvent.OPSTRING_UNDEPLOYED, d.opString.getName(), null, d.opString(), null);
                }
            }
        }, this, null, false);
        registry.add(ProcessingUnitInstanceAddedEventListener.class, new ProcessingUnitInstanceAddedEventListener() {
            public void processingUnitInstanceAdded(ProcessingUnitInstance pui) {
                Deployment d = byPu.get(pui.getProcessingUnit().getName());
                ServiceElement e = d.element(pui.getProcessingUnit().getName());
                publish(new Service(pui.getUid()), e.getName(), d.opString.getName(),
                        new UIDescriptor("net.jini.lookup.ui.AdminUI", "javax.swing", null, null));
                fire(ProvisionMonitorEvent.SERVICE_PROVISIONED, d.opString.getName(), e, null, instance(pui));
            }
        }, this, null, true);
        registry.add(ProcessingUnitInstanceRemovedEventListener.class, new ProcessingUnitInstanceRemovedEventListener() {
            public void processingUnitInstanceRemoved(ProcessingUnitInstance pui) {
                unpublish(proxies.get(pui.getUid()));
            }
        }, this, null, false);
    }

    /** Starts one more container on this machine, by its agent. */
    public Container startContainer() {
        StandInAgent[] agents = grid.agents();
        GridServiceContainer gsc = (GridServiceContainer) grid.deployer().startComponent(agents.length == 0 ? null : agents[0], "gsc");
        return (Container) proxies.get(gsc.getUid());
    }

    /** Rio's ids are UUIDs: a component's or instance's uid read as one, else one made from it. */
    static Uuid uuid(String uid) {
        UUID u;
        try {
            u = UUID.fromString(uid);
        } catch (IllegalArgumentException e) {
            u = UUID.nameUUIDFromBytes(uid.getBytes());
        }
        return UuidFactory.create(u.getMostSignificantBits(), u.getLeastSignificantBits());
    }

    private ServiceItem publish(Proxy service, String name, String opString, Entry... more) {
        synchronized (grid) {
            List<Entry> attrs = new ArrayList<Entry>();
            attrs.add(new Name(name));
            if (opString != null)
                attrs.add(new OperationalStringEntry(opString));
            attrs.add(applianceInfo());
            attrs.add(utilization());
            for (Entry e : more)
                attrs.add(e);
            final ServiceItem item = new ServiceItem(service.id, service, attrs.toArray(new Entry[attrs.size()]));
            proxies.put(service.uid, service);
            items.put(service, item);
            started.put(service, System.currentTimeMillis());
            for (final Listener l : listeners)
                events.execute(new Runnable() {
                    public void run() {
                        l.serviceAdded(item);
                    }
                });
            return item;
        }
    }

    private void unpublish(Proxy service) {
        synchronized (grid) {
            final ServiceItem item = items.remove(service);
            proxies.remove(service == null ? null : service.uid);
            if (item == null)
                return;
            for (final Listener l : listeners)
                events.execute(new Runnable() {
                    public void run() {
                        l.serviceRemoved(item);
                    }
                });
        }
    }

    /** The services now in the grid; the listener then hears of every later change. */
    public ServiceItem[] addListener(Listener l) {
        synchronized (grid) {
            listeners.add(l);
            return items();
        }
    }

    public ServiceItem[] items() {
        synchronized (grid) {
            return items.values().toArray(new ServiceItem[items.size()]);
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
        final ServiceElement elem = sElem == null ? null : copy(sElem);
        for (final Object[] reg : eventListeners) {
            final ProvisionMonitorEvent event =
                new ProvisionMonitorEvent(reg[0], action, opStringName, elem, opString, instance);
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
        info.hostName = grid.getHostName();
        info.hostAddress = grid.getHostAddress();
        info.osName = System.getProperty("os.name");
        info.osVersion = System.getProperty("os.version");
        info.arch = System.getProperty("os.arch");
        return info;
    }

    /** This machine's load read from java.lang.management: CPU, this JVM's heap and the disk, each 0..1. */
    ComputeResourceUtilization utilization() {
        ComputeResourceUtilization cru = new ComputeResourceUtilization();
        cru.hostName = grid.getHostName();
        cru.address = grid.getHostAddress();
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

    /** An operational string and the processing unit each of its services runs as. */
    class Deployment {
        final OpString opString;
        final Date date = new Date();
        final Map<String, String> puOf = new LinkedHashMap<String, String>();
        int added;

        Deployment(OpString opString) {
            this.opString = opString;
        }

        ServiceElement element(String pu) {
            for (ServiceElement e : opString.getServices())
                if (pu.equals(puOf.get(e.getName())))
                    return e;
            return null;
        }

        StandInPu pu(ServiceElement e) {
            return (StandInPu) grid.processingUnit(puOf.get(e.getName()));
        }

        List<ProcessingUnitInstance> running(ServiceElement e) {
            List<ProcessingUnitInstance> list = new ArrayList<ProcessingUnitInstance>();
            StandInPu pu = pu(e);
            if (pu != null)
                for (ProcessingUnitInstance pui : pu.getInstances())
                    list.add(pui);
            return list;
        }

        /** A copy with the counts of now: planned as asked, actual as running. */
        OperationalString opString() {
            for (ServiceElement e : opString.getServices())
                e.setActual(running(e).size());
            return copy(opString);
        }

        StandInGsm manager() {
            for (ServiceElement e : opString.getServices())
                if (pu(e) != null)
                    return (StandInGsm) pu(e).getManagingGridServiceManager();
            return null;
        }
    }

    /** A unit deployed by another client of the grid: one service named as the unit. */
    private Deployment adopt(ProcessingUnit pu) {
        // not read from a deployment descriptor: loaded from no file
        OpString os = new OpString(pu.getName(), null);
        Map<String, Object> config = new HashMap<String, Object>();
        config.put(ServiceBeanConfig.NAME, pu.getName());
        config.put(ServiceBeanConfig.OPSTRING, pu.getName());
        config.put("backups", Integer.valueOf(pu.getNumberOfBackups()));
        ServiceElement e = new ServiceElement(ServiceElement.DYNAMIC, new ServiceBeanConfig(config, new String[0]),
            new ServiceLevelAgreements(), new ClassBundle[0], new ClassBundle(pu.getName()));
        e.setPlanned(pu.getPlannedNumberOfInstances());
        os.addService(e);
        os.setDeployed(OperationalString.DEPLOYED);
        Deployment d = new Deployment(os);
        d.puOf.put(e.getName(), pu.getName());
        deployments.put(os.getName(), d);
        byPu.put(pu.getName(), d);
        return d;
    }

    private static int backups(ServiceElement e) {
        Object b = e.getServiceBeanConfig().getConfigurationParameters().get("backups");
        return b == null ? 0 : Integer.parseInt(b.toString());
    }

    /** Rio numbers the instances of a service 1..n: partition by partition, the primary before its backups. */
    ServiceBeanInstance instance(ProcessingUnitInstance pui) {
        Deployment d = byPu.get(pui.getProcessingUnit().getName());
        ServiceElement e = d.element(pui.getProcessingUnit().getName());
        Map config = e.getServiceBeanConfig().getConfigurationParameters();
        int id = pui.getInstanceId() <= 0 ? 1 : pui.getInstanceId();
        config.put(ServiceBeanConfig.INSTANCE_ID, Long.valueOf((id - 1) * (pui.getProcessingUnit().getNumberOfBackups() + 1) + pui.getBackupId() + 1));
        Proxy proxy = proxies.containsKey(pui.getUid()) ? proxies.get(pui.getUid()) : new Service(pui.getUid());
        try {
            return new ServiceBeanInstance(proxy.uuid, new MarshalledInstance(proxy),
                new ServiceBeanConfig(config, e.getServiceBeanConfig().getConfigArgs()), grid.getHostAddress());
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Each service of the operational string runs as a processing unit of the grid; answers come to the listener. */
    Map deploy(Monitor monitor, OperationalString opString, ServiceProvisionListener listener)
        throws OperationalStringException {
        synchronized (grid) {
            if (deployments.containsKey(opString.getName()))
                throw new OperationalStringException("Deployment [" + opString.getName() + "] is already deployed");
            OpString os = (OpString) copy(opString);
            os.setDeployed(OperationalString.DEPLOYED);
            Deployment d = new Deployment(os);
            ServiceElement[] elems = os.getServices();
            for (ServiceElement e : elems)
                d.puOf.put(e.getName(), elems.length == 1 ? os.getName() : os.getName() + "." + e.getName());
            deployments.put(os.getName(), d);
            for (String pu : d.puOf.values())
                byPu.put(pu, d);
            Map<String, Throwable> errors = new HashMap<String, Throwable>();
            for (ServiceElement e : elems) {
                try {
                    grid.deployer().deploy((StandInGsm) grid.componentByUid(monitor.uid), config(e, d.puOf.get(e.getName())));
                } catch (RuntimeException ex) {
                    errors.put(e.getName(), ex);
                    byPu.remove(d.puOf.get(e.getName()));
                    continue;
                }
                List<ProcessingUnitInstance> running = d.running(e);
                for (ProcessingUnitInstance pui : running)
                    tell(listener, e, instance(pui));
                for (int i = running.size(); i < e.getPlanned(); i++) {
                    fire(ProvisionMonitorEvent.SERVICE_FAILED, os.getName(), e, null, null);
                    tell(listener, e, null);
                }
            }
            if (!byPu.containsValue(d))
                deployments.remove(os.getName());
            for (OperationalString nested : os.getNestedOperationalStrings())
                if (!deployments.containsKey(nested.getName()))
                    errors.putAll(deploy(monitor, nested, listener));
            return errors;
        }
    }

    /** What a service asks of the grid under the deployment's name for it: a unit of the deploy folder (or a file) as the deployer read it, or a space. */
    private static ProcessingUnitConfigHolder config(ServiceElement e, String name) {
        Map params = e.getServiceBeanConfig().getConfigurationParameters();
        ProcessingUnitConfigHolder config = new ProcessingUnitConfigHolder();
        String pu = (String) params.get("pu");
        if (pu == null || pu.equals("templates/datagrid")) {
            config.space = true;
        } else if (new File(pu).exists()) {
            config.file = new File(pu);
        } else {
            config.processingUnit = pu;
        }
        config.name = name;
        int backups = backups(e);
        config.numberOfBackups = Integer.valueOf(backups);
        config.numberOfInstances = Integer.valueOf(Math.max(1, e.getPlanned() / (backups + 1)));
        config.clusterSchema = (String) params.get("clusterSchema");
        ServiceLevelAgreements slas = e.getServiceLevelAgreements();
        if (slas.getMaxPerVM() > 0)
            config.maxInstancesPerVM = Integer.valueOf(slas.getMaxPerVM());
        if (slas.getMaxPerMachine() > 0)
            config.maxInstancesPerMachine = Integer.valueOf(slas.getMaxPerMachine());
        if (params.get("sla") != null)
            config.slaLocation = new File((String) params.get("sla"));
        for (Object key : params.keySet())
            if (params.get(key) instanceof String && !key.toString().equals("pu") && !key.toString().equals("sla"))
                config.contextProperties.put(key.toString(), (String) params.get(key));
        return config;
    }

    boolean undeploy(String name) throws OperationalStringException {
        synchronized (grid) {
            Deployment d = deployment(name);
            for (ServiceElement e : d.opString.getServices())
                if (d.pu(e) != null)
                    grid.deployer().undeploy(d.pu(e));
            for (OperationalString nested : d.opString.getNestedOperationalStrings())
                if (deployments.containsKey(nested.getName()))
                    undeploy(nested.getName());
            return true;
        }
    }

    private Deployment deployment(String name) throws OperationalStringException {
        Deployment d = deployments.get(name);
        if (d == null)
            throw new OperationalStringException("Deployment [" + name + "] not deployed");
        return d;
    }

    private StandInPui pui(Uuid uuid) {
        for (StandInPui pui : grid.instances())
            if (pui.isRunning() && uuid(pui.getUid()).equals(uuid))
                return pui;
        return null;
    }

    void relocate(ServiceBeanInstance sbi, ServiceProvisionListener listener, Uuid target)
        throws OperationalStringException {
        synchronized (grid) {
            StandInPui pui = pui(sbi.getServiceBeanID());
            if (pui == null)
                throw new OperationalStringException("Unknown service instance " + sbi.getServiceBeanID());
            Deployment d = byPu.get(pui.getProcessingUnit().getName());
            ServiceElement e = d.element(pui.getProcessingUnit().getName());
            for (StandInGsc gsc : grid.containers()) {
                if (uuid(gsc.getUid()).equals(target)) {
                    try {
                        tell(listener, e, instance(grid.deployer().relocate(pui, gsc)));
                    } catch (RuntimeException ex) {
                        tell(listener, e, null);
                    }
                    return;
                }
            }
            // Reached when no running container has the target id, which includes a null target,
            // so the listener hears of failure. Rio's manager chooses a container itself when the
            // target is null.
            tell(listener, e, null);
        }
    }

    /** A destroyed instance fails; its manager starts it again to keep the planned count. */
    void destroy(String uid) {
        synchronized (grid) {
            for (StandInPui pui : grid.instances()) {
                if (pui.isRunning() && pui.getUid().equals(uid)) {
                    Deployment d = byPu.get(pui.getProcessingUnit().getName());
                    fire(ProvisionMonitorEvent.SERVICE_FAILED, d.opString.getName(),
                         d.element(pui.getProcessingUnit().getName()), null, instance(pui));
                    grid.deployer().restart(pui);
                    return;
                }
            }
        }
    }

    /** The grid has no change of a running unit: the deployment is undeployed and deployed again as described. */
    Map update(Monitor monitor, OperationalString opString) throws OperationalStringException {
        synchronized (grid) {
            undeploy(opString.getName());
            Map errors = deploy(monitor, opString, null);
            fire(ProvisionMonitorEvent.OPSTRING_UPDATED, opString.getName(), null, deployment(opString.getName()).opString(), null);
            return errors;
        }
    }

    // ---------------------------------------------------------------- the services' proxies

    /** A proxy holds only its component's uid; calls go to the grid of this JVM. */
    public abstract static class Proxy implements Serializable {
        final String uid;
        final Uuid uuid;
        final ServiceID id;

        Proxy(String uid) {
            this.uid = uid;
            this.uuid = uuid(uid);
            this.id = new ServiceID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
        }

        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && ((Proxy) o).uid.equals(uid);
        }

        public int hashCode() {
            return uid.hashCode();
        }
    }

    public static class Lookup extends Proxy implements ServiceRegistrar {
        Lookup(String uid) {
            super(uid);
        }

        public ServiceID getServiceID() {
            return id;
        }

        public LookupLocator getLocator() throws RemoteException {
            try {
                return new LookupLocator("jini://" + get().grid.getHostName() + ":" + Grid.LOOKUP_PORT);
            } catch (java.net.MalformedURLException e) {
                throw new RemoteException("locator", e);
            }
        }

        public String[] getGroups() {
            String groups = System.getProperty("com.gs.jini_lus.groups");
            return groups == null ? new String[0] : groups.split(",");
        }

        public ServiceRegistration register(ServiceItem item, long lease) {
            // A Jini registrar stores the item under a lease and returns its registration, but
            // this one always throws, so services appear only when RioGrid publishes a grid
            // component.
            throw new UnsupportedOperationException("services join through the grid");
        }

        public Object lookup(ServiceTemplate tmpl) {
            ServiceMatches m = lookup(tmpl, 1);
            return m.items.length == 0 ? null : m.items[0].service;
        }

        public ServiceMatches lookup(ServiceTemplate tmpl, int max) {
            List<ServiceItem> found = new ArrayList<ServiceItem>();
            for (ServiceItem item : get().items()) {
                // Only the service ID and service types are matched here. The template's
                // attributeSetTemplates are ignored, whereas a Jini registrar requires each of
                // them to match an entry of the item.
                boolean match = tmpl.serviceID == null || tmpl.serviceID.equals(item.serviceID);
                if (tmpl.serviceTypes != null)
                    for (Class c : tmpl.serviceTypes)
                        match &= c.isInstance(item.service);
                if (match && found.size() < max)
                    found.add(item);
            }
            // totalMatches here is the number of items returned, so it is capped by max. A Jini
            // registrar reports every match, even beyond max.
            return new ServiceMatches(found.toArray(new ServiceItem[found.size()]), found.size());
        }

        public EventRegistration notify(ServiceTemplate tmpl, int transitions, RemoteEventListener l,
                                        MarshalledObject handback, long lease) {
            // A Jini registrar registers the listener for the template's transitions under a
            // lease. This one always throws, so changes are heard only through addListener.
            throw new UnsupportedOperationException("discovery goes through RioGrid.addListener");
        }

        /**
         * getEntryClasses, getFieldValues and getServiceTypes all throw here. A Jini registrar
         * returns the entry classes, field values and service types of the items matching the
         * template.
         */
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
        Monitor(String uid) {
            super(uid);
        }

        public Object getAdmin() {
            return new MonitorAdmin(this);
        }

        public void ping() throws RemoteException {
            if (get().grid.componentByUid(uid) == null)
                throw new java.rmi.ConnectException("Grid Service Manager " + uid + " is gone");
        }
    }

    public static class MonitorAdmin implements ProvisionMonitorAdmin, JoinAdmin {
        final Monitor monitor;

        MonitorAdmin(Monitor monitor) {
            this.monitor = monitor;
        }

        public OperationalStringManager[] getOperationalStringManagers() {
            RioGrid rio = get();
            synchronized (rio.grid) {
                List<OperationalStringManager> list = new ArrayList<OperationalStringManager>();
                for (String name : rio.deployments.keySet())
                    list.add(new Manager(monitor, name));
                return list.toArray(new OperationalStringManager[list.size()]);
            }
        }

        public OperationalStringManager getOperationalStringManager(String name) throws OperationalStringException {
            synchronized (get().grid) {
                get().deployment(name);
                return new Manager(monitor, name);
            }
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
            for (final ServiceItem item : get().items())
                if (item.service instanceof Monitor && !item.service.equals(monitor))
                    peers.add(new ProvisionMonitor.PeerInfo() {
                        public Object getService() {
                            return item.service;
                        }
                    });
            return peers.toArray(new ProvisionMonitor.PeerInfo[peers.size()]);
        }

        public Entry[] getLookupAttributes() {
            ServiceItem item = get().items.get(monitor);
            return item == null ? new Entry[0] : item.attributeSets;
        }

        /**
         * Every JoinAdmin method that changes attributes, groups or locators throws in this stub,
         * whereas a JoinAdmin changes what the service joins with.
         */
        public void addLookupAttributes(Entry[] attrs) {
            throw new UnsupportedOperationException();
        }

        public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs) {
            throw new UnsupportedOperationException();
        }

        public String[] getLookupGroups() {
            return new Lookup(monitor.uid).getGroups();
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

        public LookupLocator[] getLookupLocators() throws RemoteException {
            for (ServiceItem item : get().items())
                if (item.service instanceof Lookup)
                    return new LookupLocator[]{((Lookup) item.service).getLocator()};
            return new LookupLocator[0];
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

    /** The manager of one deployment as one GSM holds it; the GSM managing its processing units is managing. */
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
            synchronized (get().grid) {
                return d().opString();
            }
        }

        public boolean isManaging() throws RemoteException {
            synchronized (get().grid) {
                StandInGsm gsm = d().manager();
                return gsm != null && gsm.getUid().equals(monitor.uid);
            }
        }

        public void setManaging(boolean active) {
            // the grid decides which manager manages a unit
        }

        public Date[] getDeploymentDates() throws RemoteException {
            return new Date[]{d().date};
        }

        public Map updateOperationalString(OperationalString opString) throws OperationalStringException {
            if (!name.equals(opString.getName()))
                throw new OperationalStringException("Deployment [" + opString.getName() + "] is not managed here");
            return get().update(monitor, opString);
        }

        public ServiceElement getServiceElement(Object proxy) throws RemoteException {
            synchronized (get().grid) {
                for (ServiceElement e : d().opString.getServices())
                    for (ProcessingUnitInstance pui : d().running(e))
                        if (((Proxy) proxy).uid.equals(pui.getUid()))
                            return e;
                return null;
            }
        }

        public ServiceElement getServiceElement(String[] interfaces, String svcName) throws OperationalStringException {
            // Rio's manager finds the element by its interfaces and name; this stub always throws.
            throw new OperationalStringException("getServiceElement by interface not supported");
        }

        /**
         * addServiceElement, updateServiceElement, removeServiceElement, increment, decrement,
         * trim, updateServiceBeanInstance and redeploy all throw here, where Rio's manager applies
         * each change to the running deployment. Here a deployment changes only through
         * updateOperationalString, which undeploys it and deploys it again.
         */
        public void addServiceElement(ServiceElement sElem) throws OperationalStringException {
            throw new OperationalStringException("addServiceElement not supported, update the deployment");
        }

        public void updateServiceElement(ServiceElement sElem) throws OperationalStringException {
            throw new OperationalStringException("updateServiceElement not supported, update the deployment");
        }

        public void removeServiceElement(ServiceElement sElem, boolean destroy) throws OperationalStringException {
            throw new OperationalStringException("removeServiceElement not supported, update the deployment");
        }

        public ServiceBeanInstance[] getServiceBeanInstances(ServiceElement sElem) throws RemoteException {
            RioGrid rio = get();
            synchronized (rio.grid) {
                List<ServiceBeanInstance> list = new ArrayList<ServiceBeanInstance>();
                for (ServiceElement e : d().opString.getServices())
                    if (e.equals(sElem))
                        for (ProcessingUnitInstance pui : d().running(e))
                            list.add(rio.instance(pui));
                return list.toArray(new ServiceBeanInstance[list.size()]);
            }
        }

        public void relocate(ServiceBeanInstance instance, ServiceProvisionListener listener, Uuid provisionerId)
            throws OperationalStringException {
            get().relocate(instance, listener, provisionerId);
        }

        public void increment(ServiceElement sElem, boolean provision, ServiceProvisionListener listener)
            throws OperationalStringException {
            throw new OperationalStringException("increment not supported, update the deployment");
        }

        public void decrement(ServiceBeanInstance instance, boolean maintain, boolean destroy)
            throws OperationalStringException {
            throw new OperationalStringException("decrement not supported, update the deployment");
        }

        public int getPendingCount(ServiceElement sElem) throws RemoteException {
            synchronized (get().grid) {
                for (ServiceElement e : d().opString.getServices())
                    if (e.equals(sElem))
                        return Math.max(0, e.getPlanned() - d().running(e).size());
                return 0;
            }
        }

        public int trim(ServiceElement sElem, int trimUp) throws OperationalStringException {
            throw new OperationalStringException("trim not supported, update the deployment");
        }

        public void updateServiceBeanInstance(ServiceBeanInstance instance) throws OperationalStringException {
            throw new OperationalStringException("updateServiceBeanInstance not supported");
        }

        public void redeploy(ServiceElement sElem, ServiceBeanInstance instance, boolean terminateFirst,
                             long beanReadyWaitTime, ServiceProvisionListener listener) throws OperationalStringException {
            throw new OperationalStringException("redeploy not supported, update the deployment");
        }
    }

    public static class Container extends Proxy implements Cybernode, ServiceBeanInstantiator {
        Container(String uid) {
            super(uid);
        }

        public Uuid getInstantiatorUuid() {
            return uuid;
        }

        public Object getAdmin() {
            return new CybernodeAdmin() {
                public long getUpTime() {
                    Long since = get().started.get(Container.this);
                    return since == null ? 0 : System.currentTimeMillis() - since.longValue();
                }

                public Integer getServiceCount() {
                    return Integer.valueOf(gsc().getProcessingUnitInstances().length);
                }
            };
        }

        StandInGsc gsc() {
            return (StandInGsc) get().grid.componentByUid(uid);
        }

        public ServiceRecord[] getServiceRecords(int filter) throws RemoteException {
            RioGrid rio = get();
            synchronized (rio.grid) {
                // The filter is ignored, and every instance in the container comes back as a
                // record. Rio's instantiator returns only active or only inactive records, as the
                // filter asks.
                if (gsc() == null)
                    throw new java.rmi.NoSuchObjectException("Grid Service Container " + uid + " is gone");
                List<ServiceRecord> list = new ArrayList<ServiceRecord>();
                for (ProcessingUnitInstance pui : gsc().getProcessingUnitInstances()) {
                    ServiceBeanInstance sbi = rio.instance(pui);
                    ServiceElement e = rio.byPu.get(pui.getProcessingUnit().getName()).element(pui.getProcessingUnit().getName());
                    list.add(new ServiceRecord(sbi.getServiceBeanID(), new ServiceElement(e.getProvisionType(),
                        sbi.getServiceBeanConfig(), e.getServiceLevelAgreements(), e.getExportBundles(),
                        e.getComponentBundle()), rio.grid.getHostName()));
                }
                return list.toArray(new ServiceRecord[list.size()]);
            }
        }
    }

    /** A processing unit instance's proxy; its admin knows its service and can destroy it. */
    public static class Service extends Proxy implements Administrable {
        Service(String uid) {
            super(uid);
        }

        public Object getAdmin() {
            return new Admin();
        }

        class Admin implements ServiceBeanAdmin, DestroyAdmin {
            public ServiceElement getServiceElement() throws RemoteException {
                RioGrid rio = get();
                synchronized (rio.grid) {
                    for (Deployment d : rio.deployments.values())
                        for (ServiceElement e : d.opString.getServices())
                            for (ProcessingUnitInstance pui : d.running(e))
                                if (pui.getUid().equals(uid))
                                    return e;
                    return null;
                }
            }

            /**
             * Unlike a Jini DestroyAdmin, which ends the service, this reports SERVICE_FAILED and
             * has the deployer restart the instance. A uid matching no running instance is ignored
             * without error.
             */
            public void destroy() {
                get().destroy(uid);
            }
        }
    }
}
