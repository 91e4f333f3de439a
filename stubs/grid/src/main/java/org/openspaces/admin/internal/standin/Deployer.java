// Stand-in for the data grid's managers and agents at work: starting and stopping processes, deploying, placing and moving instances, and the callbacks each change fires.
package org.openspaces.admin.internal.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.openspaces.admin.AdminException;
import org.openspaces.admin.gateway.events.GatewayLifecycleEventListener;
import org.openspaces.admin.gateway.events.GatewayProcessingUnitLifecycleEventListener;
import org.openspaces.admin.gsa.events.GridServiceAgentLifecycleEventListener;
import org.openspaces.admin.gsc.events.GridServiceContainerLifecycleEventListener;
import org.openspaces.admin.gsm.GridServiceManager;
import org.openspaces.admin.gsm.events.GridServiceManagerLifecycleEventListener;
import org.openspaces.admin.internal.space.DefaultSpaceInstance;
import org.openspaces.admin.internal.support.AbstractAgentGridComponent;
import org.openspaces.admin.lus.events.LookupServiceLifecycleEventListener;
import org.openspaces.admin.machine.events.MachineLifecycleEventListener;
import org.openspaces.admin.pu.DeploymentStatus;
import org.openspaces.admin.pu.MemberAliveIndicatorStatus;
import org.openspaces.admin.pu.ProvisionStatus;
import org.openspaces.admin.pu.events.BackupGridServiceManagerChangedEvent;
import org.openspaces.admin.pu.events.ManagingGridServiceManagerChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceAddedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceProvisionStatusChangedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitInstanceRemovedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitLifecycleEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitRemovedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitSpaceCorrelatedEventListener;
import org.openspaces.admin.pu.events.ProcessingUnitStatusChangedEvent;
import org.openspaces.admin.pu.events.ProcessingUnitStatusChangedEventListener;
import org.openspaces.admin.pu.topology.ProcessingUnitConfigHolder;
import org.openspaces.admin.space.events.SpaceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceAddedEventListener;
import org.openspaces.admin.space.events.SpaceInstanceRemovedEventListener;
import org.openspaces.admin.space.events.SpaceModeChangedEvent;
import org.openspaces.admin.space.events.SpaceModeChangedEventListener;
import org.openspaces.admin.space.events.SpaceRemovedEventListener;
import org.openspaces.admin.space.events.SpaceSuspendTypeChangedEvent;
import org.openspaces.admin.space.events.SpaceSuspendTypeChangedEventListener;
import org.openspaces.admin.vm.events.VirtualMachineLifecycleEventListener;
import org.openspaces.admin.zone.Zone;
import org.openspaces.admin.zone.events.ZoneLifecycleEventListener;

import com.mileren.cluster.activeelection.SpaceMode;
import com.mileren.internal.standin.SpaceData;
import com.mileren.server.space.suspend.SuspendType;

/**
 * Every change of the grid model goes through here, under the grid's lock, and fires its callbacks
 * in the order a running grid would: a process before what it hosts, a processing unit before its
 * instances, a space before its instances, an instance before its space instance. The placement
 * ({@link #provision}) can be used on its own.
 */
public class Deployer {
    private final Grid grid;
    private final Registry registry;

    Deployer(Grid grid) {
        this.grid = grid;
        this.registry = grid.registry();
    }

    // ---- processes

    public StandInAgent startAgent() {
        synchronized (grid) {
            boolean first = grid.processes().isEmpty();
            final StandInAgent agent = new StandInAgent();
            grid.agents.add(agent);
            grid.log("agent " + agent.getUid() + " started");
            fireProcessAdded(agent, first);
            registry.fire(GridServiceAgentLifecycleEventListener.class, new Registry.Call<GridServiceAgentLifecycleEventListener>() {
                public void on(GridServiceAgentLifecycleEventListener l) {
                    l.gridServiceAgentAdded(agent);
                }
            });
            return agent;
        }
    }

    private void fireProcessAdded(final Component process, boolean firstOnMachine) {
        if (firstOnMachine) {
            registry.fire(MachineLifecycleEventListener.class, new Registry.Call<MachineLifecycleEventListener>() {
                public void on(MachineLifecycleEventListener l) {
                    l.machineAdded(grid.machine());
                }
            });
        }
        registry.fire(VirtualMachineLifecycleEventListener.class, new Registry.Call<VirtualMachineLifecycleEventListener>() {
            public void on(VirtualMachineLifecycleEventListener l) {
                l.virtualMachineAdded(process.getVirtualMachine());
            }
        });
    }

    private void fireProcessRemoved(final Component process) {
        registry.fire(VirtualMachineLifecycleEventListener.class, new Registry.Call<VirtualMachineLifecycleEventListener>() {
            public void on(VirtualMachineLifecycleEventListener l) {
                l.virtualMachineRemoved(process.getVirtualMachine());
            }
        });
        if (grid.processes().isEmpty()) {
            registry.fire(MachineLifecycleEventListener.class, new Registry.Call<MachineLifecycleEventListener>() {
                public void on(MachineLifecycleEventListener l) {
                    l.machineRemoved(grid.machine());
                }
            });
        }
    }

    /** Starts a manager ("gsm"), container ("gsc") or lookup service ("lus"), by the agent (or none). */
    public AbstractAgentGridComponent startComponent(StandInAgent agent, String kind) {
        synchronized (grid) {
            boolean first = grid.processes().isEmpty();
            int agentId = agent == null ? -1 : agent.nextAgentId();
            final AbstractAgentGridComponent c;
            if ("gsm".equals(kind)) {
                c = new StandInGsm(agent, agentId);
            } else if ("gsc".equals(kind)) {
                c = new StandInGsc(agent, agentId);
            } else if ("lus".equals(kind)) {
                c = new StandInLus(agent, agentId);
            } else {
                throw new AdminException("Unknown grid service type " + kind);
            }
            grid.components.add(c);
            if (agent != null) {
                agent.started.add(c);
                agent.log("started " + kind + " [" + agentId + "] " + c.getUid());
            }
            fireProcessAdded(c, first);
            if (c instanceof StandInGsm) {
                registry.fire(GridServiceManagerLifecycleEventListener.class, new Registry.Call<GridServiceManagerLifecycleEventListener>() {
                    public void on(GridServiceManagerLifecycleEventListener l) {
                        l.gridServiceManagerAdded((StandInGsm) c);
                    }
                });
                for (StandInPu pu : grid.pus.values()) {
                    if (pu.getManagingGridServiceManager() == null) {
                        changeManager(pu, (StandInGsm) c);
                    } else {
                        fireBackupManager(pu, (StandInGsm) c, BackupGridServiceManagerChangedEvent.Type.ADDED);
                    }
                }
            } else if (c instanceof StandInGsc) {
                for (final Zone zone : c.getZones().values()) {
                    if (grid.containersIn(zone.getName()) == 1) {
                        registry.fire(ZoneLifecycleEventListener.class, new Registry.Call<ZoneLifecycleEventListener>() {
                            public void on(ZoneLifecycleEventListener l) {
                                l.zoneAdded(zone);
                            }
                        });
                    }
                }
                registry.fire(GridServiceContainerLifecycleEventListener.class, new Registry.Call<GridServiceContainerLifecycleEventListener>() {
                    public void on(GridServiceContainerLifecycleEventListener l) {
                        l.gridServiceContainerAdded((StandInGsc) c);
                    }
                });
                for (StandInPu pu : new ArrayList<StandInPu>(grid.pus.values())) {
                    provision(pu);
                }
            } else {
                registry.fire(LookupServiceLifecycleEventListener.class, new Registry.Call<LookupServiceLifecycleEventListener>() {
                    public void on(LookupServiceLifecycleEventListener l) {
                        l.lookupServiceAdded((StandInLus) c);
                    }
                });
            }
            return c;
        }
    }

    /** Stops a process: a container's instances go back to their managers, which place them again where they can. */
    public void kill(final AbstractAgentGridComponent c) {
        synchronized (grid) {
            if (!grid.components.remove(c)) {
                return;
            }
            c.log("stopped");
            if (c.getAgent() != null) {
                c.getAgent().log("stopped " + c.getKind() + " [" + c.getAgentId() + "] " + c.getUid());
            }
            if (c instanceof StandInGsc) {
                List<StandInPu> touched = new ArrayList<StandInPu>();
                for (StandInPui pui : grid.instances()) {
                    if (pui.getGridServiceContainer() == c) {
                        removeInstance(pui, true);
                        if (!touched.contains(pui.getProcessingUnit())) {
                            touched.add((StandInPu) pui.getProcessingUnit());
                        }
                    }
                }
                registry.fire(GridServiceContainerLifecycleEventListener.class, new Registry.Call<GridServiceContainerLifecycleEventListener>() {
                    public void on(GridServiceContainerLifecycleEventListener l) {
                        l.gridServiceContainerRemoved((StandInGsc) c);
                    }
                });
                for (final Zone zone : c.getZones().values()) {
                    if (grid.containersIn(zone.getName()) == 0) {
                        registry.fire(ZoneLifecycleEventListener.class, new Registry.Call<ZoneLifecycleEventListener>() {
                            public void on(ZoneLifecycleEventListener l) {
                                l.zoneRemoved(zone);
                            }
                        });
                    }
                }
                for (StandInPu pu : touched) {
                    provision(pu);
                }
            } else if (c instanceof StandInGsm) {
                StandInGsm[] left = grid.managers();
                for (StandInPu pu : grid.pus.values()) {
                    if (pu.getManagingGridServiceManager() == c) {
                        changeManager(pu, left.length == 0 ? null : left[0]);
                    } else {
                        fireBackupManager(pu, (StandInGsm) c, BackupGridServiceManagerChangedEvent.Type.REMOVED);
                    }
                }
                registry.fire(GridServiceManagerLifecycleEventListener.class, new Registry.Call<GridServiceManagerLifecycleEventListener>() {
                    public void on(GridServiceManagerLifecycleEventListener l) {
                        l.gridServiceManagerRemoved((StandInGsm) c);
                    }
                });
            } else {
                registry.fire(LookupServiceLifecycleEventListener.class, new Registry.Call<LookupServiceLifecycleEventListener>() {
                    public void on(LookupServiceLifecycleEventListener l) {
                        l.lookupServiceRemoved((StandInLus) c);
                    }
                });
            }
            fireProcessRemoved(c);
        }
    }

    /** Stops the process and has its agent start a new one of the same kind. */
    public AbstractAgentGridComponent restart(AbstractAgentGridComponent c) {
        synchronized (grid) {
            if (!grid.components.contains(c)) {
                throw new AdminException("No running process " + c.getUid());
            }
            kill(c);
            return startComponent(c.getAgent(), c.getKind());
        }
    }

    /** Stops the agent's processes, then the agent. */
    public void shutdown(final StandInAgent agent) {
        synchronized (grid) {
            if (!grid.agents.contains(agent)) {
                return;
            }
            for (AbstractAgentGridComponent c : new ArrayList<AbstractAgentGridComponent>(grid.components)) {
                if (c.getAgent() == agent) {
                    kill(c);
                }
            }
            grid.agents.remove(agent);
            agent.log("shut down");
            registry.fire(GridServiceAgentLifecycleEventListener.class, new Registry.Call<GridServiceAgentLifecycleEventListener>() {
                public void on(GridServiceAgentLifecycleEventListener l) {
                    l.gridServiceAgentRemoved(agent);
                }
            });
            fireProcessRemoved(agent);
        }
    }

    private void changeManager(final StandInPu pu, final StandInGsm gsm) {
        final GridServiceManager previous = pu.getManagingGridServiceManager();
        pu.setManager(gsm);
        registry.fire(ProcessingUnitLifecycleEventListener.class, new Registry.Call<ProcessingUnitLifecycleEventListener>() {
            public void on(ProcessingUnitLifecycleEventListener l) {
                l.processingUnitManagingGridServiceManagerChanged(new ManagingGridServiceManagerChangedEvent(pu, gsm, previous));
            }
        }, pu);
    }

    private void fireBackupManager(final StandInPu pu, final StandInGsm gsm, final BackupGridServiceManagerChangedEvent.Type type) {
        registry.fire(ProcessingUnitLifecycleEventListener.class, new Registry.Call<ProcessingUnitLifecycleEventListener>() {
            public void on(ProcessingUnitLifecycleEventListener l) {
                l.processingUnitBackupGridServiceManagerChanged(new BackupGridServiceManagerChangedEvent(pu, type, gsm));
            }
        }, pu);
    }

    // ---- processing units

    /** Deploys what the configuration describes (see {@link PuDescriptor}) under the manager. */
    public StandInPu deploy(StandInGsm gsm, ProcessingUnitConfigHolder config) {
        PuDescriptor d = PuDescriptor.read(config);
        synchronized (grid) {
            if (!grid.components.contains(gsm)) {
                throw new AdminException("Manager " + gsm.getUid() + " is not running");
            }
            if (grid.pus.containsKey(d.name)) {
                throw new AdminException("Processing unit [" + d.name + "] is already deployed");
            }
            final StandInPu pu = new StandInPu(d, gsm);
            grid.pus.put(pu.getName(), pu);
            Codebase.serve(pu.getName(), d.source);
            gsm.log("deploying processing unit [" + pu.getName() + "] type " + pu.getType() + ", " + pu.getNumberOfInstances()
                    + " instance(s), " + pu.getNumberOfBackups() + " backup(s)" + (d.spaceName == null ? "" : ", space [" + d.spaceName + "]"));
            if (d.spaceName != null) {
                SpaceData.of(d.spaceName).setSecured(d.secured);
            }
            registry.fire(ProcessingUnitAddedEventListener.class, new Registry.Call<ProcessingUnitAddedEventListener>() {
                public void on(ProcessingUnitAddedEventListener l) {
                    l.processingUnitAdded(pu);
                }
            });
            for (StandInGsm other : grid.managers()) {
                if (other != gsm) {
                    fireBackupManager(pu, other, BackupGridServiceManagerChangedEvent.Type.ADDED);
                }
            }
            setStatus(pu, DeploymentStatus.SCHEDULED);
            provision(pu);
            return pu;
        }
    }

    public void undeploy(final StandInPu pu) {
        synchronized (grid) {
            if (grid.pus.get(pu.getName()) != pu) {
                return;
            }
            for (StandInPui pui : pu.all()) {
                if (pui.isRunning()) {
                    removeInstance(pui, false);
                }
            }
            setStatus(pu, DeploymentStatus.UNDEPLOYED);
            grid.pus.remove(pu.getName());
            Codebase.serve(pu.getName(), null);
            if (pu.getManagingGridServiceManager() != null) {
                ((StandInGsm) pu.getManagingGridServiceManager()).log("undeployed processing unit [" + pu.getName() + "]");
            }
            registry.fire(ProcessingUnitRemovedEventListener.class, new Registry.Call<ProcessingUnitRemovedEventListener>() {
                public void on(ProcessingUnitRemovedEventListener l) {
                    l.processingUnitRemoved(pu);
                }
            });
            registry.removeScope(pu);
            if (pu.getSpaceName() != null) {
                SpaceData.drop(pu.getSpaceName());
            }
            grid.checkAlerts();
        }
    }

    /**
     * Places every instance of the unit that has no container, each on the container holding the
     * fewest instances among those that may take it: in one of the unit's zones (if it names any),
     * at most max-per-zone instances of the unit in a zone, max-per-VM on a container and
     * max-per-machine on this machine (counting the instances of the same partition when the unit
     * has backups, else all its instances), never two instances of one partition on one container.
     * What finds no place waits for the next container.
     */
    public void provision(StandInPu pu) {
        synchronized (grid) {
            for (StandInPui pui : pu.all()) {
                if (pui.isRunning()) {
                    continue;
                }
                StandInGsc target = null;
                for (StandInGsc gsc : grid.containers()) {
                    if (fits(pu, pui, gsc) && (target == null || load(gsc) < load(target))) {
                        target = gsc;
                    }
                }
                // An instance that finds no container only gets a line in the managing manager's
                // log and fires no provision status event, unlike the data grid, which reports
                // such an instance as pending while it waits for a suitable container.
                if (target != null) {
                    place(pui, target);
                } else if (pu.getManagingGridServiceManager() != null) {
                    ((StandInGsm) pu.getManagingGridServiceManager()).log("no container can take " + pui.getProcessingUnitInstanceName() + " now");
                }
            }
            updateStatus(pu);
            grid.checkAlerts();
        }
    }

    private boolean fits(StandInPu pu, StandInPui pui, StandInGsc gsc) {
        if (!pu.getRequiredZones().isEmpty() && Collections.disjoint(pu.getRequiredZones(), gsc.getZones().keySet())) {
            return false;
        }
        for (Map.Entry<String, Integer> max : pu.getMaxInstancesPerZone().entrySet()) {
            if (gsc.getZones().containsKey(max.getKey()) && countInZone(pu, pui, max.getKey()) >= max.getValue()) {
                return false;
            }
        }
        int onVm = 0;
        int onMachine = 0;
        boolean withBackups = pu.getNumberOfBackups() > 0;
        for (StandInPui other : pu.all()) {
            if (!other.isRunning() || other == pui || (withBackups && other.getInstanceId() != pui.getInstanceId())) {
                continue;
            }
            onMachine++;
            if (other.getGridServiceContainer() == gsc) {
                onVm++;
                if (withBackups) {
                    return false;
                }
            }
        }
        return (pu.getMaxInstancesPerVM() <= 0 || onVm < pu.getMaxInstancesPerVM())
                && (pu.getMaxInstancesPerMachine() <= 0 || onMachine < pu.getMaxInstancesPerMachine());
    }

    private int countInZone(StandInPu pu, StandInPui pui, String zone) {
        int n = 0;
        for (StandInPui other : pu.all()) {
            if (other.isRunning() && other != pui && other.getZones().containsKey(zone)) {
                n++;
            }
        }
        return n;
    }

    private int load(StandInGsc gsc) {
        return gsc.getProcessingUnitInstances().length;
    }

    private void place(final StandInPui pui, StandInGsc gsc) {
        final StandInPu pu = (StandInPu) pui.getProcessingUnit();
        fireProvision(pui, null, ProvisionStatus.ATTEMPT, gsc);
        pui.placeOn(gsc);
        gsc.log("instantiated " + pui.getProcessingUnitInstanceName() + " " + pui.getUid());
        final DefaultSpaceInstance si = pu.getSpaceName() == null ? null : placeSpaceInstance(pu, pui);
        fireProvision(pui, ProvisionStatus.ATTEMPT, ProvisionStatus.SUCCESS, gsc);
        registry.fire(ProcessingUnitInstanceAddedEventListener.class, new Registry.Call<ProcessingUnitInstanceAddedEventListener>() {
            public void on(ProcessingUnitInstanceAddedEventListener l) {
                l.processingUnitInstanceAdded(pui);
            }
        }, pu);
        if (si != null) {
            registry.fire(SpaceInstanceAddedEventListener.class, new Registry.Call<SpaceInstanceAddedEventListener>() {
                public void on(SpaceInstanceAddedEventListener l) {
                    l.spaceInstanceAdded(si);
                }
            }, si.getSpace());
            fireMode(si, SpaceMode.NONE, si.getMode());
        }
        fireGateway(pui, true);
        registry.fire(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener.class,
                new Registry.Call<ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener>() {
            public void on(ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEventListener l) {
                l.processingUnitInstanceMemberAliveIndicatorStatusChanged(
                        new ProcessingUnitInstanceMemberAliveIndicatorStatusChangedEvent(pui, null, MemberAliveIndicatorStatus.ALIVE));
            }
        }, pu);
    }

    /**
     * The instance's embedded space starts before the instance is announced, so the instance names its space instance from its
     * first event on; the space instance itself is announced after the instance (see {@link #place}), which then holds it.
     */
    private DefaultSpaceInstance placeSpaceInstance(final StandInPu pu, final StandInPui pui) {
        final StandInSpace space;
        boolean newSpace = pu.getSpace() == null;
        if (newSpace) {
            space = pu.openSpace();
            registry.fire(SpaceAddedEventListener.class, new Registry.Call<SpaceAddedEventListener>() {
                public void on(SpaceAddedEventListener l) {
                    l.spaceAdded(space);
                }
            });
            registry.fire(ProcessingUnitSpaceCorrelatedEventListener.class, new Registry.Call<ProcessingUnitSpaceCorrelatedEventListener>() {
                public void on(ProcessingUnitSpaceCorrelatedEventListener l) {
                    l.processingUnitSpaceCorrelated(new ProcessingUnitSpaceCorrelatedEvent(pu, space));
                }
            }, pu);
        } else {
            space = (StandInSpace) pu.getSpace();
        }
        SpaceMode mode = space.primaryOf(pui.getInstanceId()) == null ? SpaceMode.PRIMARY : SpaceMode.BACKUP;
        final DefaultSpaceInstance si = new DefaultSpaceInstance(pui, space, mode);
        pui.setSpaceInstance(si);
        space.add(si);
        return si;
    }

    private void fireProvision(final StandInPui pui, final ProvisionStatus previous, final ProvisionStatus next, final StandInGsc gsc) {
        registry.fire(ProcessingUnitInstanceProvisionStatusChangedEventListener.class,
                new Registry.Call<ProcessingUnitInstanceProvisionStatusChangedEventListener>() {
            public void on(ProcessingUnitInstanceProvisionStatusChangedEventListener l) {
                l.processingUnitInstanceProvisionStatusChanged(new ProcessingUnitInstanceProvisionStatusChangedEvent(pui.getProcessingUnit(),
                        pui.getProcessingUnitInstanceName(), previous, next, gsc, next == ProvisionStatus.SUCCESS ? pui : null));
            }
        }, pui.getProcessingUnit());
    }

    private void fireMode(final DefaultSpaceInstance si, final SpaceMode previous, final SpaceMode next) {
        registry.fire(SpaceModeChangedEventListener.class, new Registry.Call<SpaceModeChangedEventListener>() {
            public void on(SpaceModeChangedEventListener l) {
                l.spaceModeChanged(new SpaceModeChangedEvent(si, previous, next));
            }
        }, si.getSpace());
    }

    /** Takes the instance off its container; when it was a primary and failover is on, a backup of its partition takes over. */
    private void removeInstance(final StandInPui pui, boolean failover) {
        final StandInPu pu = (StandInPu) pui.getProcessingUnit();
        StandInGsc gsc = (StandInGsc) pui.getGridServiceContainer();
        final DefaultSpaceInstance si = pui.getSpaceInstance();
        gsc.log("removed " + pui.getProcessingUnitInstanceName() + " " + pui.getUid());
        fireGateway(pui, false);
        if (si != null) {
            final StandInSpace space = (StandInSpace) si.getSpace();
            space.remove(si);
            pui.setSpaceInstance(null);
            registry.fire(SpaceInstanceRemovedEventListener.class, new Registry.Call<SpaceInstanceRemovedEventListener>() {
                public void on(SpaceInstanceRemovedEventListener l) {
                    l.spaceInstanceRemoved(si);
                }
            }, space);
            if (failover && si.getMode() == SpaceMode.PRIMARY) {
                for (DefaultSpaceInstance other : space.partition(si.getInstanceId())) {
                    other.setMode(SpaceMode.PRIMARY);
                    fireMode(other, SpaceMode.BACKUP, SpaceMode.PRIMARY);
                    break;
                }
            }
            if (space.getInstances().length == 0) {
                pu.closeSpace();
                registry.fire(SpaceRemovedEventListener.class, new Registry.Call<SpaceRemovedEventListener>() {
                    public void on(SpaceRemovedEventListener l) {
                        l.spaceRemoved(space);
                    }
                });
                registry.removeScope(space);
            }
        }
        pui.stop();
        registry.fire(ProcessingUnitInstanceRemovedEventListener.class, new Registry.Call<ProcessingUnitInstanceRemovedEventListener>() {
            public void on(ProcessingUnitInstanceRemovedEventListener l) {
                l.processingUnitInstanceRemoved(pui);
            }
        }, pu);
    }

    /** A running instance of a gateway unit came or goes: its gateway comes with the first such instance and goes with the last. */
    private void fireGateway(StandInPui pui, final boolean added) {
        String name = StandInGateway.nameOf(pui);
        if (name == null) {
            return;
        }
        final StandInGateway gateway = new StandInGateway(name);
        final StandInGateway.Unit unit = new StandInGateway.Unit(pui);
        boolean only = StandInGateway.units(name).size() == 1;
        if (added && only) {
            registry.fire(GatewayLifecycleEventListener.class, new Registry.Call<GatewayLifecycleEventListener>() {
                public void on(GatewayLifecycleEventListener l) {
                    l.gatewayAdded(gateway);
                }
            });
        }
        registry.fire(GatewayProcessingUnitLifecycleEventListener.class, new Registry.Call<GatewayProcessingUnitLifecycleEventListener>() {
            public void on(GatewayProcessingUnitLifecycleEventListener l) {
                if (added) {
                    l.gatewayProcessingUnitAdded(unit);
                } else {
                    l.gatewayProcessingUnitRemoved(unit);
                }
            }
        });
        if (!added && only) {
            registry.fire(GatewayLifecycleEventListener.class, new Registry.Call<GatewayLifecycleEventListener>() {
                public void on(GatewayLifecycleEventListener l) {
                    l.gatewayRemoved(gateway);
                }
            });
        }
    }

    /** Stops the instance and starts it again on the same container, as a new incarnation. */
    public void restart(StandInPui pui) {
        synchronized (grid) {
            StandInGsc gsc = (StandInGsc) pui.getGridServiceContainer();
            if (!pui.isRunning()) {
                throw new AdminException("Instance " + pui.getProcessingUnitInstanceName() + " is not running");
            }
            removeInstance(pui, true);
            place(pui, gsc);
            updateStatus((StandInPu) pui.getProcessingUnit());
        }
    }

    /** Moves the instance to another container, if that container may take it. */
    public StandInPui relocate(StandInPui pui, StandInGsc target) {
        synchronized (grid) {
            StandInPu pu = (StandInPu) pui.getProcessingUnit();
            if (!pui.isRunning() || !grid.components.contains(target)) {
                throw new AdminException("Cannot relocate " + pui.getProcessingUnitInstanceName() + ": instance or container is gone");
            }
            if (pui.getGridServiceContainer() == target) {
                return pui;
            }
            if (!fits(pu, pui, target)) {
                throw new AdminException("Container " + target.getUid() + " may not take " + pui.getProcessingUnitInstanceName());
            }
            removeInstance(pui, true);
            place(pui, target);
            updateStatus(pu);
            // The same instance object comes back, moved onto the target container, whereas the
            // data grid's relocation gives a new processing unit instance for the relocated one.
            return pui;
        }
    }

    /** The primary hands its role to a backup of its partition and becomes a backup. */
    public void demote(DefaultSpaceInstance si) {
        synchronized (grid) {
            if (si.getMode() != SpaceMode.PRIMARY) {
                throw new AdminException("Space instance " + si.getSpaceInstanceName() + " is not a primary");
            }
            StandInSpace space = (StandInSpace) si.getSpace();
            List<DefaultSpaceInstance> backups = space.partition(si.getInstanceId());
            backups.remove(si);
            if (backups.isEmpty()) {
                throw new AdminException("Space instance " + si.getSpaceInstanceName() + " has no backup to hand over to");
            }
            fireSuspend(si, SuspendType.NONE, SuspendType.DEMOTING);
            si.setMode(SpaceMode.BACKUP);
            fireMode(si, SpaceMode.PRIMARY, SpaceMode.BACKUP);
            backups.get(0).setMode(SpaceMode.PRIMARY);
            fireMode(backups.get(0), SpaceMode.BACKUP, SpaceMode.PRIMARY);
            fireSuspend(si, SuspendType.DEMOTING, SuspendType.NONE);
            ((StandInGsc) si.getProcessingUnitInstance().getGridServiceContainer()).log("demoted " + si.getSpaceInstanceName());
        }
    }

    /** Sets the quiesce state of the unit and of its space instances. */
    public void quiesce(StandInPu pu, boolean quiesced, String description) {
        synchronized (grid) {
            pu.setQuiesced(quiesced, description);
            if (pu.getSpace() != null) {
                for (DefaultSpaceInstance si : ((StandInSpace) pu.getSpace()).all()) {
                    SuspendType previous = si.getSuspendInfo().getSuspendType();
                    SuspendType next = quiesced ? SuspendType.QUIESCED : SuspendType.NONE;
                    if (previous != next) {
                        fireSuspend(si, previous, next);
                    }
                }
            }
            if (pu.getManagingGridServiceManager() != null) {
                ((StandInGsm) pu.getManagingGridServiceManager()).log((quiesced ? "quiesced" : "unquiesced") + " processing unit [" + pu.getName() + "]: " + description);
            }
        }
    }

    private void fireSuspend(final DefaultSpaceInstance si, final SuspendType previous, final SuspendType next) {
        si.setSuspendType(next);
        registry.fire(SpaceSuspendTypeChangedEventListener.class, new Registry.Call<SpaceSuspendTypeChangedEventListener>() {
            public void on(SpaceSuspendTypeChangedEventListener l) {
                l.spaceSuspendTypeChanged(new SpaceSuspendTypeChangedEvent(si, previous, next));
            }
        }, si.getSpace());
    }

    private void updateStatus(StandInPu pu) {
        int placed = 0;
        boolean partitionMissing = false;
        for (int id = 1; id <= pu.getNumberOfInstances(); id++) {
            int live = 0;
            for (StandInPui pui : pu.all()) {
                if (pui.getInstanceId() == id && pui.isRunning()) {
                    live++;
                }
            }
            placed += live;
            partitionMissing |= live == 0;
        }
        setStatus(pu, placed == pu.getPlannedNumberOfInstances() ? DeploymentStatus.INTACT
                : partitionMissing ? DeploymentStatus.BROKEN : DeploymentStatus.COMPROMISED);
    }

    private void setStatus(final StandInPu pu, final DeploymentStatus status) {
        final DeploymentStatus previous = pu.getStatus();
        if (previous == status) {
            return;
        }
        pu.setStatus(status);
        registry.fire(ProcessingUnitStatusChangedEventListener.class, new Registry.Call<ProcessingUnitStatusChangedEventListener>() {
            public void on(ProcessingUnitStatusChangedEventListener l) {
                l.processingUnitStatusChanged(new ProcessingUnitStatusChangedEvent(pu, previous, status));
            }
        }, pu);
    }
}
