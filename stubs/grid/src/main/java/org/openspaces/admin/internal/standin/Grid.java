// Stand-in for the data grid itself: the one in-memory grid of this JVM that every Admin shows, with its layout from a setting.
package org.openspaces.admin.internal.standin;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.openspaces.admin.GridComponent;
import org.openspaces.admin.alert.events.AlertTriggeredEventListener;
import org.openspaces.admin.gateway.events.GatewayLifecycleEventListener;
import org.openspaces.admin.gateway.events.GatewayProcessingUnitLifecycleEventListener;
import org.openspaces.admin.gsa.events.GridServiceAgentLifecycleEventListener;
import org.openspaces.admin.gsc.events.GridServiceContainerLifecycleEventListener;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.gsm.events.GridServiceManagerLifecycleEventListener;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.lus.events.LookupServiceLifecycleEventListener;
import org.openspaces.admin.machine.Machine;
import org.openspaces.admin.machine.events.MachineLifecycleEventListener;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEvent;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEventListener;
import org.openspaces.admin.pu.ProcessingUnit;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceStatisticsChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceStatisticsChangedEventListener;
import org.openspaces.admin.space.Space;
import org.openspaces.admin.space.SpaceInstance;
import org.openspaces.admin.space.events.SpaceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceAddedEventListener;
import org.openspaces.admin.vm.VirtualMachine;
import org.openspaces.admin.vm.events.VirtualMachineLifecycleEventListener;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEvent;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEventListener;
import org.openspaces.admin.zone.Zone;
import org.openspaces.admin.zone.events.ZoneLifecycleEventListener;

/**
 * The grid all Admin objects of this JVM look at. Its starting layout comes from the setting
 * {@value #LAYOUT_PROPERTY}, for example {@code -Dgrid.standin.layout=gsa=1,gsm=1,gsc=2,lus=1} (the
 * default): that many agents, and that many managers, containers and lookup services started by the
 * first agent (by none when gsa=0). Everything runs on this machine. Deployments and agent commands
 * go to {@link Deployer}, which changes the model and fires the callbacks registered in {@link #registry()}.
 */
public final class Grid {
    public static final String LAYOUT_PROPERTY = "grid.standin.layout";
    public static final String DEFAULT_LAYOUT = "gsa=1,gsm=1,gsc=2,lus=1";
    /** The port the lookup locators name (setting grid.standin.lookup.port); nothing listens on it. */
    public static final int LOOKUP_PORT = Integer.getInteger("grid.standin.lookup.port", 4174);
    private static final long SAMPLE_MILLIS = 1000;

    /**
     * The real grid's agents, managers, containers and lookup services run as separate processes,
     * while here they are objects in this JVM, built once on the first get() and not torn down.
     */
    private static Grid grid;

    private final String hostName;
    private final String hostAddress;
    private final Log log = new Log("grid");
    private final Registry registry = new Registry();
    private final Deployer deployer = new Deployer(this);
    private StandInMachine machine;
    final List<StandInAgent> agents = new ArrayList<StandInAgent>();
    final List<AbstractAgentGridComponent> components = new ArrayList<AbstractAgentGridComponent>();
    final Map<String, StandInPu> pus = new LinkedHashMap<String, StandInPu>();
    private final Map<Object, Sample<?>> samples = new HashMap<Object, Sample<?>>();
    /** The alert managers of the admins that configured alerts. */
    final List<Alerts> alertManagers = new ArrayList<Alerts>();
    private int historySize = 1;
    private int spaceHistorySize = 15;
    private StandInAdmin defaultAdmin;
    private ScheduledExecutorService monitor;

    private Grid() {
        String name;
        String address;
        try {
            InetAddress local = InetAddress.getLocalHost();
            name = local.getHostName();
            address = local.getHostAddress();
        } catch (Exception e) {
            name = InetAddress.getLoopbackAddress().getHostName();
            address = InetAddress.getLoopbackAddress().getHostAddress();
        }
        hostName = name;
        hostAddress = address;
    }

    public static synchronized Grid get() {
        if (grid == null) {
            grid = new Grid();
            grid.start(System.getProperty(LAYOUT_PROPERTY, DEFAULT_LAYOUT));
        }
        return grid;
    }

    private synchronized void start(String layout) {
        machine = new StandInMachine();
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        counts.put("gsa", 1);
        counts.put("lus", 1);
        counts.put("gsm", 1);
        counts.put("gsc", 2);
        for (String part : layout.split(",")) {
            String[] kv = part.trim().split("=");
            if (kv.length == 2 && counts.containsKey(kv[0].trim().toLowerCase())) {
                counts.put(kv[0].trim().toLowerCase(), Integer.parseInt(kv[1].trim()));
            } else if (part.trim().length() > 0) {
                throw new IllegalArgumentException("Bad " + LAYOUT_PROPERTY + " entry: " + part);
            }
        }
        log.info("Starting the grid on " + hostName + "/" + hostAddress + " with layout " + counts);
        for (int i = 0; i < counts.get("gsa"); i++) {
            deployer.startAgent();
        }
        StandInAgent first = agents.isEmpty() ? null : agents.get(0);
        for (String kind : new String[] {"lus", "gsm", "gsc"}) {
            for (int i = 0; i < counts.get(kind); i++) {
                deployer.startComponent(first, kind);
            }
        }
    }

    public Registry registry() {
        return registry;
    }

    public Deployer deployer() {
        return deployer;
    }

    public void log(String message) {
        log.info(message);
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public StandInMachine machine() {
        return machine;
    }

    public synchronized StandInAdmin defaultAdmin() {
        if (defaultAdmin == null) {
            defaultAdmin = new StandInAdmin(new ArrayList<String>(), new ArrayList<String>(), null, null);
        }
        return defaultAdmin;
    }

    // ---- what the grid holds

    public synchronized Machine[] machines() {
        // A real grid lists one machine for each host running grid processes, while this shows at
        // most the one local machine, and none until an agent or other process exists.
        return agents.isEmpty() && components.isEmpty() ? new Machine[0] : new Machine[] {machine};
    }

    public synchronized StandInAgent[] agents() {
        return agents.toArray(new StandInAgent[0]);
    }

    private <T> T[] components(Class<T> type, T[] empty) {
        List<T> result = new ArrayList<T>();
        for (AbstractAgentGridComponent c : components) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
        }
        return result.toArray(empty);
    }

    public synchronized StandInGsm[] managers() {
        return components(StandInGsm.class, new StandInGsm[0]);
    }

    public synchronized StandInGsc[] containers() {
        return components(StandInGsc.class, new StandInGsc[0]);
    }

    public synchronized StandInLus[] lookupServices() {
        return components(StandInLus.class, new StandInLus[0]);
    }

    /** How many running containers are in the zone. */
    public synchronized int containersIn(String zone) {
        int n = 0;
        for (StandInGsc gsc : containers()) {
            if (gsc.getZones().containsKey(zone)) {
                n++;
            }
        }
        return n;
    }

    /** The zones of the running containers. */
    public synchronized Map<String, Zone> zones() {
        Map<String, Zone> result = new LinkedHashMap<String, Zone>();
        for (StandInGsc gsc : containers()) {
            result.putAll(gsc.getZones());
        }
        return result;
    }

    /** Agents first, then the processes in the order they started. */
    public synchronized List<Component> processes() {
        List<Component> result = new ArrayList<Component>(agents);
        result.addAll(components);
        return result;
    }

    public synchronized VirtualMachine virtualMachine(String uid) {
        for (Component c : processes()) {
            if (c.getVirtualMachine().getUid().equals(uid)) {
                return c.getVirtualMachine();
            }
        }
        return null;
    }

    public synchronized ProcessingUnit[] processingUnits(String applicationName) {
        List<ProcessingUnit> result = new ArrayList<ProcessingUnit>();
        for (StandInPu pu : pus.values()) {
            if (applicationName == null || applicationName.equals(pu.getApplicationName())) {
                result.add(pu);
            }
        }
        return result.toArray(new ProcessingUnit[0]);
    }

    public synchronized ProcessingUnit processingUnit(String name) {
        return pus.get(name);
    }

    public synchronized Space[] spaces() {
        List<Space> result = new ArrayList<Space>();
        for (StandInPu pu : pus.values()) {
            if (pu.getSpace() != null) {
                result.add(pu.getSpace());
            }
        }
        return result.toArray(new Space[0]);
    }

    public synchronized List<StandInPui> instances() {
        List<StandInPui> result = new ArrayList<StandInPui>();
        for (StandInPu pu : pus.values()) {
            for (StandInPui pui : pu.all()) {
                if (pui.isRunning()) {
                    result.add(pui);
                }
            }
        }
        return result;
    }

    public synchronized GridComponent componentByUid(String uid) {
        for (Component c : processes()) {
            if (c.getUid().equals(uid)) {
                return c;
            }
        }
        for (StandInPui pui : instances()) {
            if (pui.getUid().equals(uid)) {
                return pui;
            }
            if (pui.getSpaceInstance() != null && pui.getSpaceInstance().getUid().equals(uid)) {
                return pui.getSpaceInstance();
            }
        }
        return null;
    }

    /** Replays what exists as "added" callbacks to a listener being registered. */
    synchronized void replay(Class<?> type, Object listener, Object scope) {
        if (type == MachineLifecycleEventListener.class) {
            for (Machine m : machines()) {
                ((MachineLifecycleEventListener) listener).machineAdded(m);
            }
        } else if (type == VirtualMachineLifecycleEventListener.class) {
            for (Component c : processes()) {
                ((VirtualMachineLifecycleEventListener) listener).virtualMachineAdded(c.getVirtualMachine());
            }
        } else if (type == GridServiceAgentLifecycleEventListener.class) {
            for (StandInAgent a : agents()) {
                ((GridServiceAgentLifecycleEventListener) listener).gridServiceAgentAdded(a);
            }
        } else if (type == LookupServiceLifecycleEventListener.class) {
            for (StandInLus l : lookupServices()) {
                ((LookupServiceLifecycleEventListener) listener).lookupServiceAdded(l);
            }
        } else if (type == GridServiceManagerLifecycleEventListener.class) {
            for (GridServiceManager m : managers()) {
                ((GridServiceManagerLifecycleEventListener) listener).gridServiceManagerAdded(m);
            }
        } else if (type == GridServiceContainerLifecycleEventListener.class) {
            for (StandInGsc c : containers()) {
                ((GridServiceContainerLifecycleEventListener) listener).gridServiceContainerAdded(c);
            }
        } else if (type == ZoneLifecycleEventListener.class) {
            for (Zone z : zones().values()) {
                ((ZoneLifecycleEventListener) listener).zoneAdded(z);
            }
        } else if (type == ProcessingUnitAddedEventListener.class) {
            for (ProcessingUnit pu : processingUnits(null)) {
                ((ProcessingUnitAddedEventListener) listener).processingUnitAdded(pu);
            }
        } else if (type == ProcessingUnitInstanceAddedEventListener.class) {
            for (StandInPui pui : instances()) {
                if (scope == null || scope == pui.getProcessingUnit()) {
                    ((ProcessingUnitInstanceAddedEventListener) listener).processingUnitInstanceAdded(pui);
                }
            }
        } else if (type == SpaceAddedEventListener.class) {
            for (Space s : spaces()) {
                ((SpaceAddedEventListener) listener).spaceAdded(s);
            }
        } else if (type == SpaceInstanceAddedEventListener.class) {
            for (Space s : spaces()) {
                for (SpaceInstance si : s.getInstances()) {
                    if (scope == null || scope == s) {
                        ((SpaceInstanceAddedEventListener) listener).spaceInstanceAdded(si);
                    }
                }
            }
        } else if (type == GatewayLifecycleEventListener.class) {
            List<String> names = new ArrayList<String>();
            for (StandInGateway.Unit unit : StandInGateway.units(null)) {
                if (!names.contains(unit.getGateway().getName())) {
                    names.add(unit.getGateway().getName());
                    ((GatewayLifecycleEventListener) listener).gatewayAdded(unit.getGateway());
                }
            }
        } else if (type == GatewayProcessingUnitLifecycleEventListener.class) {
            for (StandInGateway.Unit unit : StandInGateway.units(null)) {
                ((GatewayProcessingUnitLifecycleEventListener) listener).gatewayProcessingUnitAdded(unit);
            }
        } else if (type == AlertTriggeredEventListener.class) {
            ((StandInAdmin) scope).alerts().replay((AlertTriggeredEventListener) listener);
        }
    }

    // ---- statistics

    public synchronized void setHistorySize(int size) {
        historySize = Math.max(1, size);
    }

    public synchronized void setSpaceHistorySize(int size) {
        spaceHistorySize = Math.max(1, size);
    }

    public interface Sampler<T> {
        T sample();
    }

    /** The latest sample kept for the key, or a new one linked after it when that one is older than a second. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Sample<T>> T sample(Object key, boolean space, Sampler<T> sampler) {
        T last = (T) samples.get(key);
        if (last != null && System.currentTimeMillis() - last.getTimestamp() < SAMPLE_MILLIS) {
            return last;
        }
        T next = sampler.sample().after(last, space ? spaceHistorySize : historySize);
        samples.put(key, next);
        return next;
    }

    /** Starts sending statistics callbacks every few seconds (setting grid.standin.statistics.millis, default 5000). */
    public synchronized void startMonitor() {
        if (monitor != null) {
            return;
        }
        monitor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "grid-standin-statistics");
                t.setDaemon(true);
                return t;
            }
        });
        long millis = Long.getLong("grid.standin.statistics.millis", 5000);
        monitor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                fireStatistics();
            }
        }, millis, millis, TimeUnit.MILLISECONDS);
    }

    synchronized void fireStatistics() {
        final StandInOs os = machine.getOperatingSystem();
        if (!processes().isEmpty()) {
            registry.fire(OperatingSystemStatisticsChangedEventListener.class, new Registry.Call<OperatingSystemStatisticsChangedEventListener>() {
                public void on(OperatingSystemStatisticsChangedEventListener l) {
                    l.operatingSystemStatisticsChanged(new OperatingSystemStatisticsChangedEvent(os, os.getStatistics()));
                }
            });
        }
        for (Component c : processes()) {
            final VirtualMachine vm = c.getVirtualMachine();
            registry.fire(VirtualMachineStatisticsChangedEventListener.class, new Registry.Call<VirtualMachineStatisticsChangedEventListener>() {
                public void on(VirtualMachineStatisticsChangedEventListener l) {
                    l.virtualMachineStatisticsChanged(new VirtualMachineStatisticsChangedEvent(vm, vm.getStatistics()));
                }
            });
        }
        for (final StandInPui pui : instances()) {
            registry.fire(ProcessingUnitInstanceStatisticsChangedEventListener.class, new Registry.Call<ProcessingUnitInstanceStatisticsChangedEventListener>() {
                public void on(ProcessingUnitInstanceStatisticsChangedEventListener l) {
                    l.processingUnitInstanceStatisticsChanged(new ProcessingUnitInstanceStatisticsChangedEvent(pui, pui.getStatistics()));
                }
            }, pui.getProcessingUnit());
        }
        checkAlerts();
    }

    /** Has every alert manager raise and resolve its alerts for what the grid shows now. */
    synchronized void checkAlerts() {
        for (Alerts alerts : alertManagers) {
            alerts.check();
        }
    }

    /** A figure of the operating system bean of this JVM (its platform extension), or -1. */
    public static long osBean(String attribute) {
        try {
            Object bean = ManagementFactory.getOperatingSystemMXBean();
            for (Class<?> type : bean.getClass().getInterfaces()) {
                try {
                    return ((Number) type.getMethod("get" + attribute).invoke(bean)).longValue();
                } catch (NoSuchMethodException e) {
                    // look further
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** A CPU load of the operating system bean as a fraction (0..1), or NaN when the JVM does not tell. */
    public static double cpuLoad(String attribute) {
        try {
            Object bean = ManagementFactory.getOperatingSystemMXBean();
            for (Class<?> type : bean.getClass().getInterfaces()) {
                try {
                    double load = ((Number) type.getMethod("get" + attribute).invoke(bean)).doubleValue();
                    return load < 0 ? Double.NaN : load;
                } catch (NoSuchMethodException e) {
                    // look further
                }
            }
        } catch (Exception e) {
            // not available
        }
        return Double.NaN;
    }
}
