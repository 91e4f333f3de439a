// Stand-in for the data grid's admin API: one Admin over the in-memory grid; its callbacks are removed when it closes.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jini.core.discovery.LookupLocator;

import org.openspaces.admin.AdminException;
import org.openspaces.admin.GridComponent;
import org.openspaces.admin.ManagerClusterInfo;
import org.openspaces.admin.alert.AlertConfigurationException;
import org.openspaces.admin.alert.config.AlertConfiguration;
import org.openspaces.admin.alert.events.AlertTriggeredEventListener;
import org.openspaces.admin.application.Applications;
import org.openspaces.admin.application.events.ApplicationLifecycleEventListener;
import org.openspaces.admin.dump.DumpGeneratedListener;
import org.openspaces.admin.dump.DumpProvider;
import org.openspaces.admin.dump.DumpResult;
import org.openspaces.admin.esm.ElasticServiceManagers;
import org.openspaces.admin.esm.events.ElasticServiceManagerLifecycleEventListener;
import org.openspaces.admin.gateway.events.GatewayLifecycleEventListener;
import org.openspaces.admin.gateway.events.GatewayProcessingUnitLifecycleEventListener;
import org.openspaces.admin.gsa.GridServiceAgents;
import org.openspaces.admin.gsa.events.ElasticGridServiceAgentProvisioningFailureEventListener;
import org.openspaces.admin.gsa.events.ElasticGridServiceAgentProvisioningProgressChangedEventListener;
import org.openspaces.admin.gsa.events.GridServiceAgentLifecycleEventListener;
import org.openspaces.admin.gsc.GridServiceContainers;
import org.openspaces.admin.gsc.events.ElasticGridServiceContainerProvisioningFailureEventListener;
import org.openspaces.admin.gsc.events.ElasticGridServiceContainerProvisioningProgressChangedEventListener;
import org.openspaces.admin.gsc.events.GridServiceContainerLifecycleEventListener;
import org.openspaces.admin.gsm.GridServiceManagers;
import org.openspaces.admin.gsm.events.GridServiceManagerLifecycleEventListener;
import org.openspaces.admin.internal.admin.InternalAdmin;
import org.openspaces.admin.internal.alert.AlertRepository;
import org.openspaces.admin.internal.alert.InternalAlertManager;
import org.openspaces.admin.internal.alert.InternalAlertRepository;
import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.lus.LookupServices;
import org.openspaces.admin.lus.events.LookupServiceLifecycleEventListener;
import org.openspaces.admin.machine.Machines;
import org.openspaces.admin.machine.events.ElasticMachineProvisioningFailureEventListener;
import org.openspaces.admin.machine.events.ElasticMachineProvisioningProgressChangedEventListener;
import org.openspaces.admin.machine.events.MachineLifecycleEventListener;
import org.openspaces.admin.os.OperatingSystems;
import org.openspaces.admin.os.events.OperatingSystemStatisticsChangedEventListener;
import org.openspaces.admin.pu.ProcessingUnits;
import org.openspaces.admin.pu.elastic.events.ElasticAutoScalingFailureEventListener;
import org.openspaces.admin.pu.elastic.events.ElasticAutoScalingProgressChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceRemovedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceStatisticsChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitLifecycleEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitRemovedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitStatusChangedEventListener;
import org.openspaces.admin.space.Spaces;
import org.openspaces.admin.space.events.SpaceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceRemovedEventListener;
import org.openspaces.admin.space.events.SpaceModeChangedEventListener;
import org.openspaces.admin.space.events.SpaceRemovedEventListener;
import org.openspaces.admin.space.events.SpaceSuspendTypeChangedEventListener;
import org.openspaces.admin.vm.VirtualMachines;
import org.openspaces.admin.vm.events.VirtualMachineLifecycleEventListener;
import org.openspaces.admin.vm.events.VirtualMachineStatisticsChangedEventListener;
import org.openspaces.admin.zone.events.ZoneLifecycleEventListener;
import org.openspaces.security.AdminFilter;

import com.mileren.admin.ManagerInstanceInfo;
import com.mileren.security.directory.CredentialsProvider;

public class StandInAdmin implements InternalAdmin, InternalAlertManager, InternalAlertRepository {
    /** The callback kinds an admin listener may implement; addEventListener registers each one it does. */
    private static final Class<?>[] CALLBACKS = {
        MachineLifecycleEventListener.class, VirtualMachineLifecycleEventListener.class, ZoneLifecycleEventListener.class,
        GridServiceAgentLifecycleEventListener.class, LookupServiceLifecycleEventListener.class,
        GridServiceManagerLifecycleEventListener.class, GridServiceContainerLifecycleEventListener.class,
        ElasticServiceManagerLifecycleEventListener.class, ApplicationLifecycleEventListener.class,
        ProcessingUnitAddedEventListener.class, ProcessingUnitRemovedEventListener.class, ProcessingUnitStatusChangedEventListener.class,
        ProcessingUnitLifecycleEventListener.class, ProcessingUnitSpaceCorrelatedEventListener.class,
        ProcessingUnitInstanceAddedEventListener.class, ProcessingUnitInstanceRemovedEventListener.class,
        ProcessingUnitInstanceProvisionStatusChangedEventListener.class, ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener.class,
        SpaceAddedEventListener.class, SpaceRemovedEventListener.class, SpaceInstanceAddedEventListener.class, SpaceInstanceRemovedEventListener.class,
        SpaceModeChangedEventListener.class, SpaceSuspendTypeChangedEventListener.class,
        VirtualMachineStatisticsChangedEventListener.class, OperatingSystemStatisticsChangedEventListener.class,
        ProcessingUnitInstanceStatisticsChangedEventListener.class, AlertTriggeredEventListener.class,
        GatewayLifecycleEventListener.class, GatewayProcessingUnitLifecycleEventListener.class,
        ElasticMachineProvisioningFailureEventListener.class, ElasticMachineProvisioningProgressChangedEventListener.class,
        ElasticGridServiceContainerProvisioningFailureEventListener.class, ElasticGridServiceContainerProvisioningProgressChangedEventListener.class,
        ElasticGridServiceAgentProvisioningFailureEventListener.class, ElasticGridServiceAgentProvisioningProgressChangedEventListener.class,
        ElasticAutoScalingFailureEventListener.class, ElasticAutoScalingProgressChangedEventListener.class,
    };

    private final List<String> groups;
    private final List<String> locators;
    private final CredentialsProvider credentialsProvider;
    private final AdminFilter adminFilter;
    private final Grid grid = Grid.get();
    private boolean monitoring;
    private final Alerts alerts = new Alerts(this, grid);

    public StandInAdmin(List<String> groups, List<String> locators, CredentialsProvider credentialsProvider, AdminFilter adminFilter) {
        this.groups = new ArrayList<String>(groups);
        this.locators = new ArrayList<String>(locators);
        this.credentialsProvider = credentialsProvider;
        this.adminFilter = adminFilter;
        grid.log("admin created for groups " + groups + " and locators " + locators);
    }

    public String[] getGroups() {
        return groups.toArray(new String[0]);
    }

    /** The locators given, each read as host:port; the grid answers them all from this machine. */
    public LookupLocator[] getLocators() {
        List<LookupLocator> result = new ArrayList<LookupLocator>();
        for (String locator : locators) {
            try {
                int colon = locator.lastIndexOf(':');
                result.add(colon < 0 ? new LookupLocator(locator, Grid.LOOKUP_PORT)
                        : new LookupLocator(locator.substring(0, colon), Integer.parseInt(locator.substring(colon + 1))));
            } catch (NumberFormatException e) {
                throw new AdminException("Bad locator " + locator, e);
            }
        }
        return result.toArray(new LookupLocator[0]);
    }

    public CredentialsProvider getCredentialsProvider() { return credentialsProvider; }
    public AdminFilter getAdminFilter() { return adminFilter; }
    public Machines getMachines() { return new Machines(this); }
    public GridServiceAgents getGridServiceAgents() { return new GridServiceAgents(); }
    public GridServiceManagers getGridServiceManagers() { return new GridServiceManagers(); }
    public GridServiceContainers getGridServiceContainers() { return new GridServiceContainers(); }
    public LookupServices getLookupServices() { return new LookupServices(); }
    public ElasticServiceManagers getElasticServiceManagers() { return new ElasticServiceManagers(); }
    public Applications getApplications() { return new Applications(); }
    public ProcessingUnits getProcessingUnits() { return new ProcessingUnits(null, this); }
    public Spaces getSpaces() { return new Spaces(this); }
    public VirtualMachines getVirtualMachines() { return new VirtualMachines(this); }
    public OperatingSystems getOperatingSystems() { return new OperatingSystems(); }
    public StandInAdmin getAlertManager() { return this; }

    /**
     * Whether the admin filter, if any, lets this admin see the subject: a JVM (all share this
     * process's environment), a processing unit (by its context properties), what runs on them, a
     * machine with a JVM it sees, or the subjects an event names.
     */
    public boolean sees(Object subject) {
        if (adminFilter == null || subject == null) {
            return true;
        }
        if (subject instanceof StandInVm) {
            return adminFilter.acceptJavaVirtualMachine(System.getenv(), ((StandInVm) subject).getDetails().getSystemProperties());
        }
        if (subject instanceof StandInPu) {
            return adminFilter.acceptProcessingUnit(((StandInPu) subject).getContextProperties());
        }
        if (subject instanceof StandInPui) {
            return sees(((StandInPui) subject).getProcessingUnit()) && sees(((StandInPui) subject).getVirtualMachine());
        }
        if (subject instanceof DefaultSpaceInstance) {
            return sees(((DefaultSpaceInstance) subject).getProcessingUnitInstance());
        }
        if (subject instanceof StandInSpace) {
            return sees(((StandInSpace) subject).getProcessingUnit());
        }
        if (subject instanceof Component) {
            return sees(((Component) subject).getVirtualMachine());
        }
        if (subject instanceof StandInMachine) {
            for (Component c : grid.processes()) {
                if (sees(c.getVirtualMachine())) {
                    return true;
                }
            }
            return false;
        }
        if (subject.getClass().getSimpleName().endsWith("Event")) {
            for (String getter : new String[] {"getProcessingUnit", "getProcessingUnitInstance", "getSpaceInstance", "getVirtualMachine"}) {
                try {
                    if (!sees(subject.getClass().getMethod(getter).invoke(subject))) {
                        return false;
                    }
                } catch (NoSuchMethodException e) {
                    // the event names no such subject
                } catch (Exception e) {
                    throw new AdminException("Cannot read " + getter + " of " + subject, e);
                }
            }
        }
        return true;
    }

    /** The items this admin sees (see {@link #sees}). */
    public <T> T[] seen(T[] items) {
        List<T> result = new ArrayList<T>();
        for (T item : items) {
            if (sees(item)) {
                result.add(item);
            }
        }
        return result.toArray(Arrays.copyOf(items, 0));
    }

    public GridComponent getGridComponentByUID(String uid) {
        return grid.componentByUid(uid);
    }

    public ManagerClusterInfo getManagerClusterInfo() {
        List<ManagerInstanceInfo> managers = new ArrayList<ManagerInstanceInfo>();
        for (StandInGsm gsm : grid.managers()) {
            managers.add(new ManagerInstanceInfo(gsm.getMachine().getHostName()));
        }
        return new ManagerClusterInfo(managers);
    }

    public void addEventListener(Object listener) {
        addEventListener(listener, true);
    }

    /**
     * Registers each callback kind the listener implements. The flag does not change what the
     * stand-in does: it always first replays what exists as "added" callbacks.
     */
    public void addEventListener(Object listener, boolean withHistory) {
        synchronized (grid) {
            for (Class<?> type : CALLBACKS) {
                if (type.isInstance(listener)) {
                    grid.registry().add(type, listener, this, type == AlertTriggeredEventListener.class ? this : null, true);
                }
            }
        }
    }

    public void removeEventListener(Object listener) {
        grid.registry().remove(listener);
    }

    public int getEventListenersCount() {
        return grid.registry().count(this);
    }

    public synchronized void startStatisticsMonitor() {
        monitoring = true;
        grid.startMonitor();
    }

    public synchronized void stopStatisticsMonitor() {
        // Only clears this admin's flag. The library's Admin instead stops statistics monitoring
        // on all its components. Nothing here stops the grid monitor that startStatisticsMonitor
        // started.
        monitoring = false;
    }

    public synchronized boolean isMonitoring() {
        return monitoring;
    }

    public void setStatisticsHistorySize(int size) {
        grid.setHistorySize(size);
    }

    /** A dump of the whole grid: every machine (an overview only when the context holds createOverviewOnly=true). */
    public DumpResult generateDump(String cause, Map<String, Object> context, String... processors) throws AdminException {
        Set<DumpProvider> machines = new java.util.LinkedHashSet<DumpProvider>(java.util.Arrays.<DumpProvider>asList(grid.machines()));
        return Dumps.generate(machines, null, cause, context, processors);
    }

    public DumpResult generateDump(Set<DumpProvider> providers, DumpGeneratedListener listener, String cause,
            Map<String, Object> context, String... processors) throws AdminException {
        return Dumps.generate(providers, listener, cause, context, processors);
    }

    public void close() {
        grid.registry().removeOwner(this);
        synchronized (grid) {
            grid.alertManagers.remove(alerts);
        }
        grid.log("admin closed");
    }

    // ---- alerts: raised by the configurations (see Alerts) to this admin's alert listeners only

    public void configure(AlertConfiguration... configurations) throws AlertConfigurationException {
        alerts.configure(configurations);
        grid.log("alerts configured: " + configurations.length);
    }

    Alerts alerts() {
        return alerts;
    }

    public EventRegistration<AlertTriggeredEventListener> getAlertTriggered() {
        return new EventRegistration<AlertTriggeredEventListener>(AlertTriggeredEventListener.class, this, this);
    }

    public AlertRepository getAlertRepository() {
        return this;
    }

    public void setStoreLimit(int limit) {
        alerts.setStoreLimit(limit);
    }

    public int size() {
        return alerts.size();
    }
}
